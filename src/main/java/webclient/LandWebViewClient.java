package webclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.land.web.ExternalLinkHandler;
import app.land.web.PageMode;
import app.land.web.UrlMatcher;

/**
 * Client of the main land web view. Land pages load in place; the login page, the finance-member
 * agreement and pages of other sites open in a popup; other schemes and intent: URLs go to other
 * apps.
 */
public class LandWebViewClient extends WebViewClient {
    private final String logTag = "LandWebViewClient";

    public interface WebViewClientListener {
        void onWebViewCreated(WebView webView);
        void openPopup(String url, PageMode popupType);
        void setErrorState(boolean state);
        Activity getContext();
    }

    private final WebViewClientListener listener;
    private final ExternalLinkHandler urlHandler = new ExternalLinkHandler();
    private boolean loadFailed = false;

    public LandWebViewClient(WebViewClientListener listener) {
        this.listener = listener;
        urlHandler.setContext(listener.getContext());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(logTag, "shouldOverrideUrlLoading : " + url);
        if (urlHandler.isAllowedUrl(url) || UrlMatcher.isIntentUrl(url)) {
            return urlHandler.shouldOverrideUrl(view, url, null);
        }
        if (UrlMatcher.isNidLoginUrl(url)) {
            listener.openPopup(url, PageMode.LOGIN);
            return true;
        }
        // The finance-member agreement is a land page that lives in a popup (PopUpActivity closes
        // on Back there).
        if (UrlMatcher.isAppFinanceMemberUrl(url)) {
            listener.openPopup(url, PageMode.LAND_DOMAIN);
            return true;
        }
        if (UrlMatcher.isLandUrl(url)) {
            return false;
        }
        listener.openPopup(url, PageMode.NORMAL);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(logTag, "onPageStarted() url : " + url);
        loadFailed = false;
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Called for the main frame only. The error view stays until a later page loads without error.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d(logTag, "onReceivedError() " + errorCode + " : " + description + " : " + failingUrl);
        loadFailed = true;
        listener.setErrorState(true);
    }

    /**
     * Hands the web view to the host once each page is loaded, when its history is up to date.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(logTag, "onPageFinished() url : " + url);
        super.onPageFinished(view, url);
        if (!loadFailed) {
            listener.setErrorState(false);
        }
        listener.onWebViewCreated(view);
    }
}
