/*
 * Covers NidSimpleLoginActivity, which NidLoginManager opens once an account is stored, and
 * NidSimpleIdAddActivity, which stores an account without starting a session. Tests sign in
 * through the base test, act on the screen's rows or views, and read the outcome from the activity
 * result, NidLoginManager and NidAccountManager. One test binds SimpleLoginAdapter directly to
 * check how a reused row's delete icon behaves.
 */
package com.navercorp.nid.login.simple

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.navercorp.nid.StandIns.await
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.StandInLoginTest
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.find
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The simple-login list, and adding an id to it. */
@RunWith(RobolectricTestRunner::class)
class NidSimpleLoginActivityTest : StandInLoginTest() {
    @Test
    fun theListLogsInWithAStoredAccount() {
        signIn("alice", "alice-pass-1")
        NidCookieManager.getInstance().removeNidCookie() // the session ended; the account stays
        assertFalse(NidLoginManager.isLoggedIn())

        NidLoginManager.startLoginActivityForResult(host, 65537, null)
        val screen = started(host, NidSimpleLoginActivity::class.java)
        // single() fails unless exactly one stored account is listed.
        val row = rows(screen).single()
        assertEquals("alice", row.find<TextView>(R.id.text_id).text.toString())
        // With no cookie left, this login can only use alice's stored account.
        row.performClick()

        await { screen.takeIf { it.isFinishing } }
        assertEquals(NidActivityResultCode.COMMON_LOGIN, shadowOf(screen).resultCode)
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("alice", NidLoginManager.getEffectiveId())
    }

    @Test
    fun anIdIsAddedWithoutLoggingIn() {
        // Fetches the server's key so the add screen's password login can succeed.
        fetchKey()
        // Built directly from an Intent rather than started through NidLoginManager.
        val screen = Robolectric.buildActivity(NidSimpleIdAddActivity::class.java, Intent(context, NidSimpleIdAddActivity::class.java))
            .setup().get()
        screen.find<TextView>(R.id.text_id).text = "bob"
        screen.find<TextView>(R.id.text_pw).text = "bob-pass-2"
        screen.find<TextView>(R.id.button_sign_in).performClick()

        await { screen.takeIf { it.isFinishing } }
        assertEquals(listOf("bob"), NidAccountManager.getAccountList())
        assertNotNull(NidAccountManager.getToken("bob"))
        // The id and its token are stored, but no session is started.
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun aRowRecycledFromAnIdNotStoredShowsItsDeleteIcon() {
        signIn("alice", "alice-pass-1")
        // zed is listed but not stored; no logout callback is given.
        val adapter = SimpleLoginAdapter(host, listOf("zed", "alice"), object : NidSimpleIdCallback {
            override fun login(simpleId: String) = Unit
            override fun delete(simpleId: String, isSessionSync: Boolean) = Unit
        }, null)
        val holder = adapter.onCreateViewHolder(FrameLayout(host), 0)
        adapter.onBindViewHolder(holder, 0) // an id not stored has no delete icon
        // Rebinding to the stored alice must show the icon again after zed's binding.
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.itemView.find<View>(R.id.view_icon).visibility)
    }

    @Test
    fun aWebPageThatClosesTheLoginClosesTheList() {
        signIn("alice", "alice-pass-1")
        NidLoginManager.startLoginActivityForResult(host, 65537, null)
        val screen = started(host, NidSimpleLoginActivity::class.java)
        // view_join starts another activity for result, and the test answers it directly below.
        screen.find<View>(R.id.view_join).performClick()

        // The started activity's intent is returned with result code 720 and no data; the list
        // must then finish.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, 720, null)
        assertTrue(screen.isFinishing)
    }
}
