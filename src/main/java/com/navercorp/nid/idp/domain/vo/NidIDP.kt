/*
 * Value describing one login provider: its type, display name and two button icons.
 */
package com.navercorp.nid.idp.domain.vo

import androidx.annotation.Keep

@Keep
data class NidIDP (
  val type: NidIDPType, val name: String, val iconResourceIdForRoundedButton: Int, val iconResourceIdForHorizontalButton: Int
)
