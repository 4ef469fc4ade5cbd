/*
 * Shows the accounts saved on the device and lets the user sign in with one through its stored
 * token and secret, remove one, or move on to the normal sign-in or join screens. onCreate wires
 * the views, then starts a confident-id check whose answer redraws the list. onResume redraws
 * again and, once per activity instance (kept across recreation through saved state), may refresh
 * the cookie when the launching intent asks for a user-status check. updateView either fills the
 * list or forwards to normal sign-in when there is nothing to show or the requested id is absent.
 * Successful logins, whether made here or in screens started from here, end in setResult with the
 * landing URL, then in the global success handler or finish.
 */
package com.navercorp.nid.login.simple

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallback
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.databinding.NidActivitySimpleLoginBinding
import com.navercorp.nid.login.popup.NLoginTabletDialog
import com.navercorp.nid.login.popup.NidDeletePopup
import com.navercorp.nid.login.popup.NidSimpleAlertPopup
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.progress.NidProgressDialog
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
open class NidSimpleLoginActivity : NidActivityBase() {
    @Keep
    companion object {
        const val TAG = "NidSimpleLoginActivity"
        /**
         * Bundle key under which isLoginActivityStarted survives recreation, so the cookie check
         * in onResume runs at most once even after a configuration change calls recreate().
         */
        const val INSTANCE_STATE_RUN_ONLY_ONCE = "isLoginActivityStarted"

        fun getIntent(context: Context): Intent {
            return Intent(context, NidSimpleLoginActivity::class.java)
        }

        /**
         * When present, the id extra narrows the list to that one account if it is on the device,
         * or otherwise opens normal sign-in prefilled with it (see updateView).
         */
        fun getIntent(context: Context, id: String?): Intent {
            return Intent(context, NidSimpleLoginActivity::class.java).apply {
                putExtra("id", id)
            }
        }
    }

    private lateinit var binding: NidActivitySimpleLoginBinding
    /**
     * Set on the first onResume and restored in onRestoreInstanceState; it guards
     * checkCookieOnActivityStarted.
     */
    private var isLoginActivityStarted = false

    /**
     * Stays "simple_login" unless the intent carries login_referrer; used as the entry point for
     * token login and passed to normal sign-in whenever it differs from that default.
     */
    var loginReferrer = "simple_login"
        private set

    /**
     * Read from the check_userstatus extra; only when true does the first onResume refresh the
     * cookie.
     */
    private var isCheckUserStatus = false
    /**
     * Cleared after being forwarded to normal sign-in, so later updateView calls list every saved
     * account instead of forwarding again.
     */
    private var displayId: String? = null
    /**
     * Time in milliseconds of the last accepted tap on the add view, used to drop repeated taps
     * within 1500 ms.
     */
    private var lastAddViewPressTime: Long = 0
    /**
     * Copied back into every result intent this activity sets, so the caller can continue to this
     * URL after login.
     */
    private var landingUrl: String? = null

    /**
     * Does something only when an NID cookie exists: it refreshes the cookie behind a progress
     * dialog and, if the response carries an in-app view URL, opens that URL in the web view.
     */
    private fun checkCookieOnActivityStarted() {
        if (NidCookieManager.getInstance().isExistNidCookie()) {
            NaverNidConnection.refreshCookie(
                this,
                null,
                false,
                "start_activity",
                object : CommonConnectionCallBack() {
                    override fun onRequestStart() {
                        super.onRequestStart()
                        NLoginTabletDialog.showProgressDlg(
                            this@NidSimpleLoginActivity,
                            null,
                            null,
                            false
                        )
                    }

                    override fun onResult(data: ResponseData?) {
                        super.onResult(data)

                        NLoginTabletDialog.hideProgressDlg()

                        // Wrapping the raw response in LoginResult gives access to its parsed
                        // mLoginResultInfo; the null check below covers a response with no parsed
                        // info.
                        val result = LoginResult()
                        result.responseData = data

                        val loginResultInfo = result.mLoginResultInfo

                        if (loginResultInfo != null) {
                            val url = loginResultInfo.mInAppViewUrl
                            if (!url.isNullOrEmpty()) {
                                NLoginGlobalUIManager.startWebviewActivity(
                                    this@NidSimpleLoginActivity,
                                    url,
                                    false
                                )
                            }
                        }
                    }
                },
                LoginDefine.TIMEOUT)
        }
    }

