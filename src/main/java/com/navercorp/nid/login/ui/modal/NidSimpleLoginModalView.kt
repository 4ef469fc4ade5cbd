/*
 * Shows a bottom sheet listing the accounts saved for simple login, where the user can log in with
 * a stored token, log out, delete stored tokens or open an account page in a web browser. When the
 * view is created, it asks the fragment-scoped view model to fetch the account list and then
 * observes that view model's LiveData. A non-empty list fills the recycler view, while an empty
 * list, a finished login or an expired token is reported to the activity-scoped view model.
 * Callbacks from the list rows, the row menu and the confirmation popups call the fragment view
 * model to log in, log out or delete tokens. Both web page paths return through one result
 * launcher.
 */
package com.navercorp.nid.login.ui.modal

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleLoginModalViewBinding
import com.navercorp.nid.login.domain.vo.NidModalViewType
import com.navercorp.nid.login.domain.vo.NidSimpleLoginId
import com.navercorp.nid.login.ui.adapter.NidSimpleLoginRecyclerViewAdapter
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender
import com.navercorp.nid.login.ui.popup.NidLogoutPopup
import com.navercorp.nid.login.ui.popup.NidSimpleDeletePopup
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel
import com.navercorp.nid.login.ui.widget.NidModalHeaderView
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.toast.NidCustomToast

