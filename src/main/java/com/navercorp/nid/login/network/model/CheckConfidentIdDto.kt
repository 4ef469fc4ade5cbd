/*
 * Reply to checkConfidentId: a result message plus the ids it reports.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CheckConfidentIdDto(
    @SerializedName("ret_msg")
    val retMsg: String,
    @SerializedName("ret_data")
    val retData: List<String>
)
