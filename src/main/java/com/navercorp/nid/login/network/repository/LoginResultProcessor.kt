/*
 * Applies a token-login response to a LoginResult and reports it. The body, or the error body when
 * the body is null, is stored raw for the XML type or parsed with Gson into GetTokenLoginDto
 * otherwise. processAfterLogin then runs with flags derived from isReLogin, and the callback
 * receives the login type, key and result last.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response

@Suppress("FunctionName")
private fun LoginResultProcessor(
    companion: NidRepository.Companion,
    response: Response<ResponseBody>,
    loginResult: LoginResult,
    isReLogin: Boolean,
    appContext: Context,
    currentKey: String,
    type: LoginType,
    callback: NaverLoginConnectionCallBack?
) {
    when (companion.type) {
        Type.XML -> {
            // Falls back from body() to errorBody(); both null leaves the content null.
            val temp = response.body()?.string() ?: response.errorBody()?.string()
            val resData = ResponseData().apply {
                this.setContent(
                    temp,
                    response.headers().toMultimap()
                )
            }
            loginResult.setResponseData(resData)
        }

        else -> {
            val temp = Gson().fromJson(
                response.body()?.string() ?: response.errorBody()?.string(),
                GetTokenLoginDto::class.java
            )
            loginResult.setLoginResultData(temp.getLoginInfo())
            loginResult.setLoginResultData(temp.getAdditionalUserInfo())
            // The OAuth and RSA key parts are optional and set only when present, whereas login
            // info and additional user info are always passed on.
            temp.getOauth()?.let {
                loginResult.setLoginResultData(it)
            }
            temp.getRsaKey()?.let {
                loginResult.setLoginResultData(it)
            }

        }
    }
    // A re-login never broadcasts; otherwise NidRepository.isLoginSendBroadcast decides. With
    // isReLogin false and that flag true, processAfterLogin gets true and true; with isReLogin
    // true it gets false and false.
    val isSendBroadcast = if (isReLogin) {
        false
    } else {
        NidRepository.isLoginSendBroadcast
    }
    loginResult.processAfterLogin(
        appContext,
        !isReLogin,
        isSendBroadcast,
        currentKey,
        type
    )
    //로그인시 콜백 및 브로드 캐스트
    callback?.onResult(
        type,
        currentKey,
        loginResult
    )
}
