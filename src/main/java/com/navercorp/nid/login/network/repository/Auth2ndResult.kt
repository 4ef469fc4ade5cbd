package com.navercorp.nid.login.network.repository

import android.content.Context

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData

import okhttp3.ResponseBody
import retrofit2.Response

internal fun auth2ndResult(
    response: Response<ResponseBody>,
    loginResult: LoginResult,
    context: Context,
    locale: Boolean,
    callbackUrl: String,
    type: LoginType,
    connectionCallBack: NaverLoginConnectionCallBack?,
) {
    // Falls back to the error body when the response has no body
    val body = response.body() ?: response.errorBody()
    val responseData = ResponseData().apply {
        // A null body still reaches setContent, together with the headers().toMultimap() value.
        setContent(body?.string(), response.headers().toMultimap())
    }
    loginResult.responseData = responseData
    loginResult.processAfterLogin(
        context,
        !locale,
        NidRepository.isLoginSendBroadcast,
        callbackUrl,
        type,
    )
    // Called only after processAfterLogin returns, so the callback sees the filled loginResult; if
    // processAfterLogin throws, onResult is skipped.
    connectionCallBack?.onResult(
        type,
        callbackUrl,
        loginResult,
    )
}
