package com.navercorp.nid.core.ext

import androidx.annotation.Keep

import d7.d0_2
import d7.y_2

import org.json.JSONObject

@Keep
fun JSONObject.toRequestBody(): d0_2 {
    return d0_2.a.c(this.toString(), y_2.g.b("application/json; charset=utf-8"))
}
