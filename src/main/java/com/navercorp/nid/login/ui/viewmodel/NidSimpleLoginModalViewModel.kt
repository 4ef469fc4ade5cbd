/*
 * Holds the state behind a simple-login modal: the IDs saved on the device, whether login
 * finished, a web view URL to open, an error message and an expired-token flag. Each is exposed as
 * read-only LiveData over a private mutable copy. loginByToken, logout and deleteToken each launch
 * in viewModelScope and call repository-backed use cases in a fixed order. Each of those paths,
 * when it runs to completion, ends by calling fetchSimpleLoginIdList so the list matches the new
 * account state. afterLogin turns a token login result into LiveData updates and first stores id,
 * loginType, message and isAuthOnly so observers can read them when they react.
 */
package com.navercorp.nid.login.ui.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.NLoginGlobalString
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginFeatureModule
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.usecase.DeleteToken
import com.navercorp.nid.login.domain.usecase.GetLoginResultAndTokenBySimpleToken
import com.navercorp.nid.login.domain.usecase.GetLogoutResult
import com.navercorp.nid.login.domain.usecase.LoginProcessAssociatedWithCredentials
import com.navercorp.nid.login.domain.usecase.LoginProcessAssociatedWithID
import com.navercorp.nid.login.domain.usecase.LoginProcessAssociatedWithRSAKey
import com.navercorp.nid.login.domain.usecase.LogoutPostProcessAssociatedWithCredentials
import com.navercorp.nid.login.domain.usecase.LogoutPostProcessAssociatedWithID
import com.navercorp.nid.login.domain.usecase.LogoutPreProcessAssociatedWithCredentials
import com.navercorp.nid.login.domain.usecase.ProcessAfterLoginByLoginType
import com.navercorp.nid.login.domain.usecase.ProcessBeforeLoginByLoginType
import com.navercorp.nid.login.domain.usecase.RemoveAccount
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidSimpleLoginId
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender
import com.navercorp.nid.utils.NidNetworkUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.net.UnknownHostException

@Keep
class NidSimpleLoginModalViewModel : ViewModel() {

    // 단말에 저장된 ID 리스트
    private val _simpleLoginIdList = MutableLiveData<List<NidSimpleLoginId>>(emptyList())
    /**
     * Starts as an empty list until fetchSimpleLoginIdList runs. After that, the logged-in ID
     * comes first, then the rest ordered by token creation time, oldest first.
     */
    val simpleLoginIdList: LiveData<List<NidSimpleLoginId>>
        get() = _simpleLoginIdList

    // 로그인이 완료(간편 로그인) 되었는지 상태 정보
    private val _isLoginCompleted = MutableLiveData(false)
    /**
     * Only afterLogin sets this, and only to true when the result reports success. Nothing here
     * resets it to false.
     */
    val isLoginCompleted: LiveData<Boolean>
        get() = _isLoginCompleted

    // WebView 주소
    private val _webViewUrl = MutableLiveData<String?>(null)
    /**
     * Set only when the login result carries a non-empty inAppView and its code asks for a web
     * view. id and loginType are assigned just before it.
     */
    val webViewUrl: LiveData<String?>
        get() = _webViewUrl

    // (결과) 에러 메시지
    private val _errorMessage = MutableLiveData<String?>("")
    val errorMessage: LiveData<String?>
        get() = _errorMessage

    // 런타임시 토큰 expired 확인
    private val _isExpiredToken = MutableLiveData<Boolean>(false)
    /**
     * Before this is set to true, afterLogin assigns id, message and isAuthOnly, so an observer
     * can read them in the same callback.
     */
    val isExpiredToken: LiveData<Boolean>
        get() = _isExpiredToken

    /**
     * Written only by afterLogin, together with webViewUrl or isExpiredToken. It is not cleared
     * between logins.
     */
    var id: String? = null

    var loginType: LoginType? = null

    var message: String? = null

    /**
     * Holds the negation of loginType.isSaveResult() for the last login that was flagged as
     * expired.
     */
    var isAuthOnly: Boolean = false

