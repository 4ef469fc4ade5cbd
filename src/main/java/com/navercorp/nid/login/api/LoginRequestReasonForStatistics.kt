package com.navercorp.nid.login.api

/**
 * Why a login request is made, sent as its "statistics" parameter.
 */
enum class LoginRequestReasonForStatistics(val value: String) {
    POST_JOIN("post_join")
}
