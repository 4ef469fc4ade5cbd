package com.navercorp.nid.login.domain.vo

/**
 * 터미널의 컨펌 아이디 목록 정보
 */
data class NidConfidentIdList(
    val returnMessage: String?,
    val idList: List<String>
)
