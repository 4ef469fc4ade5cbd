package com.navercorp.nid.utils

import android.content.Context
import java.security.MessageDigest

object ApplicationUtil {
    /**
     * The id of this app on this device for the login server (app_id): a digest of the consumer
     * key and the device id.
     */
    @JvmStatic
    fun getUniqueApplicationId(consumerKey: String, deviceId: String?): String =
        MessageDigest.getInstance("SHA-256").digest("$consumerKey|${deviceId.orEmpty()}".toByteArray())
            .joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun getUserAgent(context: Context): String = NidUserAgent.create(context)
}
