/*
 * Makes a logout call and folds its outcome into loginResult, returning the Response wrapped in a
 * Result. The request runs on IO inside runCatching, and parsing runs in mapCatching. A failure
 * from either stage goes to errorHandling. processAfterLogout runs in also, after parsing or error
 * handling, whether the call succeeded or failed. No callback is invoked here.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.LogoutDto
import com.google.gson.Gson
import okhttp3.ResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal suspend fun NidRepository.Companion.LogoutResultHandler(
    nidApi: NidApi,
    deviceId: String,
    timestamp: String,
    sig: String,
    repository: NidRepository.Companion,
    loginResult: LoginResult,
    appContext: Context,
    isLoginSendBroadcast: Boolean,
    clientId: String,
): Result<Response<ResponseBody>> {
    return runCatching {
        withContext(Dispatchers.IO) {
            LogoutRequest(
                nidApi = nidApi,
                deviceId = deviceId,
                timestamp = timestamp,
                sig = sig
            )
        }
    }.mapCatching { res ->
        // 바디가 있으면 바디를, 없으면 에러 바디를 사용
        if (repository.type == Type.XML) {
            loginResult.responseData = ResponseData().apply {
                // This is the same raw-text storage as token login, and string() consumes the
                // body.
                setContent((res.body() ?: res.errorBody())?.string(), res.headers().toMultimap())
            }
        } else {
            // An exception thrown while parsing is caught by mapCatching and goes to errorHandling.
            val dto = Gson()
                .fromJson((res.body() ?: res.errorBody())?.string(), LogoutDto::class.java)
            // Gson returns null for null or empty text, and a null dto makes this line throw as
            // well. Only loginInfo is copied.
            loginResult.setLoginResultData(dto.loginInfo)
        }
        // The same response is returned as the success value, with its body already read.
        res
    }.onFailure { error ->
        repository.errorHandling(loginResult, error)
    }.also {
        // also runs for success and failure alike, so logout finishing is not skipped by a network
        // or parse error.
        loginResult.processAfterLogout(appContext, true, isLoginSendBroadcast, clientId, null)
    }
}
