/*
 * Finishes a completed logout request by running processAfterLogout and then telling the optional
 * callback.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult

/**
 * 로그아웃 "요청 완료" 후처리:
 * - processAfterLogout 실행
 * - 콜백 onResult 전달
 */
internal fun NidRepository.Companion.LogoutCompletionNotifier(
    loginResult: LoginResult,
    appContext: Context,
    isLoginSendBroadcast: Boolean,
    clientId: String,
    callback: NaverLoginConnectionCallBack?
) {
    loginResult.processAfterLogout(appContext, true, isLoginSendBroadcast, clientId, null)
    // loginType is null because logout carries no login type.
    callback?.onResult(null, clientId, loginResult)
}
