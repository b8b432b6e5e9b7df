/*
 * Downloads one grid of equipment rows and saves each as an Equipment entity tagged with the
 * stored organization. doInBackground waits on a latch for the asynchronous fetch, reports one
 * progress step and passes the responses to the base class's doInBackground.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Equipment
import com.brirelor.objects.emat.grid_data_001.Row

import java.util.concurrent.CountDownLatch

class EquipmentTask (onUpdateStatus: (progress: Float, done: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val equipment = Equipment()
        // The organization comes from the emat_org_stored preference, not from the row.
        equipment.storeOrganization = mSharedPreferences.getString("emat_org_stored", "")!!

        // each field is looked up by its grid column number
        equipment.code = (datas.firstOrNull { it.number == 126288 })?.text ?: ""
        // A column missing from the row leaves its field as an empty string.
        equipment.organization = (datas.firstOrNull { it.number == 126289 })?.text ?: ""
        equipment.description = (datas.firstOrNull { it.number == 126290 })?.text ?: ""
        equipment.department = (datas.firstOrNull { it.number == 126291 })?.text ?: ""

        mEquipmentRepository.insert(equipment)
    }

    override fun onPreExecute() {
        super.onPreExecute()

        progress = 0
        // One step in total, so the single increment after the fetch publishes 1 * 100 / 1 = 100.
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        mLatch = CountDownLatch(1)
        var res: MutableList<XmlGridDataResponse> = mutableListOf()
        getDataXmlAsync(0, mEmatService.getMaterialOrDockyard()) {
            res = it.toMutableList()
            mLatch.countDown()
        }

        // res is only filled once the callback counts down, so it must not be read before this
        // returns.
        mLatch.await()

        progress++
        publishProgress(progress * 100f / max)

        return super.doInBackground(res)
    }
}
