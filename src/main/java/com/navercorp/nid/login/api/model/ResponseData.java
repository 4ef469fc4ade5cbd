package com.navercorp.nid.login.api.model;

import com.navercorp.nid.login.cookie.NidCookieManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A reply of the login server as received: its body, the cookies it set and whether it arrived.
 */
public class ResponseData {
    public enum ResponseDataStat {
        SUCCESS,
        URL_ERROR,
        NO_PEER_CERTIFICATE,
        CONNECTION_TIMEOUT,
        CONNECTION_FAIL,
        EXCEPTION_FAIL
    }

    /** Until a reply is set, there is none. */
    public ResponseDataStat mStat = ResponseDataStat.EXCEPTION_FAIL;
    public String mContent;
    public String mErrorMessage;
    public List<String> mCookieList = new ArrayList<>();

    /** The reply's body and headers; its Set-Cookie values go to mCookieList. */
    public void setContent(String content, Map<String, List<String>> headers) {
        mContent = content;
        mCookieList = NidCookieManager.getInstance().getCookieFromHeader(headers);
        mStat = ResponseDataStat.SUCCESS;
    }

    /** Records why no reply arrived. */
    public void setResultCode(ResponseDataStat stat, String message) {
        mStat = stat;
        mErrorMessage = message;
    }
}
