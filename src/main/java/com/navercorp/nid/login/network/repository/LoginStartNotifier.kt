/*
 * Tells the callback that a login of the given type and key has begun; a null callback does
 * nothing.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

@Suppress("FunctionName")
private fun LoginStartNotifier(
    callback: NaverLoginConnectionCallBack?,
    type: LoginType,
    currentKey: String
) {
    callback?.onRequestStart(type, currentKey)
}
