/*
 * Hands log messages of several levels to a repository from NidCoreFeatureModule without blocking
 * the caller. Each call launches its own coroutine in one shared IO scope and returns at once, so
 * messages are not guaranteed to reach the repository in call order.
 */
package com.navercorp.nid.nelo

import androidx.annotation.Keep
import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.log.NidLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
object NidNelo {
    const val TAG = "NidNelo"

    internal val repository = NidCoreFeatureModule.provideNeloRepository()

    /**
     * Repository failures are logged here instead of propagating. Throwables that are not
     * Exceptions, such as Errors, reach this handler but are dropped silently.
     */
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            if (exception is Exception) {
                NidLog.e(TAG, exception)
            }
        }

    private val scope = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler)

    fun log(message: String) {
        scope.launch {
            repository.log(message)
        }
    }

    fun debug(message: String) {
        scope.launch {
            repository.logDebug(message)
        }
    }

    fun info(message: String) {
        scope.launch {
            repository.logInfo(message)
        }
    }

    fun error(
        message: String,
        exception: NeloException,
    ) {
        scope.launch {
            repository.logError(message, exception)
        }
    }
}
