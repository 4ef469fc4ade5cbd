/*
 * Shows one web page on a popup screen opened with a "pageUrl" extra and an optional "popupType"
 * PageMode extra, and reports back to the caller through setResult. The page URL chosen in
 * onCreate sets two modes. Article mode turns on multiple windows, so each window.open stacks a
 * child WebView inside the main WebView and popupCount tracks the stack. Popup mode makes
 * JavaScript alerts close the screen. The WebViewClient checks navigations against UrlMatcher
 * rules and can end the screen with a result, start login screens or open a nested PopUpActivity.
 * The login state saved in onCreate and onPause is compared in onResume to decide whether to
 * reload.
 */
package com.nhn.land.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.nid.login.NidLoginManager;
import com.navercorp.nid.login.callback.LogoutEventCallback;
import com.nhn.land.android.R;
import com.nhn.land.android.fragment.BottomMenuFragment;

import app.land.web.AppHelper;
import app.land.web.ExternalLinkHandler;
import app.land.web.NetworkChecker;
import app.land.web.PageMode;
import app.land.web.PermissionChecker;
import app.land.web.UrlMatcher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen holding one main WebView plus, in article mode, child WebViews added as views of that
 * main WebView; the close button, back key and window.close all close the newest child first and
 * finish only when at most one is left.
 */
@SuppressWarnings("deprecation")

public class PopUpActivity extends FragmentActivity implements BottomMenuFragment.BottomMenuListener {
    private final String logTag = "PopUpActivity";
    WebView webView;
    Button closeButton;
    TextView titleView;
    ProgressBar progressBar;
    /**
     * Created in onCreate and used by both WebViewClients, so it is null only before onCreate
     * runs.
     */
    ExternalLinkHandler urlHandler = null;

    /**
     * Pending single-URI file callback, answered by the request code 1 branch of onActivityResult
     * and then cleared.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-URI file callback set by onShowFileChooser and answered once through request
     * code 2 or with null on any non-OK result.
     */
    private ValueCallback<Uri[]> filesCallback;

    /**
     * Set in onCreate when pageUrl contains "falsehood/falsehoodArticlePage"; it enables multiple
     * windows and the child WebView stack.
     */
    boolean articlePage = false;
    /**
     * Set in onCreate when UrlMatcher.isSrpUrl(pageUrl) is true; it switches onJsAlert to the
     * dialog that finishes the screen.
     */
    boolean isPopupMode = false;
    /**
     * Login snapshot taken in onCreate and onPause and compared in onResume to decide whether the
     * page must be reloaded.
     */
    boolean loggedIn = false;
    String effectiveId;
    /**
     * Number of child WebViews stacked in webView, so getChildAt(popupCount - 1) is the newest
     * one. With two children, index 1 is removed and the count drops to 1.
     */
    int popupCount = 0;
    /**
     * Replaced in onCreate by the "popupType" extra; when that extra is missing the value is null,
     * which onPause handles like any non-NORMAL value (fade transition).
     */
    PageMode popupType = PageMode.NORMAL;

    /**
     * In article mode with more than one child open, only the top child is closed; otherwise the
     * caller gets RESULT_CANCELED.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (articlePage && popupCount > 1) {
                WebView lastWebView = (WebView) webView.getChildAt(popupCount - 1);
                closeChildWebView(lastWebView);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    };

    /**
     * The caller must pass the last child, so the decremented popupCount still points at the new
     * top child.
     */
    public void closeChildWebView(WebView lastWebView) {
        webView.removeView(lastWebView);
        lastWebView.destroy();
        popupCount--;
    }

