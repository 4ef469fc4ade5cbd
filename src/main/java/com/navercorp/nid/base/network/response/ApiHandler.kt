package com.navercorp.nid.base.network.response

import retrofit2.Response

/**
 * Runs the call: a successful reply with a body is Success, any other reply Failure, and a thrown
 * exception Exception.
 */
suspend fun <T> handleApi(execute: suspend () -> Response<T>): NidApiResult<T> = try {
    val response = execute()
    val body = response.body()
    if (response.isSuccessful && body != null) {
        NidApiResult.Success(body)
    } else {
        NidApiResult.Failure(response.code(), response.message())
    }
} catch (e: Throwable) {
    NidApiResult.Exception(e)
}
