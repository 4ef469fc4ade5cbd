/*
 * Pins down the string-in, value-out URL helpers of UrlMatcher that the popup screen routes its
 * links by. They read one percent-decoded query parameter, pull a redirect target only out of
 * login and finalize URLs, and answer yes or no on each kind of link. These are plain JUnit tests
 * with no Android runner, since every call takes a string and returns a value.
 */
package app.land.web

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the popup screen routes its links by. */
class UrlMatcherTest {
    @Test
    fun queryParamIsDecodedAndEndsAtTheNextParamOrATrailingQuestionMark() {
        val url = "https://nid.portal.example/nidlogin.login?svctype=1&url=https%3A%2F%2Fm.land.portal.example%2Fa%3Fb%3D1&x=2"
        // The url parameter is percent-decoded once, and its value stops at the & before x=2, so
        // the encoded ?b=1 inside it stays part of the value.
        assertEquals("https://m.land.portal.example/a?b=1", UrlMatcher.getQueryParam(url, "url"))
        // A trailing ? is not part of the value, so x=2? reads as 2.
        assertEquals("2", UrlMatcher.getQueryParam("https://h/p?x=2?", "x"))
        // A present but empty parameter gives an empty string, while an absent one, or a URL with
        // no query at all, gives null.
        assertEquals("", UrlMatcher.getQueryParam("https://h/p?a=1&url=", "url"))
        assertNull(UrlMatcher.getQueryParam("https://h/p?a=1", "url"))
        assertNull(UrlMatcher.getQueryParam("https://h/p", "url"))
    }

    @Test
    fun redirectUrlIsReadOnlyFromLoginAndFinalizeUrls() {
        // Both the finalize path and the nidlogin.login path yield their url parameter, whether it
        // arrives encoded or plain.
        assertEquals("https://m.land.portal.example/",
            UrlMatcher.extractRedirectUrl("https://nid.portal.example/signin/v3/finalize?url=https%3A%2F%2Fm.land.portal.example%2F"))
        assertEquals("https://m.land.portal.example/",
            UrlMatcher.extractRedirectUrl("https://nid.portal.example/nidlogin.login?url=https://m.land.portal.example/"))
        // The same parameter on a host that is neither a login nor a finalize URL gives null.
        assertNull(UrlMatcher.extractRedirectUrl("https://m.land.portal.example/?url=https://x.example/"))
    }

    @Test
    fun classifiersMatchTheirHostsAndPathsOnly() {
        assertTrue(UrlMatcher.isNidLoginUrl("https://nid.portal.example/nidlogin.login?mode=form"))
        assertTrue(UrlMatcher.isNidLoginUrl("https://nid.portal.example/login/sso/auth"))
        // Logout differs from login only by its path, and the login check does not match it.
        assertFalse(UrlMatcher.isNidLoginUrl("https://nid.portal.example/nidlogin.logout"))
        assertTrue(UrlMatcher.isNidLogoutPageUrl("https://nid.portal.example/nidlogin.logout?returl=x"))
        assertTrue(UrlMatcher.isNidFinalizeUrl("https://nid.portal.example/login/sso/finalize.nhn?url=x"))
        // Finalize is matched by path: the login/sso finalize.nhn form counts, the signin/v2
        // finalize form does not.
        assertFalse(UrlMatcher.isNidFinalizeUrl("https://nid.portal.example/signin/v2/finalize"))
        assertTrue(UrlMatcher.isMyInfoUrl("https://nid.portal.example/mobile/user/help/myInfo.nhn?lang=ko"))
        assertTrue(UrlMatcher.isLandUrl("https://m.land.portal.example/map"))
        // The whole host is compared, so a host that merely starts with the land host is rejected.
        assertFalse(UrlMatcher.isLandUrl("https://m.land.portal.example.evil.test/"))
        assertTrue(UrlMatcher.isRedirectPoiAgreeUrl("https://m.land.portal.example/login/redirectPoiAgree.nhn?a=1"))
        assertTrue(UrlMatcher.isAppFinanceMemberUrl("https://m.land.portal.example/login/agreement/appFinanceMember?x"))
        assertTrue(UrlMatcher.isSrpUrl("https://m-srp2.portal.example/search"))
        assertTrue(UrlMatcher.isIntentUrl("intent://scan/#Intent;scheme=zxing;end"))
        assertTrue(UrlMatcher.isCheckAuthUrl("https://nid.portal.example/checkAuth30.nhn"))
        assertTrue(UrlMatcher.isSmsOrTelUrl("tel:0100000000"))
        assertTrue(UrlMatcher.isWebUrl("https://m.land.portal.example/"))
        // A market: link is not a web URL, unlike the https one above.
        assertFalse(UrlMatcher.isWebUrl("market://details?id=x"))
    }
}
