/*
 * Turns the network layer's NidApiResult wrappers for login, token deletion, confident-id checks
 * and logout into domain value objects. Every function branches the same three ways. Success
 * converts the response fields through their toVO converters. Failure yields a value object with
 * null fields, or an empty id list. Exception rethrows the wrapped exception to the caller.
 */
package com.navercorp.nid.login.data.repository.mapper

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.login.data.remote.dto.ConfidentIdList
import com.navercorp.nid.login.data.remote.dto.DeleteToken
import com.navercorp.nid.login.data.remote.dto.LoginResult
import com.navercorp.nid.login.data.remote.dto.LogoutResult
import com.navercorp.nid.login.domain.vo.NidConfidentIdList
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidLogoutResult

internal object NidLoginMapper {
    /**
     * userInputId is used only in the userInfo conversion. oAuth and rsaKey are optional in the
     * response and stay null when absent, while loginInfo and userInfo are always converted.
     */
    fun toNidLoginResult(
        userInputId: String,
        apiResult: NidApiResult<LoginResult>,
    ): NidLoginResult {
        return when (apiResult) {
            is NidApiResult.Success -> {
                NidLoginResult(
                    apiResult.data.loginInfo.toVO(),
                    apiResult.data.userInfo.toVO(userInputId),
                    apiResult.data.oAuth?.toVO(),
                    apiResult.data.rsaKey?.toVO(),
                )
            }

            is NidApiResult.Failure -> {
                NidLoginResult(null, null, null, null)
            }

            is NidApiResult.Exception -> {
                // An exception is never turned into a value; it propagates to whoever called the
                // mapper.
                throw apiResult.e
            }
        }
    }

    fun toNidDeleteToken(apiResult: NidApiResult<DeleteToken>): NidDeleteToken {
        return when (apiResult) {
            is NidApiResult.Success -> {
                NidDeleteToken(apiResult.data.loginInfo.toVO(), apiResult.data.userInfo.toVO())
            }

            is NidApiResult.Failure -> {
                NidDeleteToken(null, null)
            }

            is NidApiResult.Exception -> {
                throw apiResult.e
            }
        }
    }

    fun toNidConfidentIdList(apiResult: NidApiResult<ConfidentIdList>): NidConfidentIdList {
        return when (apiResult) {
            is NidApiResult.Success -> {
                // returnMessage and idList are passed through as they are, without conversion.
                NidConfidentIdList(apiResult.data.returnMessage, apiResult.data.idList)
            }

            is NidApiResult.Failure -> {
                // Failure gives an empty list rather than null, so callers can iterate it without
                // a null check.
                NidConfidentIdList(null, emptyList())
            }

            is NidApiResult.Exception -> {
                throw apiResult.e
            }
        }
    }

    fun toNidLogoutResult(apiResult: NidApiResult<LogoutResult>): NidLogoutResult {
        // The branches appear in a different order here, which has no effect because the when
        // covers every result type without an else.
        return when (apiResult) {
            is NidApiResult.Success -> NidLogoutResult(apiResult.data.loginInfo.toVO(), apiResult.data.userInfo.toVO())
            is NidApiResult.Exception -> throw apiResult.e
            is NidApiResult.Failure -> NidLogoutResult(null, null)
        }
    }
}
