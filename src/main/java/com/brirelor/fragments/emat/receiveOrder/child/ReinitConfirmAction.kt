/*
 * Resets the receive-order search form: it clears sixteen TwoIconEditText fields, calls the
 * fragment's default(false), then attaches watchers that look up the purchase order, supplier,
 * store and class codes in view-model repositories. Each watcher marks its field with noError or
 * errorNoIcon and, on a match, copies data from the found record into the view model. Only the
 * supplier and store watchers update compusoryFields and ask the parent ReceiveOrderFragment to
 * enable its tabs.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.text.Editable
import android.text.TextWatcher
import com.brirelor.R
import com.brirelor.fragments.emat.receiveOrder.container.ReceiveOrderFragment
import com.brirelor.views.emat.edittext.TwoIconEditText

/**
 * Implements () -> Unit so it can be passed to the dialog as a plain function; the listener is
 * kept only to reach its fragment.
 */
class ReinitConfirmAction(private val listener: ReinitClickListener) : () -> Unit {

    override fun invoke() {
        // requireView() throws IllegalStateException if the fragment has no view, so this must run
        // while that view exists; the ?. skips any id missing from the layout.
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtReceptionCode)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtReceptionDesc)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtClasse)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStatusDescription)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtExpeditionMode)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPlace)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtFret)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtBonLivraison)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtTotalLine)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtUpdateBy)?.setText("")
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtLastDate)?.setText("")
        listener.fragment.default(false)
        // The fields are cleared before these watchers are attached, so the new watchers do not
        // see those clears.
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // s!! throws if the editable is null; an empty code clears the error mark without
                // any lookup.
                if (s!!.isEmpty()) {
                    listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.noError()
                } else {
                    // The typed code goes into the sync body before the lookup, so an unknown code
                    // is still recorded there.
                    listener.fragment.mViewModel.syncPoReceiptActiveLineBody.purchaseOrderCode = s.toString()
                    // A found order fills the supplier and store codes and sets organization3; the
                    // !! calls throw if the order lacks a supplier code, store code or
                    // organization.
                    listener.fragment.mViewModel.mPurchaseOrderRepository.getOrder(s.toString())?.let {
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.noError()
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.setText(it.supplierCode!!)
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.setText(it.storeCode!!)
                        listener.fragment.mViewModel.organization3 = it.organization!!
                    } ?: kotlin.run {
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.errorNoIcon()
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.setText("")
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.setText("")
                    }
                }
            }

            // Only afterTextChanged does work; the other two callbacks are required by TextWatcher
            // and stay empty.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Tabs are enabled only when compusoryFields holds exactly four entries: if it held three,
        // a non-empty supplier adding its id makes four and enables them, and emptying the field
        // drops back to three and disables them.
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.noError()
                    // Clearing the supplier removes its view id, so the tab check sees one field
                    // fewer.
                    listener.fragment.compusoryFields.remove(listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.id!!)
                } else {
                    // The id is tracked whenever the field is non-empty, even if no supplier is
                    // found, so tab enabling depends on presence rather than on a valid code.
                    listener.fragment.compusoryFields.add(listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.id!!)
                    listener.fragment.mViewModel.mSupplierRepository.getSupplier(s.toString())?.let {
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.noError()
                        listener.fragment.mViewModel.organization2 = it.organization!!
                    } ?: kotlin.run {
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.errorNoIcon()
                    }
                }
                (listener.fragment.parentFragment as ReceiveOrderFragment).enableTabs(listener.fragment.compusoryFields.size == 4)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The store watcher follows the supplier pattern: the store field's id is added or
        // removed, and the same four-entry check drives enableTabs.
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.noError()
                    listener.fragment.compusoryFields.remove(listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.id!!)
                } else {
                    listener.fragment.compusoryFields.add(listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.id!!)
                    listener.fragment.mViewModel.mUserStoreRepo.getUserStore(s.toString())?.let {
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.noError()
                        // The whole found user-store record is kept in the view model, not only
                        // its code.
                        listener.fragment.mViewModel.storeReceiveOrder = it
                    } ?: kotlin.run {
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.errorNoIcon()
                    }
                }
                (listener.fragment.parentFragment as ReceiveOrderFragment).enableTabs(listener.fragment.compusoryFields.size == 4)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The class code is checked like the others but never touches compusoryFields or the tabs;
        // a match copies its classe value into classCode.
        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtClasse)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtClasse)?.noError()
                } else {
                    listener.fragment.mViewModel.mClasseRepository.getClasse(s.toString())?.let {
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtClasse)?.noError()
                        listener.fragment.mViewModel.classCode = it.classe!!
                    } ?: kotlin.run {
                        listener.fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtClasse)?.errorNoIcon()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
