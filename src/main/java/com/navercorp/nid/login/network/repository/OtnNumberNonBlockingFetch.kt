/*
 * Fetches the OTN number across three steps: onRequestStart runs on the main thread, the request
 * runs on the IO dispatcher, and OtnResultDelivery then runs on the main thread. No failure is
 * caught here, so an exception from the request leaves the function before any result is
 * delivered.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun OtnNumberNonBlockingFetch(
    callBack: CommonConnectionCallBack?,
    api: NidApi,
    cookie: String,
    cookie2: String,
    cookie3: String,
    data: ResponseData,
) {
    withContext(Dispatchers.Main) { OtnRequestStartCallback(callBack) }
    val returnData: Response<ResponseBody?> =
        withContext(Dispatchers.IO) {
            OtnNumberNonBlockingRequest(
                api,
                cookie,
                cookie2,
                cookie3,
            )
        }
    withContext(Dispatchers.Main) {
        OtnResultDelivery(
            returnData,
            data,
            callBack,
        )
    }
}
