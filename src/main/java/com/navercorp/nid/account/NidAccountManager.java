package com.navercorp.nid.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.navercorp.nid.NidAppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The simple-login accounts, kept in Android's AccountManager under AccountDefine.ACCOUNT_TYPE:
 * one account per effective id, holding its login token (as the auth token), the token's secret,
 * the time the token was stored, the app that stored it and whether the id is a confident id.
 */
public class NidAccountManager {
    private static final String KEY_TOKEN_SECRET = "token_secret";
    private static final String KEY_TOKEN_CREATED = "token_created";
    private static final String KEY_ADDED_BY = "added_by";
    private static final String KEY_CONFIDENT_ID = "confident_id";

    /** Nothing to prepare: the AccountManager is looked up on each call. */
    public static void init() {
    }

    private static AccountManager manager(Context context) {
        return AccountManager.get(context);
    }

    private static Account find(String id) {
        if (id == null) {
            return null;
        }
        String name = NaverAccount.getRidOfNaverEmail(id);
        for (Account account : manager(NidAppContext.getCtx()).getAccountsByType(AccountDefine.ACCOUNT_TYPE)) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        return null;
    }

    /** The stored ids, oldest first. */
    public static ArrayList<String> getAccountList() {
        ArrayList<String> list = new ArrayList<>();
        for (Account account : manager(NidAppContext.getCtx()).getAccountsByType(AccountDefine.ACCOUNT_TYPE)) {
            list.add(account.name);
        }
        return list;
    }

    public static List<String> getAccountListWithoutTarget(String target) {
        ArrayList<String> list = getAccountList();
        list.remove(NaverAccount.getRidOfNaverEmail(target));
        return list;
    }

    public static int getAccountCount() {
        return getAccountList().size();
    }

    /** Another id may be added while fewer than AccountDefine.MAX_ACCOUNT_COUNT are stored. */
    public static boolean isAbleAddingSimpleLoginAccount(Context context) {
        return getAccountCount() < AccountDefine.MAX_ACCOUNT_COUNT;
    }

    /** A stored id may always log in again; a new one only while there is room. */
    public static boolean isAbleAddingSimpleLoginAccount(Context context, String id) {
        return find(id) != null || isAbleAddingSimpleLoginAccount(context);
    }

    /**
     * Stores the id's token and secret, adding the account when it is new.
     *
     * @throws SecurityException when the system refuses this app the account type
     */
    public static void setAccountOnManager(Context context, String id, String token, String tokenSecret) {
        AccountManager manager = manager(context);
        Account account = find(id);
        if (account == null) {
            account = new Account(NaverAccount.getRidOfNaverEmail(id), AccountDefine.ACCOUNT_TYPE);
            manager.addAccountExplicitly(account, null, null);
            manager.setUserData(account, KEY_ADDED_BY, context.getPackageName());
        }
        manager.setAuthToken(account, AccountDefine.TOKEN_TYPE, token);
        manager.setUserData(account, KEY_TOKEN_SECRET, tokenSecret);
        manager.setUserData(account, KEY_TOKEN_CREATED, String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** The id's login token, or null when it is not stored or was invalidated. */
    public static String getToken(String id) {
        Account account = find(id);
        return account == null ? null : manager(NidAppContext.getCtx()).peekAuthToken(account, AccountDefine.TOKEN_TYPE);
    }

    public static String getTokenSecret(String id) {
        Account account = find(id);
        return account == null ? null : manager(NidAppContext.getCtx()).getUserData(account, KEY_TOKEN_SECRET);
    }

    /** When the id's token was stored, in epoch seconds; 0 when unknown. */
    public static long getTokenCreatedTimeStamp(String id) {
        Account account = find(id);
        String value = account == null ? null : manager(NidAppContext.getCtx()).getUserData(account, KEY_TOKEN_CREATED);
        return value == null ? 0L : Long.parseLong(value);
    }

    /** Drops the id's token; the account stays listed, without a token. */
    public static void invalidateToken(String id) {
        String token = getToken(id);
        if (token != null) {
            manager(NidAppContext.getCtx()).invalidateAuthToken(AccountDefine.ACCOUNT_TYPE, token);
        }
    }

    /**
     * Removes the id's account; the result goes to the Bundle callback where one is given (API 22
     * and later), else to the Boolean one.
     *
     * @param isInvalidateToken drop the token first, so no cached copy outlives the account
     */
    public static void removeAccount(Activity activity, String id, boolean isInvalidateToken,
                                     AccountManagerCallback<Boolean> callback,
                                     AccountManagerCallback<Bundle> bundleCallback, Handler handler) {
        Account account = find(id);
        if (account == null) {
            return;
        }
        if (isInvalidateToken) {
            invalidateToken(id);
        }
        AccountManager manager = manager(activity);
        if (bundleCallback != null) {
            manager.removeAccount(account, activity, bundleCallback, handler);
        } else {
            manager.removeAccount(account, callback, handler);
        }
    }

    public static void removeAccount(Activity activity, String id, boolean isInvalidateToken) {
        removeAccount(activity, id, isInvalidateToken, null, null, null);
    }

    /** Whether the id is stored as a simple-login account, in the accounts the apps share. */
    public static boolean isSharedLoginId(String id) {
        return find(id) != null;
    }

    /** Whether any stored id is a confident id. */
    public static boolean hasConfidentId() {
        AccountManager manager = manager(NidAppContext.getCtx());
        for (Account account : manager.getAccountsByType(AccountDefine.ACCOUNT_TYPE)) {
            if ("y".equals(manager.getUserData(account, KEY_CONFIDENT_ID))) {
                return true;
            }
        }
        return false;
    }

    /** Marks each listed id as confident ("y") or not ("n"). */
    public static void setHasConfidentId(Context context, Map<String, String> confidentIds) {
        for (Map.Entry<String, String> entry : confidentIds.entrySet()) {
            Account account = find(entry.getKey());
            if (account != null) {
                manager(context).setUserData(account, KEY_CONFIDENT_ID, entry.getValue());
            }
        }
    }

    /**
     * Marks the id as confident or not, as the login reply's confidential_id tells; only while
     * accounts are stored.
     */
    public static void setHasConfidentId(Context context, String id, boolean hasConfidentId, String confidentId,
                                         boolean isAnyAccountStored) {
        Account account = find(id);
        if (!isAnyAccountStored || account == null) {
            return;
        }
        boolean confident = hasConfidentId && confidentId != null && !confidentId.isEmpty();
        manager(context).setUserData(account, KEY_CONFIDENT_ID, confident ? "y" : "n");
    }

    /**
     * The app that keeps these accounts: the authenticator registered for the account type, or
     * this app when none is.
     */
    public static String getAuthenticatorPackageName(Context context) {
        for (AuthenticatorDescription description : manager(context).getAuthenticatorTypes()) {
            if (AccountDefine.ACCOUNT_TYPE.equals(description.type)) {
                return description.packageName;
            }
        }
        return context.getPackageName();
    }

    public static String getAuthenticatorAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(getAuthenticatorPackageName(context), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return getAuthenticatorPackageName(context);
        }
    }

    /**
     * Whether the app that keeps the accounts is installed on internal memory; accounts kept by
     * an app on external storage disappear when the device restarts.
     */
    public static boolean isAnyAuthenticatorOnInternalMem(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(getAuthenticatorPackageName(context), 0);
            return (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
