package com.navercorp.nid.login.ui.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import com.navercorp.nid.login.domain.vo.NidModalViewType
import com.navercorp.nid.login.ui.modal.NidModalViewCallback

/**
 * Shared by NidModalViewActivity and its modal sheets: the sheets report through it and the
 * activity, which set the callback, switches or finishes the modal.
 */
@Keep
class NidModalViewActivityViewModel : ViewModel() {

    var isAlreadyShowModalView: Boolean = false

    private var callback: NidModalViewCallback? = null

    // What the simple-login modal left when a token expired, for the login modal shown next.
    private var expiredId: String? = null
    private var expiredMessage: String? = null
    private var isExpiredCase: Boolean = false

    fun setCallback(callback: NidModalViewCallback) {
        this.callback = callback
    }

    fun onCancel() {
        callback?.onCancel()
    }

    fun onSuccess() {
        callback?.onSuccess()
    }

    fun onTransaction(from: NidModalViewType) {
        callback?.onTransaction(from)
    }

    fun onExpiredToken(id: String?, message: String?, isExpiredCase: Boolean) {
        expiredId = id
        expiredMessage = message
        this.isExpiredCase = isExpiredCase
        callback?.onExpiredToken(id.orEmpty(), message.orEmpty(), isExpiredCase)
    }

    /**
     * The id, message and flag of the last expired token, handed out once: the login modal shown
     * afterwards for another reason starts empty.
     */
    fun fetchDataWhenExpiredCase(): Triple<String?, String?, Boolean> {
        val data = Triple(expiredId, expiredMessage, isExpiredCase)
        expiredId = null
        expiredMessage = null
        isExpiredCase = false
        return data
    }
}
