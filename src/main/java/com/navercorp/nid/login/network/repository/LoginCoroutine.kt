/*
 * Performs an ID/password login and fills a LoginResult from the reply. Only the nidApi.login call
 * runs on the IO dispatcher; parsing and post-processing run in the caller's context.
 * NidRepository.type picks the format: raw text plus headers for XML, otherwise GetTokenLoginDto
 * parsed from JSON. processAfterLogin then runs with the shared broadcast flag. Any throwable from
 * the call, the parsing or the post-processing goes to NidRepository.errorHandling instead of
 * reaching the caller.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loginCoroutine(
    loginResult: LoginResult,
    context: Context,
    loginId: String,
    loginType: LoginType,
    nidApi: NidApi,
    encryptId: String,
    encryptPw: String,
    reqId: String,
    entryPoint: NidLoginEntryPoint
) {
    try {
        val response = withContext(Dispatchers.IO) {
            nidApi.login(
                encryptId,
                encryptPw,
                reqId,
                entryPoint.value()
            )
        }
        // The response is either kept as raw text (XML) or parsed from JSON
        if (NidRepository.type == Type.XML) {
            // Falls back to response.errorBody() when response.body() is null. textResponse is null
            // only when both are.
            val textResponse = (response.body() ?: response.errorBody())?.string()
            loginResult.setResponseData(ResponseData().also {
                it.setContent(
                    textResponse,
                    response.headers().toMultimap()
                )
            })
        } else {
            val gson = Gson()
            // If both bodies are null, Gson's fromJson returns null for a null string, so reading
            // loginInfo on the next line throws and ends in the catch block.
            val jsonElement = gson.fromJson(
                (response.body() ?: response.errorBody())?.string(),
                GetTokenLoginDto::class.java
            )

            // loginInfo and additionalUserInfo are passed as read, while oauth and rsaKey are set
            // only when non-null.
            loginResult.setLoginResultData(jsonElement.loginInfo)
            loginResult.setLoginResultData(jsonElement.additionalUserInfo)
            jsonElement.oauth?.let {
                loginResult.setLoginResultData(it)
            }
            jsonElement.rsaKey?.let {
                loginResult.setLoginResultData(it)
            }
        }
        // Runs only after parsing succeeded, with true passed on both the XML and JSON paths.
        loginResult.processAfterLogin(
            context,
            true,
            NidRepository.isLoginSendBroadcast,
            loginId,
            loginType
        )
    } catch (throwable: Throwable) {
        // Also catches failures thrown inside processAfterLogin, not just network or parse errors.
        NidRepository.errorHandling(loginResult, throwable)
    }
}
