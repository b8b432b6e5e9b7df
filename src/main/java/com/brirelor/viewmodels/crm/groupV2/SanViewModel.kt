/*
 * Keeps three Form lists in a ViewModel; each starts empty and, being read-only, is changed by
 * assigning a new list.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.arch.lifecycle.ViewModel

import com.brirelor.objects.Form

class SanViewModel : ViewModel() {
    var listRl: List<Form> = ArrayList()
    var listSg1: List<Form> = ArrayList()
    var listSg2: List<Form> = ArrayList()
}
