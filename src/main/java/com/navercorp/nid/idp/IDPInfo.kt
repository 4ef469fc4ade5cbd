/*
 * Holds what a provider login button needs: an icon drawable resource id, a display name and a
 * click handler.
 */
package com.navercorp.nid.idp

import android.view.View

import androidx.annotation.Keep

@Keep
data class IDPInfo(val iconId: Int, val name: String, val clickListener: View.OnClickListener)
