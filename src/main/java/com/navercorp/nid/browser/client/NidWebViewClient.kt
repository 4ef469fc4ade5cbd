/*
 * Steers navigation in the browser activity's WebView. Page events update the loading bar and
 * shown URL, and each URL load is screened against the login, market and extension plugins before
 * falling back to a plain load. Matching URLs finish the activity, return a result, start another
 * app or send a second-factor check through NaverLoginConnection. The activity's isLoginWebView
 * flag is shared state: both onPageStarted and shouldOverrideUrlLoading rewrite it from
 * isLoginUrl, and it picks which checks run.
 */
package com.navercorp.nid.browser.client

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.browser.plugin.NidLoginPlugin
import com.navercorp.nid.browser.plugin.NidMarketPlugin
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidActivityManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.webkit.NidWebView
import java.util.StringTokenizer

internal class NidWebViewClient(
    val activity: NidWebBrowserActivity,
    val webView: NidWebView,
    val logoutEventCallback: LogoutEventCallback,
    val webAuthCallback: NaverLoginConnectionDefaultCallBack,
) : WebViewClient(), com.navercorp.nid.webkit.client.WebViewClient {

    private val marketPlugin: NidMarketPlugin =
        NidMarketPlugin(activity)
    private val loginPlugin: NidLoginPlugin =
        NidLoginPlugin(activity)

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        NidLog.d(TAG, "called onPageFinished()")
        NidLog.d(TAG, "onPageFinished() | url : $url")

        // registeringSuccess is only ever set to true here; this class never resets it.
        if (loginPlugin.isRegisteringSuccess(url)) {
            activity.registeringSuccess = true
        }

        activity.setLoadingBarVisibility(View.GONE)
    }

    override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
        NidLog.d(TAG, "called onPageStarted()")
        NidLog.d(TAG, "onPageStarted() | url : $url")

        // In onPageStarted the final URL check runs even outside login mode, and before everything
        // else, so the activity closes without the page rendering.
        if (loginPlugin.isFinalUrl(url)) {
            NidLog.d(TAG, "onPageStarted() | url is final")
            webView.stopLoading()
            activity.finish()
            return
        }

        // Login Check
        if (activity.isLoginWebView) {
            val loginCheck = loginPlugin.isLoginUrl(url)
            // isLoginUrl returns 0 for no match. A result of 1 or 2 keeps the view in login mode,
            // and any other positive value leaves it. For example, 3 sets the flag false and also
            // hands logoutEventCallback to processUrl.
            if (loginCheck > 0) {
                activity.isLoginWebView =
                    when (loginCheck) {
                        1, 2 -> true
                        else -> false
                    }

                // processUrl gets the flag as just updated, so for a result of 3 it sees false.
                val loginResult = loginPlugin.processUrl(
                    activity.isLoginWebView,
                    url,
                    if (loginCheck == 3) logoutEventCallback else null
                )

                // When the plugin consumes the URL, the early return skips super, the loading bar
                // and setUrl, so the shown URL stays on the previous page.
                if (loginResult) {
                    webView.stopLoading()
                    return
                }
            }
        }

        // Only pages reaching here show the loading bar, update the activity's URL and resume
        // JavaScript timers. resumeTimers acts on every WebView in the process.
        super.onPageStarted(view, url, bitmap)
        activity.setLoadingBarVisibility(View.VISIBLE)
        activity.setUrl(url)
        webView.resumeTimers()
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        NidLog.d(TAG, "called onReceivedError(view, errorCode, description, failingUrl)")
        NidLog.d(TAG, "onReceivedError() | errorCode : $errorCode")
        NidLog.d(TAG, "onReceivedError() | description : $description")
        NidLog.d(TAG, "onReceivedError() | failingUrl : $failingUrl")

        // onPageFinished is the only other place that hides the bar, so errors hide it here too.
        activity.setLoadingBarVisibility(View.GONE)
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        NidLog.d(TAG, "called onReceivedError(view, request, error)")
        NidLog.d(TAG, "onReceivedError() | errorCode : ${error?.errorCode}")
        NidLog.d(TAG, "onReceivedError() | errorDescription : $error")
        NidLog.d(TAG, "onReceivedError() | url : ${request?.url}")

        activity.setLoadingBarVisibility(View.GONE)
        super.onReceivedError(view, request, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        NidLog.d(TAG, "called shouldOverrideUrlLoading()")
        NidLog.d(TAG, "shouldOverrideUrlLoading() | url : $url")

        // A null URL is left to the WebView's default handling.
        if (url == null) return false

        // Checks run in order and the first match wins. Returning true keeps the WebView from
        // loading the URL itself.
        when {
            // intent:// url은 extra를 담아 결과로 전달하고 화면을 종료함
            url.startsWith("intent://") -> {
                NidLog.d(TAG, "open intent url")
                webView.stopLoading()
                val result = parseIntent(url)
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
                return true
            }

            // 마켓처리
            marketPlugin.isMatchedUrl(url) -> {
                // The market plugin's return value is passed straight through, so it decides
                // whether the WebView still loads the URL.
                return marketPlugin.processUrl(url)
            }

            // idp SNS User 수정 - 성공
            loginPlugin.isSnsUserUpdateSuccessUrl(url) -> {
                webView.stopLoading()
                NidActivityManager.finishActivityIDPUpdateSuccess(activity)
                return true
            }

            // idp SNS User 수정 - 실패
            loginPlugin.isSnsUserUpdateFailUrl(url) -> {
                webView.stopLoading()
                activity.finish()
                return true
            }

            // idp 회원가입 성공
            loginPlugin.isSnsJoinSuccessUrl(url) -> {
                webView.stopLoading()
                NidActivityManager.finishActivityIDPJoinSuccess(activity)
                return true
            }

            // idp 회원가입 유저정보 수정
            loginPlugin.isSnsJoinRequestUpdateUrl(url) -> {
                webView.stopLoading()
                NidActivityManager.finishActivityIDPJoinAndNeedUpdate(activity)
                return true
            }

            // 음성 captcha url은 음성 재생만 처리함
            loginPlugin.isSoundCaptchaUrl(url) -> {
                // The captcha URL is opened as audio in another app while the WebView stays on the
                // current page.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(url), "audio/*")
                activity.startActivity(intent)
                return true
            }

            // 스키마 로그인 확인 체크
            loginPlugin.isSchemeLoginConfirmUrl(url) -> {
                webView.stopLoading()
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                return true
            }
        }

        // Login mode handles the final redirect, unsupported login URLs and XML second-factor
        // auth. Otherwise the URL is screened for entering login mode.
        if (activity.isLoginWebView) {
            when {
                // 로그인 과정 중 RedirectUri (최종 반환 Url) 처리
                loginPlugin.isFinalUrl(url) -> {
                    NidLog.d(TAG, "shouldOverrideUrlLoading() FINISH url: $url")
                    webView.stopLoading()
                    activity.finish()
                    return true
                }

                // 지원하지 않는 로그인 url
                loginPlugin.isLoginUrl(url) == 2 -> {
                    NidAppContext.toast(R.string.nloginglobal_signin_not_support_otn)
                    return true
                }

                // xml 타입 2차 인증 처리
                loginPlugin.isAuthFinalForXML(url) -> {
                    NidLog.d(TAG, "id = " + activity.tryingNaverId)
                    NidLog.d(TAG, "loginType = " + activity.tryingLoginType)
                    // The second-factor request uses the id and login type the activity is trying,
                    // marks the entry point as the browser with this URL, and reports to
                    // webAuthCallback.
                    NaverLoginConnection.request2ndAuth(
                        activity,
                        url,
                        activity.tryingNaverId,
                        activity.tryingLoginType,
                        false,
                        NidLoginEntryPoint(
                            NidLoginEntryPoint.Type.BROWSER,
                            url
                        ),
                        webAuthCallback
                    )
                    return true
                }
            }
        } else {
            // 로그인 url 여부 체크
            val loginCheck = loginPlugin.isLoginUrl(url)
            if (loginCheck > 0) {
                // The flag can switch on here, so later loads then take the login branch above.
                activity.isLoginWebView =
                    when (loginCheck) {
                        1, 2 -> true
                        else -> false
                    }

                // The page was not a login page, so the plugin acts on the URL.
                val loginResult = loginPlugin.processUrl(
                    false,
                    url,
                    if (loginCheck == 3) logoutEventCallback else null
                )

                // No stopLoading is needed here, because returning true already keeps the URL from
                // loading.
                if (loginResult) {
                    return true
                }
            }
        }

        // A URL no earlier check claimed gets one last try with the plugin's extension handling.
        if (loginPlugin.processExtensionUrl(url)) {
            return true
        }

        // 그 외 url은 웹뷰에서 직접 로드
        view?.loadUrl(url)

        return true
    }

    companion object {
        const val TAG = "NidWebViewClient"

        /**
         * 웹 URL 로드 중 Intent:// 스키마 처리기
         */
        private fun parseIntent(url: String): Intent {
            val start = "#Intent"
            val parameters =
                url.substring(url.indexOf(start) + start.length, url.length)
            val intent = Intent()

            val tokenizer: StringTokenizer = StringTokenizer(parameters, ";")
            while (tokenizer.hasMoreElements()) {
                val token = tokenizer.nextToken()
                val equal: Int = token.indexOf('=')
                if (token.startsWith("S.") && equal != -1) {
                    val key = token.substring(2, equal)
                    val value = token.substring(equal + 1)
                    NidLog.d(TAG, "key: $key, value : $value")
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    intent.putExtra(key, value)
                }
            }

            return intent
        }
    }
}
