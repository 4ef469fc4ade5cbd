/*
 * Holds a login reply as Gson reads it from JSON. The @SerializedName keys decide which JSON field
 * fills each Java field. @Keep keeps these classes and their field names through code shrinking,
 * so that mapping still holds in a shrunk build. There are only getters: the fields are filled by
 * deserialization, never set here.
 */
package com.navercorp.nid.login.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.navercorp.nid.login.network.model.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A login reply that carries the logged-in user and the simple-login tokens of every id the
 * device may keep.
 */
@Keep
public class LoginBSTokenDto {
    @SerializedName("login_info")
    private LoginInfo loginInfo;
    /**
     * The user's details come from the "additional_user_info" object, not from login_info.
     */
    @SerializedName("additional_user_info")
    private UserInfo userInfo;
    /**
     * Starts as an empty list, so a reply without the simple_token_list key leaves it empty rather
     * than null.
     */
    @SerializedName("simple_token_list")
    private List<SimpleToken> simpleTokenList = new ArrayList<>();

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<SimpleToken> getSimpleTokenList() {
        return simpleTokenList;
    }

    @Keep
    public static class UserInfo {
        @SerializedName("id")
        private String id;
        @SerializedName("id_no")
        private String idNo;
        @SerializedName("id_type")
        private String idType;
        /**
         * The JSON key "confidential_id" fills the field named confidentId; the annotation, not
         * the field name, decides the match.
         */
        @SerializedName("confidential_id")
        private String confidentId;

        public String getId() {
            return id;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getIdType() {
            return idType;
        }

        public String getConfidentId() {
            return confidentId;
        }
    }

    @Keep
    public static class SimpleToken {
        /**
         * Each entry pairs one id with its own token and secret, so entries are matched to
         * accounts by id.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("simple_token")
        private String simpleToken;
        @SerializedName("simple_token_secret")
        private String simpleTokenSecret;
        @SerializedName("confidential_id")
        private String confidentId;

        public String getId() {
            return id;
        }

        public String getSimpleToken() {
            return simpleToken;
        }

        public String getSimpleTokenSecret() {
            return simpleTokenSecret;
        }

        public String getConfidentId() {
            return confidentId;
        }
    }
}
