package com.navercorp.nid.idp.domain.usecase

import android.content.Intent
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.idp.domain.vo.NidIDP

/**
 * Each login provider implements this. login returns an Intent for the caller to launch instead of
 * starting the flow itself; onActivityResult turns that flow's result into the Intent the login
 * reads (SNS_NAME, SNS_ID, SNS_TOKEN, SNS_ID_TOKEN), or null when it brought none.
 */
@Keep
interface IDProviderAction {

    fun init()

    fun login(activity: AppCompatActivity): Intent

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Intent?

    fun idpInfo(): NidIDP
}
