/*
 * Wraps a NidCustomPopup with a fixed content view and two buttons. The positive button goes to
 * callback.onClickDelete and the negative button to onClickCancel. It keeps no selection state,
 * and the content view is inflated once at construction. show() only displays the popup that was
 * already built.
 */
package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleDeletePopupContentViewBinding
import com.navercorp.nid.popup.NidCustomPopup

internal class NidSimpleDeletePopup(context: Context, callback: Callback) {
    /**
     * The button lambdas capture the constructor's callback directly, and the class keeps no field
     * for it.
     */
    private var popup = NidCustomPopup.Builder(context).apply {
        setPositiveButton(R.string.nid_simple_delete_popup_positive) { view ->
            handleDeleteClick(callback, view)
        }
        setNegativeButton(R.string.nid_simple_delete_popup_negative) { view ->
            handleCancelClick(callback, view)
        }
    }.build().apply {
        setView(NidSimpleDeletePopupContentViewBinding.inflate(LayoutInflater.from(context)).root)
    }

    private fun handleDeleteClick(callback: Callback, view: View) {
        callback.onClickDelete()
    }

    private fun handleCancelClick(callback: Callback, view: View) {
        callback.onClickCancel()
    }

    fun show() {
        popup.show(true)
    }

    interface Callback {
        fun onClickCancel()

        fun onClickDelete()
    }
}
