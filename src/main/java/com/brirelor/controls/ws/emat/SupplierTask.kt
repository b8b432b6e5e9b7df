/*
 * Downloads the supplier grid with one asynchronous request, blocks the background thread on a
 * latch until the callback delivers the responses, then passes them to the base class's
 * doInBackground. mapData turns one row's data entries into a Supplier and inserts it.
 * onPreExecute must run first: it sets progress to 0 and max to 1, and doInBackground dereferences
 * max with !!, so the single completed fetch reports 100 percent.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Supplier
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class SupplierTask(onUpdateStatus: (progress: Float, isCompleted: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        var data: MutableList<XmlGridDataResponse> = mutableListOf()
        // One count because exactly one request is made; the await below stays blocked until the
        // callback counts down.
        mLatch = CountDownLatch(1)

        getDataXmlAsync(0, mEmatService.lvComp()) { dd ->
            data = dd.toMutableList()
            mLatch.countDown()
        }

        mLatch.await()
        // With max at 1, progress goes from 0 to 1 and publishes 1 * 100 / 1 = 100.
        progress++
        publishProgress(progress * 100f / max!!)

        return super.doInBackground(data)
    }

    /**
     * Runs on the UI thread before the background fetch starts
     */
    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
    }

    /**
     * Map data to save into database
     */
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        // Each property takes the text of the first entry whose number matches, skipping null
        // entries; if no entry matches, the property is left null.
        val ci = Supplier().apply {
            this.description = datas.find { it?.number == 117 }?.text
            this.code = datas.find { it?.number == 115 }?.text
            this.classeCode = datas.find { it?.number == 2035 }?.text
            this.devise = datas.find { it?.number == 510 }?.text
            this.contact = datas.find { it?.number == 2079 }?.text
            this.contactName = datas.find { it?.number == 2075 }?.text
            this.leadTime = datas.find { it?.number == 697 }?.text
            this.organization = datas.find { it?.number == 116 }?.text
            this.languageCode = datas.find { it?.number == 116 }?.text
            this.languageCode = datas.find { it?.number == 2034 }?.text
            this.faxNumber = datas.find { it?.number == 2077 }?.text
            this.buyerCode = datas.find { it?.number == 2074 }?.text
            this.parentOrganization = datas.find { it?.number == 9129 }?.text
            this.parentSupplierCode = datas.find { it?.number == 2045 }?.text
            this.status = datas.find { it?.number == 2042 }?.text
            this.telephoneNumber = datas.find { it?.number == 2076 }?.text
        }

        // One insert per mapped row.
        mSupplierRepository.insert(ci)
    }

}
