/*
 * Carries a login outcome code, message text, redirect target and server and device timestamps,
 * and classifies the outcome from the code.
 */
package com.navercorp.nid.login.domain.vo

import com.navercorp.nid.login.api.model.LoginResult

/**
 * Code defaults to UNKNOWN_FAIL; any code that is neither success nor internal error counts as a
 * login failure.
 */
data class NidLoginInfo(
    val issueDateType: String,
    val code: LoginResult.LoginResultType = LoginResult.LoginResultType.UNKNOWN_FAIL,
    val text: String?,
    val title: String?,
    val inAppView: String?,
    val redirectUrl: String?,
    val serverTimestamp: String,
    val deviceTimestamp: String
) {
    /**
     * 로그인 성공 시 true
     */
    val isLoginSuccess: Boolean
        get() = code.isLoginSuccess

    /**
     * 로그인 실패 시 true
     */
    val isLoginFail: Boolean
        get() = !code.isLoginSuccess && !code.isInternalErrorOccured

    /**
     * 내부오류가 발생 했을 시 true
     */
    val isInternalErrorOccurred: Boolean
        get() = code.isInternalErrorOccured
}
