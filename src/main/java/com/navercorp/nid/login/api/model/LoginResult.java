package com.navercorp.nid.login.api.model;

import android.content.Context;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.legacy.crypto.RSAKeyManager;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.ResponseData.ResponseDataStat;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.navercorp.nid.login.data.remote.dto.UserInfo;
import com.navercorp.nid.login.domain.vo.NidLoginInfo;
import com.navercorp.nid.login.domain.vo.NidUserInfo;
import com.navercorp.nid.login.network.model.AdditionalUserInfo;
import com.navercorp.nid.login.network.model.LoginInfo;
import com.navercorp.nid.login.network.model.OAuth;
import com.navercorp.nid.login.network.model.RSAKey;
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender;
import com.navercorp.nid.preference.NidLoginPreferenceManager;
import com.navercorp.nid.utils.NidTimestamp;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The result of one login request, read from the login server's reply (XML through
 * setResponseData, JSON through the setLoginResultData overloads), and the login state it leaves
 * behind (processAfterLogin).
 */
public class LoginResult {
    public LoginResultInfo mLoginResultInfo = new LoginResultInfo();
    public AccountInfo mAccountInfo = new AccountInfo();
    /** The reply's body as received, "" when there was none. */
    public String mContent = "";
    private ResponseData mResponseData;

    public enum LoginResultType {
        SUCCESS("Success", LoginErrorCode.NONE),
        /** The server refused the login: unknown id, wrong password or key. */
        BAD_REQUEST("Fail", LoginErrorCode.COMMON_SIGNIN_FAIL),
        /** The server does not know the token, or revoked it. */
        OAUTH_FAULT("OAuthFault", LoginErrorCode.COMMON_SIGNIN_FAIL),
        /** No live session: log in first. */
        NEED_LOGIN("NeedLogin", LoginErrorCode.COMMON_SIGNIN_FAIL),
        /** The id and password are right; the login ends on the page of inapp_view. */
        NEED_SECOND_STEP("NeedSecondStep", LoginErrorCode.NONE),
        CANCEL(null, LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR),
        CONNECTION_FAIL(null, LoginErrorCode.COMMON_CONNECTION_FAIL),
        CONNECTION_TIMEOUT(null, LoginErrorCode.COMMON_CONNECTION_TIMEOUT),
        NO_PEER_CERTIFICATE(null, LoginErrorCode.COMMON_CERTIFICATE_FAIL),
        XML_PARSING_FAIL(null, LoginErrorCode.COMMON_SERVER_RESPONSE_FAIL),
        UNKNOWN_FAIL(null, LoginErrorCode.COMMON_SERVER_RESPONSE_FAIL);

        /** The login_info code the server sends; null for outcomes found on this side. */
        private final String code;
        private final LoginErrorCode errorCode;

        LoginResultType(String code, LoginErrorCode errorCode) {
            this.code = code;
            this.errorCode = errorCode;
        }

        /** The type of a login_info code; UNKNOWN_FAIL for an unknown one. */
        public static LoginResultType fromString(String code) {
            for (LoginResultType type : values()) {
                if (type.code != null && type.code.equals(code)) {
                    return type;
                }
            }
            return UNKNOWN_FAIL;
        }

        public boolean isLoginSuccess() {
            return this == SUCCESS;
        }

        /** The login did not reach a server's answer, or the answer could not be read. */
        public boolean isInternalErrorOccured() {
            return code == null;
        }

        /** A page the server names in its answer (inapp_view) is to be shown. */
        public boolean isNeedShowWebView() {
            return !isInternalErrorOccured();
        }

        public LoginErrorCode getErrorCode() {
            return errorCode;
        }
    }

    /**
     * The user of a login reply: the id the server answered with, and the effective id (the id
     * without group or mail part) and full id derived from it and from the id the user typed.
     */
    public class AccountInfo {
        public String mResultId;
        public String mIdNo;
        public String mIdType;
        public String mIsGroup;
        public String mConfidentId;
        public String mEffectiveId;
        public String mNaverFullId;

        public AccountInfo() {
        }

        /** Reads the form written by toStringForSerialization; an unreadable form stays empty. */
        public AccountInfo(String serialized) {
            try {
                JSONObject json = new JSONObject(serialized);
                mResultId = json.optString("id", null);
                mIdNo = json.optString("id_no", null);
                mIdType = json.optString("id_type", null);
                mIsGroup = json.optString("isgroup", null);
                mConfidentId = json.optString("confidential_id", null);
                mEffectiveId = json.optString("effective_id", null);
                mNaverFullId = json.optString("full_id", null);
            } catch (JSONException ignored) {
            }
        }

        public String getResultId() {
            return mResultId;
        }

        public String toStringForSerialization() {
            try {
                return new JSONObject().put("id", mResultId).put("id_no", mIdNo).put("id_type", mIdType)
                        .put("isgroup", mIsGroup).put("confidential_id", mConfidentId)
                        .put("effective_id", mEffectiveId).put("full_id", mNaverFullId).toString();
            } catch (JSONException e) {
                return "";
            }
        }
    }

