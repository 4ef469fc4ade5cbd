package com.navercorp.nid.login.api;

/**
 * The kind of a login request. Its flags decide what the login's result changes:
 * <ul>
 * <li>isSaveResult: the result becomes the app's login state (started/finished broadcasts,
 * stored login data); an auth-only check, a token delete and a logout are not logins;</li>
 * <li>isSimpleLogin: the request involves a simple-login account (last tried/successful id,
 * confident id);</li>
 * <li>isSaveSimpleToken: a successful result's token is stored with the account;</li>
 * <li>isMakeTokenInvalidWhenAuthFail: an OAuth fault invalidates the stored token it used.</li>
 * </ul>
 */
public enum LoginType {
    NONE("none", false, false, false, false),
    NORMAL("normal", true, false, false, false),
    AUTO("auto", true, false, false, false),
    XID("xid", true, false, false, false),
    TOKEN("token", true, true, true, true),
    GET_TOKEN("get_token", true, true, true, false),
    GET_TOKEN_NOCOOKIE("get_token_nocookie", false, true, true, false),
    SNS_LOGIN("sns_login", true, true, true, false),
    BS_TOKEN_LOGIN("bs_token_login", true, true, true, false),
    FIND_ID_LOGIN("find_id_login", true, true, true, false),
    DELETE_TOKEN("delete_token", false, false, false, false),
    LOGOUT("logout", false, false, false, false);

    private final String value;
    private final boolean saveResult;
    private final boolean simpleLogin;
    private final boolean saveSimpleToken;
    private final boolean makeTokenInvalidWhenAuthFail;

    LoginType(String value, boolean saveResult, boolean simpleLogin, boolean saveSimpleToken,
              boolean makeTokenInvalidWhenAuthFail) {
        this.value = value;
        this.saveResult = saveResult;
        this.simpleLogin = simpleLogin;
        this.saveSimpleToken = saveSimpleToken;
        this.makeTokenInvalidWhenAuthFail = makeTokenInvalidWhenAuthFail;
    }

    public String getValue() {
        return value;
    }

    public boolean isSaveResult() {
        return saveResult;
    }

    public boolean isSimpleLogin() {
        return simpleLogin;
    }

    public boolean isSaveSimpleToken() {
        return saveSimpleToken;
    }

    public boolean isMakeTokenInvalidWhenAuthFail() {
        return makeTokenInvalidWhenAuthFail;
    }

    /**
     * The type stored under value, or NONE for null or an unknown value.
     */
    public static LoginType fromString(String value) {
        for (LoginType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return NONE;
    }
}
