/*
 * Events a modal login view reports to its host. @Keep stops code shrinking from removing the
 * interface.
 */
package com.navercorp.nid.login.ui.modal

import androidx.annotation.Keep
import com.navercorp.nid.login.domain.vo.NidModalViewType

@Keep
interface NidModalViewCallback {
    fun onExpiredToken(id: String, message: String, isExpiredCase: Boolean)

    fun onCancel()

    fun onSuccess()

    fun onTransaction(type: NidModalViewType)
}
