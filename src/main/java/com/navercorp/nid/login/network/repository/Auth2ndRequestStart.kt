/*
 * Forwards the start notification to the callback when one is given; a null callback makes this a
 * no-op.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

internal suspend fun auth2ndRequestStart(
    connectionCallBack: NaverLoginConnectionCallBack?,
    type: LoginType,
    callbackUrl: String,
) {
    connectionCallBack?.onRequestStart(type, callbackUrl)
}
