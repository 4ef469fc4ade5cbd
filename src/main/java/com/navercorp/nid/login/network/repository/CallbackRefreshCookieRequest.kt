/*
 * Sends the refresh-cookie call through NidApi, turning the two Long timestamps into decimal
 * strings; RefreshCookieWithCallback runs this request on the IO dispatcher.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

internal suspend fun CallbackRefreshCookieRequest(
    api: NidApi,
    refreshToken: String,
    deviceId: String,
    requestTime: Long,
    sessionTime: Long,
    encodedId: String,
    sessionKey: String,
    appVersion: String,
) = api.refreshCookie(
    refreshToken = refreshToken,
    deviceId = deviceId,
    requestTime = requestTime.toString(),
    sessionTime = sessionTime.toString(),
    encodedId = encodedId,
    sessionKey = sessionKey,
    appVersion = appVersion,
)
