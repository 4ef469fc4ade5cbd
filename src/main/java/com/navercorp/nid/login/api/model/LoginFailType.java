package com.navercorp.nid.login.api.model;

/**
 * How the last login ended: not failed, refused by the server, cancelled, or an error on the way.
 */
public enum LoginFailType {
    NONE("none"),
    AUTHFAIL("authfail"),
    CANCEL("cancel"),
    INTERNAL("internal");

    private final String value;

    LoginFailType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type stored under value, or NONE for null or an unknown value. */
    public static LoginFailType fromString(String value) {
        for (LoginFailType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return NONE;
    }
}
