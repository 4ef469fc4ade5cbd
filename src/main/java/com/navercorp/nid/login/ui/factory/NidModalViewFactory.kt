/*
 * Creates the two modal fragments by class name with their no-argument constructors. Any other
 * class name goes to FragmentFactory's default instantiation.
 */
package com.navercorp.nid.login.ui.factory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.navercorp.nid.login.ui.modal.NidLoginModalView
import com.navercorp.nid.login.ui.modal.NidSimpleLoginModalView

internal class NidModalViewFactory : FragmentFactory() {
    override fun instantiate(
        classLoader: ClassLoader,
        className: String,
    ): Fragment = when (className) {
        NidLoginModalView::class.java.name -> NidLoginModalView()
        NidSimpleLoginModalView::class.java.name -> NidSimpleLoginModalView()
        else -> super.instantiate(classLoader, className)
    }
}
