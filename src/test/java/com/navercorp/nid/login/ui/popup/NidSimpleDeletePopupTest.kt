/*
 * Shows a NidSimpleDeletePopup in a bare AppCompatActivity, taps its positive and then its
 * negative button on a fresh show each time, and checks the callback order. The recorded list
 * delete, cancel shows that the positive button reports onClickDelete and the negative reports
 * onClickCancel, each exactly once.
 */
package com.navercorp.nid.login.ui.popup

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The modal's delete confirmation (on NidCustomPopup): each button reports once and closes it. */
@RunWith(RobolectricTestRunner::class)
class NidSimpleDeletePopupTest {
    @Test
    fun eachButtonReportsToTheCallbackAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val popup = NidSimpleDeletePopup(activity, object : NidSimpleDeletePopup.Callback {
            override fun onClickCancel() { calls += "cancel" }
            override fun onClickDelete() { calls += "delete" }
        })

        // The popup is shown again on each turn because a tap closes it; getLatestDialog then
        // returns the dialog of that show.
        for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            popup.show()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(button).performClick()
            // Idles the main looper so any work queued by the click runs before isShowing is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("delete", "cancel"), calls)
    }
}
