/*
 * Pairs an optional login info with an optional user info; either may be null.
 */
package com.navercorp.nid.login.domain.vo

data class NidDeleteToken (
    val loginInfo: NidLoginInfo?,
    val userInfo: NidUserInfo?
)
