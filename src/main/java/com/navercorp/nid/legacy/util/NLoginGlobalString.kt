package com.navercorp.nid.legacy.util

import android.content.Context
import androidx.annotation.StringRes
import com.navercorp.nid.login.R

/**
 * Messages of the login library shared by its screens.
 */
enum class NLoginGlobalString(@StringRes private val resId: Int) {
    NETWORK_STATE_NOT_AVAILABLE(R.string.nid_network_state_not_available);

    fun getValue(context: Context): String = context.getString(resId)
}
