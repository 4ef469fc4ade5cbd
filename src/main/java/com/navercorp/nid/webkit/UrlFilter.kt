package com.navercorp.nid.webkit

/**
 * Matches the URLs of one scheme: UrlFilter("intent") matches "intent://...".
 */
class UrlFilter(private val scheme: String) {
    fun matches(url: String?): Boolean = url?.startsWith("$scheme:") == true
}
