/*
 * Runs a token login: it reports the start on the main thread, calls loginByToken on the IO
 * dispatcher, then on main parses the JSON reply into loginResultData, post-processes it and hands
 * it to onResult.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun loginByTokenCoroutine(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    message: String,
    api: NidApi,
    accessToken: String,
    refreshToken: String?,
    state: String,
    entryPoint: NidLoginEntryPoint,
    loginResultData:LoginResult,
    context: Context,
){
    withContext(Dispatchers.Main){
        callback?.onRequestStart(loginType, message)
    }

    val response: Response<ResponseBody> = withContext(Dispatchers.IO){
        api.loginByToken(accessToken, refreshToken, state, entryPoint.value)
    }

    withContext(Dispatchers.Main){

        // An error response is read from its error body, so it reaches onResult too.
        if ((response.body() ?: response.errorBody()) != null){
            // string() drains the stream, so the text is read once and reused; when neither body
            // exists, nothing below runs and onResult is never called.
            val jsonStr = (response.body() ?: response.errorBody())?.string()
            // Null or empty text parses to null, yet the steps below still run with whatever
            // loginResultData already held.
            val nidBaseDto = jsonStr?.run{Gson().fromJson(this, GetTokenLoginDto::class.java)}
            nidBaseDto?.let { nidDto ->
                nidDto.loginInfo?.let { loginResultData.setLoginResultData(it) }
                nidDto.additionalUserInfo?.let { loginResultData.setLoginResultData(it) }
            }

            // Runs before onResult so the callback receives the processed result.
            loginResultData.processAfterLogin(context, true, true, message, loginType)
            callback?.onResult(loginType, message, loginResultData)

        }
    }
}
