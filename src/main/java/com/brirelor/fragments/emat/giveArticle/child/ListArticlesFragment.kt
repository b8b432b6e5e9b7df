/*
 * Drives a form for picking an article, bin, lot and quantity in the user's store, alongside a
 * table of articles held by the activity-scoped EmatViewModel. Each code field's watcher looks the
 * typed code up in a repository, flags the field as valid or in error, and copies the accepted
 * value into mSelectedRow of the fragment-scoped ListArticleViewModel. The mSelectedRow observer
 * writes the row back into the fields, touching only those that differ. The part and bin fields
 * can also be filled by a scanner activity, whose result is routed by mViewModel.typeScanCode,
 * which is set just before launch. Both view models are obtained in onCreate, before onCreateView
 * binds the layout and onViewCreated wires the listeners.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.ScannerActivity
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.databinding.FragmentListArticleBinding
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.html
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.viewmodels.emat.ListArticleViewModel
import com.brirelor.views.emat.button.RedButton
import com.brirelor.views.emat.edittext.TwoIconEditText
import com.brirelor.views.emat.header.HeaderView
import com.brirelor.views.emat.table.TableView
import com.evrencoskun.tableview.listener.ITableViewListener

class ListArticlesFragment : BaseHowToFragment() {

    /**
     * Fragment-scoped state: the row being edited (mSelectedRow), the matched bin and lot, and the
     * flag telling whether the row was picked from the table.
     */
    lateinit var mListArticleViewModel: ListArticleViewModel
    /**
     * Obtained from the host activity's provider, so typeScanCode, storePart, the repositories and
     * mListOfArticle are shared with any other user of that activity-scoped instance.
     */
    lateinit var mViewModel: EmatViewModel
    override fun getLayoutId(): Int? = R.layout.fragment_list_article

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs an attached activity; with none, the `!!` throws and the fragment fails to create.
        mViewModel = activity?.let { ViewModelProviders.of(it).get(EmatViewModel::class.java) }!!
        mListArticleViewModel = ViewModelProviders.of(this).get(ListArticleViewModel::class.java)
    }

    fun scrollUp() {
        // requireView throws if this is called before the view exists or after it is destroyed.
        requireView().findViewById<ScrollView>(R.id.mScrollListArticle)?.fullScroll(View.FOCUS_UP)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated through data binding so its expressions can read
        // mListArticleViewModel. Making the fragment the lifecycle owner lets bound LiveData
        // values refresh the views while the fragment is active.
        val binding: FragmentListArticleBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_list_article, container, false)
        binding.setLifecycleOwner(this)
        // 9 is the generated binding id of the layout's view model variable
        binding.setVariable(9, mListArticleViewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Text View or Header view :
        requireView().findViewById<HeaderView>(R.id.mHeaderTitleTabThird)?.let {
            // Every label and button text is looked up in mTransdataHelper by key. Some labels go
            // through html() and others are set as plain text.
            it.text = mViewModel.mTransdataHelper.getTranslation("emat_give_tab3","tab 3").value
        }
        requireView().findViewById<HeaderView>(R.id.mHeaderTitleTabThird)?.let{
            // The header and the tab 3 block are looked up again at click time, and toggleShow is
            // then applied to that block.
            it.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View) {
                    requireView().findViewById<HeaderView>(R.id.mHeaderTitleTabThird)?.let{
                        val tab3Layout = requireView().findViewById<LinearLayout>(R.id.mLlTab3)
                        it.toggleShow(tab3Layout)
                    }

                }
            })
        }
        requireView().findViewById<TextView>(R.id.mTvArticle)?.let {
            it.html(mViewModel.mTransdataHelper.getTranslation("emat_article","article").value)
        }
        requireView().findViewById<TextView>(R.id.mTvCasier)?.let {
            it.html(mViewModel.mTransdataHelper.getTranslation("emat_casier","casier").value)
        }
        requireView().findViewById<TextView>(R.id.mTvLot)?.let {
            it.html(mViewModel.mTransdataHelper.getTranslation("emat_lot","lot").value)
        }
        requireView().findViewById<TextView>(R.id.mTvQuantity)?.let {
            it.html(mViewModel.mTransdataHelper.getTranslation("emat_quantity","quantity").value)
        }
        requireView().findViewById<TextView>(R.id.mTvCodeAtif)?.let {
            it.text = mViewModel.mTransdataHelper.getTranslation("emat_code_actif","code actif").value
        }
        requireView().findViewById<TextView>(R.id.mTvQuantityAvailable)?.let {
            it.text = mViewModel.mTransdataHelper.getTranslation("emat_quantity_available","quantity available").value
        }

        //EditTextView:
        requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.default(R.drawable.ic_search_red)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.default(R.drawable.ic_search_red)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.default(R.drawable.ic_search_red)

        requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.let { view ->

            view.setOnScanListener(object: View.OnClickListener{
                override fun onClick(v: View) {
                    // Type 1 marks the part field as the scan target, and onActivityResult reads
                    // it to decide which field gets the scanned code. Without camera permission,
                    // the request with code 10 is answered in onRequestPermissionsResult, which
                    // launches the scanner with the same request code 1001.
                    mViewModel.typeScanCode=1
                    val context: Context = context!!
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // You can use the API that requires the permission.
                        val intent=Intent(context,ScannerActivity::class.java)
                        startActivityForResult(intent, 1001)
                    } else {
                        // You can directly ask for the permission.
                        activity?.let {
                            requestPermissions(arrayOf(Manifest.permission.CAMERA), 10) }
                    }



                }
            })
        }
        requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.let { view ->

            view.setOnScanListener(object: View.OnClickListener{
                override fun onClick(v: View) {
                    // Same flow as the part field, but type 2 routes the scanned code to the bin
                    // field.
                    mViewModel.typeScanCode=2
                    val context: Context = context!!
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // You can use the API that requires the permission.
                        val intent=Intent(context,ScannerActivity::class.java)
                        startActivityForResult(intent, 1001)
                    } else {
                        // You can directly ask for the permission.
                        activity?.let {
                            requestPermissions(arrayOf(Manifest.permission.CAMERA), 10) }
                    }

                }
            })
        }

        requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantity)?.default()
        requireView().findViewById<TwoIconEditText>(R.id.mEdtCodeAtif)?.default()
        requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantityAvailable)?.default(true)

        //Button :
        requireView().findViewById<RedButton>(R.id.mBtnAdd)?.let {
            it.text = mViewModel.mTransdataHelper.getTranslation("add","add").value
        }
        requireView().findViewById<RedButton>(R.id.mBtnSave)?.let {
            it.text = mViewModel.mTransdataHelper.getTranslation("emat_save","save").value
        }
        requireView().findViewById<RedButton>(R.id.mBtnReInit)?.let {
            it.text = mViewModel.mTransdataHelper.getTranslation("emat_reinit","reinit").value
        }

        requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantity)?.setOnEdtTextTouchListener(ScrollTouchListener(this))
        // Quantity edits are written straight into the selected row. Reassigning the mutated row
        // to mSelectedRow notifies its observer, which rewrites only fields whose text differs.
        // When no row is selected (null), the edit is not stored.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantity)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mListArticleViewModel.mSelectedRow.value=mListArticleViewModel.mSelectedRow.value?.apply { quantity=s.toString() }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.setOnClickIcon(PartCodeClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.addOnTextChange(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

                // A part code that differs from the last accepted storePart empties the lot field,
                // so a lot chosen for an earlier part is not kept.
                if(s?.toString()!=mViewModel.storePart.partCode){
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.setText("")
                }
                if(s!!.isNotEmpty()){
                    // The lookup uses both the part code and the user's store entity. On a match
                    // the error is cleared, storePart becomes the current part, and the row
                    // receives the part code, the entity and the pick ticket code, with empty
                    // strings standing in for nulls.
                    val storePart=mViewModel.mStorePartRepository.getStorePart(s.toString(),mViewModel.userStore.entity!!)
                    if(storePart!=null) {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.noError()
                        mViewModel.storePart=storePart
                        mListArticleViewModel.mSelectedRow.value=mListArticleViewModel.mSelectedRow.value?.apply {
                            this.article=storePart.partCode.orEmpty()
                            this.entity=storePart.entity.orEmpty()
                            this.pickCode=mViewModel.addIssueReturnBody.pickTicket?.pickTicketCode.orEmpty()
                        }
                        // The stock quantity is shown in the available field and stored in the row
                        // as text. When there is no record or no stock value, both keep their
                        // earlier contents.
                        val partStore=mViewModel.mPartStoreRepository.getPartStore(storePart.storeCode!!,storePart.partCode!!)
                        if(partStore!=null&&partStore.stockQuantity!=null){
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantityAvailable)?.setText(partStore.stockQuantity!!)
                            mListArticleViewModel.mSelectedRow.value=mListArticleViewModel.mSelectedRow.value?.apply {
                                this.quantityAvailable=partStore.stockQuantity.orEmpty()
                            }


                        }


                        // The bin is filled in only when exactly one bin holds this part in this
                        // store. With zero or several bins the user must type or pick one. Filling
                        // it goes through the bin field, whose watcher below can in turn fill a
                        // single lot.
                        val list=mViewModel.mStorePartBinRepository.getAll(storePart.partCode.orEmpty(),storePart.storeCode.orEmpty())
                        if(list.size==1)
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.setText(list[0].binCode!!)
                    }else{
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.errorNoIcon()


                    }


                    // Both fields are disabled after any non-empty entry, whether or not the part
                    // was found.
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtCodeAtif)?.disabled()
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantityAvailable)?.disabled()
                }else{
                    // Emptying the field only clears its error. The row and storePart keep their
                    // last values.
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.noError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Because this comparison runs before the lookup below, it checks the new text
                // against the previously matched bin. Any change of bin empties the lot.
                if(s?.toString()!=mListArticleViewModel.mSelectedBin.value?.binCode) {
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.setText("")
                }
                if(s!!.isNotEmpty()) {
                   // The bin is looked up by its code alone. A miss stores null, which drops the
                   // previous match, and flags the field as an error.
                   mListArticleViewModel.mSelectedBin.value = mViewModel.mStorePartBinRepository.get(s.toString())
                    if (mListArticleViewModel.mSelectedBin.value != null) {
                        mListArticleViewModel.mSelectedRow.value = mListArticleViewModel.mSelectedRow.value?.apply { this.bincode = s.toString() }
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.noError()
                       // Lots are queried by the matched bin's part, store and bin codes. As with
                       // bins, a single result is filled in automatically.
                       val list=mViewModel.mStorePartLotRepository.getAll(mListArticleViewModel.mSelectedBin.value?.partCode.orEmpty(),mListArticleViewModel.mSelectedBin.value?.storeCode.orEmpty(),mListArticleViewModel.mSelectedBin.value?.binCode.orEmpty())
                        if(list.size==1) {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.setText(list[0].lot.orEmpty())
                        }
                    } else {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.errorNoIcon()


                    }
                }else {
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.noError()
                }
            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


        requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.setOnClickIcon(BinCodeClickListener(this))



        requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                if(s!!.isNotEmpty()) {
                    // Same pattern as the bin field: a matched lot is stored and copied into the
                    // row, and an unknown lot flags the field without changing the row.
                    mListArticleViewModel.mSelectedLot.value = mViewModel.mStorePartLotRepository.get(s.toString())
                    if (mListArticleViewModel.mSelectedLot.value != null) {
                        mListArticleViewModel.mSelectedRow.value = mListArticleViewModel.mSelectedRow.value?.apply { this.lot = s.toString() }
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.noError()
                    } else {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.errorNoIcon()


                    }
                }else {
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.noError()
                }
            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.setOnClickIcon(LotTableClickListener(this))
        requireView().findViewById<RedButton>(R.id.mBtnAdd)?.setOnClickListener(AddArticleClickListener(this))
        // Quantity cells edited in the table are handled here. Null cells, stock cells and empty
        // text are ignored.
        mViewModel.quantityLiveData.observe(this, Observer { cell ->
            if(cell!=null&&cell.isStock==false&&cell.text.length>0){

                // The cell's rowPosition indexes the table's current data. A missing table or data
                // leaves part null and nothing happens.
                val part=requireView().findViewById<TableView>(R.id.mTableView)?.currentData?.get(cell.rowPosition)
                part?.let {
                    // Both values are parsed as floats. Text that is not a number is not accepted.
                    val quantity = cell.text.toFloatOrNull()
                    val available = part.quantityAvailable.toFloatOrNull()
                    if (quantity != null && available != null && quantity <= available) {
                        // Only the accepted case changes the part. The row is then refreshed
                        // through notifyItem, and a rejected value leaves the stored quantity as
                        // it was.
                        it.quantity = cell.text

                        requireView().findViewById<TableView>(R.id.mTableView)?.notifyItem(part)
                    } else {
                        val context: Context = context!!
                        OneTextOneImageDialog(context, mViewModel.mTransdataHelper.getTranslation("emat_more_quantity", "more quantity").value, R.drawable.ic_cross_inside_circle_red).show()


                    }
                }
            }
        })
        requireView().findViewById<RedButton>(R.id.mBtnSave)?.setOnClickListener(SaveClickListener(this))
        requireView().findViewById<RedButton>(R.id.mBtnReInit)?.setOnClickListener(ReinitClickListener(this))

        // A row chosen from the table locks the part field, so only bin, lot and quantity can
        // change. clear() sets the flag back to false, which re-enables the field.
        mListArticleViewModel.isChooseFromTable.observe(this, Observer {
            if(it == true)
                requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.disabled()
            else
                requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.enable()
        })
        // Each new list from the shared view model replaces the table's data. A null list is
        // ignored.
        mViewModel.mListOfArticle.observe(this, Observer {
            it?.let {
                requireView().findViewById<TableView>(R.id.mTableView)?.data = it
            }
        })

        // Each field is set only when the row's value and the field's text differ. This keeps the
        // watchers above, which themselves post mSelectedRow, from re-entering with the same
        // values.
        mListArticleViewModel.mSelectedRow.observe(this, Observer {
            it?.let { part->
                if(part.article!=requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.text){
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.setText(part.article)
                }
                if(part.bincode!=requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.text){
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.setText(part.bincode)
                }
                if (part.lot!=requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.text){
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.setText(part.lot)
                }
                if(part.quantity!=requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantity)?.text){
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantity)?.setText(part.quantity)
                }


            }
        })
        requireView().findViewById<TableView>(R.id.mTableView)?.mTable?.setTableViewListener(object :ITableViewListener{
            override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
                // A click on any cell is handled as a click on that row's header, so the whole row
                // is selected.
                onRowHeaderClicked(cellView,row)
            }

            override fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {

            }

            override fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {

            }

            override fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int) {

            }

            override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
                try {
                    // The flag is set before the row so the part field is already locked when the
                    // row's values reach it. getOrNull gives null for an out-of-range row, and the
                    // mSelectedRow observer skips null.
                    mListArticleViewModel.isChooseFromTable.value=true
                    mListArticleViewModel.mSelectedRow.value = requireView().findViewById<TableView>(R.id.mTableView)?.mAdapter?.data?.value?.getOrNull(row)
                } catch (e: IndexOutOfBoundsException) {
                    // Both caught exceptions are only printed, so a failed selection leaves the
                    // flag set to true.
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

            override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {

            }

        })

    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        // Code 10 is the camera request sent by the scan listeners. The scanner launches only if
        // the first result is a grant, and typeScanCode still holds the target chosen before the
        // request.
        when (requestCode) {
            10 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    startActivityForResult(Intent(activity, ScannerActivity::class.java), 1001)
                }
                return
            }
            else -> {
                // Ignore all other requests.
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results, results with other request codes and results without data are
        // ignored. The scanned code is read from the "data" extra.
        if(requestCode==1001&&resultCode== Activity.RESULT_OK&&data!=null){
            val result=data.getStringExtra("data")
            when(mViewModel.typeScanCode){
                1->{
                    val partStoreRepository=mViewModel.mStorePartRepository
                    // Here the part is looked up by code alone, unlike the part watcher, which
                    // also filters by the store entity. A found code is put in the field, where
                    // the watcher repeats its own lookup.
                    val storeParts=partStoreRepository.getStorePart(result)
                    if(storeParts!=null)
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.setText(result)
                    else
                        OneTextOneImageDialog(
                            context,
                            mViewModel.mTransdataHelper.getTranslation(
                                "emat_article_notfound",
                                "emat_article_notfound"
                            ).value,
                            R.drawable.ic_cross_inside_circle_red
                        ).show()
                }
                // A bin code is accepted if a bin with that code exists. On a miss, the same
                // not-found dialog used for parts is shown. typeScanCode values other than 1 and 2
                // do nothing.
                2->{
                    val partStoreBinRepository=mViewModel.mStorePartBinRepository
                    val storeBinParts=partStoreBinRepository.get(result)
                    if(storeBinParts!=null)
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.setText(result)
                    else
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
    }
    /**
     * Resets the form and the table. The row is replaced with an empty PickTicketPart before the
     * fields are emptied, so the watchers' handling of empty text (clearing errors only) has
     * nothing stale to write into. storePart in the shared view model is not reset here.
     */
    fun clear() {
        mListArticleViewModel.isChooseFromTable.value=false
        mListArticleViewModel.mSelectedRow.value=PickTicketPart()
        requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)?.setText("")
        requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.setText("")
        requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.setText("")
        requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantity)?.setText("")
        requireView().findViewById<TwoIconEditText>(R.id.mEdtCodeAtif)?.setText("")
        requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantityAvailable)?.setText("")
        // A new empty list is assigned, so the table is cleared without mutating the list held by
        // mListOfArticle.
        requireView().findViewById<TableView>(R.id.mTableView)?.data = arrayListOf()
    }
}
