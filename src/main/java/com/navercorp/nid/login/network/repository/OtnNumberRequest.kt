/*
 * Passes the client, device and session identifiers to NidApi's otnNumber call and returns its
 * result.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

internal suspend fun OtnNumberRequest(
    api: NidApi,
    clientId: String,
    deviceId: String,
    sessionId: String,
) = api.otnNumber(
    clientId = clientId,
    deviceId = deviceId,
    sessionId = sessionId
)
