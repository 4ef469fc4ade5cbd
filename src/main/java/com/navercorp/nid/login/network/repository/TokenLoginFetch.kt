package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import d7.f0_2
import u7.b0_2

@Suppress("FunctionName")
private suspend fun TokenLoginFetch(
    api: NidApi,
    version: String,
    svctype: String,
    deviceId: String,
    nidLoginEntryPoint: NidLoginEntryPoint
): b0_2<f0_2> {
    // Arguments must stay in getTokenLogin's order, and the entry point is sent as its value().
    return api.getTokenLogin(
        version,
        svctype,
        deviceId,
        nidLoginEntryPoint.value()
    )
}
