/*
 * Refreshes the local store database for one user from the CRM API, running on a background task.
 * callApiMethod works out how many steps will run from two config flags, then, for each data set,
 * fetches the list, empties the matching local table, inserts the fresh rows and publishes a
 * percentage. The internal-order data sets pass false to the table adapters and the
 * stock-management ones pass true, so both kinds share the same tables. Each listed document is
 * then downloaded into the app's external "store" folder and recorded, and the cart table is
 * emptied last. onProgressUpdate passes each percentage on to listeners that accept updates.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.formation.DocumentDownloadedTableAdapter
import com.brirelor.controls.db.crm.store.CartTableAdapter
import com.brirelor.controls.db.crm.store.DocumentListTableAdapter
import com.brirelor.controls.db.crm.store.FamilyTableAdapter
import com.brirelor.controls.db.crm.store.FournisseurTableAdapter
import com.brirelor.controls.db.crm.store.MessageTableAdapter
import com.brirelor.controls.db.crm.store.OrderHistoryTableAdapter
import com.brirelor.controls.db.crm.store.OrderLineTableAdapter
import com.brirelor.controls.db.crm.store.OrderRequestLineTableAdapter
import com.brirelor.controls.db.crm.store.OrderRequestTableAdapter
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.controls.db.crm.store.StoreTableAdapter
import com.brirelor.controls.db.crm.store.SubFamilyTableAdapter
import com.brirelor.objects.crm.Doc
import com.brirelor.utils.CRMConfigsHelper

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

class LoadStoreDataTask(context:Context, listener: ApiListener<Any>, private val userId:String, private val executor:Executor):BaseCRMTask<Any>(context, listener) {
    private var error:Exception?=null
    private var progress:Int=0
    private var maxProgress:Int=3
    private var countDownLatch:CountDownLatch?=null

    @Throws(Exception::class)
    override fun callApiMethod(): Any {
        // The base of 4 counts the family, sub-family, supplier and document steps, which run
        // whatever the config says.
        this.maxProgress = 4
        if (CRMConfigsHelper.getInstance(mContext).isCRMIsCommandeInterne()) {
            // Six steps follow in the internal-order block below.
            this.maxProgress += 6
        }
        if (CRMConfigsHelper.getInstance(mContext).isCRMIsStock()) {
            // Nine steps follow in the stock block. With both flags on, maxProgress is 4 + 6 + 9 =
            // 19.
            this.maxProgress += 9
        }
        // Each step clears its table before adding, so the table ends up holding only the latest
        // server list. A null response throws at the !!, which ends callApiMethod with an
        // exception.
        if(CRMConfigsHelper.getInstance(mContext).isCRMIsCommandeInterne()) {
            val stores = mApi.storeGetListStoreV2(userId)
            // The false argument selects the internal-order rows; the stock block clears and
            // refills the same table with true.
            StoreTableAdapter.getInstance(mContext).clear(false)
            StoreTableAdapter.getInstance(mContext).add(stores!!, false)
            // progress counts finished steps, and the published value is a rounded percentage.
            // With maxProgress 19, the first step gives round(100 / 19) = 5 and the last gives
            // 100.
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val products = mApi.storeGetListProduct(userId)
            ProductTableAdapter.getInstance(mContext).clear(false)
            ProductTableAdapter.getInstance(mContext).add(products!!, false)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val orders = mApi.storeOrderListV2(userId)
            OrderTableAdapter.getInstance(mContext).clear(false)
            OrderTableAdapter.getInstance(mContext).add(orders!!, false)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val orderLines = mApi.storeOrderLineListV2(userId)
            OrderLineTableAdapter.getInstance(mContext).clear(false)
            OrderLineTableAdapter.getInstance(mContext).add(orderLines!!, false)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val messages = mApi.storeOrderMessageListV2(userId)
            MessageTableAdapter.getInstance(mContext).clear(false)
            MessageTableAdapter.getInstance(mContext).add(messages!!, false)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val histories = mApi.storeOrderHistoricListV2(userId)
            OrderHistoryTableAdapter.getInstance(mContext).clear(false)
            OrderHistoryTableAdapter.getInstance(mContext).add(histories!!, false)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
        }
        // These steps repeat the ones above against the stock-management endpoints, using true on
        // the shared adapters.
        if (CRMConfigsHelper.getInstance(mContext).isCRMIsStock()) {
            val manageStores = mApi.storeGetListManageStore(userId)
            StoreTableAdapter.getInstance(mContext).clear(true)
            StoreTableAdapter.getInstance(mContext).add(manageStores!!,true)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val manageProducts = mApi.storeGetListManageProduct(userId)
            ProductTableAdapter.getInstance(mContext).clear(true)
            ProductTableAdapter.getInstance(mContext).add(manageProducts!!, true)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val manageOrders = mApi.storeManageOrderListV2(userId)
            OrderTableAdapter.getInstance(mContext).clear(true)
            OrderTableAdapter.getInstance(mContext).add(manageOrders!!, true)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val manageOrderLines = mApi.storeManageOrderLineList(userId)
            OrderLineTableAdapter.getInstance(mContext).clear(true)
            OrderLineTableAdapter.getInstance(mContext).add(manageOrderLines!!, true)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val manageMessages = mApi.manageStoreOrderMessageList(userId)
            MessageTableAdapter.getInstance(mContext).clear(true)
            MessageTableAdapter.getInstance(mContext).add(manageMessages!!, true)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val manageHistories = mApi.storeManageOrderHistoricList(userId)
            OrderHistoryTableAdapter.getInstance(mContext).clear(true)
            OrderHistoryTableAdapter.getInstance(mContext).add(manageHistories!!, true)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))

            // Order requests also keep two sets in one table: this list uses false, and the next
            // one uses true.
            val requests = mApi.storeRequestList(userId)
            OrderRequestTableAdapter.getInstance(mContext).clear(false)
            OrderRequestTableAdapter.getInstance(mContext).add(requests!!, false)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val manageRequests = mApi.storeManageRequestList(userId)
            OrderRequestTableAdapter.getInstance(mContext).clear(true)
            OrderRequestTableAdapter.getInstance(mContext).add(manageRequests!!, true)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
            val requestLines = mApi.storeManageRequestArticleList(userId)
            // The request-line adapter takes no flag, so this single clear empties the whole
            // table.
            OrderRequestLineTableAdapter.getInstance(mContext).clear()
            OrderRequestLineTableAdapter.getInstance(mContext).add(requestLines!!)
            progress++
            publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
        }
        // Families, sub-families, suppliers and documents load on every run, after any
        // config-dependent blocks.
        val families = mApi.storeGetListFamily(userId)
        FamilyTableAdapter.getInstance(mContext).clear()
        FamilyTableAdapter.getInstance(mContext).add(families!!)
        progress++
        publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
        val subFamilies = mApi.storeGetListSubFamily(userId)
        SubFamilyTableAdapter.getInstance(mContext).clear()
        SubFamilyTableAdapter.getInstance(mContext).add(subFamilies!!)
        progress++
        publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
        val fournisseurs = mApi.storeGetListFournisseur(userId)
        FournisseurTableAdapter.getInstance(mContext).clear()
        FournisseurTableAdapter.getInstance(mContext).add(fournisseurs!!)
        progress++
        publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
        val list = mApi.storeGetListDoc(userId)
        DocumentListTableAdapter.getInstance(mContext).clear()
        DocumentListTableAdapter.getInstance(mContext).add(list!!)
        // Documents download one after another on this thread, before the step is counted. If one
        // download throws, the remaining documents are skipped and the task ends.
        for(doc in list) {
            downloadDoc(doc)
        }
        // The document step counts as one unit, however many documents there are.
        progress++
        publishProgress(Math.round(progress * 100.toFloat() / this.maxProgress.toFloat()))
        // The cart is emptied only after every load has succeeded; if any earlier step throws,
        // this line is not reached.
        CartTableAdapter.getInstance(mContext).clear()
        return true
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        // publishProgress is always called with an Int, and only an ExtendedApiListener receives
        // it through onUpdate.
        if(mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<*>).onUpdate(this, values[0] as Int)
        }
    }

    /**
     * Copies one document's remote file to local storage, named by getFileName, and then records
     * it in the downloaded-documents table.
     */
    private fun downloadDoc(doc: Doc) {
        val file =
            File(mContext.getExternalFilesDir("store"), getFileName(doc))

        // A document with no file URL gets nothing: no file is written and no record is added,
        // even though a target path was already built.
        val fileUrl = doc.file ?: return
        val url = URL(fileUrl)
        // The cast assumes an http or https URL; any other scheme would make it fail with an
        // exception.
        val c = url.openConnection() as HttpURLConnection
        c.connect()

        // use closes both streams even when reading or writing throws.
        c.inputStream.use { inputStream ->
            FileOutputStream(file).use { fos ->
                val buffer = ByteArray(4096)
                var len1 = 0
                // Copying runs in chunks of up to 4096 bytes; read returns -1 at end of stream,
                // which ends the loop.
                while (inputStream.read(buffer)
                        .also { len1 = it } > 0
                ) {
                    fos.write(buffer, 0, len1)
                }
            }
        }
        // filePath is set only after the copy has finished, so a stored record always points to a
        // fully written file.
        doc.filePath = file.path
        DocumentDownloadedTableAdapter.getInstance(mContext).add(doc)
    }

    /**
     * Returns the last path segment of the document URL, falling back to the title when there is
     * no URL. For example, "docs/a.pdf" gives "a.pdf", and "a.pdf" with no slash is returned as
     * is.
     */
    fun getFileName(doc: Doc): String? {
        return if (doc.file != null) {
            val lastSlashIndex = doc.file!!.lastIndexOf("/")
            if (lastSlashIndex >= 0) {
                // A URL ending in "/" yields an empty name here.
                doc.file!!.substring(lastSlashIndex + 1)
            } else doc.file
        } else {
            doc.title
        }
    }
}
