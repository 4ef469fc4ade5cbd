package com.navercorp.nid.utils

/**
 * The network state as the login requests report it ("cell", "wifi" or "other"), from NetworkUtil.
 */
object NidNetworkUtil {
    fun state(): String = NetworkUtil.getActiveNetworkType()

    fun isDataConnected(): Boolean = NetworkUtil.isNetworkConnected()
}
