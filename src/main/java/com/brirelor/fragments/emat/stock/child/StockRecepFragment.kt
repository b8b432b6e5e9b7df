/*
 * Drives a physical stock count screen: a table of stock parts whose counted quantities can be
 * typed in, a scan button that jumps to a part's row, and a save button that sends each checked
 * row to the server. `EmatViewModel` is taken from the activity, so the current inventory, stock,
 * translations and repository are shared with the other screens of that activity. Typed quantities
 * arrive through the view model's quantity live data, mark their row as checked, and only checked
 * rows are saved. Saving goes through `syncPhysicalStock`, one request at a time, and the table is
 * then reloaded from the repository.
 */
package com.brirelor.fragments.emat.stock.child

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.brirelor.R
import com.brirelor.activities.ScannerActivity
import com.brirelor.controls.db.emat.entities.StockPart
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.dialogs.emat.OneTextTwoButton
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.utils.Utils
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.views.emat.button.RedButton
import com.brirelor.views.emat.table.StockTableView

class StockRecepFragment : BaseHowToFragment() {

    override fun getLayoutId(): Int? = R.layout.fragment_stock_recep
    private lateinit var mViewModel: EmatViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so it is shared; `!!` throws if the fragment
        // is not attached when it is created, and `onViewCreated` needs this field set first.
        mViewModel =  activity?.let {
            ViewModelProviders.of(it).get(EmatViewModel::class.java)
        }!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mBtnSearchStock = requireView().findViewById<StockTableView>(R.id.mTableStock)
        mBtnSearchStock?.hideSearch()
        val mScan = requireView().findViewById<RedButton>(R.id.mBtnScan)
        // Each label comes from the translation helper, with the second argument as the fallback
        // text.
        mScan?.text = mViewModel.mTransdataHelper.getTranslation("ouv_scan", "Scan").value
        val mUpdateStock = requireView().findViewById<RedButton>(R.id.mBtnUpdateStock)
        mUpdateStock?.text = mViewModel.mTransdataHelper.getTranslation("emat_update_stock", "Save").value
        requireView().findViewById<RedButton>(R.id.mBtnScan)?.setOnClickListener(onClickScan)
        val mSearchStock = requireView().findViewById<RedButton>(R.id.mBtnSearchStock)
        mSearchStock?.text = mViewModel.mTransdataHelper.getTranslation("Rechercher", "Rechercher").value
        requireView().findViewById<RedButton>(R.id.mBtnSearchStock)?.setOnClickListener {
            requireView().findViewById<StockTableView>(R.id.mTableStock)?.search()
        }
        // The save action asks for confirmation first; the rows are read from the table only after
        // the user confirms.
        requireView().findViewById<RedButton>(R.id.mBtnUpdateStock)?.setOnClickListener {
            OneTextTwoButton(
                context!!,
                mViewModel.mTransdataHelper.getTranslation(
                    "emat_do_you_save",
                    "emat_do_you_save"
                ).value
            ) {
                val oneTextLoadingDialog = OneTextLoadingDialog(context!!, "Syncing...")
                oneTextLoadingDialog.show()
                val mTableStock = requireView().findViewById<StockTableView>(R.id.mTableStock)
                val listStockPart = mTableStock?.getData()
                // `checked_list` is null when the table or its data is missing; that case and an
                // empty list both just close the loading dialog, so nothing is sent.
                val checked_list = if (mTableStock != null && null != listStockPart) {
                    listStockPart.filter {
                        it.isChecked
                    }.toMutableList()
                } else null
                if (checked_list != null && checked_list.isNotEmpty())
                    syncPhysicalStock(0, checked_list, oneTextLoadingDialog)
                else {
                    oneTextLoadingDialog.dismiss()
                }
            }.show()
        }
        // This observer uses the fragment itself as lifecycle owner.
        mViewModel.quantityLiveData.observe(this, Observer { cell ->
            // Text that is not a whole number is not taken as a count.
            if(cell != null && cell.isStock && cell.text.toIntOrNull() != null){
                requireView().findViewById<StockTableView>(R.id.mTableStock)?.notifyItem(1, cell.rowCurrentPosition, cell)
                val row = cell.rowPosition
                // `!!` throws if the table view is absent.
                val item = requireView().findViewById<StockTableView>(R.id.mTableStock)?.getItem(row)!!
                item.physicalQuantity = cell.text.toInt()
                item.isChecked = true
                requireView().findViewById<StockTableView>(R.id.mTableStock)?.notifyItem(item)
            }
        } )

        // This observer is bound to the view lifecycle, so it is removed when the view is destroyed.
        mViewModel.currentInventoryLiveData.observe(viewLifecycleOwner, Observer { stockPhysicalInventory ->
            if(null != stockPhysicalInventory) {
                // The second argument is true only when the inventory status equals "En cours";
                // rows are loaded for the inventory's stock code.
                requireView().findViewById<StockTableView>(R.id.mTableStock)?.setData(
                    mViewModel.mStockPartRepository.getAllByStock(stockPhysicalInventory.stockCode!!).toMutableList(),
                    stockPhysicalInventory.status == "En cours"
                )
            }
        })

