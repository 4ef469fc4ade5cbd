/*
 * Shows the login page footer with an account link and a help link, each of which builds a URL
 * from a string resource template filled with the device locale and a device ID and opens it in
 * the login web view. The binding lives from inflation until the view is detached from its window.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidViewFooterBinding

/**
 * 로그인 페이지의 Footer를 나타낸다.
 */
class NidFooterView : LinearLayout {
    /**
     * View 초기화
     */
    private fun initView() {
        binding = NidViewFooterBinding.inflate(LayoutInflater.from(context), this, true)
        binding!!.footerAccount.setOnClickListener { v: View ->
            openAccountInfo(
                this, v
            )
        }
        binding!!.footerHelp.setOnClickListener { v: View -> openHelp(this, v) }

        // 미로그인 상태에서 계정관리 아이콘은 가려 준다
        if (!NidLoginManager.isLoggedIn()) {
            binding!!.footerAccount.visibility = GONE
            binding!!.divider.visibility = GONE
        }
    }

    private var binding: NidViewFooterBinding? = null

    /**
     * Both constructors call initView after the binding property's null initializer has run, so
     * the inflated binding is not overwritten.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    override fun onDetachedFromWindow() {
        NidLog.d(TAG, "called onDetachedFromWindow()")

        super.onDetachedFromWindow()
        // The click listeners set in initView do not read binding, so they keep working after it
        // is cleared here.
        binding = null
    }

    companion object {
        const val TAG: String = "NidLoginFooterView"

        private fun openAccountInfo(footerView: NidFooterView, view: View) {
            // The template gets the locale as its first argument and the device ID as its second;
            // the help URL below uses the same order.
            val url = String.format(
                NidAppContext.getString(R.string.nid_url_account_info),
                DeviceUtil.getLocale(footerView.context),
                DeviceUtil.getUniqueDeviceIdAceClient(footerView.context)
            )

            NLoginGlobalUIManager.startWebviewActivity(
                footerView.context,
                url,
                false
            )

        }

        private fun openHelp(footerView: NidFooterView, view: View) {
            val url = String.format(
                NidAppContext.getString(R.string.nid_url_help_nid),
                DeviceUtil.getLocale(footerView.context),
                DeviceUtil.getUniqueDeviceIdAceClient(footerView.context)
            )

            NLoginGlobalUIManager.startWebviewActivity(
                footerView.context,
                url,
                false
            )

        }
    }
}
