/*
 * Holds loaded events and categories plus two mutable sets of Long keys, mDayHaveEvent and
 * mMonths, with no logic.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.arch.lifecycle.ViewModel
import com.brirelor.objects.crm.Event
import com.brirelor.objects.crm.EventCategory

class EventViewModel : ViewModel() {
    var mEvents: List<Event> = ArrayList()
    var mEventCategories: List<EventCategory> =
        ArrayList()
    var mDayHaveEvent: MutableSet<Long> = mutableSetOf()
    var mMonths: MutableSet<Long> = mutableSetOf()
}
