/*
 * Runs an SNS token login and fills loginResultData from the reply, either as unparsed text inside
 * a ResponseData or as JSON parts, then post-processes it and reports it through the callback on
 * the main thread.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same start, IO call and Main result steps as loginByTokenCoroutine. The message is always empty
 * and the output format follows companion.type.
 */
suspend fun snsLoginCoroutine(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    api: NidApi,
    accessToken: String,
    refreshToken: String?,
    state: String,
    entryPoint: NidLoginEntryPoint,
    companion: NidRepository.Companion,
    loginResultData: LoginResult,
    context: Context,
){
    withContext(Dispatchers.Main){
        callback?.onRequestStart(loginType, "")
    }

    // entryPoint is passed whole; snsTokenLoginRequest sends its value.
    val response = withContext(Dispatchers.IO) {
        api.snsTokenLoginRequest(accessToken, refreshToken, state, entryPoint)
    }

    withContext(Dispatchers.Main){

        if (companion.type == Type.XML){

            val res = ResponseData()
            // The raw text and the HTTP response's charset are stored unparsed, and responseData
            // is the only field this branch sets.
            res.setContent((response.body()?:response.errorBody())?.string(), response.raw().charset());
            loginResultData.responseData = res

        } else {

            // Unlike the token login, this reads up to four parts, adding oauth and rsaKey to
            // loginInfo and additionalUserInfo.
            val loginData = Gson().fromJson((response.body()?:response.errorBody())?.string(), GetTokenLoginDto::class.java)
            // An empty body parses to null; each part is set only when present.
            loginData?.loginInfo?.let { loginResultData.setLoginResultData(it) }
            loginData?.additionalUserInfo?.let { loginResultData.setLoginResultData(it) }
            loginData?.oauth?.let { loginResultData.setLoginResultData(it) }
            loginData?.rsaKey?.let { loginResultData.setLoginResultData(it) }
        }
        // Broadcasting follows the shared NidRepository.isLoginSendBroadcast flag instead of a
        // fixed true, and this step runs after either branch.
        loginResultData.processAfterLogin(context, true, NidRepository.isLoginSendBroadcast, "", loginType)
        callback?.onResult(loginType, "", loginResultData)
    }
}
