/*
 * Runs a screen where the user enters an id and password to add an account for simple login. The
 * sign-in button and the keyboard Done action both call addSimpleId, which checks the input and
 * whether the account can be added, may show a warning popup, and then goes through
 * loginWithSimpleId to doLogin. doLogin sends either a token login or a normal login, and
 * loginCallback receives the outcome. The callback drives the progress dialog, the web view
 * redirect, the inline error text and closing the screen. focusRequested is written to and read
 * from the saved instance state.
 */
package com.navercorp.nid.login.simple

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.databinding.NidActivitySimpleIdAddBinding
import com.navercorp.nid.login.popup.NidSimpleAlertPopup
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.NetworkState

class NidSimpleIdAddActivity : NidActivityBase() {
    /**
     * Inflated in onCreate before initView and initInputView run. Reading it earlier throws,
     * because it is lateinit.
     */
    lateinit var binding: NidActivitySimpleIdAddBinding

    /**
     * Set to true once onCreate has given the id field its first focus. It is saved and restored
     * under INSTANCE_STATE_RUN_ONLY_ONCE.
     */
    private var focusRequested = false
    /**
     * Both input wrappers stay null until initInputView builds them, so every use goes through a
     * safe call.
     */
    private var idEditText: NidEditText? = null
    internal var pwEditText: NidEditText? = null

    /**
     * Created lazily on the first doLogin call, then shared by every request this activity sends,
     * including requests re-run after a connectivity change.
     */
    private val loginCallback: NaverLoginConnectionDefaultCallBack by lazy {
        object : NaverLoginConnectionDefaultCallBack(this) {
            override fun onExceptionOccured(e: Exception) {
                super.onExceptionOccured(e)
                NidLog.d(TAG, "called onExceptionOccured()")
                hideProgress()
            }

            override fun onRequestStart(loginType: LoginType, id: String) {
                super.onRequestStart(loginType, id)
                NidLog.d(TAG, "called onRequestStart()")
                showProgress(R.string.nloginglobal_adding_token)
            }

            override fun onResult(loginType: LoginType, fullId: String, result: LoginResult) {
                NidLog.d(TAG, "called onResult()")
                // When the account info has no full id, the base callback receives LoginType.XID
                // instead of the type that was requested. For example, a result with a null
                // mNaverFullId is reported as XID.
                val type = if(null == result.mAccountInfo.mNaverFullId) LoginType.XID else loginType

                super.onResult(type, fullId, result)
                hideProgress()

                // The "token added" toast appears only for a successful GET_TOKEN_NOCOOKIE result,
                // judged on the type after the XID substitution above.
                if(LoginType.GET_TOKEN_NOCOOKIE == type && result.isLoginSuccess) {
                    NidAppContext.toast(R.string.nloginglobal_token_added)
                }

                val resultInfo: LoginResultInfo = result.mLoginResultInfo

                // Branches are checked in order: a required web view wins, then an explicit
                // failure with the server's title and text, then an error code for results that
                // are neither success nor failure. A plain success matches none of them.
                if (resultInfo.mInAppViewUrl != null && result.mLoginResultInfo.isNeedShowWebView()) {
                    NLoginGlobalUIManager.startWebviewActivity(this@NidSimpleIdAddActivity, result.mLoginResultInfo.mInAppViewUrl,
                        true, true, fullId, loginType)

                } 
                else if(result.isLoginFail) {
                    setErrorMessage(resultInfo.mResultTitle, resultInfo.mResultText)
                }
                else if(!result.isLoginSuccess && !result.isLoginFail) {
                    val errorCode: LoginErrorCode = result.mLoginResultInfo.mErrorMsgCode
                    setErrorMessage(errorCode)
                }

                // Runs for every outcome, including the web view route, so a password is never
                // left in the field after a request.
                pwEditText?.setText("")
                NLoginGlobalUIManager.hideKeyboard(this@NidSimpleIdAddActivity, binding.textPw)

                // Only a successful login closes the screen. Failures keep it open so the user can
                // retry.
                if (result.isLoginSuccess) finish()
            }
        }
    }

    private fun addSimpleId() {
        NidLog.d(TAG, "called addSimpleId()")
        // A missing wrapper gives an empty string, so the empty checks below still catch it. The
        // id is normalized by NaverAccount.getRidOfNaverEmail before any check.
        var id = idEditText?.text ?: ""
        id = NaverAccount.getRidOfNaverEmail(id)
        val pw = pwEditText?.text ?: ""

        // The id is checked before the password, so when both are empty only the id error shows
        // and focus moves to the id field.
        if (id.isEmpty()) {
            idEditText?.setFocus(true)
            setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME)
            return
        }

