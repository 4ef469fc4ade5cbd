/*
 * Performs the bookkeeping around a login request, before it starts and after its result arrives.
 * The start step broadcasts a started intent and records the tried simple id; the result step, on
 * success of a simple-login type, stores the account token and confident id, on an OAuth failure
 * invalidates the stored token, then broadcasts a finished intent and triggers a backup. The BS
 * token flow drives both steps itself and then registers every extra simple token in the response.
 * State lives in NidAccountManager, NidLoginPreferenceManager and NidCookieManager, not in this
 * object.
 */
package com.navercorp.nid.login

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallback
import com.navercorp.nid.login.api.model.LoginBSTokenDto
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager

internal object NidLoginProcess {
    const val TAG: String = "NidLoginProcess"

    /**
     * Stores the token pair for id in the system account store; skipped when the login type does
     * not save simple tokens or NidAccountManager refuses another account for id.
     */
    private fun addSimpleLoginAccount(
        context: Context,
        loginType: LoginType,
        loginResult: LoginResult,
        id: String?
    ) {
        if (!loginType.isSaveSimpleToken() || !NidAccountManager.isAbleAddingSimpleLoginAccount(context, id)) {
            return
        }
        val token: String? = loginResult.mLoginResultInfo.mResultToken
        val tokenSecret: String? = loginResult.mLoginResultInfo.mResultTokenSecret
        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.d(
                "NidLoginProcess",
                "loginType:$loginType"
            )
        }
        try {
            // 넘어온 토큰이 비어있다면 기존에 있던 토큰으로 셋팅한다. (해당 계정이 간편계정인 경우)
            val emptyMarker = "EmptyBy" + LoginDefine.SVC + "_" + LoginDefine.VERSION
            // Example: a response with an empty token for an id that already has one keeps the
            // stored token; a new id with no stored token gets emptyMarker.
            var accountToken = token
            if (accountToken.isNullOrEmpty()) {
                accountToken = NidAccountManager.getToken(id)
            }
            var accountTokenSecret = tokenSecret
            if (accountTokenSecret.isNullOrEmpty()) {
                accountTokenSecret = NidAccountManager.getTokenSecret(id)
            }
            // If neither the response nor the stored account has a value, the marker emptyMarker is
            // stored instead, so the account never gets an empty token or secret.
            NidAccountManager.setAccountOnManager(
                context,
                id,
                if (accountToken.isNullOrEmpty()) emptyMarker else accountToken,
                if (accountTokenSecret.isNullOrEmpty()) emptyMarker else accountTokenSecret
            )
        } catch (e: SecurityException) {
            // Only a SecurityException from the account store is caught; it is logged and shown as
            // a long toast naming the authenticator app.
            NidLog.w("NidLoginProcess", e)
            Toast.makeText(
                context, String.format(
                    context.getString(
                        R.string.nid_simple_id_security_exception
                    ),
                    NidAccountManager.getAuthenticatorAppName(context)
                ), Toast.LENGTH_LONG
            ).show()
        }
    }

    // ConfidentId가 있으면 저장하고, 없으면 SNS 로그인에 한해 서버에 확인을 요청한다.
    private fun saveIsConfident(
        context: Context,
        loginType: LoginType,
        loginResult: LoginResult
    ) {
        // The try covers only the confident id lookup; if it throws, execution falls through to
        // the server check as if no confident id were present.
        try {
            val confidentId: String? = loginResult.mAccountInfo.mConfidentId
            if (!confidentId.isNullOrEmpty()) {
                processAfterLoginForConfidentId(
                    context,
                    loginResult.mAccountInfo.mEffectiveId,
                    confidentId
                )
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when no confident id was saved above; the server check runs for SNS logins
        // only, passes the whole account list, and the callback adds nothing to the base handling.
        if (LoginType.SNS_LOGIN == loginType) {
            NaverNidConnection().requestCheckConfidentId(
                context,
                true,
                NidAccountManager.getAccountList(),
                false,
                object : CheckConfidentIdCallback(context) {
                    override fun onResult(result: ResponseData) {
                        super.onResult(result)
                    }
                }
            )
        }
    }

    /**
     * Completes a BS token login in the order of an ordinary login: started broadcast, cookies,
     * result parsing, shared post-login handling, and then the other accounts' simple tokens.
     */
    fun processAfterBSTokenLogin(
        context: Context,
        result: LoginBSTokenDto,
        cookies: Map<String, List<String>>
    ) {
        val loginType = LoginType.BS_TOKEN_LOGIN
        // tryId is null, so if BS_TOKEN_LOGIN counts as a simple login, the last tried simple id
        // is stored as null.
        processBeforeLoginOnCallbackRequestStart(context, loginType, null)
        val cookieList = ArrayList<String>()
        cookieList.addAll(NidCookieManager.getInstance().getCookieFromHeader(cookies))
        // Cookies from the response headers are stored against the BS login API URL before the
        // result is processed.
        NidCookieManager.getInstance().setCookie("${LoginDefine.LOGIN_URL}/login/api/bs", cookieList)
        val loginResult = LoginResult()
        loginResult.setLoginResultData(result)
        loginResult.processAfterLogin(context, true, true, "", loginType)
        // Backup is skipped inside this call because the type is BS_TOKEN_LOGIN.
        processAfterLoginOnCallbackResult(
            context,
            loginType,
            result.getUserInfo().getId(),
            loginResult
        )
        val simpleTokenList = result.getSimpleTokenList()
        // Each entry describes an account; the logged-in user's own entry is skipped here, leaving
        // it to the handling above.
        for (privateData in simpleTokenList) {
            if (privateData.getId() == result.getUserInfo().getId()) {
                continue
            }
            // An account that cannot be added is not written, but its confident id is still
            // recorded below.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(
                    context,
                    privateData.getId()
                )
            ) {
                if (LoginDefine.DEVELOPER_VERSION) {
                    NidLog.d(
                        "NidLoginProcess",
                        "loginType:$loginType"
                    )
                }
                try {
                    NidAccountManager.setAccountOnManager(
                        context,
                        privateData.getId(),
                        privateData.getSimpleToken(),
                        privateData.getSimpleTokenSecret()
                    )
                } catch (e: SecurityException) {
                    NidLog.w("NidLoginProcess", e)
                    Toast.makeText(
                        context,
                        String.format(
                            context.getString(R.string.nid_simple_id_security_exception),
                            NidAccountManager.getAuthenticatorAppName(context)
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // A failure for one entry is printed and the loop moves on to the next.
            try {
                val confidentId: String? = privateData.getConfidentId()
                if (!confidentId.isNullOrEmpty()) {
                    processAfterLoginForConfidentId(context, privateData.getId(), confidentId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Post-login handling for a find-id login using the application context; it follows the
     * success and failure branches of processAfterLoginOnCallbackResult but sends no broadcast and
     * never calls backup.
     */
    fun processAfterFindIdLogin(loginResult: LoginResult) {
        val context = NidAppContext.ctx
        val loginType = LoginType.FIND_ID_LOGIN
        if (loginType.isSimpleLogin()) {
            NidLoginPreferenceManager.setLastTrySimpleId(null)
        }
        loginResult.processAfterLogin(NidAppContext.ctx, true, false, "", loginType)
        // The id starts as the result id and is replaced by the effective id when that is
        // non-empty; a failure reading it keeps the result id.
        var id: String? = loginResult.mAccountInfo.getResultId()
        try {
            if (!loginResult.mAccountInfo.mEffectiveId.isNullOrEmpty()) {
                id = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w("NidLoginProcess", e)
        }
        if (loginResult.isLoginSuccess) {
            if (loginType.isSimpleLogin()) {
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d("NidLoginProcess", "isOtherSigningApp is true")
                } else {
                    NidLog.d("NidLoginProcess", "isOtherSigningApp is false")
                    addSimpleLoginAccount(context, loginType, loginResult, id)
                }
                saveIsConfident(context, loginType, loginResult)
                if (LoginType.GET_TOKEN == loginType || LoginType.TOKEN == loginType) {
                    NidLoginPreferenceManager.setLastSuccessSimpleId(id)
                }
            }
        } else if (loginResult.isLoginFail) {
            if (loginType.isMakeTokenInvalidWhenAuthFail() && LoginResult.LoginResultType.OAUTH_FAULT == loginResult.mLoginResultInfo.mResultCode) {
                NidAccountManager.invalidateToken(id)
            }
        }
    }

    /**
     * Does nothing for a null or empty confident id; otherwise marks id as having one, also
     * passing whether any account is already registered.
     */
    fun processAfterLoginForConfidentId(context: Context, id: String?, confidentId: String?) {
        if (!confidentId.isNullOrEmpty()) {
            NidAccountManager.setHasConfidentId(
                context,
                id,
                true,
                confidentId,
                NidAccountManager.getAccountCount() > 0
            )
        }
    }

    /**
     * Overload that passes false for the ignored flag.
     */
    fun processAfterLoginOnCallbackResult(
        context: Context,
        loginType: LoginType,
        tryId: String,
        loginResult: LoginResult
    ) {
        processAfterLoginOnCallbackResult(context, false, loginType, tryId, loginResult)
    }

    fun processAfterLoginOnCallbackResult(
        context: Context,
        unused: Boolean,
        loginType: LoginType,
        tryId: String,
        loginResult: LoginResult
    ) {
        // The server's effective id, when non-empty, replaces the caller's tryId for every step
        // below; otherwise tryId is used as given.
        var tryId = tryId
        try {
            if (!loginResult.mAccountInfo.mEffectiveId.isNullOrEmpty()) {
                tryId = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w("NidLoginProcess", e)
        }
        if (loginResult.isLoginSuccess) {
            if (loginType.isSimpleLogin()) {
                // With another signing app no account is written here, but the confident id is
                // still saved.
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d("NidLoginProcess", "isOtherSigningApp is true")
                } else {
                    NidLog.d("NidLoginProcess", "isOtherSigningApp is false")
                    addSimpleLoginAccount(context, loginType, loginResult, tryId)
                }
                saveIsConfident(context, loginType, loginResult)
                // Only GET_TOKEN and TOKEN logins record the last successful simple id.
                if (LoginType.GET_TOKEN == loginType || LoginType.TOKEN == loginType) {
                    NidLoginPreferenceManager.setLastSuccessSimpleId(tryId)
                }
            }
        } else if (loginResult.isLoginFail) {
            // The stored token is invalidated only on an OAUTH_FAULT result and only for types
            // that opt in; other failures leave it.
            if (loginType.isMakeTokenInvalidWhenAuthFail() && LoginResult.LoginResultType.OAUTH_FAULT == loginResult.mLoginResultInfo.mResultCode) {
                NidAccountManager.invalidateToken(tryId)
            }
        }
        // The finished broadcast goes out for every saving type whether the login succeeded or
        // failed; setPackage limits it to this app, and a send failure is only logged.
        if (loginType.isSaveResult()) {
            try {
                val localBroadcastManager = LocalBroadcastManager.getInstance(context)
                localBroadcastManager.sendBroadcast(
                    Intent("com.nhn.android.nid.login.finished").setPackage(
                        context.packageName
                    )
                )
            } catch (e: Exception) {
                NidLog.w("NidLoginProcess", e)
            }
        }
        // BS token logins skip backup, so processAfterBSTokenLogin never triggers it through this
        // call.
        if (loginResult.isLoginSuccess && loginType != LoginType.BS_TOKEN_LOGIN) {
            NidLoginManager.backup()
        }
    }

    /**
     * Announces a login attempt; the BS token flow calls it before
     * processAfterLoginOnCallbackResult, so listeners see started before finished.
     */
    fun processBeforeLoginOnCallbackRequestStart(
        context: Context,
        loginType: LoginType,
        tryId: String?
    ) {
        if (loginType.isSaveResult()) {
            try {
                val intent = Intent("com.nhn.android.nid.login.started")
                // The current id, the full id passed through getRidOfNaverEmail, the normalised
                // try id and the cookie are attached only while a user is logged in; otherwise the
                // intent carries no extras.
                if (NidLoginManager.isLoggedIn()) {
                    intent.putExtra("id", NidLoginManager.getEffectiveId())
                    intent.putExtra(
                        "fid",
                        NaverAccount.getRidOfNaverEmail(NidLoginManager.getNaverFullId())
                    )
                    intent.putExtra(
                        "try_id",
                        NaverAccount.getEffectiveIdFromFullId(
                            NaverAccount.getRidOfNaverEmail(
                                tryId
                            )
                        )
                    )
                    intent.putExtra("cookie", NidLoginManager.getCookie())
                }
                intent.setPackage(context.packageName)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } catch (e: Exception) {
                NidLog.w("NidLoginProcess", e)
            }
        }
        // Runs even when the broadcast fails, and stores tryId as given, null included.
        if (loginType.isSimpleLogin()) {
            NidLoginPreferenceManager.setLastTrySimpleId(tryId)
        }
    }
}
