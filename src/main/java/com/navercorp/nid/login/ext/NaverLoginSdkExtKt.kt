/*
 * Sets up the login SDK's shared global state and lets callers register for login result
 * broadcasts. initialize copies the service code, key and version into NaverLoginSdk and
 * LoginDefine, then initializes the cookie manager. If webkit cookies are in use but no WebView
 * package exists, it marks the SDK as not initialized and stops. Otherwise it sets up the status,
 * account and network helpers, optionally creates the NNB cookie, starts preference migration on a
 * background thread and configures logging. registerReceiver reads the not-initialized flag that
 * initialize may set, and throws when it is set.
 */
package com.navercorp.nid.login.ext

import android.content.Context

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.broadcast.NidBroadcastReceiver
import com.navercorp.nid.login.broadcast.NidStateCallback
import com.navercorp.nid.login.cookie.CustomCookieManager
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.exception.NidLoginException
import com.navercorp.nid.nelo.base.LoginInfoService
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NetworkUtil
import com.navercorp.nid.webkit.NidWebkitUtil

/**
 * Callback 없이 Migration하는 함수
 */
private fun migrateWithoutCallback() {
    // Passing null means no callback object is handed to the migration check.
    NidLoginPreferenceManager.checkNeedMigration(null)
}

/**
 * Migration Callback 을 제공하여 Migration하는 함수
 * @param migrationCallback Migration Callback을 제공 함.
 */
private fun migrateWithCallback(migrationCallback: NaverLoginSdk.MigrationCallback) {
    NidLoginPreferenceManager.checkNeedMigration(migrationCallback)
}

/**
 * Naver Login SDK 버전 관리
 */
fun NaverLoginSdk.check(context: Context): Boolean {
    // A version other than this literal is accepted only for the two package names listed; any
    // other package gets NidLoginException. For example, version "7.23.6" returns true for any
    // package.
    if (version != "7.23.6") {
        if (!listOf("com.navercorp.nid.sample", "com.nhn.android.search").contains(context.packageName)) {
            throw NidLoginException("Naver Login SDK's version can only be initialized if allowed.")
        }
    }
    // Reached only when nothing was thrown, so the result is always true.
    return true
}

/**
 * 자동 입력 활성화
 * @see NaverLoginSdk#setEnableAutofill(boolean)
 */
fun NaverLoginSdk.enableAutofill() {
    // This is a static flag on NaverLoginSdk, so it affects every later use in the process.
    NaverLoginSdk.isEnableAutofill = true
}

/**
 * 로그인 처리 브로드 캐스트 리시버 생성
 */
fun NaverLoginSdk.getNidBroadcastReceiver() = NidBroadcastReceiver()


/**
 * NaverLoginSdk 초기화
 */
fun NaverLoginSdk.initialize(
    ctx: Context,
    svc: String,
    ckey: String,
    isReqNnb: Boolean
) {
    // Only the application context is stored, so the stored helpers do not keep an Activity alive.
    NidAppContext.init(ctx.applicationContext)
    serviceCode = svc
    version = "7.23.6"
    // Both methods read NidLoginManager on each call instead of capturing values at
    // initialization.
    NidCoreFeatureModule.init(object : LoginInfoService {
        override fun id(): String = NidLoginManager.getEffectiveId()
        override fun idNo(): String = NidLoginManager.getIdNo()
    })

    val context = ctx.applicationContext
    LoginDefine.SVC = svc
    LoginDefine.LINK_URL_CKEY = ckey
    LoginDefine.VERSION = version
    // This runs before the isWebkit check below reads the manager's state.
    NidCookieManager.getInstance().init()

    // With webkit cookies but no WebView package, the SDK is flagged and the rest of setup is
    // skipped; registerReceiver then throws.
    if (NidCookieManager.getInstance().isWebkit && !NidWebkitUtil.hasWebViewPackage(context)) {
        NaverLoginSdk.isNotInitialized = true
        return
    }

    NLoginGlobalStatus.init(context)
    NidAccountManager.init()
    NetworkUtil.init(context)

    LoginDefine.MANAGING_NNB = isReqNnb
    // The NNB cookie is created only when it was requested and none exists yet, so repeated calls
    // to initialize keep the existing cookie.
    if (isReqNnb && !NidCookieManager.getInstance().isExistNNBCookie) {
        NidCookieManager.getInstance().setNNBCookie(context, svc) // NNB 쿠키 생성 및 저장
    }
    CustomCookieManager.setDefaultCookieManager()

    // Migration runs on a new thread so that initialize returns without waiting, and the logging
    // setup below may finish before migration does.
    Thread {
        migrateWithoutCallback()
    }.start()

    NidLog.init()
    NidLog.setPrefix("NID_LOG")
}

/**
 * This overload does the same steps as the one above, except that the migration thread is given
 * callback.
 */
fun NaverLoginSdk.initialize(
    ctx: Context,
    svc: String,
    ckey: String,
    isReqNnb: Boolean,
    callback: NaverLoginSdk.MigrationCallback,
) {
    NidAppContext.init(ctx.applicationContext)
    serviceCode = svc
    version = "7.23.6"
    NidCoreFeatureModule.init(object : LoginInfoService {
        override fun id(): String = NidLoginManager.getEffectiveId()
        override fun idNo(): String = NidLoginManager.getIdNo()
    })

    val context = ctx.applicationContext
    LoginDefine.SVC = svc
    LoginDefine.LINK_URL_CKEY = ckey
    LoginDefine.VERSION = version
    NidCookieManager.getInstance().init()

    if (NidCookieManager.getInstance().isWebkit && !NidWebkitUtil.hasWebViewPackage(context)) {
        NaverLoginSdk.isNotInitialized = true
        return
    }

    NLoginGlobalStatus.init(context)
    NidAccountManager.init()
    NetworkUtil.init(context)

    LoginDefine.MANAGING_NNB = isReqNnb
    if (isReqNnb && !NidCookieManager.getInstance().isExistNNBCookie) {
        NidCookieManager.getInstance().setNNBCookie(context, svc) // NNB 쿠키 생성 및 저장
    }
    CustomCookieManager.setDefaultCookieManager()

    Thread {
        migrateWithCallback(callback)
    }.start()

    NidLog.init()
    NidLog.setPrefix("NID_LOG")
}

/**
 * 로그인 처리 결과 콜백을 전달받을 수 있는 리시버 등록
 *
 * @note 초기화되지 않았다면 에러 발생시킴
 */
fun NaverLoginSdk.registerReceiver(context: Context, callback: NidStateCallback) {
    // Only initialize sets this flag, when the WebView check fails.
    if (NaverLoginSdk.isNotInitialized) {
        throw NidLoginException("Login Sdk is not initialized.")
    }
    // Each call creates a new NidBroadcastReceiver through getNidBroadcastReceiver.
    getNidBroadcastReceiver().register(context, callback)
}

/**
 * 로그인 처리 결과 콜백을 전달받을 수 있는 리시버 등록해제
 */
fun NaverLoginSdk.unregisterReceiver(context: Context) = getNidBroadcastReceiver().unregister(context)
