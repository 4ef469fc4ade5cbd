package com.navercorp.nid.browser.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.browser.NidWebBrowserFeatureModule
import com.navercorp.nid.browser.domain.usecase.GetLoginResultUseCase
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginProcess
import kotlinx.coroutines.launch

class NidWebBrowserViewModel : ViewModel() {

    companion object {
        const val TAG = "NidWebBrowserViewModel"
    }

    private val getLoginResult = GetLoginResultUseCase(
        NidWebBrowserFeatureModule.provideNidWebBrowserRepository()
    )

    private val _isLoginCompleted = MutableLiveData(false)
    val isLoginCompleted: LiveData<Boolean>
        get() = _isLoginCompleted

    /** Whether the login that completed succeeded; read once isLoginCompleted is true. */
    var isLoggedIn = false
        private set

    /**
     * Logs in with the login token a join page hands over (mode req_join_xauth). A failed
     * request completes as not logged in.
     */
    fun login(loginToken: String) {
        viewModelScope.launch {
            val loginResult = runCatching { getLoginResult(loginToken) }
                .onFailure { NidLog.e(TAG, it) }
                .getOrNull()
            loginResult?.let { NidLoginProcess.processAfterFindIdLogin(it) }
            isLoggedIn = loginResult?.isLoginSuccess == true
            _isLoginCompleted.value = true
        }
    }
}
