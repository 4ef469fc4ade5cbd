/*
 * Tells an optional callback that a request is starting; null is ignored.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack

internal fun RequestStartCallback(back: CommonConnectionCallBack?) {
    back?.onRequestStart()
}
