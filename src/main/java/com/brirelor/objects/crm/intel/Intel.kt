/*
 * Holds one intel record that Gson maps from the JSON keys in the annotations. Any field missing
 * from the JSON keeps its Kotlin default.
 */
package com.brirelor.objects.crm.intel

import com.google.gson.annotations.SerializedName

class Intel {

    @SerializedName("IntelId")
    var id: Long = 0

    @SerializedName("IntelDateCreation")
    var createdDate: Long = 0

    @SerializedName("IntelStep2Type")
    var step2Type: String = "Y/N"

    @SerializedName("GroupeId")
    var groupId: Long = 0

    @SerializedName("IntelStatut")
    var status: Int = 0

    @SerializedName("IntelTitle")
    var title: String = ""

    @SerializedName("IntelInternExtern")
    var type: String = "ext"

    @SerializedName("IntelPassword")
    var password: String? = ""
        get() {
            return if (field == null) {
                ""
            } else {
                field!!
            }
        }

}
