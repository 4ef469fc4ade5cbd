/*
 * Builds and places a small menu popup for one simple-login ID, offering log out, delete, and
 * either the OTN or the account option, depending on the Type and the SDK service code. The
 * constructor inflates one of three layouts and wires each button to dismiss the popup and then
 * forward to the Callback. It then sets the content view, after which showAsDropDown places the
 * popup beside an anchor view. Every dismissal, whether from a button or from an outside touch, is
 * reported once through Callback.onDismiss.
 */
package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.appcompat.content.res.AppCompatResources

import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleMenuLoginPopupWindowBinding
import com.navercorp.nid.login.databinding.NidSimpleMenuLogoutPopupWindowBinding
import com.navercorp.nid.login.databinding.NidSimpleMenuNonTokenPopupWindowBinding
import com.navercorp.nid.login.domain.vo.NidSimpleLoginId
import com.navercorp.nid.utils.DimensionUtil

/**
 * A new instance is built for each display and keeps no state beyond the wrapped PopupWindow. The
 * delete and account callbacks always receive the simpleLoginId given here.
 */
internal class NidSimpleMenuPopupWindow(
    val context: Context,
    val type: Type,
    val simpleLoginId: NidSimpleLoginId,
    val callback: Callback
) {
    private val popupWindow = PopupWindow(context)

    init {
        // The fixed 156dp width is what the -112dp x offset in showAsDropDown is set against: the
        // popup's right edge ends 44dp to the right of the anchor's left edge.
        popupWindow.width = DimensionUtil.dpToPx(156f)
        // Being focusable lets the popup receive the back key and outside touches, which close it.
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true

        // Runs for every dismissal, including those the button handlers trigger, so the caller can
        // undo its "menu open" state in one place.
        popupWindow.setOnDismissListener {
            callback.onDismiss()
        }

        // Each branch inflates its own layout, attaches handlers only to the buttons that layout
        // has, and yields its root as the content view.
        val layoutView = when (type) {
            Type.LOGIN -> {
                val binding = NidSimpleMenuLoginPopupWindowBinding.inflate(LayoutInflater.from(context))
                binding.logout.setOnClickListener {
                    // Dismissing first closes the menu, which also fires the dismiss listener,
                    // before the chosen action is forwarded; every button handler follows this
                    // order.
                    popupWindow.dismiss()
                    callback.onClickLogout()
                }

                binding.delete.setOnClickListener {
                    popupWindow.dismiss()
                    callback.onClickDelete(simpleLoginId)
                }

                // Only one of otn and account is made visible, but both share the option button,
                // and its handler follows the same choice: OTN when serviceCode equals "naverapp",
                // account for any other value.
                if (NaverLoginSdk.serviceCode == "naverapp") {
                    binding.otn.visibility = View.VISIBLE
                    binding.option.setOnClickListener {
                        popupWindow.dismiss()
                        callback.onClickOTN()
                    }
                } else {
                    binding.account.visibility = View.VISIBLE
                    binding.option.setOnClickListener {
                        popupWindow.dismiss()
                        callback.onClickAccount(simpleLoginId)
                    }
                }

                // A background drawable, transparent here, is set because older platform versions
                // need one for a PopupWindow to close on outside touch.
                popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
                binding.root
            }

            // Same as LOGIN but without the delete button.
            Type.NON_TOKEN -> {
                val binding = NidSimpleMenuNonTokenPopupWindowBinding.inflate(LayoutInflater.from(context))
                binding.logout.setOnClickListener {
                    popupWindow.dismiss()
                    callback.onClickLogout()
                }

                if (NaverLoginSdk.serviceCode == "naverapp") {
                    binding.otn.visibility = View.VISIBLE
                    binding.option.setOnClickListener {
                        popupWindow.dismiss()
                        callback.onClickOTN()
                    }
                } else {
                    binding.account.visibility = View.VISIBLE
                    binding.option.setOnClickListener {
                        popupWindow.dismiss()
                        callback.onClickAccount(simpleLoginId)
                    }
                }

                popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
                binding.root
            }

            // Offers only delete.
            Type.LOGOUT -> {
                val binding = NidSimpleMenuLogoutPopupWindowBinding.inflate(LayoutInflater.from(context))
                binding.delete.setOnClickListener {
                    popupWindow.dismiss()
                    callback.onClickDelete(simpleLoginId)
                }

                popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
                binding.root
            }
        }

        // The content view must be set before showAsDropDown, which measures it on older API
        // levels.
        popupWindow.contentView = layoutView
    }

    fun showAsDropDown(anchor: View) {
        // x shifts the popup left of the anchor; y is measured from the anchor's top on screen, so
        // adding its height drops the popup 9.5dp below the anchor's bottom.
        val offsetX = -DimensionUtil.dpToPx(112f)
        val offsetY = anchor.height + DimensionUtil.dpToPx(9.5f)
        val location = IntArray(2) { 0 }
        anchor.getLocationOnScreen(location)

        // Up to API 24 the popup's height is measured by hand, and if the popup would run past the
        // bottom of the display it is pinned to the bottom edge. Example: anchor top 1500px,
        // height 100px, density 2 gives offsetY 119; a 400px popup would reach 2019 > 1920, so it
        // is bottom-aligned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            val displayHeight = context.resources.displayMetrics.heightPixels
            popupWindow.contentView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )

            val totalHeight = popupWindow.contentView.measuredHeight
            if (location[1] + offsetY + totalHeight > displayHeight) {
                // With BOTTOM gravity, a y of 0 sets the popup flush with the bottom edge while
                // keeping the computed x.
                popupWindow.showAtLocation(
                    anchor,
                    Gravity.BOTTOM or Gravity.LEFT,
                    location[0] + offsetX,
                    0
                )
            } else {
                popupWindow.showAtLocation(
                    anchor,
                    Gravity.NO_GRAVITY,
                    location[0] + offsetX,
                    location[1] + offsetY
                )
            }

        } else {
            // Later versions use the computed position as is.
            popupWindow.showAtLocation(
                anchor,
                Gravity.NO_GRAVITY,
                location[0] + offsetX,
                location[1] + offsetY
            )
        }
    }

    /**
     * Click handlers are called only after the popup has been dismissed.
     */
    interface Callback {
        fun onClickLogout()
        fun onClickDelete(simpleLoginId: NidSimpleLoginId)
        fun onDismiss()
        fun onClickOTN()
        fun onClickAccount(simpleLoginId: NidSimpleLoginId)
    }

    /**
     * Selects the layout: LOGIN offers logout, delete and option; NON_TOKEN offers logout and
     * option; LOGOUT offers delete only.
     */
    enum class Type {
        LOGIN,
        NON_TOKEN,
        LOGOUT
    }
}
