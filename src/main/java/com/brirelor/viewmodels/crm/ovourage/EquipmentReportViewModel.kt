/*
 * Holds a list of OuvrageAT items that stays empty until something fills it.
 */
package com.brirelor.viewmodels.crm.ovourage

import android.arch.lifecycle.ViewModel

import com.brirelor.objects.crm.ovourage.OuvrageAT

class EquipmentReportViewModel : ViewModel() {
    var ATlist: MutableList<OuvrageAT> = ArrayList()
}
