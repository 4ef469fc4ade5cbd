package com.navercorp.nid.idp

import androidx.annotation.Keep
import com.navercorp.nid.idp.domain.vo.NidIDPType

/**
 * What a social-login provider reports to the login screen (IDPLoginContext.idpCallback).
 */
@Keep
interface IDPCallback {
    /**
     * @param errorCode 0 cancelled, -1 no data, 700 provider error (with [errorDescription]),
     * 701 nothing to show; anything else means no result
     */
    fun onFailure(errorCode: Int, errorDescription: String?)

    fun onSuccess(idpType: NidIDPType, accessToken: String?, userId: String?, userIdToken: String?)
}
