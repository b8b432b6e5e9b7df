/*
 * Drives the form for a purchase-order reception. Text watchers on each field look codes up in the
 * EmatViewModel repositories, write the resolved values back onto that shared view model and mark
 * fields as valid or in error. Four fields (reception code, reception date, supplier, store) are
 * tracked in compusoryFields to decide whether the parent ReceiveOrderFragment enables its tabs.
 * default() sets which fields are locked and resets the date. An order published on
 * currentOrderLiveData refills the form, which re-runs the watchers. onCreate must run before
 * onViewCreated because every watcher reads mViewModel.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.html
import com.brirelor.R
import com.brirelor.activities.ScannerActivity
import com.brirelor.activities.emat.EmatActivity
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.fragments.emat.receiveOrder.container.ReceiveOrderFragment
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.utils.Configs
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.views.emat.button.RedButton
import com.brirelor.views.emat.edittext.TwoIconEditText
import com.brirelor.views.emat.header.HeaderView

import java.util.Date

class SearchReceiveOrderFragment : BaseHowToFragment() {

    /**
     * Activity-scoped view model assigned in onCreate; reading it earlier throws because it is
     * lateinit.
     */
    internal lateinit var mViewModel: EmatViewModel
    /**
     * View ids of the mandatory fields that currently hold text. Being a set, re-adding an id on
     * each keystroke keeps the size unchanged, so the size reaches 4 only when all four tracked
     * fields are non-empty.
     */
    val compusoryFields: MutableSet<Int> = mutableSetOf()
    /**
     * True while the form shows an order chosen through currentOrderLiveData. default() overwrites
     * it with its isChoose argument, so callers that want to keep it pass the current value back
     * in.
     */
    var isChooseFromStocks: Boolean = false

    override fun getLayoutId(): Int? = R.layout.fragment_search_receive_order

    fun getMViewModel(): EmatViewModel = mViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using the activity as scope makes every fragment of the same activity share this
        // EmatViewModel instance. The !! throws if the fragment is not yet attached to an
        // activity.
        mViewModel = activity?.let { ViewModelProviders.of(it).get(EmatViewModel::class.java) }!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reception code is mandatory. A non-empty value is copied into both poReceipt and
        // syncPoReceiptActiveLineBody. Clearing the field only removes it from the mandatory set
        // and leaves the last copied code on the view model.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionCode)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    compusoryFields.remove(getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionCode).id)
                } else {
                    compusoryFields.add(getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionCode).id)
                    mViewModel.poReceipt.apply {
                        receptionCode = getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionCode).text
                    }
                    mViewModel.syncPoReceiptActiveLineBody.apply {
                        poReceiptCode = getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionCode).text
                    }
                }
                (parentFragment as ReceiveOrderFragment).enableTabs(compusoryFields.size == 4)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Reception date only toggles its mandatory-set membership and stores nothing on the view
        // model. default() writes today's date into this field, which can count it as filled.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    compusoryFields.remove(getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate).id)
                } else {
                    compusoryFields.add(getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate).id)
                }
                (parentFragment as ReceiveOrderFragment).enableTabs(compusoryFields.size == 4)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The purchase order is not in the mandatory set. A found order copies its supplier and
        // store codes into those fields and stores its organization as organization3. An unknown
        // code is flagged and blanks supplier and store. If setText feeds those fields' watchers,
        // this also adds them to or removes them from the mandatory set.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.noError()
                } else {
                    // The code is saved on the sync body before the lookup, so an unknown order
                    // code is still recorded there.
                    mViewModel.syncPoReceiptActiveLineBody.purchaseOrderCode = s.toString()
                    mViewModel.mPurchaseOrderRepository.getOrder(s.toString())?.let { order ->
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.noError()
                        // The !! on supplierCode, storeCode and organization throws if the found
                        // order lacks any of them.
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.setText(order.supplierCode!!)
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.setText(order.storeCode!!)
                        mViewModel.organization3 = order.organization!!
                    } ?: run {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.errorNoIcon()
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.setText("")
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.setText("")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The supplier id is added before the lookup, so an unknown supplier code still counts
        // toward the four mandatory fields and only shows an error mark. A found supplier sets
        // organization2.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.noError()
                    compusoryFields.remove(getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode).id)
                } else {
                    compusoryFields.add(getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode).id)
                    mViewModel.mSupplierRepository.getSupplier(s.toString())?.let {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.noError()
                        mViewModel.organization2 = it.organization!!
                    } ?: run {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.errorNoIcon()
                    }
                }
                (parentFragment as ReceiveOrderFragment).enableTabs(compusoryFields.size == 4)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Same pattern as the supplier field. A found store record is kept whole in
        // storeReceiveOrder, and the received-by watcher reads its organization from there.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.noError()
                    compusoryFields.remove(getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode).id)
                } else {
                    compusoryFields.add(getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode).id)
                    mViewModel.mUserStoreRepo.getUserStore(s.toString())?.let {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.noError()
                        mViewModel.storeReceiveOrder = it
                    } ?: run {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.errorNoIcon()
                    }
                }
                (parentFragment as ReceiveOrderFragment).enableTabs(compusoryFields.size == 4)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Optional field. A found class sets classCode. Clearing the field only clears the error
        // mark and leaves classCode unchanged.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtClasse)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtClasse)?.noError()
                } else {
                    mViewModel.mClasseRepository.getClasse(s.toString())?.let {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtClasse)?.noError()
                        mViewModel.classCode = it.classe!!
                    } ?: run {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtClasse)?.errorNoIcon()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Validation only, nothing is stored. The person is looked up within the organization of
        // the store last resolved into storeReceiveOrder, and the !! throws if that organization
        // is null.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    if (mViewModel.mPersonRepository.get(s.toString(), mViewModel.storeReceiveOrder.organization!!) != null) {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.noError()
                    } else {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.errorNoIcon()
                    }
                } else {
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.noError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Optional field. A found expedition mode sets shipVia on the view model.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtExpeditionMode)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtExpeditionMode)?.noError()
                } else {
                    mViewModel.mShipViaRepository.getExpedition(s.toString())?.let {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtExpeditionMode)?.noError()
                        mViewModel.shipVia = it.mode!!
                    } ?: run {
                        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtExpeditionMode)?.errorNoIcon()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Status drives the lock state. Example: status "R" or "P" calls default(true, …), which
        // locks the editable fields and disables Save. Any other non-empty status unlocks them. An
        // empty status changes nothing. Passing isChooseFromStocks through keeps that flag as it
        // was.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStatusDescription)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    mViewModel.syncPoReceiptActiveLineBody.statusCode = s.toString()
                    mViewModel.status = s.toString()
                    if (mViewModel.status == "R" || mViewModel.status == "P") {
                        default(true, isChooseFromStocks)
                    } else {
                        default(false, isChooseFromStocks)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Button and header captions come from mTransdataHelper by translation key.
        getView()!!.findViewById<RedButton>(R.id.mBtnReception)?.setText(mViewModel.mTransdataHelper.getTranslation("emat_reception_progress", "progress").value)
        getView()!!.findViewById<RedButton>(R.id.mBtnSave)?.setText(mViewModel.mTransdataHelper.getTranslation("emat_save", "save").value)
        getView()!!.findViewById<RedButton>(R.id.mBtnReInit)?.setText(mViewModel.mTransdataHelper.getTranslation("emat_reinit", "reinit").value)
        getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleOrderDetail)?.setText(mViewModel.mTransdataHelper.getTranslation("emat_order_detail", "order detail").value)
        getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleExpeditionDetail)?.setText(mViewModel.mTransdataHelper.getTranslation("emat_expedition_detail", "expedition detail").value)
        getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleInfoSup)?.setText(mViewModel.mTransdataHelper.getTranslation("emat_info_sup", "info sup").value)
        // Each header click shows or hides its own section through HeaderView.toggleShow.
        getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleOrderDetail)?.setOnClickListener {
            getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleOrderDetail)?.toggleShow(getView()!!.findViewById<LinearLayout>(R.id.mLlOrderDetail))
        }
        getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleExpeditionDetail)?.setOnClickListener {
            getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleExpeditionDetail)?.toggleShow(getView()!!.findViewById<LinearLayout>(R.id.mLlExpeditionDetail))
        }
        // The expedition section is toggled once here without a click, so at startup it is in the
        // opposite state to the one its layout gives it.
        getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleExpeditionDetail)?.toggleShow(getView()!!.findViewById<LinearLayout>(R.id.mLlExpeditionDetail))
        getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleInfoSup)?.setOnClickListener {
            getView()!!.findViewById<HeaderView>(R.id.mHeaderTitleInfoSup)?.toggleShow(getView()!!.findViewById<LinearLayout>(R.id.mLlInfoSup))
        }

        getView()!!.findViewById<TextView>(R.id.mTvReceptionCode)?.text = mViewModel.mTransdataHelper.getTranslation("emat_reception_code", "Code de r\u00e9ception").value
        // html() is used for these labels instead of plain text, so markup in their translations
        // is rendered.
        getView()!!.findViewById<TextView>(R.id.mTvReceptionDesc)?.html(mViewModel.mTransdataHelper.getTranslation("emat_reception_desc", "Description"+" "+"de"+" "+"r\u00e9ception").value)
        getView()!!.findViewById<TextView>(R.id.mTvStoreOrganization)?.html(mViewModel.mTransdataHelper.getTranslation("emat_entity", "entity").value)
        getView()!!.findViewById<TextView>(R.id.mTvEmatOrder)?.text = mViewModel.mTransdataHelper.getTranslation("emat_order", "emat order").value
        getView()!!.findViewById<TextView>(R.id.mTvSupplier)?.html(mViewModel.mTransdataHelper.getTranslation("emat_supplier", "supplier").value)
        getView()!!.findViewById<TextView>(R.id.mTvStore)?.html(mViewModel.mTransdataHelper.getTranslation("emat_store", "store").value)
        getView()!!.findViewById<TextView>(R.id.mTvClasse)?.text = mViewModel.mTransdataHelper.getTranslation("emat_classe", "classe").value
        getView()!!.findViewById<TextView>(R.id.mTvStatus)?.text = mViewModel.mTransdataHelper.getTranslation("emat_status", "Statut").value
        getView()!!.findViewById<TextView>(R.id.mTvReceptionDate)?.html(mViewModel.mTransdataHelper.getTranslation("emat_reception_date", "reception date").value)
        getView()!!.findViewById<TextView>(R.id.mTvReceivedBy)?.text = mViewModel.mTransdataHelper.getTranslation("emat_receive_by", "receive by").value
        getView()!!.findViewById<TextView>(R.id.mTvExpeditionMode)?.text = mViewModel.mTransdataHelper.getTranslation("emat_expedition_mode", "expedition mode").value
        getView()!!.findViewById<TextView>(R.id.mTvPlace)?.text = mViewModel.mTransdataHelper.getTranslation("emat_place", "place").value
        getView()!!.findViewById<TextView>(R.id.mTvFret)?.text = mViewModel.mTransdataHelper.getTranslation("emat_fret", "fret").value
        getView()!!.findViewById<TextView>(R.id.mTvBonLivraison)?.text = mViewModel.mTransdataHelper.getTranslation("emat_bon_livraison", "bon livraison").value
        getView()!!.findViewById<TextView>(R.id.mTvTotalLine)?.text = mViewModel.mTransdataHelper.getTranslation("emat_total_line", "total line").value
        getView()!!.findViewById<TextView>(R.id.mTvUpdateBy)?.text = mViewModel.mTransdataHelper.getTranslation("emat_update_by", "update by").value
        getView()!!.findViewById<TextView>(R.id.mTvLastDate)?.text = mViewModel.mTransdataHelper.getTranslation("emat_lastdate", "last date").value

        // Unlocks the editable fields, clears isChooseFromStocks through the default argument, and
        // fills today's date and the stored organization.
        default(false)

        // Setting the initial status runs the status watcher if the text reaches it. This value is
        // neither "R" nor "P", so the form stays unlocked.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStatusDescription)?.text = "Inachev\u00E9"
        // Opens the activity's navigation drawer. The currentOrderLiveData observer closes it
        // again once an order is chosen.
        getView()!!.findViewById<RedButton>(R.id.mBtnReception)?.setOnClickListener {
            (activity as EmatActivity?)?.findViewById<DrawerLayout>(R.id.mDrawerLayout)?.openDrawer(Gravity.START)
        }
        // Each search icon gets its own listener that receives this fragment.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.setOnClickIcon(SupplierClickListener(this))
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.setOnClickIcon(PurchaseOrderClickListener(this))
        // typeScanCode 3 tags the scan as a purchase-order scan, which onActivityResult checks.
        // With camera permission the scanner starts under request 1001. Without it, only the
        // permission request (code 10) is made and no scan starts in this branch.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.setOnScanListener(View.OnClickListener {
            mViewModel.typeScanCode = 3
            if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(Intent(context, ScannerActivity::class.java), 1001)
            } else {
                activity?.let { it1 ->
                    ActivityCompat.requestPermissions(
                            it1, arrayOf(Manifest.permission.CAMERA), 10
                    )
                }
            }
        })
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.setOnClickIcon(StoreClickListener(this))
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtClasse)?.setOnClickIcon(ClasseClickListener(this))
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.setOnClickIcon(CalendarClickListener(this))
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.setOnClickIcon(PersonClickListener(this))
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtExpeditionMode)?.setOnClickIcon(ExpeditionModeClickListener(this))
        // Place, freight and delivery note are copied verbatim on every change, including empty
        // text, with no lookup and no effect on the mandatory set.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPlace)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mViewModel.dock = s!!.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtFret)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mViewModel.freight = s!!.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtBonLivraison)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mViewModel.reference = s!!.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        getView()!!.findViewById<RedButton>(R.id.mBtnReInit)?.setOnClickListener(ReinitClickListener(this))
        getView()!!.findViewById<RedButton>(R.id.mBtnSave)?.setOnClickListener(SearchReceiveOrderClickListener(this))

        // Observed with this fragment as lifecycle owner. The drawer !! throws if the activity is
        // missing, and the cast throws if the activity is not an EmatActivity. A null value only
        // closes the drawer.
        mViewModel.currentOrderLiveData.observe(this, Observer { value ->
            (activity as EmatActivity?)?.findViewById<DrawerLayout>(R.id.mDrawerLayout)!!.closeDrawer(Gravity.LEFT)
            if (value != null) {
                // Set before the fields are filled, so the status watcher triggered below passes
                // true on through default() instead of resetting it.
                isChooseFromStocks = true
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtUpdateBy)?.setText(value.updatedBy)
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionCode)?.setText(value.poReceiptCode)
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.setText(value.purchaseOrderCode)
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDesc)?.setText(value.reciptDescription)
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.setText(value.supplierCode)
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.setText(value.receptionDate)
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.setText(value.store)
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStatusDescription)?.setText(value.poRecieptStatus)
                // When a stored receipt matches the code and organization, its values overwrite
                // the ones just copied from the order.
                mViewModel.mPOReceiptRepository.getByOrder(value.poReceiptCode, value.reciptOrganization)?.let {
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDesc)?.setText(it.receptionDesc)
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.setText(it.order)
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.setText(it.supplier)
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.setText(it.store)
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtClasse)?.setText(it.classe)
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStatusDescription)?.setText(it.status)
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtTotalLine)?.setText(it.numberLines)
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.setText(it.receiveBy)
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.setText(it.receptionDate)
                }
                // Clears any error mark left on these four fields, including marks set by their
                // watchers while the fields were being filled above.
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.noError()
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.noError()
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.noError()
                getView()!!.findViewById<TwoIconEditText>(R.id.mEdtClasse)?.noError()
                // An order whose status is "Inachevé" keeps its identifying fields locked but
                // leaves the reception date and receiver editable.
                if (value.poRecieptStatus == "Inachev\u00E9") {
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDesc)?.disabled()
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionCode)?.disabled()
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.disabled()
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.disabled()
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.disabled()
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtClasse)?.disabled()
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.enable()
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.enable()
                } else {
                    // default() rewrites the date to today, so the order's date is captured first
                    // and restored afterwards. Example: an order dated earlier keeps that date
                    // instead of showing today's.
                    val receptionDate = getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate).text
                    default(true, true)
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.setText(receptionDate)
                }
            }
        })
    }

    /**
     * Only a successful result for request 1001 with data is handled, and only when typeScanCode
     * marks a purchase-order scan. A known order code is written into the field, where the
     * purchase-order watcher resolves it. An unknown one shows an error dialog instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val value = data.getStringExtra("data")
            if (mViewModel.typeScanCode == 3) {
                if (mViewModel.mPurchaseOrderRepository.getOrder(value) != null) {
                    getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.setText(value)
                } else {
                    OneTextOneImageDialog(context, mViewModel.mTransdataHelper.getTranslation("emat_article_notfound", "emat_article_notfound").value, R.drawable.ic_cross_inside_circle_red).show()
                }
            }
        }
    }

    /**
     * Resets the form's lock state. Six fields always receive true whatever isDisable is. The
     * searchable fields also receive their icon, and Save is enabled exactly when isDisable is
     * false. Each call overwrites the reception date with today and the store organization with
     * the saved preference, so callers must save any value they want to keep first.
     */
    fun default(isDisable: Boolean, isChoose: Boolean = false) {
        isChooseFromStocks = isChoose
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionCode)?.default(true)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreOrganization)?.default(true)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtTotalLine)?.default(true)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtUpdateBy)?.default(true)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtLastDate)?.default(true)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStatusDescription)?.default(true)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDesc)?.default(isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.default(R.drawable.ic_search_red, isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.default(R.drawable.ic_search_red, isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.default(R.drawable.ic_search_red, isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtClasse)?.default(R.drawable.ic_search_red, isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.default(R.drawable.ic_calendar_red, isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.default(R.drawable.ic_search_red, isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtExpeditionMode)?.default(R.drawable.ic_search_red, isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtPlace)?.default(isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtFret)?.default(isDisable)
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtBonLivraison)?.default(isDisable)
        getView()!!.findViewById<RedButton>(R.id.mBtnSave)?.isEnabled = !isDisable
        // Today's date is formatted with Configs.DATE_FORMATTER6.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.setText(Configs.DATE_FORMATTER6.format(Date()))
        // The organization comes from shared preferences under emat_org_stored and falls back to
        // an empty string when that key is absent.
        getView()!!.findViewById<TwoIconEditText>(R.id.mEdtStoreOrganization)?.setText(mViewModel.mSharedPrefs.getString("emat_org_stored", "")!!)
    }

}
