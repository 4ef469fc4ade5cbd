/*
 * Shows the simple-login accounts stored on the device, with the effective ID first, and lets the
 * user switch to, delete, add or join an account. onCreate inflates the binding, asks the server
 * to check the confident status of every stored ID and wires the buttons in initView. updateView
 * rebuilds the list on every onResume and when the confident check answers. Tapping a row goes
 * through simpleIdCallback: switching confirms with a popup and then runs tryAddSharedAccount,
 * whose token login is handled by loginCallback; deleting removes the account through
 * NidAccountManager and, when forced, also requests a logout. runLoginActivity decides whether a
 * logged-out updateView closes the screen or opens the login activity.
 */
package com.navercorp.nid.login.info

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallback
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.databinding.NidActivityLoginInfoBinding
import com.navercorp.nid.login.popup.NidDeletePopup
import com.navercorp.nid.login.popup.NidSimpleAlertPopup
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.login.simple.SimpleLoginAdapter
import com.navercorp.nid.login.simple.SimpleLoginItemDecoration
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Progress dialogs are shown when a request starts and are hidden on its result or exception, and
 * also on pause and destroy.
 */
internal class NidLoginInfoActivity : NidActivityBase() {
    private lateinit var binding: NidActivityLoginInfoBinding
    /**
     * True only when the activity was started while logged out with the INTENT_RUN_LOGIN_ACTIVITY
     * extra set. updateView clears it after opening the login activity once, so a later logged-out
     * updateView finishes the screen instead.
     */
    private var runLoginActivity = false

    /**
     * Given to SimpleLoginAdapter. Any logout result, success or failure, hides the progress and
     * closes this screen.
     */
    private val logoutCallback: LogoutEventCallback =
        object : LogoutEventCallback {
            override fun onLogoutStart() {
                NidLog.d(TAG, "called onLogoutStart")
                showProgress(R.string.nloginglobal_signin_logging_out)
            }

            override fun onLogoutResult(isSuccess: Boolean) {
                hideProgress()
                finish()
            }
        }

    /**
     * Handles token logins started by tryAddSharedAccount. The base class receives this activity.
     */
    private val loginCallback: NaverLoginConnectionDefaultCallBack =
        object : NaverLoginConnectionDefaultCallBack(this) {
            override fun onRequestStart(
                loginType: LoginType?,
                id: String?,
            ) {
                super.onRequestStart(loginType, id)
                showProgress(R.string.nloginglobal_signin_signing_in)
            }

