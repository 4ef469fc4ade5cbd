package com.navercorp.nid.login.popup

import android.app.Activity
import android.content.DialogInterface
import com.navercorp.nid.progress.NidProgressDialog

/**
 * A progress dialog for callers that are not a NidActivityBase, or that show it from a callback.
 * One dialog at a time.
 */
object NLoginTabletDialog {
    private var progressDialog: NidProgressDialog? = null

    fun showProgressDlg(
        activity: Activity,
        message: String?,
        onCancelListener: DialogInterface.OnCancelListener?,
        isCancelable: Boolean,
    ) {
        hideProgressDlg()
        progressDialog = NidProgressDialog(activity).apply {
            setMessage(message)
            setCancelable(isCancelable)
            setOnCancelListener(onCancelListener)
            show()
        }
    }

    fun hideProgressDlg() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }
}
