/*
 * Classifies URLs met by the in-app login web view and acts on those that mean login, remote login
 * or logout. Most checks are pure string tests against fixed prefixes, exact URLs or regexes built
 * from the login host, and a null URL always yields false or 0. processUrl turns isLoginUrl's code
 * into an action: finishing or starting a login activity, or logging out. The context given at
 * construction is used for every activity start, and the finish path needs it to be an Activity.
 */
package com.navercorp.nid.browser.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import java.util.regex.Pattern

internal class NidLoginPlugin(val context: Context) {
    /**
     * Prefixes of the mobile main page; isFinalUrl treats any URL starting with these, or with the
     * www ones below, as final.
     */
    private val mNaverHttpUrl = "http://m.naver.com"
    private val mNaverHttpsUrl = "https://m.naver.com"

    /**
     * Percent-encoded forms of the prefixes above, as they appear inside a login URL's url=
     * parameter.
     */
    private val encodedMNaverHttpUrl = "http%3a%2f%2fm.naver.com"
    private val encodedMNaverHttpsUrl = "https%3a%2f%2fm.naver.com"

    /**
     * Login-page start URLs that isFinalUrl also counts as final.
     */
    private val nidLoginUrlPrefix = "https://nid.naver.com/nidlogin.login?svctype=262144&url="
    private val nidLoginEnglishUrl = "https://nid.naver.com/nidlogin.login?svctype=262144&locale=en_us"

    private val naverHttpUrl = "http://www.naver.com"
    private val naverHttpsUrl = "https://www.naver.com"

    /** The login host (LoginDefine.LOGIN_URL) without its scheme. */
    private val loginHost get() = LoginDefine.LOGIN_URL.substringAfter("://")

    /**
     * Each path begins with "://", so contains() matches both http and https on the login host.
     */
    private val nidLoginPath get() = "://$loginHost/nidlogin.login"
    private val nidRemoteLoginPath get() = "://$loginHost/nidlogin.remote"
    private val nidLogoutPath get() = "://$loginHost/nidlogin.logout"

    /**
     * Accept http or https on the login host or any subdomain. The whole URL must match, with only
     * an optional query after the path.
     */
    private val loginUrlPattern get() = "https?://([^/]*\\.)?${Pattern.quote(loginHost)}/nidlogin.login(\\?.*)?"
    /**
     * Has the same shape as loginUrlPattern, but for the naver.oauth path.
     */
    private val oauthUrlPattern get() = "https?://([^/]*\\.)?${Pattern.quote(loginHost)}/naver.oauth(\\?.*)?"

    private val idpJoinCompleteUrl = "https://nid.naver.com/user2/IDPJoin?m=viewComplete"

    private val finishUrlHttps = "https://nid.naver.com/com.nhn.login_global/inweb/finish"

