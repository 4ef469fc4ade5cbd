package com.navercorp.nid.login.referrer

/**
 * Where a login was started, sent as the X-LOGIN-ENTRYPOINT header: the screen's referrer name
 * ("normal", "add_account", "modal_normal", ...) or, for a login started by a web page, the
 * browser and the page's URL.
 */
class NidLoginEntryPoint(val type: Type, private val referrer: String) {
    enum class Type(val prefix: String) {
        APP(""),
        BROWSER("browser:")
    }

    constructor(referrer: String) : this(Type.APP, referrer)

    fun value(): String = type.prefix + referrer
}