    /**
     * Shared by the main WebView and every child WebView, since each child is given this same
     * client.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        // 새로운 창 열기 요청 처리
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.d(logTag, "popupWebChromeClient: start onCreateWindow");
            // Outside article mode the default handling is used, which does not create a window.
            if (articlePage) {
                WebView childWebView = new WebView(view.getContext());

                childWebView.getSettings().setJavaScriptEnabled(true);
                childWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                childWebView.getSettings().setSupportMultipleWindows(true);
                childWebView.getSettings().setDomStorageEnabled(true);
                childWebView.getSettings().setUseWideViewPort(true);
                childWebView.getSettings().setLoadWithOverviewMode(true);
                // Reusing this client lets a child's own window.open stack yet another child.
                childWebView.setWebChromeClient(this);
                childWebView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // In the child only intent URLs go to urlHandler; returning false for others lets
                // the child load them itself.
                childWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d(logTag, "shouldOverrideUrlLoading() url : " + url);
                        return UrlMatcher.isIntentUrl(url)? urlHandler.shouldOverrideUrl(view, url, null) : false;
                    }
                });
                // The child is added on top of the main WebView's children, and the count is
                // raised to keep getChildAt(popupCount - 1) pointing at it.
                webView.addView(childWebView);
                popupCount++;

                // Handing the child back through the transport and sending the message is what
                // makes the new window's content load in that child.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childWebView);
                resultMsg.sendToTarget();

                return true;
            }
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView view) {
            Log.d(logTag, "popup onCloseWindow()");
            // Article and popup modes both close the top child or finish when at most one child
            // remains; any other mode treats window.close like a back step.
            if (articlePage) {
                if (popupCount > 1) {
                    WebView lastWebView = (WebView) webView.getChildAt(popupCount - 1);
                    closeChildWebView(lastWebView);
                } else {
                    webView.removeAllViews();
                    finish();
                }
            } else if(isPopupMode) {
                if (popupCount > 1) {
                    WebView lastWebView = (WebView) webView.getChildAt(popupCount - 1);
                    closeChildWebView(lastWebView);
                } else {
                    webView.removeAllViews();
                    finish();
                }
            } else {
                if (view.canGoBack()) {
                    view.goBack();
                } else {
                    finish();
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            Log.i(logTag, "popup Progress: " + String.valueOf(progress));
            progressBar.setProgress(progress);
            // At 100 the bar is reset and hidden; onPageStarted makes it visible again for the
            // next load.
            if(progress == 100) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.i(logTag, "popup onReceivedTitle: " + title);
            super.onReceivedTitle(view, title);

            // Only fills an empty title, so a title already set by onPageStarted is kept.
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(view.getTitle());
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Log.i(logTag, "onGeolocationPermissionsShowPrompt()");
            // Below Android M there are no runtime permissions, so the agreement check runs at
            // once; from M it runs only when requestPermissionIfNeeded returns true.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                PermissionChecker.checkLocationAgreement(PopUpActivity.this, origin, callback);
            } else {
                if(PermissionChecker.requestPermissionIfNeeded(PopUpActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, PermissionChecker.LOCATION_REQUEST_CODE)) {
                    PermissionChecker.checkLocationAgreement(PopUpActivity.this, origin, callback);
                }
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // When offline, the confirm is cancelled without showing a dialog.
            if(!NetworkChecker.isNetworkAvailable(PopUpActivity.this)) {
                result.cancel();
                return true;
            }
            try {
                // OK confirms; Cancel confirms nothing and, outside article mode, also finishes
                // the screen.
                AlertDialog dialog = new AlertDialog.Builder(PopUpActivity.this)
                        .setTitle(R.string.service_name)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(!articlePage) {
                                            finish();
                                        }
                                        result.cancel();
                                    }
                                })
                        .create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Only popup mode replaces the alert; its OK button confirms and then finishes the
            // screen, and an offline device cancels without a dialog.
            if(isPopupMode) {
                if(!NetworkChecker.isNetworkAvailable(PopUpActivity.this)) {
                    result.cancel();
                    return true;
                }
                try {
                    AlertDialog dialog = new AlertDialog.Builder(PopUpActivity.this)
                            .setTitle(R.string.service_name)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                            finish();
                                        }
                                    })
                            .create();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Log.d("MainActivity", "5.0+");
            // An earlier request still waiting is answered with null before the new callback
            // replaces it, so no request stays pending.
            if (filesCallback != null) {
                filesCallback.onReceiveValue(null);
                filesCallback = null;
            }

            filesCallback = filePathCallback;

            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is allowed only when the page asked for MODE_OPEN_MULTIPLE; the
            // pick returns to onActivityResult with request code 2.
            contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
            contentIntent.setType("*/*");

