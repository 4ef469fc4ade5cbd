package com.navercorp.nid.nclicks

/**
 * Click codes of the full-screen login screens, "area.item" like the modal's codes: log = id/pw
 * login (Korean), len = the same screen in other languages, sso = simple-login list, ssi = the
 * list while logged in.
 */
object NClickCode {
    const val LOG_BACK_PRESS = "log.back"
    const val LOG_LOGIN_BUTTON = "log.login"
    const val LOG_INPUT_ID = "log.id"
    const val LOG_INPUT_PW = "log.pw"
    const val LOG_KEYBOARD_OPEN = "log.keyopen"
    const val LOG_KEYBOARD_CLOSE = "log.keyclose"
    const val LOG_SEARCH_ID = "log.searchid"
    const val LOG_SEARCH_PASSWORD = "log.searchpass"
    const val LOG_SIGN_UP = "log.signup"
    const val LEN_LOGIN_BUTTON = "len.login"
    const val LEN_SEARCH_ID = "len.searchid"
    const val LEN_SEARCH_PASSWORD = "len.searchpass"
    const val LEN_SIGN_UP = "len.signup"
    const val SSO_GO_BACK = "sso.back"
    const val SSO_NEW_ACCOUNT = "sso.newaccount"
    const val SSO_JOIN = "sso.join"
    const val SSO_MORE = "sso.kebabmenu"
    const val SSO_ACCOUNT_LIST = "sso.ID"
    const val SSO_ACCOUNT_DELETE = "sso.acclistdel"
    const val SSO_SIGN_OUT = "sso.signout"
    const val SSO_ONE_TIME_NUMBER = "sso.otncheck"
    const val SSO_SIMPLE_ACCOUNT_DELETE_ACCEPT = "sso.popaccdel"
    const val SSO_SIMPLE_ACCOUNT_DELETE_CANCEL = "sso.popcnl"
    const val SSI_ACCOUNT_LIST = "ssi.ID"
    const val SSI_ACCOUNT_DELETE = "ssi.acclistdel"
}
