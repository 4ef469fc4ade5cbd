/*
 * Shows a small drop-down with find-password, find-id and sign-up items, anchored to a view. The
 * PopupWindow is built once in init with a width of 110 dp. An item click sends a NidNClicks
 * event, dismisses the window and then calls the matching callback method. Because the dismiss
 * listener forwards every dismissal, callback.onDismiss runs before the item's own callback, and
 * it also runs when an outside touch closes the window. The window must be shown through
 * showAsDropDown, which computes its offsets from the anchor.
 */
package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidFindAndSignUpPopupWindowBinding
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.DimensionUtil
import com.navercorp.nid.utils.show

class FindAndSignUpPopupWindow(
    val context: Context,
    val callback: Callback,
) {
    private val popupWindow: PopupWindow

    init {
        val binding = NidFindAndSignUpPopupWindowBinding.inflate(LayoutInflater.from(context))
        popupWindow = PopupWindow(
            binding.root,
            DimensionUtil.dpToPx(110f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true,
        ).apply {
            // The window does not take focus but accepts touches, and outside touches are allowed
            // to dismiss it. The transparent background drawable is set together with these flags.
            isFocusable = false
            isOutsideTouchable = true
            isTouchable = true
            setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
        }

        popupWindow.setOnDismissListener(::handleDismiss)
        binding.findPassword.setOnClickListener(::handleFindPasswordClick)
        binding.findId.setOnClickListener(::handleFindIdClick)
        binding.signUp.setOnClickListener(::handleSignUpClick)
    }

    private fun handleDismiss() {
        callback.onDismiss()
    }

    private fun handleFindPasswordClick(view: View) {
        NidNClicks.send("modallog.searchpass")
        popupWindow.dismiss()
        callback.onClickFindPassword()
    }

    private fun handleFindIdClick(view: View) {
        NidNClicks.send("modallog.searchid")
        popupWindow.dismiss()
        callback.onClickFindId()
    }

    private fun handleSignUpClick(view: View) {
        NidNClicks.send("modallog.signup")
        popupWindow.dismiss()
        callback.onClickSignUp()
    }

    /**
     * Dismisses only while the window is showing, so calling it on a hidden window does nothing
     * here.
     */
    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun showAsDropDown(anchor: View) {
        // The offsets are in pixels. For example, at a density of 2 with a 300 px wide anchor,
        // offsetX = 300 - 209 = 91 and offsetY = 8.
        val offsetX = anchor.width - DimensionUtil.dpToPx(104.5f)
        val offsetY = DimensionUtil.dpToPx(4f)
        popupWindow.show(anchor, offsetX, offsetY)
    }

    interface Callback {
        fun onDismiss()

        fun onClickSignUp()

        fun onClickFindPassword()

        fun onClickFindId()
    }

    companion object {
        const val TAG = "FindAndSignUpPopupWindow"
    }
}
