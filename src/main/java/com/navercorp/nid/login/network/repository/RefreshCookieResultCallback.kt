package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.RefreshCookieDto
import d2.e_2
import d7.f0_2
import u7.b0_2

/**
 * Nothing here catches exceptions, so a parse failure reaches the caller and back is never
 * notified.
 */
internal fun RefreshCookieResultCallback(
    response: b0_2<f0_2>,
    responseData: ResponseData,
    loginResult: LoginResult,
    context: Context,
    back: CommonConnectionCallBack?,
) {
    if (NidRepository.type == Type.XML) {
        val result = response.a()?.s() ?: response.d()?.s()
        responseData.setContent(result, response.e().i())
        loginResult.responseData = responseData
    } else {
        val gson = e_2()
        val refreshCookieDto = gson.h(response.a()?.s() ?: response.d()?.s(), RefreshCookieDto::class.java)
        loginResult.setLoginResultData(refreshCookieDto.loginInfo)
        loginResult.setLoginResultData(refreshCookieDto.additionalUserInfo)
    }

    loginResult.prcessAfterRefreshCookie(context)
    // back receives loginResult only after the post-refresh processing has already run.
    back?.onResult(loginResult)
}
