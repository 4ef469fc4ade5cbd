/*
 * Shows a web page in a NidWebView and turns what the page does into results for the activity that
 * launched it. onCreate reads the launch extras first and then sets up the view in one of two
 * ways. A plain Android WebView gets its user agent, clients and download listener. The other
 * engine gets a chain of URL filters that react to special URLs: they open other apps or browsers,
 * move through history, change the login flag, show or hide progress, or close the screen. Login
 * outcomes arrive through webAuthCallback and the view model's isLoginCompleted, and both set a
 * result. mIsLoginActStarted is set by the external-browser filter and the JavaScript message
 * handler, and onActivityResult reads it to decide whether to reload.
 */
package com.navercorp.nid.browser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.viewModels
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.browser.client.NidWebChromeClient
import com.navercorp.nid.browser.client.NidWebViewClient
import com.navercorp.nid.browser.plugin.NidLoginPlugin
import com.navercorp.nid.browser.ui.viewmodel.NidWebBrowserViewModel
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.databinding.NidWebBrowserActivityBinding
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender
import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.webkit.NidWebView
import com.navercorp.nid.webkit.UrlFilter
import com.navercorp.nid.webkit.WebLoadingState
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.StringTokenizer
import java.util.regex.Pattern

/**
 * onCreate must inflate binding before any other member touches it, because nearly every method
 * reads binding.webView. Accessing the lateinit field earlier throws.
 */
class NidWebBrowserActivity : NidActivityBase() {

    private lateinit var binding: NidWebBrowserActivityBinding

    /**
     * Filled from the LINK_URL_STRING extra during onCreate and loaded once, at the end of
     * onCreate, if it is non-null.
     */
    private var url: String? = null
    /**
     * Used only by the plain Android WebView branch, and only when it is non-empty; otherwise the
     * view keeps its default agent.
     */
    private var userAgent: String? = null

    private val viewModel by viewModels<NidWebBrowserViewModel>()

    /**
     * Copies the launch extras into fields. The login-only pair (type and id) is read only when
     * IS_FOR_LOGIN is true, so otherwise tryingLoginType stays NONE and tryingNaverId stays null.
     */
    private fun initDefaultData() {
        NidLog.d(TAG, "called initDefaultData()")
        url = intent.getStringExtra("LINK_URL_STRING")
        userAgent = intent.getStringExtra("USER_AGENT")
        isLoginWebView = intent.getBooleanExtra("IS_FOR_LOGIN", false)
        isCalledModalView = intent.getBooleanExtra("isCalledModalView", false)
        NidLog.d(TAG, "initDefaultData() | url : $url")
        NidLog.d(TAG, "initDefaultData() | mCustomUserAgent : $userAgent")
        NidLog.d(TAG, "initDefaultData() | isLoginWebView : $isLoginWebView")
        if (isLoginWebView) {
            // Any exception thrown by LoginType.fromString is turned into NONE here, so it never
            // leaves onCreate.
            tryingLoginType = try {
                LoginType.fromString(intent.getStringExtra("LOGIN_TYPE"))
            } catch (e: Exception) {
                LoginType.NONE
            }
            tryingNaverId = intent.getStringExtra("LOGIN_ID")
            NidLog.d(TAG, "id : $tryingNaverId")
            NidLog.d(TAG, "loginType : $tryingLoginType")
        }
    }

    /**
     * Only stores the value and loads nothing. The one load in this class reads the field at the
     * end of onCreate, after initDefaultData has filled it from the intent.
     */
    fun setUrl(url: String?) {
        NidLog.d(TAG, "called setUrl(url) : $url")
        this.url = url
    }

    /**
     * Picks how to reach the view. The plain Android WebView is called directly. The other
     * engine's load is posted through runOnUiThread, which runs at once when the caller is already
     * on the main thread.
     */
    private fun loadUrl(url: String) {
        NidLog.d(TAG, "called loadUrl(url) : $url")
        with(binding.webView) {
            when {
                isAndroidWebView() -> {
                    NidLog.d(TAG, "loadUrl(url) in AndroidWebView")
                    loadUrl(url)
                }

                else -> {
                    runOnUiThread {
                        NidLog.d(TAG, "loadUrl(url) in XwhaleWebView")
                        loadUrl(url)
                    }
                }
            }
        }
    }

    /**
     * When true, the intent: filter starts no other app, the external-browser filter logs the
     * forced branch, and the download listener does nothing.
     */
    var isLoginWebView = false

