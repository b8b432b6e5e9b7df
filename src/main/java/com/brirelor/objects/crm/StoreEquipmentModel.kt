/*
 * Holds one equipment entry mapped by Gson from the annotated keys, with IDs defaulting to 0 and
 * names to empty strings when their keys are absent.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class StoreEquipmentModel {

    @SerializedName("CatEquipId")
    var catEquipId : Long = 0

    @SerializedName("CatSousEquipId")
    var catSousEquipId : Long = 0

    @SerializedName("InstanceId")
    var instanceId : Long = 0

    @SerializedName("EquipId")
    var quipId : Long = 0

    @SerializedName("StoreId")
    var storeId : Long = 0

    /**
     * Gson matches keys case-sensitively, so this key must arrive in lower case.
     */
    @SerializedName("lequip")
    var lequip : String = ""

    @SerializedName("EquipName")
    var equipName : String = ""

    @SerializedName("CatSousEquipName")
    var catSousEquipName : String = ""

    @SerializedName("CatEquipName")
    var catEquipName : String = ""
}
