/*
 * Sends the auth2nd request on Dispatchers.IO and returns the raw Retrofit response without
 * checking its status. The entry point goes in as its value() string, and exceptions reach the
 * caller.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

import okhttp3.ResponseBody
import retrofit2.Response

import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers

internal suspend fun auth2ndLoginRequest(
    api: NidApi,
    encodedAccessToken: String,
    scope: String,
    clientId: String,
    loginEntryPoint: NidLoginEntryPoint,
): Response<ResponseBody> =
    withContext(Dispatchers.IO) {
        api.auth2nd(
            encodedAccessToken,
            scope,
            clientId,
            loginEntryPoint.value(),
        )
    }
