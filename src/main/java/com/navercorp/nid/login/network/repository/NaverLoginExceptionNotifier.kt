/*
 * Same filtering as commonExceptionNotifier, but public and for the login callback type: only an
 * Exception reaches onExceptionOccured, and anything else is ignored.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

fun naverLoginExceptionNotifier(
    exception: Throwable?,
    callBack: NaverLoginConnectionCallBack?,
) {
    if (exception is Exception) {
        callBack?.onExceptionOccured(exception)
    }
}
