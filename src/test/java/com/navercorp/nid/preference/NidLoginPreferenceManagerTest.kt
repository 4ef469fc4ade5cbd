/*
 * Checks NidLoginPreferenceManager against the raw SharedPreferences it writes. The first test
 * stores a domain login result and the last-login data, then reads them back. The second seeds
 * data in older layouts: an RSA key file, a file named after Build.DEVICE holding a last id and a
 * password, a version-0 login type and a refresh time. It then runs checkNeedMigration and reads
 * each value at its new key. A second run shows that the stored version stops a repeat move, while
 * the callback still fires.
 */
package com.navercorp.nid.preference

import android.content.Context
import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidUserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stored login data and the move of older versions' data to the current keys. */
@RunWith(RobolectricTestRunner::class)
class NidLoginPreferenceManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Opens a preference file by name in private mode so a test can seed or inspect raw keys
     * directly.
     */
    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        NidAppContext.init(context)
    }

    @Test
    fun loginResultOfTheDomainLayerIsStoredAndReadBack() {
        // Positional arguments; the assertions below show which ones land in the effective id,
        // full id, id number, id type and confident id.
        val user = NidUserInfo("grp1", "77", "OG", false, null, null, false, "c1", false, "Y", "grp1", "grp1@team")
        val info = NidLoginInfo("0", LoginResultType.SUCCESS, "ok", "t", "", null, "1", "1")
        NidLoginPreferenceManager.setNidLoginResult(user, info)
        // Written as TRY_LOGIN_ID grp1@team and TRY_LOGIN_TYPE get_token, the string form of
        // GET_TOKEN.
        NidLoginPreferenceManager.setLastLoginData("grp1@team", LoginType.GET_TOKEN)

        val stored = NidLoginPreferenceManager.accountInfo
        assertEquals(listOf("grp1", "grp1@team", "77", "OG", "c1"),
            listOf(stored.mEffectiveId, stored.mNaverFullId, stored.mIdNo, stored.mIdType, stored.mConfidentId))
        val raw = prefs("NaverLoginPreferenceData")
        assertEquals("get_token", raw.getString("TRY_LOGIN_TYPE", null))
        assertEquals("grp1@team", raw.getString("TRY_LOGIN_ID", null))
    }

    @Test
    fun olderVersionsDataMovesOnceAndPasswordsAreDropped() {
        // RSA key data under the older file and keys; after migration it is read through rsaKey
        // and rsaKeyIssueTime and is gone from this file.
        prefs("LoingPreferenceData_RSAKey").edit().putString("RSAKEY_NAME", "old7").putString("RSAKEY_E_VALUE", "10001")
            .putString("RSAKEY_N_VALUE", "ABCDEF0123").putLong("RSAKEY_ISSUETIME", 1700000000L).commit()
        // The older last id and a password under Build.DEVICE's file: the id moves to TRY_LOGIN_ID
        // and the password is removed.
        prefs(Build.DEVICE).edit().putString("kKeyLastLoginedIdentify", "alice").putString("kKeyLoginPW", "secret").commit()
        // this key's file is named after the service code set when the keys were first used
        NidLoginPreferenceManager.getLastReqRefreshTime() // opens the store on this context
        // A login type under the version-0 key, expected as TRY_LOGIN_TYPE after migration.
        LoginDefaultPreferenceManager.PREF_KEY.VER_0_LAST_LOGIN_TYPE.set("token")
        // The refresh time stored as a string; after migration getLastReqRefreshTime returns it as
        // the Long 1700000123.
        prefs("NaverLoginPreferenceData").edit().putString("LAST_REQ_REFRESH_TIME", "1700000123").commit()
        var finished = 0
        val callback = object : NaverLoginSdk.MigrationCallback {
            override fun onFinish() {
                finished++
            }
        }

        NidLoginPreferenceManager.checkNeedMigration(callback)

        assertEquals("old7", NidLoginPreferenceManager.rsaKey.publicKeyName)
        assertEquals("ABCDEF0123", NidLoginPreferenceManager.rsaKey.publicKey)
        assertEquals(1700000000L, NidLoginPreferenceManager.rsaKeyIssueTime)
        assertEquals(1700000123L, NidLoginPreferenceManager.getLastReqRefreshTime())
        val raw = prefs("NaverLoginPreferenceData")
        assertEquals("alice", raw.getString("TRY_LOGIN_ID", null))
        assertEquals("token", raw.getString("TRY_LOGIN_TYPE", null))
        assertFalse(prefs(Build.DEVICE).contains("kKeyLoginPW"))
        assertFalse(prefs("LoingPreferenceData_RSAKey").contains("RSAKEY_NAME"))
        // The data version written by the migration; the second run reads it and moves nothing.
        assertEquals(530, raw.getInt("PREF_DATA_VERSION", 0))
        assertEquals(1, finished)

        // current data is not migrated again
        prefs(Build.DEVICE).edit().putString("kKeyLastLoginedIdentify", "bob").commit()
        NidLoginPreferenceManager.checkNeedMigration(callback)
        assertEquals("alice", raw.getString("TRY_LOGIN_ID", null))
        // onFinish is called on both runs, even when nothing moves.
        assertEquals(2, finished)
        // The skipped run leaves the older file's id in place.
        assertTrue(prefs(Build.DEVICE).contains("kKeyLastLoginedIdentify"))
    }
}
