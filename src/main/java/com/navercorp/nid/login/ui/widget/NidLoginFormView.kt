/*
 * Reports the fields' state through one shared path. Every text change, and every setCallback,
 * runs updateStatus, which shows each delete button only while its field has text and calls
 * onEnable only when both fields are filled, otherwise onDisable. Focus is a two-step cycle:
 * setDisableFocusMode makes both fields unfocusable, then the first tap on a field makes it
 * focusable again, focuses it and reports it through onFocusable.
 */
package com.navercorp.nid.login.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.databinding.NidLoginFormViewBinding

/**
 * The id and password fields of the login modal. The callback hears whether both fields are
 * filled, and which field a tap gives focus to: the fields take focus only on a tap, so the modal
 * opens without the keyboard.
 */
class NidLoginFormView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = NidLoginFormViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until setCallback, so the status reported during init reaches nobody.
     */
    private var callback: StatusCallback? = null

    init {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // One watcher serves both fields, because the enabled state depends on both texts.
            override fun afterTextChanged(s: Editable?) = updateStatus()
        }
        setUpField(binding.idText, binding.deleteId, watcher)
        setUpField(binding.passwordText, binding.deletePassword, watcher)
        updateStatus()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpField(text: AutoCompleteTextView, delete: View, watcher: TextWatcher) {
        text.addTextChangedListener(watcher)
        delete.setOnClickListener { text.setText("") }
        text.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP && !view.isFocusable) {
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                view.requestFocus()
                callback?.onFocusable(view)
            }
            // Returning false lets the field handle the touch as well, such as placing the cursor.
            false
        }
    }

    private fun updateStatus() {
        binding.deleteId.visibility = if (binding.idText.text.isEmpty()) View.GONE else View.VISIBLE
        binding.deletePassword.visibility = if (binding.passwordText.text.isEmpty()) View.GONE else View.VISIBLE
        // With id "a" and an empty password, the id's delete button shows, the password's stays
        // hidden and the callback gets onDisable.
        if (id().isNotEmpty() && password().isNotEmpty()) callback?.onEnable() else callback?.onDisable()
    }

    fun id(): String = binding.idText.text.toString()

    fun password(): String = binding.passwordText.text.toString()

    fun setId(id: String) {
        binding.idText.setText(id)
    }

    fun removePassword() {
        // The cleared text goes through the watcher, so the callback then hears onDisable.
        binding.passwordText.setText("")
    }

    /**
     * Takes focus away from both fields until the next tap on one of them.
     */
    fun setDisableFocusMode() {
        listOf(binding.idText, binding.passwordText).forEach {
            it.isFocusable = false
            it.isFocusableInTouchMode = false
        }
    }

    fun setCallback(callback: StatusCallback) {
        this.callback = callback
        // Reports the current state at once, so a callback set after text was typed still learns
        // it.
        updateStatus()
    }

    /**
     * The keyboard action of the password field.
     */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        binding.passwordText.setOnEditorActionListener(listener)
    }

    interface StatusCallback {
        fun onEnable()
        fun onDisable()
        fun onFocusable(view: View)
    }
}
