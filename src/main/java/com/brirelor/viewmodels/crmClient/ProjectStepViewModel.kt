/*
 * Holds a project, its steps, child steps and fragments so they survive configuration changes. The
 * current step, current child step and step position are LiveData, so observers see each new
 * value.
 */
package com.brirelor.viewmodels.crmClient

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.ProjectStep
import com.brirelor.objects.crmclient.Project

class ProjectStepViewModel: ViewModel() {
    var mCurrentProject: Project? = null
    var mStepList: List<ProjectStep> = ArrayList()
    var mCurrentStep = MutableLiveData<ProjectStep>()
    var mChildStepList: MutableList<ProjectStep> = ArrayList()
    var mCurrentChildStep = MutableLiveData<ProjectStep>()
    var mStepPos = MutableLiveData<Int>()

    var mFragments: MutableList<BaseFragment> = ArrayList()
}
