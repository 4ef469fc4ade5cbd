/*
 * Fetches the OTN number on the IO dispatcher, fills data with the reply's cookies, body and
 * headers, and calls onResult on the caller's own context. Any failure in the request, in reading
 * the body or in filling data goes to companion.errorHandling instead, and then onResult is not
 * reached from here.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OtnNumberBlockingFetch(
    data: ResponseData,
    callBack: CommonConnectionCallBack?,
    api: NidApi,
    cookie: String,
    cookie1: String,
    cookie2: String,
    companion: NidRepository.Companion,
) {
    kotlin.runCatching {
        val returnData =
            withContext(Dispatchers.IO) {
                OtnNumberBlockingRequest(api, cookie, cookie1, cookie2)
            }
        val body: String? = (returnData.body() ?: returnData.errorBody())?.string()
        NidLog.d("NidRepository", "otnNumber() | isBlockingMethod")
        // Cookies are taken from the same header map before setContent stores the body and
        // headers.
        data.mCookieList =
            NidCookieManager.getInstance().getCookieFromHeader(returnData.headers().toMultimap())
        data.setContent(body, returnData.headers().toMultimap())
        callBack?.onResult(data)
    }.onFailure { t ->
        companion.errorHandling(data, t)
    }
}
