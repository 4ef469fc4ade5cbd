package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

import u7.b0_2
import d7.f0_2

import kotlinx.coroutines.withContext

import y6.t0_2

/**
 * Runs the auth2nd call under t0_2.b() and returns the response unchanged, without checking its
 * status.
 */
internal suspend fun auth2ndResponse(
    api: NidApi,
    callbackUrl: String,
    clientSecret: String,
    clientId: String,
): b0_2<f0_2> =
    withContext(t0_2.b()) {
        api.auth2nd(callbackUrl, clientSecret, clientId)
    }
