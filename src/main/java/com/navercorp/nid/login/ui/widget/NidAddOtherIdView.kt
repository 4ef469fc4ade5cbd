/*
 * Inflates its layout into itself once, in init, attaching it as a child. It keeps no binding, so
 * this class offers no access to the inner views.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.databinding.NidAddOtherIdViewBinding

/**
 * The header's "add another id" option of the simple-login modal.
 */
class NidAddOtherIdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        NidAddOtherIdViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
