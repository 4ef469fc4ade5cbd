package com.navercorp.nid.login.api.model;

import com.navercorp.nid.login.api.model.LoginResult.LoginResultType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a login reply: its code with the matching error message, the server's title and
 * text, the page to show in the in-app browser and the token it issued. The token is not part of
 * the stored form; it is kept with the account.
 */
public class LoginResultInfo {
    public LoginResultType mResultCode = LoginResultType.UNKNOWN_FAIL;
    public LoginErrorCode mErrorMsgCode = LoginResultType.UNKNOWN_FAIL.getErrorCode();
    public String mResultTitle;
    public String mResultText;
    public String mInAppViewUrl;
    public String mRedirectUrl;
    public String mResultToken;
    public String mResultTokenSecret;

    public LoginResultInfo() {
    }

    /** Reads the form written by toStringForSerialization; an unreadable form gives the defaults. */
    public LoginResultInfo(String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            setResultCode(LoginResultType.valueOf(json.getString("code")));
            mResultTitle = json.optString("title", null);
            mResultText = json.optString("text", null);
            mInAppViewUrl = json.optString("inapp_view", null);
            mRedirectUrl = json.optString("redirect_url", null);
        } catch (JSONException | IllegalArgumentException e) {
            setResultCode(LoginResultType.UNKNOWN_FAIL);
        }
    }

    public void setResultCode(LoginResultType code) {
        mResultCode = code;
        mErrorMsgCode = code.getErrorCode();
    }

    /** Whether mInAppViewUrl is a page the server wants shown (its reply was read). */
    public boolean isNeedShowWebView() {
        return mResultCode.isNeedShowWebView();
    }

    public String toStringForSerialization() {
        try {
            return new JSONObject().put("code", mResultCode.name()).put("title", mResultTitle).put("text", mResultText)
                    .put("inapp_view", mInAppViewUrl).put("redirect_url", mRedirectUrl).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
