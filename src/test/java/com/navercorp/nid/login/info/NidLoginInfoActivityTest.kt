/*
 * Exercises the login-info screen and the SimpleLoginAdapter rows it shows, with accounts added
 * through the base test's signIn. open signs in bob and then alice, so alice holds the session and
 * both are stored, then starts NidLoginInfoActivity from host. Tests click rows, menu icons, popup
 * items and dialog buttons, then use await for the change in NidLoginManager and
 * NidAccountManager. recycledRow binds one view holder to several ids in turn, as a reused row
 * would be, to check that nothing from an earlier binding stays.
 */
package com.navercorp.nid.login.info

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.StandIns.await
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.StandInLoginTest
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.find
import com.navercorp.nid.login.simple.SimpleLoginAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Login info, opened as the app opens it: the stored accounts, switching, removing. */
@RunWith(RobolectricTestRunner::class)
class NidLoginInfoActivityTest : StandInLoginTest() {
    private fun open(): Activity {
        signIn("bob", "bob-pass-2")
        signIn("alice", "alice-pass-1")
        NidLoginManager.startLoginInfoActivityForResult(host, 65538)
        return started(host, NidLoginInfoActivity::class.java)
    }

    /**
     * Reads each row's text_id in the order rows returns them.
     */
    private fun ids(screen: Activity) = rows(screen).map { it.find<TextView>(R.id.text_id).text.toString() }

    /** Picks [item] of the row's menu, then confirms the removal. */
    private fun removeWithMenu(row: View, item: Int) {
        // Each step clicks inside the window the previous one opened: the row's menu, then the
        // newest popup, then the confirmation dialog.
        row.find<View>(R.id.view_icon).performClick()
        shadowOf(context).latestPopupWindow.contentView.find<View>(item).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive)!!.performClick()
    }

    /** A row of the list as login info joins it, bound in turn to [ids] as a recycled row is; its logins go to [logins]. */
    private fun recycledRow(logins: MutableList<String>, vararg ids: String): View {
        // Only logins are recorded; delete is ignored because these tests only click the row.
        val callback = object : NidSimpleIdCallback {
            override fun login(simpleId: String) { logins += simpleId }
            override fun delete(simpleId: String, isSessionSync: Boolean) = Unit
        }
        val logout = object : LogoutEventCallback {
            override fun onLogoutStart() = Unit
            override fun onLogoutResult(isSuccess: Boolean) = Unit
        }
        // The adapter is built directly over ids rather than from the stored accounts, so an
        // unstored id like zed can be listed.
        val adapter = SimpleLoginAdapter(host, ids.toList(), callback, logout)
        val holder = adapter.onCreateViewHolder(FrameLayout(host), 0)
        // Binding the same holder to every position in order leaves the view holding the last id,
        // over the earlier bindings.
        ids.indices.forEach { adapter.onBindViewHolder(holder, it) }
        return holder.itemView
    }

    @Test
    fun aRowRecycledForAnIdNotStoredDoesNotLogInTheEarlierRowsId() {
        signIn("bob", "bob-pass-2")
        signIn("alice", "alice-pass-1")
        val logins = mutableListOf<String>()
        // This row was bound to bob and then to zed, which is not stored, so clicking it must not
        // log in bob.
        recycledRow(logins, "bob", "zed").performClick()
        assertEquals(emptyList<String>(), logins)
    }

    @Test
    fun aRowRecycledFromAnIdNotStoredShowsItsMenuIcon() {
        signIn("bob", "bob-pass-2")
        signIn("alice", "alice-pass-1")
        // Bound to zed and then to bob; bob is stored, so the icon must be visible after the
        // second binding.
        assertEquals(View.VISIBLE, recycledRow(mutableListOf(), "zed", "bob").find<View>(R.id.view_icon).visibility)
    }

    @Test
    fun listsTheAccountsAndSwitchesToAnother() {
        val screen = open()
        assertEquals(listOf("alice", "bob"), ids(screen)) // the logged-in id first

        // Clicking bob's row asks for confirmation, and its positive button switches the session.
        rows(screen)[1].performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Switching finishes asynchronously, so the effective id is polled until it reads bob.
        await { NidLoginManager.getEffectiveId().takeIf { it == "bob" } }
        assertEquals(listOf("bob", "alice"), ids(screen))
    }

    @Test
    fun removesAStoredIdWithAndWithoutLogout() {
        val screen = open()
        // Read before removal, so the server can be asked afterward whether this session still
        // exists.
        val session = NidCookieManager.getInstance().allNidCookie

        removeWithMenu(rows(screen)[1], R.id.view_delete_id) // bob's menu only removes the account
        await { NidAccountManager.getAccountList().takeIf { it == listOf("alice") } }
        assertTrue(NidLoginManager.isLoggedIn())

        removeWithMenu(rows(screen)[0], R.id.view_delete_id) // alice's removal also logs her out
        // Removing the logged-in id finishes the screen.
        await { screen.takeIf { it.isFinishing } }
        assertEquals(emptyList<String>(), NidAccountManager.getAccountList())
        // Refreshing the session read before removal must now answer NEED_LOGIN.
        val afterward = LoginResult().apply { setResponseData(NaverNidConnection.refreshCookie(context, session, true, "test", null)) }
        assertEquals(LoginResultType.NEED_LOGIN, afterward.mLoginResultInfo.mResultCode)
    }
}
