/*
 * Drives the modal login activity under Robolectric against the login server that
 * StandIns.loginServer() starts, opened with the same intent a caller uses. Each test opens a
 * fresh activity with open() and waits for its sheet fragment with sheet(). It then acts on the
 * sheet's views: submit() fills and taps the id and password form, rows() reads the stored-id
 * list, and first() finds a view by type. setUp readies the app context, the network state and the
 * device id before the server starts. tearDown clears the cookie, stops the server and resets
 * NaverLoginSdk's static social-login settings so they do not carry into the next test.
 */
package com.navercorp.nid.login.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.StandIns
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.domain.vo.NidIDP
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.ui.modal.NidLoginModalView
import com.navercorp.nid.login.ui.modal.NidSimpleLoginModalView
import com.navercorp.nid.toast.NidCustomToast
import com.navercorp.nid.utils.NetworkUtil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import standin.LoginServer

/** The modal login, started as a caller starts it (NidModalViewActivity.getIntent), against the stand-in login server. */
@RunWith(RobolectricTestRunner::class)
class NidModalViewActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * lateinit because each setUp starts a new server; the expired-token test replaces it
     * mid-test, so tearDown stops whichever instance is current.
     */
    private lateinit var server: LoginServer

    @Before
    fun setUp() {
        NidAppContext.init(context)
        NetworkUtil.init(context)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "modal-test-device") // a device has one
        server = StandIns.loginServer()
    }

    @After
    fun tearDown() {
        // Removes the login cookie a test left behind so the next test's open() does not begin
        // with it.
        NidCookieManager.getInstance().removeNidCookie()
        server.stop()
        // These NaverLoginSdk settings are static and outlive a test, so the social test's
        // providers are reset here whether or not it passed.
        NaverLoginSdk.isEnableSocialLogin = false
        NaverLoginSdk.googleIDProvider = null
        NaverLoginSdk.lineIDProvider = null
        NaverLoginSdk.facebookIDProvider = null
    }

    /**
     * setup() runs create, start and resume; each call makes a new instance, so tests reassign
     * their activity variable after a modal has finished.
     */
    private fun open(): NidModalViewActivity =
        Robolectric.buildActivity(NidModalViewActivity::class.java, NidModalViewActivity.getIntent(context)).setup().get()

    /**
     * The block yields null until the fragment in R.id.container is a T with a view; a fragment of
     * the other modal type also casts to null, so the other sheet never satisfies it.
     */
    private inline fun <reified T : Fragment> NidModalViewActivity.sheet(): View = StandIns.await {
        (supportFragmentManager.findFragmentById(R.id.container) as? T)?.view
    }

    /** Types the id and password into the login modal's shown fields and taps its button: the message shown, or null once the modal closed. */
    private fun submit(activity: NidModalViewActivity, id: String, pw: String): String? {
        val sheet = activity.sheet<NidLoginModalView>()
        val (idText, pwText) = listOf(R.id.idText, R.id.passwordText).map { sheet.requireViewById<TextView>(it) }
        // A field of zero height could not be tapped, so this checks that the form is laid out and
        // not merely present.
        assertTrue("the fields can be seen", idText.height > 0 && pwText.height > 0)
        idText.text = id
        pwText.text = pw
        // first() returns the view itself if it is an AppCompatButton, else the nearest one inside
        // it; its click sends the login.
        val button = sheet.requireViewById<View>(R.id.button).first<AppCompatButton>()
        button.performClick()
        val idle = context.getString(R.string.nid_login_modal_view_button_text)
        // The wait ends once the activity finishes or the button shows the idle text from
        // nid_login_modal_view_button_text again.
        StandIns.await { (activity.isFinishing || button.text == idle).takeIf { it } }
        // A finishing activity means the login closed the modal, so null; otherwise the message is
        // read from the first NidCustomToast in the sheet.
        return if (activity.isFinishing) null else sheet.first<NidCustomToast>().text.toString()
    }

    @Test
    fun loginModalSignsInWithIdAndPasswordAndRefusesAnUnlistedId() {
        val activity = open()

        // The first try gets the key-changed message; the retry with the same unlisted id reaches
        // the credential check, and alice's correct password then closes the modal.
        assertEquals("The sign-in key has changed. Please try again.", submit(activity, "mallory", "mallory-pass"))
        assertEquals("The id or the password is wrong.", submit(activity, "mallory", "mallory-pass"))
        assertEquals(null, submit(activity, "alice", "alice-pass-1"))

        // The same result code is checked after every successful login in this file; the login
        // state and the account list then show alice as the only account.
        assertEquals(1001, shadowOf(activity).resultCode)
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("alice", NidLoginManager.getEffectiveId())
        assertEquals(listOf("alice"), NidAccountManager.getAccountList())
    }

    @Test
    fun simpleLoginModalListsStoredIdsLogsInWithOneLogsOutDeletesAndAddsAnother() {
        var activity = open() // no stored id yet: the login modal
        submit(activity, "alice", "alice-pass-1") // brings the stand-in's key
        // With the key brought by the first submit, the second succeeds and stores alice.
        assertEquals(null, submit(activity, "alice", "alice-pass-1"))

        // "add another id" switches to the login modal
        activity = open()
        // With alice stored, the modal opens the simple-login sheet, so
        // sheet<NidSimpleLoginModalView> finds it before the option is clicked.
        activity.sheet<NidSimpleLoginModalView>().requireViewById<View>(R.id.option).performClick()
        assertEquals(null, submit(activity, "bob", "bob-pass-2"))

        // log in with a stored id
        activity = open()
        var sheet = activity.sheet<NidSimpleLoginModalView>()
        // The list's rows may appear only after layout, so rows() is retried until it is
        // non-empty; sorted() makes the check independent of the row order.
        assertEquals(listOf("alice", "bob"), StandIns.await { rows(sheet).ifEmpty { null } }.map { it.idText() }.sorted())
        // Tapping a stored id's row logs in without the form, and the modal finishes with the
        // success result.
        rows(sheet).single { it.idText() == "alice" }.performClick()
        StandIns.await { activity.isFinishing.takeIf { it } }
        assertEquals(1001, shadowOf(activity).resultCode)
        assertEquals("alice", NidLoginManager.getEffectiveId())

        // the logged-in row's menu logs out
        activity = open()
        sheet = activity.sheet<NidSimpleLoginModalView>()
        // The logged-in row's button opens a popup window rather than a dialog, so its logout item
        // is found among the window manager's views; the AlertDialog that follows confirms it.
        rows(sheet).single { it.idText() == "alice" }.requireViewById<View>(R.id.buttonLayout).performClick()
        shownWindows().last().requireViewById<View>(R.id.logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIns.await { NidLoginManager.isLoggedIn().not().takeIf { it } }

        // logged out, a row's button deletes its id
        StandIns.await { rows(sheet).takeIf { it.none { row -> row.requireViewById<View>(R.id.loggedIcon).isShown } } }
            .single { it.idText() == "bob" }.requireViewById<View>(R.id.buttonLayout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deleting leaves one row and the modal open; the account manager confirms that alice is
        // the id kept.
        StandIns.await { rows(sheet).takeIf { it.size == 1 } }
        assertEquals(listOf("alice"), NidAccountManager.getAccountList())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun storedIdWhoseTokenTheServerNoLongerKnowsOpensTheLoginModalWithThatId() {
        var activity = open()
        submit(activity, "alice", "alice-pass-1")
        // The first submit brings the key and the second logs alice in, storing her id.
        assertEquals(null, submit(activity, "alice", "alice-pass-1"))
        // Dropping the cookie and swapping the server leaves alice in the account list with a
        // token the new server never issued.
        NidCookieManager.getInstance().removeNidCookie()
        server.stop()
        server = StandIns.loginServer() // a server that never issued alice's token

        activity = open()
        // The only row is alice's; tapping it tries a token login that the new server refuses.
        StandIns.await { rows(activity.sheet<NidSimpleLoginModalView>()).ifEmpty { null } }.single().performClick()

        // Waits until the login sheet has replaced the simple one and shows its toast; the id
        // field holds the stored id and the modal stays open.
        val sheet = StandIns.await { activity.sheet<NidLoginModalView>().takeIf { it.first<NidCustomToast>().isShown } }
        assertEquals("alice", sheet.requireViewById<TextView>(R.id.idText).text.toString())
        assertEquals("This sign-in has expired. Please sign in again.", sheet.first<NidCustomToast>().text.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun socialButtonOfAHandedInProviderLogsInThroughTheIdpToken() {
        // Turns on social login and hands in a TestProvider for each of the three types; tearDown
        // resets all four settings.
        NaverLoginSdk.isEnableSocialLogin = true
        NaverLoginSdk.googleIDProvider = TestProvider(NidIDPType.GOOGLE, "Google")
        NaverLoginSdk.lineIDProvider = TestProvider(NidIDPType.LINE, "Line")
        NaverLoginSdk.facebookIDProvider = TestProvider(NidIDPType.FACEBOOK, "Facebook")
        val activity = open()
        val sheet = activity.sheet<NidLoginModalView>()

        // R.id.trigger reveals the social-login container, which is checked as shown before a
        // provider button is tapped.
        sheet.requireViewById<View>(R.id.trigger).performClick()
        assertTrue(sheet.requireViewById<View>(R.id.socialLoginContainer).isShown)
        (sheet.requireViewById<ViewGroup>(R.id.googleLogin)).getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("test.idp.GOOGLE", started.intent.action)
        // Delivers the provider flow's result; TestProvider.onActivityResult turns user
        // dave-google-id into SNS_NAME GOOGLE, SNS_ID dave-google-id and SNS_TOKEN
        // token-of-dave-google-id.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("user", "dave-google-id"))

        StandIns.await { activity.isFinishing.takeIf { it } }
        assertEquals(1001, shadowOf(activity).resultCode)
        // The effective id is the account dave, not the social id that was handed in.
        assertEquals("dave", NidLoginManager.getEffectiveId())
    }

    /** A provider as the library's caller hands one in: its flow's result becomes the login's Intent. */
    private class TestProvider(private val type: NidIDPType, private val name: String) : IDProviderAction {
        override fun init() = Unit
        override fun login(activity: AppCompatActivity) = Intent("test.idp.${type.name}")
        /**
         * A null result intent gives null; otherwise the three extras are built from the user
         * extra, e.g. user x yields SNS_TOKEN token-of-x.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Intent? = data?.let {
            Intent().putExtra("SNS_NAME", type.name).putExtra("SNS_ID", it.getStringExtra("user")).putExtra("SNS_TOKEN", "token-of-${it.getStringExtra("user")}")
        }
        /**
         * The same shape drawable serves as both images of the provider's info.
         */
        override fun idpInfo() = NidIDP(type, name, R.drawable.nid_shape_logo, R.drawable.nid_shape_logo)
    }

    /** The list's rows, after a frame has laid them out. */
    private fun rows(sheet: View): List<View> = sheet.first<RecyclerView>().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun View.idText() = requireViewById<TextView>(R.id.idText).text.toString()

    /**
     * Views added to the WindowManager as Robolectric's shadow records them, popup windows
     * included; the test takes the last one as the menu just opened.
     */
    private fun shownWindows(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java)).views

    /**
     * Breadth-first search: each level holds the children of the previous level's ViewGroups,
     * ifEmpty ends the sequence at an empty level, and the first T in that order is returned, the
     * view itself included; it throws NoSuchElementException if there is none.
     */
    private inline fun <reified T : View> View.first(): T = generateSequence(listOf(this)) { level ->
        level.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map { group.getChildAt(it) } }.ifEmpty { null }
    }.flatten().filterIsInstance<T>().first()
}
