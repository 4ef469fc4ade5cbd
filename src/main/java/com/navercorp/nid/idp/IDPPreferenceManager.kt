/*
 * Keeps three nullable strings in the private SharedPreferences file NidIDPPreferenceData, read
 * and written through property accessors.
 */
package com.navercorp.nid.idp

import android.content.Context
import com.navercorp.nid.NidAppContext

/**
 * The last social login tried (provider, user id, access token), kept so it can be retried.
 */
object IDPPreferenceManager {
    /**
     * Looked up on every access, so NidAppContext.init must have run first.
     */
    private val pref get() = NidAppContext.ctx.getSharedPreferences("NidIDPPreferenceData", Context.MODE_PRIVATE)

    private fun get(key: String): String? = pref.getString(key, null)

    /**
     * apply writes to disk in the background. Setting null removes the key, so the getter returns
     * null again.
     */
    private fun set(key: String, value: String?) = pref.edit().putString(key, value).apply()

    var lastTryIdProvider: String?
        get() = get("LAST_TRY_ID_PROVIDER")
        set(value) = set("LAST_TRY_ID_PROVIDER", value)

    var lastTryUserId: String?
        get() = get("LAST_TRY_USER_ID")
        set(value) = set("LAST_TRY_USER_ID", value)

    var lastTryAccessToken: String?
        get() = get("LAST_TRY_ACCESS_TOKEN")
        set(value) = set("LAST_TRY_ACCESS_TOKEN", value)
}
