/*
 * Calls deleteToken on the IO dispatcher and folds the response into the given LoginResult: XML
 * mode stores raw content and headers as ResponseData, other modes parse JSON into DeleteTokenDto
 * and copy its login and user info. Failures go to errorHandling, and processAfterLogout runs
 * either way.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.DeleteTokenDto
import com.google.gson.Gson
import okhttp3.ResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

private suspend fun deleteTokenRequest(
    api: NidApi,
    firstValue: String?,
    secondValue: String?,
    thirdValue: String?,
    companion: NidRepository.Companion,
    result: LoginResult,
    context: Context,
    localeValue: String
): Result<Response<ResponseBody?>> {
    // runCatching turns a thrown network exception into a failed Result instead of propagating it,
    // so the logout processing below still runs.
    val tokenResult = kotlin.runCatching {
        withContext(Dispatchers.IO) {
            api.deleteToken(
                firstValue,
                secondValue,
                thirdValue
            )
        }
    }
    tokenResult.onSuccess {
        if (companion.type == Type.XML) {
            // Uses body() when present and otherwise falls back to errorBody(), so both outcomes
            // produce content.
            val content = if (it.body() != null) it.body()?.string() else it.errorBody()?.string()
            val responseData = ResponseData()
            responseData.setContent(content, it.headers().toMultimap())
            result.responseData = responseData
        } else {
            // Uses the same body-or-error fallback as the XML branch; a null or empty string makes
            // Gson return null, which the safe calls below skip.
            val deleteTokenDto =
                Gson().fromJson(
                    if (it.body() != null) it.body()?.string() else it.errorBody()?.string(),
                    DeleteTokenDto::class.java
                )
            deleteTokenDto?.loginInfo?.let { result.setLoginResultData(it) }
            deleteTokenDto?.additionalUserInfo?.let { result.setLoginResultData(it) }
        }
    }
    tokenResult.onFailure {
        companion.errorHandling(result, it)
    }
    result.processAfterLogout(context, false, false, localeValue, null)
    return tokenResult
}
