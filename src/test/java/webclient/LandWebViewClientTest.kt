/*
 * Checks LandWebViewClient against a bare activity that implements its listener and records each
 * callback, so the test can read the popups requested, the error flag and the web view reported.
 * The first test covers routing: land pages load in place, login, finance-agreement and foreign
 * links become popups with different PageMode values, and tel links start an ACTION_VIEW activity.
 * It then checks the error view across a failed load and a clean one. The second test covers an
 * intent link that nothing can resolve.
 */
package webclient

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import app.land.web.PageMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main web view's link routing and error view, with a host that records what it is asked. */
@RunWith(RobolectricTestRunner::class)
class LandWebViewClientTest {
    /**
     * Records instead of acting: popups keeps every request in order, error holds the last state
     * set, and created holds the last view reported.
     */
    class Host : Activity(), LandWebViewClient.WebViewClientListener {
        val popups = mutableListOf<Pair<String, PageMode>>()
        var error = false
        var created: WebView? = null
        override fun onWebViewCreated(webView: WebView) { created = webView }
        override fun openPopup(url: String, popupType: PageMode) { popups += url to popupType }
        override fun setErrorState(state: Boolean) { error = state }
        override fun getContext(): Activity = this
    }

    @Test
    fun linksGoToThePageAPopupOrAnotherAppAndAFailedLoadShowsTheErrorView() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val webView = WebView(host)
        val client = LandWebViewClient(host)
        webView.webViewClient = client

        // A land page is not taken over, so the view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.land.portal.example/map"))
        val login = "https://nid.portal.example/nidlogin.login?url=https://m.land.portal.example/"
        val finance = "https://m.land.portal.example/login/agreement/appFinanceMember?a=1"
        val other = "https://pay.portal.example/"
        for (url in listOf(login, finance, other)) assertTrue(client.shouldOverrideUrlLoading(webView, url))
        // The login URL gives LOGIN, the finance agreement page on the land host gives
        // LAND_DOMAIN, and a foreign host gives NORMAL, in the order the links were followed.
        assertEquals(listOf(login to PageMode.LOGIN, finance to PageMode.LAND_DOMAIN, other to PageMode.NORMAL), host.popups)
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0100000000"))
        val call = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, call.action)
        assertEquals("tel:0100000000", call.dataString)

        client.onPageStarted(webView, "https://m.land.portal.example/", null)
        // An error between page start and page finish leaves the error state set once the page
        // finishes; the next clean start-to-finish load clears it.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://m.land.portal.example/")
        client.onPageFinished(webView, "https://m.land.portal.example/")
        assertTrue(host.error)
        // By the time a page has finished, the client has reported the web view to the host.
        assertEquals(webView, host.created)
        client.onPageStarted(webView, "https://m.land.portal.example/", null)
        client.onPageFinished(webView, "https://m.land.portal.example/")
        assertFalse(host.error)
    }

    @Test
    fun anIntentLinkToAnAppThatIsNotInstalledIsDroppedWhenNoMarketAppIsThere() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // With this setting Robolectric throws when an intent that no activity resolves is
        // started, so the test checks that the client still returns true without failing on the
        // missing app or market.
        shadowOf(host.application).checkActivities(true)
        val link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"
        assertTrue(LandWebViewClient(host).shouldOverrideUrlLoading(WebView(host), link))
    }
}
