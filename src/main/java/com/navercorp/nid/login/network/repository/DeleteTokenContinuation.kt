package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.DeleteTokenDto
import d2.e_2
import d7.f0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import u7.b0_2

private suspend fun deleteTokenRequest(
    api: NidApi,
    firstValue: String?,
    secondValue: String?,
    thirdValue: String?,
    companion: NidRepository.Companion,
    result: LoginResult,
    context: Context,
    localeValue: String
): Result<b0_2<f0_2?>> {
    // runCatching turns any failure of the IO call into a Result instead of throwing.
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
            // Uses a() when present and otherwise falls back to d(), so both outcomes produce
            // content.
            val content = if (it.a() != null) it.a()?.s() else it.d()?.s()
            val responseData = ResponseData()
            responseData.setContent(content, it.e().i())
            result.responseData = responseData
        } else {
            // For non-XML types, the same text is converted into DeleteTokenDto.
            val deleteTokenDto =
                e_2().h(
                    if (it.a() != null) it.a()?.s() else it.d()?.s(),
                    DeleteTokenDto::class.java
                )
            deleteTokenDto?.loginInfo?.let { result.setLoginResultData(it) }
            deleteTokenDto?.additionalUserInfo?.let { result.setLoginResultData(it) }
        }
    }
    tokenResult.onFailure {
        companion.errorHandling(result, it)
    }
    // Runs after both success and failure, so local logout processing happens even when the server
    // call fails.
    result.processAfterLogout(context, false, false, localeValue, null)
    return tokenResult
}
