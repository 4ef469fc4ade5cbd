package com.navercorp.nid.login.cookie;

import android.content.Context;
import android.webkit.CookieManager;

import com.navercorp.nid.login.LoginDefine;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The login cookies (NID_AUT and NID_SES) and the NNB browser cookie, kept in the platform's
 * cookie store under the login host's URL, where the web views see them too.
 */
public class NidCookieManager {
    private static final String[] NID_COOKIES = {"NID_AUT", "NID_SES"};
    private static final String NNB = "NNB";
    private static final String EXPIRED = "=; Max-Age=0; Path=/";
    private static NidCookieManager instance;

    public static synchronized NidCookieManager getInstance() {
        if (instance == null) {
            instance = new NidCookieManager();
        }
        return instance;
    }

    private static CookieManager store() {
        return CookieManager.getInstance();
    }

    public void init() {
        store().setAcceptCookie(true);
    }

    /** The cookies live in the WebView's cookie store. */
    public boolean isWebkit() {
        return true;
    }

    /** Every cookie of the login host, as a Cookie header value ("" when none). */
    public String getAllNidCookie() {
        String cookies = store().getCookie(LoginDefine.LOGIN_URL);
        return cookies == null ? "" : cookies;
    }

    /** The value of one cookie of the login host, or null. */
    private String value(String name) {
        for (String cookie : getAllNidCookie().split(";")) {
            int eq = cookie.indexOf('=');
            if (eq > 0 && cookie.substring(0, eq).trim().equals(name)) {
                String value = cookie.substring(eq + 1).trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    /** The login cookies, with the NNB cookie when asked, as a Cookie header value. */
    public String getNidCookie(boolean withNNB) {
        StringBuilder sb = new StringBuilder();
        for (String name : NID_COOKIES) {
            append(sb, name);
        }
        if (withNNB) {
            append(sb, NNB);
        }
        return sb.toString();
    }

    private void append(StringBuilder sb, String name) {
        String value = value(name);
        if (value != null) {
            sb.append(sb.length() == 0 ? "" : "; ").append(name).append('=').append(value);
        }
    }

    /** The Set-Cookie values of a reply's headers (names in any case). */
    public List<String> getCookieFromHeader(Map<String, List<String>> headers) {
        List<String> cookies = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    cookies.addAll(header.getValue());
                }
            }
        }
        return cookies;
    }

    /** Stores Set-Cookie values under the URL of the reply that carried them. */
    public void setCookie(String url, List<String> cookies) {
        for (String cookie : cookies) {
            store().setCookie(url, cookie);
        }
        store().flush();
    }

    /** Expires the login cookies. */
    public void removeNidCookie() {
        for (String name : NID_COOKIES) {
            store().setCookie(LoginDefine.LOGIN_URL, name + EXPIRED);
        }
        store().flush();
    }

    /** Whether both login cookies are present. */
    public boolean isExistNidCookie() {
        for (String name : NID_COOKIES) {
            if (value(name) == null) {
                return false;
            }
        }
        return true;
    }

    public boolean isExistNNBCookie() {
        return value(NNB) != null;
    }

    /** Makes the NNB browser cookie: a random id kept for ten years. */
    public void setNNBCookie(Context context, String svc) {
        StringBuilder id = new StringBuilder();
        SecureRandom random = new SecureRandom();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        for (int i = 0; i < 13; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        store().setCookie(LoginDefine.LOGIN_URL, NNB + "=" + id + "; Max-Age=315360000; Path=/");
        store().flush();
    }
}