    public ResponseData getResponseData() {
        return mResponseData;
    }

    /**
     * Reads an XML reply: login_info, additional_user_info, oauth_v1_result and rsakey. A reply
     * that did not arrive keeps its reason; one without a readable login_info is XML_PARSING_FAIL.
     */
    public void setResponseData(ResponseData data) {
        mResponseData = data;
        if (data == null) {
            return;
        }
        mContent = data.mContent == null ? "" : data.mContent;
        if (data.mStat != ResponseDataStat.SUCCESS) {
            setResultCode(data.mStat, data.mErrorMessage);
            return;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(mContent))).getDocumentElement();
            Element info = child(root, "login_info");
            String timestamp = text(info, "timestamp");
            setLoginResultData(new LoginInfo(text(info, "issue_datetype"), text(info, "code"), text(info, "text"),
                    text(info, "title"), text(info, "inapp_view"), text(info, "redirect_url"),
                    timestamp == null ? 0L : Long.parseLong(timestamp)));
            Element user = child(root, "additional_user_info");
            if (user != null) {
                setLoginResultData(new AdditionalUserInfo(text(user, "id"), text(user, "id_no"), text(user, "id_type"),
                        text(user, "junior"), text(user, "nbpterms"), text(user, "private_sign"), text(user, "birthday"),
                        text(user, "adult"), text(user, "confidential_id"), text(user, "realname"), text(user, "isgroup"),
                        text(user, "me2day")));
            }
            Element oauth = child(root, "oauth_v1_result");
            if (oauth != null) {
                setLoginResultData(new OAuth(text(oauth, "token"), text(oauth, "token_secret")));
            }
            Element rsaKey = child(root, "rsakey");
            if (rsaKey != null) {
                setLoginResultData(new RSAKey(text(rsaKey, "nvalue"), text(rsaKey, "evalue"), text(rsaKey, "keyname")));
            }
        } catch (Exception e) {
            setLoginResultCode(LoginResultType.XML_PARSING_FAIL);
        }
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element element = child(parent, name);
        return element == null ? null : element.getTextContent();
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /** login_info; its server time also sets the gap the corrected timestamps use. */
    public void setLoginResultData(LoginInfo loginInfo) {
        mLoginResultInfo.setResultCode(LoginResultType.fromString(loginInfo.getCode()));
        mLoginResultInfo.mResultTitle = loginInfo.getTitle();
        mLoginResultInfo.mResultText = loginInfo.getText();
        mLoginResultInfo.mInAppViewUrl = emptyToNull(loginInfo.getInAppView());
        mLoginResultInfo.mRedirectUrl = emptyToNull(loginInfo.getRedirectUrl());
        if (loginInfo.getTimestamp() > 0) {
            NidLoginPreferenceManager.INSTANCE.setTimeGap(loginInfo.getTimestamp() - NidTimestamp.current());
        }
    }

    public void setLoginResultData(AdditionalUserInfo userInfo) {
        mAccountInfo.mResultId = emptyToNull(userInfo.getId());
        mAccountInfo.mIdNo = userInfo.getIdNo();
        mAccountInfo.mIdType = userInfo.getIdType();
        mAccountInfo.mIsGroup = userInfo.getIsgroup();
        mAccountInfo.mConfidentId = userInfo.getConfidentialId();
        deriveIds("");
    }

    public void setLoginResultData(OAuth oauth) {
        mLoginResultInfo.mResultToken = oauth.getToken();
        mLoginResultInfo.mResultTokenSecret = oauth.getTokenSecret();
    }

    /** A complete key is stored, and used for the next logins' encryption. */
    public void setLoginResultData(RSAKey rsaKey) {
        String name = rsaKey.getKeyName(), e = rsaKey.getEvalue(), n = rsaKey.getNvalue();
        if (emptyToNull(name) != null && emptyToNull(e) != null && emptyToNull(n) != null) {
            new RSAKeyManager(NidAppContext.getCtx()).setRSAKey(name, e, n);
        }
    }

    /** The logged-in user and, from the token list, that user's token. */
    public void setLoginResultData(LoginBSTokenDto dto) {
        if (dto.getLoginInfo() != null) {
            setLoginResultData(dto.getLoginInfo());
        }
        LoginBSTokenDto.UserInfo user = dto.getUserInfo();
        setLoginResultData(new AdditionalUserInfo(user.getId(), user.getIdNo(), user.getIdType(), null, null, null,
                null, null, user.getConfidentId(), null, null, null));
        for (LoginBSTokenDto.SimpleToken token : dto.getSimpleTokenList()) {
            if (token.getId() != null && token.getId().equals(user.getId())) {
                setLoginResultData(new OAuth(token.getSimpleToken(), token.getSimpleTokenSecret()));
            }
        }
    }

    /** The stored forms of a login result of the domain layer. */
    public void setLoginResultData(NidUserInfo userInfo, NidLoginInfo loginInfo) {
        mAccountInfo.mResultId = userInfo.getId();
        mAccountInfo.mIdNo = userInfo.getIdNo();
        mAccountInfo.mIdType = userInfo.getIdType();
        mAccountInfo.mIsGroup = userInfo.isGroup();
        mAccountInfo.mConfidentId = userInfo.getConfidentialId();
        mAccountInfo.mEffectiveId = userInfo.getEffectiveId();
        mAccountInfo.mNaverFullId = userInfo.getNaverFullId();
        mLoginResultInfo.setResultCode(loginInfo.getCode());
        mLoginResultInfo.mResultTitle = loginInfo.getTitle();
        mLoginResultInfo.mResultText = loginInfo.getText();
        mLoginResultInfo.mInAppViewUrl = emptyToNull(loginInfo.getInAppView());
        mLoginResultInfo.mRedirectUrl = emptyToNull(loginInfo.getRedirectUrl());
    }

    /** Effective and full id from the answered id and the id the user typed (UserInfo's rules). */
    private void deriveIds(String userInputId) {
        if (mAccountInfo.mResultId == null && userInputId.isEmpty()) {
            return;
        }
        NidUserInfo user = new UserInfo(mAccountInfo.mResultId, mAccountInfo.mIdNo, mAccountInfo.mIdType, null, null,
                null, null, null, mAccountInfo.mConfidentId, null, mAccountInfo.mIsGroup).toVO(userInputId);
        mAccountInfo.mEffectiveId = user.getEffectiveId();
        mAccountInfo.mNaverFullId = user.getNaverFullId();
    }

    public void setLoginResultCode(LoginResultType type) {
        mLoginResultInfo.setResultCode(type);
    }

    /** Why no reply arrived, as a result code, with the message as the result's text. */
    public void setResultCode(ResponseDataStat stat, String message) {
        switch (stat) {
            case SUCCESS:
                setLoginResultCode(LoginResultType.SUCCESS);
                break;
            case NO_PEER_CERTIFICATE:
                setLoginResultCode(LoginResultType.NO_PEER_CERTIFICATE);
                break;
            case CONNECTION_TIMEOUT:
                setLoginResultCode(LoginResultType.CONNECTION_TIMEOUT);
                break;
            case URL_ERROR:
            case CONNECTION_FAIL:
                setLoginResultCode(LoginResultType.CONNECTION_FAIL);
                break;
            default:
                setLoginResultCode(LoginResultType.UNKNOWN_FAIL);
        }
        mLoginResultInfo.mResultText = message;
    }

    public boolean isLoginSuccess() {
        return mLoginResultInfo.mResultCode.isLoginSuccess();
    }

    /** The server refused the login (as opposed to an error on the way). */
    public boolean isLoginFail() {
        return !isLoginSuccess() && !mLoginResultInfo.mResultCode.isInternalErrorOccured();
    }

    /**
     * Completes the user's ids with the id the user typed and, when isSaveResult, keeps what the
     * result changes in the login state: for a logout, the login is forgotten, the login
     * cookies dropped and, when isSendBroadcast, the logout's finished broadcast sent; for a
     * login, the result, the user and the failure kind are stored (unless a refused login would
     * overwrite a running session), and a success is recorded.
     */
    public void processAfterLogin(Context context, boolean isSaveResult, boolean isSendBroadcast, String id,
                                  LoginType loginType) {
        deriveIds(id == null ? "" : id);
        if (!isSaveResult) {
            return;
        }
        NidLoginPreferenceManager preferences = NidLoginPreferenceManager.INSTANCE;
        if (loginType == LoginType.LOGOUT) {
            preferences.setLastLoginFailed(LoginFailType.NONE);
            preferences.setLastLoginSuccessId("");
            preferences.setAccountInfoEffectiveId(null);
            preferences.setAccountInfoNaverFullId(null);
            NidCookieManager.getInstance().removeNidCookie();
            if (isSendBroadcast) {
                new NidBroadcastSender(context).messageLogoutFinish();
            }
        } else if (loginType != LoginType.DELETE_TOKEN) {
            if (!isLoginFail() || !NidCookieManager.getInstance().isExistNidCookie()) {
                preferences.setLoginResult(mAccountInfo, mLoginResultInfo);
                preferences.setLastLoginFailed(isLoginSuccess() ? LoginFailType.NONE : isLoginFail() ? LoginFailType.AUTHFAIL
                        : mLoginResultInfo.mResultCode == LoginResultType.CANCEL ? LoginFailType.CANCEL : LoginFailType.INTERNAL);
                preferences.setLastLoginData(mAccountInfo.mNaverFullId, loginType);
            }
            if (isLoginSuccess()) {
                preferences.setLastLoginSuccessId(mAccountInfo.mEffectiveId);
                preferences.setLastLoginSuccessTimestamp(NidTimestamp.current());
                preferences.setNeedSSOLogin(false);
            }
            preferences.setLastReqRefreshTime(NidTimestamp.current());
        }
    }
}
