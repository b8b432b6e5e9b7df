/*
 * Serializable Gson model for one signature. Every field is nullable, so JSON nulls pass through
 * unchanged.
 */
package com.brirelor.objects.crm.ovourage

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Sign() : Serializable {

  @SerializedName("thename")
  var name: String? = null

  @SerializedName("signtype")
  var type: String? = null

  @SerializedName("SignId")
  var id: Int? = 0

  @SerializedName("ResponseId")
  var responseId: Long? = 0

  @SerializedName("lid")
  var lid: Int? = 0

  @SerializedName("ResponseSignSign")
  var responseSign: String? = null

  /**
   * Both flags default to false, but they can still read as null after Gson sets them.
   */
  @SerializedName("ResponseIsSign")
  var responseIsSign: Boolean? = false

  @SerializedName("ResponseIsSign1")
  var responseIsSign1: Boolean? = false

}
