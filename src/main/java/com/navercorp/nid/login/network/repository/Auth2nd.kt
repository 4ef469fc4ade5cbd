package com.navercorp.nid.login.network.repository

import android.content.Context

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

import kotlinx.coroutines.withContext

import y6.t0_2

internal suspend fun auth2nd(
    connectionCallBack: NaverLoginConnectionCallBack?,
    type: LoginType,
    callbackUrl: String,
    api: NidApi,
    encodedAccessToken: String,
    scope: String,
    clientId: String,
    loginEntryPoint: NidLoginEntryPoint,
    loginResult: LoginResult,
    context: Context,
    locale: Boolean,
) {
    // Signals the start before the network call, under t0_2.c() rather than the t0_2.b() context
    // the request uses.
    withContext(t0_2.c()){
        auth2ndRequestStart(connectionCallBack, type, callbackUrl)
    }

    // Not wrapped in try, so a failed request skips auth2ndResult and propagates.
    val response = auth2ndLoginRequest(
        api,
        encodedAccessToken,
        scope,
        clientId,
        loginEntryPoint,
    )

    withContext(t0_2.c()) {
        // Result handling and onResult run back under t0_2.c().
        auth2ndResult(
            response,
            loginResult,
            context,
            locale,
            callbackUrl,
            type,
            connectionCallBack,
        )
    }
}
