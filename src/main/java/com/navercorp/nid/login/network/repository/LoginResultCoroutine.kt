package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import d2.e_2
import d7.f0_2
import u7.b0_2

/**
 * Handles a login response that was already fetched. Unlike loginCoroutine, it catches nothing, so
 * errors reach the caller.
 */
suspend fun loginResultCoroutine(
    response: b0_2<f0_2>,
    loginResult: LoginResult,
    context: Context,
    loginId: String,
    loginType: LoginType,
    callback: NaverLoginConnectionCallBack?,
) {
    // The response is either kept as raw text (XML) or parsed from JSON
    if (NidRepository.type == Type.XML) {
        // Falls back to response.d() when response.a() is null.
        val textResponse = (response.a() ?: response.d())?.s()
        loginResult.setResponseData(ResponseData().also {
            it.setContent(
                textResponse,
                response.e().i()
            )
        })
    } else {
        val gson = e_2()
        val jsonElement = gson.h(
            (response.a() ?: response.d())?.s(),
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

    // Processing runs before the callback, so onResult receives the already filled loginResult.
    loginResult.processAfterLogin(
        context,
        true,
        NidRepository.isLoginSendBroadcast,
        loginId,
        loginType
    )

    callback?.onResult(
        loginType,
        loginId,
        loginResult
    )
}
