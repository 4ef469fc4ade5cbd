/*
 * A global registry that enables each of three identity providers when its IDPInfo is injected.
 * Each inject call sets the matching flag and stores the info, replacing any earlier value.
 * Nothing here resets a flag, and all fields are public vars that other code can change.
 */
package com.navercorp.nid.idp

import androidx.annotation.Keep

@Keep
object NidIDPInjector {
    var facebookInitialized = false
    var googleInitialized = false
    var lineInitialized = false

    var facebookIdpInfo: IDPInfo? = null
    var googleIdpInfo: IDPInfo? = null
    var lineIdpInfo: IDPInfo? = null

    fun injectFacebookIdp(facebookIdpInfo: IDPInfo) {
        facebookInitialized = true
        this.facebookIdpInfo = facebookIdpInfo
    }

    fun injectGoogleIdp(googleIdpInfo: IDPInfo) {
        googleInitialized = true
        this.googleIdpInfo = googleIdpInfo
    }

    fun injectLineIdp(lineIdpInfo: IDPInfo) {
        lineInitialized = true
        this.lineIdpInfo = lineIdpInfo
    }
}
