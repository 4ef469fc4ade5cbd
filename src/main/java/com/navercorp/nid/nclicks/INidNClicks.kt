/*
 * Each method sends one statistics event for a service code, some with an extra rank, tag,
 * parameter, URL or theme; the implementation decides the Boolean it returns.
 */
package com.navercorp.nid.nclicks

/**
 * The host app's click-statistics sender, handed to NidNClicks.init.
 */
interface INidNClicks {
    fun send(serviceCode: String): Boolean
    fun send(serviceCode: String, rank: Int): Boolean
    fun send(serviceCode: String, tag: String): Boolean
    fun sendWithParam(serviceCode: String, parameter: String): Boolean
    fun sendWithParamAndUrl(serviceCode: String, parameter: String, url: String): Boolean
    fun sendWithTheme(serviceCode: String, themeId: String, themeType: String): Boolean
}
