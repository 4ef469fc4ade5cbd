package com.nhn.land.android;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.nid.login.NaverLoginSdk;
import com.navercorp.nid.login.ext.NaverLoginSdkExtKtKt;
import com.nhn.land.android.fragment.BottomMenuFragment;
import com.nhn.land.android.fragment.LandWebViewFragment;

import app.land.web.AppHelper;
import app.land.web.PermissionChecker;

/**
 * Launcher: the main land web view (inappViewFragment) above the bottom menu.
 */
public class MainActivity extends FragmentActivity implements LandWebViewFragment.WebViewListener, BottomMenuFragment.BottomMenuListener {

    private WebView webView;
    private boolean popupOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments read both while they are created: the app agent for the user agent, the
        // login state for their snapshot.
        AppHelper.init(this);
        NaverLoginSdkExtKtKt.initialize(NaverLoginSdk.INSTANCE, this, "portalland", "portalland", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = ((LandWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.inappViewFragment)).getWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.release();
    }

    /**
     * Called when a page of the main web view has loaded: its history decides the arrows.
     */
    @Override
    public void onWebViewAttached(WebView webView) {
        this.webView = webView;
        BottomMenuFragment bottomMenuFragment = (BottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.bottomMenuFragment);
        bottomMenuFragment.updateNavButtons(webView.canGoBack(), webView.canGoForward());
    }

    @Override
    public void setPopupOpen(boolean open) {
        popupOpen = open;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionChecker.handleRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
