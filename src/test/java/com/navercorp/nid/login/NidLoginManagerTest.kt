package com.navercorp.nid.login

import com.navercorp.nid.StandIns.await
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's logout. */
@RunWith(RobolectricTestRunner::class)
class NidLoginManagerTest : StandInLoginTest() {
    @Test
    fun nonBlockingLogoutLogsOutAndCallsBackStartAndResult() {
        signIn("alice", "alice-pass-1")
        val session = NidCookieManager.getInstance().allNidCookie
        val events = ArrayList<String>()

        NidLoginManager.nonBlockingLogout(context, true, object : LogoutEventCallback {
            override fun onLogoutStart() {
                events += "start"
            }

            override fun onLogoutResult(isSuccess: Boolean) {
                events += "result $isSuccess"
            }
        })

        await { events.takeIf { it.size == 2 } }
        assertEquals(listOf("start", "result true"), events)
        assertFalse(NidLoginManager.isLoggedIn())
        assertEquals("", NidLoginManager.getEffectiveId())
        val afterward = LoginResult().apply { setResponseData(NaverNidConnection.refreshCookie(context, session, true, "test", null)) }
        assertEquals(LoginResultType.NEED_LOGIN, afterward.mLoginResultInfo.mResultCode)
    }
}
