/*
 * Calls the login use cases the way the modal's view models do, each wrapping the
 * NidLoginRepository from NidLoginFeatureModule, against a LoginServer created in setUp. A
 * password login loads the stored RSA key, and the key from its reply is then stored through
 * LoginProcessAssociatedWithRSAKey. Because of this, a fresh client's first attempt fails and the
 * next one succeeds. signIn does both and then stores the issued token, which the token-login and
 * token-delete tests need. Cookies left in the shared NidCookieManager are removed after each
 * test.
 */
package com.navercorp.nid.login.domain.usecase

import android.content.Intent
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.StandIns
import com.navercorp.nid.login.NidLoginFeatureModule
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.utils.NetworkUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.LoginServer

/** The modal's request stack, called as its view models call the use cases, against the stand-in login server. */
@RunWith(RobolectricTestRunner::class)
class LoginUseCasesTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LoginServer
    private lateinit var repository: NidLoginRepository
    private val cookies = NidCookieManager.getInstance()
    /**
     * This one value is sent as both device ids in a login and again to DeleteToken.
     */
    private val deviceId = "test-device"

    @Before
    fun setUp() {
        NidAppContext.init(context) // as NaverLoginSdk.initialize does
        NetworkUtil.init(context)
        server = StandIns.loginServer()
        repository = NidLoginFeatureModule.provideNidLoginRepository()
    }

    @After
    fun tearDown() {
        cookies.removeNidCookie()
        server.stop()
    }

    /** A token-issuing password login with the stored key; the reply's key is stored for the next one. */
    private fun login(id: String, pw: String): NidLoginResult = runBlocking {
        // also runs whether or not the login succeeded, so even a failed attempt stores the key
        // from its reply for the next one.
        GetLoginResultAndTokenByIdPassword(repository)(
            id, pw, LoadNidRSAKey(repository)(), deviceId, deviceId, null, "en_US", null, false, true
        ).also { LoginProcessAssociatedWithRSAKey(repository)(it.rsaKey) }
    }

    /** A fresh client's first attempt brings the server's key; the second signs in, and its token is stored. */
    private fun signIn(id: String = "alice", pw: String = "alice-pass-1"): NidLoginResult {
        // The result is dropped; the call is made only so that its reply's key gets stored.
        login(id, pw)
        return login(id, pw).also {
            // Stores the issued token under the id as a GET_TOKEN login, which is where
            // loginByToken finds it later. The !! operators assume that the second login
            // succeeded.
            LoginProcessAssociatedWithOAuth(repository)(id, LoginType.GET_TOKEN, it.loginInfo!!, it.userInfo!!, it.oauth)
        }
    }

    /**
     * Sends the token stored for id, so an id that never went through signIn has none to send.
     */
    private fun loginByToken(id: String) = runBlocking { GetLoginResultAndTokenBySimpleToken(repository)(id, deviceId, "en_US", null) }

    @Test
    fun passwordLoginsSignInListedIdsAfterTheKeyExchange() {
        // Sent with the key the client starts with, before any reply has stored the server's key;
        // it is expected to fail.
        val withBuiltInKey = login("alice", "alice-pass-1")
        assertTrue(withBuiltInKey.loginInfo!!.isLoginFail)

        // Logs in without asking for a token, using the key stored by the failed attempt above.
        val plain = runBlocking {
            GetLoginResultByIdPassword(repository)("alice", "alice-pass-1", LoadNidRSAKey(repository)(), deviceId, null, "en_US", true)
        }
        // With the server's key now stored, an unlisted id fails with the server's message, while
        // a listed id logs in and gets a token.
        val unlisted = login("mallory", "mallory-pass")
        val withToken = login("bob", "bob-pass-2")

        assertTrue(plain.loginInfo!!.isLoginSuccess)
        assertEquals("alice", plain.userInfo!!.effectiveId)
        assertTrue(cookies.isExistNidCookie)
        assertTrue(unlisted.loginInfo!!.isLoginFail)
        assertEquals("The id or the password is wrong.", unlisted.loginInfo!!.text)
        assertTrue(withToken.loginInfo!!.isLoginSuccess)
        assertNotNull(withToken.oauth!!.token)
    }

    @Test
    fun tokenLoginUsesTheStoredIssuedToken() {
        signIn()
        // Clearing the cookies means any cookie seen afterwards was set by the token login.
        cookies.removeNidCookie()

        assertTrue(loginByToken("alice").loginInfo!!.isLoginSuccess)
        assertTrue(cookies.isExistNidCookie)
        assertEquals(LoginResultType.OAUTH_FAULT, loginByToken("bob").loginInfo!!.code) // no stored token
    }

    @Test
    fun idpTokenLoginSignsInTheLinkedAccountAndRetriesFromTheSavedValues() {
        val idpLogin = GetLoginResultAndTokenByIDPAccessToken(repository)
        val data = Intent().putExtra("SNS_NAME", "GOOGLE").putExtra("SNS_ID", "dave-google-id").putExtra("SNS_TOKEN", "google-token")

        // The first call carries the identity provider's name, id and token in the Intent extras.
        val first = runBlocking { idpLogin("", true, false, data, null, deviceId, "en_US") }
        // No Intent is passed, so this call can only work from what the first call saved.
        val retry = runBlocking { idpLogin("", false, false, null, null, deviceId, "en_US") }

        assertTrue(first.loginInfo!!.isLoginSuccess)
        assertEquals("dave", first.userInfo!!.effectiveId)
        assertNotNull(first.oauth!!.token)
        assertTrue(retry.loginInfo!!.isLoginSuccess)
    }

    @Test
    fun confidentIdCheckLogoutAndTokenDeleteAnswerForTheSession() {
        val alice = signIn()
        val cookie = cookies.getNidCookie(true)
        // Of the two ids sent, only bob is answered.
        assertEquals(listOf("bob"), runBlocking { repository.checkConfidentId(cookie, "alice,bob") }.idList)

        // as the simple-login modal logs out: the cookie is read, the store cleared, then the request sent
        LogoutPreProcessAssociatedWithCredentials(repository)()
        // the cookie handed in is sent, though the store is empty now
        assertEquals(listOf("bob"), runBlocking { repository.checkConfidentId(cookie, "alice,bob") }.idList)
        // Logout sends the cookie that was read before the store was cleared.
        assertTrue(runBlocking { GetLogoutResult(repository)(cookie, null) }.loginInfo!!.isLoginSuccess)
        // Refreshing the old cookie after logout reads NEED_LOGIN, showing that the session ended
        // on the server.
        val afterward = LoginResult().apply { setResponseData(NaverNidConnection.refreshCookie(context, cookie, true, "test", null)) }
        assertEquals(LoginResultType.NEED_LOGIN, afterward.mLoginResultInfo.mResultCode)

        // Deletes the token stored by signIn; after this, a token login for alice has nothing the
        // server accepts.
        val deleted = runBlocking { DeleteToken(repository)(alice.oauth!!.token!!, alice.oauth!!.tokenSecret!!, deviceId) }
        assertTrue(deleted.loginInfo!!.isLoginSuccess)
        assertEquals(LoginResultType.OAUTH_FAULT, loginByToken("alice").loginInfo!!.code)
        // Nothing since the logout pre-process has put NID cookies back in the store.
        assertFalse(cookies.isExistNidCookie)
    }
}
