package com.navercorp.nid.popup

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A dialog with a content view and up to two buttons. A button hands its view to its listener,
 * then closes the popup.
 */
class NidCustomPopup private constructor(private val dialog: AlertDialog) {

    fun setView(view: View) {
        dialog.setView(view)
    }

    /**
     * @param isCancelable whether back and a touch outside close the popup
     */
    fun show(isCancelable: Boolean) {
        dialog.setCancelable(isCancelable)
        dialog.setCanceledOnTouchOutside(isCancelable)
        dialog.show()
    }

    class Builder(private val context: Context) {
        private var positive: Pair<Int, (View) -> Unit>? = null
        private var negative: Pair<Int, (View) -> Unit>? = null

        fun setPositiveButton(@StringRes textId: Int, listener: (View) -> Unit) = apply {
            positive = textId to listener
        }

        fun setNegativeButton(@StringRes textId: Int, listener: (View) -> Unit) = apply {
            negative = textId to listener
        }

        fun build(): NidCustomPopup {
            lateinit var dialog: AlertDialog
            val onClick = { listener: (View) -> Unit ->
                DialogInterface.OnClickListener { _, which -> listener(dialog.getButton(which)) }
            }
            val builder = AlertDialog.Builder(context)
            positive?.let { (textId, listener) -> builder.setPositiveButton(textId, onClick(listener)) }
            negative?.let { (textId, listener) -> builder.setNegativeButton(textId, onClick(listener)) }
            dialog = builder.create()
            return NidCustomPopup(dialog)
        }
    }
}
