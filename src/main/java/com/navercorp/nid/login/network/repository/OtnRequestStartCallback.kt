/*
 * Tells the callback, if there is one, that the OTN request is starting.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack

internal fun OtnRequestStartCallback(callBack: CommonConnectionCallBack?) {
    callBack?.onRequestStart()
}
