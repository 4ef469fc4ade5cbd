/*
 * Hosts one of two login modal fragments in a portrait-only activity and reports the outcome as a
 * result code before finishing. Callers build the launch intent through getIntent, which stores
 * the modal type name as an extra. onResume reads that extra once and swaps in the matching
 * fragment, guarded by a view-model flag that survives recreation. The fragments then drive the
 * activity through the callback registered on the view model: switching modals, finishing with
 * success or finishing with cancel. The fragment factory must be installed before super.onCreate
 * so that restored fragments are built by it.
 */
package com.navercorp.nid.login.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.databinding.NidModalViewActivityBinding
import com.navercorp.nid.login.domain.vo.NidModalViewType
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender
import com.navercorp.nid.login.ui.factory.NidModalViewFactory
import com.navercorp.nid.login.ui.modal.NidLoginModalView
import com.navercorp.nid.login.ui.modal.NidModalViewCallback
import com.navercorp.nid.login.ui.modal.NidSimpleLoginModalView
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel

/**
 * 모달뷰를 보여주기 위한 액티비티
 *
 * ### 모달 뷰 구조
 * - 사용처와 성공 실패 여부는 아래 결과값 참조.
 *
 * @see [NidModalViewType.SIMPLE] 로그인할 수 있는 아이디가 있을때 사용
 * @see [NidModalViewType.LOGIN] 로그인할 수 있는 아이디가 없을때 사용
 *
 * ### 성공 값 전달 결과
 * - 1001 : 성공
 *
 * ### 실패 값 전달 결과
 * - 1003 : 취소
 *
 * @constructor Create [NidModalViewActivity]
 */
@Keep
class NidModalViewActivity : NidActivityBase() {

    @Keep
    companion object {
        const val TAG: String = "NidModalViewActivity"

        /**
         * Get intent for modal view, choosing the type by the account count.
         */
        fun getIntent(context: Context): Intent {
            // Example: with 2 saved accounts the type is SIMPLE, and with 0 it is LOGIN; onResume
            // checks the count again, so a SIMPLE request can still fall back to the login modal.
            val modalType =
                if (NidAccountManager.getAccountCount() > 0) NidModalViewType.SIMPLE
                else NidModalViewType.LOGIN

            return getIntent(context, modalType)
        }

        /**
         * Get intent for modal view.
         */
        fun getIntent(context: Context, modalViewType: NidModalViewType): Intent {
            val intent = Intent(context, NidModalViewActivity::class.java).apply {
                // The enum name string is stored, and onResume compares it against the names; a
                // missing or unknown value falls back to the login modal.
                putExtra("MODAL_VIEW_TYPE", modalViewType.name)
            }
            return intent
        }
    }

    private var _binding: NidModalViewActivityBinding? = null
    /**
     * Valid only between onCreate and onDestroy; access outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * The view model outlives configuration changes, which keeps isAlreadyShowModalView across
     * activity recreation.
     */
    private val viewModel: NidModalViewActivityViewModel by viewModels()
    private val broadcastSender: NidBroadcastSender by lazy {
        NidBroadcastSender(this)
    }

    /**
     * Registers the callback through which the modal fragments report back; it is registered again
     * on each onCreate, so it captures the current activity instance.
     */
    private fun initObserver() = with(viewModel) {
        setCallback(object : NidModalViewCallback {
            override fun onTransaction(type: NidModalViewType) {
                when (type) {
                    NidModalViewType.SIMPLE -> {
                        // A SIMPLE request falls back to the login modal when the account count is
                        // zero at this moment.
                        if (NidAccountManager.getAccountCount() > 0) {
                            showSimpleLoginModalView()
                        } else {
                            showLoginModalView()
                        }
                    }

                    else -> {
                        showLoginModalView()
                    }
                }
            }

            override fun onSuccess() {
                NidLog.d(TAG, "NidModalViewCallback#onSuccess()")
                setResult(1001)
                finish()
            }

            // An expired token does not end the activity; the user is moved to the full login
            // modal.
            override fun onExpiredToken(id: String, message: String, isExpiredCase: Boolean) {
                showLoginModalView()
            }

            override fun onCancel() {
                NidLog.d(TAG, "NidModalViewCallback#onCancel()")
                setResult(1003)
                finish()
            }
        })
    }

    private fun initView() {
        binding.run {
            // Tapping outside the modal finishes with the same cancel code as onCancel.
            outside.setOnClickListener {
                setResult(1003)
                finish()
            }
        }
    }

    private fun showLoginModalView() {
        // Creating the fragment through the installed factory, not its constructor, matches how
        // the fragment manager rebuilds fragments on recreation.
        val newFragment: Fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            NidLoginModalView::class.java.name,
        )

        // replace removes whichever modal is shown, so switching between the two never stacks
        // them, and no back stack entry is added.
        supportFragmentManager.beginTransaction()
            .replace(binding.container.id, newFragment)
            .commit()
    }

    private fun showSimpleLoginModalView() {
        val fragment: Fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            NidSimpleLoginModalView::class.java.name,
        )

        supportFragmentManager.beginTransaction()
            .replace(binding.container.id, fragment)
            .commit()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged(newConfig)")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.fragmentFactory = NidModalViewFactory()
        super.onCreate(savedInstanceState)
        _binding = NidModalViewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Orientation is forced to portrait here, and onConfigurationChanged only logs.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initView()
        initObserver()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // 모달 뷰 적용 : 화면이 재생성 될 때 중복 표시 되는 것을 막기 위해
        if (viewModel.isAlreadyShowModalView) {
            return
        }
        viewModel.isAlreadyShowModalView = true
        when (intent.getStringExtra("MODAL_VIEW_TYPE")) {
            NidModalViewType.LOGIN.name -> {
                showLoginModalView()
            }

            NidModalViewType.SIMPLE.name -> {
                if (NidAccountManager.getAccountCount() > 0) {
                    showSimpleLoginModalView()
                } else {
                    showLoginModalView()
                }
            }

            else -> {
                showLoginModalView()
            }
        }
    }
}
