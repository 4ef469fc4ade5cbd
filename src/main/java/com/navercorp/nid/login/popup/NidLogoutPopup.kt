/*
 * Shows a confirmation dialog for logging out a Naver ID, with two optional toggles: remove this
 * ID, or remove every ID. The constructor inflates the layout, fills in labels with the effective
 * ID, wires the buttons and decides which toggles are visible. The OK button checks connectivity
 * and then calls doLogout. doLogout reads the toggle flags, notifies the callback, broadcasts
 * start, performs the network logout and account removal on the IO dispatcher, then broadcasts
 * finish and reports the result. The two flags are plain mutable state, read only once doLogout
 * runs.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.databinding.NidLogoutPopupBinding
import com.navercorp.nid.utils.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 네이버 로그아웃을 위한 팝업 화면
 * - 로그아웃 확인 팝업
 */
@Suppress("DEPRECATION")
class NidLogoutPopup : AlertDialog {
    /**
     * Sent to requestLogout and removeAccount, and the source of the broadcast id extras. The
     * visible labels use NidLoginManager.getEffectiveId() instead.
     */
    val naverFullId: String
    val callback: LogoutEventCallback?
    private val activityLazy: Lazy<Activity>

    private val binding: NidLogoutPopupBinding

    private var removeIdChecked = false
    private var removeAllIdChecked = false

    constructor(context: Context, naverFullId: String, callback: LogoutEventCallback?) : super(context, R.style.Theme_AppCompat_Dialog) {
        this.naverFullId = naverFullId
        this.callback = callback
        // The cast is deferred until activityLazy.value is first read, which happens only in the
        // account-removal branches. A non-Activity context therefore fails only at removal time,
        // with ClassCastException.
        this.activityLazy = lazy { context as Activity }

        binding = NidLogoutPopupBinding.inflate(LayoutInflater.from(context))
        setView(binding.root)
        setCanceledOnTouchOutside(false)

        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Html.fromHtml renders markup from the string resource after String.format substitutes
        // the effective ID.
        binding.nidLogoutPopupTitle.text = Html.fromHtml(String.format(NidAppContext.getString(R.string.nloginresource_logoutpopup_confirm_msg_detail_id), NidLoginManager.getEffectiveId()))

        binding.nidLogoutPopupCheckboxMessageRemoveId.text = Html.fromHtml(String.format(NidAppContext.getString(R.string.nloginglobal_logoutpopup_check_delete_id), NidLoginManager.getEffectiveId()))

        binding.nidLogoutPopupButtonClose.setOnClickListener { dismiss() }
        binding.nidLogoutPopupButtonOk.setOnClickListener {
            // When checkConnectivity returns true, doLogout runs at once. Otherwise the lambda
            // calls doLogout only if it receives true.
            if (NetworkState.checkConnectivity(context, true) { isConnectivityChecked ->
                        if (isConnectivityChecked) {
                            doLogout()
                        }
                    }
            ) {
                doLogout()
            }

            // The dialog is dismissed right away whatever the connectivity result. doLogout calls
            // dismiss again at its end.
            dismiss()
        }

        // Starts with the unchecked description because removeIdChecked starts false.
        binding.nidLogoutPopupViewRemoveId.contentDescription = String.format(NidAppContext.getString(R.string.nid_logout_dialog_check_accessibility_unchecked), NidLoginManager.getEffectiveId())
        binding.nidLogoutPopupViewRemoveId.setOnClickListener {
            // Each tap flips the flag, and the icon and accessibility text are both recomputed
            // from it, so the three stay in step.
            removeIdChecked = !removeIdChecked

            binding.nidLogoutPopupImageRemoveId.setImageDrawable(AppCompatResources.getDrawable(context, if (removeIdChecked) R.drawable.logout_icon_check else R.drawable.logout_icon_noncheck))
            binding.nidLogoutPopupViewRemoveId.contentDescription = String.format(NidAppContext.getString(if (removeIdChecked) R.string.nid_logout_dialog_check_accessibility_checked else R.string.nid_logout_dialog_check_accessibility_unchecked), NidLoginManager.getEffectiveId())
        }

        binding.nidLogoutPopupViewRemoveAll.contentDescription = NidAppContext.getString(R.string.nid_logout_dialog_all_id_check_accessibility_unchecked)
        binding.nidLogoutPopupViewRemoveAll.setOnClickListener {
            // Same toggle pattern as the remove-ID row. The description here carries no ID.
            removeAllIdChecked = !removeAllIdChecked

            binding.nidLogoutPopupImageRemoveAll.setImageDrawable(AppCompatResources.getDrawable(context, if (removeAllIdChecked) R.drawable.logout_icon_check else R.drawable.logout_icon_noncheck))
            binding.nidLogoutPopupViewRemoveAll.contentDescription = NidAppContext.getString(if (removeAllIdChecked) R.string.nid_logout_dialog_all_id_check_accessibility_checked else R.string.nid_logout_dialog_all_id_check_accessibility_unchecked)
        }

        // Examples: a shared ID with 1 account shows only the remove-ID row. A shared ID with 3
        // accounts shows both rows. A non-shared ID hides the remove-ID row and shows remove-all
        // for any count.
        val isSharedId = NidAccountManager.isSharedLoginId(NidLoginManager.getEffectiveId())
        binding.nidLogoutPopupViewRemoveId.visibility = if (isSharedId) View.VISIBLE else View.GONE
        binding.nidLogoutPopupViewRemoveAll.visibility = if (try {
                    NidAccountManager.getAccountCount() <= 1 && isSharedId
                } catch (e: Exception) {
                    true
                }) View.GONE else View.VISIBLE
    }

