/*
 * Gson-mapped category with a name, id and instance code; reading the lateinit name before it is
 * set throws.
 */
package com.brirelor.objects.crm.ovourage.treeview

import com.google.gson.annotations.SerializedName

class CatEquip {
    @SerializedName("CatEquipName")
    lateinit var catEquipName: String

    @SerializedName("CatEquipId")
    var catEquipId: Int = -1

    @SerializedName("InstanceCode")
    var instanceCode: String = ""
}
