package com.navercorp.nid.login.otn

class OneTimeLoginNumberManager {
    /** How a one-time number request ended. */
    enum class OneTimeNumberResponseStat {
        SUCCESS,
        ERROR,
        TIMESTAMP_EXPIRE,
        NEEDLOGIN,
        WRONG_AUTH
    }
}
