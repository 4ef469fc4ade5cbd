/*
 * Calls deleteToken directly, with no dispatcher switch, error capture or result handling; the
 * caller handles those.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

internal suspend fun deleteTokenRetryApiCall(
    api: NidApi,
    firstValue: String?,
    secondValue: String?,
    thirdValue: String?,
) = api.deleteToken(
    firstValue,
    secondValue,
    thirdValue
)