internal class NidSimpleLoginModalView : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "NidSimpleModalView"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! in this class assumes
     * the view currently exists.
     */
    private var binding: NidSimpleLoginModalViewBinding? = null
    /**
     * Scoped to the host activity and shared by all its fragments, so modal switches, success,
     * cancel and expiry are reported through it.
     */
    private val activityViewModel: NidModalViewActivityViewModel by activityViewModels()
    private val simpleLoginViewModel: NidSimpleLoginModalViewModel by viewModels()

    /**
     * Inflated on first use and cached by lazy for the fragment's lifetime, not the view's, so
     * that first use must happen while binding is set.
     */
    private val customToast: NidCustomToast by lazy {
        binding!!.customToast.inflate() as NidCustomToast
    }
    private val broadcastSender: NidBroadcastSender by lazy {
        NidBroadcastSender(requireContext())
    }

    /**
     * Registered in a property initializer so it exists before the fragment is created, as the
     * result API requires; openWebPage and onClickAccount both launch through it.
     */
    private val webBrowserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::handleActivityResult,
        )

    /**
     * Built on first use, when the row menu's logout item is tapped.
     */
    private val logoutPopup: NidLogoutPopup by lazy {
        NidLogoutPopup(requireContext(), object : NidLogoutPopup.Callback {
            override fun onClickLogout() {
                NidNClicks.send("modalsso.popsignout")
                NidNClicks.send("modalsso.logoutpopconfirm")

                simpleLoginViewModel.logout(
                    broadcastSender = broadcastSender,
                )
            }

            override fun onClickDeleteAllId() {
                NidNClicks.send("modalsso.popacclistdel")
                NidNClicks.send("modalsso.logoutpopconfirm")

                // Deletes the stored token of every account known to the account manager; a null
                // list is treated as empty, so nothing is deleted.
                with(NidAccountManager.getAccountList() ?: emptyList<String>()) {
                    forEach { fullId ->
                        simpleLoginViewModel.deleteToken(fullId, DeviceUtil.getUniqueDeviceId(this@NidSimpleLoginModalView.context))
                    }
                }

                // Logout runs only if a session remains after the tokens are deleted.
                if (NidLoginManager.isLoggedIn()) {
                    simpleLoginViewModel.logout(
                        broadcastSender = broadcastSender,
                    )
                }
            }

            override fun onClickDeleteCurrentId() {
                NidNClicks.send("modalsso.popacclistdel")
                NidNClicks.send("modalsso.logoutpopconfirm")

                // With no current full id, this returns before any token is deleted or logout
                // runs.
                val fullId = NidLoginManager.getNaverFullId() ?: return

                simpleLoginViewModel.deleteToken(fullId, DeviceUtil.getUniqueDeviceId(this@NidSimpleLoginModalView.context))

                if (NidLoginManager.isLoggedIn()) {
                    simpleLoginViewModel.logout(
                        broadcastSender = broadcastSender,
                    )
                }
            }

            override fun onClickCancel() {
                NidNClicks.send("modalsso.logoutpopcnl")
            }
        })
    }

    private val loginCallback = object : NidSimpleLoginRecyclerViewAdapter.Callback {
        override fun onLogin(simpleLoginId: NidSimpleLoginId) {
            val context = binding!!.root.context

            // Tapping the account that is already logged in shows a toast and sends no request;
            // e.g. logged in as "a", tapping "a" stops here. A null effective id becomes "", so it
            // matches no real id.
            if (NidLoginManager.isLoggedIn() && simpleLoginId.fullId == NidLoginManager.getEffectiveId().orEmpty()) {
                customToast.show(binding!!.root.context.getString(R.string.nid_smiple_login_modal_view_already_logged_id))
                return
            }

            // The result arrives through the isLoginCompleted, errorMessage, webViewUrl or
            // isExpiredToken observers, not through a return value.
            simpleLoginViewModel.loginByToken(
                simpleLoginId,
                DeviceUtil.getUniqueDeviceId(context),
                DeviceUtil.getLocale(context),
                broadcastSender = broadcastSender,
            )
        }
    }

    private val popupWindowCallback = object : NidSimpleMenuPopupWindow.Callback {

        override fun onClickOTN() {
            NidNClicks.send("modalsso.otncheck")

            // Asks the activity view model to switch the modal to the OTN view.
            activityViewModel.onTransaction(NidModalViewType.OTN)
        }

        override fun onClickLogout() {
            NidNClicks.send("modalsso.signout")

            logoutPopup.show()
        }

        override fun onClickDelete(simpleLoginId: NidSimpleLoginId) {
            NidNClicks.send("modalsso.acclistdel")

            // A new delete popup is built for each tap and is bound to the tapped row's id.
            NidSimpleDeletePopup(requireContext(), object : NidSimpleDeletePopup.Callback {
                override fun onClickDelete() {
                    NidNClicks.send("modalsso.popaccdel")

                    simpleLoginViewModel.deleteToken(simpleLoginId.fullId, DeviceUtil.getUniqueDeviceId(this@NidSimpleLoginModalView.context))

                    // Logout follows only if the deleted row was the logged-in account.
                    if (simpleLoginId.isLoggedIn) {
                        simpleLoginViewModel.logout(
                            broadcastSender = broadcastSender,
                        )
                    }
                }

                override fun onClickCancel() {
                    NidNClicks.send("modalsso.popcnl")
                }
            }).show()
        }

        override fun onClickAccount(simpleLoginId: NidSimpleLoginId) {
            // If the view model judges this row's token invalid against the stored account list,
            // it logs out instead of opening the page.
            if (simpleLoginViewModel.isInvalidateSimpleLoginToken(simpleLoginId, NidAccountManager.getAccountList() ?: emptyList())) {
                simpleLoginViewModel.logout(
                    broadcastSender = broadcastSender,
                )
            } else {
                // The URL template is filled with the locale first, then the device id, so its
                // placeholders must stay in that order.
                val url = String.format(
                    binding!!.root.context.getString(R.string.nid_url_account_info),
                    DeviceUtil.getLocale(this@NidSimpleLoginModalView.context),
                    DeviceUtil.getUniqueDeviceIdAceClient(this@NidSimpleLoginModalView.context),
                )

                webBrowserLauncher.launch(NidWebBrowserActivity.getIntent(requireContext(), url, false))

                // The transition is applied to the activity right after launch, so the browser
                // opens with the configured forward animation.
                if (LoginDefine.IS_TRANSITION_WEBVIEW) {
                    requireActivity().overridePendingTransition(
                        LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                        LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID,
                    )
                }
            }
        }

        override fun onDismiss() {
        }
    }

    /**
     * Result codes other than the two checked here are ignored.
     */
    private fun handleActivityResult(activityResult: ActivityResult) {
        // 720: the login finished in the web browser
        if (activityResult.resultCode == 720) {
            dismissAllowingStateLoss()
            activityViewModel.onSuccess()
        } else if (activityResult.resultCode == NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL) {
            val resultCodeMessage = activityResult.data?.getStringExtra(" RESULT_TEXT")

            // Only a non-null, non-empty message is shown; otherwise the failure is silent.
            if (resultCodeMessage.isNullOrEmpty().not()) {
                customToast.show(resultCodeMessage.toString())
            }
        }
    }

    /**
     * A false value is ignored. On success the modal closes before the activity view model is
     * notified, and an app-level toast is used because this fragment's view is being dismissed.
     */
    private fun onLoginCompleted(isLoginCompleted: Boolean) {
        if (isLoginCompleted) {
            dismissAllowingStateLoss()
            activityViewModel.onSuccess()
            NidAppContext.toast(requireContext().getString(R.string.nid_modal_toast_simple_success_login))
        }
    }

    /**
     * A null URL is ignored. The view model's id and login type are passed on with the page.
     */
    private fun openWebPage(url: String?) {
        url?.let {
            val intent = NidWebBrowserActivity.getIntent(
                requireContext(),
                it,
                true,
                true,
                simpleLoginViewModel.id,
                simpleLoginViewModel.loginType,
            )

            webBrowserLauncher.launch(intent)

            if (LoginDefine.IS_TRANSITION_WEBVIEW) {
                requireActivity().overridePendingTransition(
                    LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID,
                )
            }
        }
    }

    /**
     * Each emission replaces the adapter, so the list is rebuilt rather than diffed.
     */
    private fun showSimpleLoginAccounts(simpleLoginIdList: List<NidSimpleLoginId>) {
        if (simpleLoginIdList.isNotEmpty()) {
            binding!!.recyclerView.adapter = NidSimpleLoginRecyclerViewAdapter(
                simpleLoginIdList,
                loginCallback,
                popupWindowCallback,
            )
            // The spacer shows only for exactly one account; e.g. size 1 gives VISIBLE and size 2
            // gives GONE.
            binding!!.space.visibility = if (simpleLoginIdList.size == 1) View.VISIBLE else View.GONE
        } else {
            // With no saved accounts there is nothing to list, so the modal switches to the LOGIN
            // view.
            activityViewModel.onTransaction(NidModalViewType.LOGIN)
        }
    }

    /**
     * The id, message and auth-only flag are read from the view model when the event fires, so it
     * must set them before posting true.
     */
    private fun onExpiredToken(isExpiredToken: Boolean) {
        if (isExpiredToken) {
            dismissAllowingStateLoss()
            activityViewModel.onExpiredToken(simpleLoginViewModel.id, simpleLoginViewModel.message, simpleLoginViewModel.isAuthOnly)
        }
    }

    /**
     * Null, empty and whitespace-only messages, such as "  ", are not shown.
     */
    private fun showErrorMessage(message: String?) {
        if (message.isNullOrBlank().not()) {
            customToast.show(message.toString())
        }
    }

    /**
     * Observers use the fragment, not its view, as lifecycle owner, and this runs on every
     * onViewCreated.
     */
    private fun observeViewModel() {
        simpleLoginViewModel.simpleLoginIdList.observe(this, ::showSimpleLoginAccounts)
        simpleLoginViewModel.isLoginCompleted.observe(this, ::onLoginCompleted)
        simpleLoginViewModel.webViewUrl.observe(this, ::openWebPage)
        simpleLoginViewModel.errorMessage.observe(this, ::showErrorMessage)
        simpleLoginViewModel.isExpiredToken.observe(this, ::onExpiredToken)
    }

    /**
     * Runs when the dialog is cancelled, for example by back or an outside touch, and reports the
     * cancel to the host.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        NidLog.d(TAG, "called onCancel(dialog)")

        activityViewModel.onCancel()
    }

    /**
     * A configuration change closes the modal and reports a cancel instead of laying the sheet out
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged()")
        NidLog.d(TAG, "onConfigurationChanged() | newConfig : $newConfig")
        dismissAllowingStateLoss()
        activityViewModel.onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "called onCreate()")
        // The style must be set here, before onCreateDialog reads theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Nid_Theme_BottomSheet_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        NidLog.d(TAG, "called onCreateDialog()")

        // theme holds the style set in onCreate.
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet opens fully expanded and skips the collapsed state, so dragging it down hides
        // it.
        dialog.behavior.isFitToContents = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NidLog.d(TAG, "called onCreateView()")

        return NidSimpleLoginModalViewBinding.inflate(inflater, container, false).also {
            this.binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the destroyed view from being held; binding!! after this
        // point throws.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header option leads to adding an account: the LOGIN view if another simple-login
        // account can be added, otherwise a toast about the maximum.
        binding!!.header.setOption(NidModalViewType.SIMPLE, object : NidModalHeaderView.Callback {
            override fun onClickOption(view: View) {
                NidNClicks.send("modalsso.newaccount")

                if (NidAccountManager.isAbleAddingSimpleLoginAccount(requireContext())) {
                    activityViewModel.onTransaction(NidModalViewType.LOGIN)
                } else {
                    customToast.show(binding!!.root.context.getString(R.string.nid_modal_toast_simple_account_max))
                }
            }
        })

        // The fetch is requested before the observers attach; LiveData delivers its latest value
        // to a newly active observer, so a result posted in between is still handled.
        simpleLoginViewModel.fetchSimpleLoginIdList()
        observeViewModel()
    }
}
