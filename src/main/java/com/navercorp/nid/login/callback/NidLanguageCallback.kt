package com.navercorp.nid.login.callback

import java.util.Locale

/**
 * Hears the language picked in NidLanguagePopup.
 */
interface NidLanguageCallback {
    fun changeLocale(locale: Locale)
}
