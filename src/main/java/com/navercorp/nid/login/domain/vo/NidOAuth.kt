/*
 * Holds an OAuth token and its secret, both nullable.
 */
package com.navercorp.nid.login.domain.vo

data class NidOAuth(
    val token: String?,
    val tokenSecret: String?
)
