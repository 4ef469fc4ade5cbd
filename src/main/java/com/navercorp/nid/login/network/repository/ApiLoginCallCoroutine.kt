/*
 * Passes the request id, encrypted password and key to NidApi.login along with the entry point's
 * value(), and returns the Retrofit response unchanged.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun apiLoginCallCoroutine(
    nidApi: NidApi,
    reqId: String,
    encryptHelperResultPw: String,
    encryptHelperResultKey: String,
    entryPoint: NidLoginEntryPoint
) : Response<ResponseBody> {
    return nidApi.login(
        reqId,
        encryptHelperResultPw,
        encryptHelperResultKey,
        entryPoint.value()
    )
}
