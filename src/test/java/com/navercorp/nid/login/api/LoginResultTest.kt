/*
 * Feeds XML login replies into LoginResult through ResponseData.setContent and checks both what is
 * parsed and the state processAfterLogin leaves behind. The read helper wraps a code, optional
 * extra elements, an in-app view URL and a server timestamp into one reply that carries two
 * session cookies in its headers. Parsing a successful reply also stores the RSA key and corrects
 * the clock, so later reads in the same test see those stored values. setUp points the login URL
 * at a local address, and the last test files its cookies under that host.
 */
package com.navercorp.nid.login.api

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.crypto.RSAKeyManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NidTimestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Login replies (XML) read into LoginResult, and the login state a result leaves behind. */
@RunWith(RobolectricTestRunner::class)
class LoginResultTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        NidAppContext.init(context)
        LoginDefine.LOGIN_URL = "http://127.0.0.1:8080"
    }

    /**
     * timestamp defaults to the device's current time, and the text element holds an escaped
     * ampersand so the tests can see entities decoded.
     */
    private fun read(code: String, body: String = "", inAppView: String = "", timestamp: Long = NidTimestamp.current()) =
        LoginResult().apply {
            setResponseData(ResponseData().apply {
                setContent(
                    """<?xml version="1.0" encoding="UTF-8"?><result><login_info><issue_datetype>0</issue_datetype>
                    <code>$code</code><text>why &amp; how</text><title>Title</title><inapp_view>$inAppView</inapp_view>
                    <redirect_url></redirect_url><timestamp>$timestamp</timestamp></login_info>$body</result>""",
                    mapOf("set-cookie" to listOf("NID_AUT=a; Path=/", "NID_SES=s; Path=/"))
                )
            })
        }

    private val user = "<additional_user_info><id>alice</id><id_no>1001</id_no><id_type>N</id_type></additional_user_info>"

    @Test
    fun successReplyGivesUserTokenCookiesKeyAndServerTime() {
        // The server timestamp runs 600 seconds ahead, so the clock correction can be seen below.
        val result = read("Success", user +
            "<oauth_v1_result><token>tok</token><token_secret>sec</token_secret></oauth_v1_result>" +
            "<rsakey><keyname>key7</keyname><evalue>10001</evalue><nvalue>C0FFEE0123456789</nvalue></rsakey>",
            timestamp = NidTimestamp.current() + 600)

        assertTrue(result.isLoginSuccess)
        assertEquals("alice", result.mAccountInfo.mEffectiveId)
        assertEquals("alice", result.mAccountInfo.mNaverFullId)
        assertEquals("tok", result.mLoginResultInfo.mResultToken)
        assertEquals("sec", result.mLoginResultInfo.mResultTokenSecret)
        // An empty inapp_view element reads as null, not as an empty string.
        assertNull(result.mLoginResultInfo.mInAppViewUrl)
        // The set-cookie header values are kept verbatim and in their order.
        assertEquals(listOf("NID_AUT=a; Path=/", "NID_SES=s; Path=/"), result.responseData.mCookieList)
        // the received key is the one the next login encrypts with
        assertEquals("key7", RSAKeyManager(context).rsaKey.publicKeyName)
        assertEquals("C0FFEE0123456789", RSAKeyManager(context).rsaKey.publicKey)
        // signatures carry the server's clock
        assertEquals((NidTimestamp.current() + 600).toDouble(), DeviceUtil.getCorrectedTimeStamp().toDouble(), 2.0)
    }

    @Test
    fun failureRepliesAreRefusalsWithTheServersWords() {
        // Fail maps to BAD_REQUEST and keeps the title, the decoded text and the in-app view URL,
        // which makes isNeedShowWebView true.
        val refused = read("Fail", inAppView = "http://127.0.0.1:8080/captcha")
        assertTrue(refused.isLoginFail)
        assertFalse(refused.isLoginSuccess)
        assertEquals(LoginResultType.BAD_REQUEST, refused.mLoginResultInfo.mResultCode)
        assertEquals("Title", refused.mLoginResultInfo.mResultTitle)
        assertEquals("why & how", refused.mLoginResultInfo.mResultText)
        assertEquals("http://127.0.0.1:8080/captcha", refused.mLoginResultInfo.mInAppViewUrl)
        assertTrue(refused.mLoginResultInfo.isNeedShowWebView)
        // No account is filled from a refused reply, even though the reply carries cookies.
        assertNull(refused.mAccountInfo.mNaverFullId)

        // OAuthFault has its own type, and an unknown code falls into UNKNOWN_FAIL.
        assertEquals(LoginResultType.OAUTH_FAULT, read("OAuthFault").mLoginResultInfo.mResultCode)
        assertEquals(LoginResultType.UNKNOWN_FAIL, read("Whatever").mLoginResultInfo.mResultCode)
    }

    @Test
    fun unreadableOrMissingRepliesAreErrorsNotRefusals() {
        // A reply that is not the expected XML becomes XML_PARSING_FAIL, and the raw body is kept
        // in mContent.
        val html = LoginResult().apply { setResponseData(ResponseData().apply { setContent("<html><body>busy</body>", emptyMap()) }) }
        assertEquals(LoginResultType.XML_PARSING_FAIL, html.mLoginResultInfo.mResultCode)
        assertEquals("<html><body>busy</body>", html.mContent)
        // Parse errors do not count as refusals, and this HTML reply asks for no web view.
        assertFalse(html.isLoginFail)
        assertFalse(html.mLoginResultInfo.isNeedShowWebView)

        val timeout = LoginResult().apply {
            // With no content at all, the transport status CONNECTION_TIMEOUT is carried over as
            // the result code.
            setResponseData(ResponseData().apply { setResultCode(ResponseData.ResponseDataStat.CONNECTION_TIMEOUT, "slow") })
        }
        assertEquals(LoginResultType.CONNECTION_TIMEOUT, timeout.mLoginResultInfo.mResultCode)
        assertFalse(timeout.isLoginFail)
    }

    @Test
    fun loginIsStoredARefusalKeepsTheSessionAndLogoutForgetsIt() {
        val cookies = NidCookieManager.getInstance()
        // The session cookies are placed first so the logout below has something to remove.
        cookies.setCookie(LoginDefine.LOGIN_URL, listOf("NID_AUT=a; Path=/", "NID_SES=s; Path=/"))
        // A normal login with saving on stores the effective id, the id number and the last
        // successful id.
        read("Success", user).processAfterLogin(context, true, false, "alice", LoginType.NORMAL)
        assertEquals("alice", NidLoginPreferenceManager.accountInfoEffectiveId)
        assertEquals("1001", NidLoginPreferenceManager.accountInfo.mIdNo)
        assertEquals("alice", NidLoginPreferenceManager.lastLoginSuccessId)

        // a refused login while the session runs leaves the stored user alone
        read("Fail").processAfterLogin(context, true, false, "bob", LoginType.NORMAL)
        assertEquals("alice", NidLoginPreferenceManager.accountInfoEffectiveId)
        // an auth-only check stores nothing
        read("Success", user.replace("alice", "carol")).processAfterLogin(context, false, false, "carol", LoginType.GET_TOKEN_NOCOOKIE)
        // The stored full id is still alice after carol's success, made with saving off and with a
        // type whose isSaveResult is false.
        assertEquals("alice", NidLoginPreferenceManager.accountInfoNaverFullId)

        // The LOGOUT type clears the stored user, resets the last failure to NONE and removes the
        // session cookies, even with a success reply.
        read("Success", user).processAfterLogin(context, true, false, "alice", LoginType.LOGOUT)
        assertNull(NidLoginPreferenceManager.accountInfoEffectiveId)
        assertEquals(LoginFailType.NONE, NidLoginPreferenceManager.lastLoginFailed)
        assertFalse(cookies.isExistNidCookie)
    }
}