        if (pw.isEmpty()) {
            pwEditText?.setFocus(true)
            setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD)
            return
        }

        // If the account cannot be added, only NidSimpleAlertPopup is shown and no request is
        // sent.
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(this, id)) {
            // Clears any earlier error. The password field can be emptied here because its value
            // is already held in pw.
            binding.textErrorMessage.visibility = View.GONE
            binding.textErrorMessage.text = ""
            pwEditText?.setText("")

            // For a non-group id, when isAnyAuthenticatorOnInternalMem returns false, a warning
            // popup appears first. Its first button goes on to log in. Its second button opens
            // this app's details page in system settings. The early return means login only
            // happens through the first button.
            if(!NaverAccount.isGroupId(id) && !NidAccountManager.isAnyAuthenticatorOnInternalMem(this)) {
                showPopup(
                    NidAppContext.getString(R.string.nloginglobal_simple_id_disappeared_when_reboot),
                    R.string.nloginglobal_common_just_login,
                    { dialog: DialogInterface?, which: Int -> loginWithSimpleId(id, pw) },
                    R.string.nloginglobal_simple_use_simple_signin,
                    { dialog: DialogInterface?, which: Int ->
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.parse("package:$packageName")
                        startActivity(intent)
                    }
                )

                return
            }

            loginWithSimpleId(id, pw)
        } else {
            val alert = NidSimpleAlertPopup(this)
            alert.show()
        }
    }

    /**
     * Uses fixed flags for simple login: not temporary, no re-auth, and exchangeId set to true.
     */
    private fun loginWithSimpleId(loginId: String, loginPw: String) {
        doLogin(loginId, loginPw, false, false, true, loginCallback)
    }

    private fun doLogin(loginId: String, loginPw: String, temporaryLogin: Boolean, reAuth: Boolean, exchangeId: Boolean, callback: NaverLoginConnectionDefaultCallBack) {
        NidLog.d(TAG, "called doLogin()")

        // Whenever the lambda gets true it re-runs doLogin with the same arguments, so a request
        // stopped by connectivity can still go out.
        val networkState = NetworkState.checkConnectivity(this, true
        ) { isConnected: Boolean -> if(isConnected) doLogin(loginId, loginPw, temporaryLogin, reAuth, exchangeId, callback) }

        // When connectivity is not available, nothing further happens in this call. Any retry
        // comes only from the lambda above.
        if(networkState) {
            // Group ids never reach the network. Which message is shown depends on
            // LoginDefine.USE_GROUP_ID.
            if(NaverAccount.isGroupId(loginId)) {
                val msgId = if(LoginDefine.USE_GROUP_ID) R.string.nid_group_id_not_available_simple_id
                            else R.string.nloginglobal_signin_group_id_not_available_msg

                showPopup(msgId)
            }
            else {
                // Checked again when the request is sent, which also covers re-runs from the
                // connectivity lambda. A true result sends a token login with exchangeId. A false
                // result falls back to a plain requestLogin.
                if(NidAccountManager.isAbleAddingSimpleLoginAccount(this, loginId)) {
                    NaverLoginConnection.requestGetTokenLogin(this, loginId, loginPw,
                        "", "", exchangeId, temporaryLogin, false,
                        NidLoginEntryPoint("add_account"), callback, null)
                } else {
                    NaverLoginConnection.requestLogin(this, null, loginId, loginPw,
                        "", "", temporaryLogin, false,
                        NidLoginEntryPoint("add_account"), callback)
                }
            }
        }
    }

    private fun initInputView() {
        idEditText = NidEditText(this,
            NidEditText.Type.ID, binding.viewId, binding.imageIdIcon, binding.textId, binding.buttonDeleteId)
        pwEditText = NidEditText(this,
            NidEditText.Type.PW, binding.viewPw, binding.imagePwIcon, binding.textPw, binding.buttonDeletePw)

        // Pressing Done on the password keyboard follows the same path as the sign-in button.
        // Returning true consumes that action, and every other action returns false so the default
        // handling still runs.
        pwEditText?.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addSimpleId()
                return@setOnEditorActionListener true
            }

            false
        }

        // The autofill API exists only from Android O onward, so earlier versions leave both
        // fields as they are. Autofill is turned on only when the system manager is enabled and
        // the SDK flag allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val autofillManager = getSystemService(AutofillManager::class.java) as AutofillManager

            if (autofillManager.isEnabled && NaverLoginSdk.isEnableAutofill) {
                NidLog.d(TAG, "initView() | isEnableAutofill()")
                idEditText?.setEnableAutofill()
                pwEditText?.setEnableAutofill()
            } 
            else {
                idEditText?.setDisableAutofill()
                pwEditText?.setDisableAutofill()
            }
        }
    }

    private fun initView() {
        // The keyboard toggle is offered only when DeviceUtil.isKorean is true. The open and close
        // views swap visibility with the keyboard panel.
        binding.viewKeyboardOpen.visibility = if(DeviceUtil.isKorean(this)) View.VISIBLE else View.GONE

        binding.viewKeyboardOpen.setOnClickListener { v: View? ->
            binding.viewKeyboardOpen.visibility = View.GONE
            binding.viewKeyboard.visibility = View.VISIBLE
        }

        binding.viewKeyboardClose.setOnClickListener { v: View? ->
            binding.viewKeyboard.visibility = View.GONE
            binding.viewKeyboardOpen.visibility = View.VISIBLE
        }

        binding.buttonBack.setOnClickListener { v: View? -> finish() }
        // Clearing the transformation method shows the button label exactly as written, because
        // buttons can transform text, for example to all caps.
        binding.buttonSignIn.setTransformationMethod(null)

        binding.buttonSignIn.setOnClickListener { v: View? -> addSimpleId() }
    }

    /**
     * Only results from the web view request are handled. Result 720 closes the screen. An auth
     * failure shows the returned title and text, which are all null when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            NLoginGlobalUIManager.NID_WEB_VIEW -> when (resultCode) {
                720 -> finish()
                NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                    val code = data?.getStringExtra(" RESULT_CODE")
                    val title = data?.getStringExtra(" RESULT_TITLE")
                    val text = data?.getStringExtra(" RESULT_TEXT")
                    NidLog.d(TAG, "code: $code, resultText: $text")

                    showErrorMessage(title, text)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "called onCreate()")

        // Runs the global activity-start hook, but only when it reports that it is ready, and this
        // happens before the layout is inflated.
        NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted?.let {
            if(it.readyStatus) it.run(this)
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the id field is given
        // focus below.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        binding = NidActivitySimpleIdAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        initInputView()

        if (!focusRequested) {
            focusRequested = true
            idEditText?.setFocus(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NidLog.d(TAG, "called onDestroy()")
        // Hidden on both pause and destroy so the progress dialog does not outlive the visible
        // screen.
        hideProgress()
    }

    override fun onPause() {
        super.onPause()
        NidLog.d(TAG, "called onPause()")
        hideProgress()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        focusRequested = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, focusRequested)
    }

    /**
     * If the code maps to a null or empty message, the current error text is left unchanged.
     */
    fun setErrorMessage(loginErrorCode: LoginErrorCode) {
        val message = loginErrorCode.getValue(this)

        if(message?.isNotEmpty() == true) {
            binding.textErrorMessage.visibility = View.VISIBLE
            binding.textErrorMessage.text = message
        }
    }

    /**
     * Calls the base showErrorMessage first, then resets the inline text and rebuilds it. Title
     * "A" with text "B" gives "A\nB", and a title alone gives "A". When both are null or empty,
     * the view stays hidden.
     */
    fun setErrorMessage(title: String?, text: String?) {
        showErrorMessage(title, text)

        binding.textErrorMessage.visibility = View.GONE
        binding.textErrorMessage.text = ""

        val errText = StringBuilder()
        errText.append(title.orEmpty())
        if (!title.isNullOrEmpty() && !text.isNullOrEmpty()) {
            errText.append("\n")
        }
        errText.append(text.orEmpty())

        if (errText.toString().isNotEmpty()) {
            binding.textErrorMessage.visibility = View.VISIBLE
            binding.textErrorMessage.text = errText
        }
    }

    companion object {
        const val TAG = "NidSimpleIdAddActivity"
        /**
         * The bundle key under which focusRequested is saved and restored.
         */
        const val INSTANCE_STATE_RUN_ONLY_ONCE = "isLoginActivityStarted"
    }
}
