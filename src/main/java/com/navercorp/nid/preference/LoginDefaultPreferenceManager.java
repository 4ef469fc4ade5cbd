/*
 * Stores and reads login state in Android SharedPreferences through the PREF_KEY enum, whose
 * constants each carry a preference key, a value type and either the shared current-version store
 * or a legacy file name. The constructor must run before any constant is used, since it fills the
 * static Context and the shared "NaverLoginPreferenceData" store that get, set, del and clear
 * read. Reads and writes funnel into getSub and setSub, which branch on the stored canonical type
 * name to choose the matching SharedPreferences call or a string form for account, login-result
 * and one-time-number objects. Overloads taking a subfix fill the %s in a legacy file name before
 * opening that file.
 */
package com.navercorp.nid.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginFailType;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.LoginResult.AccountInfo;
import com.navercorp.nid.login.api.model.LoginResultInfo;
import com.navercorp.nid.login.otn.OneTimeLoginNumber;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Holds its state only in static fields, so every instance and every PREF_KEY constant shares one
 * Context and one current-version store.
 */
@Keep
@Deprecated
public class LoginDefaultPreferenceManager {
    private static final String TAG = "LoginDefaultPreferenceManager";
    /**
     * Version stamped into keys built with the two-argument constructor; get() compares against it
     * to decide that a key lives in mPref rather than in a named legacy file.
     */
    protected static final int PREFERENCE_DATA_VERSION = 530;
    /**
     * Shared store for current-version keys, opened once by the first constructor call and never
     * replaced afterwards.
     */
    protected static SharedPreferences mPref = null;
    protected static final String LOGIN_PREF_NAME_PER_APP = "NaverLoginPreferenceData";
    /**
     * Context used to open legacy preference files by name; it stays null until a constructor
     * receives a non-null context, and every method touching a legacy file needs it set.
     */
    protected static Context mContext = null;

