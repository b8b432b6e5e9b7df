/*
 * Holds the bindable state for one Gantt bar cell: a calendar and a Gantt item. Each is a lazily
 * created MutableLiveData that gets a default value on first access, so observers get a non-null
 * value right away.
 */
package com.brirelor.viewmodels.crm.projectv2.holder

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.projectv2.entities.GanttItem
import java.util.Calendar

class ItemCellBarGanttViewModel(app: Application) : BaseViewModel(app) {
    val mCalendar: MutableLiveData<Calendar> by lazy {
        MutableLiveData<Calendar>()
                .also { it.value = Calendar.getInstance() }
    }
    val item: MutableLiveData<GanttItem> by lazy {
        MutableLiveData<GanttItem>()
                .also {
                    // This placeholder item returns an empty progress map for any calendar, an
                    // empty title and header type 0 until a real item is posted.
                    it.value = object : GanttItem {
                        override fun percentProgress(calendar: Calendar): HashMap<GanttItem.TypeBar, Float> {
                            return HashMap()
                        }

                        override fun getHeaderTitle(): String {
                            return ""
                        }

                        override fun typeHeader(): Int {
                            return 0
                        }
                    }
                }
    }
}