        // When the flag is true, the soft keyboard is forced open.
        mViewModel.liveInvokeKeyboard.observe(this, Observer {
            if (it != null && it) {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, 0)
            }
        })
    }

    // Sends the checked parts one after another, then reloads the table
    fun syncPhysicalStock(i: Int, stableList: MutableList<StockPart>, oneTextLoadingDialog: OneTextLoadingDialog) {
        // The method is recursive through the callback: the next index is sent only after the
        // previous request reports success, so requests never overlap. With three parts the calls
        // go 0, 1, 2, and at index 2 (size - 1) the chain ends. The list must be non-empty and `i`
        // in range.
        val stockPart = stableList[i]
        stockPart.isChecked = false
        // When offline, only the dialog is closed; the sync call is still made and its callback
        // decides what follows.
        if(!Utils.isNetworkConnected(context)) oneTextLoadingDialog.dismiss()
        mViewModel.syncPhysicalInventory(
            stockPart.recordId,
            stockPart.physicalInvenrotyCode,
            stockPart.partOrganization,
            stockPart.lineNumber,
            stockPart.physicalQuantity
        ){ isOk, msg ->
            if(!isOk){
                // A failure stops the chain, so later parts are not sent. The server message is
                // shown, or "error" when that message is null or empty, and the table is reloaded
                // from the repository for the view model's current stock.
                oneTextLoadingDialog.dismiss()
                if(msg != null && msg.isNotEmpty()) OneTextOneImageDialog(context, msg, R.drawable.ic_cross_inside_circle_red).show()
                else  OneTextOneImageDialog(context, "error", R.drawable.ic_cross_inside_circle_red).show()
                requireView().findViewById<StockTableView>(R.id.mTableStock)?.setData(mViewModel.mStockPartRepository.getAllByStock(mViewModel.stock.stockCode!!).toMutableList(),
                    mViewModel.stock.status == "En cours")
            }else{
                // On success `recordId` is raised by one, for example 5 becomes 6, before the part
                // is stored locally; `!!` throws if it is null.
                stockPart.recordId = stockPart.recordId!! + 1
                mViewModel.mStockPartRepository.insert(stockPart)
                if(i != stableList.size-1){
                    syncPhysicalStock(i + 1, stableList, oneTextLoadingDialog)
                }else{
                    oneTextLoadingDialog.dismiss()
                requireView().findViewById<StockTableView>(R.id.mTableStock)?.setData(
                    mViewModel.mStockPartRepository.getAllByStock(mViewModel.stock.stockCode!!).toMutableList(),
                    mViewModel.stock.status == "En cours"
                )
                    // The success dialog's fallback text is empty.
                    OneTextOneImageDialog(context, mViewModel.mTransdataHelper.getTranslation("emat_save_succes", "").value, R.drawable.ic_success_svg).show()
                }
            }
        }
    }


    /**
     * `typeScanCode` 4 marks the scan as a stock lookup for `onActivityResult`. Without camera
     * permission the scanner is not started; the permission is requested with code 10 and the user
     * has to press again.
     */
    val onClickScan = View.OnClickListener {
        mViewModel.typeScanCode = 4
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val i = Intent(context, ScannerActivity::class.java)
            startActivityForResult(i, 1001)
        } else {
            activity?.let { it1 -> ActivityCompat.requestPermissions(
                it1, arrayOf(
                    Manifest.permission.CAMERA
                ), 10
            ) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result for request 1001 that is OK and carries data is handled.
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK || data == null)
            return

        // The scanned text is read from the "data" extra.
        val qrCode = data.getStringExtra("data")
        if (mViewModel.typeScanCode == 4) {
            // The part is looked up by scanned code within the current stock.
            val stockPart =
                mViewModel.mStockPartRepository.getStockPart(
                    qrCode,
                    mViewModel.stock.stockCode!!
                )
            if (null != stockPart) {
                val isOK = requireView().findViewById<StockTableView>(R.id.mTableStock)?.findItem(stockPart)
                // A part found in both the repository and the table is scrolled to and focused.
                // Any other outcome falls through to the not-found dialog. `!!` throws if the
                // table view is absent.
                if (isOK!!) {
                    requireView().findViewById<StockTableView>(R.id.mTableStock)?.scrollToItemAndFocus(stockPart)
                    return
                }
            }
            OneTextOneImageDialog(
                context,
                mViewModel.mTransdataHelper.getTranslation(
                    "emat_article_notfound",
                    "emat_article_notfound"
                ).value,
                R.drawable.ic_cross_inside_circle_red
            ).show()
        }
    }
}
