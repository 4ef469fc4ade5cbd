/*
 * Runs the three login flows of a login modal (ID and password, ID and password with token, and
 * identity-provider access token) and reports their outcome through LiveData. Each public login
 * method launches a coroutine in viewModelScope and checks connectivity first. It then runs the
 * same chain of use cases: before-login processing, the server request, ID, RSA key, credentials
 * and OAuth processing, and after-login processing. Finally afterLogin turns the returned
 * NidLoginInfo into UI state. State shared between calls is loginType, which is written only when
 * a web view must open, and failedCount, which counts BAD_REQUEST results over the whole ViewModel
 * lifetime.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.NLoginGlobalString
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginFeatureModule
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.domain.usecase.GetLoginResultAndTokenByIDPAccessToken
import com.navercorp.nid.login.domain.usecase.GetLoginResultAndTokenByIdPassword
import com.navercorp.nid.login.domain.usecase.GetLoginResultByIdPassword
import com.navercorp.nid.login.domain.usecase.LoadNidRSAKey
import com.navercorp.nid.login.domain.usecase.LoginProcessAssociatedWithCredentials
import com.navercorp.nid.login.domain.usecase.LoginProcessAssociatedWithID
import com.navercorp.nid.login.domain.usecase.LoginProcessAssociatedWithOAuth
import com.navercorp.nid.login.domain.usecase.LoginProcessAssociatedWithRSAKey
import com.navercorp.nid.login.domain.usecase.ProcessAfterLoginByLoginType
import com.navercorp.nid.login.domain.usecase.ProcessBeforeLoginByLoginType
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender
import com.navercorp.nid.utils.NidNetworkUtil
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Keep
class NidLoginModalViewModel: ViewModel() {

    companion object {
        const val TAG = "NidLoginModalViewModel"
    }

    /**
     * Written only by afterLogin, and only when it publishes a web-view URL. It is never cleared,
     * so after a later login that opens no web view it still holds the earlier type.
     */
    var loginType: LoginType? = null

    /**
     * Every use case below is built once per ViewModel from
     * NidLoginFeatureModule.provideNidLoginRepository(). Both login-by-password flows and the IDP
     * flow reuse these same instances.
     */
    private val processBeforeLoginByLoginType = ProcessBeforeLoginByLoginType(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val getLoginResultByIdPassword = GetLoginResultByIdPassword(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val getLoginResultAndTokenByIdPassword = GetLoginResultAndTokenByIdPassword(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val getLoginResultByIDPAccessToken = GetLoginResultAndTokenByIDPAccessToken(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val loginProcessAssociatedWithID = LoginProcessAssociatedWithID(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val loginProcessAssociatedWithRSAKey = LoginProcessAssociatedWithRSAKey(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val loginProcessAssociatedWithCredentials = LoginProcessAssociatedWithCredentials(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val loginProcessAssociatedWithOAuth = LoginProcessAssociatedWithOAuth(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val processAfterLoginByLoginType = ProcessAfterLoginByLoginType(
        NidLoginFeatureModule.provideNidLoginRepository()
    )

    private val loadNidRSAKey = LoadNidRSAKey(
        NidLoginFeatureModule.provideNidLoginRepository()
    )

    /**
     * Only UnknownHostException is turned into a user-visible message. Any other throwable
     * reaching this handler ends the coroutine and leaves every LiveData unchanged.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        when (throwable) {
            is UnknownHostException -> {
                _errorMessage.value =
                    NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getValue(NidAppContext.ctx)
            }
        }
    }

    /**
     * Starts false and is set to true only by a successful result in afterLogin. It is never
     * reset.
     */
    private val _isLoginCompleted = MutableLiveData(false)
    val isLoginCompleted: LiveData<Boolean>
        get() = _isLoginCompleted

    /**
     * Receives loginInfo.inAppView when the result code asks for a web view. Observers can read
     * loginType at that moment to know which flow led there.
     */
    private val _webViewUrl = MutableLiveData<String?>(null)
    val webViewUrl: LiveData<String?>
        get() = _webViewUrl
    /**
     * Counts BAD_REQUEST results from all three login flows together and is never reset. For
     * example, two failed ID/password attempts in one ViewModel trigger the find-ID guide,
     * whichever flows produced them.
     */
    private var failedCount: Int = 0
    /**
     * Becomes true three seconds after the second BAD_REQUEST result and is never reset to false
     * here.
     */
    private val _isGuideFindIdModal = MutableLiveData(false)
    val isGuideFindIdModal: LiveData<Boolean>
        get() = _isGuideFindIdModal

    /**
     * Holds the most recent message from the network check, the exception handler or afterLogin.
     * Later failures overwrite it.
     */
    private val _errorMessage = MutableLiveData("")
    val errorMessage: LiveData<String>
        get() = _errorMessage

    /**
     * Always returns false; no storage state is consulted.
     */
    fun isInstalledExternalStorage() = false

    /**
     * Builds an AUTO login when isKeepLogin is true and a NORMAL login otherwise. It sends the
     * credentials with a freshly loaded RSA key and then runs the shared post-login chain.
     */
    fun login(
        id: String,
        password: String,
        deviceId: String,
        encBvSessionKey: String?,
        locale: String,
        isKeepLogin: Boolean = true,
        broadcastSender: NidBroadcastSender
    ) {
        NidLog.d(TAG, "called login(id, password, deviceId, otp, locale)")
        NidLog.d(TAG, "login(id, password, deviceId, otp, locale) | id : $id")
        // The password itself is never logged, only a mask.
        NidLog.d(TAG, "login(id, password, deviceId, otp, locale) | password : ****")

        viewModelScope.launch(coroutineExceptionHandler) {

            // When offline, isNetworkConnected has already set errorMessage and the coroutine ends
            // without calling any use case.
            if (isNetworkConnected()) {
                val loginType = if (isKeepLogin) LoginType.AUTO else LoginType.NORMAL
                processBeforeLoginByLoginType.invoke(id, loginType, broadcastSender)
                // The RSA key is loaded on every call, before the request that needs it.
                val loadedNidRSAKey = loadNidRSAKey.invoke()
                val result = getLoginResultByIdPassword.invoke(
                    id,
                    password,
                    loadedNidRSAKey,
                    deviceId,
                    encBvSessionKey,
                    locale,
                    isKeepLogin
                )

                NidLog.d(TAG, "result.loginInfo : ${result.loginInfo}")
                NidLog.d(TAG, "result.userInfo : ${result.userInfo}")
                NidLog.d(TAG, "result.rsaKey : ${result.rsaKey}")

                val userInfo = result.userInfo
                // A null userInfo or loginInfo ends the flow silently, after before-login
                // processing has already run. No LiveData changes in that case, so the UI gets no
                // completion or error signal.
                if (userInfo == null) {
                    return@launch
                }
                val loginInfo = result.loginInfo
                if (loginInfo == null) {
                    return@launch
                }

                // These steps always run in this order and all receive the same loginType.
                // afterLogin comes last, so UI state changes only after all processing is done.
                loginProcessAssociatedWithID.invoke(userInfo)
                loginProcessAssociatedWithRSAKey.invoke(result.rsaKey)
                loginProcessAssociatedWithCredentials.invoke(
                    loginType = loginType, userInfo = userInfo, loginInfo = loginInfo
                )
                loginProcessAssociatedWithOAuth.invoke(
                    id,
                    loginType,
                    loginInfo,
                    userInfo,
                    result.oauth
                )
                processAfterLoginByLoginType.invoke(
                    id, loginType, loginInfo, userInfo, broadcastSender
                )
                afterLogin(loginType, loginInfo)
            }
        }
    }

    /**
     * Chooses at most one message or web-view action, then separately updates completion and the
     * failure counter. A web-view result therefore still reaches the counter. On failure, text
     * wins over title: title "A" with text "B" shows "B", title "A" with empty text shows "A", and
     * both empty leaves errorMessage untouched. A result that is neither success nor failure shows
     * the string of its code's errorCode.
     */
    private fun afterLogin(loginType: LoginType, loginInfo: NidLoginInfo) {
        val webViewUrl = loginInfo.inAppView
        if (!webViewUrl.isNullOrEmpty() && loginInfo.code.isNeedShowWebView()) {
            this.loginType = loginType
            _webViewUrl.value = loginInfo.inAppView
        } else if (loginInfo.isLoginFail) {
            if (!loginInfo.title.isNullOrEmpty()) {
                _errorMessage.value = if (loginInfo.text.isNullOrEmpty()) loginInfo.title else loginInfo.text
            } else if (!loginInfo.text.isNullOrEmpty()) {
                _errorMessage.value = loginInfo.text
            }
        } else if (loginInfo.isLoginSuccess.not() && loginInfo.isLoginFail.not()) {
            _errorMessage.value = loginInfo.code.errorCode.getValue(NidAppContext.ctx)
        }

        if (loginInfo.isLoginSuccess) {
            _isLoginCompleted.value = true
        } else if (loginInfo.code == LoginResult.LoginResultType.BAD_REQUEST) {
            // The pre-increment fires exactly once: 0 to 1 does nothing, 1 to 2 schedules the
            // guide, and 2 to 3 or later does nothing.
            if (++failedCount == 2) {
                // The delay runs in its own coroutine so afterLogin returns at once.
                // viewModelScope cancels it if the ViewModel is cleared within the three seconds.
                viewModelScope.launch {
                    delay(3000)
                    _isGuideFindIdModal.value = true
                }
            }
        }
    }

    /**
     * Reporting the offline state here means every caller only needs the boolean.
     */
    private fun isNetworkConnected(): Boolean {
        if (!NidNetworkUtil.isDataConnected()) {
            _errorMessage.value =
                NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getValue(NidAppContext.ctx)

            return false
        }

        return true
    }

    /**
     * Returns true exactly when NidAccountManager refuses to add another simple-login account for
     * this id.
     */
    fun isAlreadySimpleLoginMaximum(id: String): Boolean {
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(NidAppContext.ctx, id)) {
            return false
        }
        return true
    }

    // LoginType.GET_TOKEN, LoginType.GET_TOKEN_NOCOOKIE
    fun loginAndGetToken(
        id: String,
        pw: String,
        deviceId: String,
        aceDeviceId: String,
        otp: String?,
        locale: String,
        reason: LoginRequestReasonForStatistics? = null,
        isExpiredCase: Boolean,
        isKeepLogin: Boolean = true,
        broadcastSender: NidBroadcastSender
    ) {
        // Same chain as login, but the request also carries the ACE device ID, an optional OTP,
        // and a statistics reason that may be null.
        NidLog.d(TAG, "called loginAndGetToken()")

        viewModelScope.launch(coroutineExceptionHandler) {

            if (isNetworkConnected()) {
                // The expired case of an auth-only token (the no-cookie mode) selects
                // GET_TOKEN_NOCOOKIE, and every other case selects GET_TOKEN.
                val loginType =
                    if (isExpiredCase) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN
                processBeforeLoginByLoginType.invoke(id, loginType, broadcastSender)
                val loadedNidRSAKey = loadNidRSAKey.invoke()
                // isExpiredCase drives both the login type and isOnlyAuthCheck, so an expired case
                // always sends an auth-only check with GET_TOKEN_NOCOOKIE.
                val result = getLoginResultAndTokenByIdPassword.invoke(
                    id = id,
                    password = pw,
                    rsaKey = loadedNidRSAKey,
                    deviceId = deviceId,
                    aceClientDeviceId = aceDeviceId,
                    otp = otp,
                    locale = locale,
                    reasonForStatistics = reason,
                    isOnlyAuthCheck = isExpiredCase,
                    isStayedSigningIn = isKeepLogin
                )

                NidLog.d(TAG, "result.loginInfo : ${result.loginInfo}")
                NidLog.d(TAG, "result.userInfo : ${result.userInfo}")
                NidLog.d(TAG, "result.oauth : ${result.oauth}")
                NidLog.d(TAG, "result.rsaKey : ${result.rsaKey}")

                val userInfo = result.userInfo
                if (userInfo == null) {
                    return@launch
                }
                val loginInfo = result.loginInfo
                if (loginInfo == null) {
                    return@launch
                }

                // Apart from the extra first argument to the credentials step, the post-login
                // order matches login.
                loginProcessAssociatedWithID.invoke(userInfo)
                loginProcessAssociatedWithRSAKey.invoke(result.rsaKey)
                // The first argument is passed positionally as the negation of isExpiredCase.
                loginProcessAssociatedWithCredentials.invoke(
                    isExpiredCase.not(), loginType, userInfo, loginInfo
                )
                loginProcessAssociatedWithOAuth.invoke(
                    id,
                    loginType,
                    loginInfo,
                    userInfo,
                    result.oauth
                )
                processAfterLoginByLoginType.invoke(
                    id, loginType, loginInfo, userInfo, broadcastSender
                )

                afterLogin(loginType, loginInfo)
            }
        }
    }

    /**
     * Matches the "SNS_NAME" extra exactly against the enum constant names of GOOGLE, LINE and
     * FACEBOOK. A null intent, a missing extra or any other value maps to NONE.
     */
    fun parseIdpTypeFromResult(data: Intent?): NidIDPType {
        data ?: return NidIDPType.NONE

        return when (data.getStringExtra("SNS_NAME")) {
            NidIDPType.GOOGLE.name   -> NidIDPType.GOOGLE
            NidIDPType.LINE.name     -> NidIDPType.LINE
            NidIDPType.FACEBOOK.name -> NidIDPType.FACEBOOK
            else                     -> NidIDPType.NONE
        }
    }


    /**
     * Unlike the password flows, no RSA key is loaded, and the RSA step gets whatever
     * result.rsaKey holds.
     */
    fun loginByIDPAccessToken(
        isIDPLoggedIn: Boolean,
        isProfileAuthRequired: Boolean,
        idpIntent: Intent?,
        otp: String?,
        deviceId: String,
        locale: String,
        sender: NidBroadcastSender
    ) {
        NidLog.d(TAG, "called loginByIDPAccessToken()")

        viewModelScope.launch(coroutineExceptionHandler) {

            if (isNetworkConnected()) {

                val loginType = LoginType.SNS_LOGIN
                // An empty string is passed wherever the password flows pass the user ID:
                // before-login processing, the request, OAuth and after-login processing.
                processBeforeLoginByLoginType.invoke("", loginType, sender)
                val result = getLoginResultByIDPAccessToken.invoke(
                    "",
                    isIDPLoggedIn,
                    isProfileAuthRequired,
                    idpIntent,
                    otp,
                    deviceId,
                    locale
                )

                NidLog.d(TAG, "userInfo : ${result.userInfo}")
                NidLog.d(TAG, "loginInfo : ${result.loginInfo}")
                NidLog.d(TAG, "oauth : ${result.oauth}")
                NidLog.d(TAG, "rsaKey : ${result.rsaKey}")

                val userInfo = result.userInfo
                if (userInfo == null) {
                    return@launch
                }
                val loginInfo = result.loginInfo
                if (loginInfo == null) {
                    return@launch
                }

                loginProcessAssociatedWithID.invoke(userInfo)
                loginProcessAssociatedWithRSAKey.invoke(result.rsaKey)
                // Called with named arguments and no leading flag, as in login.
                loginProcessAssociatedWithCredentials.invoke(
                    loginType = loginType, userInfo = userInfo, loginInfo = loginInfo
                )
                loginProcessAssociatedWithOAuth.invoke(
                    "",
                    loginType,
                    loginInfo,
                    userInfo,
                    result.oauth
                )
                processAfterLoginByLoginType.invoke(
                    "", loginType, loginInfo, userInfo, sender
                )

                // The same rules as for the password flows apply here: a BAD_REQUEST result also
                // counts toward the shared find-ID guide.
                afterLogin(loginType, loginInfo)
            }
        }
    }

}
