/*
 * Gson-mapped equipment entry that carries both parent ids, subcategory and category; each is -1
 * when the JSON leaves it out.
 */
package com.brirelor.objects.crm.ovourage.treeview

import com.google.gson.annotations.SerializedName

class Equip {
    @SerializedName("EquipName")
    lateinit var equipName: String

    @SerializedName("EquipId")
    var equipId: Int = -1

    @SerializedName("CatSousEquipId")
    var catSousEquipId: Int = -1

    @SerializedName("CatEquipId")
    var catEquipId: Int = -1

    @SerializedName("InstanceCode")
    var instanceCode: String = ""
}
