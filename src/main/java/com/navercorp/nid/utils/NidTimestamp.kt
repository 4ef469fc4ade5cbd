package com.navercorp.nid.utils

/**
 * The device's clock in epoch seconds.
 */
class NidTimestamp {
    companion object {
        @JvmStatic
        fun current(): Long = System.currentTimeMillis() / 1000

        @JvmStatic
        fun string(): String = current().toString()
    }
}
