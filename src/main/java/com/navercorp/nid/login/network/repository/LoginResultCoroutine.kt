/*
 * Turns an already received login response into LoginResult data, runs the post-login step, then
 * reports the result to the callback. It makes no network call and switches no dispatcher, so
 * everything runs in the caller's context. NidRepository.type picks raw text plus headers for XML,
 * otherwise GetTokenLoginDto JSON.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun loginResultCoroutine(
    response: Response<ResponseBody>,
    loginResult: LoginResult,
    context: Context,
    loginId: String,
    loginType: LoginType,
    callback: NaverLoginConnectionCallBack?,
) {
    // The response is either kept as raw text (XML) or parsed from JSON
    if (NidRepository.type == Type.XML) {
        // Falls back to response.errorBody() when response.body() is null.
        val textResponse = (response.body() ?: response.errorBody())?.string()
        loginResult.setResponseData(ResponseData().also {
            it.setContent(
                textResponse,
                response.headers().toMultimap()
            )
        })
    } else {
        val gson = Gson()
        // There is no try/catch here, so a null or malformed body makes the exception propagate to
        // the caller and onResult is never reached.
        val jsonElement = gson.fromJson(
            (response.body() ?: response.errorBody())?.string(),
            GetTokenLoginDto::class.java
        )

        loginResult.setLoginResultData(jsonElement.loginInfo)
        loginResult.setLoginResultData(jsonElement.additionalUserInfo)
        jsonElement.oauth?.let {
            loginResult.setLoginResultData(it)
        }
        jsonElement.rsaKey?.let {
            loginResult.setLoginResultData(it)
        }
    }

    loginResult.processAfterLogin(
        context,
        true,
        NidRepository.isLoginSendBroadcast,
        loginId,
        loginType
    )

    // Runs only after processAfterLogin returns, so the callback sees the filled result; a null
    // callback skips it.
    callback?.onResult(
        loginType,
        loginId,
        loginResult
    )
}
