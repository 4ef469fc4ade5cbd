/*
 * Shows a one-time login number for the signed-in account, counts down its validity each second
 * and then fetches a new number. onResume and updateOTN launch a main-thread coroutine that shows
 * a progress dialog, loads a number on the IO dispatcher when the cached one is null or invalid,
 * and branches on the response status. On success, updateLoginNumber fills the views and
 * startProgress polls expires once a second until it reaches zero, then calls updateOTN again. The
 * updateJob and progressJob handles are shared by these paths, and onPause and the dialog's cancel
 * callback stop both jobs. loginNumber and loginActivityStarted survive recreation through the
 * instance-state bundle.
 */
package com.navercorp.nid.login.otn.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.databinding.NidActivityOneTimeNumberBinding
import com.navercorp.nid.login.otn.OneTimeLoginNumber
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager.OneTimeNumberResponseStat
import com.navercorp.nid.utils.AppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One time number activity
 */
@Suppress("DEPRECATION")
class NidOneTimeNumberActivity
    : NidActivityBase() {

    // Assigned in onCreate before init runs; reading it any earlier throws.
    private lateinit var binding: NidActivityOneTimeNumberBinding

    // Written on the IO dispatcher during a fetch and read on the main thread. A still-valid value
    // is reused by later fetches instead of being reloaded, and it becomes null when loading
    // throws.
    private var loginNumber: OneTimeLoginNumber? = null
    // Makes removeOneTimeLoginNumber run only on the first onResume; it is saved and restored so
    // recreation does not repeat it.
    private var loginActivityStarted = false
    // While this job is active, further fetch requests are refused.
    private var updateJob: Job? = null
    private var progressJob: Job? = null

    private val oneTimeLoginNumberManager = OneTimeLoginNumberManager()

    /**
     * State - BackButton·UI
     */

    private fun onBackButtonClick(view: View) {
        finish()
    }

    /**
     * Coroutines
     */

    private fun cancelCoroutines() {
        // Cancellation takes effect at the next suspension point, such as the delay calls inside
        // both jobs.
        updateJob?.cancel()
        progressJob?.cancel()
    }

    private fun startProgress() {
        // The job is launched in a standalone scope rather than a lifecycle scope, so only
        // cancelCoroutines and onPause stop it.
        progressJob = CoroutineScope(Dispatchers.Main).launch {
            // Count down while the current number is valid, then request a new one
            while (isActive) {
                // For example, with expires at 2 the view shows 2, then 1 a second later, then 0,
                // and the loop breaks.
                val currentExpired: Long = loginNumber?.expires ?: 0L
                updateProgress(progress = currentExpired.toInt())

                // A null loginNumber counts as zero, so the countdown stops and updateOTN runs.
                if (currentExpired <= 0L) {
                    break
                }
                delay(1000L)
            }
            // Keeps a cancelled countdown from starting a new fetch.
            if (isActive) {
                updateOTN()
            }
        }
    }

    private fun updateLoginNumber(oneTimeLoginNumber: OneTimeLoginNumber?) {
        // A null argument leaves every view unchanged.
        oneTimeLoginNumber?.let { number ->
            val loginNumber = number.loginNumber
            val effectiveIdFromFullId = NaverAccount.getEffectiveIdFromFullId(number.id)
            // For example, "12345678" is formatted as "1234" and "5678". A number shorter than 8
            // characters leaves the previous text in place.
            if (loginNumber != null && loginNumber.length >= 8) {
                binding.nidActivityOneTimeNumberOtn.text = String.format(NidAppContext.getString(R.string.nid_one_time_number_otn),
                    loginNumber.subSequence(0, 4), loginNumber.subSequence(4, 8))
            }

            // The description keeps its earlier text when no effective id can be derived from the
            // full id.
            effectiveIdFromFullId?.let {
                binding.nidActivityOneTimeNumberDescription.text =
                    Html.fromHtml(
                        String.format(
                            NidAppContext.getString(R.string.nid_one_time_number_description),
                            it
                        )
                    )
            }

        }
    }

    /**
     * OTN updating
     */

    private fun updateOTN() {
        // Refuses to start a second fetch while one is running, so the countdown's refresh and the
        // retry button cannot overlap.
        if (updateJob?.isActive == true) {
            NidLog.e(TAG, "Already loading One-time Number")
            return
        }

        updateJob = CoroutineScope(Dispatchers.Main).launch {
            // Skips the dialog when the activity is already finishing.
            if (!isFinishing) {
                showProgress(NidAppContext.getString(R.string.nid_one_time_number_progress)) { dialog ->
                    onProgressCancel(dialog) }
            }

            // Fetch OTN
            withContext(Dispatchers.IO) {
                // This one-second wait runs before the try block, so cancellation during the wait
                // is not caught below.
                delay(1000L)
                try {
                    // Loads only when nothing is cached or the cached number reports isNotValid.
                    // Otherwise the existing object falls through to the status branches below.
                    if (loginNumber == null || loginNumber!!.isNotValid) {
                        loginNumber = oneTimeLoginNumberManager.loadOneTimeLoginNumber(
                            this@NidOneTimeNumberActivity,
                            NidCookieManager.getInstance().allNidCookie,
                            NidLoginManager.getNaverFullId(),
                            NidLoginManager.getEffectiveId()
                        )
                    }
                } catch (t: Throwable) {
                    // Every failure while loading collapses to null, which leads to the retry
                    // popup below.
                    loginNumber = null
                }
            }

            // Hide progress
            if (!isFinishing) {
                hideProgress()
            }

            // These listeners wrap the dialog callbacks so that each popup can offer retry, login
            // or close.
            val onRetryClick = DialogInterface.OnClickListener { dialog, _ -> onRetryClick(dialog) }
            val onLoginClick = DialogInterface.OnClickListener { dialog, _ -> onLoginClick(dialog) }
            val onCloseClick = DialogInterface.OnClickListener { dialog, _ -> onCloseClick(dialog) }

            loginNumber?.let {
                when (it.status) {
                    OneTimeNumberResponseStat.SUCCESS -> {
                        updateLoginNumber(loginNumber)
                        startProgress()
                    }
                    // Shows zero time and dashes. No countdown is started here, so nothing
                    // refreshes the number automatically.
                    OneTimeNumberResponseStat.ERROR, OneTimeNumberResponseStat.TIMESTAMP_EXPIRE -> {
                        binding.nidActivityOneTimeNumberTime.text =
                            String.format(NidAppContext.getString(R.string.nid_one_time_number_time), "0")
                        // This mutates the cached object. The eight dashes pass the length check
                        // in updateLoginNumber and display as "----" and "----".
                        it.loginNumber = "--------"
                        updateLoginNumber(loginNumber)
                    }
                    OneTimeNumberResponseStat.NEEDLOGIN -> {
                        // This also cancels the job that is currently running. showPopup is not a
                        // suspension point, so it still executes.
                        cancelCoroutines()
                        showPopup(R.string.nloginglobal_signin_need_login, onLoginClick, onCloseClick)
                    }
                    OneTimeNumberResponseStat.WRONG_AUTH ->
                        showErrorMessage(LoginErrorCode.OTNVIEW_WRONG_AUTH)
                    else ->
                        showPopup(R.string.nloginglobal_otn_fail_dialog_msg, onRetryClick, onCloseClick)
                }
            } ?: run {
                // Reached both when loading threw and when the manager returned null.
                NidLog.d(TAG, "oneTimeLoginNumber is null")
                showPopup(R.string.nloginglobal_otn_fail_dialog_msg, onRetryClick, onCloseClick)
            }
        }
    }

    private fun updateProgress(progress: Int) {
        // The bar receives the seconds scaled by 1.5, for example 60 becomes 90. Negative values
        // are not clamped for the bar.
        binding.nidActivityOneTimeNumberProgress.progress = (progress * 1.5f).toInt()

        // Only the text is clamped, so -3 seconds displays as 0.
        val time = if (progress < 0) 0 else progress

        binding.nidActivityOneTimeNumberTime.text =
            String.format(NidAppContext.getString(R.string.nid_one_time_number_time), time.toString())
    }

    /**
     * Click listener
     */

    private fun onHelpButtonClick(view: View) {
        // The device locale is inserted into the help URL format string.
        val url = String.format(NidAppContext.getString(R.string.nid_url_help_otn), DeviceUtil.getLocale(this))
        NLoginGlobalUIManager.startWebviewActivity(this, url, false)
    }

    private fun onProgressCancel(dialog: DialogInterface) {
        // Cancelling the dialog stops both jobs without showing a retry popup, so the screen stays
        // idle until the next onResume.
        cancelCoroutines()
    }

    /*
     * Dialog
     */
    private fun onRetryClick(dialog: DialogInterface) {
        updateOTN()
    }

    private fun onLoginClick(dialog: DialogInterface) {
        // When this screen resumes after login, onResume runs another fetch.
        NidLoginManager.startLoginActivity(this, "one_time_number")
    }

    private fun onCloseClick(dialog: DialogInterface) {
        finish()
    }

    private fun init() {
        binding.nidActivityOneTimeNumberButtonBack.setOnClickListener { onBackButtonClick(it) }
        binding.nidActivityOneTimeNumberButtonHelp.setOnClickListener { onHelpButtonClick(it) }

        // Placeholders stay visible until the first fetch completes.
        binding.nidActivityOneTimeNumberOtn.text = String.format(NidAppContext.getString(R.string.nid_one_time_number_otn), "----", "----")
        binding.nidActivityOneTimeNumberTime.text = String.format(NidAppContext.getString(R.string.nid_one_time_number_time), "--")
        binding.nidActivityOneTimeNumberDescription.text =
            Html.fromHtml(
                String.format(
                    NidAppContext.getString(R.string.nid_one_time_number_description),
                    "--------"
                )
            )

        setCancelableProgress(false)

        // The footer is hidden when AppUtil.isNaverApp is true.
        if (AppUtil.isNaverApp(this)) {
            binding.viewFooter.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "onCreate()")
        // requestWindowFeature must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = NidActivityOneTimeNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        NidLog.d(TAG, "onPause")
        // Stops both jobs whenever the screen leaves the foreground. The next onResume fetches
        // again, reusing the cached number if it is still valid.
        updateJob?.cancel()
        progressJob?.cancel()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the cached number so the next fetch can skip the load when the number is still
        // valid.
        loginNumber = savedInstanceState.getParcelable(INSTANCE_STATE_LOGIN_NUMBER)
        loginActivityStarted = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
    }

    override fun onResume() {
        super.onResume()

        NidLog.d(TAG, "onResume()")
        // An id type of "OG" closes the screen before any fetch is made.
        if (NidLoginManager.getIdType() == "OG") {
            finish()
            return
        }

        if (!loginActivityStarted) {
            loginActivityStarted = true
            // Clears the number stored by the manager once per activity instance, so the first
            // fetch cannot reuse an old stored value.
            oneTimeLoginNumberManager.removeOneTimeLoginNumber(this)
        }

        if (updateJob?.isActive == true) {
            NidLog.e(TAG, "Already loading One-time Number")
            return
        }

        // Runs the same fetch-and-dispatch sequence as updateOTN, so a change to one must be
        // mirrored in the other.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            if (!isFinishing) {
                showProgress(NidAppContext.getString(R.string.nid_one_time_number_progress)) { dialog -> onProgressCancel(dialog) }
            }

            // Fetch OTN
            withContext(Dispatchers.IO) {
                delay(1000L)
                try {
                    if (loginNumber == null || loginNumber!!.isNotValid) {
                        loginNumber = oneTimeLoginNumberManager.loadOneTimeLoginNumber(
                            this@NidOneTimeNumberActivity,
                            NidCookieManager.getInstance().allNidCookie,
                            NidLoginManager.getNaverFullId(),
                            NidLoginManager.getEffectiveId()
                        )
                    }
                } catch (t: Throwable) {
                    loginNumber = null
                }
            }

            if (!isFinishing) {
                hideProgress()
            }

            val onRetryClick = DialogInterface.OnClickListener { dialog, _ -> onRetryClick(dialog) }
            val onLoginClick = DialogInterface.OnClickListener { dialog, _ -> onLoginClick(dialog) }
            val onCloseClick = DialogInterface.OnClickListener { dialog, _ -> onCloseClick(dialog) }

            loginNumber?.let {
                when (it.status) {
                    OneTimeNumberResponseStat.SUCCESS -> {
                        updateLoginNumber(loginNumber)
                        startProgress()
                    }
                    OneTimeNumberResponseStat.ERROR, OneTimeNumberResponseStat.TIMESTAMP_EXPIRE -> {
                        binding.nidActivityOneTimeNumberTime.text = String.format(NidAppContext.getString(R.string.nid_one_time_number_time), "0")
                        it.loginNumber = "--------"
                        updateLoginNumber(loginNumber)
                    }
                    OneTimeNumberResponseStat.NEEDLOGIN -> {
                        cancelCoroutines()
                        showPopup(R.string.nloginglobal_signin_need_login, onLoginClick, onCloseClick)
                    }
                    OneTimeNumberResponseStat.WRONG_AUTH ->
                        showErrorMessage(LoginErrorCode.OTNVIEW_WRONG_AUTH)
                    else ->
                        showPopup(R.string.nloginglobal_otn_fail_dialog_msg, onRetryClick, onCloseClick)
                }
            } ?: run {
                NidLog.d(TAG, "oneTimeLoginNumber is null")
                showPopup(R.string.nloginglobal_otn_fail_dialog_msg, onRetryClick, onCloseClick)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The number is stored as a Parcelable under the key that onRestoreInstanceState reads.
        outState.putParcelable(INSTANCE_STATE_LOGIN_NUMBER, loginNumber)
        outState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, loginActivityStarted)
    }

    companion object {
        const val TAG = "NidOneTimeNumberActivity"
        /**
         * This is the bundle key for the cached number.
         */
        const val INSTANCE_STATE_LOGIN_NUMBER = "LoginNumber"
        /**
         * This is the bundle key for the run-once flag.
         */
        const val INSTANCE_STATE_RUN_ONLY_ONCE = "isLoginActivityStarted"
    }
}
