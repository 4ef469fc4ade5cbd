/*
 * Sends each log line to Android's Log under the shared prefix plus the caller's tag. setPrefix
 * adds the trailing space, so after setPrefix("nid"), d("Login", m) logs under the tag "nid
 * Login".
 */
package com.navercorp.nid.log

import android.util.Log

/**
 * Android log with one tag prefix for the whole library.
 */
object NidLog {
    private var prefix = ""

    @JvmStatic
    fun init() {
        prefix = ""
    }

    @JvmStatic
    fun setPrefix(prefix: String) {
        this.prefix = "$prefix "
    }

    /**
     * A null message is logged as the text "null", because toString is called on the nullable
     * value.
     */
    @JvmStatic
    fun v(tag: String, message: String?) = Log.v(prefix + tag, message.toString())

    @JvmStatic
    fun d(tag: String, message: String?) = Log.d(prefix + tag, message.toString())

    @JvmStatic
    fun i(tag: String, message: String?) = Log.i(prefix + tag, message.toString())

    @JvmStatic
    fun e(tag: String, message: String?) = Log.e(prefix + tag, message.toString())

    @JvmStatic
    fun e(tag: String, throwable: Throwable) = Log.e(prefix + tag, throwable.message, throwable)

    @JvmStatic
    fun w(tag: String, throwable: Throwable?) = Log.w(prefix + tag, throwable)
}
