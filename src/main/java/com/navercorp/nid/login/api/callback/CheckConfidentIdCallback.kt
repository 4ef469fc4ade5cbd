package com.navercorp.nid.login.api.callback

import android.content.Context

/**
 * Hears of a confident-id check (NaverNidConnection.requestCheckConfidentId) on the main thread,
 * after the answer has been stored: onRequestStart, then onResult with the reply.
 */
open class CheckConfidentIdCallback(protected val context: Context) : CommonConnectionCallBack()
