/*
 * Syncs pick ticket parts. For every material list loaded in onPreExecute it requests
 * piece-article grid data, waits on a latch until all replies have arrived, and hands them to the
 * base class. mapData turns a row's fields into a PickTicketPart and saves it immediately.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class PieceArticlesTask(onUpdateStatus: (progress: Float, isFinished: Boolean) -> Unit)
    : BaseEmatSyncTask(onUpdateStatus)
{

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val pickTicketPart = PickTicketPart()
        // Grid columns are looked up by their field number
        pickTicketPart.pickCode = datas.firstOrNull { it.number == 942 }?.text ?: ""
        pickTicketPart.article = datas.firstOrNull { it.number == 931 }?.text ?: ""

        val quantity = datas.firstOrNull { it.number == 932 }?.text

        // A missing or empty quantity field is stored as "0", so the stored quantity is never
        // empty.
        pickTicketPart.quantity = if (quantity.isNullOrEmpty())
            "0"
        else
            quantity

        // Unlike pick tickets, each part is inserted as soon as it is mapped.
        mPickTicketPartRepository.insert(pickTicketPart)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
        // getAll receives an empty string; the loaded list sets both the request count and the
        // latch size in doInBackground.
        mPieces = mMaterialListRepository.getAll("").toMutableList()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        val list = mutableListOf<XmlGridDataResponse>()

        // M material lists give a max of M + 1; the step after the wait reaches M + 1 of M + 1,
        // which is 100%.
        max = max.plus(mPieces?.size ?: 0)
        mLatch = CountDownLatch(mPieces?.size ?: 0)
        mPieces?.forEachIndexed { index, materialList ->
            val request = mEmatService.piecesArticles(materialList.code ?: "", materialList.revision ?: "", materialList.organization ?: "")
            getDataXmlAsync(index, request){
                if (it.isNotEmpty())
                    list.addAll(it)
                mLatch.countDown()
                progress += 1
                publishProgress(progress * 100.0f / max)
            }
        }
        mLatch.await()

        progress += 1
        publishProgress(progress * 100.0f / max)

        // The base class result is returned unchanged.
        return super.doInBackground(list)
    }
}
