/*
 * Holds a form, a project, a list of forms and an update flag so they survive configuration
 * changes.
 */
package com.brirelor.viewmodels.crmClient

import android.arch.lifecycle.ViewModel

import com.brirelor.objects.crmclient.Form
import com.brirelor.objects.crmclient.Project

class MeetingCardViewModel: ViewModel() {
    var mIsUpdate: Boolean = false

    /**
     * Reading mForm or mProject before it is assigned throws.
     */
    lateinit var mForm: Form

    lateinit var mProject: Project

    var mDispos: List<Form> = ArrayList()
}
