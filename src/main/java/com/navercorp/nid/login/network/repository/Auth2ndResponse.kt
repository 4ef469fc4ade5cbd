package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

import retrofit2.Response
import okhttp3.ResponseBody

import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers

/**
 * Runs the auth2nd call under Dispatchers.IO and returns the response unchanged, without checking
 * its status.
 */
internal suspend fun auth2ndResponse(
    api: NidApi,
    callbackUrl: String,
    clientSecret: String,
    clientId: String,
): Response<ResponseBody> =
    withContext(Dispatchers.IO) {
        api.auth2nd(callbackUrl, clientSecret, clientId)
    }
