/*
 * Builds a URL query string from a map by joining key=value pairs with '&'. Only the values are
 * URI-encoded and the keys are kept as given, so {"a b"="c d"} gives "a b=c%20d", and an empty map
 * gives "".
 */
package com.navercorp.nid.core.ext

import android.net.Uri

import androidx.annotation.Keep

import java.io.UnsupportedEncodingException

@Keep
fun Map<String, String>.toQuery(): String {
    return this.entries.joinToString("&") {
        "${it.key}=" + try {
            Uri.encode(it.value)
        } catch (e: UnsupportedEncodingException) {
            // If encoding throws, the value is sent as it is.
            it.value
        }
    }
}
