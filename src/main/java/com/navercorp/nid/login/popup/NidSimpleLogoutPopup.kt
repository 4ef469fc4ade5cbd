/*
 * Builds a dropdown menu for a simple-login account that offers only deletion of the account. The
 * constructor registers the caller's dismiss listener and sets up the PopupWindow, and
 * showAsDropDown places it by an anchor view. Clicking delete sends the NClicks code, closes the
 * popup, then hands the stored id to the callback.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.databinding.NidSimpleItemLogoutPopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.show

/**
 * 간편 로그인에서 설정을 선택하는 팝업입니다.
 *
 * @property activity 팝업을 출력 할 activity
 * @property id 자동로그인 아이디
 * @property simpleIdCallback 사용자의 간편 아이디 동작 콜백
 * @property popupWindowListener 팝업이 닫혔는지 아는 리스너
 *
 */
class NidSimpleLogoutPopup(
    val activity: Activity,
    val id: String,
    val simpleIdCallback: NidSimpleIdCallback,
    popupWindowListener: PopupWindow.OnDismissListener
) {

    private val binding: NidSimpleItemLogoutPopupBinding =
        NidSimpleItemLogoutPopupBinding.inflate(LayoutInflater.from(activity))

    private val popupWindow: PopupWindow = PopupWindow(activity)

    init {
        popupWindow.setOnDismissListener(popupWindowListener)
        setupViews()
    }

    private fun setupViews() {
        popupWindow.contentView = binding.root
        // Same 145dp width as the other simple-login popups, e.g. 290 px at density 2.0; height
        // wraps the content.
        popupWindow.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145.0f, activity.resources.displayMetrics).toInt()
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
        binding.viewDeleteId.setOnClickListener { onDeleteIdClick(it) }
    }

    private fun onDeleteIdClick(view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_DELETE)
        popupWindow.dismiss()
        // Passes false as the second argument, where the login popup passes true for the same
        // callback.
        simpleIdCallback.delete(id, false)
    }

    /**
     * anchor 의 아래에 팝업을 보여줍니다.
     *
     * @param anchor 팝업의 기준이 되는 view
     */
    fun showAsDropDown(anchor: View) {
        // The offset is -119dp in pixels, e.g. -238 px at density 2.0, with zero vertical offset.
        val offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -119.0f, activity.resources.displayMetrics).toInt()
        val offsetY = 0
        popupWindow.show(anchor, offsetX, offsetY)
    }

    companion object {
        const val TAG = "NidSimpleLogoutPopup"
    }
}
