package com.navercorp.nid.legacy.util

import android.content.Context
import androidx.annotation.Keep

/**
 * 주입된 OTPExtract를 통해 OTP를 가져온다.
 * 주입된 OTPExtract가 없으면 null을 반환한다.
 */
@Keep
object OTPUtil {
    /**
     * Null until inject is called, so getOTP returns null until then.
     */
    private var instance: OTPExtract? = null

    @JvmStatic
    @Synchronized
    fun getOTP(context: Context) = instance?.get(context)

    @JvmStatic
    @Synchronized
    fun inject(extract: OTPExtract) {
        instance = extract
    }
}
