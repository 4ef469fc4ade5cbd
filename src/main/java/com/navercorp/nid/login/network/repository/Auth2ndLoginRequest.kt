package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

import d7.f0_2
import u7.b0_2

import kotlinx.coroutines.withContext

import y6.t0_2

internal suspend fun auth2ndLoginRequest(
    api: NidApi,
    encodedAccessToken: String,
    scope: String,
    clientId: String,
    loginEntryPoint: NidLoginEntryPoint,
): b0_2<f0_2> =
    withContext(t0_2.b()) {
        // The entry point is sent as its value() string; errors from the call reach the caller.
        api.auth2nd(
            encodedAccessToken,
            scope,
            clientId,
            loginEntryPoint.value(),
        )
    }
