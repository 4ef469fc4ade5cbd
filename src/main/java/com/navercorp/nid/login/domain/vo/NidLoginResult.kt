package com.navercorp.nid.login.domain.vo

/**
 * 로그인 결과
 */
data class NidLoginResult(
    val loginInfo: NidLoginInfo?,
    val userInfo: NidUserInfo?,
    val oauth: NidOAuth?,
    val rsaKey: NidRSAKey?
)
