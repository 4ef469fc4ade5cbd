package com.navercorp.nid.login.domain.vo

/**
 * 로그아웃 처리 결과
 */
data class NidLogoutResult(
    val loginInfo: NidLoginInfo?,
    val userInfo: NidUserInfo?
)
