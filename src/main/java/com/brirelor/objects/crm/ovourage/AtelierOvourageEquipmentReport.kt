/*
 * Serializable Gson model for one equipment entry with category and sub-category ids and names.
 */
package com.brirelor.objects.crm.ovourage

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AtelierOvourageEquipmentReport() : Serializable {

  /**
   * Each id defaults to -1 when the JSON omits it.
   */
  @SerializedName("CatEquipId")
  var catEquipId: Int = -1

  @SerializedName("EquipId")
  var equipId: Int = -1

  @SerializedName("CatSousEquipId")
  var catSousEquipId: Int = -1

  /**
   * Each lateinit name throws on read if the JSON did not contain its key.
   */
  @SerializedName("CatEquipName")
  lateinit var catEquipName: String

  @SerializedName("CatSousEquipName")
  lateinit var catSousEquipName: String

  @SerializedName("EquipName")
  lateinit var equipName: String

  @SerializedName("EquipIsScan")
  var equipIsScan: Boolean = false

}
