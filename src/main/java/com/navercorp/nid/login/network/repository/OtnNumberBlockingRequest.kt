/*
 * Issues the otnNumber call on api with the given cookie, locale and service id, and returns the
 * raw response.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun OtnNumberBlockingRequest(
    api: NidApi,
    cookie: String,
    locale: String,
    serviceId: String,
): Response<ResponseBody?> = api.otnNumber(cookie, locale, serviceId)
