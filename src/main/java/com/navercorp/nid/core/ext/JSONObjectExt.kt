/*
 * Turns a JSONObject into an OkHttp request body by sending its string form with a JSON media type
 * and a UTF-8 charset.
 */
package com.navercorp.nid.core.ext

import androidx.annotation.Keep

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

@Keep
fun JSONObject.toRequestBody(): RequestBody {
    return this.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
}
