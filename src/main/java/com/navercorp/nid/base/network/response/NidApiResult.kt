package com.navercorp.nid.base.network.response

/**
 * The outcome of one API call: a parsed body, an HTTP failure, or an exception on the way.
 */
sealed class NidApiResult<out T> {
    data class Success<T>(val data: T) : NidApiResult<T>()
    data class Failure(val code: Int, val message: String?) : NidApiResult<Nothing>()
    data class Exception(val e: Throwable) : NidApiResult<Nothing>()
}
