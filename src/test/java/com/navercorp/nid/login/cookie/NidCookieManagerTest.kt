package com.navercorp.nid.login.cookie

import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.api.model.ResponseData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login cookies arrive in Set-Cookie headers and are kept, read and dropped under the login host. */
@RunWith(RobolectricTestRunner::class)
class NidCookieManagerTest {
    private val cookies = NidCookieManager.getInstance()

    @Before
    fun setUp() {
        LoginDefine.LOGIN_URL = "http://127.0.0.1:8080"
    }

    @Test
    fun loginCookiesAreKeptFromAReplyAndCleared() {
        // header names as OkHttp's toMultimap gives them: lower case
        val reply = ResponseData().apply {
            setContent("", mapOf("set-cookie" to listOf("NID_AUT=aut1; Path=/", "NID_SES=ses1; Path=/", "pref=x; Path=/")))
        }
        cookies.setCookie("http://127.0.0.1:8080/nidlogin.login?mode=form", reply.mCookieList)

        assertTrue(cookies.isExistNidCookie)
        assertEquals("NID_AUT=aut1; NID_SES=ses1", cookies.getNidCookie(false))
        assertTrue(cookies.allNidCookie.contains("pref=x"))

        cookies.removeNidCookie()
        assertFalse(cookies.isExistNidCookie)
        assertEquals("", cookies.getNidCookie(true))
        assertTrue(cookies.allNidCookie.contains("pref=x"))
    }

    @Test
    fun oneLoginCookieOrAnEmptyOneIsNoLogin() {
        cookies.setCookie(LoginDefine.LOGIN_URL, listOf("NID_AUT=aut1; Path=/"))
        assertFalse(cookies.isExistNidCookie)
        // a logout reply's expired cookie may arrive with no value
        cookies.setCookie(LoginDefine.LOGIN_URL, listOf("NID_SES=; Path=/"))
        assertFalse(cookies.isExistNidCookie)
        assertEquals("NID_AUT=aut1", cookies.getNidCookie(false))
    }
}
