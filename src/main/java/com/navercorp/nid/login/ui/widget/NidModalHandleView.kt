/*
 * Inflates its layout into itself once, in init, attaching it as a child. It keeps no binding and
 * offers no methods, so it only draws.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.databinding.NidModalHandleViewBinding

/**
 * The drag handle at the top of both modal sheets.
 */
class NidModalHandleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        NidModalHandleViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
