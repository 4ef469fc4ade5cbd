package com.navercorp.nid.idp.ui.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.ui.viewmodel.NidSocialLoginContainerViewModel
import com.navercorp.nid.idp.ui.widget.NidSocialLoginHorizontalButton
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSocialLoginContainerBinding
import com.navercorp.nid.login.popup.NidSimpleAlertPopup

/**
 * attrs is non-nullable, so callers creating this in code must supply an AttributeSet. The context
 * must be an AppCompatActivity, or login clicks fail.
 */
class NidSocialLoginContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated straight into this layout, so the three buttons exist before init binds them.
     */
    private val binding = NidSocialLoginContainerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each launcher stays null until its setter runs. A click before that builds the login Intent
     * but launches nothing.
     */
    private var facebookLauncher: ActivityResultLauncher<Intent>? = null
    private var googleLauncher: ActivityResultLauncher<Intent>? = null
    private var lineLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * A button whose provider the view model returns as null is left unbound, keeping only its
     * layout defaults.
     */
    init {
        bindGoogleLogin()
        bindLineLogin()
        bindFacebookLogin()
    }

    fun setFacebookLauncher(launcher: ActivityResultLauncher<Intent>) {
        facebookLauncher = launcher
    }

    fun setGoogleLauncher(launcher: ActivityResultLauncher<Intent>) {
        googleLauncher = launcher
    }

    fun setLineLauncher(launcher: ActivityResultLauncher<Intent>) {
        lineLauncher = launcher
    }

    /**
     * Throws ClassCastException when the view was inflated with a context that is not an
     * AppCompatActivity, such as a wrapped context.
     */
    private fun getActivity(): AppCompatActivity {
        return this.context as AppCompatActivity
    }

    private fun bindFacebookLogin() {
        NidSocialLoginContainerViewModel().getFacebookIDP()?.let { idp ->
            binding.facebookLogin.apply {
                setIcon(idp.idpInfo().iconResourceIdForHorizontalButton)
                // Fills the provider name, such as "Google", into the shared title resource. The
                // format uses the default locale.
                setTitle(String.format(binding.root.context.getString(R.string.nid_social_login_horizontal_button_title), idp.idpInfo().name))
                setClickListener {
                    onFacebookButtonClick(this, idp, this@NidSocialLoginContainer, it)
                }
            }
        }
    }

    private fun bindGoogleLogin() {
        NidSocialLoginContainerViewModel().getGoogleIDP()?.let { idp ->
            binding.googleLogin.apply {
                setIcon(idp.idpInfo().iconResourceIdForHorizontalButton)
                setTitle(String.format(binding.root.context.getString(R.string.nid_social_login_horizontal_button_title), idp.idpInfo().name))
                setClickListener {
                    onGoogleButtonClick(this, idp, this@NidSocialLoginContainer, it)
                }
            }
        }
    }

    private fun bindLineLogin() {
        NidSocialLoginContainerViewModel().getLineIDP()?.let { idp ->
            binding.lineLogin.apply {
                setIcon(idp.idpInfo().iconResourceIdForHorizontalButton)
                setTitle(String.format(binding.root.context.getString(R.string.nid_social_login_horizontal_button_title), idp.idpInfo().name))
                setClickListener {
                    onLineButtonClick(this, idp, this@NidSocialLoginContainer, it)
                }
            }
        }
    }

    /**
     * The account-limit check runs first, so a full account list shows the alert and never reaches
     * the terms dialog or idp.login.
     */
    private fun onFacebookButtonClick(button: NidSocialLoginHorizontalButton, idp: IDProviderAction, container: NidSocialLoginContainer, view: View) {
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(button.context)) {
            NidSimpleAlertPopup(button.context).show()
            return
        }
        if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
            AlertDialog.Builder(button.context)
                .setMessage(R.string.nid_idp_term_message)
                .setPositiveButton(R.string.nid_idp_term_positive) { _, _ ->
                    val intent = idp.login(container.getActivity())
                    // idp.login runs only after the user accepts the terms. Declining dismisses
                    // the dialog and starts no login.
                    container.facebookLauncher?.launch(intent)
                }
                .setNegativeButton(R.string.nid_idp_term_negative) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        } else {
            // With the terms popup disabled, login starts on the click itself.
            val intent = idp.login(container.getActivity())
            container.facebookLauncher?.launch(intent)
        }
    }


    /**
     * Same order of checks as the Facebook handler, but it launches through googleLauncher.
     */
    private fun onGoogleButtonClick(button: NidSocialLoginHorizontalButton, idp: IDProviderAction, container: NidSocialLoginContainer, view: View) {
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(button.context)) {
            NidSimpleAlertPopup(button.context).show()
            return
        }
        if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
            AlertDialog.Builder(button.context)
                .setMessage(R.string.nid_idp_term_message)
                .setPositiveButton(R.string.nid_idp_term_positive) { _, _ ->
                    val intent = idp.login(container.getActivity())
                    container.googleLauncher?.launch(intent)
                }
                .setNegativeButton(R.string.nid_idp_term_negative) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        } else {
            val intent = idp.login(container.getActivity())
            container.googleLauncher?.launch(intent)
        }
    }

    /**
     * Same order of checks as the Facebook handler, but it launches through lineLauncher.
     */
    private fun onLineButtonClick(button: NidSocialLoginHorizontalButton, idp: IDProviderAction, container: NidSocialLoginContainer, view: View) {
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(button.context)) {
            NidSimpleAlertPopup(button.context).show()
            return
        }
        if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
            AlertDialog.Builder(button.context)
                .setMessage(R.string.nid_idp_term_message)
                .setPositiveButton(R.string.nid_idp_term_positive) { _, _ ->
                    val intent = idp.login(container.getActivity())
                    container.lineLauncher?.launch(intent)
                }
                .setNegativeButton(R.string.nid_idp_term_negative) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        } else {
            val intent = idp.login(container.getActivity())
            container.lineLauncher?.launch(intent)
        }
    }
}
