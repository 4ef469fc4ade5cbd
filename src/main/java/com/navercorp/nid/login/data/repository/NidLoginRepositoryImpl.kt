/*
 * Implements the login repository by sending each call to one of two data sources. Network calls
 * go to the remote source, and its raw responses are turned into domain values by NidLoginMapper.
 * Account, token, last-login and RSA key state is read and written through the local source. The
 * class keeps no state beyond the two sources and adds no caching or error handling, so exceptions
 * from either source reach the caller unchanged. Any ordering or persistence rules come from those
 * sources.
 */
package com.navercorp.nid.login.data.repository

import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.data.local.NidLoginLocalDataSource
import com.navercorp.nid.login.data.remote.NidLoginRemoteDataSource
import com.navercorp.nid.login.data.repository.mapper.NidLoginMapper
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidConfidentIdList
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidLogoutResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.domain.vo.NidUserInfo

internal class NidLoginRepositoryImpl(
    local: NidLoginLocalDataSource,
    remote: NidLoginRemoteDataSource
) : NidLoginRepository {
    /**
     * Both sources are fixed at construction; every method below delegates to exactly one of them.
     */
    private val localDataSource: NidLoginLocalDataSource = local
    private val remoteDataSource: NidLoginRemoteDataSource = remote

    override suspend fun checkConfidentId(cookie: String, idList: String): NidConfidentIdList =
        NidLoginMapper.toNidConfidentIdList(remoteDataSource.checkConfidentId(cookie, idList))

    /**
     * Only the parameters map goes over the network. The mapper receives userInputId alongside the
     * response, so the result can carry the id the user typed.
     */
    override suspend fun login(userInputId: String, parameters: Map<String, String>): NidLoginResult =
        NidLoginMapper.toNidLoginResult(userInputId, remoteDataSource.getLoginResult(parameters))

    /**
     * Works like login, but entryPoint is also passed to the remote call. Both methods share the
     * same mapper.
     */
    override suspend fun loginAndGetToken(
        userInputId: String,
        entryPoint: String,
        parameters: Map<String, String>
    ): NidLoginResult =
        NidLoginMapper.toNidLoginResult(userInputId, remoteDataSource.getLoginResultAndToken(entryPoint, parameters))

    override suspend fun logout(cookie: String, parameters: Map<String, String>): NidLogoutResult =
        NidLoginMapper.toNidLogoutResult(remoteDataSource.getLogoutResult(cookie, parameters))

    override suspend fun deleteToken(parameters: Map<String, String>): NidDeleteToken =
        NidLoginMapper.toNidDeleteToken(remoteDataSource.deleteToken(parameters))

    /**
     * Writes from here on go straight to local storage and return nothing. The caller decides when
     * to call them relative to the remote results above.
     */
    override fun addAccount(id: String, token: String, tokenSecret: String) {
        localDataSource.addAccount(id, token, tokenSecret)
    }

    override fun disableSingleSignOn() {
        localDataSource.disableSingleSignOn()
    }

    override fun initEffectiveId() {
        localDataSource.initEffectiveId()
    }

    override fun initNaverFullId() {
        localDataSource.initNaverFullId()
    }

    /**
     * The only local operation declared suspend, so it must be called from a coroutine even though
     * the others need not be.
     */
    override suspend fun removeAccount(id: String) {
        localDataSource.removeAccount(id)
    }

    override fun saveConfidentId(effectiveId: String, confidentId: String) {
        localDataSource.saveConfidentId(effectiveId, confidentId)
    }

    override fun saveLastLoginData(naverFullId: String, loginType: LoginType) {
        localDataSource.saveLastLoginData(naverFullId, loginType)
    }

    override fun saveLastLoginFailed(loginFailType: LoginFailType) {
        localDataSource.saveLastLoginFailed(loginFailType)
    }

    override fun saveLastLoginSuccessId(effectiveId: String) {
        localDataSource.saveLastLoginSuccessId(effectiveId)
    }

    override fun saveLastRequestRefreshTime() {
        localDataSource.saveLastRequestRefreshTime()
    }

    override fun setConfidentIdToAccountManager(confidentIdMap: Map<String, String>) {
        localDataSource.setConfidentIdToAccountManager(confidentIdMap)
    }
    override fun loadLastTryUserId(): String? {
        return localDataSource.loadLastTryUserId()
    }

    override fun loadLastTryAccessToken(): String? {
        return localDataSource.loadLastTryAccessToken()
    }

    /**
     * The provider is stored in its raw form and converted by NidIDPType.from on every read.
     * saveLastTryIDProvider writes that raw form from a provider name string.
     */
    override fun loadLastTryIDProvider(): NidIDPType {
        val savedIdProviderType = localDataSource.loadLastTryIDProvider()
        return NidIDPType.from(savedIdProviderType)
    }

    /**
     * Null is passed through to the local source unchanged; loadLastTryUserId returns a nullable
     * value to match.
     */
    override fun saveLastTryUserId(userId: String?) {
        localDataSource.saveLastTryUserId(userId)
    }

    override fun saveLastTryAccessToken(accessToken: String?) {
        localDataSource.saveLastTryAccessToken(accessToken)
    }

    override fun saveLastTryIDProvider(providerName: String) {
        localDataSource.saveLastTryIDProvider(providerName)
    }

    override fun saveNidLoginResult(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        localDataSource.saveNidLoginResult(userInfo, loginInfo)
    }

    /**
     * Delegates to invalidateTokenOnAccount, so the token is invalidated for the account with this
     * id in local storage.
     */
    override fun invalidateToken(id: String) {
        localDataSource.invalidateTokenOnAccount(id)
    }

    override fun saveLastTrySimpleId(id: String) {
        localDataSource.saveLastTrySimpleId(id)
    }

    override fun saveLastSuccessSimpleId(id: String) {
        localDataSource.saveLastSuccessSimpleId(id)
    }

    override fun loadNidRSAKey(): NidRSAKey {
        return localDataSource.loadNidRSAKey()
    }

    /**
     * The four values go to the local source in the same order. getNidRSAKeyIssueTime reads
     * issueTime back without loading the whole key.
     */
    override fun saveNidRSAKey(
        key: String,
        e: String,
        n: String,
        issueTime: Long
    ) {
        localDataSource.saveNidRSAKey(key, e, n, issueTime)
    }

    override fun deleteNidRSAKey() {
        localDataSource.deleteNidRSAKey()
    }

    override fun getNidRSAKeyIssueTime(): Long {
        return localDataSource.getNidRSAKeyIssueTime()
    }
}
