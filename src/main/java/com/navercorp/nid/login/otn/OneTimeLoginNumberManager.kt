package com.navercorp.nid.login.otn

import android.content.Context
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.api.model.ResponseData.ResponseDataStat
import com.navercorp.nid.login.network.repository.NidRepository
import com.navercorp.nid.preference.NidLoginPreferenceManager
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The one-time login number of the logged-in id: fetched from the login server for the session
 * of the stored login cookies, and kept until it expires or is removed.
 */
class OneTimeLoginNumberManager {
    /** How a one-time number request ended. */
    enum class OneTimeNumberResponseStat {
        SUCCESS,
        ERROR,
        TIMESTAMP_EXPIRE,
        NEEDLOGIN,
        WRONG_AUTH
    }

    /**
     * The kept number of [effectiveId] while it is valid, else a new one from the login server
     * (blocking: call it off the main thread), which is then kept. The request sends the stored
     * login cookies, so [cookie] and [fullId] only name the session the caller means.
     */
    fun loadOneTimeLoginNumber(context: Context, cookie: String?, fullId: String?, effectiveId: String?): OneTimeLoginNumber? {
        val kept = NidLoginPreferenceManager.oneTimeLoginNumber
        if (kept.id == effectiveId && !kept.isNotValid) {
            return kept
        }
        val data = NidRepository.otnNumber(context, DIGITS, true, null) ?: return null
        val number = OneTimeLoginNumber(effectiveId)
        if (data.mStat == ResponseDataStat.SUCCESS) {
            // reads login_info (the server time included) as a login reply does
            val code = LoginResult().apply { setResponseData(data) }.mLoginResultInfo.mResultCode
            number.status = when (code) {
                LoginResultType.SUCCESS -> OneTimeNumberResponseStat.SUCCESS
                LoginResultType.NEED_LOGIN -> OneTimeNumberResponseStat.NEEDLOGIN
                else -> OneTimeNumberResponseStat.ERROR
            }
            if (code == LoginResultType.SUCCESS) {
                val otn = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(InputSource(StringReader(data.mContent))).getElementsByTagName("otn").item(0)
                val fields = otn?.childNodes
                for (i in 0 until (fields?.length ?: 0)) {
                    val field = fields!!.item(i)
                    when (field.nodeName) {
                        "number" -> number.loginNumber = field.textContent
                        "expires_in" -> number.expiredTime = DeviceUtil.getCorrectedTimeStamp().toLong() + field.textContent.toLong()
                    }
                }
                if (number.loginNumber.isNullOrEmpty()) number.status = OneTimeNumberResponseStat.ERROR
                else if (number.expires <= 0) number.status = OneTimeNumberResponseStat.TIMESTAMP_EXPIRE
            }
        }
        NidLoginPreferenceManager.oneTimeLoginNumber = number
        return number
    }

    /** Forgets the kept number. */
    fun removeOneTimeLoginNumber(context: Context) {
        NidLoginPreferenceManager.oneTimeLoginNumber = OneTimeLoginNumber()
    }

    private companion object {
        /** The number's length, as the screen shows it. */
        const val DIGITS = 8
    }
}
