package com.navercorp.nid.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity

/**
 * The login screens' starts of one another and of the in-app browser, and their keyboard helper.
 */
object NLoginGlobalUIManager {
    /** The request code of the in-app browser, whose result the login screens read. */
    internal const val NID_WEB_VIEW = 2

    fun startNormalSignInActivity(
        activity: Activity, isIdFieldEnable: Boolean, id: String?, msgTitle: String?, msgText: String?,
        isTokenUpdate: Boolean, isAuthOnly: Boolean, referrer: String? = null
    ) {
        val intent = NidLoginActivity.getIntent(activity, isIdFieldEnable, id, msgTitle, msgText, isTokenUpdate, isAuthOnly, referrer)
        activity.startActivityForResult(intent, NidActivityRequestCode.SIGN_IN)
    }

    /** Opens [url] in the in-app browser, with the finish URL and locale added when [isInjectFinishURL]. */
    fun startWebviewActivity(context: Context, url: String, isInjectFinishURL: Boolean) {
        start(context, NidWebBrowserActivity.getIntent(context, url, isInjectFinishURL), NID_WEB_VIEW)
    }

    /** Opens a login server's page that goes on with the login of [id] ([isLoginWebView]). */
    fun startWebviewActivity(
        activity: Activity, url: String?, isInjectFinishURL: Boolean, isLoginWebView: Boolean, id: String?, loginType: LoginType?
    ) {
        val intent = NidWebBrowserActivity.getIntent(activity, url.orEmpty(), isInjectFinishURL, isLoginWebView, id, loginType)
        activity.startActivityForResult(intent, NID_WEB_VIEW)
    }

    fun startJoinWebviewActivity(activity: Activity) {
        val url = String.format(
            NidAppContext.getString(R.string.nid_url_sign_up), DeviceUtil.getLocale(activity), DeviceUtil.getUniqueDeviceIdAceClient(activity)
        )
        startWebviewActivity(activity, url, false)
    }

    fun startOtnViewActivity(activity: Activity) {
        activity.startActivity(Intent(activity, NidOneTimeNumberActivity::class.java))
    }

    fun hideKeyboard(activity: Activity, view: View) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Whether [activity] was started by a screen that picks a simple-login id, as NidLoginActivity tells them. */
    fun isCalledFromSelectingIdActivities(activity: Activity): Boolean {
        val className = activity.callingActivity?.className ?: return false
        return className.equals("OAuthLoginAddSimpleIdActivity", ignoreCase = true) ||
            className.equals("OAuthLoginSelectSimpleIdActivity", ignoreCase = true) ||
            className.endsWith(".SelectSimpleSignInAccountActivity")
    }

    /** Starts [intent] for a result from an activity, else in a new task. */
    internal fun start(context: Context, intent: Intent, requestCode: Int) {
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
