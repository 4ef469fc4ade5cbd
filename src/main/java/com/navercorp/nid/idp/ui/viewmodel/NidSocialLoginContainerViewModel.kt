/*
 * Exposes the SDK-wide social identity providers and terms-popup flag from NaverLoginSdk to the
 * social login screen; isAlreadySimpleLoginMaximum is hardcoded to false.
 */
package com.navercorp.nid.idp.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.navercorp.nid.login.NaverLoginSdk

internal class NidSocialLoginContainerViewModel : ViewModel() {

    fun getFacebookIDP() = NaverLoginSdk.facebookIDProvider

    fun getGoogleIDP() = NaverLoginSdk.googleIDProvider

    fun getLineIDP() = NaverLoginSdk.lineIDProvider

    val isAlreadySimpleLoginMaximum: Boolean
        get() = false

    val isEnableSocialLoginTermsPopup: Boolean
        get() = NaverLoginSdk.isEnableSocialLoginTermsPopup
}
