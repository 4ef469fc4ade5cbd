package com.navercorp.nid

import android.os.Looper
import com.navercorp.nid.login.LoginDefine
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.LogServer
import standin.LoginServer

/**
 * The stand-in servers the tests run against. The log server is one per Robolectric sandbox, and
 * the log URL points at it before anything logs, since NidNelo builds its repository once: every
 * test that opens a screen or logs touches this object first (loginServer() does).
 */
object StandIns {
    val logServer = LogServer().also { NidCoreFeatureModule.NELO_URL = it.start() }

    /** A fresh stand-in login server, with the login host pointed at it; stop it after the test. */
    fun loginServer(): LoginServer = LoginServer().also { LoginDefine.LOGIN_URL = it.start() }

    /** Runs the main looper until [value] gives one (network calls answer on real threads). */
    fun <T : Any> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            assertTrue("no answer in time", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
