/*
 * Declares what the login use cases rely on. Its suspending network calls each take a prepared
 * parameter map and return a login, token-deletion, confident-id or logout result. Its synchronous
 * calls read and write locally kept login state. The save and load pairs for the last tried
 * identity provider, user id and access token let a later call reuse values an earlier call
 * stored, so the load side only returns meaningful values after a save.
 */
package com.navercorp.nid.login.domain.repository

import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.domain.vo.NidConfidentIdList
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidLogoutResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.domain.vo.NidUserInfo

interface NidLoginRepository {
    suspend fun login(
        userInputId: String,
        parameters: Map<String, String>,
    ): NidLoginResult

    /**
     * entryPoint travels outside the parameter map, so in the shown use case it is not part of the
     * signed query string.
     */
    suspend fun loginAndGetToken(
        userInputId: String,
        entryPoint: String,
        parameters: Map<String, String>,
    ): NidLoginResult

    /**
     * Expects a map that already carries oauth_signature, as DeleteToken builds it.
     */
    suspend fun deleteToken(parameters: Map<String, String>): NidDeleteToken

    suspend fun checkConfidentId(
        cookie: String,
        idList: String,
    ): NidConfidentIdList

    suspend fun logout(
        cookie: String,
        parameters: Map<String, String>,
    ): NidLogoutResult

    fun addAccount(
        id: String,
        token: String,
        tokenSecret: String,
    )

    suspend fun removeAccount(id: String)

    fun setConfidentIdToAccountManager(confidentIdMap: Map<String, String>)

    fun saveLastLoginSuccessId(id: String)

    fun saveLastSuccessSimpleId(simpleId: String)

    fun saveLastLoginData(
        id: String,
        loginType: LoginType,
    )

    fun saveLastLoginFailed(failType: LoginFailType)

    fun saveLastTryUserId(userId: String?)

    fun saveLastTrySimpleId(simpleId: String)

    fun saveLastTryIDProvider(idpCode: String)

    fun saveLastTryAccessToken(accessToken: String?)

    /**
     * The return type is non-null, so an implementation must supply some provider type even when
     * nothing was saved, whereas the user id and access token loads may return null.
     */
    fun loadLastTryIDProvider(): NidIDPType

    fun loadLastTryUserId(): String?

    fun loadLastTryAccessToken(): String?

    fun loadNidRSAKey(): NidRSAKey

    /**
     * The issue time stored here is what getNidRSAKeyIssueTime reads back.
     */
    fun saveNidRSAKey(
        key: String,
        e: String,
        n: String,
        issueTime: Long,
    )

    fun deleteNidRSAKey()

    fun getNidRSAKeyIssueTime(): Long

    fun saveNidLoginResult(
        userInfo: NidUserInfo,
        loginInfo: NidLoginInfo,
    )

    fun saveLastRequestRefreshTime()

    fun initNaverFullId()

    fun initEffectiveId()

    fun disableSingleSignOn()

    fun saveConfidentId(
        effectiveId: String,
        confidentId: String,
    )

    fun invalidateToken(id: String)
}
