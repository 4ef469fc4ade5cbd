package com.navercorp.nid.nelo.domain.repository

import com.navercorp.nid.nelo.NeloException

/**
 * Log calls by level; each suspends until the log is sent.
 */
interface NeloLogRepository {
    suspend fun log(str: String)

    suspend fun logDebug(str: String)

    /**
     * neloException may be null.
     */
    suspend fun logError(str: String, neloException: NeloException?)

    suspend fun logInfo(str: String)
}
