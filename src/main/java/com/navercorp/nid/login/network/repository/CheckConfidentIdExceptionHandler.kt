/*
 * Reports uncaught coroutine exceptions to the callback by launching onExceptionOccurred on the
 * main dispatcher; with a null callback the exception is dropped.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.callback.NidCheckConfidentIdCallback
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * checkConfidentId 수행 중 발생한 예외를 메인 스레드에서 callback 으로 전달하는 CoroutineExceptionHandler
 *
 * @property callback NidCheckConfidentIdCallback
 */
class CheckConfidentIdExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val callback: NidCheckConfidentIdCallback?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A new main-dispatcher scope is used, so delivery does not depend on the failed
        // coroutine's own scope.
        CoroutineScope(Dispatchers.Main).launch {
            callback?.onExceptionOccurred(exception)
        }
    }
}
