package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.callback.NidCheckConfidentIdCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * checkConfidentId 요청을 IO 스레드에서 수행하고, 시작과 결과를 메인 스레드에서 callback 으로 전달
 *
 * @param callback NidCheckConfidentIdCallback
 */
private suspend fun checkConfidentIdRequest(
    callback: NidCheckConfidentIdCallback?,
    api: NidApi,
    firstValue: String?,
    secondValue: String?,
    thirdValue: String?
) {
    // onRequestStart always reaches the main thread before the network call begins.
    withContext(Dispatchers.Main) {
        callback?.onRequestStart()
    }
    // The blocking API call runs on IO so the main thread stays free.
    val result = withContext(Dispatchers.IO) {
        api.checkConfidentId(firstValue, secondValue, thirdValue)
    }
    NidLog.d("NidRepository", "checkConfidentId() | nonBlockingMethod | result : ${result.body()}")
    withContext(Dispatchers.Main) {
        // When result.body() is null, onResult is never called, so the callback gets a start event
        // without a result.
        result.body()?.let {
            callback?.onResult(it)
        }
    }
}
