package com.navercorp.nid.login.network.repository

/**
 * The reply form a login request asks for with its version parameter: 2.7 gets JSON, earlier
 * versions the XML with the same element names.
 */
enum class Type(val version: String) {
    XML("2.6"),
    JSON("2.7")
}
