/*
 * Records for each account id whether it is confidential and hands the map to NidAccountManager.
 * setIdList must run first to mark ids "n". onResult then sets the ids returned on a "success"
 * reply to "y": for example, [a, b] with ret_data [b] gives {a=n, b=y}.
 */
package com.navercorp.nid.login.network.callback

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import java.util.HashMap

internal open class NidCheckConfidentIdCallback : NidApiCallback() {

    companion object {
        const val TAG = "NidCheckConfidentIdCallback"
    }

    private val confidentIdMap = HashMap<String, String>()

    open fun onResult(result: CheckConfidentIdDto) {
        NidLog.d(TAG, "called onResult()")
        NidLog.d(TAG, "onResult() | result : $result")

        if (result.retMsg.equals("success", ignoreCase = true)) {
            result.retData?.forEach {
                confidentIdMap[it] = "y"
            }
        }

        // The map is stored even without success, leaving every id at "n".
        NidAccountManager.setHasConfidentId(NidAppContext.ctx, confidentIdMap)
    }

    fun setIdList(idList: List<String>) {
        idList.forEach {
            confidentIdMap[it] = "n"
        }
    }
}
