package com.navercorp.nid.login.api.callback;

import android.content.Context;

import com.navercorp.nid.activity.NidActivityBase;
import com.navercorp.nid.login.NidLoginManager;
import com.navercorp.nid.login.NidLoginProcess;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginResult;

/**
 * The login screens' callback: it keeps NidLoginManager busy while the request is in flight and
 * runs NidLoginProcess before and after each login (broadcasts, simple-login account, confident
 * id). A failed request ends the screen's progress.
 */
public class NaverLoginConnectionDefaultCallBack extends NaverLoginConnectionCallBack {
    private final Context context;

    public NaverLoginConnectionDefaultCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestStart(LoginType loginType, String id) {
        NidLoginManager.INSTANCE.setBusy(true);
        if (loginType != null) {
            NidLoginProcess.INSTANCE.processBeforeLoginOnCallbackRequestStart(context, loginType, id);
        }
    }

    @Override
    public void onResult(LoginType loginType, String id, LoginResult result) {
        NidLoginManager.INSTANCE.setBusy(false);
        if (loginType != null && result != null) {
            NidLoginProcess.INSTANCE.processAfterLoginOnCallbackResult(context, loginType, id == null ? "" : id, result);
        }
    }

    @Override
    public void onExceptionOccured(Exception e) {
        NidLoginManager.INSTANCE.setBusy(false);
        if (context instanceof NidActivityBase) {
            ((NidActivityBase) context).hideProgress();
        }
    }
}
