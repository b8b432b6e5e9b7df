/*
 * Keeps the state for one day row: the day's calendar, which defaults to the current moment on
 * first access, and the Gantt items for that row.
 */
package com.brirelor.viewmodels.crm.projectv2.holder

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.projectv2.entities.GanttItem
import java.util.Calendar

class ItemDayWithBarViewModel(app: Application) : BaseViewModel(app) {
    val mCalendar: MutableLiveData<Calendar> by lazy {
        MutableLiveData<Calendar>()
                .also { it.value = Calendar.getInstance() }
    }
    /**
     * Starts as an empty list, so readers never get null.
     */
    val mGanttItems: MutableLiveData<List<GanttItem>> by lazy {
        MutableLiveData<List<GanttItem>>()
                .also { it.value = ArrayList() }
    }
}
