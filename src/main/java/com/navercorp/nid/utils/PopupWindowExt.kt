package com.navercorp.nid.utils

import android.view.View
import android.widget.PopupWindow

/**
 * Shows the popup below the anchor, moved by the offsets.
 */
fun PopupWindow.show(anchor: View, offsetX: Int, offsetY: Int) = showAsDropDown(anchor, offsetX, offsetY)
