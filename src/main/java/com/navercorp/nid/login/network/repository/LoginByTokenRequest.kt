package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import d7.f0_2
import u7.b0_2

/**
 * 토큰 로그인 HTTP 요청의 단일 책임 함수.
 * - 네트워크 호출만 담당 → 상태/콜백/브로드캐스트는 [LoginByTokenResultHandler]에서 처리
 */
internal suspend fun NidRepository.Companion.LoginByTokenRequest(
    api: NidApi,
    encId: String,
    encPw: String,
    key: String,
    entryPoint: NidLoginEntryPoint
): b0_2<f0_2> {
    // No status check happens here; error responses are returned unchanged for the result handler
    // to read.
    return api.loginByToken(encId, encPw, key, entryPoint.value())
}
