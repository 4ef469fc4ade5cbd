package com.navercorp.nid.browser.plugin

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens app store links (market:// and the store's web pages) in the store app.
 */
internal class NidMarketPlugin(val activity: Activity) {

    fun isMatchedUrl(url: String): Boolean =
        url.startsWith("market://") || url.startsWith("https://play.google.com/store/apps/")

    /**
     * @return true when the store app took the link; false leaves it to the web view.
     */
    fun processUrl(url: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
