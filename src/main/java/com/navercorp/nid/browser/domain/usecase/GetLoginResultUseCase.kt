/*
 * Fetches the raw response for a login token from the repository and maps it through
 * NidWebBrowserMapper, yielding null when the server code is not Success.
 */
package com.navercorp.nid.browser.domain.usecase

import com.navercorp.nid.browser.data.repository.mapper.NidWebBrowserMapper
import com.navercorp.nid.browser.domain.respository.NidWebBrowserRepository
import com.navercorp.nid.login.api.model.LoginResult

internal class GetLoginResultUseCase(
    private val nidWebBrowserRepository: NidWebBrowserRepository
) {
    suspend operator fun invoke(loginToken: String): LoginResult? =
        NidWebBrowserMapper.toLoginResult(nidWebBrowserRepository.getLoginResult(loginToken))
}
