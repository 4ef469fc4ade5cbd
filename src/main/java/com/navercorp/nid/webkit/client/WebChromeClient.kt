package com.navercorp.nid.webkit.client

import android.net.Uri
import android.webkit.ValueCallback

/**
 * A NidWebView's chrome client; on the platform WebView it is also an
 * android.webkit.WebChromeClient.
 */
interface WebChromeClient {
    /** The file chooser of web views that predate onShowFileChooser. */
    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?)
}