    /**
     * Parsed from LOGIN_TYPE only for login launches; it stays NONE otherwise or when parsing
     * throws.
     */
    var tryingLoginType = LoginType.NONE
    var tryingNaverId: String? = null
    /**
     * True only for launches built by getIntentModalViewOnly. On a successful view-model login, it
     * makes initObserver send the login-finish broadcast before the activity finishes.
     */
    var isCalledModalView = false

    /**
     * Becomes true when the page reaches the join-success URL and is never reset here.
     */
    var registeringSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the inflate-and-set step.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = NidWebBrowserActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The bar starts hidden. setLoadingBarVisibility and setLoadingBarProgress are the public
        // setters that change it later.
        binding.loadingBar.visibility = View.GONE

        // 웹뷰 설정에서 userAgent를 사용하므로 인텐트 값을 먼저 읽는다.
        initDefaultData()

        NidLog.d(TAG, "called setWebView()")
        with(binding.webView) {
            // The two branches never both run. Clients and the download listener are installed
            // only for the Android WebView, and URL filters only for the other engine.
            if (isAndroidWebView()) {
                NidLog.d(TAG, "called setAndroidWebView()")
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                if (!TextUtils.isEmpty(userAgent)) {
                    settings?.userAgentString = userAgent
                }
                // The client gets this activity, the view and both callbacks defined further down.
                // Their handlers show or hide progress, reload the page, and set results on this
                // activity.
                setWebViewClient(NidWebViewClient(this@NidWebBrowserActivity, this, logoutEventCallback, webAuthCallback))
                webChromeClient = NidWebChromeClient(this@NidWebBrowserActivity)
                setDownloadListener(downloadListener)
            } else {
                NidLog.d(TAG, "called setXwhaleWebView()")
                NidLog.d(TAG, "called setUrlFilter()")
                addUrlFilter(UrlFilter("intent")) { url ->
                    NidLog.d(TAG, "intentUrlFilter url : $url")

                    try {
                        val intent = intentFromIntentUrl(url)
                        // A null package makes the non-null assertion throw, which lands in the
                        // catch below, so the filter returns true.
                        val launchIntent = packageManager.getLaunchIntentForPackage(intent.`package`!!)
                        NidLog.d(TAG, "getLuancherIntent new intent : $intent")

                        // getLauncherIntent가 null이 아니면 실행가능한 intent가 있다는 것이므로
                        if (null == (launchIntent)) {
                            // 이번 동작은 no_op 으로.
                            return@addUrlFilter false
                        }
                        // URLs that contain the login webView path skip this whole block but still
                        // return true.
                        if (!url.contains("//nid.naver.com/login/webView")) {
                            NidLog.d(TAG, "intentUrl Filter - other apps url. start webview activity with url.")
                            if (!isLoginWebView) {
                                val data = intent.data.toString()
                                if (intent.action == Intent.ACTION_VIEW && data.startsWith("content://") && data.contains("naverwebtoapp")) {
                                    setResult(RESULT_OK)
                                    finish()
                                } else {
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        NidLog.d(TAG, "intentUrl Filter error occurred.")
                    }
                    true
                }

                // auth url check
                addUrlFilter(
                    { url: String? -> url!!.startsWith(LoginDefine.INAPP_OAUTH_URL) },
                ) { url ->
                    NidLog.v(TAG, "로그인 시도 : $url")
                    // A URL prefix match alone sets the login flag; nothing in the page content is
                    // checked.
                    NidLoginManager.setLoggedIn(true)
                    true
                }

                // auth url check
                addUrlFilter(
                    { url: String? -> url!!.startsWith(LoginDefine.OAUTH_LOGOUT_URL) },
                ) { url ->
                    NidLog.v(TAG, "로그아웃 시도 : $url")
                    // Mirrors the filter above: a logout-URL prefix clears the login flag.
                    NidLoginManager.setLoggedIn(false)
                    true
                }

                // 이메일 가입이 완료된 경우.
                addUrlFilter({ url ->
                    url?.startsWith(LoginDefine.MOBILE_JOIN_SUCCESS_URL) ?: false
                }) { url ->
                    NidLog.v(TAG, "email 가입 완료. 이메일로 전송된 본인 확인 메일을 3시간 내에 클릭 해야 실제 가입이 완료됩니다. : $url")
                    // The success is only recorded; the activity keeps running and shows the page.
                    registeringSuccess = true
                    true
                }

                // 전체 이용약관 보기가 클릭된 경우 처리
                addUrlFilter({ url ->
                    url?.startsWith(LoginDefine.CALLED_FROM_MODULE_AGREEMENT_DETAIL) ?: false
                }) { url ->
                    NidLog.v(TAG, "약관보기 버튼 클릭 : $url")
                    showProgress(null)
                    true
                }

                // 네이버 로그인이 처리되나가면서 더이상 로딩바가 필요없는 경우 처리
                addUrlFilter({ url ->
                    url?.startsWith(LoginDefine.CHECK_USER_INFO_GUIDE) ?: false
                }) { url ->
                    NidLog.v(TAG, "모듈에 대한 정보 수집 동의 과정이 끝났음. : $url")
                    hideProgress()
                    true
                }

                // history back
                addUrlFilter({ url ->
                    url?.startsWith(LoginDefine.HISTORY_BACK_URL) ?: false
                }) { url ->
                    NidLog.v(TAG, "히스토리 백과 같은 동작. : $url")
                    // The group captures the digits after the last '#' at the very end of the URL.
                    // Because only digits match, steps is never negative.
                    val pattern = Pattern.compile(".*#(\\d+)$")
                    val matcher = pattern.matcher(url)
                    if (matcher.matches()) {
                        val backpage = matcher.group(1)!!
                        NidLog.v(TAG, "backpage : $backpage")
                        val steps = Integer.valueOf(backpage)
                        // For a URL ending in #3, steps is 3, so the view moves three entries when
                        // it can. When the history cannot move that far, the view falls back to a
                        // single goBack. A URL that does not end in #digits changes nothing but
                        // still returns true.
                        if (this.canGoBackOrForward(steps)) {
                            this.goBackOrForward(steps)
                        } else if (canGoBack()) {
                            goBack()
                        }
                    }
                    true
                }
                // close Act
                addUrlFilter({ url ->
                    url?.startsWith(LoginDefine.CLOSE_ACT_URL) ?: false
                }) { url ->
                    NidLog.v(TAG, "웹뷰를 닫는 이벤트 처리. : $url")
                    setResult(RESULT_OK)
                    finish()
                    true
                }

                // a external browser call
                addUrlFilter({ url ->
                    url?.startsWith(LoginDefine.EXTERNAL_BROWSER_URL) ?: false
                }) { url ->
                    NidLog.v(TAG, "외부 브라우저를 호출한다. : $url")
                    // The greedy .* makes group 1 everything after the last 'url='. For example,
                    // '...?a=1&url=ENC' gives 'ENC', which is then URL-decoded as UTF-8.
                    val pattern = Pattern.compile(".*url=(.+)$")
                    val encodedUrl = pattern.matcher(url)
                    // Both branches decode the URL, open it the same way and set
                    // mIsLoginActStarted. The condition only changes which log lines are written.
                    if (isLoginWebView || url.contains(LoginDefine.EXTERNAL_BROWSER_FORCE_URL)) {
                        NidLog.v(TAG, "forceopen url")
                        if (encodedUrl.matches()) {
                            val openUrl = encodedUrl.group(1)
                            NidLog.v(TAG, "encoded url : $openUrl")
                            try {
                                val realUrl = URLDecoder.decode(openUrl, "UTF-8")
                                NidLog.v(TAG, "real url : $realUrl")

                                // 외부 브라우저를 호출하는 처리.
                                if (DeviceUtil.isPossibleNaverApp(this@NidWebBrowserActivity)) {
                                    val realIntent = intentFromIntentUrl(realUrl)
                                    realIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    realIntent.setComponent(null)
                                    startActivity(realIntent)
                                } else {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(realUrl)))
                                }
                                // 외부 브라우저를 backpress로 돌아오면 새로고칠 수 있도록 flag를 세팅함.
                                mIsLoginActStarted = true
                            } catch (e: UnsupportedEncodingException) {
                                NidLog.e(TAG, "failed to parse url to decode")
                            } catch (e: Exception) {
                                NidLog.e(TAG, "failed to open new url")
                            }
                        } else {
                            NidLog.v(TAG, "failed to load url")
                        }
                    } else {
                        NidLog.v(TAG, "no force open url")
                        if (encodedUrl.matches()) {
                            // loginWebView가 아닌 경우는 intent parsing
                            val openUrl = encodedUrl.group(1)
                            NidLog.v(TAG, "encoded url : $openUrl")
                            try {
                                val realUrl = URLDecoder.decode(openUrl, "UTF-8")
                                NidLog.v(TAG, "real url : $realUrl")

                                // 외부 브라우저를 호출하는 처리.
                                if (DeviceUtil.isPossibleNaverApp(this@NidWebBrowserActivity)) {
                                    val realIntent = intentFromIntentUrl(realUrl)
                                    realIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    realIntent.setComponent(null)
                                    startActivity(realIntent)
                                } else {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(realUrl)))
                                }
                                // 외부 브라우저를 backpress로 돌아오면 새로고칠 수 있도록 flag를 세팅함.
                                mIsLoginActStarted = true
                            } catch (e: UnsupportedEncodingException) {
                                NidLog.e(TAG, "failed to parse url to decode")
                            } catch (e: Exception) {
                                NidLog.e(TAG, "failed to open new url")
                            }
                        } else {
                            NidLog.v(TAG, "failed to load url")
                        }
                    }
                    true
                }

                // After a blank page finishes, the thread delivering that event sleeps 10 ms. Then
                // it loads two JavaScript constants in order: the cache-disabling reload first,
                // then the redirect.
                addUrlFilter(WebLoadingState.PageFinished, { url -> url!!.startsWith(LoginDefine.BLANK_URL) }) { url ->
                    try {
                        Thread.sleep(10)
                    } catch (e: InterruptedException) {
                        NidLog.e(TAG, "babylonia js error 긴급!!")
                    }
                    loadUrl(LoginDefine.JS_DISABLE_CACHE_RELOAD)
                    loadUrl(LoginDefine.JS_REDIRECT)
                    true
                }
                // javascript: URLs that report a finished load are matched and answered true, with
                // no other action.
                addUrlFilter(WebLoadingState.PageFinished, { url -> url!!.startsWith("javascript:") }) { url -> true }

                // a external browser call
                addUrlFilter(WebLoadingState.PageStarted, { url ->
                    (url?.startsWith(LoginDefine.SPLIT_LOCATION_URL) ?: false) && url!!.contains(LoginDefine.SPLIT_LOCATION_PARAM)
                }) { url ->
                    NidLog.v(TAG, "외부 브라우저를 호출한다. S.parcel_split1_url-parameter split webview")
                    // Group 1 is the parcel_split1_url value up to the next '&' or ';'. For
                    // example, '...parcel_split1_url=abc&x=1' yields 'abc'. That value is
                    // rewritten and placed into SPLIT_LOCATION_ENCODE_FORMAT before loading.
                    val pattern = Pattern.compile(".*parcel_split1_url=([^&;]*).*$")
                    val splitLocation = pattern.matcher(url)
                    if (splitLocation.matches()) {
                        var openUrl = splitLocation.group(1)
                        NidLog.v(TAG, "parameter split url : $openUrl")
                        openUrl = openUrl.replace("script.split", "script%2Esplit")
                        loadUrl(String.format(LoginDefine.SPLIT_LOCATION_ENCODE_FORMAT, openUrl))
                    }
                    true
                }

                // a external browser call
                addUrlFilter(WebLoadingState.PageStarted, { url ->
                    (url?.startsWith("https://nid.naver.com/login/confirm/door") ?: false) && url!!.contains("cont=script.split")
                }) { url ->
                    NidLog.v(TAG, "외부 브라우저를 호출한다. cont=script.split split webview")
                    // Every 'script.split' is replaced, so the reloaded URL no longer contains
                    // 'cont=script.split' and this filter does not match it again. A null url
                    // loads an empty string.
                    val openUrl = url?.replace("script.split", "script%2Esplit")
                    loadUrl(openUrl ?: "")
                    true
                }

                NidLog.d(TAG, "called setWebStateListener()")
            }
        }

        NidLog.d(TAG, "called setNavigator()")
        val webView: NidWebView = binding.webView
        // Every button acts on the same webView, and each engine branch makes identical calls.
        // Back falls through to onBackPressed when there is no history, and close stops loading
        // before finishing.
        binding.navigation.setCallback(object : NidWebBrowserNavigationView.WebNavigationClickCallback() {
            override fun onDoubleFingerClicked() {}
            override fun onNextClicked() {
                if (webView.isAndroidWebView()) {
                    if (webView.canGoForward()) {
                        webView.goForward()
                    }
                } else {
                    if (webView.canGoForward()) {
                        webView.goForward()
                    }
                }
            }

            override fun onBackClicked() {
                if (webView.isAndroidWebView()) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        onBackPressed()
                    }
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        onBackPressed()
                    }
                }
            }

            override fun onReloadClicked() {
                if (webView.isAndroidWebView()) {
                    webView.reload()
                } else {
                    webView.reload()
                }
            }

            override fun onCloseClicked() {
                binding.webView.stopLoading()
                finish()
            }

            override fun onMenuClicked() {}
        })

        // Installed before the first load, so the navigation bar hides whenever the soft keyboard
        // is judged to be open.
        setResizeListener()

        // The bridge is registered only when AppUtil's app check passes.
        if (AppUtil.isNaverApp()) {
            binding.webView.addJavascriptInterface(
                object {
                    // window.postMessage 로 전달하면 받을 수 있는 함수.
                    @JavascriptInterface
                    fun onPostMessage(encoded: String) {
                        // The work runs on a new thread. The text is URL-decoded twice: '%2541'
                        // becomes '%41' and then 'A'. The result is parsed as JSON that is only
                        // logged. The finally block sets mIsLoginActStarted even when decoding or
                        // parsing fails, so the next onActivityResult reloads only if the user is
                        // logged in.
                        Thread {
                            try {
                                val decoded = URLDecoder.decode(encoded, "UTF-8")
                                NidLog.d(TAG, "javascript decoded : $decoded")
                                val messageJsonStr = URLDecoder.decode(decoded, "UTF-8")

                                // new json which is encoded before called this function.
                                val messageJson = JSONObject(messageJsonStr)
                                NidLog.d(TAG, "javascript post decoded json : $messageJson")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                NidLog.d(TAG, e.message)
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                                NidLog.d(TAG, e.message)
                            } finally {
                                mIsLoginActStarted = true
                            }
                        }.start()
                    }
                },
            )
        }

        initObserver()

        with(binding) {
            // set Dark theme
            val settings = webView.settings
            // Kotlin's infix `and` binds tighter than `!=`, so this tests the night bit of uiMode.
            // Each dark setting is applied only when that bit is set, the view exposes settings,
            // and the feature is supported.
            if (settings != null && resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_YES != 0) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                }

                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    // Prefers the page's own dark theme over automatic darkening by the user
                    // agent.
                    WebSettingsCompat.setForceDarkStrategy(settings, WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING)
                }
            }
        }

        // This is the only initial load. It runs last, so the filters, clients, JavaScript bridge,
        // observer and dark settings are all in place before the first request.
        if (url != null) {
            NidLog.d(TAG, "loadUrl : $url")
            loadUrl(url!!)
        }
    }

    /**
     * Lazy, so the sender is created on first use, which is the modal-view success path in
     * initObserver.
     */
    private val broadcastSender by lazy {
        NidBroadcastSender(this)
    }

    private fun initObserver() {
        viewModel.isLoginCompleted.observe(this) { isLoginCompleted ->
            isLoginCompleted.takeIf { it }?.let {
                if (viewModel.isLoggedIn) {
                    if (isCalledModalView) {
                        broadcastSender.messageLoginFinish()
                    }
                    val resultIntent = Intent()
                    resultIntent.putExtra("IS_LOGIN_SUCCESS", true)
                    setResult(RESULT_OK, resultIntent)
                } else {
                    setResult(RESULT_CANCELED)
                }
                finish()
            }
        }
    }

    fun setLoadingBarProgress(progress: Int) {
        binding.loadingBar.progress = progress
    }

    fun setLoadingBarVisibility(visibility: Int) {
        binding.loadingBar.visibility = visibility
    }

    private fun setResizeListener() {
        NidLog.d(TAG, "called setResizeListener()")
        val container = binding.container
        val navigation = binding.navigation
        container.viewTreeObserver.addOnGlobalLayoutListener {
            val defaultKeyboardHeightDP = 100
            // The threshold is a seventh of the root height for roots taller than 1000 px,
            // otherwise a flat 100. It is compared directly with pixel differences.
            val estimatedKeyboardHeight = if (container.rootView.height > 1000) container.rootView.height / 7 else defaultKeyboardHeightDP

            // Rect will be populated with the coordinates of your view that area still visible.
            val navigationVisibleRect = Rect()
            container.getWindowVisibleDisplayFrame(navigationVisibleRect)
            // heightDiff is the part of the root view outside the visible frame. With a 2100 px
            // root and a 1300 px visible frame it is 800, which is above 2100/7 = 300, so the bar
            // is hidden.
            val heightDiff = container.rootView.height - (navigationVisibleRect.bottom - navigationVisibleRect.top)
            navigation.visibility = if (heightDiff > estimatedKeyboardHeight) View.GONE else View.VISIBLE
        }
    }

    /** popup 관련. for new API  */
    var filePathCallbackUpperLollipop: ValueCallback<Array<Uri>>? = null
    /**
     * Single-Uri chooser callback. It is answered by request code 1100 and cleared after one use;
     * the array form above is answered by request code 1101.
     */
    var filePathCallback: ValueCallback<Uri>? = null

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Routes by request code. 1100 and 1101 deliver a file-chooser result and return without
        // calling super. Every other code goes to super and may then reload the page.
        if (1100 == requestCode) {
            if (null == filePathCallback) {
                return
            }
            // A cancelled pick or a missing intent delivers null to the callback.
            val result = if (intent == null || resultCode != RESULT_OK) null else intent.data
            if (null != filePathCallback) {
                filePathCallback!!.onReceiveValue(result)
            }
            filePathCallback = null
        } else if (1101 == requestCode) {
            if (null == filePathCallbackUpperLollipop) {
                return
            }
            filePathCallbackUpperLollipop!!.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(resultCode, intent),
            )
            filePathCallbackUpperLollipop = null
        } else {
            super.onActivityResult(requestCode, resultCode, intent)

            // 로그인 브라우저가 실행된 이후에 성공한 경우 webview reload로 로그인 정보를 반영한다
            val isLoggedIn = NidLoginManager.isLoggedIn()
            NidLog.d(TAG, "no reload? $mIsLoginActStarted, isLoggedIn? : $isLoggedIn")
            // If the flag was set by the external browser or a JavaScript message, the page
            // reloads only when login now succeeds, and the flag is then reset. Without the flag,
            // any other returning activity forces a reload.
            if (mIsLoginActStarted) {
                // 외부 브라우저에서 성공을 하고 돌아온 경우 webview를 reload한다.
                if (isLoggedIn) {
                    binding.webView.reload()
                }
                mIsLoginActStarted = false
            } else {
                binding.webView.reload()
            }
        }
    }

    /**
     * Shows a logging-out message while logout runs. On success or failure alike, it hides the
     * message and reloads so the page reflects the new state.
     */
    private val logoutEventCallback = object : LogoutEventCallback {
        override fun onLogoutStart() {
            showProgress(R.string.nloginglobal_signin_logging_out, null)
        }

        override fun onLogoutResult(isSuccess: Boolean) {
            hideProgress()
            binding.webView.reload()
        }
    }

    /**
     * Each override calls the parent handler first, then adds this screen's progress display and
     * result handling.
     */
    private val webAuthCallback = object : NaverLoginConnectionDefaultCallBack(this@NidWebBrowserActivity) {
        override fun onRequestStart(loginType: LoginType?, tryingId: String?) {
            super.onRequestStart(loginType, tryingId)
            showProgress(R.string.nloginglobal_signin_signing_in, null)
        }

        // On success, sets an OK result and then either loads the returned in-app URL or closes.
        // On failure, renders an HTML body, loads a URL, or closes with the error details, in that
        // order of preference.
        override fun onResult(loginType: LoginType?, tryingId: String?, loginResult: LoginResult) {
            super.onResult(loginType, tryingId, loginResult)
            NidLog.i(TAG, "called onResult(loginType, tryId, loginResult)")
            NidLog.i(TAG, "onResult(loginType, tryId, loginResult) | loginType : $loginType")
            NidLog.i(TAG, "onResult(loginType, tryId, loginResult) | tryId : $tryingId")
            NidLog.i(TAG, "onResult(loginType, tryId, loginResult) | loginResult : $loginResult")
            hideProgress()
            val webView: NidWebView = binding.webView
            val url = loginResult.mLoginResultInfo.mInAppViewUrl
            if (loginResult.isLoginSuccess) {
                // If building the detailed result throws, a bare RESULT_OK is still set, so
                // success is never reported as cancelled.
                runCatching {
                    // selected_id carries the account's effective id only when the call came from
                    // the id-selection screens.
                    if (NLoginGlobalUIManager.isCalledFromSelectingIdActivities(this@NidWebBrowserActivity)) {
                        NidLog.i(TAG, "onResult() | isCalledFromSelectingIdActivities")
                        val intent = Intent()
                        intent.putExtra("selected_id", loginResult.mAccountInfo.mEffectiveId)
                        intent.putExtra("IS_LOGIN_SUCCESS", true)
                        setResult(RESULT_OK, intent)
                        NidLog.i(TAG, "onResult() | setResult(RESULT_OK, intent)")
                    } else {
                        NidLog.i(TAG, "onResult() | setResult(RESULT_OK)")
                        val resultIntent = Intent()
                        resultIntent.putExtra("IS_LOGIN_SUCCESS", true)
                        setResult(RESULT_OK, resultIntent)
                    }
                }.onFailure {
                    NidLog.i(TAG, "onResult() | setResult(RESULT_OK) in onFailure")
                    setResult(RESULT_OK)
                }

                // A returned URL keeps the activity open on that page. Without one, a ready global
                // success handler takes over and this method returns without finishing; otherwise
                // the activity finishes.
                if (!url.isNullOrEmpty()) {
                    NidLog.i(TAG, "onResult() | url is not empty")
                    loadUrl(url)
                } else {
                    if (NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess != null && NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess!!.getReadyStatus()) {
                        NidLog.i(TAG, "onResult() | mGlobalLoginUIHandlerOnLoginSuccess")
                        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess!!.run(this@NidWebBrowserActivity)
                        return
                    } else {
                        NidLog.i(TAG, "onResult() | finish")
                    }
                    finish()
                }
            } else {
                // runCatching is inline, so this return leaves onResult. An XML parse failure
                // whose body contains 'html' is rendered in place at the current URL, and nothing
                // else runs.
                runCatching {
                    if (LoginResult.LoginResultType.XML_PARSING_FAIL == loginResult.mLoginResultInfo.mResultCode && loginResult.mContent.contains("html")) {
                        NidLog.i(TAG, "onResult() | content contains html")
                        webView.loadDataWithBaseURL(webView.url, loginResult.mContent, "text/html", null, null)
                        return
                    }
                }.onFailure {
                    NidLog.i(TAG, "xml parsing fail : ${it.message}")
                }

                val msg = loginResult.mLoginResultInfo.mResultText

                NidLog.i(TAG, "onResult() | msg : $msg")
                // When no HTML is rendered, a URL is loaded if there is one. Otherwise a non-empty
                // message ends the activity with NID_WEB_VIEW_AUTH_FAIL plus the result code name,
                // title and text. With neither, the activity simply stays open.
                if (!url.isNullOrEmpty()) {
                    NidLog.i(TAG, "onResult() | url is not empty")
                    loadUrl(url)
                } else if (!msg.isNullOrEmpty()) {
                    NidLog.i(TAG, "onResult() | msg is not empty")
                    val intent = Intent()
                    intent.putExtra(" RESULT_CODE", loginResult.mLoginResultInfo.mResultCode.name)
                    intent.putExtra(" RESULT_TITLE", loginResult.mLoginResultInfo.mResultTitle)
                    intent.putExtra(" RESULT_TEXT", loginResult.mLoginResultInfo.mResultText)
                    setResult(NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL, intent)
                    finish()
                }
            }
        }
    }

    /**
     * Goes back in page history first, and uses default back handling only when the view cannot go
     * back. Both engine branches are the same.
     */
    override fun onBackPressed() {
        val webView: NidWebView = binding.webView

        if (webView.isAndroidWebView()) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                super.onBackPressed()
            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * The view is stopped, removed from its container and destroyed before super runs.
     */
    override fun onDestroy() {
        val webView: NidWebView = binding.webView
        webView.stopLoading()
        binding.container.removeView(webView)
        webView.removeAllViews()
        webView.clearCache(true)
        webView.destroy()
        super.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val webView: NidWebView = binding.webView
        webView.removeAllViews()
        webView.clearCache(true)
        webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    /**
     * resumeTimers resumes timers for every WebView in the process, not only this one.
     */
    override fun onResume() {
        super.onResume()
        val webView: NidWebView = binding.webView
        webView.resumeTimers()
        webView.onResume()
    }

    /**
     * webview가 reload되는 부분을 구분 하기 위해.
     */
    var mIsLoginActStarted = false
    /**
     * Ignored on login screens. Elsewhere, it opens the download with a VIEW intent carrying the
     * URL and its MIME type.
     */
    private val downloadListener = DownloadListener { url, _, _, mimetype, _ ->
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), mimetype)
        NidLog.d(TAG, "CAPTCHA maybe!!! url : $url, mimetype : $mimetype")
        if (!isLoginWebView) {
            runCatching {
                startActivity(intent)
            }.recoverCatching {
                it.printStackTrace()

                // intent filter가 없어서 발생하므로 url을 별도로 생성해서 보내본다.
                intent.data = Uri.parse(url)
                startActivity(intent)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    private val loginPlugin = NidLoginPlugin(this)

    /**
     * Builds an intent from an intent: URL and adds its S. parameters as String extras.
     */
    private fun intentFromIntentUrl(intentUrl: String): Intent {
        val index = intentUrl.indexOf("#Intent") + "#Intent".length
        val parameters = intentUrl.substring(index, intentUrl.length)
        // The link's package, action and data, as a browser opens it: no component or selector.
        val newIntent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            component = null
            selector = null
        }
        // Re-reads the ';'-separated parameters after '#Intent' and puts each 'S.' one as a raw
        // String extra, replacing any extra with the same key. For
        // '#Intent;package=p;S.ref=abc;end', only 'S.ref=abc' qualifies, which gives ref = abc.
        val tokenizer = StringTokenizer(parameters, ";")
        while (tokenizer.hasMoreElements()) {
            val token = tokenizer.nextToken()
            val equal = token.indexOf('=')
            if (token.startsWith("S.") && equal != -1) {
                // The key runs from after 'S.' to the first '=', so 'S.a=b=c' gives key a and
                // value b=c.
                val key = token.substring(2, equal)
                val value = token.substring(equal + 1)
                NidLog.d("NidWebViewClient", "key: $key, value : $value")
                newIntent.putExtra(key, value)
            }
        }
        return newIntent
    }

    companion object {
        const val TAG = "NidWebBrowserActivity"

        /**
         * IS_FOR_LOGIN, LOGIN_ID and LOGIN_TYPE are written only for login launches, and
         * USER_AGENT only when non-empty; initDefaultData reads back those keys.
         */
        fun getIntent(
            context: Context,
            linkUrl: String,
            isInjectFinishURL: Boolean,
            isLoginWebView: Boolean = false,
            id: String? = null,
            loginType: LoginType? = null,
            userAgent: String? = null,
        ): Intent {
            // 해당 코드는 ckey / rurl / url을 자체적으로 붙이게 하기 위해서 작성한 코드.
            var tempLinkUrl = linkUrl
            if (isInjectFinishURL) {
                val sb = StringBuilder(linkUrl)
                var separator = "?"
                if (sb.contains("?")) {
                    separator = "&"
                }
                // Each parameter is appended only when neither '?name=' nor '&name=' already
                // appears. After any append, the separator becomes '&'.
                if (!sb.contains("&ckey=") && !sb.contains("?ckey=")) {
                    sb.append(separator)
                    sb.append("ckey=")
                    sb.append(LoginDefine.LINK_URL_CKEY)
                    separator = "&"
                }
                if (!sb.contains("&rurl=") && !sb.contains("?rurl=")) {
                    sb.append(separator)
                    sb.append("rurl=")
                    sb.append("http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish")
                    separator = "&"
                }
                if (!sb.contains("&url=") && !sb.contains("?url=")) {
                    sb.append(separator)
                    sb.append("url=")
                    sb.append("http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish")
                    // fix separator
                    separator = "&"
                }
                // locale is appended whenever injection is on, whatever the link already holds.
                sb.append(separator)
                sb.append("locale=")
                sb.append(DeviceUtil.getLocale(context))
                tempLinkUrl = sb.toString()
            }
            val intent = Intent(context, NidWebBrowserActivity::class.java)
            intent.putExtra("LINK_URL_STRING", tempLinkUrl)
            if (!userAgent.isNullOrEmpty()) {
                intent.putExtra("USER_AGENT", userAgent)
            }
            if (isLoginWebView) {
                intent.putExtra("IS_FOR_LOGIN", isLoginWebView)
                intent.putExtra("LOGIN_ID", id)
                intent.putExtra("LOGIN_TYPE", loginType?.value)
            }
            return intent
        }

        /**
         * Same intent as getIntent plus isCalledModalView, which makes a successful view-model
         * login send the login-finish broadcast.
         */
        fun getIntentModalViewOnly(
            context: Context,
            linkUrl: String,
            isInjectFinishURL: Boolean,
            isLoginWebView: Boolean = false,
            id: String? = null,
            loginType: LoginType? = null,
            userAgent: String? = null,
        ): Intent {
            return getIntent(context, linkUrl, isInjectFinishURL, isLoginWebView, id, loginType, userAgent)
                .apply { putExtra("isCalledModalView", true) }
        }
    }
}
