package com.navercorp.nid.login.otn

import android.os.Parcel
import android.os.Parcelable
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager.OneTimeNumberResponseStat
import org.json.JSONException
import org.json.JSONObject

/**
 * A one-time login number of an id, valid until its expiry time (login server time, epoch
 * seconds), and how its request ended.
 */
class OneTimeLoginNumber(
    var id: String? = null,
    var loginNumber: String? = null,
    var expiredTime: Long = 0L,
    var status: OneTimeNumberResponseStat = OneTimeNumberResponseStat.ERROR
) : Parcelable {

    /** Reads the form written by toStringForSerialization; an unreadable form gives an empty number. */
    constructor(serialized: String) : this() {
        try {
            val json = JSONObject(serialized)
            id = json.optString("id").ifEmpty { null }
            loginNumber = json.optString("number").ifEmpty { null }
            expiredTime = json.optLong("expired")
            status = OneTimeNumberResponseStat.valueOf(json.optString("status", status.name))
        } catch (e: JSONException) {
        }
    }

    /** Seconds left until the number expires, by the login server's clock; 0 or less when expired. */
    val expires: Long
        get() = expiredTime - DeviceUtil.getCorrectedTimeStamp().toLong()

    /** Whether a new number is needed: no number, a failed request, or an expired number. */
    val isNotValid: Boolean
        get() = loginNumber.isNullOrEmpty() || status != OneTimeNumberResponseStat.SUCCESS || expires <= 0

    fun toStringForSerialization(): String = JSONObject().put("id", id).put("number", loginNumber)
        .put("expired", expiredTime).put("status", status.name).toString()

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(toStringForSerialization())

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OneTimeLoginNumber> {
        override fun createFromParcel(parcel: Parcel) = OneTimeLoginNumber(parcel.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<OneTimeLoginNumber>(size)
    }
}
