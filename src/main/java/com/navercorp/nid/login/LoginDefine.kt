package com.navercorp.nid.login

import com.navercorp.nid.login.network.repository.NidRepository

/**
 * Constants of the login library and the settings NaverLoginSdk.initialize fills in.
 */
object LoginDefine {
    /** Developer builds log request bodies and show developer toasts. */
    const val DEVELOPER_VERSION = false

    const val ENCODE_MODE_URL = "UTF-8"

    /** Connect and read timeout of the login requests, in milliseconds. */
    const val TIMEOUT = 10000

    /** Group ids may log in, though not as simple-login accounts. */
    const val USE_GROUP_ID = true

    /** The service code of the host app. */
    @JvmField
    var SVC = ""

    /** The library's version. */
    @JvmField
    var VERSION = ""

    /** The consumer key appended to the in-app browser's links. */
    @JvmField
    var LINK_URL_CKEY = ""

    /** Whether the library keeps the NNB browser cookie and reports it with its broadcasts. */
    @JvmField
    var MANAGING_NNB = false

    /** Another app signs in for this one, so no simple-login accounts are kept here. */
    @JvmField
    var isOtherSigningApp = false

    /** Whether the in-app browser opens with the transition below. */
    @JvmField
    var IS_TRANSITION_WEBVIEW = false

    @JvmField
    var FORWARD_ENTER_ANIMATION_RES_ID = 0

    @JvmField
    var FORWARD_EXIT_ANIMATION_RES_ID = 0

    /**
     * The login host's URL (no trailing slash): every login request goes to it, and the login
     * cookies are kept under it.
     */
    @JvmField
    var LOGIN_URL = NidRepository.DEFAULT_BASE_URL

    /*
     * The addresses a web view of another engine routes through NidWebView's URL filters
     * (NidWebBrowserActivity); the platform web view routes through NidWebViewClient instead.
     */
    val INAPP_OAUTH_URL get() = "$LOGIN_URL/naver.oauth"
    val OAUTH_LOGOUT_URL get() = "$LOGIN_URL/nidlogin.logout"
    val MOBILE_JOIN_SUCCESS_URL get() = "$LOGIN_URL/user2/join/success"
    val CALLED_FROM_MODULE_AGREEMENT_DETAIL get() = "$LOGIN_URL/user2/join/agreement"
    val CHECK_USER_INFO_GUIDE get() = "$LOGIN_URL/user2/help/userInfoGuide"
    const val HISTORY_BACK_URL = "nidlogin://history.back"
    const val CLOSE_ACT_URL = "nidlogin://close"
    const val EXTERNAL_BROWSER_URL = "nidlogin://external.browser"
    const val EXTERNAL_BROWSER_FORCE_URL = "force=true"
    const val BLANK_URL = "about:blank"
    const val JS_DISABLE_CACHE_RELOAD = "javascript:location.reload(true)"
    const val JS_REDIRECT = "javascript:history.go(-1)"
    val SPLIT_LOCATION_URL get() = "$LOGIN_URL/login/split"
    const val SPLIT_LOCATION_PARAM = "parcel_split1_url="
    val SPLIT_LOCATION_ENCODE_FORMAT get() = "$LOGIN_URL/login/split?url=%s"

    /** The package of the portal's own app, when the host knows it (AppUtil.isNaverApp). */
    @JvmField
    var PORTAL_APP_PACKAGE = ""
}
