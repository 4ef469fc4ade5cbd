/*
 * Tests the launcher MainActivity under Robolectric as a subclass of StandInLoginTest. Each test
 * builds the activity lazily on first use and drives its WebView through Robolectric's shadow. The
 * tests cover page loads and history behind the bottom menu, the web view client's error path, the
 * chrome client's file chooser and geolocation prompt, and the JavaScript bridge. Helpers click
 * views by id and read an ImageButton's drawable resource name, which tells the dimmed arrows from
 * the normal ones.
 */
package com.nhn.land.android

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import app.land.web.JavascriptBridge
import app.land.web.PermissionChecker
import app.land.web.ServerUrls
import com.navercorp.nid.login.StandInLoginTest
import com.navercorp.nid.login.find
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The launcher activity as the app starts: the main web view, its bottom menu and its clients. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : StandInLoginTest() {
    /**
     * Lazy, so the activity is built on first use inside a test, not when the test instance is
     * created.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val webView by lazy { activity.find<WebView>(R.id.landWebView) }
    private val land = ServerUrls.getLandUrl()

    private fun click(id: Int) = activity.find<View>(id).performClick()

    /**
     * The drawable's resource entry name, e.g. navi_btn_prev_dim for the dimmed back arrow at the
     * start.
     */
    private fun arrow(id: Int) = activity.resources.getResourceEntryName(shadowOf(activity.find<ImageButton>(id).drawable).createdFromResId)

    @Test
    fun theStartShowsTheSiteAndTheBottomMenuActsOnIt() {
        val web = shadowOf(webView)
        assertEquals(land, web.lastLoadedUrl)
        assertEquals("navi_btn_prev_dim", arrow(R.id.goBackBtn))

        // a link within the site loads in place; its finished load lights the back arrow
        val map = "$land/map"
        // Has the shadow call the client's page callbacks on loads, and fills the history with
        // land and then map, so loading map gives a page that can go back; the arrow changes once
        // that load finishes.
        web.performSuccessfulPageLoadClientCallbacks()
        web.pushEntryToHistory(land)
        web.pushEntryToHistory(map)
        webView.loadUrl(map)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("navi_btn_prev_nor", arrow(R.id.goBackBtn))

        // Back and then forward move between the two history entries, swapping which arrow is
        // dimmed each time.
        click(R.id.goBackBtn)
        assertEquals(land, webView.url)
        assertEquals("navi_btn_prev_dim" to "navi_btn_next_nor", arrow(R.id.goBackBtn) to arrow(R.id.goForwardBtn))
        click(R.id.goForwardBtn)
        assertEquals(map, webView.url)
        assertEquals("navi_btn_prev_nor" to "navi_btn_next_dim", arrow(R.id.goBackBtn) to arrow(R.id.goForwardBtn))
        click(R.id.refreshBtn)
        assertEquals(1, web.reloadInvocations)
        click(R.id.extraBtn)
        // The extra button shares the current page as a chooser wrapping an intent whose
        // EXTRA_TEXT is map.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(map, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        activity.onBackPressed() // the key, too, goes back in the web view
        assertEquals(land, webView.url)
        // Home loads the site's start URL, so it is the last loaded URL again.
        click(R.id.goHomeBtn)
        assertEquals(land, web.lastLoadedUrl)
    }

    @Test
    fun aFailedLoadShowsTheErrorView() {
        // Calls the activity's client directly, as a failed host lookup for the site would.
        shadowOf(webView).webViewClient.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", land)
        assertEquals(View.VISIBLE, activity.find<View>(R.id.errorLayout).visibility)
        assertEquals(View.GONE, webView.visibility)
    }

    /**
     * A FileChooserParams with the given mode, any type and no capture; createIntent gives a
     * GET_CONTENT intent.
     */
    private fun chooser(mode: Int) = object : FileChooserParams() {
        override fun getMode() = mode
        override fun getAcceptTypes() = arrayOf("*/*")
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    @Test
    fun aPagesFileChooserReturnsThePickedFilesOrThePhoto() {
        val chrome = shadowOf(webView).webChromeClient
        val answers = mutableListOf<Array<Uri>?>()
        val page = ValueCallback<Array<Uri>?> { answers += it }

        // In multiple mode the picked files arrive as ClipData items, and the page gets both URIs,
        // in order, in one answer.
        chrome.onShowFileChooser(webView, page, chooser(FileChooserParams.MODE_OPEN_MULTIPLE))
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        val files = arrayOf(Uri.parse("content://media/1"), Uri.parse("content://media/2"))
        val picked = Intent().apply { clipData = ClipData.newRawUri("", files[0]).apply { addItem(ClipData.Item(files[1])) } }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked)
        assertArrayEquals(files, answers.single())

        // a single pick also offers the camera, whose photo comes back as its file
        chrome.onShowFileChooser(webView, page, chooser(FileChooserParams.MODE_OPEN))
        val shoot = shadowOf(activity).nextStartedActivityForResult.intent
        // A single pick wraps exactly one initial intent, the camera, whose EXTRA_OUTPUT URI's
        // last segment names a file in the app's Pictures directory.
        val camera = shoot.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val photo = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!)
        photo.writeBytes(byteArrayOf(1)) // as the camera does
        // A camera result carries no data, yet the page is answered with the URI of the file
        // written at the EXTRA_OUTPUT path.
        shadowOf(activity).receiveResult(shoot, Activity.RESULT_OK, null)
        assertArrayEquals(arrayOf(Uri.fromFile(photo)), answers.last())
    }

    @Test
    fun aChooserThatReturnsNoFileAnswersThePageWithNone() {
        val answers = mutableListOf<Array<Uri>?>()
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, { answers += it }, chooser(FileChooserParams.MODE_OPEN_MULTIPLE))
        // A result with no data in multiple mode answers the page once, with null.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(null), answers)
    }

    @Test
    fun theLocationPromptAsksForPermissionThenShowsTheAgreementOnce() {
        val chrome = shadowOf(webView).webChromeClient
        val answers = mutableListOf<Boolean>()
        val page = GeolocationPermissions.Callback { _, allow, _ -> answers += allow }

        chrome.onGeolocationPermissionsShowPrompt(land, page)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(PermissionChecker.LOCATION_REQUEST_CODE, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions)
        // On denial a toast is shown, no agreement dialog appears and the page is not answered, so
        // no false is recorded.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("위치 정보를 사용하실 수 없습니다.", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        chrome.onGeolocationPermissionsShowPrompt(land, page)
        // With the permission granted, the prompt shows an agreement dialog; its positive button
        // answers true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // reset clears the latest dialog, so the third prompt is seen to show none and answers
        // true at once.
        ShadowAlertDialog.reset()
        chrome.onGeolocationPermissionsShowPrompt(land, page)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf(true, true), answers)
    }

    @Test
    fun theJavaScriptBridgeAnswersItsThreeCalls() {
        // The bridge is registered under the name Android; its three values are the OS release,
        // the SDK level as a string and the app version.
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as JavascriptBridge
        assertEquals(Build.VERSION.RELEASE, bridge.androidRelease)
        assertEquals(Build.VERSION.SDK_INT.toString(), bridge.androidVersion)
        assertEquals("1.0", bridge.appVersion)
    }
}
