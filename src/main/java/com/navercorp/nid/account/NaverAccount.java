package com.navercorp.nid.account;

import android.net.Uri;

import com.navercorp.nid.login.LoginDefine;

/**
 * Forms of a login id. An id may be typed as a mail address of the login service's own domain
 * (the login host without its first label) and means the same account; "name@group" is a group
 * id, whose effective id is the name.
 */
public class NaverAccount {
    private static String serviceMailSuffix() {
        String host = Uri.parse(LoginDefine.LOGIN_URL).getHost();
        // an address (127.0.0.1) names no domain
        int dot = host == null || host.matches("[0-9.]+") ? -1 : host.indexOf('.');
        return dot < 0 ? null : "@" + host.substring(dot + 1);
    }

    /** The id without the service's mail domain; "" for null. */
    public static String getRidOfNaverEmail(String id) {
        if (id == null) {
            return "";
        }
        String suffix = serviceMailSuffix();
        if (suffix != null && id.toLowerCase().endsWith(suffix.toLowerCase())) {
            return id.substring(0, id.length() - suffix.length());
        }
        return id;
    }

    public static boolean isGroupId(String id) {
        return getRidOfNaverEmail(id).contains("@");
    }

    /** The effective id of a full id: without mail domain and group; null for null. */
    public static String getEffectiveIdFromFullId(String fullId) {
        if (fullId == null) {
            return null;
        }
        String id = getRidOfNaverEmail(fullId);
        int at = id.indexOf('@');
        return at < 0 ? id : id.substring(0, at);
    }
}
