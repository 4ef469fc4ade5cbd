/*
 * Converts density-independent pixels to whole pixels with the system display metrics, dropping
 * any fraction.
 */
package com.navercorp.nid.utils

import android.content.res.Resources
import android.util.TypedValue

object DimensionUtil {
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
}
