/*
 * Fills data from a finished OTN response and hands it to the callback. OtnNumberNonBlockingFetch
 * runs it on the main thread, so the body string is read there.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import okhttp3.ResponseBody
import retrofit2.Response

internal fun OtnResultDelivery(
    returnData: Response<ResponseBody?>,
    data: ResponseData,
    callBack: CommonConnectionCallBack?,
) {
    // The success body is used when present and the error body otherwise. Either may be absent,
    // which leaves body null.
    val body: String? = (returnData.body() ?: returnData.errorBody())?.string()
    NidLog.d("NidRepository", "otnNumber() | nonBlockingMethod")
    data.mCookieList =
        NidCookieManager.getInstance().getCookieFromHeader(returnData.headers().toMultimap())
    data.setContent(body, returnData.headers().toMultimap())
    callBack?.onResult(data)
}
