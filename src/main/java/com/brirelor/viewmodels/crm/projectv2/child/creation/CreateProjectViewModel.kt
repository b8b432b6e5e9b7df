/*
 * Holds the state of a project-creation screen: read-only lists loaded from the project database,
 * each paired with a mutable holder for the item picked from it. Every property is lazy, so the
 * database and each query are only touched when a property is first read. All selection holders
 * start with a null value, and no code here checks that a selected item belongs to its list.
 */
package com.brirelor.viewmodels.crm.projectv2.child.creation

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.projectv2.database.ProjectV2Database
import com.brirelor.controls.db.crm.projectv2.entities.AdminBack
import com.brirelor.controls.db.crm.projectv2.entities.CRMService
import com.brirelor.controls.db.crm.projectv2.entities.Client
import com.brirelor.controls.db.crm.projectv2.entities.Domaine
import com.brirelor.controls.db.crm.projectv2.entities.LevelWithStructureItem
import com.brirelor.controls.db.crm.projectv2.entities.Project
import com.brirelor.controls.db.crm.projectv2.entities.ProjectType
import com.brirelor.controls.db.crm.projectv2.entities.SubDomaine

/**
 * The Application passed in is also the context handed to the database accessor.
 */
class CreateProjectViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Resolved on first read of any list property below, and later reads reuse the same instance.
     */
    val mDatabase: ProjectV2Database by lazy {
        ProjectV2Database.getInstance(app)
    }

    /**
     * Each selection holder sets its value inside its lazy initializer. LiveData setValue must run
     * on the main thread, so the first read of these properties has to happen there.
     */
    val mProject: MutableLiveData<Project> by lazy {
        MutableLiveData<Project>().apply {
            this.value = null
        }
    }

    /**
     * Observers receive whatever the DAO's LiveData emits, and this class never writes to the
     * list.
     */
    val mClients: LiveData<List<Client>> by lazy {
        mDatabase.clientDAO.getClients()
    }

    val mSelectedClient: MutableLiveData<Client> by lazy {
        MutableLiveData<Client>().apply {
            this.value = null
        }
    }

    val mServices: LiveData<List<CRMService>> by lazy {
        mDatabase.servicesDAO.getServices()
    }

    val mSelectedService: MutableLiveData<CRMService> by lazy {
        MutableLiveData<CRMService>().apply {
            this.value = null
        }
    }

    val mLevelWithStructures: LiveData<List<LevelWithStructureItem>> by lazy {
        mDatabase.levelWithStructuresDAO.getLevelWithStructures()
    }

    val mProjects: LiveData<List<Project>> by lazy {
        mDatabase.projectsDAO.liveDataGetListProjects()
    }

    /**
     * Kept apart from mProject, and the two holders share no code path here.
     */
    val mProjectChoosing: MutableLiveData<Project> by lazy {
        MutableLiveData<Project>().apply {
            this.value = null
        }
    }

    val mDomaines: LiveData<List<Domaine>> by lazy {
        mDatabase.domainesDAO.getDomaines()
    }

    val mSelectedDomaine: MutableLiveData<Domaine> by lazy {
        MutableLiveData<Domaine>().apply {
            this.value = null
        }
    }

    val mSubDomaines: LiveData<List<SubDomaine>> by lazy {
        mDatabase.subDomainsDAO.getSubDomaines()
    }

    val mSelectedSubDomaine: MutableLiveData<SubDomaine> by lazy {
        MutableLiveData<SubDomaine>().apply {
            this.value = null
        }
    }

    val mTypes: LiveData<List<ProjectType>> by lazy {
        mDatabase.projectTypesDAO.liveDataGetListProjectTypes()
    }

    val mSelectedType: MutableLiveData<ProjectType> by lazy {
        MutableLiveData<ProjectType>().apply {
            this.value = null
        }
    }

    val mManagers: LiveData<List<AdminBack>> by lazy {
        mDatabase.adminsDAO.getAdmins()
    }

    /**
     * Manager and internal contact are separate selections, so the same admin can be picked for
     * both.
     */
    val mSelectedManager: MutableLiveData<AdminBack> by lazy {
        MutableLiveData<AdminBack>().apply {
            this.value = null
        }
    }

    // Internal contacts are drawn from the same admin list as the managers
    val mInternalContacts: LiveData<List<AdminBack>> by lazy {
        mDatabase.adminsDAO.getAdmins()
    }

    val mSelectedContact: MutableLiveData<AdminBack> by lazy {
        MutableLiveData<AdminBack>().apply {
            this.value = null
        }
    }
}
