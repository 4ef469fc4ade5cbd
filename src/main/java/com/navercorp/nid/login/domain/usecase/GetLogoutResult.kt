/*
 * Sends a logout request for a cookie with a fixed service type and version plus an optional
 * statistics reason, and returns the repository's result.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLogoutResult
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import java.util.LinkedHashMap

class GetLogoutResult(private val repository: NidLoginRepository) {
    suspend operator fun invoke(
        cookie: String,
        reasonForStatistics: LoginRequestReasonForStatistics?
    ): NidLogoutResult {

        val params: MutableMap<String, String> = LinkedHashMap()
        params["svctype"] = "131072"

        params.putIsNotNullOrEmpty("statistics", reasonForStatistics?.value)

        params["version"] = "2.7"

        // The cookie is passed to the repository separately from the params map.
        return repository.logout(cookie, params)
    }
}
