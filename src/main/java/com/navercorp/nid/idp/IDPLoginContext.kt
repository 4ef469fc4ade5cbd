/*
 * Bundles the activity, result launcher and callback of a provider login. It is reachable through
 * one static mutable instance, and it carries an optional result callback that can be set after
 * construction.
 */
package com.navercorp.nid.idp

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

@Keep
class IDPLoginContext
internal constructor(val activity: AppCompatActivity,
                     val launcher: ActivityResultLauncher<Intent>,
                     val idpCallback: IDPCallback) {
    @Keep
    companion object {
        /**
         * Holds at most one context; assigning a new one replaces the previous one. The activity
         * stays referenced until this is cleared.
         */
        var instance: IDPLoginContext? = null
    }

    var callback: OnActivityResultCallback? = null
}
