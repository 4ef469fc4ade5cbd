/*
 * Runs the ID/password sign-in screen and, depending on intent extras, a list of saved
 * simple-login accounts and social (SNS) sign-in buttons. onCreate builds the views, wraps the two
 * input fields and copies intent extras into fields. onResume then refreshes the account list and,
 * on first start only, checks cookies and prefills the ID. Typed credentials go through doLogin,
 * tryDoLogin and tryNormalLogin; a saved account goes through tryAddSharedAccount; an SNS result
 * goes through processSnsLoginOnActivityResult and trySnsLogin. Every one of these paths reports
 * to the shared loginCallback, which sets the activity result, shows errors inline, and then
 * either finishes or hands off to the global success handler. onActivityResult applies the same
 * rules to results coming back from the web view.
 */
package com.navercorp.nid.login.normal

import android.accounts.AccountManagerCallback
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.idp.IDPCallback
import com.navercorp.nid.idp.IDPLoginContext
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginConfigurator
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.databinding.NidActivityLoginBinding
import com.navercorp.nid.login.popup.NidDeletePopup
import com.navercorp.nid.login.popup.NidSimpleAlertPopup
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.login.simple.NidEditText
import com.navercorp.nid.login.simple.SimpleLoginAdapter
import com.navercorp.nid.login.simple.SimpleLoginItemDecoration
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder

/**
 * 아이디/비밀번호 기본 로그인.
 *
 * outputParameter string landing_url 로그인 성공시 다시 돌려줄 Landing url
 */
@Keep
class NidLoginActivity : NidActivityBase() {

    /**
     * Assigned in onCreate before initView runs. Any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: NidActivityLoginBinding

    /**
     * Created in initInputView and null until then, which is why every use goes through a safe
     * call.
     */
    private var editTextId: NidEditText? = null
    private var editTextPw: NidEditText? = null
    /**
     * Copied from the incoming landing_url extra and written back into every success result intent
     * under the same key.
     */
    private var landingUrl: String? = null
    /**
     * Guards the one-time work in onResume. onSaveInstanceState stores it, so recreating the
     * activity does not repeat the cookie check or the ID prefill.
     */
    private var isLoginActivityStarted = false
    /**
     * Keeps "normal" unless a login_referrer extra overrides it. It feeds every NidLoginEntryPoint
     * built here and the tutorial logging.
     */
    private var loginReferrer = "normal"
    /**
     * Read from check_userstatus. Only when it is true does the first onResume refresh the cookie.
     */
    private var isCheckUserStatus = false
    /**
     * Read from is_token_update. It decides whether updateView fills and shows the saved-account
     * list at all.
     */
    private var isShowSimpleIdList = false
    /**
     * Starts as the id extra and is later replaced by the ID from a login result. updateView
     * leaves this ID out of the account list, and loginCallback puts it back into the ID field
     * after a failed TOKEN or SNS login.
     */
    private var passedId: String? = null
    private var isIDFieldChangeable = false
    /**
     * Read from is_auth_only and passed to tryNormalLogin as noShowResult.
     */
    private var isAuthOnly = false

    /**
     * Only acts when a NID cookie already exists. It refreshes that cookie with the reason
     * "start_activity" and LoginDefine.TIMEOUT, showing progress while the request runs. If the
     * response carries a non-empty in-app view URL, that page opens in the web view activity;
     * otherwise the refresh ends silently.
     */
    private fun checkCookieOnActivityStarted() {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(this, null, false,
                "start_activity",
                object : CommonConnectionCallBack() {
                    override fun onRequestStart() {
                        super.onRequestStart()
                        showProgress("")
                    }

                    override fun onResult(data: ResponseData) {
                        super.onResult(data)
                        hideProgress()

                        // Wraps the raw response in a LoginResult so that the parsed
                        // mLoginResultInfo can be read.
                        val result = LoginResult().apply { setResponseData(data) }

                        result.mLoginResultInfo?.mInAppViewUrl?.let {
                            if (it.isNotEmpty()) {
                                NLoginGlobalUIManager.startWebviewActivity(this@NidLoginActivity, it, false)
                            }
                        }
                    }
                }, LoginDefine.TIMEOUT)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the activity on every configuration change so the layout is inflated again.
        // isLoginActivityStarted survives through the saved instance state.
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before setContentView; the platform throws if content
        // was already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = NidActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters. initView needs binding. initData may call setErrorMessage, which uses
        // binding. The RecyclerView layout manager set up in initData must exist before onResume's
        // updateView assigns an adapter.
        initView()
        initInputView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any progress overlay so it is not left showing after the screen goes away.
        hideProgress()
    }

