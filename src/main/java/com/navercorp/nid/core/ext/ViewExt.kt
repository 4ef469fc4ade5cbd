/*
 * Enlarges a view's touch target by installing a TouchDelegate on its parent, using the view's hit
 * rectangle grown outward by the given pixel amount on each side.
 */
package com.navercorp.nid.core.ext

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

import androidx.annotation.Keep

@Keep
fun View.expandClickableArea(top: Int, bottom: Int, left: Int, right: Int) {
    // The cast throws if the parent is null or is not a View.
    val delegateView = parent as View
    // Posting delays the measurement until after pending layout, so getHitRect reads laid-out
    // coordinates.
    delegateView.post {
        applyTouchDelegate(this, top, bottom, left, right, delegateView)
    }
}

private fun applyTouchDelegate(
    view: View,
    top: Int,
    bottom: Int,
    left: Int,
    right: Int,
    delegateView: View
) {
    val bounds = Rect()
    view.getHitRect(bounds)

    // The hit rect is in parent coordinates, so subtracting from top and left while adding to
    // bottom and right grows it outward; with top=10, a top edge at 50 moves to 40.
    bounds.top -= top
    bounds.bottom += bottom
    bounds.left -= left
    bounds.right += right
    // A parent holds one TouchDelegate, so calling this on a second child of the same parent
    // replaces the first child's delegate.
    delegateView.touchDelegate = TouchDelegate(bounds, view);
}
