/*
 * Shows a modal dialog saying the account limit is reached, with AccountDefine.MAX_ACCOUNT_COUNT
 * filled into the message. The property initializers inflate the binding and then build and show
 * the dialog. Init runs after them to size the window and set the texts and the button, so
 * constructing the object already displays the dialog.
 */
package com.navercorp.nid.login.popup

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.AccountDefine
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleAlertPopupBinding

/**
 * 간편 로그인에서 계정 최대 등록시 출력하는 팝업입니다.
 *
 * @property context 팝업을 출력 할 context
 */
class NidSimpleAlertPopup(val context: Context) {

    private val binding: NidSimpleAlertPopupBinding =
        NidSimpleAlertPopupBinding.inflate(LayoutInflater.from(context))

    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setView(binding.root)
        .show()

    init {
        setupViews()
    }

    private fun setupViews() {
        // 346dp is converted to pixels and truncated, e.g. 692 px at density 2.0; nothing is sized
        // if the dialog has no window.
        dialog.window?.setLayout(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 346.0f, context.resources.displayMetrics).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.message.text = String.format(
            NidAppContext.getString(R.string.nid_simple_max_popup_message),
            AccountDefine.MAX_ACCOUNT_COUNT
        )
        binding.positive.text = NidAppContext.getString(R.string.nid_simple_max_popup_positive)
        binding.positive.setOnClickListener { dismissOnClick(it) }
    }

    private fun dismissOnClick(view: View) {
        dialog.dismiss()
    }

    /**
     * 팝업을 보여 줍니다.
     */
    fun show() {
        // Shows the same dialog instance again, for example after the button dismissed it.
        dialog.show()
    }
}
