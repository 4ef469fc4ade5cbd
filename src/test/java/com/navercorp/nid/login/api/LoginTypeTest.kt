/*
 * Tabulates the four behaviour flags of every LoginType and checks that each type's stored string
 * maps back to it. The flags list has a fixed order: save result, simple login, save simple token,
 * invalidate token on auth failure.
 */
package com.navercorp.nid.login.api

import org.junit.Assert.assertEquals
import org.junit.Test

/** What each kind of login changes: the login state, the simple-login accounts and their tokens. */
class LoginTypeTest {
    private fun flags(type: LoginType) =
        listOf(type.isSaveResult, type.isSimpleLogin, type.isSaveSimpleToken, type.isMakeTokenInvalidWhenAuthFail)

    @Test
    fun flagsOfEachLoginType() {
        // Only TOKEN invalidates its token on an auth failure, and GET_TOKEN_NOCOOKIE is the one
        // simple-login type that saves no result.
        assertEquals(listOf(true, false, false, false), flags(LoginType.NORMAL))
        assertEquals(listOf(true, false, false, false), flags(LoginType.AUTO))
        assertEquals(listOf(true, true, true, true), flags(LoginType.TOKEN))
        assertEquals(listOf(true, true, true, false), flags(LoginType.GET_TOKEN))
        assertEquals(listOf(false, true, true, false), flags(LoginType.GET_TOKEN_NOCOOKIE))
        assertEquals(listOf(true, true, true, false), flags(LoginType.SNS_LOGIN))
        assertEquals(listOf(false, false, false, false), flags(LoginType.LOGOUT))
        assertEquals(listOf(false, false, false, false), flags(LoginType.DELETE_TOKEN))
    }

    @Test
    fun storedValueReadsBackAndUnknownIsNone() {
        // Every value round-trips through its value string, and null or an unknown string gives
        // NONE.
        LoginType.values().forEach { assertEquals(it, LoginType.fromString(it.value)) }
        assertEquals(LoginType.NONE, LoginType.fromString(null))
        assertEquals(LoginType.NONE, LoginType.fromString("bogus"))
    }
}
