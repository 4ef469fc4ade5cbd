/*
 * Drives NaverLoginConnection and NaverNidConnection the way the login screens call them, against
 * a LoginServer created in setUp and stopped in tearDown. Each request reports through a callback
 * object that records start and result events, tagged with whether they ran on the main looper.
 * await blocks the test until the value it is given turns non-null. Most tests begin with refresh,
 * whose reply the later logins depend on. Cookies a login leaves in the shared NidCookieManager
 * are removed after every test.
 */
package com.navercorp.nid.login.api

import android.os.Looper
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallback
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager.OneTimeNumberResponseStat
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.LoginServer
import com.navercorp.nid.StandIns
import com.navercorp.nid.StandIns.await

/** The connection layer's jobs, through the calls the screens make, against the stand-in login server. */
@RunWith(RobolectricTestRunner::class)
class NaverLoginConnectionTest {
    /**
     * The Robolectric application, handed to NidAppContext and to every request.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LoginServer
    /**
     * getInstance returns one shared manager, so the cookies set in one test outlive it unless
     * tearDown removes them.
     */
    private val cookies = NidCookieManager.getInstance()
    /**
     * The same entry point goes into every login call in this class.
     */
    private val entryPoint = NidLoginEntryPoint("normal")

    @Before
    fun setUp() {
        NidAppContext.init(context)
        server = StandIns.loginServer()
    }

    @After
    fun tearDown() {
        // This runs after a failing test as well, so a failed test's session cookies never reach
        // the next test.
        cookies.removeNidCookie()
        server.stop()
    }

    /**
     * The tests assert that every callback arrives on the main looper; this is the check they use.
     */
    private fun onMain() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Records each callback as "start|result TYPE id onMain" in arrival order and keeps the last
     * result. A test can then check both the order and the thread. For example, a password login
     * of alice on the main thread gives "start NORMAL alice true" and then "result NORMAL alice
     * true".
     */
    private class Calls : NaverLoginConnectionCallBack() {
        val events = ArrayList<String>()
        // This stays null until onResult runs, and await waits on it turning non-null.
        var result: LoginResult? = null

        override fun onRequestStart(loginType: LoginType?, id: String?) {
            events += "start $loginType $id " + (Looper.myLooper() == Looper.getMainLooper())
        }

        override fun onResult(loginType: LoginType?, id: String?, result: LoginResult?) {
            events += "result $loginType $id " + (Looper.myLooper() == Looper.getMainLooper())
            // The event is appended before result is set, so once await sees a result, both events
            // are already in the list.
            this.result = result
        }
    }

    /**
     * With a callback given, requestLogin is expected to return null and hand its reply only to
     * calls. The empty strings and false flags are the same for every login here.
     */
    private fun login(id: String, pw: String, calls: Calls = Calls()): LoginResult {
        assertNull(NaverLoginConnection.requestLogin(context, null, id, pw, "", "", false, false, entryPoint, calls))
        return await { calls.result }
    }

    /** The cookie refresh as the login screens make it when they open; its reply read as they read it. */
    private fun refresh(events: MutableList<String> = ArrayList()): LoginResult {
        // Written from the callback and read by await; it stays null until onResult runs.
        var data: ResponseData? = null
        // The same null cookie argument is used before and after a login; the tests expect
        // NEED_LOGIN before one and success after.
        NaverNidConnection.refreshCookie(context, null, false, "start_activity", object : CommonConnectionCallBack() {
            override fun onRequestStart() {
                events += "start " + onMain()
            }

            override fun onResult(result: ResponseData?) {
                events += "result " + onMain()
                data = result
            }
        }, LoginDefine.TIMEOUT)
        // The raw ResponseData is parsed into a LoginResult, so callers can compare
        // mLoginResultInfo.mResultCode.
        return LoginResult().apply { setResponseData(await { data }) }
    }

    @Test
    fun idPasswordLoginSignsInListedIdsOnly() {
        refresh() // brings the server's key, as the screens' refresh does
        // The three logins cover an id the server does not list, a listed id with another id's
        // password, and a listed id with its own password. Only the last is expected to succeed
        // and leave NID cookies.
        val unknown = login("mallory", "mallory-pass")
        val wrongPassword = login("bob", "alice-pass-1")
        val calls = Calls()
        val alice = login("alice", "alice-pass-1", calls)

        assertTrue(unknown.isLoginFail)
        assertEquals(LoginResultType.BAD_REQUEST, wrongPassword.mLoginResultInfo.mResultCode)
        assertTrue(alice.isLoginSuccess)
        assertEquals("alice", alice.mAccountInfo.mEffectiveId)
        // calls was passed only to alice's login, so these are exactly its two events, both on the
        // main thread.
        assertEquals(listOf("start NORMAL alice true", "result NORMAL alice true"), calls.events)
        assertTrue(cookies.isExistNidCookie)
    }

