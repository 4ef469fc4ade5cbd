package com.navercorp.nid.login.data.remote

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.base.network.response.handleApi
import com.navercorp.nid.login.base.network.NidLoginApi
import com.navercorp.nid.login.data.remote.dto.ConfidentIdList
import com.navercorp.nid.login.data.remote.dto.DeleteToken
import com.navercorp.nid.login.data.remote.dto.LoginResult
import com.navercorp.nid.login.data.remote.dto.LogoutResult

/**
 * The data source that fetches login information from the network.
 */
internal class NidLoginRemoteDataSource(
    private val loginApi: NidLoginApi
) {

    /**
     * 보안이 중요한 계정을 확인합니다.
     */
    suspend fun checkConfidentId(
        cookie: String,
        idList: String
    ): NidApiResult<ConfidentIdList> {
        // handleApi turns the raw API call into an NidApiResult, so callers get the outcome as a
        // value instead of from the call directly.
        return handleApi {
            loginApi.checkConfidentId(
                cookie = cookie,
                idList = idList
            )
        }
    }

    suspend fun getLoginResult(queryMap: Map<String, String>): NidApiResult<LoginResult> {
        return handleApi {
            loginApi.getLoginResult(
                parameters = queryMap
            )
        }
    }

    /**
     * Returns the same response type as getLoginResult; this variant also sends entryPoint with
     * the query map.
     */
    suspend fun getLoginResultAndToken(
        entryPoint: String,
        queryMap: Map<String, String>
    ): NidApiResult<LoginResult> {
        return handleApi {
            loginApi.getLoginResultAndToken(
                entryPoint = entryPoint,
                parameters = queryMap
            )
        }
    }

    suspend fun deleteToken(queryMap: Map<String, String>): NidApiResult<DeleteToken> {
        return handleApi {
            loginApi.deleteToken(
                parameters = queryMap
            )
        }
    }

    /**
     * queryMap goes through unchanged as request params, and cookie is sent alongside it.
     */
    suspend fun getLogoutResult(
        cookie: String,
        queryMap: Map<String, String>
    ): NidApiResult<LogoutResult> {
        return handleApi {
            loginApi.getLogoutResult(
                cookie = cookie,
                parameters = queryMap
            )
        }
    }
}