    /**
     * Pattern.matches requires the whole URL to match, so any extra path segment after
     * nidlogin.login makes it fail.
     */
    private fun matchesLoginUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        return Pattern.matches(loginUrlPattern, url)
    }

    private  fun matchesOAuthUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        return Pattern.matches(oauthUrlPattern, url)
    }

    /**
     * Returns true only when the URL parses with a host and a query whose m parameter is exactly
     * getRegistrationView; any parse error gives false.
     */
    public fun hasGetRegistrationView(url: String?): Boolean {
        if (url == null) {
            return false
        }

        try {
            val uri: Uri = Uri.parse(url)

            if (uri.host == null || uri.query == null) {
                return false
            } else {
                val mParam = uri.getQueryParameter("m")
                return "getRegistrationView" == mParam
            }
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * Either regex must match the full URL, as described at loginUrlPattern.
     */
    public fun isAuthFinalForXML(url: String?): Boolean {
        return matchesLoginUrl(url) || matchesOAuthUrl(url)
    }

    /**
     * 로그인 종료 URL(최종 finish URL, 네이버 메인 URL, 로그인 페이지 URL) 인지 판단한다.
     */
    public fun isFinalUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        val lowerCaseUrl = url.lowercase()

        // Lowercasing and ignoreCase both make the prefix tests case-insensitive, while the two
        // finish URLs must match exactly apart from case, so a query string after them fails. The
        // second group catches login start pages.
        if ((url.equals(FINAL_URL, true)
                    || url.equals(finishUrlHttps, true)
                    || lowerCaseUrl.startsWith(mNaverHttpUrl, true)
                    || lowerCaseUrl.startsWith(mNaverHttpsUrl, true)
                    || lowerCaseUrl.startsWith(naverHttpUrl, true)
                    || lowerCaseUrl.startsWith(naverHttpsUrl, true))
        ) {
            return true
        } else if (
            lowerCaseUrl.startsWith(nidLoginUrlPrefix, true)
            || lowerCaseUrl.startsWith(nidLoginUrlPrefix + mNaverHttpUrl, true)
            || lowerCaseUrl.startsWith(nidLoginUrlPrefix + encodedMNaverHttpUrl, true)
            || lowerCaseUrl.startsWith(nidLoginEnglishUrl + "&url=" + encodedMNaverHttpsUrl, true)
            || lowerCaseUrl.startsWith(nidLoginEnglishUrl, true)
        ) {
            return true
        }

        return false
    }

    /**
     * return : 로그인 URL이 아닌 경우는 0, 로그인 url 의 경우는 1, remote 로그인 url 의 경우는 2, 로그아웃 url 의 경우는 3
     */
    public fun isLoginUrl(url: String?): Int {
        if (url == null) {
            return 0
        }

        // Order matters: the login path is tested first, and one English number-mode login URL
        // inside it is reported as remote (2) instead of 1, using a case-sensitive prefix test.
        // Example: a URL containing the logout path but neither login path yields 3.
        if (url.contains(nidLoginPath)) {
            if (url.startsWith("https://nid.naver.com/nidlogin.login?mode=number&svctype=262144&locale=en_US")) {
                return 2
            } else {
                return 1
            }
        } else if (url.contains(nidRemoteLoginPath)) {
            return 2
        } else if (url.contains(nidLogoutPath)) {
            return 3
        }

        return 0
    }

    /**
     * SNS 가입 완료 단계에서 가입완료 후 loadView 로 넘어온 url 이 IDP 가입이 성공한 케이스를 구분한다.
     *
     * @return Yes or No
     */
    public fun isRegisteringSuccess(url: String?): Boolean {
        if (url == null) {
            return false
        }

        // This is a prefix match, so extra parameters after the completion view still count.
        return url.startsWith(idpJoinCompleteUrl)
    }

    public fun isSchemeLoginConfirmUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        val confirmUrlHttp = "http://nid.naver.com/com.nhn.login_global/inweb/confirm"
        // These are case-sensitive prefix tests, unlike the SNS checks below, which need the whole
        // URL to equal one of two forms, ignoring case.
        if (url.startsWith(confirmUrlHttp)) {
            return true
        }

        val confirmUrlHttps = "https://nid.naver.com/com.nhn.login_global/inweb/confirm"
        if (url.startsWith(confirmUrlHttps)) {
            return true
        }

        return false
    }

    private val joinSuccessUrlHttp = "http://nid.naver.com/com.nhn.login_global/inweb/join.success"
    private val joinSuccessUrlHttps = "https://nid.naver.com/com.nhn.login_global/inweb/join.success"

    private val joinRequestUpdateUrlHttp = "http://nid.naver.com/com.nhn.login_global/inweb/join.requestupdate"
    private val joinRequestUpdateUrlHttps = "https://nid.naver.com/com.nhn.login_global/inweb/join.requestupdate"

    private val userUpdateSuccessUrlHttp = "http://nid.naver.com/com.nhn.login_global/inweb/user_update.success"
    private val userUpdateSuccessUrlHttps = "https://nid.naver.com/com.nhn.login_global/inweb/user_update.success"

    private val userUpdateFailUrlHttp = "http://nid.naver.com/com.nhn.login_global/inweb/user_update.fail"
    private val userUpdateFailUrlHttps = "https://nid.naver.com/com.nhn.login_global/inweb/user_update.fail"

    public fun isSnsJoinSuccessUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        return url.equals(joinSuccessUrlHttp, true) || url.equals(joinSuccessUrlHttps, true)
    }

    /**
     * 아이디없는 SNS 가입시, 동의 URL로 이동 가능 케이스
     */
    public fun isSnsJoinRequestUpdateUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        return url.equals(joinRequestUpdateUrlHttp, true) || url.equals(joinRequestUpdateUrlHttps, true)
    }

    public fun isSnsUserUpdateSuccessUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        return url.equals(userUpdateSuccessUrlHttp, true) || url.equals(userUpdateSuccessUrlHttps, true)
    }

    public fun isSnsUserUpdateFailUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        return url.equals(userUpdateFailUrlHttp, true) || url.equals(userUpdateFailUrlHttps, true)
    }

    // sound capthca check url
    public fun isSoundCaptchaUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        // Both the host prefix and the wav suffix are case-sensitive.
        if ((url.startsWith("http://soundcaptcha.naver.com/") || url.startsWith("https://soundcaptcha.naver.com/"))
            && url.endsWith("wav")
        ) {
            return true
        }

        return false
    }

    /**
     * 확장된 URL 스킴(tel, mailto)을 처리한다.
     */
    public fun processExtensionUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        var intent: Intent
        // mailto becomes a send-to intent and tel opens the dialer; any other scheme returns false
        // and is left to the caller.
        if (url.startsWith("mailto:")) {
            intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        } else if (url.startsWith("tel:")) {
            intent = Intent(Intent.ACTION_DIAL, Uri.parse(url));
        } else {
            return false;
        }

        // Uses the plugin's own context.
        context.startActivity(intent);
        return true;
    }

    /**
     * The context argument is ignored; the plugin's own context is used.
     */
    public fun processExtensionUrl(context: Context, url: String?): Boolean {
        return processExtensionUrl(url)
    }

    /**
     * view is not used; this forwards to processUrl.
     */
    fun processURL(isForWebLogin: Boolean, view: View, url: String?, callback: LogoutEventCallback?): Boolean {
        return processUrl(isForWebLogin, url, callback)
    }

    /**
     * 전달받은 url을 처리한다.
     *
     * @return true: 전달받은 url을 처리를 완료했으므로 후처리 불필요, false:전달받은 url의 처리를 완료하지 못했거나 다른 handler를 동작시키길 원하면.
     */
    public fun processUrl(isForWebLogin: Boolean, url: String?, callback: LogoutEventCallback?): Boolean {
        // Web-login mode leaves every URL to other handlers.
        if (isForWebLogin) {
            return false
        }

        val urlType = isLoginUrl(url)
        when (urlType) {
            1 -> {
                // nhnlogin 화면이 다른 화면에서 호출된 상태에서 finished 되지 않고, 또 다시 nhnlogin을 호출한다면 별도의 작업 없이 nhnlogin 을 finish 한다.
                var componentName = ""
                // componentName stays empty if the context is not an Activity or was not started
                // for a result, and in that case the login activity is started.
                try {
                    val caller = (context as Activity).callingActivity
                    if (caller != null) {
                        val className = caller.className
                        if (className != null) {
                            componentName = className
                        }
                    }
                } catch (e: Exception) {
                }

                // A match here means the cast above succeeded, so finishing that same Activity
                // avoids stacking another login screen over the one that called this page.
                if (componentName.endsWith("OAuthLoginAddSimpleIdActivity")
                    || componentName.endsWith("NidLoginActivity")
                    || componentName.endsWith("NidSimpleLoginActivity")
                    || componentName.endsWith("NidSimpleIdAddActivity")
                    || componentName.endsWith("NLoginGlobalSimpleIdManagingActivity")
                ) {
                    (context as Activity).finish()
                } else {
                    // The positional flags are passed as shown; this call and the remote case
                    // below differ only in the fourth argument.
                    NidLoginManager.startLoginActivityFullSpec(
                        context
                        , 0
                        , Activity.RESULT_OK
                        , true
                        , true
                        , true
                        , false
                        , url
                    )
                }
                return true

            }

            2 -> {

                // Shows the not-supported message before opening the login activity.
                NidAppContext.toast(R.string.nloginglobal_signin_not_support_otn)

                NidLoginManager.startLoginActivityFullSpec(
                    context
                    , 0
                    , Activity.RESULT_OK
                    , false
                    , true //to tell it is otn case
                    , true
                    , false
                    , url
                )
                return true

            }

            // Logs out locally without blocking and hands the callback, which may be null, to the
            // logout call; the URL is reported as handled.
            3 -> {

                // 로컬 토큰 로그아웃
                NidLoginManager.nonBlockingLogout(context, true, callback)

                return true
            }

            else -> return false
        }
    }

    companion object {
        /**
         * Percent-encoded form of FINAL_URL.
         */
        const val ENCODED_FINAL_URL = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish"
        /**
         * isFinalUrl compares against this value, ignoring case.
         */
        const val FINAL_URL = "http://nid.naver.com/com.nhn.login_global/inweb/finish"
    }
}