    override fun onPause() {
        super.onPause()
        // A request that is still running when the screen leaves the foreground does not keep its
        // overlay visible.
        hideProgress()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // onRestoreInstanceState runs after onStart and before onResume. After a recreation, the
        // first onResume already sees true and skips the one-time block.
        isLoginActivityStarted = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so accounts added or removed while another screen was on top
        // appear in the list.
        updateView()

        // Runs only the first time the activity comes to the foreground.
        if (!isLoginActivityStarted) {
            isLoginActivityStarted = true
            if (isCheckUserStatus) {
                checkCookieOnActivityStarted()
            }

            // An empty string is ignored. A non-empty ID is written into the field and the field
            // is enabled.
            passedId?.let {
                if (it.isNotEmpty()) {
                    editTextId?.apply {
                        setText(it)
                        setEnabledGlobalEditView(true)
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
        // Stores the one-time flag under INSTANCE_STATE_RUN_ONLY_ONCE so onRestoreInstanceState
        // can read it back.
        saveState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, isLoginActivityStarted)
    }

    private fun initData() {
        // Defaults when extras are missing: ID field changeable true, account list false,
        // auth-only false, user-status check false.
        isIDFieldChangeable = intent.getBooleanExtra("is_id_field_enable", true)
        isShowSimpleIdList = intent.getBooleanExtra("is_token_update", false)
        isAuthOnly = intent.getBooleanExtra("is_auth_only", false)
        isCheckUserStatus = intent.getBooleanExtra("check_userstatus", false)
        val referrer = intent.getStringExtra("login_referrer")
        // A null referrer leaves loginReferrer at "normal", although the log below still prints
        // null.
        referrer?.let {
            loginReferrer = it
        }
        NidLog.e(TAG, "Login Referrer is [$referrer]")
        if (referrer == "tutorial") {
            NidNelo.log("NaverLogin::called NidLoginActivity in Tutorial")
        }

        landingUrl = intent.getStringExtra(INTENT_LANDING_URL)

        passedId = intent.getStringExtra("id")
        val errorMsgTitle = intent.getStringExtra("error_msg_title")
        val errorMsgText = intent.getStringExtra("error_msg_text")
        // A message is shown only when error_msg_text is present. A title without text shows
        // nothing.
        if (errorMsgText != null) {
            setErrorMessage(errorMsgTitle, errorMsgText)
        }
        // The layout manager and decoration are set once here; updateView only swaps the adapter.
        // With the list off, the whole simple-login section is hidden.
        if (isShowSimpleIdList) {
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.addItemDecoration(SimpleLoginItemDecoration())
        } else {
            binding.viewSimpleLogin.visibility = View.GONE
        }
    }

    private fun initInputView() {
        // Each wrapper binds its container, icon, text view and delete button, and sends its own
        // NClick code.
        editTextId = NidEditText(this,
            NidEditText.Type.ID,
            binding.viewId,
            binding.imageIdIcon,
            binding.textId,
            binding.buttonDeleteId).apply {
                nClicksCode = NClickCode.LOG_INPUT_ID
        }

        editTextPw = NidEditText(this,
            NidEditText.Type.PW,
            binding.viewPw,
            binding.imagePwIcon,
            binding.textPw,
            binding.buttonDeletePw).apply {
                nClicksCode = NClickCode.LOG_INPUT_PW
        }

        // Done on the password keyboard submits exactly like the sign-in button. Returning true
        // consumes the action; any other action returns false so the default editor handling still
        // runs.
        editTextPw?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doLogin()

                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        // Android 8(API level 26)에서는 Autofill Service를 위해, 직접 구현한 ID, PW view를 설정해 줘야 한다.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The Autofill service exists from API 26, so the version check keeps this lookup away
            // from older devices.
            val autofillManager = getSystemService(AutofillManager::class.java) as AutofillManager
            // Autofill is enabled on both custom fields only when the system service is enabled
            // and the SDK flag allows it. In every other case both fields are explicitly marked as
            // not for autofill.
            if (autofillManager.isEnabled && NaverLoginSdk.isEnableAutofill) {
                NidLog.d(TAG, "initView() | isEnableAutofill()")
                editTextId?.setEnableAutofill()
                editTextPw?.setEnableAutofill()
            } else {
                editTextId?.setDisableAutofill()
                editTextPw?.setDisableAutofill()
            }
        }
    }

    private fun initView() {
        binding.apply {
            // Finishes without calling setResult. The caller gets RESULT_CANCELED unless a login
            // callback already set a result.
            buttonBack.setOnClickListener {
                NidNClicks.send(NClickCode.LOG_BACK_PRESS)
                finish()
            }

            // Clearing the transformation method shows the button label exactly as written,
            // without any caps transformation from the theme.
            buttonSignIn.transformationMethod = null
            buttonSignIn.setOnClickListener {
                // The click-log code depends only on whether the device language is Korean.
                NidNClicks.send(if (DeviceUtil.isKorean(this@NidLoginActivity)) {
                    NClickCode.LOG_LOGIN_BUTTON
                } else {
                    NClickCode.LEN_LOGIN_BUTTON
                })

                doLogin()
            }

            // Social login appears only on non-Korean devices when the SDK flag allows it. In that
            // case the footer find/join view replaces the inline one.
            if (!DeviceUtil.isKorean(this@NidLoginActivity) && NaverLoginSdk.isEnableSocialLogin) {
                socialLoginContainer.visibility = View.VISIBLE
                viewFooterFoundAndJoin.visibility = View.VISIBLE
                viewFoundAndJoin.visibility = View.GONE

                // IDPLoginContext.instance is a shared slot holding this activity and the
                // launcher. Results from the launcher are sent to the callback stored there.
                IDPLoginContext.instance = IDPLoginContext(
                    activity = this@NidLoginActivity,
                    launcher = launcher,
                    idpCallback = object : IDPCallback {
                        override fun onFailure(errorCode: Int, errorDescription: String?) {
                            // Each failure code gets its own message. 700 shows the provider's
                            // description (or "SNS error" when it is null), 0 and -1 show fixed
                            // strings, 701 shows nothing, and any other code shows a generic
                            // no-result string.
                            when (errorCode) {
                                700 -> NidAppContext.toast(errorDescription ?: "SNS error")
                                0 -> NidAppContext.toast(R.string.nid_idp_cancel)
                                -1 -> NidAppContext.toast(R.string.nid_idp_no_data)
                                701 -> {}
                                else -> NidAppContext.toast(R.string.nid_idp_no_result)
                            }
                        }

                        override fun onSuccess(idpType: NidIDPType, accessToken: String?, userId: String?, userIdToken: String?) {
                            // Packs the provider values under the same keys that
                            // processSnsLoginOnActivityResult reads, then processes them as a
                            // success that did not come from the web view.
                            val resultIntent = Intent().apply {
                                putExtra("SNS_NAME", idpType.toString())
                                putExtra("SNS_TOKEN", accessToken)
                                putExtra("SNS_ID", userId)
                                putExtra("SNS_ID_TOKEN", userIdToken)
                            }
                            this@NidLoginActivity.processSnsLoginOnActivityResult(true, false, resultIntent)
                        }
                    }
                )
            } else {
                socialLoginContainer.visibility = View.GONE
            }

            viewKeyboardOpen.apply {
                // The on-screen keyboard toggle is shown only on Korean devices. Its open and
                // close buttons swap which of the two views is visible.
                visibility = if (DeviceUtil.isKorean(this@NidLoginActivity)) View.VISIBLE else View.GONE


                setOnClickListener {
                    NidNClicks.send(NClickCode.LOG_KEYBOARD_OPEN)
                    viewKeyboardOpen.visibility = View.GONE
                    viewKeyboard.visibility = View.VISIBLE
                }

            }

            viewKeyboardClose.setOnClickListener {
                NidNClicks.send(NClickCode.LOG_KEYBOARD_CLOSE)
                viewKeyboard.visibility = View.GONE
                viewKeyboardOpen.visibility = View.VISIBLE
            }

            // AppUtil.isNaverApp decides whether the footer is shown. When it returns true, the
            // footer stays hidden for the life of this screen.
            if (AppUtil.isNaverApp(this@NidLoginActivity)) {
                viewFooter.visibility = View.GONE
            }
        }
    }

    /**
     * Row callbacks handed to SimpleLoginAdapter. delete asks for confirmation and then removes
     * the stored account; login signs in with that account's stored token.
     */
    private val simpleIdCallback = object : NidSimpleIdCallback {
        override fun delete(id: String, logout: Boolean) {
            NidDeletePopup(this@NidLoginActivity).also { popup ->
                popup.setPositiveListener {
                    // Dismissing the popup and showing progress must happen on the main thread.
                    // The account removal itself is started separately below.
                    CoroutineScope(Dispatchers.Main).launch {
                        popup.dismiss()
                        showProgress(R.string.nloginglobal_deleting_token)
                    }

                    // Handles a Bundle result. The deletion counts as successful only if the
                    // bundle contains booleanResult set to true; a missing key or any thrown error
                    // leaves it false, and the failure toast is shown.
                    val deleteOnBundle = AccountManagerCallback<Bundle> { future ->
                        run {
                            var result = false
                            try {
                                val bundle = future.result
                                if (bundle.containsKey("booleanResult")) {
                                    result = bundle.getBoolean("booleanResult")
                                }
                            } catch (throwable: Throwable) {
                                // Every Throwable is caught and treated as a failed deletion, but
                                // only Exceptions are logged.
                                if (throwable is Exception) {
                                    NidLog.w(TAG, throwable)
                                }
                            }

                            // The UI refresh is posted to the main dispatcher whatever thread the
                            // account callback runs on. The list is refreshed before any logout
                            // request is sent.
                            CoroutineScope(Dispatchers.Main).launch {
                                updateView()
                                hideProgress()

                                if (!result) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                                }

                                // With logout set, the server-side logout for this id is also
                                // requested, sending all current NID cookies.
                                if (logout) {
                                    NaverLoginConnection.requestLogout(this@NidLoginActivity,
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

                    // Handles a Boolean result. The future's value is used directly, and any
                    // thrown error counts as a failed deletion.
                    val deleteOnToken = AccountManagerCallback<Boolean> { future ->
                        run {
                            var result = false
                            try {
                                result = future.result
                            } catch (throwable: Throwable) {
                                if (throwable is Exception) {
                                    NidLog.w(TAG, throwable)
                                }
                            }

                            CoroutineScope(Dispatchers.Main).launch {
                                updateView()
                                hideProgress()
                                if (!result) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                                }

                                if (logout) {
                                    NaverLoginConnection.requestLogout(this@NidLoginActivity,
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

                    // The removal call runs on the IO dispatcher. Below API 22 only the Boolean
                    // callback is passed; from API 22 on, the Bundle callback is passed as well.
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.IO) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                                NidAccountManager.removeAccount(this@NidLoginActivity, id, true, deleteOnToken, null, null)
                            } else {
                                NidAccountManager.removeAccount(this@NidLoginActivity, id, true, deleteOnToken, deleteOnBundle, null)
                            }
                        }
                    }
                }
                // Nothing is removed until the user presses the positive button.
                popup.show()
            }
        }

        override fun login(id: String) {
            // Signs in with the stored token for the tapped row, using the same callback as a
            // typed login.
            tryAddSharedAccount(id, loginCallback)
        }
    }

    /**
     * If checkConnectivity reports no connection, no request is sent now. The retry lambda calls
     * this method again with the same arguments only when it is told the network is available.
     */
    private fun tryAddSharedAccount(id: String, callback: NaverLoginConnectionDefaultCallBack) {
        if (NetworkState.checkConnectivity(this, true) { available ->
            if (available) {
                tryAddSharedAccount(id, callback)
            }
        }) {
            try {
                // Reads the stored token and secret for the id. A SecurityException from that path
                // shows a toast naming the authenticator app; any other Throwable is swallowed
                // without a message.
                NaverLoginConnection.requestLoginByToken(this,
                    id,
                    NidAccountManager.getToken(id),
                    NidAccountManager.getTokenSecret(id),
                    false,
                    NidLoginEntryPoint(loginReferrer),
                    callback,
                    null)
            } catch (throwable: Throwable) {
                if (throwable is SecurityException) {
                    NidLog.w(TAG, throwable)

                    CoroutineScope(Dispatchers.Main).launch {
                        val message = String.format(NidAppContext.getString(R.string.nid_simple_id_security_exception),
                            NidAccountManager.getAuthenticatorAppName(this@NidLoginActivity))
                        NidAppContext.toast(message)
                    }
                }
            }
        }
    }

    /**
     * Single callback shared by the typed, saved-account and SNS login paths. It turns a
     * LoginResult into progress changes, messages, the activity result and finishing.
     */
    private val loginCallback = object : NaverLoginConnectionDefaultCallBack(this) {
        override fun onExceptionOccured(e: Exception) {
            super.onExceptionOccured(e)
            hideProgress()
        }

        override fun onRequestStart(type: LoginType?, message: String?) {
            super.onRequestStart(type, message)

            // GET_TOKEN_NOCOOKIE shows the adding-account text; every other type shows the
            // signing-in text.
            showProgress(if (type === LoginType.GET_TOKEN_NOCOOKIE) {
                R.string.nloginglobal_adding_token
            } else {
                R.string.nloginglobal_signin_signing_in
            })
        }

        override fun onResult(type: LoginType?, id: String?, loginResult: LoginResult?) {
            var realType: LoginType? = type

            // A result without a full account ID is handled as XID from here on. For example, a
            // TOKEN login whose result has no mNaverFullId skips the TOKEN error branch and the ID
            // restore below.
            if (null == loginResult?.mAccountInfo?.mNaverFullId) {
                realType = LoginType.XID
            }

            super.onResult(realType, id, loginResult)

            hideProgress()

            // On a null result, only the base callback and hiding the progress have run. The
            // password field is not cleared and the view is not refreshed.
            if (loginResult == null) {
                return
            }

            if (LoginType.GET_TOKEN_NOCOOKIE === realType) {
                if (loginResult.isLoginSuccess) {
                    NidAppContext.toast(R.string.nloginglobal_token_added)
                }
            }

            if (loginResult.isLoginSuccess) {
                val resultIntent = Intent().apply {
                    putExtra(INTENT_LANDING_URL, landingUrl)
                }
                // The result is set early so it is already in place if a web view is started
                // below. A successful login later replaces it with more extras.
                setResult(NidActivityResultCode.COMMON_LOGIN, resultIntent)
            }

            // Only one message path runs. The web view wins when a URL is present and flagged;
            // next comes a failed TOKEN login, then isLoginFail, and last a result that is neither
            // success nor failure.
            if (loginResult.mLoginResultInfo.mInAppViewUrl != null && loginResult.mLoginResultInfo.isNeedShowWebView) {
                NLoginGlobalUIManager.startWebviewActivity(this@NidLoginActivity, loginResult.mLoginResultInfo.mInAppViewUrl, true, true, id, realType)
            } else if (!loginResult.isLoginSuccess && LoginType.TOKEN === realType) {
                val msgTitle: String? = loginResult.mLoginResultInfo.mResultTitle
                var msgText: String? = loginResult.mLoginResultInfo.mResultText
                if (msgText.isNullOrEmpty()) {
                    msgText = loginResult.mLoginResultInfo.mErrorMsgCode.getValue(this@NidLoginActivity)
                }

                // A failed TOKEN login shows its message, a user cancel included; an empty result
                // text falls back to the code's own text.
                setErrorMessage(msgTitle, msgText)
            } else if (loginResult.isLoginFail) {
                setErrorMessage(loginResult.mLoginResultInfo.mResultTitle, loginResult.mLoginResultInfo.mResultText)
            } else if (!loginResult.isLoginSuccess && !loginResult.isLoginFail) {
                // With no explicit success or failure, the text comes from the error code alone.
                setErrorMessage(loginResult.mLoginResultInfo.mErrorMsgCode)
            }

            // The password is cleared and the keyboard hidden after every non-null result, whether
            // it succeeded or not.
            editTextPw?.setText("")
            NLoginGlobalUIManager.hideKeyboard(this@NidLoginActivity, binding.textPw)

            var effectiveId: String? = null
            try {
                // A failure while reading mEffectiveId leaves effectiveId null instead of aborting
                // the callback.
                effectiveId = loginResult.mAccountInfo.mEffectiveId
            } catch (exception: Exception) {
                // ignored
            }
            // passedId prefers the callback's id, then effectiveId. If both are empty, the earlier
            // value stays.
            if (!id.isNullOrEmpty()) {
                passedId = id
            } else if (!effectiveId.isNullOrEmpty()) {
                passedId = effectiveId
            }

            // 성공시
            // 화면 닫음. 성공/실패 처리는 부모 Activity에게 넘김
            if (loginResult.isLoginSuccess) {
                // fullId prefers effectiveId over passedId. For example, with an empty effectiveId
                // and an id of "user1", passedId becomes "user1" and that is returned as fullId.
                val resultIntent = Intent().apply {
                    putExtra("isLoginSuccess", true)
                    if (!effectiveId.isNullOrEmpty()) {
                        putExtra("fullId", effectiveId)
                    } else if (!passedId.isNullOrEmpty()) {
                        putExtra("fullId", passedId)
                    }
                    putExtra(INTENT_LANDING_URL, landingUrl)
                }
                setResult(NidActivityResultCode.COMMON_LOGIN, resultIntent)

                // An account added by GET_TOKEN_NOCOOKIE always finishes here. Other successful
                // types first let a ready global success handler take over, and finish only when
                // there is none.
                if (LoginType.GET_TOKEN_NOCOOKIE === realType) {
                    onLoginEventDone(true, id)
                } else {
                    if (NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess != null &&
                        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.readyStatus) {

                        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.run(this@NidLoginActivity)
                    } else {
                        onLoginEventDone(true, id)
                    }
                }
            } else {
                // Simple 로그인에서 에러 발생 시, ID를 복원한다.
                if (LoginType.TOKEN === realType || LoginType.SNS_LOGIN === realType) {
                    passedId?.let {
                        if (it.isNotEmpty()) {
                            editTextId?.setText(it)
                        }
                    }
                }
                // ID, PW 입력칸에 포커스를 하진 않는다.
            }

            // Runs after every non-null result, including ones that just finished the activity,
            // because passedId may have changed and the list leaves it out.
            updateView()
        }
    }

    /**
     * Registered in a property initializer, which runs while the activity is constructed and so
     * before it can be STARTED, as the registration API requires. Result data goes to the callback
     * in IDPLoginContext.instance, if one is set.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
        NidLog.d(TAG, "called launcher")

        NidLog.d(TAG, "launcher | callback : ${IDPLoginContext.instance?.callback}")
        IDPLoginContext.instance?.callback?.invoke(it.data)
    }

    /**
     * Checks run in order: empty ID, empty password, then whether the account can be added. Each
     * failure shows its own message or popup and sends no request.
     */
    private fun doLogin() {
        NidLog.d(TAG, "called doLogin()")

        var id: String = ""
        editTextId?.text?.let {
            id = it
        }
        // The empty check and the login both use the output of NaverAccount.getRidOfNaverEmail,
        // not the raw field text.
        id = NaverAccount.getRidOfNaverEmail(id)
        var pw: String = ""
        editTextPw?.text?.let {
            pw = it
        }

        if (id.isNotEmpty()) {
            if (pw.isNotEmpty()) {
                if (NidAccountManager.isAbleAddingSimpleLoginAccount(this, id)) {
                    removeErrorMessage()

                    // Android 8(API level 26)에서는 Autofill Service를 위해, 직접 구현한 ID, PW 입력시 autofillManager.commit()을 호출해야 한다.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val autofillManager = getSystemService(AutofillManager::class.java) as AutofillManager
                        if (autofillManager.isEnabled && NaverLoginSdk.isEnableAutofill) {
                            NidLog.d(TAG, "doLogin() | autofillManager.commit()")
                            // Commit runs while the fields still hold the typed values. The
                            // password field is cleared only afterwards, so autofill sees what was
                            // typed.
                            autofillManager.commit()
                        }
                    }

                    // 원본 PW는 보관해 둔다.
                    editTextPw?.setText("")

                    // 사용자가 직접 입력한 ID/PW로 로그인
                    if (!NaverAccount.isGroupId(id) && !NLoginConfigurator.isOtherSigningApp() &&
                        !NidAccountManager.isAnyAuthenticatorOnInternalMem(this)) {
                        val message = NidAppContext.getString(R.string.nloginglobal_simple_id_disappeared_when_reboot)
                        showPopup(message, R.string.nloginglobal_common_just_login, { _: DialogInterface?, _: Int ->
                            tryDoLogin(id, pw)
                        }, R.string.nloginglobal_simple_use_simple_signin, { _: DialogInterface?, _: Int ->
                            val intent = Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // The package: URI with this app's package name makes the settings
                                // screen open on this app.
                                data = Uri.parse("package:$packageName")
                            }

                            startActivity(intent)
                        })
                        return
                    }

                    tryDoLogin(id, pw)
                } else {
                    // 간편 로그인 추가가 불가능한 계정인 경우
                    NidSimpleAlertPopup(this).show()
                }
            } else {
                // The missing field gets focus and an inline message, and nothing is sent.
                editTextPw?.setFocus(true)
                setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD)
            }
        } else {
            editTextId?.setFocus(true)
            setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME)
        }
    }

    /**
     * Stops early when NidLoginManager reports a login already in progress, showing only a
     * developer toast. Otherwise it runs a normal login whose noShowResult comes from isAuthOnly.
     */
    private fun tryDoLogin(id: String, pw: String) {
        NidLog.d(TAG, "called tryDoLogin()")

        if (NidLoginManager.isBusy()) {
            NidAppContext.devToast("이미 로그인 진행 중 (개발버젼만나오는메시지)")

            return
        }

        editTextPw?.setText("")
        tryNormalLogin(id, pw, noShowResult = isAuthOnly, callback = loginCallback)
    }

    /**
     * Chooses between two requests. A group ID goes to requestLogin only when noShowResult is
     * false and LoginDefine.USE_GROUP_ID is on; otherwise a popup explains why it is blocked. An
     * ID that can be added as a simple-login account uses requestGetTokenLogin and returns. Every
     * other ID uses requestLogin.
     */
    private fun tryNormalLogin(id: String,
                               pw: String,
                               useCookie: Boolean = true,
                               needMulti: Boolean = true,
                               noShowResult: Boolean,
                               callback: NaverLoginConnectionDefaultCallBack) {

        NidLog.d(TAG, "called tryNormalLogin()")

        // As in tryAddSharedAccount, an offline check sends nothing now and re-enters with the
        // same arguments once the retry reports the network is available.
        if (NetworkState.checkConnectivity(this, true) { available ->
            if (available) {
                tryNormalLogin(id, pw, useCookie, needMulti, noShowResult, callback)
            }
        }) {
            val entryPoint: NidLoginEntryPoint
            if (NaverAccount.isGroupId(id)) {
                if (!noShowResult && LoginDefine.USE_GROUP_ID) {
                    entryPoint = NidLoginEntryPoint(loginReferrer)
                } else {
                    // With group IDs disabled, the not-available text is shown. Otherwise this
                    // branch was reached because noShowResult is true, and the simple-ID text is
                    // shown.
                    val messageId = if (!LoginDefine.USE_GROUP_ID) {
                        R.string.nloginglobal_signin_group_id_not_available_msg
                    } else {
                        R.string.nid_group_id_not_available_simple_id
                    }

                    showPopup(messageId)
                    return
                }
            } else if (NidAccountManager.isAbleAddingSimpleLoginAccount(this, id)) {
                NaverLoginConnection.requestGetTokenLogin(this,
                    id,
                    pw,
                    "",
                    "",
                    noShowResult,
                    useCookie,
                    false,
                    NidLoginEntryPoint(loginReferrer),
                    callback, null)
                return
            } else {
                entryPoint = NidLoginEntryPoint(loginReferrer)
            }

            // Reached both for an allowed group ID and for an ID that cannot be added as a
            // simple-login account, each with an entry point built from loginReferrer.
            NaverLoginConnection.requestLogin(this, null, id, pw, "", "", useCookie, false, entryPoint, callback)
        }
    }

    /**
     * On success, the values come from the intent extras and are saved for later. On failure, the
     * values saved from the last attempt are replayed with an empty ID token. fromWebView is
     * passed on as the isAuthOnly argument of trySnsLogin.
     */
    private fun processSnsLoginOnActivityResult(isSuccess: Boolean, fromWebView: Boolean, data: Intent?) {
        NidLog.d("IDP_ENABLE", "called processSnsLoginOnActivityResult()")

        var idpType: NidIDPType
        var snsToken = ""
        var snsId: String?
        var snsIdToken: String?

        if (isSuccess) {
            val sns = data?.getStringExtra("SNS_NAME")
            idpType = NidIDPType.from(sns)

            snsId = data?.getStringExtra("SNS_ID")
            snsIdToken = data?.getStringExtra("SNS_ID_TOKEN")

            NidLog.d("IDP_ENABLE", "idpType : $idpType")
            NidLog.d("IDP_ENABLE", "snsId : $snsId")
            NidLog.d("IDP_ENABLE", "snsIdToken : ${if (snsIdToken.isNullOrEmpty()) "empty" else "****"}")

            try {
                // A missing SNS_TOKEN extra makes the encoder throw. That shows an error toast and
                // leaves snsToken empty, so trySnsLogin then shows the token-empty toast and sends
                // nothing.
                snsToken = URLEncoder.encode(data?.getStringExtra("SNS_TOKEN"), "UTF-8")
            } catch (throwable: Throwable) {
                NidLog.e(TAG, "encoding failed, msg:" + throwable.message)
                NidAppContext.toast("SNS encoding error, msg:" + throwable.message)
            }

            // Saved so that the 710 and 711 web view results can replay this attempt without fresh
            // provider data.
            IDPPreferenceManager.lastTryIdProvider = idpType.toString()
            IDPPreferenceManager.lastTryAccessToken = snsToken
            IDPPreferenceManager.lastTryUserId = snsId
        } else {
            idpType = NidIDPType.from(IDPPreferenceManager.lastTryIdProvider)
            snsToken = IDPPreferenceManager.lastTryAccessToken.orEmpty()
            snsId = IDPPreferenceManager.lastTryUserId
            snsIdToken = ""
        }

        trySnsLogin(idpType, snsId, snsToken, snsIdToken, fromWebView, loginCallback)
    }

    private fun trySnsLogin(idpType: NidIDPType, snsId: String?, snsAccessToken: String?, idToken: String?, isAuthOnly: Boolean, callback: NaverLoginConnectionDefaultCallBack) {
        // The retry listener calls this method again with the same arguments only when it receives
        // true.
        val onRetry = NetworkState.RetryListener { result ->
            if (result) {
                trySnsLogin(idpType, snsId, snsAccessToken, idToken, isAuthOnly, callback)
            }
        }

        if (NetworkState.checkConnectivity(this, true, onRetry)) {
            // A null or empty token shows a toast and sends no request.
            if (snsAccessToken.isNullOrEmpty()) {
                NidAppContext.toast(R.string.nid_idp_token_empty)
            } else {
                NaverLoginConnection.requestLoginBySnsToken(this,
                    idpType,
                    snsId,
                    snsAccessToken,
                    idToken,
                    isAuthOnly,
                    false,
                    callback)
            }
        }
    }

    private fun removeErrorMessage() {
        // Hides the inline message and clears its text.
        binding.textErrorMessage.visibility = View.GONE
        binding.textErrorMessage.text = ""
    }

    /**
     * When the list is enabled and at least one account remains besides passedId, it shows the
     * list and the footer find/join view, then returns. Otherwise it hides the list. For example,
     * if the only saved account equals passedId, the list is empty and the code falls through to
     * hiding it.
     */
    private fun updateView() {
        if (isShowSimpleIdList) {
            val list = if (passedId.isNullOrEmpty()) {
                NidAccountManager.getAccountList()
            } else {
                NidAccountManager.getAccountListWithoutTarget(passedId)
            }

            if (!list.isNullOrEmpty()) {
                val adapter = SimpleLoginAdapter(this@NidLoginActivity, list, simpleIdCallback, null)
                binding.apply {
                    viewSimpleLogin.visibility = View.VISIBLE
                    recyclerView.adapter = adapter

                    viewFoundAndJoin.visibility = View.GONE
                    viewFooterFoundAndJoin.visibility = View.VISIBLE
                }
                return
            }
        }

        binding.apply {
            viewSimpleLogin.visibility = View.GONE

            // On non-Korean devices with social login on, the find/join views keep the state
            // initView gave them.
            if (DeviceUtil.isKorean(this@NidLoginActivity) || !NaverLoginSdk.isEnableSocialLogin) {
                viewFoundAndJoin.visibility = View.VISIBLE
                viewFooterFoundAndJoin.visibility = View.GONE
            }
        }
    }

    /**
     * Only results for NID_WEB_VIEW are handled. Codes 710 and 711 replay the last saved SNS
     * attempt with fromWebView false and true, and return. 720 finishes. NID_WEB_VIEW_AUTH_FAIL
     * shows the title and text from the extras inline.
     */
    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        NidLog.d(TAG, "called onActivityResult(requestCode, resultCode, data)")
        NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | requestCode : $requestCode")
        NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | resultCode : $resultCode")
        NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | data : $data")

        // 웹뷰(NID_WEB_VIEW) 요청 결과만 처리한다.
        if (requestCode != NLoginGlobalUIManager.NID_WEB_VIEW) {
            return
        }

        when (requestCode) {
            NLoginGlobalUIManager.NID_WEB_VIEW -> {
                NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | requestCode is NID_WEB_VIEW")

                when (resultCode) {
                    710 -> {
                        processSnsLoginOnActivityResult(false, false, null)
                        return
                    }
                    711 -> {
                        processSnsLoginOnActivityResult(false, true, null)
                        return
                    }
                    720 -> finish()
                    NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                        val code: String? = data?.getStringExtra(" RESULT_CODE")
                        val resultTitle: String? = data?.getStringExtra(" RESULT_TITLE")
                        val resultText: String? = data?.getStringExtra(" RESULT_TEXT")

                        NidLog.d(TAG, "code: $code, resultText: $resultText")

                        setErrorMessage(resultTitle, resultText)
                    }
                }
            }
        }

        // For COMMON_LOGIN, the result sent to the caller depends on the calling activity's class
        // name. The two simple names are compared ignoring case; the third is matched by suffix.
        if (resultCode == NidActivityResultCode.COMMON_LOGIN) {
            NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | resultCode is COMMON_LOGIN")

            try {
                // Without a caller waiting for a result, callingActivity is null. All three
                // comparisons then fail, and the incoming resultCode is forwarded unchanged.
                val className: String? = callingActivity?.className
                NidLog.d(TAG, "onActivityResult() | callingActivity : $className")

                if (className?.equals("OAuthLoginAddSimpleIdActivity", ignoreCase = true) == true ||
                    className?.equals("OAuthLoginSelectSimpleIdActivity", ignoreCase = true) == true ||
                    className?.endsWith(".SelectSimpleSignInAccountActivity") == true) {
                    val selectedId: String? = data?.getStringExtra("selected_id")
                    NidLog.d(TAG, "onActivityResult() | selectedId : $selectedId")

                    // A non-empty selected_id is returned with RESULT_OK and also as fullId. A
                    // missing or empty one returns RESULT_CANCELED.
                    if (!selectedId.isNullOrEmpty()) {
                        val resultIntent = Intent().apply {
                            putExtra("selected_id", selectedId)
                            putExtra("isLoginSuccess", true)
                            putExtra("fullId", selectedId)
                        }
                        setResult(Activity.RESULT_OK, resultIntent)
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                    }
                } else {
                    setResult(resultCode)
                }
            } catch (throwable: Throwable) {
                // Any failure while building the result falls back to RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED)
            }

            // A ready global success handler takes over; otherwise the screen finishes with the
            // result set above.
            if (NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess != null &&
                NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.readyStatus) {
                NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.run(this)
            } else {
                finish()
            }
        }
    }

