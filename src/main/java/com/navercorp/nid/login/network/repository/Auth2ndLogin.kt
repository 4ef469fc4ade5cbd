/*
 * Sends the auth2nd request, wraps its body or error body with the headers into a ResponseData on
 * loginResult, and runs processAfterLogin. Unlike auth2nd, it takes no entry point or connection
 * callback, and it converts every Throwable into NidRepository.errorHandling instead of
 * rethrowing.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi

internal suspend fun auth2ndLogin(
    loginResult: LoginResult,
    context: Context,
    locale: Boolean,
    callbackUrl: String,
    type: LoginType,
    api: NidApi,
    encodedAccessToken: String,
    scope: String,
    clientId: String,
) {
    try {
        val response = auth2ndResponse(api, encodedAccessToken, scope, clientId)
        // Falls back to the error body when the response has no body
        val body = response.body() ?: response.errorBody()
        val responseData = ResponseData().apply {
            // The body is read once through string(); an IO failure while reading it ends up in
            // the catch below.
            setContent(body?.string(), response.headers().toMultimap())
        }
        loginResult.responseData = responseData
        // locale is inverted before it reaches processAfterLogin, as in auth2ndResult.
        loginResult.processAfterLogin(
            context,
            !locale,
            NidRepository.isLoginSendBroadcast,
            callbackUrl,
            type,
        )
    } catch (error: Throwable) {
        NidRepository.errorHandling(loginResult, error)
    }
}
