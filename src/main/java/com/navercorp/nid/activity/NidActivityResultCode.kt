package com.navercorp.nid.activity

/**
 * Result codes the login library's screens return, beside RESULT_OK and RESULT_CANCELED.
 */
object NidActivityResultCode {
    /** A login screen finished with a login; the intent may carry landing_url and the id. */
    const val COMMON_LOGIN = 100

    /** The in-app browser's second-step authentication failed; " RESULT_TEXT" says why. */
    const val NID_WEB_VIEW_AUTH_FAIL = 101
}
