/*
 * Moshi maps the user fields, all nullable strings, into UserInfo, and two toVO overloads convert
 * it to NidUserInfo. Both turn junior, adult and realname into booleans and copy the other fields
 * as they are. The no-argument form leaves effectiveId and naverFullId empty. The overload taking
 * the typed id derives both by combining the server id with that input through NaverAccount
 * helpers.
 */
package com.navercorp.nid.login.data.remote.dto

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.domain.vo.NidUserInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfo(
    @Json(name = "id") val id: String?,
    @Json(name = "id_no") val idNo: String?,
    @Json(name = "id_type") val idType: String?,
    @Json(name = "junior") val junior: String?,
    @Json(name = "nbpterms") val nbpTerms: String?,
    @Json(name = "private_sign") val privateSign: String?,
    @Json(name = "birthday") val birthday: String?,
    @Json(name = "adult") val adult: String?,
    @Json(name = "confidential_id") val confidentialId: String?,
    @Json(name = "realname") val realName: String?,
    @Json(name = "isgroup") val isGroup: String?
) {
    /**
     * Without user input, effectiveId and naverFullId stay empty.
     */
    fun toVO() = NidUserInfo(
        id = id,
        idNo = idNo,
        idType = idType,
        isJunior = junior == "yes",
        privateSign = privateSign,
        birthday = birthday,
        isAdult = adult == "yes",
        confidentialId = confidentialId,
        isRealName = realName == "yes",
        isGroup = isGroup,
        effectiveId = "",
        naverFullId = ""
    )

    fun toVO(userInputId: String): NidUserInfo {
        // Each flag is true only for the exact string "yes". Null or any other value, such as
        // "YES", gives false.
        val isJunior = junior == "yes"
        val isAdult = adult == "yes"
        val isRealName = realName == "yes"
        // Without an id from the server, derive it from what the user typed
        var effectiveId = if (id.isNullOrBlank()) {
            NaverAccount.getRidOfNaverEmail(userInputId)
        } else {
            id
        }
        // The group check runs after the fallback, so both a server id and a typed id pass through
        // getEffectiveIdFromFullId whenever isGroupId accepts them.
        if (NaverAccount.isGroupId(effectiveId)) {
            effectiveId = NaverAccount.getEffectiveIdFromFullId(effectiveId)
        }
        // With a null id the let block is skipped, and fullId stays exactly as typed.
        var fullId = userInputId
        id?.let {
            // The server id wins only for a non-group typed id and a server id longer than two
            // characters. With server id "abc" it is used, but with "ab" the typed id is kept.
            fullId = if (!NaverAccount.isGroupId(userInputId) && it.length > 2) {
                it
            } else {
                userInputId
            }
            // An empty result can only come from an empty userInputId. The server id, however
            // short, then replaces it.
            if (fullId.isEmpty()) fullId = it
        }
        // id passes through as received, even when null or blank. Only effectiveId and naverFullId
        // carry derived values.
        return NidUserInfo(
            id = id,
            idNo = idNo,
            idType = idType,
            isJunior = isJunior,
            privateSign = privateSign,
            birthday = birthday,
            isAdult = isAdult,
            confidentialId = confidentialId,
            isRealName = isRealName,
            isGroup = isGroup,
            effectiveId = effectiveId,
            naverFullId = fullId
        )
    }
}
