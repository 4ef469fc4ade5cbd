package com.navercorp.nid.login

import android.app.Activity
import android.app.backup.BackupManager
import android.content.Context
import android.content.Intent
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.info.NidLoginInfoActivity
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.simple.NidSimpleLoginActivity
import com.navercorp.nid.preference.NidLoginPreferenceManager

/**
 * The login state, read from the stores (login cookies, the stored login result), and the
 * starts of the login screens and the logout, for the host app and the library's screens.
 */
object NidLoginManager {
    @Volatile
    private var busy = false

    /** Logged in while the login cookies are held. */
    fun isLoggedIn(): Boolean = NidCookieManager.getInstance().isExistNidCookie

    private val accountInfo: LoginResult.AccountInfo?
        get() = if (isLoggedIn()) NidLoginPreferenceManager.accountInfo else null

    /** The logged-in id without the mail domain; "" when logged out. */
    fun getEffectiveId(): String = accountInfo?.mEffectiveId.orEmpty()

    fun getNaverFullId(): String? = accountInfo?.mNaverFullId

    fun getIdType(): String? = accountInfo?.mIdType

    fun getIdNo(): String = accountInfo?.mIdNo.orEmpty()

    fun isGroupId(): Boolean = NaverAccount.isGroupId(getNaverFullId())

    /** The login cookies (with NNB when the library keeps it), as the broadcasts carry them. */
    fun getCookie(): String? = NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)

    /** True while a login request of a screen is in flight (NaverLoginConnectionDefaultCallBack). */
    fun isBusy(): Boolean = busy

    fun setBusy(isBusy: Boolean) {
        busy = isBusy
    }

    /**
     * The web view logged in or out by itself. A login left its cookies in the shared store; a
     * logout is kept as a logout reply is.
     */
    fun setLoggedIn(isLoggedIn: Boolean) {
        if (!isLoggedIn) {
            LoginResult().processAfterLogin(NidAppContext.ctx, true, false, "", LoginType.LOGOUT)
        }
    }

    /** Tells the system backup that the login data changed. */
    fun backup() {
        BackupManager(NidAppContext.ctx).dataChanged()
    }

    /** The simple-login list when accounts are stored, else the id/password login; [landingUrl] comes back with the result. */
    fun startLoginActivityForResult(activity: Activity, requestCode: Int, landingUrl: String?) {
        val intent = loginIntent(activity).putExtra(NidLoginActivity.INTENT_LANDING_URL, landingUrl)
        activity.startActivityForResult(intent, requestCode)
    }

    fun startLoginActivity(activity: Activity, referrer: String) {
        activity.startActivity(loginIntent(activity).putExtra("login_referrer", referrer))
    }

    /**
     * Starts a login screen for a result ([requestCode]) from an activity, or in a new task; the
     * screens set their own result code, so [resultCode] is not used. Without [isSimpleLoginFirst]
     * the id/password login opens even when accounts are stored.
     */
    @Suppress("UNUSED_PARAMETER")
    fun startLoginActivityFullSpec(
        context: Context, requestCode: Int, resultCode: Int, isSimpleLoginFirst: Boolean, isIdFieldEnable: Boolean,
        isCheckUserStatus: Boolean, isAuthOnly: Boolean, referrer: String?
    ) {
        val intent = if (isSimpleLoginFirst && NidAccountManager.getAccountCount() > 0) loginIntent(context)
        else NidLoginActivity.getIntent(context, isIdFieldEnable, null, null, null, false, isAuthOnly)
        intent.putExtra("check_userstatus", isCheckUserStatus).putExtra("login_referrer", referrer)
        NLoginGlobalUIManager.start(context, intent, requestCode)
    }

    fun startLoginInfoActivityForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, NidLoginInfoActivity::class.java), requestCode)
    }

    private fun loginIntent(context: Context): Intent =
        if (NidAccountManager.getAccountCount() > 0) NidSimpleLoginActivity.getIntent(context)
        else NidLoginActivity.getDefaultIntent(context)

    /**
     * Logs out the logged-in id without blocking; [callback] hears the start and whether the
     * login server ended the session.
     */
    fun nonBlockingLogout(context: Context, isSendBroadcast: Boolean, callback: LogoutEventCallback?) {
        NaverLoginConnection.requestLogout(
            context, NidCookieManager.getInstance().allNidCookie, getNaverFullId(), false, isSendBroadcast,
            object : NaverLoginConnectionCallBack() {
                override fun onRequestStart(loginType: LoginType?, id: String?) {
                    callback?.onLogoutStart()
                }

                override fun onResult(loginType: LoginType?, id: String?, result: LoginResult?) {
                    callback?.onLogoutResult(result?.isLoginSuccess == true)
                }

                override fun onExceptionOccured(e: Exception?) {
                    callback?.onLogoutResult(false)
                }
            })
    }
}
