package com.navercorp.nid.login

import android.app.Activity

/**
 * Ends the in-app browser when a social-login page is done, with the result its login screen
 * reads (NidLoginActivity, NidLoginModalView): 710 logs in with the provider's token again, 711
 * does so asking to update the user's information, 720 closes the login.
 */
object NidActivityManager {
    fun finishActivityIDPJoinSuccess(activity: Activity) = finish(activity, 710)

    fun finishActivityIDPJoinAndNeedUpdate(activity: Activity) = finish(activity, 711)

    fun finishActivityIDPUpdateSuccess(activity: Activity) = finish(activity, 720)

    private fun finish(activity: Activity, resultCode: Int) {
        activity.setResult(resultCode)
        activity.finish()
    }
}