    /**
     * Each constant maps a logical setting to a key string, a value type and a storage location;
     * constants built with a file name point at older layouts, while the rest share mPref.
     */
    @Keep
    protected enum PREF_KEY {
        PREF_DATA_VERSION("PREF_DATA_VERSION", Integer.TYPE),
        LAST_TRY_LOGIN_ID("TRY_LOGIN_ID", String.class),
        LAST_TRY_LOGIN_ENCPW("TRY_LOGIN_ENCPW", String.class),
        LAST_TRY_LOGIN_TYPE("TRY_LOGIN_TYPE", LoginType.class),
        LAST_LOGIN_FAILED("TRY_LOGIN_FAIL", LoginFailType.class),
        LAST_TRY_SIMPLE_ID("UI_LAST_TRY_SIMPLE_ID", String.class),
        LAST_SUCCESS_SIMPLE_ID("UI_LAST_SUCCESS_SIMPLE_ID", String.class),
        LAST_LOGIN_SUCCESS_ID("LAST_LOGIN_SUCCESS_ID", String.class),
        LAST_LOGIN_SUCCESS_TIMESTAMP("LAST_LOGIN_SUCCESS_TIMESTAMP", Long.TYPE),
        LAST_LOGOUT_TIMESTAMP("LAST_LOGOUT_TIMESTAMP", Long.TYPE),
        TIME_GAP("TIME_GAP", Long.TYPE),
        LAST_REQ_REFRESH_TIME("LAST_REQ_REFRESH_TIME", Long.TYPE),
        LAST_REQ_CHECK_CONFIDENT_ID("LAST_REQ_CHECK_CONFIDENT_ID", Long.TYPE),
        ACCOUNT_INFO("WITHOUT_GSON_ACCOUNT_INFO", AccountInfo.class),
        LOGIN_RESULT_INFO("WITHOUT_GSON_LOGIN_RESULT_INFO", LoginResultInfo.class),
        RSAKEY_NAME("RSAKEY_NAME", String.class),
        RSAKEY_E_VALUE("RSAKEY_E_VALUE", String.class),
        RSAKEY_N_VALUE("RSAKEY_N_VALUE", String.class),
        RSAKEY_ISSUETIME("RSAKEY_ISSUETIME", Long.TYPE),
        OTN("OTN", OneTimeLoginNumber.class),
        OTP_IMEI_REGISTED("OTP_IMEI_REGISTED", String.class),
        UI_STAY_OTN_IN_CHECKED("UI_STAY_OTN_IN_CHECKED", Boolean.TYPE),
        NEED_SSO_LOGIN("NEED_SSO_LOGIN", Boolean.TYPE),
        KEY_SENDING_NOW("KEY_SENDING_NOW", String.class),
        KEY_SENDING_DONE("KEY_SENDING_DONE", String.class),
        FIDO_REG_CNT("FIDO_REG_CNT", Integer.TYPE),
        NAVER_APP_FCM_DEVICE_TOKEN("NAVER_APP_FCM_DEVICE_TOKEN", String.class),
        @Deprecated
        NAVER_SIGN_REGISTER_COUNT("NAVER_SIGN_REGISTER_COUNT", Integer.TYPE),
        @Deprecated
        NAVER_SIGN_SIGNING_COUNT("NAVER_SIGN_SIGNING_COUNT", Integer.TYPE),
        @Deprecated
        NAVER_SIGN_UUID("NAVER_SIGN_UUID", String.class),
        @Deprecated
        NAVER_SIGN_KEYGUARD_ID("NAVER_SIGN_KEYGUARD_ID", String.class),
        @Deprecated
        NAVER_SIGN_BIOMETRIC_ID("NAVER_SIGN_BIOMETRIC_ID", String.class),
        NAVER_CERTIFICATE_N1_KEY_ALIAS("NAVER_CERTIFICATE_N1_KEY_ALIAS", String.class),
        NAVER_CERTIFICATE_N2_KEY_ALIAS("NAVER_CERTIFICATE_N2_KEY_ALIAS", String.class),
        NAVER_CERTIFICATE_N3_KEY_ALIAS("NAVER_CERTIFICATE_N3_KEY_ALIAS", String.class),
        NAVER_CERTIFICATE_N1_REGISTER_COUNT("NAVER_CERTIFICATE_N1_REGISTER_COUNT", Integer.TYPE),
        NAVER_CERTIFICATE_N2_REGISTER_COUNT("NAVER_CERTIFICATE_N2_REGISTER_COUNT", Integer.TYPE),
        NAVER_CERTIFICATE_N3_REGISTER_COUNT("NAVER_CERTIFICATE_N3_REGISTER_COUNT", Integer.TYPE),
        NAVER_CERTIFICATE_N1_UUID("NAVER_CERTIFICATE_N1_UUID", String.class),
        NAVER_CERTIFICATE_N2_UUID("NAVER_CERTIFICATE_N2_UUID", String.class),
        NAVER_CERTIFICATE_N3_UUID("NAVER_CERTIFICATE_N3_UUID", String.class),
        NAVER_CERTIFICATE_N1_USER_CERT("NAVER_CERTIFICATE_N1_USER_CERT", String.class),
        NAVER_CERTIFICATE_N2_USER_CERT("NAVER_CERTIFICATE_N2_USER_CERT", String.class),
        NAVER_CERTIFICATE_N3_USER_CERT("NAVER_CERTIFICATE_N3_USER_CERT", String.class),
        NAVER_CERTIFICATE_N1_ROOT_CERT("NAVER_CERTIFICATE_N1_ROOT_CERT", String.class),
        NAVER_CERTIFICATE_N2_ROOT_CERT("NAVER_CERTIFICATE_N2_ROOT_CERT", String.class),
        NAVER_CERTIFICATE_N3_ROOT_CERT("NAVER_CERTIFICATE_N3_ROOT_CERT", String.class),
        NAVER_CERTIFICATE_N3_PRIVATE_KEY("NAVER_CERTIFICATE_N3_PRIVATE_KEY", String.class),
        NAVER_CERTIFICATE_N3_PUBLIC_KEY("NAVER_CERTIFICATE_N3_PUBLIC_KEY", String.class),
        /**
         * Legacy locations from older data layouts, each opened as its own preference file by name
         * rather than through mPref.
         */
        VER_516_UI_LAST_ID_EDITVIEW_TEXT(516, "NaverLoginPreferenceData", "UI_LAST_ID_EDITVIEW_TEXT", String.class),
        VER_510_LAST_REQ_REFRESH_TIME(510, "NaverLoginPreferenceData", "LAST_REQ_REFRESH_TIME", String.class),
        VER_503_UI_AUTO_LOGIN_CHECKED(503, "NaverLoginPreferenceData", "UI_AUTO_LOGIN_CHECKED", Boolean.TYPE),
        VER_503_UI_SIMPLE_LOGIN_CHECKED(503, "NaverLoginPreferenceData", "UI_SIMPLE_LOGIN_CHECKED", Boolean.TYPE),
        VER_500_AUTO(500, "NaverLoginPreferenceData", "AUTO", String.class),
        VER_500_ACCOUNT_INFO(500, "NaverLoginPreferenceData", "ACCOUNT_INFO", AccountInfo.class),
        VER_500_LOGIN_RESULT_INFO(500, "NaverLoginPreferenceData", "LOGIN_RESULT_INFO", LoginResultInfo.class),
        /**
         * The file name here is the literal text "null", which names a real preference file and is
         * not a missing value.
         */
        VER_0_COOKIE(0, "null", "keyLoginCookie", String.class),
        VER_0_TRY_LOGIN_ID(0, Build.DEVICE, "kKeyLastLoginedIdentify", String.class),
        VER_0_TRY_LOGIN_ID_OLD(0, Build.DEVICE, "kKeyLoginIdentify", String.class),
        VER_0_TRY_LOGIN_PW_OLD(0, Build.DEVICE, "kKeyLoginPassword", String.class),
        VER_0_TRY_LOGIN_ID_AUTO(0, Build.DEVICE, "kKeyLoginID", String.class),
        VER_0_TRY_LOGIN_PW(0, Build.DEVICE, "kKeyLoginPW", String.class),
        VER_0_LAST_LOGIN_SUCCESS(0, Build.DEVICE, "kKeyLoginSuccess", Boolean.TYPE),
        VER_0_AUTO_LOGIN_CHECKED(0, Build.DEVICE, "kKeyAutoLogin", Boolean.TYPE),
        VER_0_SIMPLE_LOGIN_CHECKED(0, "keyLastLogin_" + LoginDefine.SVC, "keySimpleCheck", Boolean.TYPE),
        VER_0_LAST_LOGIN_TYPE(0, "keyLastLogin_" + LoginDefine.SVC, "keyLoginType", String.class),
        VER_0_OTN_EXPIRED_TIME(0, "LoingPreferenceData_OTLN", "kKeyOtlnExpiredTimestamp", Long.TYPE),
        VER_0_OTN_ID(0, "LoingPreferenceData_OTLN", "kKeyOtlnId", String.class),
        VER_0_OTN_NUMBER(0, "LoingPreferenceData_OTLN", "kKeyOtlnNumber", String.class),
        VER_0_OTN_NOMORE_HELPPAGE(0, "LoingPreferenceData_OneTimeLoginNum", "kKeyOneTimeLogin_HelpPageShow", Boolean.TYPE),
        VER_0_RSAKEY_NAME(0, "LoingPreferenceData_RSAKey", "RSAKEY_NAME", String.class),
        VER_0_RSAKEY_E_VALUE(0, "LoingPreferenceData_RSAKey", "RSAKEY_E_VALUE", String.class),
        VER_0_RSAKEY_N_VALUE(0, "LoingPreferenceData_RSAKey", "RSAKEY_N_VALUE", String.class),
        VER_0_RSAKEY_ISSUETIME(0, "LoingPreferenceData_RSAKey", "RSAKEY_ISSUETIME", Long.TYPE),
        /**
         * These file names hold a %s, so they are meant for the set, get and del overloads that
         * take a subfix, e.g. "OtpAuto_%s" with subfix "abc" opens "OtpAuto_abc".
         */
        VER_0_TRY_LOGIN_TYPE(0, "key_" + Build.DEVICE + "_%s", "kKeyLoginType", String.class),
        VER_0_MENUAL_ID(0, "key_manual_" + Build.DEVICE + "_%s", "kManualLoginID", String.class),
        VER_0_MENUAL_PW(0, "key_manual_" + Build.DEVICE + "_%s", "kManualLoginPW", String.class),
        VER_0_AUTO(0, "OtpAuto_%s", "OtpAutoValue", String.class);
        
