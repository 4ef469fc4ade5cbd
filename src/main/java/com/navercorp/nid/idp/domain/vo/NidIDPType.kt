/*
 * Login provider kinds, each carrying a display name.
 */
package com.navercorp.nid.idp.domain.vo

import androidx.annotation.Keep

@Keep
enum class NidIDPType (val idpName: String) {
  NONE("None"),
  FACEBOOK("Facebook"),
  LINE("LINE"),
  GOOGLE("Google")
   ;

  companion object {

    @Keep
    fun from(name: String?): NidIDPType {
      // Matching is on the constant name, not on idpName: "GOOGLE" gives GOOGLE, while "Google",
      // an unknown name or null gives NONE.
      return name?.let {
        values().forEach { type ->
          if (name == type.name) {
            return type
          }
        }
        NidIDPType.NONE
      } ?: NidIDPType.NONE
    }
  }
}
