package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

/**
 * 로그아웃 HTTP 호출만 담당.
 */
internal suspend fun NidRepository.Companion.LogoutRequest(
    nidApi: NidApi,
    deviceId: String,
    timestamp: String,
    sig: String
) = nidApi.logout(deviceId, timestamp, sig)
