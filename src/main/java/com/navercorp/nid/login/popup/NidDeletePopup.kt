/*
 * Shows a confirmation dialog for account deletion, and it is already visible once the object is
 * constructed because the dialog field calls show() in its initializer. The init block then sizes
 * the window and sets the texts. The negative button logs a cancel event and closes the dialog.
 * The positive button does nothing until a caller attaches a listener through setPositiveListener.
 */
package com.navercorp.nid.login.popup

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidDeletePopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks

class NidDeletePopup(val context: Context) {
    private val binding = NidDeletePopupBinding.inflate(LayoutInflater.from(context))
    /**
     * Declared after binding because the builder needs binding.root, and init runs after both
     * fields, so setupViews works on the dialog that is already shown.
     */
    private val dialog: AlertDialog = AlertDialog.Builder(context).setView(binding.root).show()

    init {
        setupViews()
    }

    private fun setupViews() {
        // The width is 346dp converted to pixels (692 px at density 2.0), and the height wraps the
        // content.
        dialog.window?.setLayout(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                346f,
                context.resources.displayMetrics
            ).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT
        )

        binding.title.text = NidAppContext.getString(R.string.nid_delete_popup_title)
        binding.message.text = NidAppContext.getString(R.string.nid_delete_popup_message)
        binding.positive.text = NidAppContext.getString(R.string.nid_delete_popup_positive)
        binding.negative.text = NidAppContext.getString(R.string.nid_delete_popup_negative)

        binding.negative.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_SIMPLE_ACCOUNT_DELETE_CANCEL)
            dialog.dismiss()
        }
    }

    fun dismiss() = dialog.dismiss()

    /**
     * Logs the accept event before calling the listener but does not dismiss, so the caller must
     * call dismiss(). Calling this again replaces the earlier listener.
     */
    fun setPositiveListener(listener: View.OnClickListener) {
        binding.positive.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_SIMPLE_ACCOUNT_DELETE_ACCEPT)
            listener.onClick(it)
        }
    }

    fun show() = dialog.show()
}
