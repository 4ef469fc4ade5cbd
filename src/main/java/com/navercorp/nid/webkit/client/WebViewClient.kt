package com.navercorp.nid.webkit.client

/**
 * A client that routes a NidWebView's URLs; on the platform WebView it is also an
 * android.webkit.WebViewClient.
 */
interface WebViewClient
