/*
 * Keeps a project database handle, opened on first access, and a mutable list of fragment bindings
 * for callers to fill.
 */
package com.brirelor.viewmodels.crm.projectv2

import android.app.Application
import com.brirelor.base.BaseFragmentBinding
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.projectv2.database.ProjectV2Database

class HomeViewModel(app: Application) : BaseViewModel(app) {

    //region Initializations
    val mDatabase by lazy { ProjectV2Database.getInstance(app) }
    var mFragments: MutableList<BaseFragmentBinding<*, *>> = ArrayList()

    //endregion

}
