/*
 * A suspending request that calls the callback's onRequestStart on Dispatchers.Main, then runs
 * api.otnNumber with the three given strings on Dispatchers.IO. Back on Main, it fills data with
 * the reply text, cookies and headers and calls onResult. Nothing is caught, so a failed call
 * propagates to the calling coroutine and onResult is skipped.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun registerOtpFlow(
    callback: CommonConnectionCallBack?,
    api: NidApi,
    consumerKey: String,
    thirdPartyId: String,
    propagations: String,
    data: ResponseData,
) {
    withContext(Dispatchers.Main) {
        callback?.onRequestStart()
    }
    val response = withContext(Dispatchers.IO) {
        api.otnNumber(
            consumerKey,
            thirdPartyId,
            propagations,
        )
    }
    withContext(Dispatchers.Main) {
        // The body text is used when present, otherwise the error body's, so an error status still
        // reaches onResult with content.
        var responseString = response.body()?.string()
        if (null == responseString) {
            responseString = response.errorBody()?.string()
        }
        NidLog.d("NidRepository", "registerOTP() | nonBlockingMethod | body : $responseString")
        // Cookies are taken from the raw OkHttp headers and stored in mCookieList before
        // setContent receives the same headers.
        val cookies = NidCookieManager.getInstance().getCookieFromHeader(response.raw().headers)
        data.mCookieList = cookies
        data.setContent(responseString, response.raw().headers)
        callback?.onResult(data)
    }
}
