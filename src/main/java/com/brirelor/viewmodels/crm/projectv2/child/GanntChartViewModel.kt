/*
 * Database LiveData drive the rows. Mapping structureProjects caches the structures in mStructures
 * and calls generatingDays, which flattens them into items and publishes a header row plus one row
 * per day of the month in mCurrentTime. upMonth and downMonth only move mCurrentTime and set
 * isFetching to true; they do not rebuild dayWithBars themselves.
 */
package com.brirelor.viewmodels.crm.projectv2.child

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.projectv2.database.ProjectV2Database
import com.brirelor.controls.db.crm.projectv2.entities.DayWithBar
import com.brirelor.controls.db.crm.projectv2.entities.GanttItem
import com.brirelor.controls.db.crm.projectv2.entities.ProjectType
import com.brirelor.controls.db.crm.projectv2.entities.StructureWithProjects
import java.util.Calendar

/**
 * Gantt chart of one month: the first row holds the items (structures, their projects and the
 * projects' actions), then one row per day of the month shows those items' bars on that day.
 */
class GanntChartViewModel(app: Application) : BaseViewModel(app) {

    val mDatabase by lazy { ProjectV2Database.getInstance(app) }

    /** First day of the month shown. */
    val mCurrentTime: MutableLiveData<Calendar> by lazy {
        MutableLiveData<Calendar>().also {
            // Only the day of the month is reset; the time of day stays as it was when the value
            // was created.
            it.value = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        }
    }

    val isFetching: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().also { it.value = true } }

    val dayWithBars: MutableLiveData<List<DayWithBar>> by lazy { MutableLiveData<List<DayWithBar>>() }

    val projectTypes: LiveData<List<ProjectType>> by lazy { mDatabase.projectTypesDAO.liveDataGetListProjectTypes() }

    private var mStructures: List<StructureWithProjects> = ArrayList()

    /** The rows are built again each time the structures change. */
    val structureProjects: LiveData<List<StructureWithProjects>> by lazy {
        // Transformations.map runs this only while structureProjects has an active observer, so
        // dayWithBars stays unset until the screen observes it. A null list is kept as an empty
        // one.
        Transformations.map(mDatabase.structureProjectsDAO.liveDataStructureProjects()) { list ->
            mStructures = list ?: ArrayList()
            generatingDays()
            list
        }
    }

    fun generatingDays() {
        val items = ArrayList<GanttItem>()
        // Items are flattened depth-first: each structure, then each of its projects followed by
        // that project's actions. Example: structure S with P1 (actions a, b) and P2 gives S, P1,
        // a, b, P2.
        for (structure in mStructures) {
            items.add(structure)
            for (project in structure.projects ?: ArrayList()) {
                items.add(project)
                project.actions?.let { items.addAll(it) }
            }
        }
        // Works on a clone so the Calendar held by mCurrentTime is not changed in place.
        val month = (mCurrentTime.value ?: Calendar.getInstance()).clone() as Calendar
        month.set(Calendar.DAY_OF_MONTH, 1)
        val days = ArrayList<DayWithBar>()
        // The header row carries the first of the month. It shares the same items list with every
        // day row.
        days.add(DayWithBar().apply { calendar = month.clone() as Calendar; ganttItems = items })
        // getActualMaximum gives 28 to 31 for the month; for February of a leap year that means 29
        // day rows plus the header.
        for (day in 1..month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            val date = month.clone() as Calendar
            date.set(Calendar.DAY_OF_MONTH, day)
            days.add(DayWithBar().apply { calendar = date; ganttItems = items })
        }
        // LiveData.setValue must be called on the main thread, so generatingDays must run there.
        dayWithBars.value = days
    }

    fun downMonth() = moveMonth(-1)

    fun upMonth() = moveMonth(1)

    private fun moveMonth(months: Int) {
        val month = (mCurrentTime.value ?: Calendar.getInstance()).clone() as Calendar
        // Calendar.add carries into the year, so January minus one month gives December of the
        // year before.
        month.add(Calendar.MONTH, months)
        isFetching.value = true
        mCurrentTime.value = month
    }
}
