package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 로그아웃 HTTP 호출 한 곳에만 책임.
 */
internal suspend fun NidRepository.Companion.LogoutApiRequest(
    nidApi: NidApi,
    deviceId: String,
    timestamp: String,
    sig: String
): Response<ResponseBody> = nidApi.logout(deviceId, timestamp, sig)