        /**
         * Key string written inside whichever preference file the constant resolves to.
         */
        private String mKey;
        /**
         * Preference file name for legacy constants; null for current-version constants, which use
         * mPref instead.
         */
        private String mPrefName;
        /**
         * Canonical type name such as "int", "long" or "java.lang.String", compared as a string in
         * getSub and setSub to choose the read or write call.
         */
        private String mType;
        /**
         * Either 0 for legacy constants or PREFERENCE_DATA_VERSION for current ones; set, get, del
         * and clear branch on it.
         */
        private int mVersion;

        // The version argument is not stored, so these keys keep mVersion 0 and use their own preference file
        PREF_KEY(int ver, String prefName, String key, Class type) {
            // Slashes are swapped for dashes because Build.DEVICE is spliced into some names and
            // Android rejects preference names that contain a path separator.
            this.mPrefName = prefName.replace('/', '-');
            this.mKey = key;
            this.mType = type.getCanonicalName();
        }

        /**
         * Current-version constants all share mPref, so no file name is kept.
         */
        PREF_KEY(String key, Class type) {
            this.mVersion = LoginDefaultPreferenceManager.PREFERENCE_DATA_VERSION;
            this.mPrefName = null;
            this.mKey = key;
            this.mType = type.getCanonicalName();
        }

