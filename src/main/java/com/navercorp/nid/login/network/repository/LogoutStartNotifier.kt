/*
 * Both helpers send a request-start event to the callback, with null first and the given string
 * second; a null callback is skipped.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

private suspend fun logoutStartNotifier(
    back: NaverLoginConnectionCallBack?, message: String
) {
    back?.onRequestStart(null, message)
}

/**
 * 로그아웃 "요청 시작" 이벤트 통지.
 */
internal fun NidRepository.Companion.LogoutStartNotifier(callback: NaverLoginConnectionCallBack?, clientId: String) {
    callback?.onRequestStart(null, clientId)
}
