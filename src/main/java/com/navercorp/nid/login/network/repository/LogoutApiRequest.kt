package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import d7.f0_2
import u7.b0_2

/**
 * 로그아웃 HTTP 호출 한 곳에만 책임.
 */
internal suspend fun NidRepository.Companion.LogoutApiRequest(
    nidApi: NidApi,
    deviceId: String,
    timestamp: String,
    sig: String
): b0_2<f0_2> = nidApi.logout(deviceId, timestamp, sig)
