package com.navercorp.nid.preference

import android.content.Context
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.crypto.RSAKeyManager
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidUserInfo
import com.navercorp.nid.login.otn.OneTimeLoginNumber
import com.navercorp.nid.preference.LoginDefaultPreferenceManager.PREF_KEY

/**
 * The login state kept in preferences, over LoginDefaultPreferenceManager's keys, in the file
 * opened on the library's context.
 */
object NidLoginPreferenceManager {
    private var openedOn: Context? = null

    /** The key, with the store open on the library's current context. */
    @Synchronized
    private fun key(key: PREF_KEY): PREF_KEY {
        if (openedOn !== NidAppContext.ctx) {
            LoginDefaultPreferenceManager.mPref = null
            LoginDefaultPreferenceManager(NidAppContext.ctx)
            openedOn = NidAppContext.ctx
        }
        return key
    }

    private fun string(key: PREF_KEY): String? = (key(key).get() as String?)?.ifEmpty { null }

    private fun long(key: PREF_KEY): Long = key(key).get() as Long? ?: 0L

    var lastLoginFailed: LoginFailType
        get() = key(PREF_KEY.LAST_LOGIN_FAILED).get() as LoginFailType? ?: LoginFailType.NONE
        set(value) {
            key(PREF_KEY.LAST_LOGIN_FAILED).set(value)
        }

    var lastLoginSuccessId: String?
        get() = string(PREF_KEY.LAST_LOGIN_SUCCESS_ID)
        set(value) {
            key(PREF_KEY.LAST_LOGIN_SUCCESS_ID).set(value)
        }

    var lastLoginSuccessTimestamp: Long
        get() = long(PREF_KEY.LAST_LOGIN_SUCCESS_TIMESTAMP)
        set(value) {
            key(PREF_KEY.LAST_LOGIN_SUCCESS_TIMESTAMP).set(value)
        }

    var needSSOLogin: Boolean
        get() = key(PREF_KEY.NEED_SSO_LOGIN).get() as Boolean? ?: false
        set(value) {
            key(PREF_KEY.NEED_SSO_LOGIN).set(value)
        }

    /** Login server time less device time, in seconds, as the last login reply showed it. */
    var timeGap: Long
        get() = long(PREF_KEY.TIME_GAP)
        set(value) {
            key(PREF_KEY.TIME_GAP).set(value)
        }

    /** The logged-in user as the last login result left it. */
    val accountInfo: LoginResult.AccountInfo
        get() = key(PREF_KEY.ACCOUNT_INFO).get() as LoginResult.AccountInfo

    var accountInfoNaverFullId: String?
        get() = accountInfo.mNaverFullId
        set(value) {
            key(PREF_KEY.ACCOUNT_INFO).set(accountInfo.apply { mNaverFullId = value })
        }

    var accountInfoEffectiveId: String?
        get() = accountInfo.mEffectiveId
        set(value) {
            key(PREF_KEY.ACCOUNT_INFO).set(accountInfo.apply { mEffectiveId = value })
        }

    /** The stored RSA key, empty when none is. */
    val rsaKey: RSAKeyManager.RSAKey
        get() = RSAKeyManager.RSAKey(
            string(PREF_KEY.RSAKEY_NAME).orEmpty(), string(PREF_KEY.RSAKEY_E_VALUE).orEmpty(), string(PREF_KEY.RSAKEY_N_VALUE).orEmpty()
        )

    /** When the stored RSA key was received, in epoch seconds. */
    val rsaKeyIssueTime: Long
        get() = long(PREF_KEY.RSAKEY_ISSUETIME)

    fun setRSAKey(key: String, e: String, n: String, time: Long) {
        key(PREF_KEY.RSAKEY_NAME).set(key)
        key(PREF_KEY.RSAKEY_E_VALUE).set(e)
        key(PREF_KEY.RSAKEY_N_VALUE).set(n)
        key(PREF_KEY.RSAKEY_ISSUETIME).set(time)
    }

    fun setLastTrySimpleId(id: String?) {
        key(PREF_KEY.LAST_TRY_SIMPLE_ID).set(id)
    }

    fun setLastSuccessSimpleId(id: String?) {
        key(PREF_KEY.LAST_SUCCESS_SIMPLE_ID).set(id)
    }

