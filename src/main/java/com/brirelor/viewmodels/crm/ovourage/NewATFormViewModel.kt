/*
 * Carries one Ovourage, which must be assigned before it is read.
 */
package com.brirelor.viewmodels.crm.ovourage

import android.arch.lifecycle.ViewModel

import com.brirelor.objects.crm.Ovourage

class NewATFormViewModel : ViewModel() {
    lateinit var mOvourage: Ovourage
}
