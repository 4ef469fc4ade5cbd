package com.navercorp.nid.login.domain.vo

/**
 * 터미널에 저장된 간편 로그인 ID 정보
 */
data class NidSimpleLoginId (
    val fullId: String,
    val isLoggedIn: Boolean,
    val hasSimpleLoginToken: Boolean,
    val tokenCreatedTimeStamp: Long
)
