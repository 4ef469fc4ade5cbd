/*
 * Holds the additional_user_info block that DeleteTokenDto and GetTokenLoginDto embed.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdditionalUserInfo(
    @SerializedName("id")
    val id: String?,
    @SerializedName("id_no")
    val idNo: String?,
    @SerializedName("id_type")
    val idType: String?,
    @SerializedName("junior")
    val junior: String?,
    @SerializedName("nbpterms")
    val nbpterms: String?,
    @SerializedName("private_sign")
    val privateSign: String?,
    @SerializedName("birthday")
    val birthday: String?,
    @SerializedName("adult")
    val adult: String?,
    @SerializedName("confidential_id")
    val confidentialId: String?,
    @SerializedName("realname")
    val realname: String?,
    @SerializedName("isgroup")
    val isgroup: String?,
    @SerializedName("me2day")
    val me2day: String?
)