    @Test
    fun tokenLoginUsesTheTokenIssuedAtLogin() {
        refresh()
        val calls = Calls()
        // A password login that also asks for a token; the reply's mResultToken and
        // mResultTokenSecret feed the token login below.
        NaverLoginConnection.requestGetTokenLogin(context, "alice", "alice-pass-1", "", "", false, true, false, entryPoint, calls, null)
        val issued = await { calls.result }.mLoginResultInfo
        // Clearing the cookies makes isExistNidCookie true later only if the token login sets them
        // again.
        cookies.removeNidCookie()

        val byToken = Calls()
        NaverLoginConnection.requestLoginByToken(
            context = context, id = "alice", token = issued.mResultToken, tokenSecret = issued.mResultTokenSecret,
            isAttachTokenInfo = false, entryPoint = entryPoint, callback = byToken, performerProvider = null,
        )
        val unknownToken = Calls()
        // A token the server never issued; it is expected to fail with OAUTH_FAULT.
        NaverLoginConnection.requestLoginByToken(context, "alice", "not-issued", "x", false, entryPoint, unknownToken, null)

        assertTrue(await { byToken.result }.isLoginSuccess)
        assertEquals(listOf("start TOKEN alice true", "result TOKEN alice true"), byToken.events)
        assertTrue(cookies.isExistNidCookie)
        assertEquals(LoginResultType.OAUTH_FAULT, await { unknownToken.result }.mLoginResultInfo.mResultCode)
    }

    @Test
    fun logoutEndsTheSessionAndDropsTheCookies() {
        refresh()
        login("alice", "alice-pass-1")
        val cookie = cookies.allNidCookie
        val calls = Calls()

        // The cookie read before logout is sent here, and it is also used below to ask whether the
        // session still exists.
        NaverLoginConnection.requestLogout(context, cookie, "alice", false, true, calls, null)

        assertTrue(await { calls.result }.isLoginSuccess)
        assertFalse(cookies.isExistNidCookie)
        // With a null callback, refreshCookie returns its reply directly. A NEED_LOGIN answer for
        // the old cookie shows that the session ended on the server, not only in the local store.
        val afterward = LoginResult().apply { setResponseData(NaverNidConnection.refreshCookie(context, cookie, true, "test", null)) }
        assertEquals(LoginResultType.NEED_LOGIN, afterward.mLoginResultInfo.mResultCode)
    }

    @Test
    fun oneTimeNumberIsFetchedKeptAndRemoved() {
        val manager = OneTimeLoginNumberManager()
        refresh()
        login("alice", "alice-pass-1")

        // Loaded with the live session cookie; the number is expected to be eight digits, valid
        // for 1 to 60 seconds.
        val number = manager.loadOneTimeLoginNumber(context, cookies.allNidCookie, "alice", "alice")!!
        assertEquals(OneTimeNumberResponseStat.SUCCESS, number.status)
        assertTrue(number.loginNumber!!.matches(Regex("[0-9]{8}")))
        assertTrue(number.expires in 1..60)

        // the server forgets the number at logout; the kept one is given until removed
        NaverLoginConnection.requestLogout(context, cookies.allNidCookie, "alice", true, false, null, null)
        assertEquals(number.loginNumber, manager.loadOneTimeLoginNumber(context, "", "alice", "alice")!!.loginNumber)
        manager.removeOneTimeLoginNumber(context)
        assertEquals(OneTimeNumberResponseStat.NEEDLOGIN, manager.loadOneTimeLoginNumber(context, "", "alice", "alice")!!.status)
    }

    @Test
    fun cookieRefreshAndConfidentIdCheckAnswer() {
        val events = ArrayList<String>()
        // Even with no session, and a NEED_LOGIN answer, both callbacks still run on the main
        // thread.
        assertEquals(LoginResultType.NEED_LOGIN, refresh(events).mLoginResultInfo.mResultCode)
        assertEquals(listOf("start true", "result true"), events)
        login("alice", "alice-pass-1")
        assertTrue(refresh().isLoginSuccess)

        NidAccountManager.setAccountOnManager(context, "alice", "t1", "s1")
        // Two stored accounts, so the check below is asked about both alice and bob.
        NidAccountManager.setAccountOnManager(context, "bob", "t2", "s2")
        val checks = ArrayList<String>()
        val callback = object : CheckConfidentIdCallback(context) {
            override fun onRequestStart() {
                checks += "start " + onMain()
            }

            override fun onResult(result: ResponseData) {
                // super.onResult runs before the event is added, so whatever the base callback
                // keeps from the reply is in place by the time two events are seen.
                super.onResult(result)
                checks += "result " + onMain()
            }
        }
        NaverNidConnection().requestCheckConfidentId(context, NidAccountManager.getAccountList(), false, callback)
        // takeIf yields null until both events are in, so await keeps waiting until then.
        await { checks.takeIf { it.size == 2 } }
        assertEquals(listOf("start true", "result true"), checks)
        assertTrue(NidAccountManager.hasConfidentId()) // bob is on the server's list

        // at most once in 600 seconds, unless asked always
        NaverNidConnection().requestCheckConfidentId(context, NidAccountManager.getAccountList(), false, callback)
        // This runs any queued main-looper work, so any callback from the second call would
        // already have been recorded. The count staying at 2 shows that the second call reported
        // nothing.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, checks.size)
    }
}
