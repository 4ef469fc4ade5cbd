package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 현재 ID가 기밀성이 높은 ID인지를 판단하는 API에 대한 응답값을 담는다.
 */
@JsonClass(generateAdapter = true)
data class ConfidentIdList(

    @Json(name = "ret_msg")
    val returnMessage: String,

    @Json(name = "ret_data")
    val idList: List<String>
)