    /** The id and kind of the last login; ("", NONE) after a logout. */
    fun setLastLoginData(id: String?, loginType: LoginType) {
        key(PREF_KEY.LAST_TRY_LOGIN_ID).set(id)
        key(PREF_KEY.LAST_TRY_LOGIN_TYPE).set(loginType)
    }

    fun setLoginResult(accountInfo: LoginResult.AccountInfo, loginResultInfo: LoginResultInfo) {
        key(PREF_KEY.ACCOUNT_INFO).set(accountInfo)
        key(PREF_KEY.LOGIN_RESULT_INFO).set(loginResultInfo)
    }

    fun setNidLoginResult(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        val result = LoginResult().apply { setLoginResultData(userInfo, loginInfo) }
        setLoginResult(result.mAccountInfo, result.mLoginResultInfo)
    }

    /** When the login cookie was last refreshed, in epoch seconds. */
    fun getLastReqRefreshTime(): Long = long(PREF_KEY.LAST_REQ_REFRESH_TIME)

    fun setLastReqRefreshTime(time: Long) {
        key(PREF_KEY.LAST_REQ_REFRESH_TIME).set(time)
    }

    /** When the confident ids were last checked, in epoch seconds. */
    fun getLastReqCheckConfidentId(): Long = long(PREF_KEY.LAST_REQ_CHECK_CONFIDENT_ID)

    fun setLastReqCheckConfidentId(time: Long) {
        key(PREF_KEY.LAST_REQ_CHECK_CONFIDENT_ID).set(time)
    }

    /** The one-time login number last received; an empty one when none is kept. */
    var oneTimeLoginNumber: OneTimeLoginNumber
        get() = key(PREF_KEY.OTN).get() as OneTimeLoginNumber
        set(value) {
            key(PREF_KEY.OTN).set(value)
        }

    /** The key waiting to be sent with the next cookie refresh, or null. */
    fun getKeySendingNow(): String? = string(PREF_KEY.KEY_SENDING_NOW)

    fun setKeySendingNow(key: String?) {
        key(PREF_KEY.KEY_SENDING_NOW).set(key)
    }

    fun setKeySendingDone(key: String?) {
        key(PREF_KEY.KEY_SENDING_DONE).set(key)
    }

    /**
     * Moves the data older versions kept under other keys and files (RSA key, last login id and
     * type, refresh time) to the current keys, drops the stored passwords, and
     * marks the data current. Nothing happens when it is current already. The callback hears the
     * end either way.
     */
    @Synchronized
    fun checkNeedMigration(callback: NaverLoginSdk.MigrationCallback?) {
        if ((key(PREF_KEY.PREF_DATA_VERSION).get() as Int? ?: 0) < LoginDefaultPreferenceManager.PREFERENCE_DATA_VERSION) {
            move(PREF_KEY.VER_0_RSAKEY_NAME, PREF_KEY.RSAKEY_NAME)
            move(PREF_KEY.VER_0_RSAKEY_E_VALUE, PREF_KEY.RSAKEY_E_VALUE)
            move(PREF_KEY.VER_0_RSAKEY_N_VALUE, PREF_KEY.RSAKEY_N_VALUE)
            move(PREF_KEY.VER_0_RSAKEY_ISSUETIME, PREF_KEY.RSAKEY_ISSUETIME)
            move(PREF_KEY.VER_0_TRY_LOGIN_ID, PREF_KEY.LAST_TRY_LOGIN_ID)
            string(PREF_KEY.VER_0_LAST_LOGIN_TYPE)?.let {
                key(PREF_KEY.LAST_TRY_LOGIN_TYPE).set(LoginType.fromString(it))
                PREF_KEY.VER_0_LAST_LOGIN_TYPE.del()
            }
            string(PREF_KEY.VER_510_LAST_REQ_REFRESH_TIME)?.toLongOrNull()?.let { setLastReqRefreshTime(it) }
            listOf(PREF_KEY.VER_0_TRY_LOGIN_PW, PREF_KEY.VER_0_TRY_LOGIN_PW_OLD).forEach { it.del() }
            key(PREF_KEY.PREF_DATA_VERSION).set(LoginDefaultPreferenceManager.PREFERENCE_DATA_VERSION)
        }
        callback?.onFinish()
    }

    /** Copies a value of an older key to its current key, unless unset, and removes the old one. */
    private fun move(old: PREF_KEY, current: PREF_KEY) {
        val value = key(old).get()
        if (value != null && value != "" && value != 0L) {
            key(current).set(value)
            old.del()
        }
    }
}