    /**
     * Reads the launch extras, then asks the server about the device's accounts as confident ids;
     * updateView runs when the answer arrives, so the list and the confident-id notice are redrawn
     * after the check.
     */
    private fun initData() {
        isCheckUserStatus = intent.getBooleanExtra("check_userstatus", false)
        displayId = intent.getStringExtra("id")

        val referrer = intent.getStringExtra("login_referrer")
        if (referrer != null) {
            loginReferrer = referrer
        }
        NidLog.e(TAG, "Login Referrer is [" + referrer + "]")

        landingUrl = intent.getStringExtra("landing_url")
        NidLog.e(TAG, "landingUrl is [" + landingUrl + "]")

        NaverNidConnection().requestCheckConfidentId(
            this,
            NidAccountManager.getAccountList(),
            false, object : CheckConfidentIdCallback(this)
            {
                override fun onResult(result: ResponseData) {
                    super.onResult(result)

                    updateView()
                }
            })
    }

    private fun initView() {
        binding.buttonBack.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_GO_BACK)
            finish()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@NidSimpleLoginActivity)
            addItemDecoration(SimpleLoginItemDecoration())
        }

        binding.viewAdd.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_NEW_ACCOUNT)

            // When no further simple-login account may be added, a popup is shown instead of the
            // sign-in screen.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(this)) {
                // Debounce: a tap at 10000 ms opens sign-in and records 10000; a tap at 11000 is
                // ignored because 11000 is not greater than 11500; a tap at 11600 gets through.
                if (System.currentTimeMillis() > lastAddViewPressTime + 1500) {
                    onClickForOtherIdLogin()
                    lastAddViewPressTime = System.currentTimeMillis()
                }
            } else {
                NidSimpleAlertPopup(this).show()
            }
        }

        binding.viewJoin.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_JOIN)

            NLoginGlobalUIManager.startJoinWebviewActivity(this)
        }

        // The footer is hidden when the running app is the Naver app itself.
        if (AppUtil.isNaverApp(this)) {
            binding.viewFooter.visibility = View.GONE
        }
    }

    private fun updateView() {
        NidLog.d(TAG, "called updateView()")

        // A failure while reading the account list is swallowed and treated the same as having no
        // accounts.
        var accountList: ArrayList<String>? = null
        try {
            accountList = NidAccountManager.getAccountList()
        } catch (ignore: Exception) {
            // ignore.
        }

        NidLog.d(TAG, "updateView() | isList is null or empty? : " + (accountList == null || accountList.isEmpty()))
        NidLog.d(TAG, "updateView() | displayId : $displayId")

        // Forwards to normal sign-in when there is no account, or when a requested displayId is
        // not on the device; e.g. accounts [a, b] with displayId c go to sign-in prefilled with c,
        // while displayId b lists only b.
        if (accountList == null || accountList.isEmpty() || (!displayId.isNullOrEmpty() && !accountList.contains(displayId))) {
            // show other id screen.
            NidLog.d(TAG, "updateView() | loginReferrer : $loginReferrer")
            // The default referrer uses the overload without a referrer argument; any other
            // referrer is passed through.
            if ("simple_login" == loginReferrer) {
                NLoginGlobalUIManager.startNormalSignInActivity(this, true, displayId, null, null, false, false)
            } else {
                NLoginGlobalUIManager.startNormalSignInActivity(this, true, displayId, null, null, false, false, loginReferrer)
            }
            // Without this reset, the next onResume or callback would forward the same id to
            // sign-in again.
            displayId = null
        } else {
            // show sso login list screen.
            if (displayId != null && accountList.contains(displayId)) {
                accountList = ArrayList()
                accountList.add(displayId!!)
            }
            binding.viewConfidentIdInfo.visibility = if (NidAccountManager.hasConfidentId()) View.VISIBLE else View.GONE
            // A new adapter is set on each call so the rows match the current accounts; row taps
            // come back through simpleIdCallback.
            binding.recyclerView.setAdapter(
                SimpleLoginAdapter(
                    this,
                    accountList,
                    simpleIdCallback,
                    null
                )
            )
        }
    }

    /**
     * Receives row actions from the adapter: delete asks for confirmation before removing, and
     * login starts token sign-in.
     */
    private val simpleIdCallback = object : NidSimpleIdCallback {
        override fun delete(id: String, isLogoutFromNaver: Boolean) {
            val deletePopup = NidDeletePopup(this@NidSimpleLoginActivity)
            deletePopup.setPositiveListener { deleteAccount(deletePopup, this@NidSimpleLoginActivity, isLogoutFromNaver, id, it) }
            deletePopup.show()
        }

        override fun login(id: String) {
            doLogin(id)
            // doLogin only starts the request, so this redraw happens before the login result
            // arrives.
            updateView()
        }

        // Dismisses the popup and shows progress on the main thread, then calls removeAccount on
        // the IO dispatcher; the result callbacks redraw the list and hide the progress.
        private fun deleteAccount(deletePopup: NidDeletePopup, context: NidSimpleLoginActivity, isLogoutFromNaver: Boolean, id: String, view: View) {
            CoroutineScope(Dispatchers.Main).launch {
                deletePopup.dismiss()
                context.showProgress(R.string.nloginglobal_deleting_token)

                val booleanCallback = AccountManagerCallback<Boolean> { future ->
                    onBooleanDeleteResult(context, isLogoutFromNaver, id, future)
                }

                val bundleCallback = AccountManagerCallback<Bundle> { future ->
                    onBundleDeleteResult(context, isLogoutFromNaver, id, future)
                }

                withContext(Dispatchers.IO) {
                    // Below API 22 (LOLLIPOP_MR1) only the Boolean callback is passed; from 22 on
                    // both are passed, and each one redraws, hides progress and may send the
                    // logout request when it runs.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                        NidAccountManager.removeAccount(context, id, true, booleanCallback, null, null)
                    } else {
                        NidAccountManager.removeAccount(context, id, true, booleanCallback, bundleCallback, null)
                    }
                }
            }
        }

        // Reading future!!.result waits for the removal to finish; any throwable, including one
        // from a null future, leaves deleteResult false, and only Exceptions are logged.
        private fun onBooleanDeleteResult(context: NidSimpleLoginActivity, isLogoutFromNaver: Boolean, id: String, future: AccountManagerFuture<Boolean>?) {
            var deleteResult = false
            try {
                deleteResult = future!!.result
            } catch (e: Throwable) {
                if (e is Exception) {
                    NidLog.w(TAG, e)
                }
            }

            // Switches to the main thread to touch views; the redraw drops the removed row, a
            // failed removal is reported by toast, and the logout request is sent when asked,
            // whether or not removal succeeded.
            CoroutineScope(Dispatchers.Main).launch {
                context.updateView()
                context.hideProgress()

                if (!deleteResult) {
                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                }

                if (isLogoutFromNaver) {
                    NaverLoginConnection.requestLogout(
                        context,
                        NidCookieManager.getInstance().getAllNidCookie(),
                        id,
                        false,
                        true,
                        null,
                        null
                    )
                }
            }
        }

        private fun onBundleDeleteResult(context: NidSimpleLoginActivity, isLogoutFromNaver: Boolean, id: String, future: AccountManagerFuture<Bundle>?) {
            var result = false
            try {
                val bundle = future!!.result
                // A bundle without KEY_BOOLEAN_RESULT counts as a failed removal.
                if (bundle.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
                    result = bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
                }
            } catch (e: Throwable) {
                if (e is Exception) {
                    NidLog.w(TAG, e)
                }
            }

            CoroutineScope(Dispatchers.Main).launch {
                context.updateView()
                context.hideProgress()

                if (!result) {
                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                }

                if (isLogoutFromNaver) {
                    NaverLoginConnection.requestLogout(
                        context,
                        NidCookieManager.getInstance().getAllNidCookie(),
                        id,
                        false,
                        true,
                        null,
                        null
                    )
                }
            }
        }
    }

    lateinit var progress: NidProgressDialog

    /**
     * When connectivity is not available the method returns here; the callback calls doLogin again
     * with the same id if it later reports the network as satisfied.
     */
    open fun doLogin(id: String) {
        if (!NetworkState.checkConnectivity(this, true, object : NetworkState.NetworkConnectivityCallback {
                override fun onNetworkSatisfied(netWorkSatisfied: Boolean) {
                    if (netWorkSatisfied) {
                        doLogin(id)
                    }
                }
            })
        ) {
            return
        }

        val loginCallback = object : NaverLoginConnectionDefaultCallBack(this) {
            override fun onExceptionOccured(e: Exception?) {
                super.onExceptionOccured(e)
                hideProgress()
            }

            override fun onRequestStart(type: LoginType?, loginId: String?) {
                super.onRequestStart(type, loginId)
                showProgress(NidAppContext.getString(R.string.nloginglobal_signin_signing_in))
            }

            override fun onResult(
                type: LoginType?,
                loginId: String?,
                result: LoginResult?
            ) {
                // A result without a full Naver id is passed to the base callback as XID instead
                // of the requested type, and the branches below test that adjusted type.
                val loginType = if (result?.mAccountInfo?.mNaverFullId != null) {
                    type
                } else {
                    LoginType.XID
                }

                super.onResult(loginType, loginId, result)

                hideProgress()

                // With no result there is nothing more to do; progress is already hidden.
                if (result == null) {
                    return
                }

                if (result.isLoginSuccess) {
                    val resultIntent = Intent().apply {
                        putExtra(
                            "landing_url",
                            landingUrl
                        )
                    }
                    setResult(NidActivityResultCode.COMMON_LOGIN, resultIntent)
                }

                val loginResultInfo = result.mLoginResultInfo
                val url = loginResultInfo.mInAppViewUrl
                // A result that asks for a web view opens it with the login id and original type;
                // otherwise a failed token login either shows an error, for a user cancel, or
                // opens normal sign-in with the id, title and text so the password can be entered
                // again.
                if (url != null && loginResultInfo.isNeedShowWebView) {
                    NLoginGlobalUIManager.startWebviewActivity(
                        this@NidSimpleLoginActivity,
                        result.mLoginResultInfo.mInAppViewUrl,
                        true,
                        true,
                        loginId,
                        type
                    )
                } else if (!result.isLoginSuccess && LoginType.TOKEN == loginType) {
                    // Falls back to the message mapped from the error code when the server sends
                    // no text.
                    var text = result.mLoginResultInfo.mResultText
                    if (text.isNullOrEmpty()) {
                        text = result.mLoginResultInfo.mErrorMsgCode.getValue(this@NidSimpleLoginActivity)
                    }
                    val code = result.mLoginResultInfo.mErrorMsgCode
                    val title = result.mLoginResultInfo.mResultTitle
                    if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR == code) {
                        showErrorMessage(title, text)
                    } else {
                        // 암호 재입력
                        NLoginGlobalUIManager.startNormalSignInActivity(this@NidSimpleLoginActivity,
                            true,
                            id,
                            title,
                            text,
                            true,
                            !loginType.isSaveResult)
                    }
                }  else if (result.isLoginFail) {
                    // Other failures show the server's title and text.
                    showErrorMessage(
                        result.mLoginResultInfo.mResultTitle,
                        result.mLoginResultInfo.mResultText)
                } else if (!result.isLoginSuccess && !result.isLoginFail) {
                    // Results that are neither success nor fail show the message for the error
                    // code.
                    showErrorMessage(result.mLoginResultInfo.mErrorMsgCode)
                }

                // On success, after any web view has been started, either the global success
                // handler takes over or the activity finishes.
                if (result.isLoginSuccess) {
                    val resultIntent = Intent().apply {
                        putExtra(
                            "landing_url",
                            landingUrl
                        )
                    }

                    setResult(NidActivityResultCode.COMMON_LOGIN, resultIntent)

                    val global = NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess
                    if (global != null && global.getReadyStatus()) {
                        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.run(this@NidSimpleLoginActivity)
                    } else {
                        finish()
                    }
                }
            }
        }

        // Token and secret are read from the account store for this id; a SecurityException from
        // reading them or sending the request shows a toast naming the authenticator app, and any
        // other throwable is dropped.
        try {
            NaverLoginConnection.requestLoginByToken(
                this,
                id,
                NidAccountManager.getToken(id),
                NidAccountManager.getTokenSecret(id),
                false,
                NidLoginEntryPoint(loginReferrer),
                loginCallback,
                null
            )
        } catch (throwable: Throwable) {
            if (throwable is SecurityException) {
                val msg = String.format(
                    NidAppContext.getString(R.string.nid_simple_id_security_exception),
                    NidAccountManager.getAuthenticatorAppName(this)
                )
                NidAppContext.toast(msg)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A COMMON_LOGIN result from any screen started here is relayed to this activity's caller
        // with the landing URL, then ends like a direct login success.
        if (resultCode == NidActivityResultCode.COMMON_LOGIN) {
            NidLog.d(TAG, "onActivityResult() | resultCode is NidActivityResultCode.COMMON_LOGIN")
            val resultIntent = Intent().apply {
                putExtra(
                    "landing_url",
                    landingUrl
                )
            }
            NidLog.d(TAG, "onActivityResult() | set intent to result : " + resultIntent.dataString)
            setResult(resultCode, resultIntent)

            val global = NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess
            if (global != null && global.getReadyStatus()) {
                NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.run(this)
            } else {
                finish()
            }
        } else if (requestCode == NLoginGlobalUIManager.NID_WEB_VIEW) {
            when (resultCode) {
                // A web view authentication failure shows the title and text it returned.
                NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                    val code = data?.getStringExtra(" RESULT_CODE")
                    val title = data?.getStringExtra(" RESULT_TITLE")
                    val resultText = data?.getStringExtra(" RESULT_TEXT")

                    NidLog.d(TAG, "code: $code, resultText: $resultText")
                    showErrorMessage(title, resultText)
                }
                720 -> {
                    finish()
                }
                else -> {
                    // There is no implementation.
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

        // Runs after every result: with no saved accounts nothing is left to list, so the activity
        // closes; a SecurityException while counting closes it too.
        try {
            if (NidAccountManager.getAccountCount() == 0) {
                finish()
            }
        } catch (e: Throwable) {
            if (e is SecurityException) {
                finish()
            }
        }

    }

    /**
     * Opens normal sign-in with no prefilled id; open so subclasses can send the user elsewhere.
     */
    open fun onClickForOtherIdLogin() {
        NLoginGlobalUIManager.startNormalSignInActivity(
            this, true, null, null, null,
            false, false
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recreates the activity on each configuration change it receives; onSaveInstanceState
        // keeps the once-only cookie check from repeating afterwards.
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "onCreate()")

        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = NidActivitySimpleLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Optional global start hook, run only when it is set and reports ready.
        val global = NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted
        if (global != null && global.getReadyStatus()) {
            NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted.run(this)
        }

        // initView runs first so the recycler view has its layout manager before the confident-id
        // callback's updateView sets an adapter.
        initView()
        initData()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        isLoginActivityStarted = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "onResume()")

        // Redrawn on every resume so accounts added or removed in other screens appear.
        updateView()

        // The flag makes the cookie check run only on the first resume of this instance, including
        // after recreation.
        if (!isLoginActivityStarted) {
            isLoginActivityStarted = true
            if (isCheckUserStatus) {
                checkCookieOnActivityStarted()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, isLoginActivityStarted)
    }
}
