package com.navercorp.nid.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import com.navercorp.nid.StandIns.await
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.StandInLoginTest
import com.navercorp.nid.login.find
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.browser.plugin.NidLoginPlugin
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ShadowFileChooserParams
import java.net.URL

/** The in-app browser: opening, its navigation bar, its URL routing, a page's login and files. */
@RunWith(RobolectricTestRunner::class)
class NidWebBrowserActivityTest : StandInLoginTest() {
    private val page = "https://portal.example/help"

    /**
     * Creates, starts and resumes the screen in one step, so its WebView has already loaded the
     * intent's URL when this returns.
     */
    private fun open(intent: Intent): NidWebBrowserActivity = Robolectric.buildActivity(NidWebBrowserActivity::class.java, intent).setup().get()

    private val NidWebBrowserActivity.webView get() = find<WebView>(R.id.webView)

    /** Hands [url] to the page's client as a link the page follows. */
    private fun NidWebBrowserActivity.follow(url: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)

    @Test
    fun opensAUrlFromItsIntentAndFromTheLoginScreens() {
        // Opened directly this way, the page loads exactly as given.
        val direct = open(NidWebBrowserActivity.getIntent(context, page, false))
        assertEquals(page, shadowOf(direct.webView).lastLoadedUrl)

        NLoginGlobalUIManager.startWebviewActivity(host, page, true)
        val started = shadowOf(host).nextStartedActivityForResult
        // The login screens start the browser for a result with request code 2.
        assertEquals(2, started.requestCode)
        val loaded = shadowOf(open(started.intent).webView).lastLoadedUrl
        // the consumer key, the finish address and the locale are added
        assertTrue(loaded, loaded.startsWith("$page?ckey=ckey&rurl=${NidLoginPlugin.ENCODED_FINAL_URL}&url="))
        assertTrue(loaded, loaded.contains("&locale="))
    }

    @Test
    fun theNavigationBarGoesBackForwardReloadsAndCloses() {
        val screen = open(NidWebBrowserActivity.getIntent(context, page, false))
        val web = shadowOf(screen.webView)
        // Two history entries give back and forward somewhere to go, and the shadow moves
        // originalUrl between them.
        web.pushEntryToHistory(page)
        web.pushEntryToHistory("$page/more")

        screen.find<android.view.View>(R.id.back).performClick()
        assertEquals(page, screen.webView.originalUrl)
        screen.find<android.view.View>(R.id.forward).performClick()
        assertEquals("$page/more", screen.webView.originalUrl)
        screen.find<android.view.View>(R.id.refresh).performClick()
        // The shadow counts reloads instead of performing them.
        assertEquals(1, web.reloadInvocations)
        assertFalse(screen.isFinishing)
        screen.find<android.view.View>(R.id.exit).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun pageLinksAreRoutedOutOfTheAppIntoTheViewOrBackWithAResult() {
        val screen = open(NidWebBrowserActivity.getIntent(context, page, false))

        // mailto and tel links are consumed (true) and handed to other apps as SENDTO and DIAL
        // intents.
        assertTrue(screen.follow("mailto:help@portal.example"))
        assertEquals(Intent.ACTION_SENDTO, shadowOf(screen).nextStartedActivity.action)
        assertTrue(screen.follow("tel:0212345678"))
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).nextStartedActivity.action)
        // An ordinary web link is consumed too, but it loads into the same view and the screen
        // stays open.
        assertTrue(screen.follow("$page/next"))
        assertEquals("$page/next", shadowOf(screen.webView).lastLoadedUrl)
        assertFalse(screen.isFinishing)

        // the finish address ends the page
        shadowOf(screen.webView).webViewClient.onPageStarted(screen.webView, NidLoginPlugin.FINAL_URL, null)
        assertTrue(screen.isFinishing)
        // an app link closes the browser with its extras as the result
        val other = open(NidWebBrowserActivity.getIntent(context, page, false))
        // The intent: URL is parsed with its S.page extra, which comes back in the result intent
        // as the string extra page.
        assertTrue(other.follow("intent://open#Intent;scheme=portal;S.page=home;end"))
        assertTrue(other.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(other).resultCode)
        assertEquals("home", shadowOf(other).resultIntent.getStringExtra("page"))
    }

    @Test
    fun loginAndLogoutLinksOfTheLoginHostStartTheLoginScreenOrLogOut() {
        val screen = open(NidWebBrowserActivity.getIntent(context, page, false))
        // A login link of the login host opens the login screen for a result instead of loading
        // the page.
        assertTrue(screen.follow("${LoginDefine.LOGIN_URL}/nidlogin.login?url=${Uri.encode(page)}"))
        val login = shadowOf(screen).nextStartedActivityForResult
        assertEquals(NidLoginActivity::class.java.name, login.intent.component?.className)

        // A session has to exist for the logout link below to end.
        signIn("alice", "alice-pass-1")
        val other = open(NidWebBrowserActivity.getIntent(context, page, false))
        assertTrue(other.follow("${LoginDefine.LOGIN_URL}/nidlogin.logout"))
        await { shadowOf(other.webView).reloadInvocations.takeIf { it == 1 } } // the page reloads once logged out
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun aSecondStepOfALoginEndsOnThePageItLeadsTo() {
        // The login screen encrypts the password under the server's key, so the key is fetched
        // before it submits.
        fetchKey()
        NidLoginManager.startLoginActivityForResult(host, 65537, null)
        val login = started(host, NidLoginActivity::class.java)
        shadowOf(host).nextStartedActivityForResult // the login screen's own start, so the next one is the login's
        login.find<TextView>(R.id.text_id).text = "carol"
        login.find<TextView>(R.id.text_pw).text = "carol-pass-3"
        login.find<TextView>(R.id.button_sign_in).performClick()

        // the login server asks for a second step: its page opens in the browser
        val step = await { shadowOf(login).nextStartedActivityForResult }
        // The second step arrives as a browser start with request code 2, the same code used for
        // login-screen pages.
        assertEquals(2, step.requestCode)
        val browser = open(step.intent)
        val stepPage = shadowOf(browser.webView).lastLoadedUrl
        val confirm = Regex("href=\"([^\"]+)\"").find(URL(stepPage).readText())!!.groupValues[1]
        assertTrue(browser.follow(confirm))

        // The browser finishes from a network callback, so await waits until isFinishing turns
        // true.
        await { browser.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)
        // The result carries IS_LOGIN_SUCCESS, and the session now belongs to carol.
        assertTrue(shadowOf(browser).resultIntent.getBooleanExtra("IS_LOGIN_SUCCESS", false))
        assertEquals("carol", NidLoginManager.getEffectiveId())
    }

    @Test
    @Config(shadows = [ShadowFileChooserParams::class])
    fun aPagesFileChooserGetsThePickedFileBack() {
        val screen = open(NidWebBrowserActivity.getIntent(context, page, false))
        var picked: Array<Uri>? = null
        val callback = ValueCallback<Array<Uri>?> { picked = it }

        // Returning true keeps the callback pending until the activity result comes back.
        assertTrue(shadowOf(screen.webView).webChromeClient.onShowFileChooser(screen.webView, callback, null))
        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val file = Uri.parse("content://media/external/images/1")
        // The picked file arrives as the result's data and reaches the callback as a one-element
        // array.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(file))

        assertArrayEquals(arrayOf(file), picked)
    }
}
