package com.navercorp.nid.browser.base.network

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import u7.b0_2
import x7.f_2
import x7.k_2
import x7.u_2

internal interface NidWebBrowserApi {

    @f_2("/naver.oauth")
    @k_2("Content-Type: application/json")
    suspend fun getLoginResult(
        @u_2 parameters: Map<String, String>,
    ): b0_2<NidWebBrowserOAuthResponse>
}
