/*
 * Exercises the simple-login account store under Robolectric. Accounts are stored with a token and
 * a secret, listed in the order first stored, capped at three distinct ids, and removed through an
 * activity. setUp initialises NidAppContext and points the login host at a fixed value before each
 * test. The second test shows that invalidating a token keeps the account listed, and that the
 * confident-id flag counts only stored accounts.
 */
package com.navercorp.nid.account

import android.app.Activity
import android.os.Looper
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.LoginDefine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The simple-login accounts: stored with their tokens, listed, limited to three, removed. */
@RunWith(RobolectricTestRunner::class)
class NidAccountManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        NidAppContext.init(context)
        LoginDefine.LOGIN_URL = "https://nid.portal.example"
    }

    @Test
    fun accountsAreAddedListedLimitedAndRemoved() {
        NidAccountManager.setAccountOnManager(context, "alice", "t1", "s1")
        NidAccountManager.setAccountOnManager(context, "bob", "t2", "s2")
        // With two accounts stored, a third id is still allowed.
        assertTrue(NidAccountManager.isAbleAddingSimpleLoginAccount(context, "carol"))
        NidAccountManager.setAccountOnManager(context, "carol", "t3", "s3")
        // storing again updates the account; the service's mail form is the same id
        NidAccountManager.setAccountOnManager(context, "alice@portal.example", "t1b", "s1b")

        // The mail form added no fourth entry, so the order stays as first stored and alice
        // carries the later token t1b and secret s1b.
        assertEquals(listOf("alice", "bob", "carol"), NidAccountManager.getAccountList())
        assertEquals("t1b", NidAccountManager.getToken("alice"))
        assertEquals("s1b", NidAccountManager.getTokenSecret("alice"))
        // Three accounts is the limit: a new id is refused, but an id already stored is allowed
        // because storing it replaces its own entry.
        assertFalse(NidAccountManager.isAbleAddingSimpleLoginAccount(context, "dave"))
        assertTrue(NidAccountManager.isAbleAddingSimpleLoginAccount(context, "bob"))
        // Only the named id is dropped, and the others keep their order.
        assertEquals(listOf("alice", "carol"), NidAccountManager.getAccountListWithoutTarget("bob"))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The main looper is idled after this call so the removal's queued work runs before the
        // checks.
        NidAccountManager.removeAccount(activity, "bob", true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("alice", "carol"), NidAccountManager.getAccountList())
        assertNull(NidAccountManager.getToken("bob"))
        // With bob gone there is room for a new id again.
        assertTrue(NidAccountManager.isAbleAddingSimpleLoginAccount(context, "dave"))
    }

    @Test
    fun invalidatedTokenAndConfidentIdsStayWithTheirAccount() {
        NidAccountManager.setAccountOnManager(context, "alice", "t1", "s1")
        NidAccountManager.setAccountOnManager(context, "bob", "t2", "s2")
        // Only alice's token is cleared: her account stays listed and bob's token is untouched.
        NidAccountManager.invalidateToken("alice")
        assertNull(NidAccountManager.getToken("alice"))
        assertEquals("t2", NidAccountManager.getToken("bob"))
        assertEquals(listOf("alice", "bob"), NidAccountManager.getAccountList())

        assertFalse(NidAccountManager.hasConfidentId())
        // zed is not a stored account; once bob is cleared below, hasConfidentId turns false
        // despite zed's y, so only stored accounts count.
        NidAccountManager.setHasConfidentId(context, mapOf("alice" to "n", "bob" to "y", "zed" to "y"))
        assertTrue(NidAccountManager.hasConfidentId())
        // Clearing bob leaves alice's n as the only flag among stored accounts.
        NidAccountManager.setHasConfidentId(context, "bob", false, "", true)
        assertFalse(NidAccountManager.hasConfidentId())
    }
}
