/*
 * An appearance setting: the default theme, or dark, or light.
 */
package com.navercorp.nid.login.domain.vo

enum class NidThemeMode {
    DEFAULT,
    DARK,
    LIGHT
}
