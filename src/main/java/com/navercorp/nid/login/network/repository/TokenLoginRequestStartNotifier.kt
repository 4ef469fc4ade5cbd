/*
 * Reports a login request start to an optional listener, doing nothing when it is null and running
 * on the caller's dispatcher.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

suspend fun tokenLoginRequestStartNotifier(
    naverLoginListener: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    message: String,
){
    naverLoginListener?.onRequestStart(loginType, message)
}
