package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.CheckConfidentIdDto

import u7.b0_2

import kotlinx.coroutines.withContext

import y6.t0_2

internal suspend fun checkConfidentIdRequest(
    api: NidApi,
    timestamp: String,
    encryptedId: String,
    clientId: String,
): b0_2<CheckConfidentIdDto> =
    withContext(t0_2.b()) {
        // Runs under t0_2.b(); failures propagate to checkConfidentId, which catches them.
        api.checkConfidentId(timestamp, encryptedId, clientId)
    }
