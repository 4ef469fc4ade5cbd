package com.navercorp.nid.login.network.callback

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.NidLoginResult

/**
 * Each hook only logs by default. Subclasses override the ones they need.
 */
open class NidApiCallback {

    companion object {
        const val TAG = "NidApiCallback"
    }

    /**
     * called on Request Start
     */
    open fun onRequestStart() {
        NidLog.d(TAG, "called onRequestStart()")
    }

    /**
     * called on Request Result
     * @param result NidLoginResult
     */
    open fun onResult(result: NidLoginResult) {
        NidLog.d(TAG, "called onResult()")
        NidLog.d(TAG, "onResult() | result : $result")
    }

    /**
     * called on Exception
     * @param e Throwable
     */
    open fun onExceptionOccurred(e: Throwable) {
        NidLog.d(TAG, "called onExceptionOccurred()")
        // Only the message is logged, not the stack trace.
        NidLog.d(TAG, "onExceptionOccurred() | e : ${e.message}")
    }
}
