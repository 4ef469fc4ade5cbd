/*
 * Runs a token login in three steps on fixed dispatchers: a start notice on Main, the HTTP call on
 * IO, then result handling on Main. Only the Response from the IO step passes into handling. The
 * callback, clientId and loginType are shared by both Main steps. Each withContext finishes before
 * the next begins. If the request throws, the exception leaves this function, so the result
 * handler and its callback are never reached.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import okhttp3.ResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * 토큰 로그인 시도 → [LoginByTokenRequest]
 * 시작 알림(Main) → 네트워크 호출(IO) → 결과 처리(Main) 순서로 진행
 */
internal suspend fun NidRepository.Companion.LoginByTokenFlow(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    clientId: String,
    nidApi: NidApi,
    encId: String,
    encPw: String,
    key: String,
    entryPoint: NidLoginEntryPoint,
    repo: NidRepository.Companion,
    loginResult: LoginResult,
    appContext: Context,
) {
    // 1) 요청 시작 알림 (Main)
    withContext(Dispatchers.Main) {
        // This runs before any network work, so the callback gets the start notice before any
        // result.
        TokenLoginRequestStartNotifier(callback, loginType, clientId)
    }

    // 2) 네트워크 호출 (IO)
    val response: Response<ResponseBody> = withContext(Dispatchers.IO) {
        // The Response comes back unread, and its body is left for the handler to consume.
        LoginByTokenRequest(
            api = nidApi,
            encId = encId,
            encPw = encPw,
            key = key,
            entryPoint = entryPoint
        )
    }

    // 3) 결과 처리 (Main; 콜백/상태 반영)
    withContext(Dispatchers.Main) {
        // repo is passed on as repository, and its type decides between XML and JSON parsing.
        LoginByTokenResultHandler(
            repository = repo,
            response = response,
            loginResult = loginResult,
            appContext = appContext,
            clientId = clientId,
            loginType = loginType,
            callback = callback
        )
    }
}
