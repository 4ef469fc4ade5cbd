/*
 * Runs a cookie refresh whose progress is reported through a callback, switching dispatchers three
 * times. It signals the request start on Main, makes the network call on IO, then parses the
 * response and delivers the LoginResult on Main. Unlike RefreshCookieCoroutine, it has no
 * try/catch, so network or parse exceptions reach the caller of this coroutine.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RefreshCookieWithCallback(
    callback: CommonConnectionCallBack?,
    api: NidApi,
    refreshToken: String,
    deviceId: String,
    requestTime: Long,
    sessionTime: Long,
    encodedId: String,
    sessionKey: String,
    appVersion: String,
    responseData: ResponseData,
    loginResult: LoginResult,
    context: Context
) {
    withContext(Dispatchers.Main) {
        RequestStartCallback(callback)
    }
    val response = withContext(Dispatchers.IO) {
        CallbackRefreshCookieRequest(
            api = api,
            refreshToken = refreshToken,
            deviceId = deviceId,
            requestTime = requestTime,
            sessionTime = sessionTime,
            encodedId = encodedId,
            sessionKey = sessionKey,
            appVersion = appVersion
        )
    }

    // Result handling returns to Main so the callback's onResult runs on the main thread.
    withContext(Dispatchers.Main) {
        RefreshCookieResultCallback(
            response = response,
            responseData = responseData,
            loginResult = loginResult,
            context = context,
            back = callback,
        )
    }
}
