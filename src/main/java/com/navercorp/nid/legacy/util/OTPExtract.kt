package com.navercorp.nid.legacy.util

import android.content.Context

/**
 * Supplies the one-time password sent with a login (injected through OTPUtil), or null.
 */
fun interface OTPExtract {
    fun get(context: Context): String?
}
