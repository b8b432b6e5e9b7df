/*
 * Narrows atelierList step by step: category, then sub-category, then equipment name, then the
 * matching report row stored in mAtelier. Each list method adds only names not already present and
 * never clears its list, so repeated calls keep earlier entries.
 */
package com.brirelor.viewmodels.crm.ovourage

import android.arch.lifecycle.ViewModel

import com.brirelor.objects.Form
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.ovourage.AtelierOvourageEquipmentReport

class NewEquipmentViewModel : ViewModel() {
    var atelierList: MutableList<AtelierOvourageEquipmentReport> = ArrayList()
    var categories = mutableListOf<String>()
    var subCategories = mutableListOf<String>()
    var equipments = mutableListOf<String>()

    fun getEquipCategories() {
        atelierList.forEach {
            if (!categories.contains(it.catEquipName)) {
                categories.add(it.catEquipName)
            }
        }
    }

    fun getEquipSubCategories(catEquipName: String) {
        atelierList.forEach {
            // Only rows under the given category count. For example, rows (A,x), (A,y) and (B,x)
            // with category A give x and y.
            if (it.catEquipName == catEquipName && !subCategories.contains(it.catSousEquipName)) {
                subCategories.add(it.catSousEquipName)
            }
        }
    }

    fun getEquipmentsList(catEquipName: String, catSousEquipname: String) {
        atelierList.forEach {
            if (it.catEquipName == catEquipName && it.catSousEquipName == catSousEquipname && !equipments.contains(it.equipName)) {
                equipments.add(it.equipName)
            }
        }
    }

    /**
     * Stops at the first row matching all three names. When none matches, mAtelier keeps its
     * previous value or stays unassigned.
     */
    fun getAtelier(catEquipName: String, catSousEquipname: String, equipname: String) {
        atelierList.forEach {
            if (it.catEquipName == catEquipName && it.catSousEquipName == catSousEquipname && it.equipName == equipname) {
                mAtelier = it
                return
            }
        }
    }

    lateinit var mOvourage: Ovourage
    /**
     * Assigned only in getAtelier. Reading it before a match throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAtelier: AtelierOvourageEquipmentReport
    lateinit var mInstanceCode: String
    lateinit var mAtTitle: String
    lateinit var form: Form

}
