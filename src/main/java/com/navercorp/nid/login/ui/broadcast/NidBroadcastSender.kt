/*
 * Sends local, in-process broadcasts that mark the start and end of login and logout, each limited
 * to the app's own package. The start messages carry account extras and the finish messages carry
 * only the action. Every send is wrapped in runCatching, so a failure while building or sending
 * the intent is swallowed and the caller goes on. The LocalBroadcastManager is created lazily on
 * the first send.
 */
package com.navercorp.nid.login.ui.broadcast

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.cookie.NidCookieManager

class NidBroadcastSender(val context: Context) {
    private val broadcaster: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(context) }

    fun messageLoginStart(tryId: String) {
        runCatching {
            val intent = Intent("com.nhn.android.nid.login.started")
            // Extras are added only when someone is already logged in. Otherwise the started
            // intent goes out with the bare action. try_id is the given tryId passed through both
            // NaverAccount helpers.
            if (NidLoginManager.isLoggedIn()) {
                intent.putExtra("id", NidLoginManager.getEffectiveId())
                intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(NidLoginManager.getNaverFullId()))
                intent.putExtra("try_id", NaverAccount.getEffectiveIdFromFullId(NaverAccount.getRidOfNaverEmail(tryId)))
                intent.putExtra("cookie", NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB))
            }
            intent.setPackage(context.packageName)
            broadcaster.sendBroadcast(intent)
        }
    }

    fun messageLoginFinish() {
        runCatching {
            val intent = Intent("com.nhn.android.nid.login.finished")
            intent.setPackage(context.packageName)
            broadcaster.sendBroadcast(intent)
        }
    }

    /**
     * Unlike login start, logout start always attaches id, fid and cookie, all derived from the
     * fullId argument and the cookie manager.
     */
    fun messageLogoutStart(fullId: String) {
        runCatching {
            val intent = Intent("com.nhn.android.nid.logout.started")
            intent.putExtra("id", NaverAccount.getEffectiveIdFromFullId(fullId))
            intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(fullId))
            intent.putExtra("cookie", NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB))
            intent.setPackage(context.packageName)
            broadcaster.sendBroadcast(intent)
        }
    }

    fun messageLogoutFinish() {
        runCatching {
            val intent = Intent("com.nhn.android.nid.logout.finished")
            intent.setPackage(context.packageName)
            broadcaster.sendBroadcast(intent)
        }
    }
}
