package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Passes entryPoint.value to loginByToken. Unlike loginByTokenCoroutine, this accepts a null
 * accessToken.
 */
suspend fun NidApi.tokenLoginApiCall(
    accessToken: String?,
    refreshToken: String?,
    state: String,
    entryPoint: NidLoginEntryPoint,
):Response<ResponseBody> {
    return loginByToken(accessToken, refreshToken, state, entryPoint.value)
}
