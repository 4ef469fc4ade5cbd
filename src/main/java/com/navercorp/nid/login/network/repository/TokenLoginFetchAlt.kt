/*
 * Makes the same getTokenLogin request as TokenLoginFetch with identical arguments and returns the
 * Retrofit response unchecked; a failure thrown by the call propagates to the caller.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import okhttp3.ResponseBody
import retrofit2.Response

@Suppress("FunctionName")
private suspend fun TokenLoginFetchAlt(
    api: NidApi,
    version: String,
    svctype: String,
    deviceId: String,
    nidLoginEntryPoint: NidLoginEntryPoint
): Response<ResponseBody> {
    return api.getTokenLogin(
        version,
        svctype,
        deviceId,
        nidLoginEntryPoint.value()
    )
}
