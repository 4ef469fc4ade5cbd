package com.navercorp.nid.webkit

/**
 * The moment of a page load at which a URL filter of NidWebView is asked.
 */
enum class WebLoadingState {
    PageStarted,
    PageFinished,
}
