/*
 * Gson model that pairs an equipment tag code with an order value defaulting to -1.
 */
package com.brirelor.objects.crm.ovourage

import com.google.gson.annotations.SerializedName

class EquipmentTag() {

  @SerializedName("EquipTagCode")
  lateinit var equipTagCode: String

  @SerializedName("EquipTagOrder")
  var equipTagOrder: Int = -1

}
