package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

/**
 * Only the message is forwarded, and the first argument is always null.
 */
private suspend fun logoutStartNotifier(
    back: NaverLoginConnectionCallBack?, message: String
) {
    back?.onRequestStart(null, message)
}
