/*
 * Holds the selected bin, lot and pick-ticket row as LiveData that views can observe, plus a flag
 * for whether the choice came from a table.
 */
package com.brirelor.viewmodels.emat

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.controls.db.emat.entities.StorePartLot

class ListArticleViewModel : ViewModel() {
    val mSelectedBin = MutableLiveData<StorePartBin>()
    val mSelectedLot = MutableLiveData<StorePartLot>()
    val mSelectedRow = MutableLiveData<PickTicketPart>()
    val isChooseFromTable = MutableLiveData<Boolean>()

    /**
     * Seeds each value so that the first read gives an empty object or false instead of null.
     */
    init {
        mSelectedBin.value = StorePartBin()
        mSelectedLot.value = StorePartLot()
        mSelectedRow.value = PickTicketPart()
        isChooseFromTable.value = false
    }
}
