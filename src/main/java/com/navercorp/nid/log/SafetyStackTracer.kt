package com.navercorp.nid.log

/**
 * Logs a caught exception with its stack trace instead of letting it escape.
 */
object SafetyStackTracer {
    @JvmStatic
    fun print(tag: String, e: Exception) {
        NidLog.e(tag, e)
    }
}
