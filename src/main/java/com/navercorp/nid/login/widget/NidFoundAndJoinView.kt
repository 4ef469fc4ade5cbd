/*
 * Shows the links for finding a forgotten password, finding a forgotten ID and signing up on the
 * login page. Each click first sends a click-log code, picked by whether the device language is
 * Korean, and then opens a web page. That page's URL comes from a string resource template filled
 * with the device locale and a device ID. The companion handlers open the page through the view's
 * own openWebview, since it needs the view's context.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidViewFoundAndJoinBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks

/**
 * 아이디 찾기/가입하기 View 를 나타낸다.
 */
class NidFoundAndJoinView : LinearLayout {
    private lateinit var binding: NidViewFoundAndJoinBinding

    /**
     * View 초기화
     */
    private fun initView() {
        // This must run first: every step below reads views from this binding, and lateinit throws
        // if it is read before it is set.
        binding = NidViewFoundAndJoinBinding.inflate(LayoutInflater.from(context), this, true)

        binding.nidViewFoundAndJoinForgotPw.apply {
            val source = NidAppContext.getString(R.string.nid_found_and_join_forgot_pw)

            // The single-argument fromHtml renders the markup in the string resource as styled
            // text; the deprecation warning for it is silenced.
            @Suppress("DEPRECATION")
            text = Html.fromHtml(source)

            // Accessibility services read this label instead of the styled text.
            contentDescription =
                NidAppContext.getString(R.string.nloginresource_signin_pw_forgot_for_accessbility)

            setOnClickListener { v: View ->
                onForgotPwClick(this, this@NidFoundAndJoinView, v)
            }
        }

        binding.nidViewFoundAndJoinForgotId.apply {
            val source = NidAppContext.getString(R.string.nid_found_and_join_forgot_id)

            @Suppress("DEPRECATION")
            text = Html.fromHtml(source)
            contentDescription =
                NidAppContext.getString(R.string.nloginresource_signin_id_forgot_for_accessbility)

            setOnClickListener { view: View ->
                onForgotIdClick(this, this@NidFoundAndJoinView, view)
            }
        }

        // The sign-up link keeps its text from the layout; only its accessibility label and click
        // handler are set here.
        binding.nidViewFoundAndJoinSignUp.apply {
            contentDescription =
                NidAppContext.getString(R.string.nloginresource_signin_signup_for_accessbility)

            setOnClickListener { view: View ->
                onSignUpClick(this, this@NidFoundAndJoinView, view)
            }
        }
    }

    private fun openWebview(@StringRes urlResId: Int) {
        // For example, a template with two placeholders gets the locale as the first and the
        // device ID as the second; both come from this view's context.
        val url = String.format(
            NidAppContext.getString(urlResId),
            DeviceUtil.getLocale(context),
            DeviceUtil.getUniqueDeviceIdAceClient(context)
        )
        NLoginGlobalUIManager.startWebviewActivity(
            context, url, false
        )
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    companion object {
        private fun onForgotPwClick(textView: TextView, joinView: NidFoundAndJoinView, view: View?) {
            NidNClicks.send(
                if (DeviceUtil.isKorean(textView.context)) {
                    NClickCode.LOG_SEARCH_PASSWORD
                } else {
                    NClickCode.LEN_SEARCH_PASSWORD
                }
            )

            joinView.openWebview(R.string.nid_url_found_pw)
        }

        private fun onForgotIdClick(textView: TextView, joinView: NidFoundAndJoinView, view: View?) {
            NidNClicks.send(
                if (DeviceUtil.isKorean(textView.context)) {
                    NClickCode.LOG_SEARCH_ID
                } else {
                    NClickCode.LEN_SEARCH_ID
                }
            )

            joinView.openWebview(R.string.nid_url_found_id)
        }

        private fun onSignUpClick(textView: TextView, joinView: NidFoundAndJoinView, view: View?) {
            NidNClicks.send(
                if (DeviceUtil.isKorean(textView.context)) {
                    NClickCode.LOG_SIGN_UP
                } else {
                    NClickCode.LEN_SIGN_UP
                }
            )

            // 회원가입 페이지 호출
            joinView.openWebview(R.string.nid_url_sign_up)
        }
    }
}
