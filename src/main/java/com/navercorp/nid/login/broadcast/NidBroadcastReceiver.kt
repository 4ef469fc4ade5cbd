/*
 * Routes local login and logout broadcasts to the callback given to register; the companion's
 * registered slot is the only state shared across instances, and nothing is delivered until
 * register has stored a callback.
 */
package com.navercorp.nid.login.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Hands the login library's local state broadcasts (NidBroadcastSender, NidLoginProcess,
 * NidRepository.logout) to a NidStateCallback. One receiver is registered at a time, so any
 * instance unregisters it.
 */
class NidBroadcastReceiver : BroadcastReceiver() {
    private var callback: NidStateCallback? = null

    /**
     * Actions other than the four constants are ignored, and every action is dropped while
     * callback is null.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            LOGIN_STARTED -> callback?.onLoginStarted()
            LOGIN_FINISHED -> callback?.onLoginFinished()
            LOGOUT_STARTED -> callback?.onLogoutStarted()
            LOGOUT_FINISHED -> callback?.onLogoutFinished()
        }
    }

    fun register(context: Context, callback: NidStateCallback) {
        // Clearing the shared slot first means a second register, on this or another instance,
        // replaces the earlier receiver instead of adding a duplicate.
        unregister(context)
        this.callback = callback
        val filter = IntentFilter().apply { listOf(LOGIN_STARTED, LOGIN_FINISHED, LOGOUT_STARTED, LOGOUT_FINISHED).forEach(::addAction) }
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter)
        registered = this
    }

    fun unregister(context: Context) {
        // Unregisters whichever instance is in the slot, not necessarily this one, and leaves this
        // instance's callback as it was.
        registered?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        registered = null
    }

    private companion object {
        const val LOGIN_STARTED = "com.nhn.android.nid.login.started"
        const val LOGIN_FINISHED = "com.nhn.android.nid.login.finished"
        const val LOGOUT_STARTED = "com.nhn.android.nid.logout.started"
        const val LOGOUT_FINISHED = "com.nhn.android.nid.logout.finished"

        var registered: NidBroadcastReceiver? = null
    }
}
