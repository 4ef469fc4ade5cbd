package com.navercorp.nid.browser.domain.respository

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse

/**
 * Returns the raw server response, or null for an error status. Mapping it to LoginResult is
 * left to the caller.
 */
internal interface NidWebBrowserRepository {
    suspend fun getLoginResult(loginToken: String) : NidWebBrowserOAuthResponse?
}
