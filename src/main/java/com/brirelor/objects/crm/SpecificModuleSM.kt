/*
 * Holds one Gson-mapped record whose two dates feed a derived nbDay value, computed by
 * Utils.getDifferenceDays with the exam date first and the limit date second.
 */
package com.brirelor.objects.crm

import com.brirelor.utils.Utils
import com.google.gson.annotations.SerializedName

class SpecificModuleSM {

    @SerializedName("SMRId")
    var id : Long = 0
    get() = field // getter
    set(value) { field = value }

    @SerializedName("AnnuaireId")
    var userId : Long = 0
    get() = field // getter
    set(value) { field = value }

    @SerializedName("SMREtat")
    var etat : Long = 0
        get() = field // getter
        set(value) { field = value }

    // Recomputes the day count once both dates are known
    @SerializedName("SMRDateExam")
    var dateExam : Long = 0
        set(value) {
            // Gson assigns the field by reflection and skips this setter, so nbDay is only updated
            // by assignments made from Kotlin.
            field = value

            if(dateLimit > 0)
            nbDay = Utils.getDifferenceDays(field, dateLimit)
        }

    @SerializedName("SMRDateLimite")
    var dateLimit : Long = 0
        set(value) {
            field = value

            if(dateExam > 0)
                nbDay = Utils.getDifferenceDays(dateExam, field)
        }

    var nbDay : Long = 0
        get() = field // getter
        set(value) { field = value }

    /**
     * Reading label before it is assigned, including when SMRLabel is absent from the JSON, throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("SMRLabel")
    lateinit var label : String
}
