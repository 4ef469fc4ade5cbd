package com.navercorp.nid.toast

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A message shown for a while inside a modal sheet (the sheet inflates it from a ViewStub), in
 * place of a system toast, which would appear behind the sheet.
 */
class NidCustomToast @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private val hide = Runnable { visibility = View.GONE }

    fun show(message: CharSequence) {
        setOnClickListener(null)
        isClickable = false
        display(message)
    }

    /**
     * Shows [message]; a tap on it hides it and calls [onClick].
     */
    fun show(message: CharSequence, onClick: (View) -> Unit) {
        setOnClickListener {
            hide.run()
            onClick(it)
        }
        display(message)
    }

    private fun display(message: CharSequence) {
        text = message
        visibility = View.VISIBLE
        removeCallbacks(hide)
        postDelayed(hide, DURATION)
    }

    companion object {
        const val DURATION = 3000L
    }
}