    /**
     * Always finishes. isLoginSuccess only decides whether the tutorial success log is written,
     * and both callers shown pass true.
     */
    private fun onLoginEventDone(isLoginSuccess: Boolean, fullId: String?) {
        NidLog.d(TAG, "called onLoginEventDone(isLoginSuccess, fullId)")
        NidLog.d(TAG, "onLoginEventDone(isLoginSuccess, fullId) | isLoginSuccess : $isLoginSuccess")
        NidLog.d(TAG, "onLoginEventDone(isLoginSuccess, fullId) | fullId : $fullId")

        if (loginReferrer == "tutorial" && isLoginSuccess) {
            NidNelo.log("NaverLogin::Successful Login in Tutorial")
        }

        finish()
    }

    /**
     * The text comes from the error code. A null or empty text leaves the current inline message
     * untouched instead of hiding it.
     */
    fun setErrorMessage(loginErrorCode: LoginErrorCode) {
        val errorMessage = loginErrorCode.getValue(this)

        if (!errorMessage.isNullOrEmpty()) {
            binding.apply {
                textErrorMessage.apply {
                    visibility = View.VISIBLE
                    text = errorMessage
                }
            }
        }
    }

    /**
     * showErrorMessage runs first, and then the inline text view is reset. The view is refilled
     * with the title and the text joined in sb.
     */
    fun setErrorMessage(msgTitle: String?, msgText: String?) {
        showErrorMessage(msgTitle, msgText)
        removeErrorMessage()

        val sb = StringBuilder()
        // With both parts present they are joined by a newline: title "A" and text "B" give
        // "A\nB". With either part missing only the other is used, so a null title and text "B"
        // give "B".
        if (msgTitle.isNullOrEmpty() || msgText.isNullOrEmpty()) {
            sb.append(msgTitle.orEmpty())
        } else {
            sb.append(msgTitle).append("\n")
        }

        sb.append(msgText.orEmpty())
        // When both parts are empty, the view stays hidden after removeErrorMessage.
        if (sb.toString().isNotEmpty()) {
            binding.textErrorMessage.apply {
                visibility = View.VISIBLE
                text = sb
            }
        }
    }

