/*
 * Wraps a RecyclerView and passes its adapter straight through, so callers never touch the
 * binding.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.login.databinding.NidSimpleLoginRecyclerViewBinding

/**
 * The vertical list of stored ids in the simple-login modal.
 */
class NidSimpleLoginRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = NidSimpleLoginRecyclerViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // LinearLayoutManager lays items out vertically by default; without a layout manager the
        // RecyclerView shows no items.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    var adapter: RecyclerView.Adapter<*>?
        get() = binding.recyclerView.adapter
        set(value) {
            binding.recyclerView.adapter = value
        }
}
