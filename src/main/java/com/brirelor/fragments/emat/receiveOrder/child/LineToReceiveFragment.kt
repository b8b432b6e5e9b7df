/*
 * Drives a receiving screen for purchase-order lines: a table of parts for the current receive
 * order, a form of edit fields for one selected line, and two confirm bars that save, approve,
 * cancel or clear. Row clicks copy a part into the form and make it the shared view model's
 * selected part. Text watchers on the fields write edits back into that part and into the view
 * model's sync body. Saving sends the selected line through a fetch-then-sync pair of view model
 * calls, while approving and cancelling act on every checked table row. Each of save, approve and
 * cancel ends by posting the receive order to currentOrderLiveData. Its observer reloads the table
 * from the repository and empties the form, which fires the watchers again.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.dialogs.emat.OneTextTwoButton
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.utils.Utils
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.views.emat.confirmView.ConfirmView
import com.brirelor.views.emat.edittext.TwoIconEditText
import com.brirelor.views.emat.header.HeaderView
import com.brirelor.views.emat.table.ReceiveOrderPartTableView

import java.util.concurrent.CountDownLatch

class LineToReceiveFragment: BaseHowToFragment() {

    override fun getLayoutId(): Int? {
        return R.layout.fragment_line_to_receive
    }

    /**
     * Comes from the activity scope, so the selected part, sync body, repositories and LiveData
     * are shared with anything else using this activity's EmatViewModel. It must be assigned in
     * onCreate before onViewCreated reads it.
     */
    private lateinit var mViewModel: EmatViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! requires the fragment to be attached here; while the activity lives, the
        // activity-scoped provider hands back the same instance each time this fragment is
        // recreated.
        mViewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header and labels take their text from mTransdataHelper.getTranslation(...).value,
        // looked up by an emat_ key; mConfirmView gets two such texts for its two buttons further
        // down.
        requireView().findViewById<HeaderView>(R.id.mHeaderTitleDetailActiveLine)?.apply {
            setText(mViewModel.mTransdataHelper.getTranslation("emat_detail_active_line", "detail active line").value)
        }
        requireView().findViewById<HeaderView>(R.id.mHeaderTitleDetailActiveLine)?.apply {
            // Clicking the header passes the detail layout mLlDetailActiveLine to toggleShow, so
            // the form section can be collapsed and shown again. The layout is looked up on each
            // click rather than kept in a field.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<HeaderView>(R.id.mHeaderTitleDetailActiveLine)?.apply {
                        val mLayout = requireView().findViewById<LinearLayout>(R.id.mLlDetailActiveLine)
                        toggleShow(mLayout)
                    }
                }
            })

        }
        requireView().findViewById<TextView>(R.id.mTvEmatArticle)?.apply {
            setText(mViewModel.mTransdataHelper.getTranslation("emat_article", "article").value)
        }
        requireView().findViewById<TextView>(R.id.mTvEmatCasier)?.apply {
            setText(mViewModel.mTransdataHelper.getTranslation("emat_casier", "casier").value)
        }
        requireView().findViewById<TextView>(R.id.mTvEmatQteUdm)?.apply {
            setText(mViewModel.mTransdataHelper.getTranslation("emat_qte_udm", "qte udm").value)
        }
        requireView().findViewById<TextView>(R.id.mTvEmatQteUda)?.apply {
            setText(mViewModel.mTransdataHelper.getTranslation("emat_qte_uda", "qte uda").value)
        }
        requireView().findViewById<TextView>(R.id.mTvEmatQteByUda)?.apply {
            setText(mViewModel.mTransdataHelper.getTranslation("emat_qte_by_uda", "qte by uda").value)
        }
        requireView().findViewById<TextView>(R.id.mTvEmatMaterialCode)?.apply {
            setText(mViewModel.mTransdataHelper.getTranslation("emat_material_code", "material code").value)
        }
        requireView().findViewById<TextView>(R.id.mTvEmatSerialNumber)?.apply {
            setText(mViewModel.mTransdataHelper.getTranslation("emat_serial_number", "serial number").value)
        }
        requireView().findViewById<TextView>(R.id.mTvEmatSelectedLines)?.apply {
            setText(mViewModel.mTransdataHelper.getTranslation("emat_selected_lines", "selected lines").value)
        }
        // Captions for the form bar; its listeners near the end map the first button to saving the
        // selected line and the second to clearing every field.
        requireView().findViewById<ConfirmView>(R.id.mConfirmView)?.apply {
            setButtonText(mViewModel.mTransdataHelper.getTranslation("emat_save", "emat_save").value,
                mViewModel.mTransdataHelper.getTranslation("emat_reinit", "emat_reinit").value)
        }


        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatArticle)?.apply {
            default(true)
        }
        // Only the Casier field gets the search drawable; its icon click is wired further down to
        // open a bin picker.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.apply {
            default(R.drawable.ic_search_red)

        }
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUdm)?.apply {
            default()
        }
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUda)?.apply {
            default(true)
        }
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteByUda)?.apply {
            default(true)
        }
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatMaterialCode)?.apply {
            default(true)
        }
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatSerialNumber)?.apply {
            default()
        }

        // Checks the typed bin code against mStorePartBinRepository: a known code clears the error
        // state and an unknown one shows errorNoIcon. In both cases the text is copied into
        // syncPoReceiptActiveLineBody.bin, so an unknown code still reaches the save request.
        // Empty text clears the error and resets bin to an empty string.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.apply {
            addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s?.isNotEmpty()!!) {
                        val storePartBinCode = mViewModel.mStorePartBinRepository.get(s.toString())
                        if (storePartBinCode != null) {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.also {
                                it.noError()
                            }
                        } else
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.also {
                                it.errorNoIcon()
                            }
                        mViewModel.syncPoReceiptActiveLineBody.bin = s.toString()
                    } else {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.also {
                            it.noError()
                        }
                        mViewModel.syncPoReceiptActiveLineBody.bin = ""
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }

        // Only non-empty text is copied into the selected part's qteUdm, so clearing the form
        // leaves the part's last value in place. With no part selected, the edit stays only in the
        // field. The save flow later divides this value.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUdm)?.apply {
            addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s?.isNotEmpty()!!) {
                        mViewModel.selectedReceiveOrderPart?.also {
                            it.qteUdm = s.toString()
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }

        // Same non-empty rule for receiptUopQuantity. After a successful save, receiptUopQuantity
        // is overwritten with the computed qteUdm / quantityPerUop, replacing whatever was typed
        // here.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUda)?.apply {
            addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s?.isNotEmpty()!!) {
                        mViewModel.selectedReceiveOrderPart?.also {
                            it.receiptUopQuantity = s.toString()
                        }
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }

        // Unlike the quantity watchers, this one has no emptiness check. Any change, including the
        // setText("") done by the observer or the clear button, is written into the selected
        // part's serialNumber, so clearing the form empties it on the still-selected part.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatSerialNumber)?.apply {
            addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    mViewModel.selectedReceiveOrderPart?.also {
                        it.serialNumber = s?.toString()!!
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

        }

        // Looks up the typed code in mStorePartRepository and stores the result, null included, in
        // mArticleLineToReceive, which the bin picker uses to filter bins. A found part sets the
        // sync body's partOrganization. Material code and serial number are enabled only when the
        // found part's code equals "+". They are disabled for any other code, for an unknown
        // article, and for empty text; empty text also resets partOrganization to "".
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatArticle)?.apply {
            addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s?.isNotEmpty()!!) {
                        val articleCode = mViewModel.mStorePartRepository.getStorePart(s.toString())
                        mViewModel.mArticleLineToReceive = articleCode
                        if (articleCode != null) {
                            mViewModel.syncPoReceiptActiveLineBody.partOrganization = articleCode.organization!!
                            if (articleCode.code == "+") {
                                requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatMaterialCode)?.apply {
                                    enable()
                                }
                                requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatSerialNumber)?.apply {
                                    enable()
                                }
                            }else {
                                requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatMaterialCode)?.apply {
                                    disabled()
                                }
                                requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatSerialNumber)?.apply {
                                    disabled()
                                }
                            }
                        }else {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatMaterialCode)?.apply {
                                disabled()
                            }
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatSerialNumber)?.apply {
                                disabled()
                            }
                        }
                    } else {
                        mViewModel.syncPoReceiptActiveLineBody.partOrganization = ""
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatMaterialCode)?.apply {
                            disabled()
                        }
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatSerialNumber)?.apply {
                            disabled()
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }


        // The table starts with an empty mutable list, so the approve and cancel loops, which read
        // data with !!, find a list before the first observer update fills it.
        requireView().findViewById<ReceiveOrderPartTableView>(R.id.mTableViewReceiveOrderPart)?.apply {
            data = ArrayList()
        }

        requireView().findViewById<ReceiveOrderPartTableView>(R.id.mTableViewReceiveOrderPart)?.apply {
            // selectedReceiveOrderPart is assigned before any setText because each setText fires
            // the watchers above, and they write into whatever part is selected at that moment.
            // Reversing the order would push the new row's values into the previously selected
            // part. Setting the article text also runs the lookup that enables or disables
            // material code and serial number. Setting the Casier text updates the sync body's
            // bin.
            onRowClick {
                if (it != null) {
                    mViewModel.selectedReceiveOrderPart = it
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatArticle)?.apply {
                        setText(it.partCode)
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.apply {
                        setText(it.binCode)
                    }

                    // Casier is explicitly enabled so the bin can be changed for the chosen row.
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.also {
                        it.enable()
                    }

                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUdm)?.apply {
                        setText(it.qteUdm)
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUda)?.apply {
                        setText(it.receiptUopQuantity)
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteByUda)?.apply {
                        setText(it.quantityPerUop)
                    }

                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatMaterialCode)?.apply {
                        setText(it.equipmentCode)
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatSerialNumber)?.apply {
                        setText(it.serialNumber)
                    }
                    // The selected-lines label shows the row's purchaseOrderLine in place of its
                    // translated caption; neither the observer nor the clear button resets it.
                    requireView().findViewById<TextView>(R.id.mTvEmatSelectedLines)?.apply {
                        setText(it.purchaseOrderLine)
                    }
                }
            }
        }

        // Opens TableDialog listing mStorePartBinRepository.getAll for the current article's
        // partCode and storeCode, using "" for either when no article was found. The chosen row's
        // binCode goes into the Casier field, which runs the Casier watcher and so validates it
        // and copies it into the sync body.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.apply {
            setOnClickIcon(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    TableDialog(this@LineToReceiveFragment.context!!, StorePartBin(),
                        mViewModel.mStorePartBinRepository.
                        getAll(mViewModel.mArticleLineToReceive?.partCode?:"",
                            mViewModel.mArticleLineToReceive?.storeCode?:"").toMutableList(), "Casier") {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.apply {
                            setText(it?.binCode!!)
                        }
                    }.show()
                }
            })
        }

        // Table bar: the first listener approves and the second cancels, each acting only on rows
        // whose isChecked is set.
        requireView().findViewById<ConfirmView>(R.id.mConfirmViewTable)?.apply {
            setOnConfirmListener({
                OneTextTwoButton(this@LineToReceiveFragment.context!!, "Voulez-vous approuver la réception?") {
                    val dialog = OneTextLoadingDialog(this@LineToReceiveFragment.context!!, "")
                    // Runs on mViewModel.mExecutor. The loading dialog opens in onPreExecute and
                    // closes in onPostExecute, both on the UI thread, once doInBackground has
                    // returned.
                    object : AsyncTask<Void, Void, Void>() {

                        // Created at the start of doInBackground, before any
                        // addPOReceiptActiveLine callback can count it down.
                        lateinit var countDownLatch: CountDownLatch

                        override fun onPreExecute() {
                            super.onPreExecute()
                            dialog.show()
                        }

                        override fun onPostExecute(result: Void?) {
                            super.onPostExecute(result)
                            dialog.dismiss()
                        }

                        override fun doInBackground(vararg params: Void): Void? {
                            // The latch is sized to all rows, not just the checked ones, because
                            // every row accounts for exactly one countDown. Unchecked rows count
                            // down at once, and checked rows count down in their callback on both
                            // success and failure. Example: 4 rows with 1 checked gives a count of
                            // 4, three immediate countdowns, and await returns once the single
                            // callback fires. An empty table gives a count of 0, so await returns
                            // at once.
                            countDownLatch = CountDownLatch(requireView().findViewById<ReceiveOrderPartTableView>(R.id.mTableViewReceiveOrderPart)?.data!!.size)
                            for (part in requireView().findViewById<ReceiveOrderPartTableView>(R.id.mTableViewReceiveOrderPart)?.data!!) {
                                if (part.isChecked) {
                                    mViewModel.addPOReceiptActiveLine(part.poReceiptCode, part.purchaseOrderLine) { b, s ->
                                        if (b) {
                                            // On success the row is cloned into a
                                            // ReceiveOrderPartPNL via cloneFromDKL and inserted
                                            // into mPnl. It is then deleted from
                                            // mReceiveOrderPartRepository, so the reload posted
                                            // after await no longer lists it.
                                            val pnl = ReceiveOrderPartPNL()
                                            pnl.cloneFromDKL(part)
                                            mViewModel.mPnl.insert(pnl)
                                            mViewModel.mReceiveOrderPartRepository.delete(part)
                                        } else {
                                            // On failure the returned message is shown with the
                                            // red cross icon, only while the fragment is still
                                            // attached to an activity.
                                            if (activity != null) {
                                                OneTextOneImageDialog(activity!!, s!!, R.drawable.ic_cross_inside_circle_red)
                                                    .show()
                                            }
                                        }
                                        countDownLatch.countDown()
                                    }
                                } else
                                    countDownLatch.countDown()
                            }
                            // Blocks the executor thread until every row has counted down, so the
                            // refresh below is posted only after all callbacks have run.
                            countDownLatch.await()

                            // postValue is the LiveData call usable off the main thread; the
                            // observer then reloads the table and empties the form.
                            mViewModel.currentOrderLiveData.postValue(mViewModel.receiveOrder)
                            return null
                        }

                    }.executeOnExecutor(mViewModel.mExecutor)
                }.show()
            }, {
                // Cancel deletes each checked row locally first, then requests
                // cancelPOReceiptActiveLine with an empty callback, so the remote outcome is
                // neither awaited nor shown. The refresh is posted right after the loop.
                OneTextTwoButton(this@LineToReceiveFragment.context!!, "Voulez-vous annuler la réception?") {
                    for (part in requireView().findViewById<ReceiveOrderPartTableView>(R.id.mTableViewReceiveOrderPart)?.data!!) {
                        if(part.isChecked) {
                            mViewModel.mReceiveOrderPartRepository.delete(part)
                            mViewModel.cancelPOReceiptActiveLine(part.poReceiptCode, part.purchaseOrderLine) {}
                        }
                    }

                    mViewModel.currentOrderLiveData.postValue(mViewModel.receiveOrder)

                }.show()
            })
        }



        requireView().findViewById<ConfirmView>(R.id.mConfirmView)?.apply {
            setOnConfirmListener({
                OneTextTwoButton(this@LineToReceiveFragment.context!!, "Voulez-vous approuver?") {
                    // Saving requires a row picked from the table; otherwise only the "you need
                    // selected one line!" dialog appears.
                    if ((mViewModel.selectedReceiveOrderPart != null)) {
                        // Organization comes from the shared-preferences key emat_org_stored, or
                        // "*" when absent. bin and partOrganization are not set here; they hold
                        // whatever the Casier and Article watchers last wrote.
                        mViewModel.syncPoReceiptActiveLineBody.organization =
                            mViewModel.mSharedPrefs.getString("emat_org_stored", "*")!!
                        mViewModel.syncPoReceiptActiveLineBody.poReceiptCode = mViewModel.receiveOrder.poReceiptCode
                        mViewModel.syncPoReceiptActiveLineBody.equipmentCode =
                            mViewModel.selectedReceiveOrderPart?.equipmentCode!!
                        mViewModel.syncPoReceiptActiveLineBody.ematQteUda =
                            mViewModel.selectedReceiveOrderPart?.receiptUopQuantity!!
                        mViewModel.syncPoReceiptActiveLineBody.ematQteUdm =
                            mViewModel.selectedReceiveOrderPart?.qteUdm!!
                        mViewModel.syncPoReceiptActiveLineBody.lineNumber =
                            mViewModel.selectedReceiveOrderPart?.purchaseOrderLine!!
                        mViewModel.syncPoReceiptActiveLineBody.partCode =
                            mViewModel.selectedReceiveOrderPart?.partCode!!
                        mViewModel.syncPoReceiptActiveLineBody.serialNumber =
                            mViewModel.selectedReceiveOrderPart?.serialNumber!!

                        //find active line
                        val dialog = OneTextLoadingDialog(this@LineToReceiveFragment.context!!, "Saving...")
                        dialog.show()

                        // When offline, the loading dialog is dismissed at once; the
                        // getPOreceiptActiveLine call below is still made, and its callback
                        // reports the outcome.
                        if (!Utils.isNetworkConnected(this@LineToReceiveFragment.context)) {
                            dialog.dismiss()
                        }

                        // Two steps: fetch the active line for this receipt code and line number,
                        // then on success call syncPOreceiptActiveLine. A failure in either step
                        // dismisses the dialog and shows the returned message, or "error" when it
                        // is null or empty.
                        mViewModel.getPOreceiptActiveLine(
                            mViewModel.receiveOrder.poReceiptCode, mViewModel.syncPoReceiptActiveLineBody.lineNumber) { b, errorMessage ->
                            if (b) {
                                mViewModel.syncPOreceiptActiveLine { b, errorMessage ->
                                    dialog.dismiss()
                                    if (b) {
                                        val qteUdm = mViewModel.selectedReceiveOrderPart?.qteUdm
                                        val quantityPerUop = mViewModel.selectedReceiveOrderPart?.quantityPerUop
                                        // Derives the UOP quantity in Float: qteUdm "10" with
                                        // quantityPerUop "4" gives 2.5, stored as "2.5", and "12"
                                        // with "3" gives "4.0". Non-numeric text makes toFloat
                                        // throw NumberFormatException. A zero quantityPerUop gives
                                        // Infinity, or NaN when qteUdm is also zero.
                                        val qteUda = qteUdm!!.toFloat() / quantityPerUop!!.toFloat()
                                        mViewModel.selectedReceiveOrderPart?.receiptUopQuantity = qteUda.toString()
                                        // The updated part is inserted into
                                        // mReceiveOrderPartRepository, then the refresh is posted
                                        // so the table reloads and the form empties. The success
                                        // dialog shows the returned message, or "success" when
                                        // none is given.
                                        mViewModel.mReceiveOrderPartRepository.insert(mViewModel.selectedReceiveOrderPart!!)
                                        mViewModel.currentOrderLiveData.postValue(
                                            mViewModel.receiveOrder)
                                        OneTextOneImageDialog(this@LineToReceiveFragment.context!!,
                                            if (errorMessage.isNullOrEmpty()) "success" else errorMessage!!,
                                            R.drawable.ic_success_svg).show()
                                    } else {
                                        OneTextOneImageDialog(this@LineToReceiveFragment.context!!,
                                            if(errorMessage.isNullOrEmpty()) "error" else errorMessage!!,
                                            R.drawable.ic_cross_inside_circle_red).show()
                                    }
                                }
                            } else {
                                dialog.dismiss()
                                OneTextOneImageDialog(this@LineToReceiveFragment.context!!,
                                    if(errorMessage.isNullOrEmpty()) "error" else errorMessage!!,
                                    R.drawable.ic_cross_inside_circle_red).show()
                            }
                        }
                    } else
                        OneTextOneImageDialog(this@LineToReceiveFragment.context!!, "you need selected one line!",
                            R.drawable.ic_cross_inside_circle_red).show()
                }.show()
            }, {
                // Setting every field to "" fires the watchers: bin and partOrganization reset to
                // "", material code and serial number become disabled, and the selected part's
                // serialNumber becomes "". qteUdm and receiptUopQuantity keep their values, and
                // selectedReceiveOrderPart stays set.
                OneTextTwoButton(this@LineToReceiveFragment.context!!, "Voulez-vous supprimer tous les champs?") {
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatArticle)?.setText("")
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.setText("")
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUdm)?.setText("")
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUda)?.setText("")
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteByUda)?.setText("")
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatMaterialCode)?.setText("")
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatSerialNumber)?.setText("")
                }.show()
            })
        }

        // Bound to this fragment's lifecycle and run on each delivered change. A non-null order
        // reloads the table from mReceiveOrderPartRepository.getAll(poReceiptCode) and empties
        // every form field, with the same watcher side effects as the clear button.
        // selectedReceiveOrderPart is not reset, so a later save still uses the last selected row.
        // A null order changes nothing.
        mViewModel.currentOrderLiveData.observe(this, object : Observer<ReceiveOrder> {
            override fun onChanged(order: ReceiveOrder?) {
                if (order != null) {
                    requireView().findViewById<ReceiveOrderPartTableView>(R.id.mTableViewReceiveOrderPart)?.apply {
                        data = mViewModel.mReceiveOrderPartRepository.getAll(order.poReceiptCode).toMutableList()
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatArticle)?.apply {
                        setText("")
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatCasier)?.apply {
                        setText("")
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUdm)?.apply {
                        setText("")
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteUda)?.apply {
                        setText("")
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatQteByUda)?.apply {
                        setText("")                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatMaterialCode)?.apply {
                        setText("")
                    }
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtEmatSerialNumber)?.apply {
                        setText("")
                    }

                }
            }
        })
    }

}
