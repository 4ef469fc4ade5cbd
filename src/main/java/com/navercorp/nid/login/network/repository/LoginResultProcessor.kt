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

@Suppress("FunctionName")
private fun LoginResultProcessor(
    companion: NidRepository.Companion,
    response: b0_2<f0_2>,
    loginResult: LoginResult,
    isReLogin: Boolean,
    appContext: Context,
    currentKey: String,
    type: LoginType,
    callback: NaverLoginConnectionCallBack?
) {
    when (companion.type) {
        Type.XML -> {
            // Falls back from a() to d(); both null leaves the content null.
            val temp = response.a()?.s() ?: response.d()?.s()
            val resData = ResponseData().apply {
                this.setContent(
                    temp,
                    response.e().i()
                )
            }
            loginResult.setResponseData(resData)
        }

        else -> {
            val temp = e_2().h(
                response.a()?.s() ?: response.d()?.s(),
                GetTokenLoginDto::class.java
            )
            loginResult.setLoginResultData(temp.getLoginInfo())
            loginResult.setLoginResultData(temp.getAdditionalUserInfo())
            // OAuth and RSA key data are stored only when present.
            temp.getOauth()?.let {
                loginResult.setLoginResultData(it)
            }
            temp.getRsaKey()?.let {
                loginResult.setLoginResultData(it)
            }

        }
    }
    // A re-login never broadcasts; other logins follow NidRepository.isLoginSendBroadcast.
    val isSendBroadcast = if (isReLogin) {
        false
    } else {
        NidRepository.isLoginSendBroadcast
    }
    // Must run before onResult so the callback gets the processed result; the second argument is
    // true only for a first login.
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
