package com.navercorp.nid.account

/**
 * The simple-login accounts kept in Android's AccountManager.
 */
object AccountDefine {
    const val ACCOUNT_TYPE = "nid.simplelogin"

    /** Auth token type of an account's login token. */
    const val TOKEN_TYPE = "token"

    /** Most simple-login accounts one device keeps. */
    const val MAX_ACCOUNT_COUNT = 3
}