            override fun onResult(
                loginType: LoginType?,
                id: String?,
                result: LoginResult?,
            ) {
                var loginType = loginType
                // A result without a full ID turns the type into XID before the base class sees
                // it. The branches below use the rewritten type, so a failed TOKEN login without a
                // full ID skips the TOKEN branch.
                if (result?.mAccountInfo?.mNaverFullId == null) {
                    loginType = LoginType.XID
                }
                super.onResult(loginType, id, result)
                hideProgress()

                // On a null result only the progress is hidden; the list is not refreshed and no
                // toast is shown.
                if (result == null) {
                    return
                }

                // The COMMON_LOGIN result code is set even when a branch below opens another
                // screen.
                if (result.isLoginSuccess) {
                    setResult(NidActivityResultCode.COMMON_LOGIN)
                }

                val loginResultInfo = result.mLoginResultInfo
                // Branches are checked in order: a requested web view first, then a failed TOKEN
                // login, then plain success or failure, then simple-login types. Anything left
                // shows the upgrade-failed message.
                if (loginResultInfo.mInAppViewUrl != null && loginResultInfo.isNeedShowWebView) {
                    NLoginGlobalUIManager.startWebviewActivity(
                        this@NidLoginInfoActivity,
                        result.mLoginResultInfo.mInAppViewUrl,
                        true,
                        true,
                        id,
                        loginType,
                    )
                } else if (!result.isLoginSuccess &&
                    LoginType.TOKEN == loginType
                ) {
                    var title = loginResultInfo.mResultTitle
                    var message = loginResultInfo.mResultText
                    // When the server sends no text, the localized text of the error code is used
                    // instead.
                    if (message.isNullOrEmpty()) {
                        message = result.mLoginResultInfo.mErrorMsgCode.getValue(this@NidLoginInfoActivity)
                    }
                    // A user cancel only shows an alert. Other token failures reopen the normal
                    // sign-in screen with the ID, title and message. loginType is TOKEN on this
                    // path, so the `!!` cannot fail here, and the last flag is the negation of
                    // isSaveResult.
                    if (result.mLoginResultInfo.mErrorMsgCode === LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR) {
                        showErrorMessage(title, message)
                    } else {
                        NLoginGlobalUIManager.startNormalSignInActivity(
                            this@NidLoginInfoActivity,
                            true,
                            id,
                            title,
                            message,
                            true,
                            !loginType!!.isSaveResult,
                        )
                    }
                } else if (result.isLoginSuccess || result.isLoginFail) {
                    // A failure shows the server's title and text as an alert. A success shows
                    // nothing here, because its toast comes below.
                    if (result.isLoginFail) {
                        showErrorMessage(
                            loginResultInfo.mResultTitle,
                            loginResultInfo.mResultText,
                        )
                    } else if (!result.isLoginSuccess && !result.isLoginFail) {
                        val errorMessageCode: LoginErrorCode = result.mLoginResultInfo.mErrorMsgCode
                        showErrorMessage(errorMessageCode)
                    }
                } else if (loginType != null && loginType.isSimpleLogin) {
                    NLoginGlobalUIManager.startNormalSignInActivity(
                        this@NidLoginInfoActivity,
                        true,
                        id,
                        loginResultInfo.mResultTitle,
                        loginResultInfo.mResultText,
                        true,
                        !loginType.isSaveResult,
                    )
                } else {
                    NidLog.d(TAG, "result:$result")
                    NidLog.d(
                        TAG,
                        "err:" + result.mLoginResultInfo.mErrorMsgCode,
                    )

                    showErrorMessage(R.string.nloginglobal_signin_upgrade_to_simple_id_failed)
                }
                // The list is refreshed after every non-null result, so the first row follows the
                // effective ID left by the attempt.
                updateView()

                if (result.isLoginSuccess) {
                    // The change-ID string is formatted with the effective ID read after the
                    // login; for example, switching to "b" toasts a message containing "b".
                    val message =
                        String.format(
                            NidAppContext.getString(R.string.nid_simple_login_change_login_id),
                            NidLoginManager.getEffectiveId(),
                        )
                    NidAppContext.toast(message)

                    // The global success handler runs only when it is set and reports readyStatus.
                    if (NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess != null &&
                        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.readyStatus
                    ) {
                        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.run(this@NidLoginInfoActivity)
                    }
                }
            }

            // An exception only hides the progress; the list is not refreshed.
            override fun onExceptionOccured(e: Exception?) {
                super.onExceptionOccured(e)
                hideProgress()
            }
        }

    /**
     * Given to SimpleLoginAdapter, so a row's switch and delete actions land here.
     */
    private val simpleIdCallback: NidSimpleIdCallback =
        object : NidSimpleIdCallback {
            override fun login(id: String) {
                // The switch starts only from the popup's OK button; dismissing the popup does
                // nothing.
                activity.showPopup(
                    R.string.nloginglobal_simple_change_id_str_desc,
                    onOkClickListener = { _, _ -> addAccount(activity, id) },
                    onDismissListener = null,
                )
            }

            override fun delete(
                id: String,
                isForce: Boolean,
            ) {
                // The popup is passed into deleteAccount so that it can be dismissed there once
                // the user confirms.
                val popup = NidDeletePopup(activity)
                popup.setPositiveListener { v ->
                    deleteAccount(
                        popup = popup,
                        activity = activity,
                        isForce = isForce,
                        id = id,
                        v = v,
                    )
                }
                popup.show()
            }

