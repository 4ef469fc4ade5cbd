/*
 * Tells the callback, if one is given, that a request for this login type and id is starting.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

suspend fun requestStartCoroutine(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    loginId: String,
) {
    callback?.onRequestStart(loginType, loginId)
}
