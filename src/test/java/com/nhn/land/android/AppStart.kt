/*
 * Runs the app's launcher activity once under Robolectric with native graphics and prints what it
 * shows for a person to read; it asserts nothing. It starts the login server first and prints the
 * login and log URLs. It then prints the main web view's loaded URL, the login state, and each
 * bottom-menu button's description with its drawable's resource name. Last, it draws the window's
 * decor view into a bitmap and writes it as a PNG under target.
 */
package com.nhn.land.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.StandIns
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidLoginManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app here (README): the stand-in servers, the launcher activity under Robolectric, what
 * its screen holds, and a screenshot. Not a test (surefire's default includes leave it out):
 * `mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // Started before the activity is built and stopped only after the screenshot is written.
        val loginServer = StandIns.loginServer()
        println("login server: ${LoginDefine.LOGIN_URL}")
        println("log server: ${NidCoreFeatureModule.NELO_URL}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val webView = activity.findViewById<WebView>(R.id.landWebView)
        println("main web view: ${shadowOf(webView).lastLoadedUrl}")
        println("logged in: ${NidLoginManager.isLoggedIn()}")
        val menu = activity.supportFragmentManager.findFragmentById(R.id.bottomMenuFragment)!!.requireView() as ViewGroup
        // Each child of the bottom menu is cast to ImageButton; createdFromResId names the
        // drawable resource it was loaded from.
        println("bottom menu: " + (0 until menu.childCount).map { menu.getChildAt(it) as ImageButton }.joinToString {
            "${it.contentDescription} [${activity.resources.getResourceEntryName(shadowOf(it.drawable).createdFromResId)}]"
        })

        val screen = activity.window.decorView
        // The bitmap matches the decor view's laid-out size; in NATIVE graphics mode draw()
        // renders real pixels into it.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File("target/app-start.png")
        // The quality value 100 has no effect for PNG, which is lossless.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath} (${screen.width}x${screen.height})")
        loginServer.stop()
    }
}
