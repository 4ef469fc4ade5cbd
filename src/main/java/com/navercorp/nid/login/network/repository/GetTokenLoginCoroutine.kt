/*
 * Runs one token login as three steps. It notifies the callback that login started on the main
 * dispatcher, fetches the token on the IO dispatcher, then hands the response to
 * loginResultProcessor back on the main dispatcher. Each withContext suspends until its block
 * finishes, so the steps run strictly in order and the fetch stays off the main thread.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getTokenLoginCoroutine(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    loginId: String,
    nidApi: NidApi,
    clientId: String,
    clientSecret: String,
    state: String,
    referrer: NidLoginEntryPoint,
    companion: NidRepository.Companion,
    loginResult: LoginResult,
    isLoginSendBroadcast: Boolean,
    context: Context
) {
    withContext(Dispatchers.Main) {
        loginStartNotifier(callback, loginType, loginId)
    }
    // The block's result, the fetch response, becomes the value of withContext and is carried into
    // the final step.
    val response = withContext(Dispatchers.IO) {
        tokenLoginFetchAlt(
            nidApi = nidApi,
            clientId = clientId,
            clientSecret = clientSecret,
            state = state,
            entry = referrer
        )
    }
    // The callback goes to the processor too; this function makes no result call of its own.
    withContext(Dispatchers.Main) {
        loginResultProcessor(
            companion = companion,
            response = response,
            loginResult = loginResult,
            isLoginSendBroadcast = isLoginSendBroadcast,
            context = context,
            loginId = loginId,
            loginType = loginType,
            callback = callback
        )
    }
}
