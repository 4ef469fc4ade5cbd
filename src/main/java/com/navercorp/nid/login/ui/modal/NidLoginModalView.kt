/*
 * Shows an id/password login form in a bottom-sheet dialog, with optional Google, Line and
 * Facebook sign-in, and reports the outcome to a view model shared with the host activity. On view
 * creation it loads saved expired-case data, wires the widgets in setupViews and subscribes to
 * four LiveData streams from its own view model. A login attempt collects credentials, runs local
 * checks and calls loginAndGetToken. Results arrive either through those streams or through
 * activity result launchers for the web browser and the sign-in providers. Success dismisses the
 * sheet and calls onSuccess on the shared model, while cancel and configuration changes call
 * onCancel. The binding exists only between onCreateView and onDestroyView, and a layout listener
 * tracks the keyboard while the fragment is resumed.
 */
package com.navercorp.nid.login.ui.modal

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidLoginModalViewBinding
import com.navercorp.nid.login.domain.vo.NidModalViewType
import com.navercorp.nid.login.ext.softInputMethod
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender
import com.navercorp.nid.login.ui.popup.FindAndSignUpPopupWindow
import com.navercorp.nid.login.ui.viewmodel.NidLoginModalViewModel
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import com.navercorp.nid.login.ui.widget.NidLoginFormView
import com.navercorp.nid.login.ui.widget.NidModalHeaderView
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.toast.NidCustomToast
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo

/**
 * Almost every member dereferences binding with !!, so these methods must only run while the view
 * exists, between onCreateView and onDestroyView.
 */
internal class NidLoginModalView : BottomSheetDialogFragment() {

    // region private properties
    private var binding: NidLoginModalViewBinding? = null
    /**
     * Last keyboard state seen by handleKeyboardVisibility, so each branch there acts only when
     * the state changes, not on every layout pass.
     */
    private var keyboardVisible = false
    /**
     * savedId, savedMessage and isExpiredCase are set in onViewCreated before setupViews reads
     * them. isExpiredCase is later passed to loginAndGetToken.
     */
    private var savedId: String? = null
    private var savedMessage: String? = null
    private var isExpiredCase = false
    // endregion

    // region lazy properties
    private val activityViewModel: NidModalViewActivityViewModel by activityViewModels()
    private val viewModel: NidLoginModalViewModel by viewModels()
    /**
     * The custom toast view is inflated on first use and cached by lazy, so later reads reuse the
     * same view.
     */
    private val customToast: NidCustomToast by lazy {
        (binding!!.customToast.inflate() as NidCustomToast)
    }
    private val broadcastSender: NidBroadcastSender by lazy {
        NidBroadcastSender(requireContext())
    }
    /**
     * Computed once on first read and used only to decide whether the find-id guide toast is
     * shown.
     */
    private val isSimLoginAvailable: Boolean by lazy {
        AppUtil.isNaverApp() && DeviceUtil.isKorean(requireContext()) && NidSystemInfo.hasSim()
    }
    // endregion

