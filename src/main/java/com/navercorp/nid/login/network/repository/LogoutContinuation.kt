/*
 * Runs a logout request and reports it to the callback. The start notifier runs on the main
 * thread, the request runs on the IO dispatcher, the reply is parsed into result, and the
 * completion notifier runs on the main thread last. Network and parse failures both go through
 * companion.errorHandling into result, so the completion step still runs after a failed request.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.LogoutDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun LogoutContinuation(
    callBack: NaverLoginConnectionCallBack?,
    naverLogoutParams: String,
    api: NidApi,
    cookie: String,
    cookie1: String,
    cookie2: String,
    companion: NidRepository.Companion,
    result: LoginResult,
    context: Context,
    removeNdasCookies: Boolean,
) {
    withContext(Dispatchers.Main) { companion.LogoutStartNotifier(callBack, naverLogoutParams) }
    // Only the request is wrapped here. A thrown network error becomes a failed Result, which
    // mapCatching passes straight to onFailure without running its block.
    val response: Result<Response<ResponseBody>> =
        kotlin.runCatching {
            withContext(Dispatchers.IO) {
                companion.LogoutApiRequest(api, cookie, cookie1, cookie2)
            }
        }
    // Non-2xx replies are read from errorBody; string() consumes the stream. A body that does not
    // parse goes to errorHandling as well.
    response.mapCatching { returnData ->
        val body: String? = (returnData.body() ?: returnData.errorBody())?.string()
        // companion.type picks the parser: XML content is stored together with the header map, and
        // otherwise Gson reads JSON and only loginInfo is kept.
        if (companion.type == Type.XML) {
            val responseData = ResponseData()
            responseData.setContent(body, returnData.headers().toMultimap())
            result.setResponseData(responseData)
        } else {
            result.setLoginResultData(Gson().fromJson(body, LogoutDto::class.java).loginInfo)
        }
    }.onFailure { exception ->
        companion.errorHandling(result, exception)
    }
    withContext(Dispatchers.Main) {
        companion.LogoutCompletionNotifier(
            result,
            context,
            removeNdasCookies,
            naverLogoutParams,
            callBack,
        )
    }
}
