/*
 * Gson-mapped subcategory that points to its parent through catEquipId; reading the lateinit name
 * before it is set throws.
 */
package com.brirelor.objects.crm.ovourage.treeview

import com.google.gson.annotations.SerializedName

class CatSousEquip {
    @SerializedName("CatSousEquipName")
    lateinit var catSousEquipName: String

    @SerializedName("CatSousEquipId")
    var catSousEquipId: Int = -1

    @SerializedName("CatEquipId")
    var catEquipId: Int = -1

    @SerializedName("InstanceCode")
    var instanceCode: String = ""
}
