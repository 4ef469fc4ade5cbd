/*
 * Runs a cookie refresh and fills the given LoginResult from the raw response text. XML responses
 * go into ResponseData along with their headers, and other responses are parsed by Gson into login
 * and additional user info. Afterwards prcessAfterRefreshCookie runs, and any throwable is handed
 * to NidRepository.errorHandling instead of reaching the caller.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.RefreshCookieDto
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RefreshCookieCoroutine(
    responseData: ResponseData,
    loginResult: LoginResult,
    context: Context,
    deviceAdInfoData: NidRepository.RefreshCookieDeviceAdInfoData,
    api: NidApi,
    refreshToken: String,
    deviceId: String,
    requestTime: Long,
    sessionTime: Long,
    encodedId: String,
    sessionKey: String,
    appVersion: String
) {
    try {
        // Only the network call moves to IO; parsing and result updates stay on the dispatcher the
        // coroutine was started on.
        val task = withContext(Dispatchers.IO) {
            RefreshCookieRequest(
                api = api,
                refreshToken = refreshToken, deviceId = deviceId,
                requestTime = requestTime, sessionTime = sessionTime, encodedId = encodedId,
                sessionKey = sessionKey, appVersion = appVersion
            )
        }
        // The error body is only read when there is no regular body
        val response = task.body()?.string() ?: task.errorBody()?.string()
        if (NidRepository.type == Type.XML) {
            responseData.setContent(response, task.headers().toMultimap())
            loginResult.responseData = responseData
        } else {
            val gson = Gson()
            // When both bodies are absent, Gson gets a null string and returns null, so the next
            // line throws into the catch block.
            val refreshCookieDto = gson.fromJson(response, RefreshCookieDto::class.java)
            loginResult.setLoginResultData(refreshCookieDto.loginInfo)
            loginResult.setLoginResultData(refreshCookieDto.additionalUserInfo)
        }
        loginResult.prcessAfterRefreshCookie(context)
        // Ad-info post-processing runs only when sending the ADID is allowed and the refresh
        // produced a successful login.
        if (deviceAdInfoData.isAbleToSendAdid && loginResult.isLoginSuccess) {
            deviceAdInfoData.postProcess()
        }
    } catch (e : Throwable) {
        NidRepository.errorHandling(loginResult, e)
    }
}
