/*
 * Holds the string keys for Intent extras passed into and returned from the web browser screen,
 * including login outcome data.
 */
package com.navercorp.nid.browser

class NidWebBrowserIntent {
    companion object {
        const val INAPP_URL = "LINK_URL_STRING"
        const val USER_AGENT = "USER_AGENT"
        const val IS_FOR_LOGIN = "IS_FOR_LOGIN"

        const val RESULT_CODE = " RESULT_CODE"
        const val RESULT_TITLE = " RESULT_TITLE"
        const val RESULT_TEXT = " RESULT_TEXT"

        // 로그인 관련 데이터
        const val LOGIN_TYPE = "LOGIN_TYPE"
        const val LOGIN_ID = "LOGIN_ID"
        const val IS_LOGIN_SUCCESS = "IS_LOGIN_SUCCESS"
    }
}
