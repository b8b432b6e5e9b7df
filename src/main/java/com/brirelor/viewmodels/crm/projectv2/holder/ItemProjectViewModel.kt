/*
 * Holds the bindable state for one project row: a project and its actions. Both are lazily created
 * LiveData, seeded on first access with a default-constructed Project and an empty action list.
 */
package com.brirelor.viewmodels.crm.projectv2.holder

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.projectv2.entities.Project
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction

class ItemProjectViewModel(app: Application) : BaseViewModel(app) {
    val project: MutableLiveData<Project> by lazy {
        MutableLiveData<Project>()
                .also {
                    it.value = Project()
                }
    }
    val actions: MutableLiveData<List<ProjectAction>> by lazy {
        MutableLiveData<List<ProjectAction>>()
                .also { it.value = ArrayList() }
    }

}
