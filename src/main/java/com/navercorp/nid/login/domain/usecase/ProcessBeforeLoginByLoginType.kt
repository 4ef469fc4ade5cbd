package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender

/**
 * 로그인 시도를 하기 전에 로그인 방식에 따라 진행해야 할 처리
 */
class ProcessBeforeLoginByLoginType(private val repository: NidLoginRepository) {
    operator fun invoke(id: String, loginType: LoginType, broadcastSender: NidBroadcastSender) {
        // 로그인 시작 메시지를 알린다.
        if (loginType.isSaveResult) {
            // Only types that save results announce the start, matching the finish message sent
            // after login.
            broadcastSender.messageLoginStart(id)
        }

        // 간편로그인에 사용한 id를 저장
        if (loginType.isSimpleLogin) {
            // The last tried simple id is stored via getRidOfNaverEmail, not the raw id.
            val rid = NaverAccount.getRidOfNaverEmail(id)
            repository.saveLastTrySimpleId(rid)
        }
    }
}
