/*
 * Gives login screens one progress dialog, created on the first showProgress and kept for the
 * activity's life, plus AlertDialog popups and error messages. The cancelable choice is stored in
 * a field, and onDestroy dismisses the progress dialog.
 */
package com.navercorp.nid.activity

import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.progress.NidProgressDialog

/**
 * Base of the login library's screens: one progress dialog, message popups and error messages.
 */
open class NidActivityBase : AppCompatActivity() {

    private var progressDialog: NidProgressDialog? = null
    private var isCancelableProgress = true

    fun showProgress(@StringRes msgResId: Int, onCancelListener: DialogInterface.OnCancelListener? = null) {
        showProgress(getString(msgResId), onCancelListener)
    }

    fun showProgress(message: String?, onCancelListener: DialogInterface.OnCancelListener? = null) {
        // Reuses the existing dialog, so a second call replaces the message and cancel listener
        // instead of stacking dialogs.
        val dialog = progressDialog ?: NidProgressDialog(this).also { progressDialog = it }
        dialog.setMessage(message)
        dialog.setCancelable(isCancelableProgress)
        // A null listener clears the one set by an earlier call.
        dialog.setOnCancelListener(onCancelListener)
        dialog.show()
    }

    fun hideProgress() {
        // Skips a dialog that was never created or is already hidden.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Whether back closes the progress dialog (and calls its cancel listener); true by default.
     */
    fun setCancelableProgress(isCancelable: Boolean) {
        isCancelableProgress = isCancelable
        // Applies at once to a dialog that already exists; if none exists yet, showProgress reads
        // the stored field when it creates one.
        progressDialog?.setCancelable(isCancelable)
    }

    /**
     * A message with an OK button.
     */
    fun showPopup(@StringRes msgResId: Int) {
        AlertDialog.Builder(this)
            .setMessage(msgResId)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * A message with OK and Cancel; [onDismissListener] is Cancel's.
     */
    fun showPopup(
        @StringRes msgResId: Int,
        onOkClickListener: DialogInterface.OnClickListener?,
        onDismissListener: DialogInterface.OnClickListener?,
    ) {
        // Delegates to the string overload, so the buttons get the platform's OK and Cancel
        // labels.
        showPopup(getString(msgResId), android.R.string.ok, onOkClickListener, android.R.string.cancel, onDismissListener)
    }

    fun showPopup(
        message: String,
        @StringRes positiveResId: Int,
        onPositiveClickListener: DialogInterface.OnClickListener?,
        @StringRes negativeResId: Int,
        onNegativeClickListener: DialogInterface.OnClickListener?,
    ) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(positiveResId, onPositiveClickListener)
            .setNegativeButton(negativeResId, onNegativeClickListener)
            .show()
    }

    /**
     * Shows [title] (if any) over [text]; nothing when both are empty.
     */
    fun showErrorMessage(title: String?, text: String?) {
        // Null and empty both count as missing: title "" with text null shows no dialog.
        if (title.isNullOrEmpty() && text.isNullOrEmpty()) return
        AlertDialog.Builder(this)
            .setTitle(title?.takeIf { it.isNotEmpty() })
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showErrorMessage(errorCode: LoginErrorCode) {
        showErrorMessage(null, errorCode.getValue(this))
    }

    fun showErrorMessage(@StringRes msgResId: Int) {
        showErrorMessage(null, getString(msgResId))
    }

    override fun onDestroy() {
        // Dismisses before super, so the dialog is not left attached to a window that is being
        // destroyed.
        hideProgress()
        super.onDestroy()
    }
}
