package com.navercorp.nid.login.api

import android.content.Context
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.repository.NidRepository
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

/**
 * The login requests of the screens and the in-app browser, made by NidRepository. A blocking
 * request returns its result and calls no callback; a non-blocking one returns null and tells the
 * callback on the main thread: onRequestStart, then onResult.
 */
object NaverLoginConnection {
    /** Id and password login; [isAutoLogin] keeps the login. [cookie] is not sent: the stored cookies are. */
    fun requestLogin(
        context: Context, cookie: String?, id: String?, pw: String, ca: String?, cs: String?,
        isAutoLogin: Boolean, isBlockingMethod: Boolean, entryPoint: NidLoginEntryPoint,
        callback: NaverLoginConnectionCallBack?
    ): LoginResult? = NidRepository.login(context, id, pw, ca, cs, isAutoLogin, isBlockingMethod, entryPoint, callback)

    /** Id and password login that also issues a simple-login token (only checks the password when [isOnlyAuthCheck]). */
    fun requestGetTokenLogin(
        context: Context, id: String?, pw: String, ca: String?, cs: String?,
        isOnlyAuthCheck: Boolean, isStayedSigningIn: Boolean, isBlockingMethod: Boolean,
        entryPoint: NidLoginEntryPoint, callback: NaverLoginConnectionCallBack?,
        reasonForStatistics: LoginRequestReasonForStatistics? = null
    ): LoginResult? = NidRepository.getTokenLogin(
        context, id, pw, ca, cs, isOnlyAuthCheck, isStayedSigningIn, isBlockingMethod, reasonForStatistics, entryPoint, callback
    )

    /**
     * Login with a simple-login account's token. It never blocks ([isAttachTokenInfo] is accepted
     * as false, the screens' value); no [performerProvider] is used.
     */
    fun requestLoginByToken(
        context: Context, id: String?, token: String?, tokenSecret: String?, isAttachTokenInfo: Boolean,
        entryPoint: NidLoginEntryPoint, callback: NaverLoginConnectionCallBack?, performerProvider: Any? = null
    ): LoginResult? = NidRepository.loginByToken(context, id, token, tokenSecret, false, entryPoint, null, callback)

    /** Social login with the provider's token; it starts from the login screen ("normal"). */
    fun requestLoginBySnsToken(
        context: Context, idpType: NidIDPType, snsId: String?, snsToken: String, snsIdToken: String?,
        isRequestingUpdateUserInfo: Boolean, isBlockingMethod: Boolean, callback: NaverLoginConnectionCallBack?
    ): LoginResult? = NidRepository.loginBySnsToken(
        context, idpType, snsId, snsToken, snsIdToken, isRequestingUpdateUserInfo, isBlockingMethod, NidLoginEntryPoint("normal"), callback
    )

    /** The second step of a login, at the URL the login server's page led the browser to. */
    fun request2ndAuth(
        context: Context, url: String?, id: String?, loginType: LoginType, isBlockingMethod: Boolean,
        entryPoint: NidLoginEntryPoint, callback: NaverLoginConnectionCallBack?
    ): LoginResult? = NidRepository.auth2nd(context, url, id, loginType, isBlockingMethod, entryPoint, callback)

    /** Logs out the session of [cookie]; the stored login cookies are dropped first. */
    fun requestLogout(
        context: Context, cookie: String?, id: String?, isBlockingMethod: Boolean, isSendBroadcast: Boolean,
        callback: NaverLoginConnectionCallBack?, reasonForStatistics: LoginRequestReasonForStatistics? = null
    ): LoginResult? = NidRepository.logout(context, cookie, id, isBlockingMethod, isSendBroadcast, reasonForStatistics, callback)
}