            // Lets the helpers below reach the outer activity from inside the anonymous object.
            private val activity: NidLoginInfoActivity
                get() = this@NidLoginInfoActivity

            private fun addAccount(
                activity: NidLoginInfoActivity,
                id: String,
            ) {
                activity.tryAddSharedAccount(
                    loginId = id,
                    callback = activity.loginCallback,
                )
            }

            @Suppress("UNUSED_PARAMETER")
            private fun deleteAccount(
                popup: NidDeletePopup,
                activity: NidLoginInfoActivity,
                isForce: Boolean,
                id: String,
                v: View,
            ) {
                // Starts on Main so the popup and progress are handled on the UI thread; only the
                // account removal itself moves to IO further down.
                CoroutineScope(Dispatchers.Main).launch {
                    popup.dismiss()
                    activity.showProgress(R.string.nloginglobal_deleting_token)

                    // This local callback hides the field of the same name and is used only for
                    // forced deletes. It refreshes the list whether the logout request ends in a
                    // result or an exception.
                    val logoutCallback =
                        object : NaverLoginConnectionCallBack() {
                            override fun onResult(
                                loginType: LoginType?,
                                id: String?,
                                result: LoginResult?,
                            ) {
                                super.onResult(loginType, id, result)
                                activity.updateView()
                            }

                            override fun onExceptionOccured(e: Exception?) {
                                super.onExceptionOccured(e)
                                activity.updateView()
                            }
                        }

                    // An exception thrown while reading the future leaves result false, so it
                    // counts as a failed removal; only Exceptions are logged. Both outcomes then
                    // continue on the main thread.
                    val removeAccountCallback =
                        AccountManagerCallback<Boolean> { future ->
                            var result = false
                            try {
                                result = future.result
                            } catch (t: Throwable) {
                                if (t is Exception) {
                                    NidLog.w(TAG, t)
                                }
                            }

                            // Moves to Main so the progress, toast and list updates run on the UI
                            // thread, whichever thread delivers the callback.
                            CoroutineScope(Dispatchers.Main).launch {
                                activity.hideProgress()
                                if (!result) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                                }

                                // A forced delete requests a logout for the ID with all NID
                                // cookies even when the removal failed, and logoutCallback
                                // refreshes the list afterwards. A non-forced delete refreshes
                                // right away.
                                if (isForce) {
                                    NaverLoginConnection.requestLogout(
                                        activity,
                                        NidCookieManager.getInstance().allNidCookie,
                                        id,
                                        false,
                                        true,
                                        logoutCallback,
                                        null,
                                    )
                                } else {
                                    activity.updateView()
                                }
                            }
                        }
                    // Reads KEY_BOOLEAN_RESULT from the returned bundle. A bundle without that
                    // key, or an exception, counts as a failed removal.
                    val removeAccountAndRetrieveResultCallback =
                        AccountManagerCallback<Bundle> { future ->
                            var result = false
                            try {
                                val bundle = future.result
                                if (bundle.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
                                    result = bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
                                }
                            } catch (t: Throwable) {
                                if (t is Exception) {
                                    NidLog.w(TAG, t)
                                }
                            }

                            CoroutineScope(Dispatchers.Main).launch {
                                activity.hideProgress()
                                if (!result) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                                }

                                if (isForce) {
                                    NaverLoginConnection.requestLogout(
                                        activity,
                                        NidCookieManager.getInstance().allNidCookie,
                                        id,
                                        false,
                                        true,
                                        logoutCallback,
                                        null,
                                    )
                                } else {
                                    activity.updateView()
                                }
                            }
                        }

