package com.navercorp.nid.login.ext

import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * DISPATCH_MODE_STOP keeps inset animation callbacks from reaching child views. The protected
 * constructor keeps outside callers from creating it.
 */
class SoftInputMethodImpl30Callback protected constructor() : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>,
    ): WindowInsetsCompat {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

        Math.abs(ime.top - ime.bottom)
        throw NullPointerException()
    }
}
