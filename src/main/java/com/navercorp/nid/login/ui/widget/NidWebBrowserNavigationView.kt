/*
 * Maps its four buttons onto a WebNavigationClickCallback: setCallback installs one listener per
 * button, each forwarding to a single method. Until setCallback is called, the buttons do nothing.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.databinding.NidWebBrowserNavigationViewBinding

/**
 * The in-app browser's bottom bar: back, forward, refresh and close.
 */
class NidWebBrowserNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = NidWebBrowserNavigationViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Calling this again replaces all four listeners, so only the latest callback is heard.
     */
    fun setCallback(callback: WebNavigationClickCallback) {
        binding.back.setOnClickListener { callback.onBackClicked() }
        binding.forward.setOnClickListener { callback.onNextClicked() }
        binding.refresh.setOnClickListener { callback.onReloadClicked() }
        binding.exit.setOnClickListener { callback.onCloseClicked() }
    }

    /**
     * This view triggers neither onDoubleFingerClicked nor onMenuClicked, yet subclasses must
     * still implement them.
     */
    abstract class WebNavigationClickCallback {
        abstract fun onDoubleFingerClicked()
        abstract fun onNextClicked()
        abstract fun onBackClicked()
        abstract fun onReloadClicked()
        abstract fun onCloseClicked()
        abstract fun onMenuClicked()
    }
}
