package com.navercorp.nid.login

/**
 * How the host app signs in, as set in LoginDefine.
 */
object NLoginConfigurator {
    /** Another app signs in for this one: no simple-login accounts are kept here. */
    fun isOtherSigningApp(): Boolean = LoginDefine.isOtherSigningApp
}