    companion object {
        const val TAG = "NidLogoutPopup"
    }

    /**
     * removeAllIdChecked takes precedence over removeIdChecked. With neither set, only a plain
     * logout runs, with no broadcasts. Its fifth argument is true, while both removal branches
     * pass false.
     */
    private fun doLogout() {
        NidLog.d(TAG, "called doLogout() | isRemoveAllId: $removeAllIdChecked, isRemoveId: $removeIdChecked")

        // A fresh scope is created per call and is not bound to the dialog, so the work continues
        // after dismiss.
        CoroutineScope(Dispatchers.Main).launch {
            if (removeAllIdChecked) {
                callback?.onLogoutStart()

                try {
                    // The start broadcast is limited to this app's package. Any failure is only
                    // logged, so the logout still proceeds.
                    Intent("com.nhn.android.nid.logout.started").apply {
                        putExtra("id", NaverAccount.getEffectiveIdFromFullId(naverFullId))
                        putExtra("fid", NaverAccount.getRidOfNaverEmail(naverFullId))
                        putExtra("cookie", NidLoginManager.getCookie())
                        setPackage(context.packageName)
                        LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(this)
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }

                // The server logout runs first, then every listed account is removed. A null list
                // removes nothing.
                withContext(Dispatchers.IO) {
                    NaverLoginConnection.requestLogout(context, NidCookieManager.getInstance().allNidCookie, naverFullId, true, false, null, null)
                    NidAccountManager.getAccountList()?.forEach { id ->
                        NidAccountManager.removeAccount(activityLazy.value, id, true)
                    }
                }
            } else if (removeIdChecked) {
                callback?.onLogoutStart()

                try {
                    Intent("com.nhn.android.nid.logout.started").apply {
                        putExtra("id", NaverAccount.getEffectiveIdFromFullId(naverFullId))
                        putExtra("fid", NaverAccount.getRidOfNaverEmail(naverFullId))
                        putExtra("cookie", NidLoginManager.getCookie())
                        setPackage(context.packageName)
                        LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(this)
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }

                withContext(Dispatchers.IO) {
                    NaverLoginConnection.requestLogout(context, NidCookieManager.getInstance().allNidCookie, naverFullId, true, false, null, null)
                    // Removes only naverFullId, leaving other accounts in place.
                    NidAccountManager.removeAccount(activityLazy.value, naverFullId, true)
                }
            } else {
                callback?.onLogoutStart()

                withContext(Dispatchers.IO) {
                    NaverLoginConnection.requestLogout(context, NidCookieManager.getInstance().allNidCookie, naverFullId, true, true, null, null)
                }

                // The toast and result are issued only when a callback exists.
                callback?.run {
                    NidAppContext.toast(R.string.nid_logout_message)
                    onLogoutResult(true)
                }

                dismiss()
                // Returning early skips the finished broadcast and the ID-deleted toast, which
                // apply only to removal.
                return@launch
            }

            // Reached only from the two removal branches, after their IO work has completed.
            try {
                Intent("com.nhn.android.nid.logout.finished").apply {
                    setPackage(context.packageName)
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(this)
                }
            } catch (e: Exception) {
                NidLog.w(TAG, e)
            }

            // A removal shows the ID-deleted message instead of the plain logout message.
            callback?.run {
                NidAppContext.toast(R.string.nloginglobal_logout_id_deleted)
                onLogoutResult(true)
            }

            dismiss()
        }
    }
}
