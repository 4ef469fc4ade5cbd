package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import d7.f0_2
import u7.b0_2

/**
 * Makes the login call on the caller's dispatcher and forwards the arguments in the order given.
 */
suspend fun apiLoginCallCoroutine(
    nidApi: NidApi,
    reqId: String,
    encryptHelperResultPw: String,
    encryptHelperResultKey: String,
    entryPoint: NidLoginEntryPoint
) : b0_2<f0_2> {
    return nidApi.login(
        reqId,
        encryptHelperResultPw,
        encryptHelperResultKey,
        entryPoint.value()
    )
}
