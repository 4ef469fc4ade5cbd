/*
 * Runs a token deletion request for logout and delivers its outcome. The callback is first told on
 * the main thread that logout started. The delete call then runs on the IO dispatcher inside
 * runCatching: a successful response is parsed into loginResult, and a failure is passed to
 * companion.errorHandling. Finally, processAfterLogout and onResult run on the main thread. The
 * same LoginResult collects either outcome, so the callback receives it whether the request
 * succeeded or failed.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.DeleteTokenDto
import com.google.gson.Gson
import okhttp3.ResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

@Suppress("CognitiveComplexMethod")
internal suspend fun deleteTokenFlow(
    callback: NaverLoginConnectionCallBack?,
    currentKey: String,
    api: NidApi,
    version: String,
    serviceProviderCode: String,
    deviceId: String,
    companion: NidRepository.Companion,
    loginResult: LoginResult,
    appContext: Context
) {
    // 로그아웃 시작
    withContext(Dispatchers.Main) {
        companion.LogoutStartNotifier(callback, currentKey)
    }

    // deleteToken
    val result = kotlin.runCatching {
        withContext(Dispatchers.IO) {
            deleteTokenRetryApiCall(
                api = api,
                firstValue = version,
                secondValue = serviceProviderCode,
                thirdValue = deviceId
            )
        }
    }
    //연결 성공
    if (result.isSuccess) {
        val response: Response<ResponseBody> = result.getOrThrow()

        // The XML type stores the raw body with its headers as ResponseData; any other type parses
        // the body with Gson into DeleteTokenDto.
        when (companion.type) {
            Type.XML -> {
                // Falls back from body() to errorBody() when the first is null; if both are null,
                // null content is stored.
                val temp = response.body()?.string() ?: response.errorBody()?.string()
                val resData = ResponseData().apply {
                    this.setContent(
                        temp,
                        response.headers().toMultimap()
                    )
                }
                loginResult.setResponseData(resData)
            }

            else -> {
                val temp = Gson().fromJson(
                    response.body()?.string() ?: response.errorBody()?.string(),
                    DeleteTokenDto::class.java
                )
                // The parsed value can be null, so each part is set only when it is present.
                temp?.getLoginInfo()?.let { loginResult.setLoginResultData(it) }
                temp?.getAdditionalUserInfo()?.let { loginResult.setLoginResultData(it) }
            }
        }
    }
    //연결 실패
    result.exceptionOrNull()?.run {
        companion.errorHandling(loginResult, this)
    }

    withContext(Dispatchers.Main) {
        loginResult.processAfterLogout(
            appContext,
            false,
            false,
            currentKey,
            null
        )
        // Runs after processAfterLogout, with null where the login path passes a LoginType.
        callback?.onResult(
            null,
            currentKey,
            loginResult
        )
    }
}
