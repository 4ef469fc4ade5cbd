/*
 * Bridges WebView chrome events to the browser activity: page progress drives its loading bar, and
 * upload requests open a system image picker. The WebView's file callback is parked on the
 * activity and the picker is started for a result, so the activity must answer that callback when
 * the result with the matching request code arrives.
 */
package com.navercorp.nid.browser.client

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.navercorp.nid.browser.NidWebBrowserActivity

internal class NidWebChromeClient(
    val activity: NidWebBrowserActivity,
) : WebChromeClient(), com.navercorp.nid.webkit.client.WebChromeClient {

    override fun onProgressChanged(view: WebView?, progress: Int) {
        activity.setLoadingBarProgress(progress)
    }

    /**
     * 업로드 파일 선택. 5.0(L) 이상
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Callback 초기화 (중요!)
        activity.filePathCallbackUpperLollipop?.onReceiveValue(null)
        // The pending callback was just answered with null, so it is dropped before the new one is
        // stored. WebView will not open another chooser while a callback is unanswered.
        activity.filePathCallbackUpperLollipop?.let {
            activity.filePathCallbackUpperLollipop = null
        }
        activity.filePathCallbackUpperLollipop = filePathCallback

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // fileChooserParams is not consulted; only images are offered.
        intent.type = "image/*"
        activity.startActivityForResult(
            Intent.createChooser(intent, "File Chooser"),
            1101
        )

        // Returning true tells WebView the app owns this request, so filePathCallback must later
        // receive a value or null.
        return true
    }


    /**
     * 웹뷰에서 파일 업로드 처리를 위해 사용됨
     */
    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        openFileChooser(uploadMsg, null, null)
    }

    /**
     * acceptType과 관계없이 이미지 파일 선택 처리
     */
    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        openFileChooser(uploadMsg, null, null)
    }

    /**
     * 이미지 파일 선택 화면을 띄움
     */
    override fun openFileChooser(
        uploadMsg: ValueCallback<Uri>,
        acceptType: String?,
        capture: String?
    ) {
        // The single-Uri callback has its own activity field and request code 1100, so the
        // activity can tell it apart from the 1101 array path.
        activity.filePathCallback = uploadMsg

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        activity.startActivityForResult(
            Intent.createChooser(intent, "File Chooser"),
            1100
        )
    }
}
