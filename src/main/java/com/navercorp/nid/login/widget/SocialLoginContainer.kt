/*
 * Fills a row with social login buttons for Facebook, LINE and Google, in that order. Each button
 * is added only when its provider info is set and the provider reports it is initialized; if none
 * of them is ready, the row stays empty. A button click first asks the account manager whether
 * another simple-login account may be added. It then either hands the click to the provider's own
 * listener or shows a simple alert popup instead.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPInfo
import com.navercorp.nid.idp.IDPLoginLayout
import com.navercorp.nid.idp.NidIDPInjector
import com.navercorp.nid.login.databinding.SocialLoginContainerBinding
import com.navercorp.nid.login.popup.NidSimpleAlertPopup

class SocialLoginContainer : LinearLayout {

    /**
     * This is set in each constructor before addIdpLoginLayouts runs, because that method adds the
     * buttons into this binding's container.
     */
    private val binding: SocialLoginContainerBinding

    constructor(context: Context) : super(context) {
        binding = SocialLoginContainerBinding.inflate(LayoutInflater.from(context), this, true)
        addIdpLoginLayouts(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = SocialLoginContainerBinding.inflate(LayoutInflater.from(context), this, true)
        addIdpLoginLayouts(context)
    }

    private fun addIdpLoginLayouts(context: Context) {
        // let binds the non-null info as it, so the click lambda keeps the same IDPInfo that the
        // button was built from.
        NidIDPInjector.facebookIdpInfo?.let {
            if (NidIDPInjector.facebookInitialized) {
                val loginLayout = IDPLoginLayout(context, it)
                loginLayout.setIconOnClickListener { view -> onFacebookClick(context, it, view) }
                binding.firstContainer.addView(loginLayout)
            }
        }

        NidIDPInjector.lineIdpInfo?.let {
            if (NidIDPInjector.lineInitialized) {
                val loginLayout = IDPLoginLayout(context, it)
                loginLayout.setIconOnClickListener { view -> onLineClick(context, it, view) }
                binding.firstContainer.addView(loginLayout)
            }
        }

        NidIDPInjector.googleIdpInfo?.let {
            if (NidIDPInjector.googleInitialized) {
                val loginLayout = IDPLoginLayout(context, it)
                loginLayout.setIconOnClickListener { view -> onGoogleClick(context, it, view) }
                binding.firstContainer.addView(loginLayout)
            }
        }
    }

    companion object {
        private fun onFacebookClick(context: Context, facebookInfo: IDPInfo, view: View) {
            // When no more accounts may be added, the provider's listener is never called, so no
            // provider login starts; the LINE and Google handlers follow the same rule.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
                facebookInfo.clickListener.onClick(view)
            } else {
                NidSimpleAlertPopup(context).show()
            }
        }

        private fun onLineClick(context: Context, lineInfo: IDPInfo, view: View) {
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
                lineInfo.clickListener.onClick(view)
            } else {
                NidSimpleAlertPopup(context).show()
            }
        }

        private fun onGoogleClick(context: Context, googleInfo: IDPInfo, view: View) {
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
                googleInfo.clickListener.onClick(view)
            } else {
                NidSimpleAlertPopup(context).show()
            }
        }
    }

}
