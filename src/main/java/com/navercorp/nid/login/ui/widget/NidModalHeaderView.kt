package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.databinding.NidModalHeaderViewBinding
import com.navercorp.nid.login.domain.vo.NidModalViewType

/**
 * The title row of both modal sheets. Its option shows the find/sign-up menu in the login modal
 * and "add another id" in the simple-login modal.
 */
class NidModalHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = NidModalHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOption(type: NidModalViewType, callback: Callback) {
        val isSimple = type == NidModalViewType.SIMPLE
        binding.addOtherId.visibility = if (isSimple) View.VISIBLE else View.GONE
        binding.findAndSignUp.visibility = if (isSimple) View.GONE else View.VISIBLE
        binding.option.setOnClickListener { callback.onClickOption(it) }
    }

    fun setOptionIconRotation(rotation: Float) {
        binding.findAndSignUp.binding.icon.rotation = rotation
    }

    interface Callback {
        fun onClickOption(view: View)
    }
}
