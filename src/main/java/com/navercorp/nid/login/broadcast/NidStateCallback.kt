package com.navercorp.nid.login.broadcast

/**
 * Hears the login library's state broadcasts (NidBroadcastReceiver): a login or a logout started
 * or finished.
 */
interface NidStateCallback {
    fun onLoginStarted()

    fun onLoginFinished()

    fun onLogoutStarted()

    fun onLogoutFinished()
}
