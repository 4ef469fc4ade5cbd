/*
 * Turns a finished refresh-cookie Response into LoginResult data and then reports it. The body is
 * used, or the error body when there is no body. That text is either stored as XML content with
 * its headers or parsed as JSON. Post-refresh processing then runs before the optional callback
 * receives the result.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.RefreshCookieDto
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response

internal fun RefreshCookieResultCallback(
    response: Response<ResponseBody>,
    responseData: ResponseData,
    loginResult: LoginResult,
    context: Context,
    back: CommonConnectionCallBack?,
) {
    if (NidRepository.type == Type.XML) {
        val result = response.body()?.string() ?: response.errorBody()?.string()
        responseData.setContent(result, response.headers().toMultimap())
        loginResult.responseData = responseData
    } else {
        val gson = Gson()
        val refreshCookieDto = gson.fromJson(response.body()?.string() ?: response.errorBody()?.string(), RefreshCookieDto::class.java)
        loginResult.setLoginResultData(refreshCookieDto.loginInfo)
        loginResult.setLoginResultData(refreshCookieDto.additionalUserInfo)
    }

    loginResult.prcessAfterRefreshCookie(context)
    // Nothing here catches exceptions, so a parse failure stops the code before onResult is
    // called.
    back?.onResult(loginResult)
}
