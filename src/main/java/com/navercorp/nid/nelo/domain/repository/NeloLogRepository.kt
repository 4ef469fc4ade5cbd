package com.navercorp.nid.nelo.domain.repository

import com.navercorp.nid.nelo.NeloException

/**
 * Log calls by level; each suspends until the log is sent.
 */
interface NeloLogRepository {
    suspend fun log(message: String)

    suspend fun logDebug(message: String)

    /**
     * neloException may be null.
     */
    suspend fun logError(message: String, neloException: NeloException?)

    suspend fun logInfo(message: String)
}
