/*
 * Turns a raw token login response into a LoginResult, then finishes and reports it. The
 * repository's type picks the branch. XML text and its headers are stored as ResponseData. JSON is
 * decoded into TokenLoginDto, and its parts are copied into loginResult. In both branches,
 * processAfterLogin runs next, then the optional callback.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.TokenLoginDto
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * An exception from reading or parsing leaves this function, which skips processAfterLogin and the
 * callback.
 */
internal fun NidRepository.Companion.LoginByTokenResultHandler(
    repository: NidRepository.Companion,
    response: Response<ResponseBody>,
    loginResult: LoginResult,
    appContext: Context,
    clientId: String,
    loginType: LoginType,
    callback: NaverLoginConnectionCallBack?
) {
    // 1) 응답 바디 파싱 → loginResult 구성 (프로토콜별 분기)
    // 바디가 있으면 바디를, 없으면 에러 바디를 사용
    if (repository.type == Type.XML) {
        // string() reads and closes the body, so it can be read only once. With neither body
        // present, xml is null.
        val xml = (response.body() ?: response.errorBody())?.string()
        loginResult.responseData = ResponseData().apply {
            // Headers go in as a multimap, so repeated header names keep all their values.
            setContent(xml, response.headers().toMultimap())
        }
    } else {
        val parsed = Gson()
            .fromJson((response.body() ?: response.errorBody())?.string(), TokenLoginDto::class.java)

        loginResult.setLoginResultData(parsed.loginInfo)
        loginResult.setLoginResultData(parsed.additionalUserInfo)
        // Only rsaKey is null-checked here. The two values above are passed on as they are.
        parsed.rsaKey?.let { loginResult.setLoginResultData(it) }
    }

    // 2) 상태 마무리 + 콜백/브로드캐스트
    loginResult.processAfterLogin(
        appContext,
        true,
        NidRepository.isLoginSendBroadcast,
        clientId,
        loginType
    )
    // This comes after processAfterLogin, so the callback sees the finished result.
    callback?.onResult(loginType, clientId, loginResult)
}
