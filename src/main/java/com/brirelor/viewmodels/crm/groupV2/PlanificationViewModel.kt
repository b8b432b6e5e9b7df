/*
 * Holds state for a planification screen in a ViewModel, so it outlives the views observing it: a
 * nullable group, season and planify lists, plus LiveData for the current season and an Int
 * position that observers can watch.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason

class PlanificationViewModel : ViewModel() {
    var mGroup: DigitalGroup? =null

    var mCurrentSeasonLive : MutableLiveData<DigitalGroupSeason> = MutableLiveData()

    var mSeasonList : List<DigitalGroupSeason> = arrayListOf()
    var mSeasonLivePos : MutableLiveData<Int> = MutableLiveData()

    var mPlanifyList : List<DigitalGroupPlanify> = arrayListOf()

    var mPlanifySeasons : List<DigitalGroupPlanifyUser> = arrayListOf()
}
