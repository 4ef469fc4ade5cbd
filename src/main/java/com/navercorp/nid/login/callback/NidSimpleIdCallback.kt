package com.navercorp.nid.login.callback

/**
 * 심플아이디 로그인/로그아웃시 호출되는 콜백.
 */
interface NidSimpleIdCallback {
    fun login(simpleId: String)

    /**
     * Called with the removed ID and the session-sync flag.
     */
    fun delete(simpleId: String, isSessionSync: Boolean)
}
