/*
 * Runs the same otnNumber request with fewer thread switches: only the call runs on
 * Dispatchers.IO. onResult runs on the caller's dispatcher, and onRequestStart is never called.
 * Any failure is mapped onto data through ref.errorHandling and onResult is then skipped, so the
 * caller reads data's status.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun registerOtpSuspendLambda(
    data: ResponseData,
    callback: CommonConnectionCallBack?,
    api: NidApi,
    consumerKey: String,
    thirdPartyId: String,
    propagations: String,
    ref: NidRepository.Companion,
) {
    try {
        val response = withContext(Dispatchers.IO) {
            api.otnNumber(
                consumerKey,
                thirdPartyId,
                propagations,
            )
        }
        var responseString = response.body()?.string()
        if (null == responseString) {
            responseString = response.errorBody()?.string()
        }
        NidLog.d("NidRepository", "registerOTP() | isBlockingMethod | body : $responseString")
        // Cookies come from the raw response headers and are stored before setContent processes
        // the same headers.
        data.mCookieList = NidCookieManager.getInstance().getCookieFromHeader(response.raw().headers)
        data.setContent(responseString, response.raw().headers)
        callback?.onResult(data)
    } catch (t: Throwable) {
        // Catches any Throwable from the request or from filling data; errorHandling sets mStat
        // only, and no callback is made.
        ref.errorHandling(data, t)
    }
}