        public String getValue() {
            return this.mKey;
        }

        /**
         * Writes the value with up to three attempts, retrying only while setSub reports a failed
         * commit; the result is the last attempt's commit outcome.
         */
        public boolean set(Object value) {
            // Version-0 constants open their own file; every other constant writes into the shared
            // mPref, which must already be open.
            SharedPreferences spref = this.mVersion == 0 ? LoginDefaultPreferenceManager.mContext.getSharedPreferences(this.mPrefName, Context.MODE_PRIVATE) : LoginDefaultPreferenceManager.mPref;
            int repeat = 0;
            boolean ret = false;
            while (!ret && repeat < 3) {
                // The first attempt runs without delay; each retry logs and waits 50 ms, so a call
                // that fails every time sleeps about 100 ms in total.
                if (repeat > 0) {
                    NidLog.e(LoginDefaultPreferenceManager.TAG, "preference set() fail (cnt:" + repeat + ") (mPrefName:[" + this.mPrefName + "])");
                    try {
                        Thread.sleep(50L);
                    } catch (Exception e) {
                        NidLog.w(LoginDefaultPreferenceManager.TAG, e);
                    }
                }
                ret = setSub(spref, value);
                repeat++;
            }
            return ret;
        }

        /**
         * Same retry loop as set(Object), but the file name is first built by substituting subfix
         * into mPrefName, so it only fits constants whose file name contains %s.
         */
        public boolean set(String subfix, Object value) {
            String prefName = String.format(this.mPrefName, subfix);
            SharedPreferences spref = LoginDefaultPreferenceManager.mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            int repeat = 0;
            boolean ret = false;
            while (!ret && repeat < 3) {
                if (repeat > 0) {
                    NidLog.e(LoginDefaultPreferenceManager.TAG, "preference set(" + subfix + ") fail (cnt:" + repeat + ") (mPrefName:[" + this.mPrefName + "])");
                    try {
                        Thread.sleep(50L);
                    } catch (Exception e) {
                        NidLog.w(LoginDefaultPreferenceManager.TAG, e);
                    }
                }
                ret = setSub(spref, value);
                repeat++;
            }
            return ret;
        }

        /**
         * Returns the typed value from getSub, or null if opening the store throws; getSub itself
         * already turns its own failures into whatever it had read so far.
         */
        public Object get() {
            try {
                // Only current-version constants carry PREFERENCE_DATA_VERSION, so this picks
                // mPref for them and the named legacy file for all others.
                if (this.mVersion == LoginDefaultPreferenceManager.PREFERENCE_DATA_VERSION) {
                    return getSub(LoginDefaultPreferenceManager.mPref);
                }
                return getSub(LoginDefaultPreferenceManager.mContext.getSharedPreferences(this.mPrefName, Context.MODE_PRIVATE));
            } catch (Exception e) {
                NidLog.e(LoginDefaultPreferenceManager.TAG, "get() fail, e:" + e.getMessage());
                return null;
            }
        }

