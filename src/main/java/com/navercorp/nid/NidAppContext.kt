/*
 * Holds the library's single Context, set by init, and uses it to load strings and show short
 * toasts. Every member reads ctx, which is lateinit, so any call before init throws
 * UninitializedPropertyAccessException.
 */
package com.navercorp.nid

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.navercorp.nid.login.LoginDefine

/**
 * The application context of the login library, set once by NaverLoginSdk.initialize.
 */
class NidAppContext {
    companion object {
        @JvmStatic
        lateinit var ctx: Context
            /**
             * Only init can replace the context; Java code reads it through the static getCtx().
             */
            private set

        @JvmStatic
        fun init(context: Context) {
            ctx = context
        }

        @JvmStatic
        fun getString(@StringRes resId: Int): String = ctx.getString(resId)

        @JvmStatic
        fun toast(@StringRes resId: Int) = toast(getString(resId))

        @JvmStatic
        fun toast(message: String) = Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()

        /**
         * Shown only in developer builds.
         */
        @JvmStatic
        fun devToast(message: String) {
            if (LoginDefine.DEVELOPER_VERSION) toast(message)
        }
    }
}
