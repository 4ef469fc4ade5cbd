/*
 * Builds a dropdown menu for a simple-login account that has no token, offering logout and, for
 * non-group ids, the one-time number screen. The constructor registers the caller's dismiss
 * listener and configures the PopupWindow before it is ever shown. Both click handlers send their
 * NClicks code and dismiss the popup before starting logout or opening the one-time number
 * activity.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.databinding.NidSimpleItemNonTokenPopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.show

/**
 * 간편 로그인에서 토큰이 없는 id 인경우 팝업입니다.
 *
 * @property activity 팝업을 출력 할 activity
 * @property id 자동로그인 아이디
 * @property logoutCallback 로그아웃 콜백
 * @property popupWindowListener 팝업이 닫혔는지 아는 리스너
 *
 */
class NidSimpleNonTokenPopup(
    val activity: Activity,
    val id: String,
    private val logoutCallback: LogoutEventCallback,
    popupWindowListener: PopupWindow.OnDismissListener
) {

    private val binding: NidSimpleItemNonTokenPopupBinding =
        NidSimpleItemNonTokenPopupBinding.inflate(LayoutInflater.from(activity))

    private val popupWindow: PopupWindow = PopupWindow(activity)

    init {
        popupWindow.setOnDismissListener(popupWindowListener)
        setupViews()
    }

    private fun setupViews() {
        popupWindow.contentView = binding.root
        popupWindow.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145.0f, activity.resources.displayMetrics).toInt()
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A focusable window with a background set closes on an outside touch or the back key; the
        // transparent color keeps the layout's own look.
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
        binding.viewLogout.setOnClickListener { onLogoutClick(it) }

        // Group ids get neither the one-time number row nor its listener, so only logout stays
        // usable.
        if (NidLoginManager.isGroupId()) {
            binding.viewOtn.visibility = View.GONE
        } else {
            binding.viewOtn.visibility = View.VISIBLE
            binding.viewOtn.setOnClickListener { onOneTimeNumberClick(it) }
        }
    }

    private fun onLogoutClick(view: View) {
        NidNClicks.send(NClickCode.SSO_SIGN_OUT)
        popupWindow.dismiss()
        // True is passed as the second argument along with the activity and the caller's callback,
        // the same call the login popup makes.
        NidLoginManager.nonBlockingLogout(activity, true, logoutCallback)
    }

    private fun onOneTimeNumberClick(view: View) {
        NidNClicks.send(NClickCode.SSO_ONE_TIME_NUMBER)
        popupWindow.dismiss()
        NLoginGlobalUIManager.startOtnViewActivity(activity)
    }

    /**
     * anchor 의 아래에 팝업을 보여줍니다.
     *
     * @param anchor 팝업의 기준이 되는 view
     */
    fun showAsDropDown(anchor: View) {
        // The horizontal offset is -119dp, e.g. -357 px at density 3.0; the vertical offset stays
        // 0.
        val offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -119.0f, activity.resources.displayMetrics).toInt()
        val offsetY = 0
        popupWindow.show(anchor, offsetX, offsetY)
    }

    companion object {
        const val TAG = "NidSimpleNonTokenPopup"
    }
}
