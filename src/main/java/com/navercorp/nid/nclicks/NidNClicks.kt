/*
 * Relays click-event sends to whichever INidNClicks implementation was last registered with init
 * and returns its Boolean result. Every entry point is synchronized on this object, so a re-init
 * cannot swap the target partway through a send.
 */
package com.navercorp.nid.nclicks

import androidx.annotation.Keep

@Keep
object NidNClicks {
    /**
     * Stays null until init runs; each later init replaces the previous implementation.
     */
    private var nClickInterface: INidNClicks? = null

    @JvmStatic
    @Synchronized
    fun init(nClickInterface: INidNClicks) {
        NidNClicks.nClickInterface = nClickInterface
    }

    @JvmStatic
    @Synchronized
    fun send(serviceCode: String): Boolean {
        // Before init, this and every other send overload return false without doing anything.
        return nClickInterface?.send(serviceCode) ?: false
    }

    @JvmStatic
    @Synchronized
    fun send(serviceCode: String, rank: Int): Boolean {
        return nClickInterface?.send(serviceCode, rank) ?: false
    }

    @JvmStatic
    @Synchronized
    fun send(serviceCode: String, tag: String): Boolean {
        return nClickInterface?.send(serviceCode, tag) ?: false
    }

    @JvmStatic
    @Synchronized
    fun sendWithParam(serviceCode: String, parameter: String): Boolean {
        return nClickInterface?.sendWithParam(serviceCode, parameter) ?: false
    }

    @JvmStatic
    @Synchronized
    fun sendWithParamAndUrl(serviceCode: String, parameter: String, url: String): Boolean {
        return nClickInterface?.sendWithParamAndUrl(serviceCode, parameter, url) ?: false
    }

    @JvmStatic
    @Synchronized
    fun sendWithTheme(serviceCode: String, themeId: String, themeType: String): Boolean {
        return nClickInterface?.sendWithTheme(serviceCode, themeId, themeType) ?: false
    }
}
