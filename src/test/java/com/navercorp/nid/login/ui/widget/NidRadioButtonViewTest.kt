/*
 * Lays a NidRadioButtonView out as the content of a bare activity and taps the centre of its icon,
 * checking that the view's click listener runs once. It then checks that setChecked and
 * setUnChecked drive both isChecked() and the icon's selected state.
 */
package com.navercorp.nid.login.ui.widget

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.login.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A choice of the modal's logout popup, which reads isChecked() to pick logout or delete. */
@RunWith(RobolectricTestRunner::class)
class NidRadioButtonViewTest {
    @Test
    fun tapOnTheIconSelectsTheRowAndCheckedStateShows() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val radio = NidRadioButtonView(activity)
        activity.setContentView(radio)
        // Idles so that layout gives the icon a size and a position before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        var taps = 0
        radio.setOnClickListener { taps++ }

        val icon = radio.findViewById<View>(R.id.icon)!!
        val at = IntArray(2).also { icon.getLocationInWindow(it) }
        val from = IntArray(2).also { radio.getLocationInWindow(it) }
        // The icon's centre in the radio's coordinates is its window position minus the radio's,
        // plus half its size; e.g. an icon at (40,10) of size 24x24 in a radio at (0,0) gives
        // (52,22).
        val x = (at[0] - from[0] + icon.width / 2).toFloat()
        val y = (at[1] - from[1] + icon.height / 2).toFloat()
        val now = SystemClock.uptimeMillis()
        radio.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        radio.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        // A view runs its click through a posted runnable after the up event, so the looper is
        // idled before taps is counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, taps)

        radio.setChecked()
        assertTrue(radio.isChecked() && icon.isSelected)
        radio.setUnChecked()
        assertFalse(radio.isChecked() || icon.isSelected)
    }
}
