package com.navercorp.nid.login.otn.ui

import kotlinx.coroutines.delay

suspend fun NidOneTimeNumberActivity.StartProgressCoroutine() {
    while (true) {
        val currentExpired: Long = loginNumber?.expires ?: 0L

        // 현재 만료 시간을 별도 파라미터를 이용해 함수에 전달
        updateProgress(expired = currentExpired.toInt())

        // A null loginNumber counts as zero, so polling stops and updateOTN runs.
        if (currentExpired <= 0L) {
            break
        }

        delay(1000L)
    }

    updateOTN()
}
