package com.navercorp.nid.login.domain.vo

/**
 * The modal screens of the login: id/password, simple-login list, find id, one-time number.
 */
enum class NidModalViewType {
    LOGIN,
    SIMPLE,
    FIND_ID,
    OTN
}
