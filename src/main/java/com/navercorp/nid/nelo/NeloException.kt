/*
 * Turns an optional exception into text at construction: a newline-joined stack trace and the
 * exception's string form.
 */
package com.navercorp.nid.nelo

import androidx.annotation.Keep

@Keep
class NeloException(val exception: Exception?) {
    val stackTrace: String

    val exceptionMessage: String?

    init {
        // Without an exception, the current thread's trace is used, and exceptionMessage stays
        // null.
        val stackTraceArray = exception?.stackTrace ?: Thread.currentThread().stackTrace
        stackTrace =
            StringBuilder().apply {
                for (element: StackTraceElement in stackTraceArray) {
                    append(element.toString())
                    append('\n')
                }
            }.toString()
        exceptionMessage = exception?.toString()
    }
}
