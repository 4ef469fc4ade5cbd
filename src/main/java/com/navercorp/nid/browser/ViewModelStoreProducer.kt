package com.navercorp.nid.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the [ViewModelStore] of the given activity.
 */
class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    /**
     * Read on each call, so the activity must already be attached to its application.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
