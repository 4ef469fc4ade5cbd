package com.navercorp.nid.utils

import android.content.Context
import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.LoginDefine

class AppUtil {
    companion object {
        /**
         * Whether this app is the portal's own app (LoginDefine.PORTAL_APP_PACKAGE).
         */
        @JvmStatic
        fun isNaverApp(context: Context = NidAppContext.ctx): Boolean = context.packageName == LoginDefine.PORTAL_APP_PACKAGE

        /**
         * This app's package name, the name the account authenticator is compared with.
         */
        @JvmStatic
        fun getApplicationName(context: Context): String = context.packageName

        fun getPackageName(context: Context): String = context.packageName

        fun getRelease(): String = Build.VERSION.RELEASE

        fun getModel(): String = Build.MODEL

        fun getApplicationVersion(): String =
            NidAppContext.ctx.packageManager.getPackageInfo(NidAppContext.ctx.packageName, 0).versionName.orEmpty()
    }
}
