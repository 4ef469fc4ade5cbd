/*
 * Maps the "login_info" JSON block, which the login, logout and token-deletion responses all
 * embed, into the domain NidLoginInfo. Moshi fills the class from the response, and toVO then
 * turns the raw code string into a LoginResultType and stamps the current device time next to the
 * server timestamp.
 */
package com.navercorp.nid.login.data.remote.dto

import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.utils.NidTimestamp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * issueDateType, code and timestamp are non-null, so a response missing any of them makes the
 * generated adapter fail instead of yielding null.
 */
@JsonClass(generateAdapter = true)
internal data class LoginInfo(

    @Json(name = "issue_datetype")
    val issueDateType: String,

    @Json(name = "code")
    val code: String,

    @Json(name = "text")
    val text: String?,

    @Json(name = "title")
    val title: String?,

    @Json(name = "inapp_view")
    val inAppView: String?,

    @Json(name = "redirect_url")
    val redirectUrl: String?,

    @Json(name = "timestamp")
    val timestamp: Long
) {

    /**
     * NidLoginInfo 객체를 반환합니다.
     */
    fun toVO(): NidLoginInfo {
        // serverTimestamp is the timestamp as text (12345 gives "12345"); deviceTimestamp is read
        // anew on every call.
        return NidLoginInfo(
            issueDateType = issueDateType,
            code = com.navercorp.nid.login.api.model.LoginResult.LoginResultType.fromString(this.code),
            text = text,
            title = title,
            inAppView = inAppView,
            redirectUrl = redirectUrl,
            serverTimestamp = timestamp.toString(),
            deviceTimestamp = NidTimestamp.string()
        )
    }
}
