/*
 * Exposes every project with its actions as LiveData read from the project database. The database
 * and the query are both created lazily on first access.
 */
package com.brirelor.viewmodels.crm.projectv2.child

import android.app.Application
import android.arch.lifecycle.LiveData
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.projectv2.database.ProjectV2Database
import com.brirelor.controls.db.crm.projectv2.entities.ProjectWithActions

class AllActionViewModel(app: Application) : BaseViewModel(app) {

    //region Initializations
    val mDatabase by lazy { ProjectV2Database.getInstance(app) }

    /**
     * The same LiveData instance is returned on each access, so all observers share one query.
     */
    val listProjects: LiveData<List<ProjectWithActions>> by lazy {
        mDatabase.projectActionsDAO.liveDataProjectAndActions()
    }

    //endregion

}
