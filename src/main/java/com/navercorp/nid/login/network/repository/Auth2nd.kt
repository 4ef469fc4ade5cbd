/*
 * Runs the second-step auth flow in three stages that must stay in order. First it notifies the
 * optional callback on the main dispatcher, then it sends the request through auth2ndLoginRequest,
 * and finally it hands the response to auth2ndResult back on main. That last stage fills
 * loginResult and calls onResult.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers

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
    // Signals the start before the network call, under Dispatchers.Main rather than the
    // Dispatchers.IO context the request uses.
    withContext(Dispatchers.Main){
        auth2ndRequestStart(connectionCallBack, type, callbackUrl)
    }

    // Suspends until the request returns; nothing here catches a thrown exception, so it
    // propagates and both auth2ndResult and onResult are skipped.
    val response = auth2ndLoginRequest(
        api,
        encodedAccessToken,
        scope,
        clientId,
        loginEntryPoint,
    )

    withContext(Dispatchers.Main) {
        // Result handling and onResult run back under Dispatchers.Main.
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
