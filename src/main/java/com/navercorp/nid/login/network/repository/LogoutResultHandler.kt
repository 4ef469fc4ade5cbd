package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.LogoutDto
import d2.e_2
import d7.f0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import u7.b0_2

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
): Result<b0_2<f0_2>> {
    // A thrown request error is caught and passed to errorHandling. The caller still gets it
    // through the returned Result.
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
                setContent((res.a() ?: res.d())?.s(), res.e().i())
            }
        } else {
            // An exception thrown while parsing is caught by mapCatching and goes to errorHandling.
            val dto = e_2()
                .h((res.a() ?: res.d())?.s(), LogoutDto::class.java)
            loginResult.setLoginResultData(dto.loginInfo)
        }
        res
    }.onFailure { error ->
        repository.errorHandling(loginResult, error)
    }.also {
        // This runs after either branch, so logout post-processing happens on success and on a
        // request failure.
        loginResult.processAfterLogout(appContext, true, isLoginSendBroadcast, clientId, null)
    }
}
