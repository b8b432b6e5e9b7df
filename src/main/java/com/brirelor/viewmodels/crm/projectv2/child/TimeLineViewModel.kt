package com.brirelor.viewmodels.crm.projectv2.child

import android.app.Application
import com.brirelor.base.BaseViewModel

/**
 * Model of the projects' time line tab, which shows no data of its own yet.
 */
class TimeLineViewModel(app: Application) : BaseViewModel(app)
