package com.navercorp.nid.nelo

import com.navercorp.nid.login.NaverLoginSdk

/**
 * The log server's project a log goes to: the library's release or development builds.
 */
enum class NeloProject {
    NID_SDK_ANDROID_REAL,
    NID_SDK_ANDROID_DEV;

    val id: String get() = name

    fun toModuleVersion(): String = NaverLoginSdk.version
}
