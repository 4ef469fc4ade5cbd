package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import okhttp3.ResponseBody
import retrofit2.Response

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
): Response<ResponseBody> {
    // No status check happens here; error responses are returned unchanged for the result handler
    // to read.
    return api.loginByToken(encId, encPw, key, entryPoint.value())
}
