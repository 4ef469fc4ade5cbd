/*
 * Declares a final class with no members, so it holds no state.
 */
package com.navercorp.nid.utils;

public final class NidPlaceholderUtils {
}
