package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.databinding.NidRoundedButtonViewBinding

/**
 * The modal's login button. Text, enabled state and clicks go to the inner button, which would
 * otherwise take the touches itself.
 */
class NidRoundedButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = NidRoundedButtonViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setText(@StringRes resId: Int) {
        binding.button.setText(resId)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.button.isEnabled = enabled
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.button.setOnClickListener(l)
    }
}