                    // Below LOLLIPOP_MR1 only the Boolean callback is passed; from that version
                    // on, the Bundle callback is passed as well, and NidAccountManager decides
                    // which one is called.
                    withContext(Dispatchers.IO) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                            NidAccountManager.removeAccount(
                                activity,
                                id,
                                true,
                                removeAccountCallback,
                                null,
                                null,
                            )
                        } else {
                            NidAccountManager.removeAccount(
                                activity,
                                id,
                                true,
                                removeAccountCallback,
                                removeAccountAndRetrieveResultCallback,
                                null,
                            )
                        }
                    }
                }
            }
        }

    /**
     * Sends the back click code and then closes the screen; the view is not used.
     */
    private fun onBackClicked(
        activity: NidLoginInfoActivity,
        v: View,
    ) {
        NidNClicks.send(NClickCode.SSO_GO_BACK)
        activity.finish()
    }

    /**
     * Called with the result of the connectivity check in tryAddSharedAccount. When connected, it
     * calls tryAddSharedAccount again, which checks the network again before sending; when not
     * connected, nothing happens.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onNetworkChecked(
        activity: NidLoginInfoActivity,
        loginId: String,
        callback: NaverLoginConnectionDefaultCallBack,
        isConnected: Boolean,
    ) {
        if (isConnected) {
            activity.tryAddSharedAccount(
                loginId = loginId,
                callback = callback,
            )
        }
    }

    /**
     * Opens an empty normal sign-in screen only when NidAccountManager allows another simple-login
     * account; otherwise it shows an alert popup instead.
     */
    private fun onNewAccountClicked(
        activity: NidLoginInfoActivity,
        v: View,
    ) {
        NidNClicks.send(NClickCode.SSO_NEW_ACCOUNT)
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(activity)) {
            NLoginGlobalUIManager.startNormalSignInActivity(
                activity,
                true,
                null,
                null,
                null,
                false,
                false,
            )
        } else {
            val popup = NidSimpleAlertPopup(activity)
            popup.show()
        }
    }

    private fun onJoinClicked(
        activity: NidLoginInfoActivity,
        v: View,
    ) {
        NidNClicks.send(NClickCode.SSO_JOIN)
        NLoginGlobalUIManager.startJoinWebviewActivity(activity)
    }

    /**
     * Must run after the binding is set in onCreate, because every line here reads from it.
     */
    private fun initView() {
        binding.buttonBack.setOnClickListener { v -> onBackClicked(this, v) }

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.addItemDecoration(SimpleLoginItemDecoration())
        binding.viewAdd.setOnClickListener { v -> onNewAccountClicked(this, v) }
        binding.viewJoin.setOnClickListener { v -> onJoinClicked(this, v) }

        // The footer is hidden when AppUtil.isNaverApp reports true for this context.
        if (AppUtil.isNaverApp(this)) {
            binding.viewFooter.visibility = View.GONE
        }
    }

    private fun tryAddSharedAccount(
        loginId: String,
        callback: NaverLoginConnectionDefaultCallBack,
    ) {
        // The request below is sent only when checkConnectivity returns true. Its lambda leads to
        // onNetworkChecked, which calls this method again after a connected result.
        val isRequested =
            NetworkState.checkConnectivity(this, true) { isConnected ->
                onNetworkChecked(
                    activity = this,
                    loginId = loginId,
                    callback = callback,
                    isConnected = isConnected,
                )
            }
        if (isRequested) {
            try {
                // The token and token secret for the ID are read from NidAccountManager, and the
                // result goes to the given callback, normally loginCallback.
                NaverLoginConnection.requestLoginByToken(
                    context = this,
                    id = loginId,
                    token = NidAccountManager.getToken(loginId),
                    tokenSecret = NidAccountManager.getTokenSecret(loginId),
                    isAttachTokenInfo = false,
                    entryPoint = NidLoginEntryPoint("login_info"),
                    callback = callback,
                    performerProvider = null,
                )
            } catch (t: Throwable) {
                // Only a SecurityException gets a log entry and a toast naming the authenticator
                // app; other throwables end here without a message.
                if (t is SecurityException) {
                    NidLog.w(TAG, t)
                    CoroutineScope(Dispatchers.Main).launch {
                        val message =
                            String.format(
                                NidAppContext.getString(R.string.nid_simple_id_security_exception),
                                NidAccountManager.getAuthenticatorAppName(this@NidLoginInfoActivity),
                            )
                        NidAppContext.toast(message)
                    }
                }
            }
        }
    }

    /**
     * 간편 로그인 정보 업데이트
     */
    fun updateView() {
        // Rebuilds the whole account list. It is called from onResume, after the confident check,
        // after login results and after deletes.
        NidLog.d(TAG, "called updateView()")
        NidLog.d(TAG, "updateView() | isLoggedIn : " + NidLoginManager.isLoggedIn())
        NidLog.d(TAG, "updateView() | isLoginActivityRun : " + runLoginActivity)
        // When logged out without the extra, the screen closes. With the extra, the login activity
        // opens once and the list below is still built.
        if (!NidLoginManager.isLoggedIn()) {
            if (!runLoginActivity) {
                finish()
                return
            } else {
                NidLoginManager.startLoginActivityFullSpec(
                    this,
                    100,
                    Activity.RESULT_OK,
                    true,
                    true,
                    true,
                    false,
                    "login_info",
                )
                runLoginActivity = false
            }
        }

        // The effective ID comes first, followed by the IDs returned for it in that order. For
        // example, effective ID "b" with a returned list ["a","c"] gives ["b","a","c"]. A null
        // effective ID or a null returned list adds nothing.
        val list: MutableList<String> = mutableListOf()
        val effectiveId: String? = NidLoginManager.getEffectiveId()
        if (effectiveId != null) {
            list.add(effectiveId)
        }
        NidAccountManager.getAccountListWithoutTarget(effectiveId)?.forEach { item ->
            list.add(item)
        }

        // Each call creates a new adapter that replaces the previous one, so the rows always match
        // the list just built.
        val adapter =
            SimpleLoginAdapter(
                activity = this,
                idList = list,
                simpleIdCallback = simpleIdCallback,
                logoutCallback = logoutCallback,
            )

        binding.recyclerView.setAdapter(adapter)

        // The confident-ID info row is shown only while NidAccountManager reports a confident ID.
        binding.viewConfidentIdInfo.visibility =
            if (NidAccountManager.hasConfidentId()) View.VISIBLE else View.GONE
    }

    /**
     * The list itself is refreshed by onResume after returning from another screen; these branches
     * only add a toast or close the screen.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            NidActivityRequestCode.SIGN_IN -> {
                if (resultCode == NidActivityResultCode.COMMON_LOGIN) {
                    val message =
                        String.format(
                            NidAppContext.getString(R.string.nid_simple_login_change_login_id),
                            NidLoginManager.getEffectiveId(),
                        )
                    NidAppContext.toast(message)
                }
            }

            // Closes this screen only when that request returns RESULT_OK.
            3 -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = NidActivityLoginInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read only when logged out; when logged in, runLoginActivity stays false.
        if (!NidLoginManager.isLoggedIn()) {
            runLoginActivity = intent.getBooleanExtra(INTENT_RUN_LOGIN_ACTIVITY, false)
        }

        // Every stored account ID is sent to the server, and the list is rebuilt when the response
        // arrives.
        val callback =
            object : CheckConfidentIdCallback(this) {
                override fun onResult(result: ResponseData) {
                    super.onResult(result)
                    updateView()
                }
            }
        NaverNidConnection().requestCheckConfidentId(
            context = this,
            idList = NidAccountManager.getAccountList(),
            isDormant = false,
            callback = callback,
        )

        initView()

        // The global started handler runs only when it is set and reports readyStatus.
        if (NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted != null &&
            NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted.readyStatus
        ) {
            NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted.run(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps a progress dialog from outliving the activity.
        hideProgress()
    }

    override fun onPause() {
        super.onPause()
        // Hides any progress dialog when the activity pauses, even while a request is still
        // running.
        hideProgress()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so returning from sign-in or the login activity shows the
        // current accounts.
        updateView()
    }

    companion object {
        const val TAG = "NidLoginInfoActivity"

        /**
         * Intent extra that onCreate reads into runLoginActivity when the user is logged out.
         */
        const val INTENT_RUN_LOGIN_ACTIVITY = "run_login_activity"
    }
}
