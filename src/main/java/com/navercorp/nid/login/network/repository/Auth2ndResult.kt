package com.navercorp.nid.login.network.repository

import android.content.Context

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData

import d7.f0_2
import u7.b0_2

internal fun auth2ndResult(
    response: b0_2<f0_2>,
    loginResult: LoginResult,
    context: Context,
    locale: Boolean,
    callbackUrl: String,
    type: LoginType,
    connectionCallBack: NaverLoginConnectionCallBack?,
) {
    // Falls back to the error body when the response has no body
    val body = response.a() ?: response.d()
    val responseData = ResponseData().apply {
        // A null body still reaches setContent, together with the e().i() value.
        setContent(body?.s(), response.e().i())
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
