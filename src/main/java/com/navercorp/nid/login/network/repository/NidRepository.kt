package com.navercorp.nid.login.network.repository

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.LinkedHashMap
import java.util.Random

/**
 * Picks from 61 symbols (no 0), about 5.9 bits per character. A length of 0 or less gives "".
 */
fun getNonceString(length: Int): String {
    val buffer = StringBuffer()
    val random: Random = SecureRandom()
    val parameter =
        "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(
            ","
        )
    for (i in 0 until length) {
        buffer.append(parameter[random.nextInt(parameter.size)])
    }
    return buffer.toString()
}

/**
 * Turns form encoding into RFC 3986 style, e.g. "a b*~" gives "a%20b%2A~".
 */
fun String.percentEncode(): String {
    var encode = URLEncoder.encode(this, "UTF-8")
    encode = encode.replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
    return encode
}

/**
 * A null or empty value leaves any earlier entry for key unchanged.
 */
fun LinkedHashMap<String, String?>.putIsNotNullOrEmpty(key: String, value: String?) {
    if (!value.isNullOrEmpty()) this[key] = value
}

/**
 * Keeps insertion order and skips null values. Only "locale" is URL-encoded, e.g. {a=1, b=null,
 * locale=ko KR} gives "a=1&locale=ko+KR".
 */
fun LinkedHashMap<String, String?>.query(): String {
    val builder = StringBuilder("")
    for ((key, value) in entries) {
        var value: String? = value ?: continue
        if (builder.isNotEmpty()) builder.append("&")
        if (key == "locale") {
            value = try {
                URLEncoder.encode(value, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
        }
        builder.append(key).append("=").append(value)
    }
    return builder.toString()
}