            startActivityForResult(Intent.createChooser(contentIntent, "사진 첨부"), 2);

            return true;
        }
    };


    private WebViewClient viewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d(logTag, "popup shouldOverrideUrlLoading : " + url);
            // URLs that isAllowedUrl rejects and that are not intent URLs are checked against the
            // rules below in order; all others go to urlHandler.
            if(!urlHandler.isAllowedUrl(url) && !UrlMatcher.isIntentUrl(url)) {
                Map<String, String> extraHeaders = new HashMap<>();
                // The current page becomes the Referer, used only by the final loadUrl of this
                // branch.
                extraHeaders.put("Referer", view.getUrl());

                // Ends the screen with RESULT_OK and no data.
                if(UrlMatcher.isRedirectPoiAgreeUrl(url)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    return true;
                }

                String pageUrl = UrlMatcher.extractRedirectUrl(url);

                // parameter로 redirectUrl 넘어왔고, url이 로그인 후 반환 url이면서 체크인증 url이 아닌 경우 : url처리 후 popupWindow 종료
                if (UrlMatcher.isNidFinalizeUrl(url) && pageUrl != null && UrlMatcher.isLandUrl(pageUrl) && !UrlMatcher.isCheckAuthUrl(url)) {
                    // The land page URL goes back to the caller as "redirectUrl"; returning false
                    // lets the WebView go on loading while the screen finishes.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("redirectUrl", pageUrl);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    return false;
                }

                if (UrlMatcher.isSrpUrl(url)) {
                    // 새 팝업 화면으로 연다.
                    Intent intent = new Intent(getApplicationContext(), PopUpActivity.class);
                    intent.putExtra("pageUrl", url);
                    intent.putExtra("popupType", PageMode.NORMAL);
                    startActivityForResult(intent, 100);
                    return true;
                }

                // 네이버 로그인 페이지를 열어서 로그인 처리한다.
                if (UrlMatcher.isNidLoginUrl(url)) {
                    // Request code 65537 returns to onActivityResult, where a cancelled login
                    // finishes the screen if there is no back history.
                    NidLoginManager.INSTANCE.startLoginActivityForResult(
                            PopUpActivity.this, 65537, null);
                    return true;
                }



                // A finalize URL that missed the redirect case above is only logged and falls
                // through to the manual load below.
                if(UrlMatcher.isNidFinalizeUrl(url)) {
                    Log.d("PopUpActivity", "isNaverLoginFinished" + url);
                }

                if(UrlMatcher.isNidLogoutPageUrl(url)) { // 네이버로그아웃
                    Log.d("PopUpActivity", "isNaverLogout" + url);
                    // Logout runs without blocking, and returning false lets the WebView load the
                    // logout page itself.
                    NidLoginManager.INSTANCE.nonBlockingLogout(getBaseContext(), true, new LogoutListener());
                    return false;
                }

                if(UrlMatcher.isMyInfoUrl(url)) {
                    Log.d("PopUpActivity", "isNaverMyInfo" + url);
                    // The result for 65538 is ignored; any login change is picked up by onResume.
                    NidLoginManager.INSTANCE.startLoginInfoActivityForResult(PopUpActivity.this, 65538);
                    return true;
                }

                // Any other URL is loaded by hand so the Referer header is sent; returning true
                // stops the WebView's own load.
                view.loadUrl(url, extraHeaders);
                Log.d(logTag, "##### shouldOverrideUrlLoading title: " + view.getTitle());
                return true;
            } else {
                return urlHandler.shouldOverrideUrl(view, url, null);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // called when the webview begins to load a page. After calling, you can
            // start doing stuff like showing progress dialogs
            Log.d(logTag, "popup view onPageStarted() url : " + url);
            // Shown here and hidden by onProgressChanged at 100.
            progressBar.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(view.getTitle())) {
                titleView.setText(view.getTitle());
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(logTag, "popup window onPageFinished() url : " + url);
            super.onPageFinished(view, url);

            BottomMenuFragment bottomMenuFragment = (BottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.popupBottomMenuFragment);
            // The bottom menu fragment is optional in the layout; when present its back/forward
            // buttons follow the WebView history.
            if(bottomMenuFragment != null) bottomMenuFragment.updateNavButtons(view.canGoBack(), view.canGoForward());

            // 타이틀이 비어 있으면 url을 출력
            if (TextUtils.isEmpty(titleView.getText())) {
                // Falls back to the URL only when neither callback has set a title.
                titleView.setText(url);
            }

            // Flushes cookies to storage after every page load so login cookies persist.
            CookieManager.getInstance().flush();
        }
    };

    /**
     * Only logs the logout events; the login change is noticed later by onResume.
     */
    private class LogoutListener implements LogoutEventCallback {
        @Override
        public void onLogoutResult(boolean status) {
            Log.d(logTag, "onLogoutResult");
            NidLoginManager.INSTANCE.isLoggedIn();
        }

        @Override
        public void onLogoutStart() {
            Log.d(logTag, "onlogoutstart");
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row for the URI, returns null when the query
     * gives no cursor, and closes the cursor in finally on every path.
     */
    private String getFilePath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(uri, proj,  null, null, null);

            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                return cursor.getString(column_index);
            } else
                return null;

        } finally {
            if (cursor != null)
                cursor.close();

        }
    }

    /**
     * Requires filesCallback to be set, which onActivityResult checks first. A multi-pick ClipData
     * with 3 items gives a 3-element URI array; with no ClipData, parseResult builds the array
     * from the intent.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void handleFileChooserResult(int resultCode, Intent intent) {
        // With no intent, the pending callback is answered with null and cleared.
        if (intent == null) {
            filesCallback.onReceiveValue(null);
            filesCallback = null;
            return;
        }

        if (intent.getClipData() == null) {
            filesCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        } else {
            Uri[] uris = new Uri[intent.getClipData().getItemCount()];
            for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                uris[i] = intent.getClipData().getItemAt(i).getUri();
            }
            filesCallback.onReceiveValue(uris);
        }

        filesCallback = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 65537 and 65538 are the login screens; other codes reach the file branches only on
        // RESULT_OK, and any other result answers filesCallback with null so the page's chooser is
        // not left waiting.
        if(requestCode == 65537) {
            if(resultCode == Activity.RESULT_CANCELED) { // 로그인 취소
                if (!webView.canGoBack()) {
                    finish();
                }
            }
        } else if(requestCode == 65538) {

        } else if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (fileCallback == null) return;
                // The content URI becomes a file path and then a file URI; with no path a toast is
                // shown and null is passed back.
                String filePath = getFilePath(this, intent == null ? null : intent.getData());
                Uri result;
                if (filePath == null) {
                    Toast.makeText(this, "파일을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
                    fileCallback.onReceiveValue(null);
                } else {
                    result = Uri.fromFile(new File(filePath));
                    fileCallback.onReceiveValue(result);
                }
                fileCallback = null;
            } else if (requestCode == 2) {

                if (filesCallback == null) return;

                handleFileChooserResult(resultCode, intent);
            }
        } else {
            if (filesCallback != null) {
                filesCallback.onReceiveValue(null);
                filesCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean canGoBack = webView.canGoBack();
        // On an app finance member URL the history is skipped, so back closes a child or the
        // screen instead of going back a page.
        boolean startNewApp = UrlMatcher.isAppFinanceMemberUrl(webView.getUrl());

        if (canGoBack && !startNewApp) {
            webView.goBack();
        } else {
            if (articlePage && popupCount > 1) {
                WebView lastWebView = (WebView) webView.getChildAt(popupCount - 1);
                closeChildWebView(lastWebView);
            } else {
                // Child WebViews are detached before the screen finishes.
                webView.removeAllViews();
                finish();
            }
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        Log.d(logTag, "popupActivity onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);

        // Saves the login state before any page loads, so onResume can tell if it changed.
        loggedIn = NidLoginManager.INSTANCE.isLoggedIn();
        effectiveId = NidLoginManager.INSTANCE.getEffectiveId();

        CookieManager.getInstance().setAcceptCookie(true);
        webView = findViewById(R.id.popupWebView);
        closeButton = findViewById(R.id.popupCloseBtn);
        closeButton.setOnClickListener(closeClickListener);
        titleView = findViewById(R.id.popupTitle);
        progressBar = findViewById(R.id.popupProgressBar);


        urlHandler = new ExternalLinkHandler();
        urlHandler.setContext(this);

        // pageUrl must be set by the caller; it is read before the settings because it decides
        // articlePage and isPopupMode.
        String pageUrl = getIntent().getStringExtra("pageUrl");
        popupType = (PageMode) getIntent().getSerializableExtra("popupType");
        if(pageUrl.contains("falsehood/falsehoodArticlePage")) {
            articlePage = true;
        }
        if(UrlMatcher.isSrpUrl(pageUrl)){
            isPopupMode = true;
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        // Multiple windows are on only in article mode, which is what makes onCreateWindow run for
        // window.open.
        settings.setSupportMultipleWindows(articlePage);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        String defaultUserAgent = settings.getUserAgentString();
        // The app agent string is added to the end of the default user agent, so the default part
        // is kept.
        String userAgent = defaultUserAgent + AppHelper.getAppAgent();
        settings.setUserAgentString(userAgent);


        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);

        // Third-party cookies are accepted for this WebView so embedded login pages can set their
        // cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        if (articlePage) {
            // 자바스크립트 문자열 안에 넣으므로 역슬래시와 따옴표를 이스케이프한다.
            String escapedUrl = pageUrl.replace("\\", "\\\\").replace("'", "\\'");
            // The page is opened through window.open so it loads in the first child WebView,
            // making popupCount 1 from the start; a URL containing it's becomes it\'s inside the
            // quoted string.
            pageUrl  = "javascript:window.open('" + escapedUrl + "');";
            webView.loadUrl(pageUrl);
        } else {
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "popupActivity onDestroy()");
        super.onDestroy();
        // Child WebViews are detached and the page's WebView destroyed when the activity is destroyed.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onPause() {
        Log.d(logTag, "popupActivity onPause()");
        super.onPause();

        if (popupType == PageMode.NORMAL) {
            // NORMAL screens slide; any other or null popupType fades.
            overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        } else {
            overridePendingTransition(R.animator.fade_in, R.animator.fade_out);
        }

        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one, and onResume undoes it with resumeTimers.
        webView.pauseTimers();
        // Saves the login state on the way out, for onResume to compare against.
        loggedIn = NidLoginManager.INSTANCE.isLoggedIn();
        effectiveId = NidLoginManager.INSTANCE.getEffectiveId();
    }

    /**
     * 로그인 상태가 바뀌었으면 WebView를 다시 불러오고, Cookie를 동기화한다.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Undoes the process-wide pauseTimers from onPause.
        webView.resumeTimers();

        // Reloads if the login flag or the effective ID changed while the screen was away; for
        // example, logged out at pause and logged in at resume gives one reload, and the snapshot
        // is refreshed first so the next resume does not reload again.
        if (loggedIn != NidLoginManager.INSTANCE.isLoggedIn() ||
                !NidLoginManager.INSTANCE.getEffectiveId().equals(effectiveId)) {
            loggedIn = NidLoginManager.INSTANCE.isLoggedIn();
            effectiveId = NidLoginManager.INSTANCE.getEffectiveId();
            webView.reload();
        }

        CookieManager.getInstance().flush();
    }

    @Override
    public void onStop() {
        Log.d(logTag, "popupActivity onStop()");
        super.onStop();
    }

}
