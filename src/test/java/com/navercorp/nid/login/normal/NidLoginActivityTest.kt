/*
 * Drives NidLoginActivity through its views, filling text_id and text_pw and clicking
 * button_sign_in as a user would. Results are read from the activity finishing, its result code,
 * and the state of NidLoginManager and NidAccountManager. The successful login calls fetchKey
 * before opening the screen, so the server's key is in place for the password login. Error texts
 * in text_error_message are compared with LoginErrorCode values resolved against the screen.
 */
package com.navercorp.nid.login.normal

import android.widget.TextView
import com.navercorp.nid.StandIns
import com.navercorp.nid.StandIns.await
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.StandInLoginTest
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.find
import com.navercorp.nid.login.api.model.LoginErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The id/password login screen, opened as the app opens it when no account is stored. */
@RunWith(RobolectricTestRunner::class)
class NidLoginActivityTest : StandInLoginTest() {
    private fun open(): NidLoginActivity {
        NidLoginManager.startLoginActivityForResult(host, 65537, null)
        return started(host, NidLoginActivity::class.java)
    }

    /**
     * An extension on the screen, so each test types and submits in one call.
     */
    private fun NidLoginActivity.signIn(id: String, password: String) {
        find<TextView>(R.id.text_id).text = id
        find<TextView>(R.id.text_pw).text = password
        find<TextView>(R.id.button_sign_in).performClick()
    }

    @Test
    fun logsInWithIdAndPassword() {
        fetchKey()
        val screen = open()
        screen.signIn("alice", "alice-pass-1")

        // The login completes asynchronously; await waits for the screen to start finishing.
        await { screen.takeIf { it.isFinishing } }
        assertEquals(NidActivityResultCode.COMMON_LOGIN, shadowOf(screen).resultCode)
        assertEquals("alice", NidLoginManager.getEffectiveId())
        // kept as a simple-login account with the token the login issued
        assertEquals(listOf("alice"), NidAccountManager.getAccountList())
        assertNotNull(NidAccountManager.getToken("alice"))
    }

    @Test
    fun anEmptyIdOrPasswordShowsItsErrorAndSendsNothing() {
        val screen = open()
        val error = screen.find<TextView>(R.id.text_error_message)

        // An empty id gets the username message; an id with an empty password then gets the
        // password message.
        screen.signIn("", "alice-pass-1")
        assertEquals(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME.getValue(screen), error.text.toString())
        screen.signIn("alice", "")
        assertEquals(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD.getValue(screen), error.text.toString())

        // no request went out: no progress was shown and nobody is logged in
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(NidLoginManager.isLoggedIn())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aStoredIdWhoseTokenTheServerNoLongerKnowsShowsTheServersMessage() {
        signIn("alice", "alice-pass-1")
        // Drops the session, so only the stored account remains when the screen opens.
        NidCookieManager.getInstance().removeNidCookie()
        server.stop()
        server = StandIns.loginServer() // a server that never issued alice's token
        NLoginGlobalUIManager.startNormalSignInActivity(host, true, null, null, null, true, false)
        val screen = started(host, NidLoginActivity::class.java)

        // Clicking the stored alice row sends her token, which the new server rejects. The error
        // text is polled until the server's message appears.
        rows(screen).single().performClick()
        val error = screen.find<TextView>(R.id.text_error_message)
        await { error.text.toString().takeIf { it.contains("This sign-in has expired. Please sign in again.") } }
    }
}
