/*
 * Compound view for one horizontal social login button: each constructor inflates its binding
 * layout and attaches it to this ConstraintLayout, and callers then set the icon, title and click
 * listener through the binding's views.
 */
package com.navercorp.nid.idp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.navercorp.nid.login.databinding.NidSocialLoginHorizontalButtonBinding

internal class NidSocialLoginHorizontalButton : ConstraintLayout {

    constructor(context: Context) : super(context) {
        binding = NidSocialLoginHorizontalButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = NidSocialLoginHorizontalButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Assigned in both constructors before any setter can run; a setter reached without either
     * constructor would throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: NidSocialLoginHorizontalButtonBinding

    fun setClickListener(listener: View.OnClickListener) {
        binding.root.setOnClickListener(listener)
    }

    fun setIcon(@DrawableRes resId: Int) {
        // The drawable is set as the logo view's background, not as an image source.
        binding.logo.background = ContextCompat.getDrawable(binding.root.context, resId)
    }

    fun setTitle(@StringRes textId: Int) {
        binding.title.text = binding.root.context.getString(textId)
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }
}
