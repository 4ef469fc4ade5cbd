package com.navercorp.nid.idp

import android.content.Intent

/**
 * Set by a social-login provider on IDPLoginContext; the login screen hands it the result of the
 * provider's screen.
 */
typealias OnActivityResultCallback = (data: Intent?) -> Unit
