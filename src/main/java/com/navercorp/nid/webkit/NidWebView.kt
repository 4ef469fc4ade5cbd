package com.navercorp.nid.webkit

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The library's web view, on the platform WebView. Its screens route URLs through the clients
 * in webkit.client; URL filters serve a web view of another engine, which routes URLs through
 * them instead, so here they are only kept.
 */
class NidWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    private class Filter(val state: WebLoadingState?, val matcher: (String?) -> Boolean, val handler: (String) -> Boolean)

    private val urlFilters = ArrayList<Filter>()

    fun isAndroidWebView(): Boolean = true

    fun addUrlFilter(filter: UrlFilter, handler: (String) -> Boolean) =
        addUrlFilter(filter::matches, handler)

    /** A filter asked when the page is about to load the URL. */
    fun addUrlFilter(matcher: (String?) -> Boolean, handler: (String) -> Boolean) =
        addUrlFilter(null, matcher, handler)

    fun addUrlFilter(state: WebLoadingState?, matcher: (String?) -> Boolean, handler: (String) -> Boolean) {
        urlFilters.add(Filter(state, matcher, handler))
    }

    /** Pages reach [obj] as window.NidWebView. */
    fun addJavascriptInterface(obj: Any) = addJavascriptInterface(obj, JS_INTERFACE_NAME)

    companion object {
        const val JS_INTERFACE_NAME = "NidWebView"
    }
}
