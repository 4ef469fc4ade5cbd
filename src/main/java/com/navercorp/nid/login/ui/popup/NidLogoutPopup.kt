/*
 * Builds a logout confirmation dialog with two top-level radio choices: plain logout, or opening a
 * delete section that offers deleting the current id or all ids. init fills the texts and click
 * listeners, then resets the choices. show() resets them again before display, so every showing
 * starts with logout selected and delete-current-id preselected. The positive button reports the
 * checked choice to the callback, and the negative button reports cancel. Selection state lives
 * only in the radio views of the binding.
 */
package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.NLoginGlobalString
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidLogoutPopupContentViewBinding
import com.navercorp.nid.login.ui.widget.NidRadioButtonView
import com.navercorp.nid.popup.NidCustomPopup
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidNetworkUtil

internal class NidLogoutPopup(context: Context, callback: Callback) {
    private val binding = NidLogoutPopupContentViewBinding.inflate(LayoutInflater.from(context))
    /**
     * Property initializers run in declaration order, so binding is already inflated when
     * setView(binding.root) runs here.
     */
    private val popup = NidCustomPopup.Builder(context).apply {
        setPositiveButton(R.string.nid_logout_popup_positive) { view ->
            handlePositiveClick(context, this@NidLogoutPopup, callback, view)
        }
        setNegativeButton(R.string.nid_logout_popup_negative) { view ->
            handleCancelClick(callback, view)
        }
    }.build().apply {
        setView(binding.root)
    }

    private fun handlePositiveClick(
        context: Context,
        popup: NidLogoutPopup,
        callback: Callback,
        view: View
    ) {
        // When there is no data connection, a toast is shown and no callback runs.
        if (!NidNetworkUtil.isDataConnected()) {
            val message = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getValue(context)
            NidAppContext.toast(message)
            return
        }

        when {
            // Logout is tested first because deleteCurrentId stays checked even while logout is
            // selected. With openDelete selected, exactly one of the two delete options is
            // checked.
            popup.binding.logout.isChecked() -> callback.onClickLogout()
            popup.binding.deleteCurrentId.isChecked() -> callback.onClickDeleteCurrentId()
            popup.binding.deleteAllId.isChecked() -> callback.onClickDeleteAllId()
        }
    }

    private fun handleCancelClick(callback: Callback, view: View) {
        callback.onClickCancel()
    }

    init {
        binding.apply {
            val context = root.context
            val highlightColorResId = R.color.nid_logout_popup_highlight
            // Keeps only the RGB bits and formats them as six zero-padded hex digits. For example,
            // a color of 0xFF03C75A becomes "#03c75a".
            val highlightColor = String.format("#%06x", ContextCompat.getColor(context, highlightColorResId) and 0xffffff)
            val descriptionResId =
                if (AppUtil.isNaverApp()) R.string.nid_logout_popup_message_naverapp_only else R.string.nid_logout_popup_message
            // The hex color is substituted into the chosen string resource, and Html.fromHtml then
            // renders the resulting markup.
            val description = String.format(context.resources.getString(descriptionResId), highlightColor)

            val descriptionText = Html.fromHtml(description)
            with(this.description) {
                text = descriptionText
            }

            with(this.logout) {
                setText(context.getString(R.string.nid_logout_popup_logout))
                setOnClickListener {
                    selectLogout(this, this@NidLogoutPopup, it)
                }
            }

            with(this.openDelete) {
                setText(context.getString(R.string.nid_logout_popup_delete))
                setOnClickListener {
                    selectOpenDelete(this, this@NidLogoutPopup, it)
                }
            }

            with(this.deleteCurrentId) {
                // A null id becomes "". An id longer than 12 characters keeps its first 12 and
                // gains "...", so a 15-character id is shown as 12 characters plus "...". The same
                // shortened text is highlighted, so the highlight matches what is displayed.
                var fullId = NidLoginManager.getNaverFullId() ?: ""
                val maxLength = 12
                if (fullId.length > maxLength) {
                    fullId = fullId.substring(0, maxLength)
                    fullId += "..."
                }
                setText(
                    String.format(
                        context.resources.getString(R.string.nid_logout_popup_delete_current_id),
                        fullId,
                    )
                )
                setHighlightText(fullId, ContextCompat.getColor(context, highlightColorResId))
                setOnClickListener {
                    selectDeleteCurrentId(this@NidLogoutPopup, it)
                }
            }

            with(this.deleteAllId) {
                setText(context.getString(R.string.nid_logout_popup_delete_all_id))
                setOnClickListener {
                    selectDeleteAllId(this@NidLogoutPopup, it)
                }
            }
        }

        // Sets the initial choices even if show() is never called.
        refreshSelection()
    }

    /**
     * Resets to logout selected with the delete section collapsed, and delete-current-id
     * preselected inside that section.
     */
    private fun refreshSelection() {
        binding.run {
            openDelete.visibility = View.VISIBLE
            deleteView.visibility = View.GONE
            logout.setChecked()
            openDelete.setUnChecked()
            deleteCurrentId.setChecked()
            deleteAllId.setUnChecked()
            // Hide the delete options when the current id has no stored token
            val fullId = NidLoginManager.getNaverFullId()
            // When the current id is null or empty, the delete options stay visible.
            if (!fullId.isNullOrEmpty() && NidAccountManager.getToken(fullId) == null) {
                openDelete.visibility = View.GONE
                deleteView.visibility = View.GONE
            }
        }
    }

    /**
     * Selecting logout collapses the delete section but leaves the delete sub-choice as it was, so
     * reopening the section shows the earlier sub-choice.
     */
    private fun selectLogout(logout: NidRadioButtonView, popup: NidLogoutPopup, view: View) {
        if (!logout.isChecked()) {
            popup.binding.logout.setChecked()
            popup.binding.openDelete.setUnChecked()
            popup.binding.deleteView.visibility = View.GONE
        }
    }

    /**
     * Opening the delete section unchecks logout, so the positive button then reports one of the
     * delete options.
     */
    private fun selectOpenDelete(openDelete: NidRadioButtonView, popup: NidLogoutPopup, view: View) {
        if (!openDelete.isChecked()) {
            popup.binding.logout.setUnChecked()
            popup.binding.openDelete.setChecked()
            popup.binding.deleteView.visibility = View.VISIBLE
        }
    }

    /**
     * The two delete options act as a mutually exclusive pair. Checking one unchecks the other.
     */
    private fun selectDeleteCurrentId(popup: NidLogoutPopup, view: View) {
        if (!popup.binding.deleteCurrentId.isChecked()) {
            popup.binding.deleteCurrentId.setChecked()
            popup.binding.deleteAllId.setUnChecked()
        }
    }

    private fun selectDeleteAllId(popup: NidLogoutPopup, view: View) {
        if (!popup.binding.deleteAllId.isChecked()) {
            popup.binding.deleteCurrentId.setUnChecked()
            popup.binding.deleteAllId.setChecked()
        }
    }

    fun show() {
        // Resets the selection so a choice from an earlier showing does not carry over.
        refreshSelection()

        popup.show(true)
    }

    interface Callback {
        fun onClickCancel()

        fun onClickLogout()

        fun onClickDeleteCurrentId()

        fun onClickDeleteAllId()
    }
}
