/*
 * Runs the follow-up work after a login attempt, chosen by login type and outcome. A successful
 * simple login saves the confidential id, refreshes each stored account's confidential-id flag for
 * SNS login, and records the last simple id for token logins; a failure invalidates the token only
 * on an OAuth fault. It then broadcasts the finish message and backs up login state on success.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidUserInfo
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender

/**
 * 로그인이 끝나고 로그인 방식에 따라 진행해야할 처리
 */
class ProcessAfterLoginByLoginType(private val repository: NidLoginRepository) {
    suspend operator fun invoke(
        id: String,
        loginType: LoginType,
        loginInfo: NidLoginInfo,
        userInfo: NidUserInfo,
        broadcastSender: NidBroadcastSender,
    ) {
        // Example: effectiveId "" with id "abc" gives "abc".
        val naverServerId = userInfo.effectiveId.ifEmpty { id }

        if (loginInfo.isLoginSuccess) {
            if (loginType.isSimpleLogin) {
                userInfo.confidentialId?.run {
                    repository.saveConfidentId(userInfo.effectiveId, this)
                }

                val accountIdList = NidAccountManager.getAccountList()

                // Skipped when no accounts are stored; ids go to the server comma-joined.
                if (LoginType.SNS_LOGIN == loginType && accountIdList.isNotEmpty()) {
                    val nidCookie = NidCookieManager.getInstance().getNidCookie(true)
                    val response = repository.checkConfidentId(
                        nidCookie,
                        accountIdList.joinToString(","),
                    )

                    // Example: stored [a, b] and response [b, c] give {a=n, b=y}; ids not stored
                    // are ignored, so the keys stay the stored account list.
                    val confidentIdChecks = accountIdList.associateTo(mutableMapOf()) { it to "n" }

                    response.idList.forEach {
                        if (confidentIdChecks[it] != null) {
                            confidentIdChecks[it] = "y"
                        }
                    }

                    repository.setConfidentIdToAccountManager(confidentIdChecks)
                }

                if (LoginType.GET_TOKEN == loginType || LoginType.TOKEN == loginType) {
                    repository.saveLastSuccessSimpleId(naverServerId)
                }
            }
        } else if (loginInfo.isLoginFail) {
            if (loginType.isMakeTokenInvalidWhenAuthFail) {
                if (LoginResult.LoginResultType.OAUTH_FAULT == loginInfo.code) {
                    repository.invalidateToken(naverServerId)
                }
            }
        }

        // Mirrors the start message that ProcessBeforeLoginByLoginType sends for the same
        // isSaveResult types.
        if (loginType.isSaveResult) {
            broadcastSender.messageLoginFinish()
        }

        if (loginInfo.isLoginSuccess) {
            if (loginType != LoginType.BS_TOKEN_LOGIN) {
                NidLoginManager.backup()
            }
        }
    }
}
