/*
 * Adds a 10dp gap below every RecyclerView row except the last one.
 */
package com.navercorp.nid.login.simple

import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SimpleLoginItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val adapter = parent.adapter ?: return

        // For example, with three items, positions 0 and 1 get the gap and position 2 gets none.
        if (parent.getChildAdapterPosition(view) != adapter.itemCount - 1) {
            // Converts 10dp to pixels using the screen density, so a density of 2.0 gives 20.
            // toInt then truncates any fraction.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, view.context.resources.displayMetrics)
            outRect.bottom = size.toInt()

        }
    }
}
