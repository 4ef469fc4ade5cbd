/*
 * Wires the row's views once, in init: a text watcher toggles the delete button, and a focus
 * listener marks the layout and icon selected and sends the click code. A PW row also gets a
 * masked input type. The other methods act on the same views: setText and setFocus drive the
 * field, setEnabledGlobalEditView enables or disables the row, and the autofill setters mark the
 * field for the system's autofill service. Init replaces any focus listener already on the field,
 * while its text watcher is added beside any others.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.navercorp.nid.nclicks.NidNClicks

/**
 * Drives one input row of the login screens (its layout, icon, text field and delete button): the
 * delete button shows while there is text and clears it, a password field hides its text, and
 * gaining focus sends [nClicksCode].
 */
class NidEditText(
    private val activity: Activity,
    private val type: Type,
    private val layout: RelativeLayout,
    private val icon: ImageView,
    private val textView: AutoCompleteTextView,
    private val deleteButton: ImageView,
) {
    enum class Type { ID, PW }

    /**
     * Read on every focus gain, so it may be set after construction; while it is null, gaining
     * focus sends nothing.
     */
    var nClicksCode: String? = null

    val text: String?
        get() = textView.text?.toString()

    init {
        if (type == Type.PW) {
            textView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // The watcher reacts only to later changes, so text already in the field when this row is
        // built leaves the button hidden until the next edit.
        deleteButton.visibility = View.GONE
        // Clearing goes through the watcher, which hides the button again.
        deleteButton.setOnClickListener { textView.setText("") }
        textView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                deleteButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        textView.setOnFocusChangeListener { _, hasFocus ->
            layout.isSelected = hasFocus
            icon.isSelected = hasFocus
            if (hasFocus) nClicksCode?.let { NidNClicks.send(it) }
        }
    }

    fun setText(text: String) {
        textView.setText(text)
        // Puts the cursor after the last character: text "abc" leaves it at position 3.
        textView.setSelection(text.length)
    }

    /**
     * Focuses the field and opens the keyboard, or takes the focus away.
     */
    fun setFocus(isFocus: Boolean) {
        if (isFocus) {
            textView.requestFocus()
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT)
        } else {
            textView.clearFocus()
        }
    }

    /**
     * Enables or disables the whole row.
     */
    fun setEnabledGlobalEditView(isEnabled: Boolean) {
        listOf(layout, icon, textView, deleteButton).forEach { it.isEnabled = isEnabled }
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        textView.setOnEditorActionListener(listener)
    }

    fun setEnableAutofill() {
        textView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
        textView.setAutofillHints(if (type == Type.ID) View.AUTOFILL_HINT_USERNAME else View.AUTOFILL_HINT_PASSWORD)
    }

    fun setDisableAutofill() {
        textView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
    }
}
