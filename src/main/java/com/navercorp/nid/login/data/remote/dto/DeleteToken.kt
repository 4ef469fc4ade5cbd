package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  로그아웃의 응답 데이터 클래스이다.
 */
@JsonClass(generateAdapter = true)
internal data class DeleteToken(

    /** 응답에 대한 결과 정보 */
    @Json(name = "login_info")
    val loginInfo: LoginInfo,

    /** 추가 사용자 정보 */
    @Json(name = "additional_user_info")
    val userInfo: UserInfo
)
