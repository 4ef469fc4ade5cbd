package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.databinding.NidFindAndSignUpViewBinding

/**
 * The header's find/sign-up menu option of the login modal. The header turns its icon while the
 * menu is open.
 */
class NidFindAndSignUpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    internal val binding = NidFindAndSignUpViewBinding.inflate(LayoutInflater.from(context), this, true)
}
