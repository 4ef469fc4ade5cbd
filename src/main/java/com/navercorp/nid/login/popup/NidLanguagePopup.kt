/*
 * Shows a small dropdown of four language choices below an anchor view, and picking one closes it
 * and passes the matching Locale to the callback. The PopupWindow is fully configured once in
 * init, and showAsDropDown only positions it. Because of that, the same instance can be shown
 * again after a selection has dismissed it.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.NidLanguageCallback
import com.navercorp.nid.login.databinding.NidLanguagePopupBinding
import java.util.Locale

class NidLanguagePopup(val activity: Activity, val callback: NidLanguageCallback) {
    private val binding = NidLanguagePopupBinding.inflate(LayoutInflater.from(activity))
    private val popupWindow = PopupWindow(activity)

    init {
        setupViews()
    }

    private fun setupViews() {
        popupWindow.contentView = binding.root
        // The size is fixed at 93 by 133 dp, which is 279 by 399 pixels at density 3.0.
        popupWindow.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            93f,
            activity.resources.displayMetrics
        ).toInt()
        popupWindow.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            133f,
            activity.resources.displayMetrics
        ).toInt()
        // Focusable, with a background drawable set, lets a touch outside the popup or the back
        // key dismiss it.
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))

        // Each button dismisses the popup before calling changeLocale, so the popup is already
        // closed if the callback reconfigures or recreates the activity.
        binding.ko.setOnClickListener {
            popupWindow.dismiss()
            callback.changeLocale(Locale.KOREA)
        }

        binding.en.setOnClickListener {
            popupWindow.dismiss()
            callback.changeLocale(Locale.ENGLISH)
        }

        binding.cn.setOnClickListener {
            popupWindow.dismiss()
            callback.changeLocale(Locale.CHINA)
        }

        binding.tw.setOnClickListener {
            popupWindow.dismiss()
            callback.changeLocale(Locale.TAIWAN)
        }
    }

    fun showAsDropDown(anchor: View) {
        // Shifts the popup 15dp left and 6dp down from the anchor's bottom-left corner, which is
        // -45 and 18 pixels at density 3.0.
        val xoffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            -15f,
            activity.resources.displayMetrics
        ).toInt()
        val yoffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            activity.resources.displayMetrics
        ).toInt()
        popupWindow.showAsDropDown(anchor, xoffset, yoffset)
    }

    companion object {
        const val TAG = "NidLanguagePopup"
    }
}
