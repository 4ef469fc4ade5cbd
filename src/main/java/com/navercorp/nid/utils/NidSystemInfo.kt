/*
 * Answers each device-state question on its own call, fetching the system service from the
 * library's current context every time; the battery-exemption, power-save and doze checks share
 * one PowerManager getter.
 */
package com.navercorp.nid.utils

import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import com.navercorp.nid.NidAppContext

/**
 * Device states read from the system services, for the app's context.
 */
object NidSystemInfo {
    /**
     * Looked up on every read, so it follows whatever context NidAppContext.ctx holds at that
     * moment.
     */
    private val power get() = NidAppContext.ctx.getSystemService(Context.POWER_SERVICE) as PowerManager

    /**
     * True when the system may restrict this app in the background (it is not exempted).
     */
    @JvmStatic
    fun isBatteryOptimization(): Boolean = !power.isIgnoringBatteryOptimizations(NidAppContext.ctx.packageName)

    /**
     * True only for SIM_STATE_READY; an absent, locked or unknown SIM gives false.
     */
    @JvmStatic
    fun hasSim(): Boolean =
        (NidAppContext.ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState == TelephonyManager.SIM_STATE_READY

    @JvmStatic
    fun isDeviceLocked(): Boolean =
        (NidAppContext.ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceLocked

    /**
     * Before Android Q the short-circuit returns false without asking for the biometric service.
     */
    @JvmStatic
    fun isBiometricEnrolled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
        (NidAppContext.ctx.getSystemService(Context.BIOMETRIC_SERVICE) as BiometricManager).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    @JvmStatic
    fun isPowerSaveMode(): Boolean = power.isPowerSaveMode

    @JvmStatic
    fun isDozeMode(): Boolean = power.isDeviceIdleMode
}
