/*
 * Each constant holds a string resource id, which getValue resolves with the caller's context.
 * NONE holds 0, so NONE.getValue(context) returns null while COMMON_SIGNIN_FAIL returns its text;
 * callers must handle null.
 */
package com.navercorp.nid.login.api.model

import android.content.Context
import com.navercorp.nid.login.R

/**
 * The message shown for a login error when the server sent no text of its own.
 */
enum class LoginErrorCode(private val resId: Int) {
    NONE(0),
    COMMON_SIGNIN_FAIL(R.string.nid_error_signin_fail),
    COMMON_SIGNIN_USER_CANCEL_ERROR(R.string.nid_error_user_cancel),
    COMMON_CONNECTION_FAIL(R.string.nid_error_connection_fail),
    COMMON_CONNECTION_TIMEOUT(R.string.nid_error_connection_timeout),
    COMMON_CERTIFICATE_FAIL(R.string.nid_error_certificate_fail),
    COMMON_SERVER_RESPONSE_FAIL(R.string.nid_error_server_response_fail),
    NORMAL_SIGNIN_INPUT_USERNAME(R.string.nid_error_input_username),
    NORMAL_SIGNIN_INPUT_PASSWORD(R.string.nid_error_input_password),
    OTNVIEW_WRONG_AUTH(R.string.nid_error_otn_wrong_auth);

    /**
     * 0 is never a valid resource id, so getValue returns null instead of calling getString with
     * it.
     */
    fun getValue(context: Context): String? = if (resId == 0) null else context.getString(resId)
}
