package com.navercorp.nid.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.StandIns
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.ext.initialize
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.LoginServer

/**
 * Each test starts the login library as the app's start does, against a fresh stand-in login
 * server, and starts its screens from a host activity as the app does.
 */
abstract class StandInLoginTest {
    protected val context = RuntimeEnvironment.getApplication()
    protected lateinit var server: LoginServer
    protected val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun startLibrary() {
        server = StandIns.loginServer()
        NaverLoginSdk.initialize(context, "land", "ckey", false)
    }

    @After
    fun stopServer() {
        NidCookieManager.getInstance().removeNidCookie()
        server.stop()
    }

    /** A cookie refresh, as the screens make one, brings the stand-in's key for the passwords. */
    protected fun fetchKey() {
        LoginResult().setResponseData(NaverNidConnection.refreshCookie(context, null, true, "test", null))
    }

    /** Signs [id] in and keeps it as a simple-login account, through the screens' callback. */
    protected fun signIn(id: String, password: String): LoginResult {
        fetchKey()
        var result: LoginResult? = null
        NaverLoginConnection.requestGetTokenLogin(context, id, password, "", "", false, true, false, NidLoginEntryPoint("normal"),
            object : NaverLoginConnectionDefaultCallBack(context) {
                override fun onResult(loginType: LoginType?, tryId: String?, loginResult: LoginResult?) {
                    super.onResult(loginType, tryId, loginResult)
                    result = loginResult
                }
            })
        return StandIns.await { result }
    }

    /** The screen [from] started last, which must be a [type], created and shown. */
    protected fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The rows of a list screen, after layout. */
    protected fun rows(activity: Activity): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.find<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}

/** A view of the screen, which must be there. */
fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!
