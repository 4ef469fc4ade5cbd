/*
 * Stores the confident-id check response in a holder supplied by the caller, so the caller can
 * read it after the call returns, and then logs the body. Exceptions are logged as warnings and
 * swallowed, which leaves the holder's element unchanged.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.CheckConfidentIdDto

import kotlin.jvm.internal.Ref

import retrofit2.Response

internal suspend fun checkConfidentId(
    responseHolder: Ref.ObjectRef<Response<CheckConfidentIdDto>>,
    api: NidApi,
    timestamp: String,
    encryptedId: String,
    clientId: String,
) {
    try {
        responseHolder.element = checkConfidentIdRequest(
            api,
            timestamp,
            encryptedId,
            clientId
        )
    } catch (e: Exception) {
        NidLog.w(
            "NidRepository",
            e,
        )
    }

    // The safe call covers a holder that was never filled.
    val result = responseHolder.element
    NidLog.d(
        "NidRepository",
        "checkConfidentId() | blockingMethod | result : ${result?.body()}",
    )
}