    @Keep
    companion object {

        const val TAG = "NidLoginActivity"

        /**
         * Bundle key under which the one-time flag is saved and restored.
         */
        const val INSTANCE_STATE_RUN_ONLY_ONCE = "IsLoginActivityStarted"
        /**
         * The same key is used to read the incoming landing URL and to return it in result
         * intents.
         */
        const val INTENT_LANDING_URL = "landing_url"

        fun getDefaultIntent(context: Context): Intent {
            // Carries no extras, so initData uses every default and loginReferrer stays "normal".
            return Intent(context, NidLoginActivity::class.java)
        }

        /**
         * Both branches give the same behaviour in initData, because the three extras set for the
         * modal case equal the defaults.
         */
        fun getIntent(context: Context, isModalView: Boolean): Intent {
            return when (isModalView) {
                true -> {
                    Intent(context, NidLoginActivity::class.java).apply {
                        putExtra("is_id_field_enable", true)
                        putExtra("is_token_update", false)
                        putExtra("is_auth_only", false)
                    }
                }
                false -> {
                    getDefaultIntent(context)
                }
            }
        }

        /**
         * Sets no referrer, so loginReferrer stays "normal". A null msgText shows no initial
         * message even when a title is given.
         */
        fun getIntent(context: Context,
                      isIdFieldEnable: Boolean,
                      id: String?,
                      msgTitle: String?,
                      msgText: String?,
                      isTokenUpdate: Boolean,
                      isAuthOnly: Boolean): Intent {

            return Intent(context, NidLoginActivity::class.java).apply {
                putExtra("id", id)
                putExtra("error_msg_title", msgTitle)
                putExtra("error_msg_text", msgText)
                putExtra("is_id_field_enable", isIdFieldEnable)
                putExtra("is_token_update", isTokenUpdate)
                putExtra("is_auth_only", isAuthOnly)
            }
        }

        /**
         * Same as the variant above plus login_referrer. Passing a null referrer keeps "normal".
         */
        fun getIntent(context: Context,
                      isIdFieldEnable: Boolean,
                      id: String?,
                      msgTitle: String?,
                      msgText: String?,
                      isTokenUpdate: Boolean,
                      isAuthOnly: Boolean,
                      referrer: String?): Intent {

            return Intent(context, NidLoginActivity::class.java).apply {
                putExtra("id", id)
                putExtra("error_msg_title", msgTitle)
                putExtra("error_msg_text", msgText)
                putExtra("login_referrer", referrer)
                putExtra("is_id_field_enable", isIdFieldEnable)
                putExtra("is_token_update", isTokenUpdate)
                putExtra("is_auth_only", isAuthOnly)
            }
        }
    }
}
