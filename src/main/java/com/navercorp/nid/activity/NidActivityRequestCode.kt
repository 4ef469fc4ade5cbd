package com.navercorp.nid.activity

/**
 * Request codes of the screens the login library starts for a result.
 */
object NidActivityRequestCode {
    /** The id/password login screen (NidLoginActivity). */
    const val SIGN_IN = 1
}
