package com.navercorp.nid.nelo.base

/**
 * The signed-in user as the logs report it; NaverLoginSdk.initialize hands one to
 * NidCoreFeatureModule.init.
 */
interface LoginInfoService {
    fun id(): String

    fun idNo(): String?
}