    // region activity result launchers
    private val webBrowserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        onWebBrowserResult(it)
    }
    private val googleLoginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        onGoogleLoginResult(it)
    }
    private val lineLoginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        onLineLoginResult(it)
    }
    private val facebookLoginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        onFacebookLoginResult(it)
    }
    // endregion

    // region private lazy properties
    private val findAndSignUpPopupWindow by lazy {
        // locale and deviceId are captured once, when the popup is first needed, and reused by all
        // three URLs.
        val context = requireContext()
        val locale = DeviceUtil.getLocale(context)
        val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)

        FindAndSignUpPopupWindow(
            requireContext(),
            object : FindAndSignUpPopupWindow.Callback {
                override fun onClickFindId() {
                    // The string resource's two format arguments are filled in the order locale,
                    // then deviceId. The same pattern is used for find password and sign up.
                    val url = String.format(
                        NidAppContext.getString(R.string.nid_url_found_id),
                        locale,
                        deviceId,
                    )
                    val intent = NidWebBrowserActivity.getIntent(requireContext(), url, false)
                    launchWebBrowser(intent)
                }

                override fun onClickFindPassword() {
                    val url = String.format(
                        NidAppContext.getString(R.string.nid_url_found_pw),
                        locale,
                        deviceId,
                    )
                    val intent = NidWebBrowserActivity.getIntent(requireContext(), url, false)
                    launchWebBrowser(intent)
                }

                override fun onClickSignUp() {
                    val url = String.format(
                        NidAppContext.getString(R.string.nid_url_sign_up),
                        locale,
                        deviceId,
                    )
                    // Sign up uses the modal-view-only intent variant, while the two find actions
                    // use the plain getIntent.
                    val intent = NidWebBrowserActivity.getIntentModalViewOnly(
                        requireContext(), url, false,
                    )
                    launchWebBrowser(intent)
                }

                // Resets the header icon rotation to 0, undoing the 180 set in onClickOption.
                // runCatching keeps a call that comes while binding is null from throwing.
                override fun onDismiss() {
                    NidLog.d(TAG, "called onDismiss()")
                    runCatching {
                        binding!!.header.setOptionIconRotation(0f)
                    }
                }
            },
        )
    }
    /**
     * Full display height in pixels. handleKeyboardVisibility compares it with the bottom of the
     * visible window frame.
     */
    private val screenHeight by lazy { binding!!.root.context.resources.displayMetrics.heightPixels }
    /**
     * A single listener instance is kept so that onPause can remove the same object that onResume
     * added.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        handleKeyboardVisibility()
    }
    // endregion

    // region life cycle
    override fun onCancel(dialog: DialogInterface) {
        // Fired when the user backs out or taps outside. The activity is told through the shared
        // model.
        super.onCancel(dialog)
        NidLog.d(TAG, "called onCancel(dialog)")
        activityViewModel.onCancel()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged()")
        NidLog.d(TAG, "onConfigurationChanged() | newConfig : $newConfig")
        // The sheet is not rebuilt on a configuration change. It is closed and reported as
        // cancelled, and the state-loss variant is used so the dismissal does not fail after state
        // has been saved.
        dismissAllowingStateLoss()
        activityViewModel.onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "called onCreate(savedInstanceState)")

        setStyle(STYLE_NORMAL, R.style.Nid_Theme_BottomSheet_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        NidLog.d(TAG, "called onCreateDialog(savedInstanceState)")

        // The sheet fits its content, opens fully expanded and skips the collapsed state, so
        // hiding it goes straight from expanded to gone.
        val dialog = BottomSheetDialog(requireContext(), theme).apply {
            behavior.isFitToContents = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        NidLog.d(TAG, "called onCreateView(inflater, container, savedInstanceState)")

        binding = NidLoginModalViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NidLog.d(TAG, "called onDestroyView()")

        // The popup is dismissed before binding is cleared.
        findAndSignUpPopupWindow.dismiss()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        NidLog.d(TAG, "called onPause()")

        // Removed here and added in onResume, so keyboard tracking happens only while the fragment
        // is resumed and the listener is never registered twice.
        binding!!.root.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "called onResume()")

        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        NidLog.d(TAG, "called onViewCreated(view, savedInstanceState)")

        // Triple fields map to first = id to prefill, second = message to show, third =
        // expired-case flag. This must run before setupViews, which reads them.
        activityViewModel.fetchDataWhenExpiredCase().run {
            savedId = first
            savedMessage = second
            isExpiredCase = third
        }

        setupViews()
        observeViewModel()

        NidNelo.log("NaverLogin::called NidLoginModalView in Tutorial")
    }
    // endregion

    // region private methods
    private fun login() {
        NidNClicks.send("modallog.login")

        val id = binding!!.loginForm.id()
        val pw = binding!!.loginForm.password()

        binding!!.loginForm.removePassword()
        binding!!.loginForm.clearFocus()

        binding!!.root.context.getSystemService(Context.INPUT_METHOD_SERVICE)
            .run { this as InputMethodManager }
            .hideSoftInputFromWindow(binding!!.root.windowToken, 0)

        // First guard: when the app is installed on external storage, a toast is shown and no
        // request is sent.
        if (viewModel.isInstalledExternalStorage()) {
            customToast.show(
                "현재 앱이 외장 메모리에 설치되어 간편 로그인을 이용할 수 없습니다.\n" +
                        "앱을 내장 메모리로 이동하고 간편 로그인을 이용하시겠습니까?",
            )
            return
        }

        // Second guard, checked per entered id: if the limit is already reached, only a toast is
        // shown.
        val isAlreadySimpleLoginMaximum = viewModel.isAlreadySimpleLoginMaximum(id)

        if (isAlreadySimpleLoginMaximum) {
            customToast.show(binding!!.root.context.getString(R.string.nid_modal_toast_simple_account_max))
            return
        }

        binding!!.button.setText(R.string.nid_login_modal_view_button_text_when_login_process)

        val context = binding!!.root.context
        viewModel.loginAndGetToken(
            id = id,
            pw = pw,
            deviceId = DeviceUtil.getUniqueDeviceId(context),
            aceDeviceId = DeviceUtil.getUniqueDeviceIdAceClient(context),
            otp = OTPUtil.getOTP(context),
            locale = DeviceUtil.getLocale(context),
            isExpiredCase = isExpiredCase,
            broadcastSender = broadcastSender,
        )
    }

    /**
     * Compares the visible frame bottom with the screen height. For example, with a screen height
     * of 2400, a bottom of 2400 means closed, while a 900 px keyboard gives 1500 and means open.
     * Only the open-to-closed transition does work: it dismisses the popup and returns the form to
     * its unfocused mode.
     */
    private fun handleKeyboardVisibility() {
        NidLog.d(TAG, "called OnGlobalLayoutListener")
        val currentBounds = Rect().apply {
            binding!!.root.getWindowVisibleDisplayFrame(this)
        }
        val usableHeight = currentBounds.bottom
        val isKeyboardClosed = screenHeight <= usableHeight
        if (isKeyboardClosed) {
            if (keyboardVisible) {
                NidLog.d(TAG, "키보드 닫힘")
                keyboardVisible = false
                findAndSignUpPopupWindow.dismiss()
                binding!!.loginForm.setDisableFocusMode()
                binding!!.loginForm.clearFocus()
            }
        } else {
            if (!keyboardVisible) {
                NidLog.d(TAG, "키보드 열림")
                keyboardVisible = true
            }
        }
    }

    /**
     * Used as the guide toast action. It asks the activity to move to the FIND_ID flow and closes
     * this sheet.
     */
    private fun onFindIdClick(view: View) {
        activityViewModel.onTransaction(from = NidModalViewType.FIND_ID)
        dismissAllowingStateLoss()
    }

    /**
     * region onActivityResult
     */
    private fun onFacebookLoginResult(result: ActivityResult) {
        NidLog.d(TAG, "called facebookLoginLauncher()")
        NidLog.d(TAG, "facebookLoginLauncher() | resultCode : ${result.resultCode}")
        // The request code passed is Activity.RESULT_OK rather than a launcher request code. A
        // null provider and a null returned intent both lead to the no-result toast.
        NaverLoginSdk.facebookIDProvider?.onActivityResult(
            requestCode = Activity.RESULT_OK,
            resultCode = result.resultCode,
            data = result.data,
        )?.let { idpIntent ->
            NidLog.d(TAG, "facebookLoginLauncher() | idpIntent : $idpIntent")
            viewModel.loginByIDPAccessToken(
                isIDPLoggedIn = true,
                isProfileAuthRequired = false,
                idpIntent = idpIntent,
                otp = OTPUtil.getOTP(requireContext()),
                deviceId = DeviceUtil.getUniqueDeviceId(requireContext()),
                locale = DeviceUtil.getLocale(requireContext()),
                sender = broadcastSender,
            )
        } ?: run {
            NidAppContext.toast(R.string.nid_idp_no_result)
        }
    }

    /**
     * The button text is restored on every emission. A false value leaves the sheet open; true
     * dismisses it, reports success and shows the success toast.
     */
    private fun onLoginCompleted(isLoginCompleted: Boolean) {
        binding!!.button.setText(R.string.nid_login_modal_view_button_text)
        if (isLoginCompleted) {
            NidNelo.log("NaverLogin::Successful Login in NidLoginModalView when Tutorial Scenario")

            dismissAllowingStateLoss()
            activityViewModel.onSuccess()

            NidAppContext.toast(
                requireContext().getString(R.string.nid_modal_toast_simple_success_login),
            )
        }
    }

    /**
     * A null URL only restores the button. Otherwise the login web view opens with the current id
     * and login type, and its result returns to onWebBrowserResult.
     */
    private fun onWebUrlReceived(url: String?) {
        binding!!.button.setText(R.string.nid_login_modal_view_button_text)
        url?.let {
            val intent = NidWebBrowserActivity.getIntent(
                context = requireContext(),
                linkUrl = it,
                isInjectFinishURL = true,
                isLoginWebView = true,
                id = binding!!.loginForm.id(),
                loginType = viewModel.loginType,
            )
            webBrowserLauncher.launch(intent)

            if (LoginDefine.IS_TRANSITION_WEBVIEW) {
                requireActivity().overridePendingTransition(
                    LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID,
                )
            }
        }
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action triggers login. Returning false for other actions leaves them to
        // the default editor handling.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            login()
            true
        } else {
            false
        }
    }

    /**
     * Shared by the popup's three callbacks. The screen transition is overridden only when
     * LoginDefine.IS_TRANSITION_WEBVIEW is set.
     */
    private fun launchWebBrowser(intent: Intent) {
        webBrowserLauncher.launch(intent)
        if (LoginDefine.IS_TRANSITION_WEBVIEW) {
            requireActivity().overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID,
            )
        }
    }

    private fun hideSocialContainer() {
        NidLog.d(TAG, "hideSocialContainer() | 소셜로그인 컨테이너를 노출하지않는다.")

        // Sets the collapsed state that toggleSocialContainer recognizes by an arrow rotation of
        // 0.
        binding!!.arrow.rotation = 0f
        binding!!.socialLoginContainer.visibility = View.GONE
        binding!!.socialTriggerText.setText(
            binding!!.root.context.getString(R.string.nid_login_modal_view_social_trigger_social),
        )
    }

    private fun onLoginButtonClick(view: View) {
        login()
    }

    private fun onGoogleLoginResult(result: ActivityResult) {
        NidLog.d(TAG, "called googleLoginLauncher()")
        NidLog.d(TAG, "googleLoginLauncher() | resultCode : ${result.resultCode}")

        // Unlike Line and Facebook, Google checks the result code first. Cancel shows the
        // no-result toast, and codes other than OK and cancel do nothing. A null provider or null
        // intent here is silent.
        when (result.resultCode) {
            Activity.RESULT_CANCELED -> {
                NidAppContext.toast(R.string.nid_idp_no_result)
            }
            Activity.RESULT_OK -> {
                NaverLoginSdk.googleIDProvider?.apply {
                    onActivityResult(
                        requestCode = Activity.RESULT_OK,
                        resultCode = result.resultCode,
                        data = result.data,
                    )?.let { intent ->
                        NidLog.d(TAG, "googleLoginLauncher() | intent : $intent")
                        viewModel.loginByIDPAccessToken(
                            isIDPLoggedIn = true,
                            isProfileAuthRequired = false,
                            idpIntent = intent,
                            otp = OTPUtil.getOTP(requireContext()),
                            deviceId = DeviceUtil.getUniqueDeviceId(requireContext()),
                            locale = DeviceUtil.getLocale(requireContext()),
                            sender = broadcastSender,
                        )
                    }
                }
            }
        }
    }

    private fun onGuideFindIdModal(isGuideFindIdModal: Boolean) {
        // Shown only when the model asks for it and SIM login is available. The message is parsed
        // as HTML, and tapping the toast action runs onFindIdClick.
        if (isGuideFindIdModal && isSimLoginAvailable) {
            customToast.show(
                binding!!.root.context.getString(R.string.nid_modal_toast_guide_find_id_modal)
                    .run(Html::fromHtml),
                ::onFindIdClick,
            )
        }
    }

    private fun onErrorMessage(message: String?) {
        binding!!.button.setText(R.string.nid_login_modal_view_button_text)
        // A null or blank message only restores the button text.
        message?.takeIf { it.isBlank().not() }?.let {
            customToast.show(it)
        }
    }

    private fun onLineLoginResult(result: ActivityResult) {
        NidLog.d(TAG, "called lineLoginLauncher()")
        NidLog.d(TAG, "lineLoginLauncher() | resultCode : ${result.resultCode}")
        // Same flow as Facebook: a missing provider or a null intent shows the no-result toast.
        NaverLoginSdk.lineIDProvider?.onActivityResult(
            requestCode = Activity.RESULT_OK,
            resultCode = result.resultCode,
            data = result.data,
        )?.let { idpIntent ->
            NidLog.d(TAG, "lineLoginLauncher() | idpIntent : $idpIntent")
            viewModel.loginByIDPAccessToken(
                isIDPLoggedIn = true,
                isProfileAuthRequired = false,
                idpIntent = idpIntent,
                otp = OTPUtil.getOTP(requireContext()),
                deviceId = DeviceUtil.getUniqueDeviceId(requireContext()),
                locale = DeviceUtil.getLocale(requireContext()),
                sender = broadcastSender,
            )
        } ?: run {
            NidAppContext.toast(R.string.nid_idp_no_result)
        }
    }

    private fun onTriggerClick(view: View) {
        toggleSocialContainer()
    }

    private fun onWebBrowserResult(result: ActivityResult) {
        NidLog.d(TAG, "webBrowserLauncher | resultCode : ${result.resultCode}")
        // 710 and 711 continue the login through loginByIDPAccessToken without an IDP intent and
        // return with the sheet still open. 720 and COMMON_LOGIN fall through to the dismissal at
        // the end. The auth-fail code and any other code return without dismissing.
        when (result.resultCode) {
            // 711 additionally requires profile authentication
            710, 711 -> {
                viewModel.loginByIDPAccessToken(
                    isIDPLoggedIn = false,
                    isProfileAuthRequired = result.resultCode == 711,
                    idpIntent = null,
                    otp = OTPUtil.getOTP(requireContext()),
                    deviceId = DeviceUtil.getUniqueDeviceId(requireContext()),
                    locale = DeviceUtil.getLocale(requireContext()),
                    sender = broadcastSender,
                )
                return
            }
            720 -> Unit
            NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                result.data?.getStringExtra(" RESULT_TEXT")?.let {
                    if (it.isNotEmpty()) {
                        customToast.show(it)
                    }
                }
                return
            }
            NidActivityResultCode.COMMON_LOGIN -> {
                NidLog.d(TAG, "data : ${result.data}")
                // The success toast depends on the extra, but the code falls through to dismiss
                // and onSuccess whether or not the extra is true.
                if (result.data?.getBooleanExtra("IS_LOGIN_SUCCESS", false) == true) {
                    NidNelo.log("NaverLogin::Successful Login in NidLoginModalView when Tutorial Scenario (webView)")

                    NidAppContext.toast(
                        requireContext().getString(R.string.nid_modal_toast_simple_success_login),
                    )
                }
            }
            else -> return
        }

        dismissAllowingStateLoss()
        activityViewModel.onSuccess()
    }

    /**
     * The arrow rotation doubles as the container state: 0 means collapsed and 180 means expanded.
     * Any other rotation value changes nothing.
     */
    private fun toggleSocialContainer() {
        NidLog.d(TAG, "called showOrHideSocialContainer()")

        val rotation = binding!!.arrow.rotation
        NidLog.d(TAG, "showOrHideSocialContainer() | rotation : $rotation")

        if (rotation == 0f) {
            NidLog.d(TAG, "showSocialContainer() | 소셜로그인 컨테이너를 노출한다.")
            binding!!.arrow.rotation = 180f
            binding!!.socialLoginContainer.visibility = View.VISIBLE
            binding!!.socialTriggerText.setText(
                binding!!.root.context.getString(R.string.nid_login_modal_view_social_trigger_naver),
            )
            // The keyboard is hidden when the social options open, so the two do not compete for
            // space.
            binding!!.root.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                .run { this as InputMethodManager }
                .hideSoftInputFromWindow(binding!!.root.windowToken, 0)
        } else if (rotation == 180f) {
            NidLog.d(TAG, "hideSocialContainer() | 소셜로그인 컨테이너를 노출하지않는다.")
            binding!!.arrow.rotation = 0f
            binding!!.socialLoginContainer.visibility = View.GONE
            binding!!.socialTriggerText.setText(
                binding!!.root.context.getString(R.string.nid_login_modal_view_social_trigger_social),
            )
        }
    }

    /**
     * Wires the header menu, the form callbacks, the login button and the social section, then
     * fills saved data. It ends by putting the form in its unfocused mode.
     */
    private fun setupViews() {
        softInputMethod()

        binding!!.header.setOption(
            type = NidModalViewType.LOGIN,
            callback = object : NidModalHeaderView.Callback {
                override fun onClickOption(view: View) {
                    NidLog.d(TAG, "called onClickOption()")
                    NidNClicks.send("modallog.menuopen")
                    // Rotation 180 marks the menu as open. The popup's onDismiss sets it back to
                    // 0.
                    binding!!.header.setOptionIconRotation(180f)
                    findAndSignUpPopupWindow.showAsDropDown(view)
                }
            },
        )
        binding!!.loginForm.setCallback(object : NidLoginFormView.StatusCallback {
            // The form reports whether its input allows a login, and the button's enabled state
            // follows it.
            override fun onEnable() {
                binding!!.button.isEnabled = true
            }

            override fun onDisable() {
                binding!!.button.isEnabled = false
            }

            // Focusing a field shows the keyboard and collapses the social options.
            override fun onFocusable(view: View) {
                NidLog.d(TAG, "called onFocusable()")
                (
                        binding!!.root.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                            .run { this as InputMethodManager }
                        ).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                hideSocialContainer()
            }
        })
        binding!!.loginForm.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v,actionId,event)
        }
        binding!!.button.setText(R.string.nid_login_modal_view_button_text)
        binding!!.button.setOnClickListener {
            onLoginButtonClick(it)
        }

        // The social section is shown only on non-Korean devices and only when the SDK enables
        // social login and its IDP setup is done. The three launchers are handed to the container.
        if (!DeviceUtil.isKorean(context) && NaverLoginSdk.isEnableSocialLogin && NaverLoginSdk.isIDPInitialized) {
            binding!!.socialLoginContainerLayout.visibility = View.VISIBLE
            binding!!.socialLoginContainer.setGoogleLauncher(googleLoginLauncher)
            binding!!.socialLoginContainer.setLineLauncher(lineLoginLauncher)
            binding!!.socialLoginContainer.setFacebookLauncher(facebookLoginLauncher)
            binding!!.trigger.setOnClickListener { onTriggerClick(it) }
        } else {
            binding!!.socialLoginContainerLayout.visibility = View.GONE
        }

        // Empty strings count as absent, so nothing is prefilled and no toast is shown for them.
        savedId?.takeIf { it.isNotEmpty() }?.let { id ->
            binding!!.loginForm.setId(id)
        }
        savedMessage?.takeIf { it.isNotEmpty() }?.let { message ->
            customToast.show(message)
        }

        binding!!.loginForm.setDisableFocusMode()
    }

    private fun observeViewModel() {
        // These four streams are the only way viewModel results reach the UI. Each handler reads
        // binding.
        viewModel.isLoginCompleted.observe(this, ::onLoginCompleted)
        viewModel.webViewUrl.observe(this, ::onWebUrlReceived)
        viewModel.errorMessage.observe(this, ::onErrorMessage)
        viewModel.isGuideFindIdModal.observe(this, ::onGuideFindIdModal)
    }
    // endregion

    companion object {
        /**
         * Tag used by every NidLog call in this class.
         */
        const val TAG = "NidLoginModalView"
    }
}
