/*
 * Serializable Gson model of one equipment instance with its store, equipment and category ids and
 * names. Because the class has a no-argument constructor, Gson runs these initializers, so keys
 * missing from the JSON leave ids at -1 and strings empty.
 */
package com.brirelor.objects.crm.atelier

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AtelierManageInstance : Serializable {
    /**
     * Reading equipName before Gson or a caller sets it throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("EquipName")
    lateinit var equipName: String

    @SerializedName("InstanceId")
    var instanceId = -1

    @SerializedName("lequip")
    var lequip: String = ""

    @SerializedName("StoreId")
    var storeId = -1

    @SerializedName("EquipId")
    var equipId = -1

    @SerializedName("CatSousEquipId")
    var catSousEquipId = -1

    @SerializedName("CatSousEquipName")
    var catSousEquipName: String = ""

    @SerializedName("CatEquipId")
    var catEquipId = -1

    @SerializedName("CatEquipName")
    var catEquipName: String = ""
}
