/*
 * Passes a failure to the callback's onExceptionOccured only when it is an Exception; null, other
 * Throwables and a null callback are ignored.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack

internal fun commonExceptionNotifier(
    exception: Throwable?,
    callBack: CommonConnectionCallBack?,
) {
    if (exception is Exception) {
        callBack?.onExceptionOccured(exception)
    }
}
