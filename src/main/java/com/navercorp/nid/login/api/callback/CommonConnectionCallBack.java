package com.navercorp.nid.login.api.callback;

import com.navercorp.nid.login.api.model.ResponseData;

/**
 * Hears of a request to the login server that is not a login (cookie refresh, one-time number) on
 * the main thread: onRequestStart before it goes out, then onResult with the reply, or
 * onExceptionOccured when it failed on the way. Each hook does nothing here.
 */
public class CommonConnectionCallBack {
    public void onRequestStart() {
    }

    public void onResult(ResponseData data) {
    }

    public void onExceptionOccured(Exception e) {
    }
}
