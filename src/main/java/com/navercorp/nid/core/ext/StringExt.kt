/*
 * Removes every whitespace character matching the regex \s, inside the string as well as at its
 * ends, so " a b\n" becomes "ab".
 */
package com.navercorp.nid.core.ext

import androidx.annotation.Keep

@Keep
fun String.refine(): String {
    return this.replace("\\s".toRegex(), "")
}
