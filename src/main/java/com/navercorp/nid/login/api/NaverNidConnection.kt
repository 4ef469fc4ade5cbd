package com.navercorp.nid.login.api

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallback
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.callback.NidCheckConfidentIdCallback
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import com.navercorp.nid.login.network.repository.NidRepository

/**
 * The login server's requests about a session and its accounts, made by NidRepository: the cookie
 * refresh and the confident-id check.
 */
class NaverNidConnection {
    /**
     * Asks which of [idList] are confident ids and stores the answer (at most once in 600 seconds
     * unless [isCallAlways]). [isDormant] is NidRepository's blocking flag: a blocking request
     * returns the answer, a non-blocking one tells the callback.
     */
    fun requestCheckConfidentId(
        context: Context, isCallAlways: Boolean, idList: List<String>?, isDormant: Boolean, callback: CheckConfidentIdCallback?
    ): CheckConfidentIdDto? =
        NidRepository.checkConfidentId(context, isCallAlways, idList, isDormant, object : NidCheckConfidentIdCallback() {
            override fun onRequestStart() {
                callback?.onRequestStart()
            }

            override fun onResult(result: CheckConfidentIdDto) {
                super.onResult(result)
                callback?.onResult(ResponseData().apply { setContent(Gson().toJson(result), emptyMap()) })
            }

            override fun onExceptionOccurred(e: Throwable) {
                callback?.onExceptionOccured(e as? Exception)
            }
        })

    fun requestCheckConfidentId(context: Context, idList: List<String>?, isDormant: Boolean, callback: CheckConfidentIdCallback?) =
        requestCheckConfidentId(context, false, idList, isDormant, callback)

    companion object {
        /** Refreshes the login cookies ([cookie], or the stored ones when null); the reply tells whether the session lives. */
        @JvmStatic
        fun refreshCookie(
            context: Context, cookie: String?, isBlockingMethod: Boolean, refreshReason: String,
            callback: CommonConnectionCallBack?, timeout: Int = LoginDefine.TIMEOUT
        ): ResponseData? = NidRepository.refreshCookie(context, cookie, isBlockingMethod, refreshReason, timeout, callback)
    }
}
