/*
 * Keeps login state on the device. It sends simple-id, last-login, RSA key and SSO values to
 * NidLoginPreferenceManager, identity-provider values to IDPPreferenceManager, and account entries
 * to NidAccountManager or the system AccountManager. Almost every method is a single synchronous
 * delegation. removeAccount is the exception: it suspends while the account manager's future
 * finishes.
 */
package com.navercorp.nid.login.data.local

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.AccountDefine
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.domain.vo.NidUserInfo
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.NidTimestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

class NidLoginLocalDataSource {
    companion object {
        const val TAG = "NidLoginLocalDataSource"
    }

    /**
     * Any failure while storing the account is swallowed. Only a SecurityException gives the user
     * feedback: a toast naming the authenticator app. Every other exception is dropped silently.
     */
    fun addAccount(id: String, token: String, tokenSecret: String) {
        val application = NidAppContext.ctx
        runCatching {
            NidAccountManager.setAccountOnManager(application, id, token, tokenSecret)
        }.getOrElse {
            if (it is SecurityException) {
                NidAppContext.toast(String.format(application.getString(R.string.nid_simple_id_security_exception), NidAccountManager.getAuthenticatorAppName(application)))
            }
        }
    }

    fun saveConfidentId(effectiveId: String, confidentId: String) {
        val application = NidAppContext.ctx
        // The last argument is true only when the account manager already holds at least one
        // account.
        NidAccountManager.setHasConfidentId(application, effectiveId, true, confidentId, NidAccountManager.getAccountCount() > 0)
    }

    fun setConfidentIdToAccountManager(confidentIdMap: Map<String, String>) {
        // A fresh HashMap copy is passed, so later changes to the caller's map do not reach the
        // account manager.
        NidAccountManager.setHasConfidentId(NidAppContext.ctx, HashMap(confidentIdMap))
    }

    fun saveLastTrySimpleId(id: String) {
        NidLoginPreferenceManager.setLastTrySimpleId(id)
    }

    fun saveLastSuccessSimpleId(id: String) {
        NidLoginPreferenceManager.setLastSuccessSimpleId(id)
    }

    fun saveLastLoginData(naverFullId: String, loginType: LoginType) {
        NidLoginPreferenceManager.setLastLoginData(naverFullId, loginType)
    }

    fun saveLastLoginFailed(loginFailType: LoginFailType) {
        NidLoginPreferenceManager.lastLoginFailed = loginFailType
    }

    /**
     * The id and the current timestamp are written together, so both describe the same successful
     * login.
     */
    fun saveLastLoginSuccessId(effectiveId: String) {
        NidLoginPreferenceManager.lastLoginSuccessId = effectiveId
        NidLoginPreferenceManager.lastLoginSuccessTimestamp = NidTimestamp.current()
    }

    fun saveLastRequestRefreshTime() {
        NidLoginPreferenceManager.setLastReqRefreshTime(NidTimestamp.current())
    }

    /**
     * The flag is written only when it is currently set, so a disabled flag causes no write.
     */
    fun disableSingleSignOn() {
        NidLoginPreferenceManager.apply {
            if (needSSOLogin) {
                needSSOLogin = false
            }
        }
    }

    fun initNaverFullId() {
        NidLoginPreferenceManager.accountInfoNaverFullId = null
    }

    fun initEffectiveId() {
        NidLoginPreferenceManager.accountInfoEffectiveId = null
    }

    fun saveNidLoginResult(
        userInfo: NidUserInfo,
        loginInfo: NidLoginInfo
    ) {
        NidLoginPreferenceManager.setNidLoginResult(userInfo, loginInfo)
    }

    fun saveNidRSAKey(key: String, e: String, n: String, time: Long) {
        NidLoginPreferenceManager.setRSAKey(key, e, n, time)
    }

    /**
     * Deletion overwrites the stored key with empty strings and an issue time of 0 instead of
     * removing the entry.
     */
    fun deleteNidRSAKey() {
        NidLoginPreferenceManager.setRSAKey("", "", "", 0L)
    }

    fun loadNidRSAKey(): NidRSAKey {
        // The constructor arguments are positional (publicKey, exponent, publicKeyName).
        // Reordering them would still compile but would mix up the values.
        return NidLoginPreferenceManager.rsaKey.run {
            NidRSAKey(publicKey, exponent, publicKeyName)
        }
    }

    fun getNidRSAKeyIssueTime(): Long {
        return NidLoginPreferenceManager.rsaKeyIssueTime
    }

    suspend fun removeAccount(
        id: String
    ) {
        val context = NidAppContext.ctx

        // builtInStub is true when the authenticator package name for this context equals
        // AppUtil.getApplicationName.
        val builtInStub = NidAccountManager.getAuthenticatorPackageName(context) == AppUtil.getApplicationName(context)
        val manager = AccountManager.get(context)
        val account = Account(id, AccountDefine.ACCOUNT_TYPE)
        // On API 22 and later, with battery optimization on and builtInStub false, the account is
        // removed with removeAccountExplicitly. The method then returns at once without waiting on
        // a future or logging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
            NidSystemInfo.isBatteryOptimization() &&
            !builtInStub
        ) {
            manager.removeAccountExplicitly(account)
            return
        }
        // On every other path the asynchronous removeAccount is used: the four-argument form on
        // API 22 and later, the three-argument form below that. Reading future.result blocks until
        // removal finishes, so the read runs on Dispatchers.IO.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val future = manager.removeAccount(account, null, null, null)
            withContext(Dispatchers.IO) { future.result }
        } else {
            val future = manager.removeAccount(account, null, null)
            withContext(Dispatchers.IO) { future.result }
        }
        // The result is only logged, never returned. Exceptions thrown by future.result propagate
        // to the caller.
        NidLog.d(TAG, "result : $result")
    }

    fun invalidateTokenOnAccount(id: String) {
        NidAccountManager.invalidateToken(id)
    }

    /**
     * This and the following methods store and load the last-tried identity provider, user id and
     * access token. Each load returns exactly what the matching save last wrote, including null.
     */
    fun saveLastTryIDProvider(providerName: String) {
        IDPPreferenceManager.lastTryIdProvider = providerName
    }

    fun saveLastTryUserId(userId: String?) {
        IDPPreferenceManager.lastTryUserId = userId
    }

    fun saveLastTryAccessToken(accessToken: String?) {
        IDPPreferenceManager.lastTryAccessToken = accessToken
    }

    fun loadLastTryIDProvider(): String? {
        return IDPPreferenceManager.lastTryIdProvider
    }

    fun loadLastTryUserId(): String? {
        return IDPPreferenceManager.lastTryUserId
    }

    fun loadLastTryAccessToken(): String? {
        return IDPPreferenceManager.lastTryAccessToken
    }
}
