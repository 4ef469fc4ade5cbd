package com.navercorp.nid.login.callback

/**
 * Hears of a logout (NidLoginManager.nonBlockingLogout) on the main thread: its start, then its
 * result.
 */
interface LogoutEventCallback {
    fun onLogoutStart()

    fun onLogoutResult(isSuccess: Boolean)
}
