/*
 * Gson-mapped equipment instance holding a label and the equipment, subcategory and category ids
 * it belongs to.
 */
package com.brirelor.objects.crm.ovourage.treeview

import com.google.gson.annotations.SerializedName

class InstanceEquip {
    @SerializedName("InstanceId")
    var instanceId: Int = -1

    @SerializedName("lequip")
    var lequip: String? = null

    @SerializedName("CatSousEquipId")
    var catSousEquipId: Int = -1

    @SerializedName("CatEquipId")
    var catEquipId: Int = -1

    @SerializedName("EquipId")
    var equipId: Int = -1

    @SerializedName("InstanceCode")
    var instanceCode: String = ""

    /**
     * Returns the label, or empty when it is null, so string conversion never prints null.
     */
    override fun toString(): String {
        return lequip ?: ""
    }
}