        /**
         * Unlike get(), no exception is caught here, so a failure while opening the substituted
         * file name propagates to the caller.
         */
        public Object get(String subfix) {
            String prefName = String.format(this.mPrefName, subfix);
            return getSub(LoginDefaultPreferenceManager.mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE));
        }

        /**
         * Acts only on legacy constants and wipes the entire legacy file, not just this key, but
         * only when this key currently holds a non-null, non-empty value.
         */
        public void clear() {
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.e(LoginDefaultPreferenceManager.TAG, "Prefernce clear(), key:" + this.mKey + ", mType:" + this.mType);
            }
            // Current-version constants fall through without any change, so clearing never touches
            // the shared mPref store.
            if (this.mVersion == 0) {
                SharedPreferences pref = LoginDefaultPreferenceManager.mContext.getSharedPreferences(this.mPrefName, Context.MODE_PRIVATE);
                Object obj = getSub(pref);
                if (obj == null) {
                    return;
                }
                if ((obj instanceof String) && TextUtils.isEmpty((String) obj)) {
                    return;
                }
                Editor editor = pref.edit();
                editor.clear();
                editor.commit();
            }
        }

        /**
         * Removes only this key; returns false without writing when the current read is null or an
         * empty string, otherwise returns the commit result.
         */
        public boolean del() {
            SharedPreferences pref;
            if (this.mVersion == 0) {
                pref = LoginDefaultPreferenceManager.mContext.getSharedPreferences(this.mPrefName, Context.MODE_PRIVATE);
            } else {
                pref = LoginDefaultPreferenceManager.mPref;
            }
            Object obj = getSub(pref);
            // Reads only yield null for unset booleans, unknown types or failures, so e.g. an int
            // key reads 0, passes this check and is still removed.
            if (obj == null) {
                return false;
            }
            // String reads default to "", so an unset string key reaches here and skips the write.
            if (obj instanceof String && ((String) obj).length() == 0) {
                return false;
            }
            return delSub(pref);
        }

        /**
         * Subfix form of del(): builds the file name from mPrefName and subfix, then applies the
         * same empty-value checks before removing the key.
         */
        public boolean del(String subfix) {
            String prefName = String.format(this.mPrefName, subfix);
            SharedPreferences pref = LoginDefaultPreferenceManager.mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            Object obj = getSub(pref);
            if (obj == null) {
                return false;
            }
            if (obj instanceof String && ((String) obj).length() == 0) {
                return false;
            }
            return delSub(pref);
        }

        /**
         * Reads the key using the SharedPreferences call for mType; primitives and strings fall
         * back to 0, 0L or "", while a type with no branch returns null.
         */
        private Object getSub(SharedPreferences pref) {
            Object obj = null;
            try {
                if (this.mType.equals(Integer.TYPE.getCanonicalName())) {
                    obj = Integer.valueOf(pref.getInt(this.mKey, 0));
                } else if (this.mType.equals(Long.TYPE.getCanonicalName())) {
                    obj = Long.valueOf(pref.getLong(this.mKey, 0));
                } else if (this.mType.equals(String.class.getCanonicalName())) {
                    obj = pref.getString(this.mKey, "");
                } else if (this.mType.equals(Boolean.TYPE.getCanonicalName())) {
                    // Reading with both defaults tells an unset key (null) from a stored value
                    boolean on = pref.getBoolean(this.mKey, true);
                    boolean off = pref.getBoolean(this.mKey, false);
                    // Trace: unset gives on=true, off=false, so the test fails and null is
                    // returned; stored false gives on=false and returns false; stored true gives
                    // off=true and returns true.
                    if (!on || off) {
                        obj = Boolean.valueOf(pref.getBoolean(this.mKey, true));
                    }
                } else if (this.mType.equals(LoginType.class.getCanonicalName())) {
                    // The string is read with a null default and handed to the enum's fromString,
                    // so an unset key yields whatever fromString returns for null.
                    obj = LoginType.fromString(pref.getString(this.mKey, null));
                } else if (this.mType.equals(LoginFailType.class.getCanonicalName())) {
                    obj = LoginFailType.fromString(pref.getString(this.mKey, null));
                } else if (this.mType.equals(AccountInfo.class.getCanonicalName())) {
                    String accountInfoString = pref.getString(this.mKey, null);
                    // An empty or missing string yields the account object from a freshly built
                    // LoginResult instead of null.
                    if (TextUtils.isEmpty(accountInfoString)) {
                        NidLog.i(LoginDefaultPreferenceManager.TAG, "getSub() : AccountInfo empty : " + accountInfoString);
                        obj = new LoginResult().mAccountInfo;
                    } else if (this.mKey.startsWith("WITHOUT_GSON_")) {
                        if (LoginDefine.DEVELOPER_VERSION) {
                            NidLog.i(LoginDefaultPreferenceManager.TAG, "getSub() : AccountInfo : " + accountInfoString);
                        }
                        obj = new LoginResult().new AccountInfo(accountInfoString);
                    } else {
                        if (LoginDefine.DEVELOPER_VERSION) {
                            NidLog.i(LoginDefaultPreferenceManager.TAG, "getSub() with gson : AccountInfo Str : " + accountInfoString);
                        }
                        obj = getDataFromJsonByGson(accountInfoString, AccountInfo.class);
                        if (LoginDefine.DEVELOPER_VERSION) {
                            NidLog.i(LoginDefaultPreferenceManager.TAG, "getSub() with gson : AccountInfo : " + obj);
                        }
                    }
                } else if (this.mType.equals(LoginResultInfo.class.getCanonicalName())) {
                    String loginResultInfoString = pref.getString(this.mKey, null);
                    if (TextUtils.isEmpty(loginResultInfoString)) {
                        NidLog.i(LoginDefaultPreferenceManager.TAG, "getSub() : LoginResultInfo empty : " + loginResultInfoString);
                        // Empty data yields the login-result object from a new LoginResult,
                        // matching the account branch above.
                        obj = new LoginResult().mLoginResultInfo;
                    } else if (this.mKey.startsWith("WITHOUT_GSON_")) {
                        if (LoginDefine.DEVELOPER_VERSION) {
                            NidLog.i(LoginDefaultPreferenceManager.TAG, "getSub()  : LoginResultInfo : " + loginResultInfoString);
                        }
                        obj = new LoginResultInfo(loginResultInfoString);
                    } else {
                        if (LoginDefine.DEVELOPER_VERSION) {
                            NidLog.i(LoginDefaultPreferenceManager.TAG, "getSub() with gson : LoginResultInfo Str : " + loginResultInfoString);
                        }
                        obj = getDataFromJsonByGson(loginResultInfoString, LoginResultInfo.class);
                        if (LoginDefine.DEVELOPER_VERSION) {
                            NidLog.i(LoginDefaultPreferenceManager.TAG, "getSub() with gson : LoginResultInfo : " + obj);
                        }
                    }
                } else if (this.mType.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                    // One-time numbers always come back non-null: an empty object when nothing is
                    // stored, otherwise one rebuilt from the stored string.
                    String otnInfo = pref.getString(this.mKey, null);
                    if (TextUtils.isEmpty(otnInfo)) {
                        return new OneTimeLoginNumber();
                    }
                    if (LoginDefine.DEVELOPER_VERSION) {
                        NidLog.i(LoginDefaultPreferenceManager.TAG, "getSub() : OneTimeLoginNumber : " + otnInfo);
                    }
                    return new OneTimeLoginNumber(otnInfo);
                }
                return obj;
            } catch (Exception e) {
                NidLog.e(LoginDefaultPreferenceManager.TAG, "get(), key:" + this.mKey + ", pref:" + (pref == null ? "null" : "ok"));
                NidLog.w(LoginDefaultPreferenceManager.TAG, e);
                return obj;
            } catch (Error error) {
                NidLog.e(LoginDefaultPreferenceManager.TAG, "get(), error msg : " + error.getMessage() + ", key:" + this.mKey + ", pref:" + (pref == null ? "null" : "ok"));
                return obj;
            }
        }

        /**
         * Puts the value with the editor call for mType and commits synchronously; the boolean it
         * returns drives the retry loop in set.
         */
        private boolean setSub(SharedPreferences pref, Object value) {
            if (pref == null) {
                return false;
            }
            Editor editor = pref.edit();
            if (editor == null) {
                return false;
            }
            try {
                if (this.mType.equals(Integer.TYPE.getCanonicalName())) {
                    // Primitive branches cast and unbox directly, so a null or wrongly typed value
                    // throws and is turned into a false result below.
                    editor.putInt(this.mKey, ((Integer) value).intValue());
                } else if (this.mType.equals(Long.TYPE.getCanonicalName())) {
                    editor.putLong(this.mKey, ((Long) value).longValue());
                } else if (this.mType.equals(String.class.getCanonicalName())) {
                    editor.putString(this.mKey, (String) value);
                } else if (this.mType.equals(Boolean.TYPE.getCanonicalName())) {
                    editor.putBoolean(this.mKey, ((Boolean) value).booleanValue());
                } else if (this.mType.equals(LoginType.class.getCanonicalName())) {
                    editor.putString(this.mKey, ((LoginType) value).getValue());
                } else if (this.mType.equals(LoginFailType.class.getCanonicalName())) {
                    editor.putString(this.mKey, ((LoginFailType) value).getValue());
                } else if (this.mType.equals(AccountInfo.class.getCanonicalName())) {
                    // A null account is stored as "", which a later read turns into the default
                    // account object from a new LoginResult.
                    String accountInfoStr = "";
                    if (this.mKey.startsWith("WITHOUT_GSON_")) {
                        AccountInfo info = (AccountInfo) value;
                        if (info != null) {
                            accountInfoStr = info.toStringForSerialization();
                        }
                        if (LoginDefine.DEVELOPER_VERSION) {
                            NidLog.i(LoginDefaultPreferenceManager.TAG, "set() no gson : accountInfo : " + accountInfoStr);
                        }
                    } else {
                        AccountInfo info = (AccountInfo) value;
                        NidLog.e(LoginDefaultPreferenceManager.TAG, "set() with gson : accountInfo : " + info);
                        // The JSON path returns "" when reflection fails, and that empty string is
                        // still stored and committed.
                        accountInfoStr = getJsonStringByGson(info);
                    }
                    editor.putString(this.mKey, accountInfoStr);
                } else if (this.mType.equals(LoginResultInfo.class.getCanonicalName())) {
                    String loginResultInfoStr = "";
                    if (this.mKey.startsWith("WITHOUT_GSON_")) {
                        LoginResultInfo result = (LoginResultInfo) value;
                        if (result != null) {
                            loginResultInfoStr = result.toStringForSerialization();
                        }
                        if (LoginDefine.DEVELOPER_VERSION) {
                            NidLog.i(LoginDefaultPreferenceManager.TAG, "set() no gson : loginResult : " + loginResultInfoStr);
                        }
                    } else {
                        NidLog.e(LoginDefaultPreferenceManager.TAG, "set() with gson : LoginResultInfo : " + value);
                        loginResultInfoStr = getJsonStringByGson((LoginResultInfo) value);
                    }
                    editor.putString(this.mKey, loginResultInfoStr);
                } else if (this.mType.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                    String otnInfo = "";
                    // A null one-time number is stored as "", so a later read returns a new empty
                    // OneTimeLoginNumber.
                    OneTimeLoginNumber oneTimeLoginNumber = (OneTimeLoginNumber) value;
                    if (oneTimeLoginNumber != null) {
                        otnInfo = oneTimeLoginNumber.toStringForSerialization();
                    }
                    if (LoginDefine.DEVELOPER_VERSION) {
                        NidLog.i(LoginDefaultPreferenceManager.TAG, "no gson : otn : " + otnInfo);
                    }
                    editor.putString(this.mKey, otnInfo);
                }
                // Commit blocks until written and reports success; when mType matches no branch,
                // nothing is put and the commit only confirms an unchanged file.
                return editor.commit();
            } catch (Exception e) {
                NidLog.e(LoginDefaultPreferenceManager.TAG, "Prefernce Set() fail,exception :" + e.getMessage() + ", key:" + this.mKey + ", mType:" + this.mType);
                return false;
            } catch (Error error) {
                NidLog.e(LoginDefaultPreferenceManager.TAG, "Prefernce Set() fail,error:" + error.getMessage() + ", key:" + this.mKey + ", mType:" + this.mType);
                return false;
            }
        }

        /**
         * Removes just this key and commits synchronously, reporting the commit result or false
         * when the editor call throws.
         */
        private boolean delSub(SharedPreferences pref) {
            if (pref == null) {
                return false;
            }
            Editor editor = pref.edit();
            if (editor == null) {
                return false;
            }
            try {
                editor.remove(this.mKey);
                return editor.commit();
            } catch (Exception e) {
                NidLog.e(LoginDefaultPreferenceManager.TAG, "Prefernce del() fail, key:" + this.mKey + ", mType:" + this.mType + "e:" + e.getMessage());
                return false;
            }
        }

        /**
         * Loads the Gson class by name through reflection, creates it with the first declared
         * constructor having no parameters and calls toJson(Object); any failure gives "".
         */
        private String getJsonStringByGson(Object obj) {
            try {
                Class<?> gsonClass = Class.forName("com.google.ngson.Gson");
                Constructor<?>[] declaredConstructors = gsonClass.getDeclaredConstructors();
                Constructor<?> constructor = null;
                int i = 0;
                while (true) {
                    if (i >= declaredConstructors.length) {
                        break;
                    }
                    constructor = declaredConstructors[i];
                    // Stops at the first constructor with no parameters so newInstance() below can
                    // be called without arguments.
                    if (constructor.getGenericParameterTypes().length == 0) {
                        break;
                    }
                    i++;
                }
                Object gson = constructor.newInstance();
                Method toJson = gsonClass.getMethod("toJson", Object.class);
                if (toJson != null) {
                    return (String) toJson.invoke(gson, obj);
                }
            } catch (Exception exception) {
                if (LoginDefine.DEVELOPER_VERSION) {
                    exception.printStackTrace();
                }
            }
            return "";
        }

        /**
         * Reflective counterpart of getJsonStringByGson that calls fromJson(String, Class) on a
         * new Gson instance; any failure gives null, which getSub then returns.
         */
        private Object getDataFromJsonByGson(String jsonStr, Class<?> clazz) {
            try {
                Class<?> gsonClass = Class.forName("com.google.ngson.Gson");
                Constructor<?>[] declaredConstructors = gsonClass.getDeclaredConstructors();
                Constructor<?> constructor = null;
                int i = 0;
                while (true) {
                    if (i >= declaredConstructors.length) {
                        break;
                    }
                    constructor = declaredConstructors[i];
                    if (constructor.getGenericParameterTypes().length == 0) {
                        break;
                    }
                    i++;
                }
                Object gson = constructor.newInstance();
                Method fromJson = gsonClass.getMethod("fromJson", String.class, Class.class);
                if (fromJson != null) {
                    return fromJson.invoke(gson, jsonStr, clazz);
                }
            } catch (Exception exception) {
                if (LoginDefine.DEVELOPER_VERSION) {
                    exception.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Only the first construction with mPref still null sets the static Context and opens the
     * shared store; later calls, whatever their context, change nothing.
     */
    public LoginDefaultPreferenceManager(Context context) {
        if (mPref == null) {
            mContext = context;
            if (mContext != null) {
                if (mPref == null) {
                    mPref = context.getSharedPreferences(LOGIN_PREF_NAME_PER_APP, Context.MODE_PRIVATE);
                }
                // Reading the stored data version needs mPref and mContext set just above; an
                // unset version reads as 0 because getInt defaults to 0.
                int prev = ((Integer) PREF_KEY.PREF_DATA_VERSION.get()).intValue();
                if (LoginDefine.DEVELOPER_VERSION) {
                    NidLog.i(TAG, "PreferenceDataVersion:" + prev + "->" + PREFERENCE_DATA_VERSION);
                    return;
                }
                return;
            }
            NidLog.e(TAG, "mContext is null!");
        }
    }
}
