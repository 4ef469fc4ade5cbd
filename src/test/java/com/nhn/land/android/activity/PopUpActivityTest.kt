/*
 * Drives the launcher activity under Robolectric and checks how links in its web view open
 * PopUpActivity, and what the popup does with the links it is then shown. openPopup feeds a URL to
 * the main web view's client, takes the intent the main activity started for a result and builds
 * the popup from that same intent, so each test starts from the request the app itself made. The
 * first test passes the popup's result back to the main activity through receiveResult. The second
 * signs in through the login activity, then follows the info, search and logout links.
 */
package com.nhn.land.android.activity

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import com.navercorp.nid.StandIns.await
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.StandInLoginTest
import com.navercorp.nid.login.find
import com.navercorp.nid.login.info.NidLoginInfoActivity
import com.navercorp.nid.login.normal.NidLoginActivity
import com.nhn.land.android.MainActivity
import com.nhn.land.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The popup screen, opened from the launcher activity's web view as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class PopUpActivityTest : StandInLoginTest() {
    /**
     * Built lazily, so the activity is set up by whichever step first touches it; mainView and
     * openPopup then share that one instance within a test.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val mainView by lazy { main.get().find<WebView>(R.id.landWebView) }

    /**
     * Asks the view's installed client, through its shadow, whether it takes over the URL: true
     * means the client handled it and the view does not load it, while false lets the view load
     * it.
     */
    private fun WebView.follow(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, url)

    /** The popup the main web view opens for a link to another site, and the request that started it. */
    private fun openPopup(url: String): Pair<Intent, ActivityController<PopUpActivity>> {
        assertTrue(mainView.follow(url))
        // The main activity must have started the popup for a result, and this is the intent it
        // used; it serves below both as the popup's launch intent and as the key for delivering
        // the result.
        val request = shadowOf(main.get()).nextStartedActivityForResult.intent
        return request to Robolectric.buildActivity(PopUpActivity::class.java, request).setup()
    }

    @Test
    fun aPopupLinkOpensThePopupAndAFinalizeUrlWithALandRedirectBringsTheMainViewThere() {
        val (request, controller) = openPopup("https://pay.portal.example/order")
        val popup = controller.get()
        assertEquals("https://pay.portal.example/order", shadowOf(popup.find<WebView>(R.id.popupWebView)).lastLoadedUrl)

        val article = "https://m.land.portal.example/article/1"
        // The finalize URL is not taken over by the client, yet the popup still finishes and
        // carries the decoded url parameter back in its result.
        assertFalse(popup.find<WebView>(R.id.popupWebView).follow("https://nid.portal.example/login/sso/finalize?url=" + Uri.encode(article)))
        assertTrue(popup.isFinishing)
        // Robolectric does not hand results back by itself, so the popup's result code and intent
        // are fed to the main activity for the original request.
        shadowOf(main.get()).receiveResult(request, shadowOf(popup).resultCode, shadowOf(popup).resultIntent)
        assertEquals(article, shadowOf(mainView).lastLoadedUrl)
    }

    @Test
    fun thePopupLogsInShowsLoginInfoOpensSearchAndLogsOut() {
        fetchKey()
        val (_, controller) = openPopup("https://pay.portal.example/")
        val popup = controller.get()
        val page = popup.find<WebView>(R.id.popupWebView)

        assertTrue(page.follow("https://nid.portal.example/nidlogin.login?url=" + Uri.encode("https://pay.portal.example/")))
        val login = started(popup, NidLoginActivity::class.java)
        // The popup is paused while the login activity is in front and resumed after that activity
        // finishes, as a real return would do.
        controller.pause()
        login.find<TextView>(com.navercorp.nid.login.R.id.text_id).text = "alice"
        login.find<TextView>(com.navercorp.nid.login.R.id.text_pw).text = "alice-pass-1"
        login.find<TextView>(com.navercorp.nid.login.R.id.button_sign_in).performClick()
        await { login.takeIf { it.isFinishing } }
        controller.resume()
        // Coming back to the popup after the sign-in reloads its page exactly once.
        assertEquals(1, shadowOf(page).reloadInvocations)

        assertTrue(page.follow("https://nid.portal.example/mobile/user/help/myInfo"))
        // The my-info link opens the login info activity rather than a page.
        assertEquals(NidLoginInfoActivity::class.java.name, shadowOf(popup).nextStartedActivity.component?.className)
        val search = "https://m-srp2.portal.example/search?query=room"
        assertTrue(page.follow(search))
        val nested = shadowOf(popup).nextStartedActivity
        // A search link opens a further PopUpActivity, with the URL passed in the pageUrl extra.
        assertEquals(PopUpActivity::class.java.name to search, nested.component?.className to nested.getStringExtra("pageUrl"))
        // The view loads the logout link itself, and the test then waits until the login manager
        // no longer reports a sign-in.
        assertFalse(page.follow("https://nid.portal.example/nidlogin.logout"))
        await { true.takeUnless { NidLoginManager.isLoggedIn() } }
    }
}
