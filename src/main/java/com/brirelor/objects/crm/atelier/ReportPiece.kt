/*
 * Serializable Gson model of a report piece that also extends data binding's BaseObservable. It
 * can be built empty for Gson, from report and store ids, or from an InstanceEquip plus a
 * localisation, and each constructor fills a different subset of fields.
 */
package com.brirelor.objects.crm.atelier

import android.databinding.BaseObservable

import com.brirelor.objects.crm.ovourage.treeview.InstanceEquip
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReportPiece : BaseObservable, Serializable {
    @SerializedName("RapportControleId")
    var id: Int? = null

    /**
     * Non-null Boolean, so it reads false unless the JSON sets it.
     */
    @SerializedName("RapportControleIsSerie")
    var isSerie = false

    @SerializedName("RapportControleStatut")
    var status: Int? = null

    @SerializedName("InstanceId")
    var instanceId: Int? = null

    @SerializedName("lequip")
    var lequip: String? = null

    @SerializedName("RapportControleLocalisation")
    var localisation: String? = null

    @SerializedName("RapportId")
    var reportId: Int? = null

    @SerializedName("StoreId")
    var storeId: Int? = null

    constructor()

    constructor(reportId: Int?, storeId: Int?) {
        this.reportId = reportId
        this.storeId = storeId
    }

    /**
     * Copies only instanceId and lequip from the instance; reportId, storeId, id and status stay
     * null here.
     */
    constructor(instance: InstanceEquip, localisation: String) {
        this.instanceId = instance.instanceId
        this.lequip = instance.lequip
        this.localisation = localisation
    }
}
