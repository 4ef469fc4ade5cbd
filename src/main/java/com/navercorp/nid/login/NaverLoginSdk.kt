/*
 * Holds process-wide login SDK settings as mutable singleton state: service code and version
 * strings, feature toggles, the three social identity providers, and the theme mode, which the two
 * enable methods switch to dark or light.
 */
package com.navercorp.nid.login

import androidx.annotation.Keep
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.login.domain.vo.NidThemeMode

@Keep
object NaverLoginSdk {

    var serviceCode: String = "defaultsvc"

    var version: String = "7.23.4"

    val fidoVersion: String = "1.1.0"

    @JvmStatic
    var isEnableAutofill: Boolean = false
    @JvmStatic
    var isEnableSocialLogin: Boolean = false
    @JvmStatic
    var isEnableSocialLoginTermsPopup: Boolean = false

    var facebookIDProvider: IDProviderAction? = null
    var googleIDProvider: IDProviderAction? = null
    var lineIDProvider: IDProviderAction? = null

    // 사용자가 테마 모드를 설정하지 않은 경우
    @JvmStatic
    var themeMode: NidThemeMode = NidThemeMode.DEFAULT

    @JvmStatic
    fun enableDarkMode() {
        this.themeMode = NidThemeMode.DARK
    }

    @JvmStatic
    fun enableLightMode() {
        this.themeMode = NidThemeMode.LIGHT
    }

    @JvmStatic
    var isNotInitialized: Boolean = false

    /**
     * True only when all three providers, Google, LINE and Facebook, have been assigned; any
     * single null makes it false.
     */
    val isIDPInitialized: Boolean
        get() = googleIDProvider != null && lineIDProvider != null && facebookIDProvider != null

    @Keep
    interface MigrationCallback {
        fun onFinish()
    }
}