    /**
     * Each use case below is built from NidLoginFeatureModule.provideNidLoginRepository() when
     * this ViewModel is created.
     */
    private val processBeforeLoginByLoginType = ProcessBeforeLoginByLoginType(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val getLoginResultAndTokenBySimpleToken = GetLoginResultAndTokenBySimpleToken(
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
    private val processAfterLoginByLoginType = ProcessAfterLoginByLoginType(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val getLogoutResult = GetLogoutResult(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val logoutPreProcessAssociatedWithCredentials = LogoutPreProcessAssociatedWithCredentials(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val logoutPostProcessAssociatedWithCredentials = LogoutPostProcessAssociatedWithCredentials(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val logoutPostProcessAssociatedWithID = LogoutPostProcessAssociatedWithID(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val removeAccount = RemoveAccount(
        NidLoginFeatureModule.provideNidLoginRepository()
    )
    private val deleteToken = DeleteToken(
        NidLoginFeatureModule.provideNidLoginRepository()
    )

    /**
     * Any exception ends the coroutine with no LiveData update and nothing logged.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * Only UnknownHostException becomes a visible network error message. Any other exception ends
     * the coroutine silently, as with the handler above.
     */
    private val coroutineExceptionHandlerWithErrorMessage = CoroutineExceptionHandler { _, throwable ->
        if (throwable is UnknownHostException) {
            _errorMessage.value = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getValue(NidAppContext.ctx)
        }
    }

    /**
     * The when branches are tested in order and the first match wins. The isLoginCompleted update
     * at the end runs whatever branch was taken.
     */
    private fun afterLogin(id: String, loginType: LoginType, loginInfo: NidLoginInfo) {
        when {
            // The web view case is checked first, so it takes priority even when the result also
            // reports success.
            !loginInfo.inAppView.isNullOrEmpty() && loginInfo.code.isNeedShowWebView() -> {
                this.id = id
                this.loginType = loginType
                _webViewUrl.value = loginInfo.inAppView
            }
            // A failed token login uses the server text, or, when that text is empty, the
            // localized string for the error code. A user cancel only shows that message. Any
            // other failure flags the token as expired.
            !loginInfo.isLoginSuccess && loginType == LoginType.TOKEN -> {
                val resultMessage = if (loginInfo.text.isNullOrEmpty()) loginInfo.code.errorCode.getValue(NidAppContext.ctx) else loginInfo.text
                if (loginInfo.code.errorCode == LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR) {
                    _errorMessage.value = resultMessage
                } else {
                    this.id = id
                    this.message = resultMessage
                    this.isAuthOnly = loginType.isSaveResult().not()
                    _isExpiredToken.value = true
                }
            }
            // On success, an error message is shown only if the result is also flagged as a
            // failure.
            loginInfo.isLoginSuccess -> {
                if (loginInfo.isLoginFail) {
                    _errorMessage.value = loginInfo.text
                } else if (!(loginInfo.isLoginSuccess || loginInfo.isLoginFail)) {
                    _errorMessage.value = loginInfo.code.errorCode.getValue(NidAppContext.ctx)
                }
            }
            else -> {
                // Covers failures for login types other than TOKEN. A non-simple type reports that
                // the upgrade to a simple ID failed. A simple type is flagged as an expired token
                // with the server text.
                if (!loginType.isSimpleLogin()) {
                    _errorMessage.value = NidAppContext.getString(R.string.nloginglobal_signin_upgrade_to_simple_id_failed)
                } else {
                    this.id = id
                    this.message = loginInfo.text
                    this.isAuthOnly = loginType.isSaveResult().not()
                    _isExpiredToken.value = true
                }
            }
        }
        // Sits outside the when block, so a successful result that also opened a web view still
        // marks login as completed.
        if (loginInfo.isLoginSuccess) {
            _isLoginCompleted.value = true
        }
    }

    /**
     * Returns false and sets the network error message when there is no data connection. Callers
     * stop early when it returns false.
     */
    private fun isNetworkConnected(): Boolean {
        if (!NidNetworkUtil.isDataConnected()) {
            _errorMessage.value = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getValue(NidAppContext.ctx)
            return false
        }

        return true
    }

    /**
     * 간편 로그인 사용자 삭제
     *
     * @param id 사용자 삭제 대상 ID (Full ID)
     * @param deviceId 기기 아이디
     */
    fun deleteToken(id: String, deviceId: String) {
        viewModelScope.launch(context = coroutineExceptionHandler) {
            // If either the token or the secret is missing locally, nothing else runs: no server
            // call and no list refresh.
            val token = NidAccountManager.getToken(id) ?: return@launch
            val tokenSecret = NidAccountManager.getTokenSecret(id) ?: return@launch

            // The local account is removed before the server call, which is why
            // isAlreadyRemoveAccount is true. If the server call throws, the removal stays, and
            // the backup and list refresh are skipped.
            removeAccount(id = id)

            val result: NidDeleteToken = deleteToken.invoke(
                token = token,
                tokenSecret = tokenSecret,
                deviceId = deviceId,
                isAlreadyRemoveAccount = true)
            NidLog.d(TAG, "deleteToken : $result")
            // Backup runs after the server call returns, so it reflects the account already
            // removed.
            NidLoginManager.backup()

            fetchSimpleLoginIdList()
        }
    }

    /**
     * 단말에 저장된 간편 로그인 사용자 목록을 조회한다.
     *
     */
    fun fetchSimpleLoginIdList() {
        val newSimpleLoginIdList = mutableListOf<NidSimpleLoginId>()
        // A null account list is treated as empty.
        val accountList = NidAccountManager.getAccountList() ?: listOf<String>()
        val effectiveId = NidLoginManager.getEffectiveId()

        if (NidLoginManager.isLoggedIn() && !effectiveId.isNullOrEmpty() && accountList.contains(effectiveId).not()) { // 로그인 상태이나 계정 목록에 없는 ID
            // An ID that is logged in but not among the saved accounts is still listed, with
            // hasSimpleLoginToken false and timestamp 0. That puts it first among any entries that are not
            // logged in.
            newSimpleLoginIdList.add(NidSimpleLoginId(fullId = effectiveId, isLoggedIn = true, hasSimpleLoginToken = false, tokenCreatedTimeStamp = 0))
        }
        accountList.forEach { id ->
            val isLoggedIn = effectiveId == id
            val tokenCreatedTimeStamp = NidAccountManager.getTokenCreatedTimeStamp(id)
            val simpleLoginId = NidSimpleLoginId(fullId = id, isLoggedIn = isLoggedIn, hasSimpleLoginToken = true, tokenCreatedTimeStamp = tokenCreatedTimeStamp)
            newSimpleLoginIdList.add(simpleLoginId)
        }
        // Two stable sorts work together: the second groups by isLoggedIn and keeps the timestamp
        // order within each group. For example, timestamps 500 (logged in), 300 and 100 end as
        // 500, 100, 300.
        newSimpleLoginIdList.sortBy { it.tokenCreatedTimeStamp }
        newSimpleLoginIdList.sortByDescending { it.isLoggedIn }

        _simpleLoginIdList.value = newSimpleLoginIdList

    }

    /**
     * 간편 로그인 사용자의 토큰이 유효한지 확인한다.
     *
     */
    fun isInvalidateSimpleLoginToken(simpleLoginId: NidSimpleLoginId, accountList: List<String>): Boolean {
        // A token counts as valid when its ID is in the given account list. Otherwise the method
        // returns true and tells the user: a toast when the list is empty, errorMessage when it is
        // not.
        if (accountList.contains(simpleLoginId.fullId)) { // 유효한 토큰
            return false
        }

        if (accountList.isEmpty()) { // 유효하지 않은 토큰 (계정 목록이 비어 있음)
            NidAppContext.toast(R.string.nid_simple_login_modal_view_invalid_token)
        } else { // 유효하지 않은 토큰 (계정 목록에 없음)
            _errorMessage.value = NidAppContext.getString(R.string.nid_simple_login_modal_view_invalid_token)
        }
        return true
    }

    /**
     * 탭한 사용자의 간편 로그인 토큰을 통해 로그인 처리한다.
     *
     */
    fun loginByToken(simpleLoginId: NidSimpleLoginId, deviceId: String, locale: String, statistics: LoginRequestReasonForStatistics? = null, broadcastSender: NidBroadcastSender) {
        val id: String = simpleLoginId.fullId
        val loginType = LoginType.TOKEN

        // Order matters here: network check, pre-login processing, server request, then ID, RSA
        // key and credential processing, post-login processing, list refresh, and finally
        // afterLogin.
        viewModelScope.launch(context = coroutineExceptionHandlerWithErrorMessage) {
            if (!isNetworkConnected()) {
                return@launch
            }

            // Runs before the server request. If the request then fails or returns nothing, this
            // step is not undone here.
            processBeforeLoginByLoginType(id, loginType, broadcastSender = broadcastSender)

            val result = getLoginResultAndTokenBySimpleToken(id = simpleLoginId.fullId, deviceId = deviceId, locale = locale, reasonForStatistics = statistics)
            NidLog.d("NidLoginModalViewModel", "result.loginInfo : " + result.loginInfo)
            NidLog.d("NidLoginModalViewModel", "result.userInfo : " + result.userInfo)
            NidLog.d("NidLoginModalViewModel", "result.rsaKey : " + result.rsaKey)
            NidLog.d("NidLoginModalViewModel", "result.oauth : " + result.oauth)
            // If either part of the result is missing, the coroutine stops without refreshing the
            // list or updating any LiveData.
            val userInfo = result.userInfo ?: return@launch
            val loginInfo = result.loginInfo ?: return@launch

            loginProcessAssociatedWithID(userInfo)
            loginProcessAssociatedWithRSAKey(result.rsaKey)
            loginProcessAssociatedWithCredentials(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)

            processAfterLoginByLoginType(
                id = id,
                loginType = loginType,
                loginInfo = loginInfo,
                userInfo = userInfo,
                broadcastSender = broadcastSender)

            // The list is refreshed before afterLogin, so observers that react to the login
            // outcome already see the updated ID list.
            fetchSimpleLoginIdList() // 간편 로그인 ID 리스트 다시 조회
            afterLogin(id = id, loginType = loginType, loginInfo = loginInfo)
        }
    }

    /**
     * 로그아웃 처리한다.
     *
     */
    fun logout(statistics: LoginRequestReasonForStatistics? = null, broadcastSender: NidBroadcastSender) {
        NidLog.d(TAG, "called logout()")

        // The logout path is ordered: start broadcast, credential pre-processing, server logout,
        // post-processing, finish broadcast, backup, then list refresh.
        viewModelScope.launch(context = coroutineExceptionHandler) {
            val currentId = NidLoginManager.getEffectiveId()
            // The cookie is read before the credential pre-processing runs, and then passed to the
            // server logout call.
            val nidCookie = NidCookieManager.getInstance().getNidCookie(true)

            broadcastSender.messageLogoutStart(currentId)

            logoutPreProcessAssociatedWithCredentials.invoke()
            val logoutResult = getLogoutResult(nidCookie, statistics)
            NidLog.d(TAG, "logoutResult : $logoutResult")
            // If either part of the result is missing, the coroutine stops here. The finish
            // broadcast, backup and list refresh are then skipped, even though the start broadcast
            // was sent.
            if (logoutResult.userInfo == null || logoutResult.loginInfo == null) {
                return@launch
            }

            logoutPostProcessAssociatedWithCredentials(logoutResult.userInfo, logoutResult.loginInfo)
            logoutPostProcessAssociatedWithID()

            broadcastSender.messageLogoutFinish()

            NidLoginManager.backup()

            fetchSimpleLoginIdList()
        }
    }

    companion object {
        /**
         * Used as the log tag by deleteToken and logout. loginByToken logs under its own literal
         * tag.
         */
        const val TAG = "NidSimpleLoginModalViewModel"
    }
}
