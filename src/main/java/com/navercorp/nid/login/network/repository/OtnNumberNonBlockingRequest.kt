/*
 * Issues the otnNumber call on api and returns the raw response, leaving body reading to
 * OtnResultDelivery.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun OtnNumberNonBlockingRequest(
    api: NidApi,
    cookie: String,
    locale: String,
    serviceId: String,
): Response<ResponseBody?> = api.otnNumber(cookie, locale, serviceId)
