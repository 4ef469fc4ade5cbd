package com.navercorp.nid.login

import com.navercorp.nid.StandIns.await
import android.os.Looper
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.broadcast.NidStateCallback
import com.navercorp.nid.login.ext.registerReceiver
import com.navercorp.nid.login.ext.unregisterReceiver
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's logout, and the state broadcasts the app registers for. */
@RunWith(RobolectricTestRunner::class)
class NidLoginManagerTest : StandInLoginTest() {
    @Test
    fun nonBlockingLogoutLogsOutAndCallsBackStartAndResult() {
        signIn("alice", "alice-pass-1")
        // The session cookies are kept so that after logout the test can show the server no longer
        // accepts them.
        val session = NidCookieManager.getInstance().allNidCookie
        val events = ArrayList<String>()
        val heard = ArrayList<String>()
        NaverLoginSdk.registerReceiver(context, object : NidStateCallback {
            override fun onLoginStarted() {}
            override fun onLoginFinished() {}
            override fun onLogoutStarted() { heard += "logout started" }
            override fun onLogoutFinished() { heard += "logout finished" }
        })

        // With true the logout is broadcast to the registered callback; with false, below, only
        // the result callback fires.
        NidLoginManager.nonBlockingLogout(context, true, object : LogoutEventCallback {
            override fun onLogoutStart() {
                events += "start"
            }

            override fun onLogoutResult(isSuccess: Boolean) {
                events += "result $isSuccess"
            }
        })

        // The callbacks follow network work, so the test waits until both have arrived.
        await { events.takeIf { it.size == 2 } }
        assertEquals(listOf("start", "result true"), events)
        assertFalse(NidLoginManager.isLoggedIn())
        assertEquals("", NidLoginManager.getEffectiveId())
        // Refreshing with the old cookies now gets NEED_LOGIN, so the session ended on the server
        // as well as locally.
        val afterward = LoginResult().apply { setResponseData(NaverNidConnection.refreshCookie(context, session, true, "test", null)) }
        assertEquals(LoginResultType.NEED_LOGIN, afterward.mLoginResultInfo.mResultCode)
        assertEquals(listOf("logout started", "logout finished"), heard)

        signIn("alice", "alice-pass-1")
        events.clear()
        NidLoginManager.nonBlockingLogout(context, false, object : LogoutEventCallback {
            override fun onLogoutStart() {}
            override fun onLogoutResult(isSuccess: Boolean) { events += "result $isSuccess" }
        })
        await { events.takeIf { it.isNotEmpty() } }
        // heard is unchanged, so the second logout, made with false, sent no broadcasts.
        assertEquals(listOf("logout started", "logout finished"), heard)
        NaverLoginSdk.unregisterReceiver(context)
    }

    @Test
    fun theRegisteredCallbackHearsLoginsUntilUnregistered() {
        val heard = ArrayList<String>()
        NaverLoginSdk.registerReceiver(context, object : NidStateCallback {
            override fun onLoginStarted() { heard += "login started" }
            override fun onLoginFinished() { heard += "login finished" }
            override fun onLogoutStarted() { heard += "logout started" }
            override fun onLogoutFinished() { heard += "logout finished" }
        })

        signIn("alice", "alice-pass-1")
        // The main looper is idled so queued broadcasts are delivered before heard is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("login started", "login finished"), heard)

        NaverLoginSdk.unregisterReceiver(context)
        signIn("alice", "alice-pass-1")
        shadowOf(Looper.getMainLooper()).idle()
        // Once unregistered, a second login adds nothing, so heard stays at two entries.
        assertEquals(2, heard.size)
    }
}
