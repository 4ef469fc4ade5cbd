/*
 * Sends the confident-id check with the timestamp, encrypted id and client id, and returns the
 * typed Retrofit response, leaving status and body checks to the caller.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.CheckConfidentIdDto

import retrofit2.Response

import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers

internal suspend fun checkConfidentIdRequest(
    api: NidApi,
    timestamp: String,
    encryptedId: String,
    clientId: String,
): Response<CheckConfidentIdDto> =
    withContext(Dispatchers.IO) {
        // Runs under Dispatchers.IO; failures propagate to checkConfidentId, which catches them.
        api.checkConfidentId(timestamp, encryptedId, clientId)
    }
