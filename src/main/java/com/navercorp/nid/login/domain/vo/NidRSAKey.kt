package com.navercorp.nid.login.domain.vo

import com.navercorp.nid.legacy.util.DeviceUtil
import java.security.SecureRandom
import kotlin.math.abs

/**
 * RSA Key String
 *
 * @param n Modulus String
 * @param e Exponent String
 * @param key Key Name String
 */
data class NidRSAKey(
    val n: String = "BC8472497A3BC0D444B5D94AAB2F5B24DC438046FB25887A8ECED791BC61D550376A91AFAB74DF32946869BC667EB951188AB6AB9F243856C7359D50D57B66D1D9A201AC30854709C884D84A6D39AC709EF5D9848620B3B601000A4578C5490664D714AD4A723A1F4AD6A4DCB57AA8D34AB8F1B62DE78E0F5B2CF58ED496C395",
    val e: String = "10001",
    val key: String = "100007220"
) {
    /**
     * Session key
     */
    val sessionKey: String

    /**
     * A body property, so equals ignores it, and every instance, copy() included, gets a new key.
     */
    init {
        val randomNumber: Long = abs(SecureRandom().nextLong()) % 10000000000L
        val serverTime = DeviceUtil.getCorrectedTimeStamp()
        // %010d zero-pads to ten digits, so 42 gives "@0000000042|" plus the time.
        sessionKey = "@" + String.format("%010d", randomNumber) + "|" + serverTime
    }
}
