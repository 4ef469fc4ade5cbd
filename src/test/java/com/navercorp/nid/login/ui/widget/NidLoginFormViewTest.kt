/*
 * Builds a NidLoginFormView in a bare activity and records its StatusCallback calls in enabled and
 * focused. The first test fills and clears the id and password, reading enabled after each step.
 * The second turns on the disable-focus mode and checks that a tap gives the id field focus where
 * requestFocus does not.
 */
package com.navercorp.nid.login.ui.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.login.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The login modal's form: its button is offered only with both fields filled; fields focus on a tap. */
@RunWith(RobolectricTestRunner::class)
class NidLoginFormViewTest {
    /**
     * A new form is made for each test, since JUnit creates a new instance per method; the init
     * block then registers the callback.
     */
    private val form = NidLoginFormView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
    /**
     * Null until the form calls back; the first assertion sees false, so registering the callback
     * alone reports the empty form as disabled.
     */
    private var enabled: Boolean? = null
    private var focused: View? = null

    init {
        form.setCallback(object : NidLoginFormView.StatusCallback {
            override fun onEnable() { enabled = true }
            override fun onDisable() { enabled = false }
            override fun onFocusable(view: View) { focused = view }
        })
    }

    @Test
    fun loginIsOfferedOnlyWithIdAndPassword() {
        assertEquals(false, enabled)
        form.setId("user1")
        assertEquals(false, enabled)
        // Setting the field's text directly, not through a setter, shows that the form follows
        // changes to the field itself.
        form.findViewById<TextView>(R.id.passwordText)!!.text = "secret"
        assertEquals(true, enabled)
        assertEquals("user1" to "secret", form.id() to form.password())

        // The delete icon empties the password and disables the button; removePassword does the
        // same from code.
        form.findViewById<View>(R.id.deletePassword)!!.performClick()
        assertEquals("", form.password())
        assertEquals(false, enabled)
        form.findViewById<TextView>(R.id.passwordText)!!.text = "secret"
        form.removePassword()
        assertEquals(false, enabled)
    }

    @Test
    fun fieldTakesFocusOnlyOnATap() {
        val idText = form.findViewById<TextView>(R.id.idText)!!
        form.setDisableFocusMode()
        // In disable-focus mode, a requestFocus from code is refused.
        assertFalse(idText.requestFocus())

        val now = SystemClock.uptimeMillis()
        // A down then an up at (1,1) makes a tap; the form reports the field through onFocusable
        // and it gains focus.
        idText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertSame(idText, focused)
        assertTrue(idText.isFocused)
    }
}
