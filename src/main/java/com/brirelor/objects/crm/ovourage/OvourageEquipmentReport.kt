/*
 * Serializable Gson model for one equipment report row, adding instance, structure item and
 * location fields to the category and sub-category data.
 */
package com.brirelor.objects.crm.ovourage

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OvourageEquipmentReport() : Serializable {

  /**
   * Ids default to -1 and strings to empty when the JSON omits them, so no read throws.
   */
  @SerializedName("CatEquipId")
  var catEquipId: Int = -1

  @SerializedName("EquipId")
  var equipId: Int = -1

  @SerializedName("CatSousEquipId")
  var catSousEquipId: Int = -1

  @SerializedName("CatEquipName")
  var catEquipName: String = ""

  @SerializedName("CatSousEquipName")
  var catSousEquipName: String = ""

  @SerializedName("EquipName")
  var equipName: String = ""

  @SerializedName("lequip")
  var lequip: String = ""

  @SerializedName("localisation")
  var localisation: String = ""

  @SerializedName("InstanceId")
  var instanceId: Int = -1

  @SerializedName("InstanceCode")
  var instanceCode: String = ""

  @SerializedName("StructItemId")
  var structItemId: Int = -1

  @SerializedName("OuvrageId")
  var ovourageId: Int = -1

}
