package com.navercorp.nid.login.api.callback;

import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginResult;

/**
 * Hears of a login request (NaverLoginConnection) on the main thread: onRequestStart before it
 * goes out, then onResult with its result, or onExceptionOccured when it failed on the way.
 * Each hook does nothing here; the screens override the ones they need.
 */
public class NaverLoginConnectionCallBack {
    public void onRequestStart(LoginType loginType, String id) {
    }

    public void onResult(LoginType loginType, String id, LoginResult result) {
    }

    public void onExceptionOccured(Exception e) {
    }
}
