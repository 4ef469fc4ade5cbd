/*
 * Opens the one-time number screen after a sign-in. It checks that the number shows as two groups
 * of four digits, and that the remaining time falls once a second has passed.
 */
package com.navercorp.nid.login.otn

import android.os.Looper
import android.widget.TextView
import com.navercorp.nid.StandIns.await
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.StandInLoginTest
import com.navercorp.nid.login.find
import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The one-time number screen, opened as the row menus open it. */
@RunWith(RobolectricTestRunner::class)
class NidOneTimeNumberActivityTest : StandInLoginTest() {
    /**
     * Takes the first run of digits, so any text around the count is ignored; the !! fails if the
     * view shows no digits.
     */
    private fun seconds(view: TextView) = Regex("[0-9]+").find(view.text)!!.value.toInt()

    @Test
    fun showsANumberAndCountsDown() {
        signIn("alice", "alice-pass-1")
        NLoginGlobalUIManager.startOtnViewActivity(host)
        val screen = started(host, NidOneTimeNumberActivity::class.java)
        val number = screen.find<TextView>(R.id.nid_activity_one_time_number_otn)
        val time = screen.find<TextView>(R.id.nid_activity_one_time_number_time)

        await { number.text.toString().takeIf { it.matches(Regex("[0-9]{4} [0-9]{4}")) } }
        val first = seconds(time)
        assertTrue(first in 1..60)
        // The real sleep and the one-second looper advance together make a full second pass for
        // whatever drives the countdown.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(seconds(time) < first)
    }
}
