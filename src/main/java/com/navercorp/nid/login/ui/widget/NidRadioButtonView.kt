package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.databinding.NidRadioButtonViewBinding

/**
 * One choice of the logout popup. The checked state is the icon's selected state, which its
 * drawable shows; a tap anywhere on the row reaches this view's click listener.
 */
class NidRadioButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = NidRadioButtonViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.icon.isClickable = false
    }

    fun setText(text: String) {
        binding.message.text = text
    }

    /**
     * Colours the first occurrence of [text] in the message set before.
     */
    fun setHighlightText(text: String, color: Int) {
        val message = binding.message.text.toString()
        val start = message.indexOf(text)
        if (text.isEmpty() || start < 0) return
        binding.message.text = SpannableString(message).apply {
            setSpan(ForegroundColorSpan(color), start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun isChecked(): Boolean = binding.icon.isSelected

    fun setChecked() {
        binding.icon.isSelected = true
    }

    fun setUnChecked() {
        binding.icon.isSelected = false
    }
}
