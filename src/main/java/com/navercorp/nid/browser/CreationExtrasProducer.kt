package com.navercorp.nid.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies [CreationExtras] from the optional producer, falling back to the
 * activity's default creation extras.
 */
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Defaults apply only when no producer was passed; a given producer's extras are always
        // used instead.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
