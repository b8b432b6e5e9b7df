/*
 * Shows one store order line with the product chosen to fill it, and lets the user send a quantity
 * to give. newInstance sets the order line, store and optional product, and showData then fills
 * the views, prefilling the quantity field with what is still owed, capped by stock when a product
 * exists. The send button checks the entered amount against the same cap and either shows an alert
 * or runs StoreGiveOrderLineTask with this fragment as listener. The listener callbacks show and
 * hide a loading dialog, and a true result redraws the screen and navigates back.
 */
package com.brirelor.fragments.crm.store.orderdetail

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.StoreGiveOrderLineTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrderLine
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.ScaledImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class GiveProductFragment : BaseFragment(), ApiListener<Any?> {
    private var mView: View? = null
    private lateinit var mData: StoreOrderLine
    private var mProduct: StoreProduct? = null
    private lateinit var mLoadingDialog: LoadingDialog
    private lateinit var mStore: Store
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflating only once keeps the same view, and anything typed in it, when the fragment's
        // view is requested again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_store_product_give, container, false)
        }
        return mView
    }

    override fun initComponents() {
        // Not cancelable, so it stays up until onConnectionError or onConnectionSuccess dismisses
        // it.
        mLoadingDialog = LoadingDialog(activity)
        mLoadingDialog.setCancelable(false)
        requireView().findViewById<TextView>(R.id.tvFournisseurHeader).text =
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("fournisseur", "fournisseur").value
        requireView().findViewById<TextView>(R.id.tvQuantityHeader).text =
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("quantity", "Quantity").value
        requireView().findViewById<TextView>(R.id.tvPlaceNameHeader).text =
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("casier", "casier").value
        // showData, called next, replaces this header text with the required-quantity label plus
        // the owed amount.
        requireView().findViewById<TextView>(R.id.tvRequiredQuantityHeader).text =
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("required_quantity", "Required Quantity").value
        requireView().findViewById<Button>(R.id.btnSend).text =
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("send", "Send").value
        showData()
    }

    private fun showData() {
        if (mProduct != null) {
            if (TextUtils.isEmpty((mProduct as StoreProduct).photo)) {
                requireView().findViewById<View>(R.id.imageView).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.imageView).visibility = View.VISIBLE
                Picasso.with(activity).load((mProduct as StoreProduct).photo)
                        .into(requireView().findViewById<ScaledImageView>(R.id.imageView), object : Callback {
                            override fun onSuccess() {
                                // The fragment's view may already be gone when the download
                                // finishes, so a null view ends the callback instead of throwing.
                                val imageView = view?.findViewById<ScaledImageView>(R.id.imageView) ?: return
                                val d = imageView.drawable
                                // Passes the loaded image's natural width and height to the
                                // ScaledImageView.
                                imageView.setScale(d.intrinsicWidth, d.intrinsicHeight)
                            }

                            override fun onError() {}
                        })
            }
            requireView().findViewById<TextView>(R.id.tvRef).text = (mProduct as StoreProduct).ref + " - " + (mProduct as StoreProduct).name
            requireView().findViewById<TextView>(R.id.tvFournisseur).text = (mProduct as StoreProduct).fournisseurTitle
            requireView().findViewById<TextView>(R.id.tvQuantity).text = StringUtils.toString((mProduct as StoreProduct).stockQuantity)
            requireView().findViewById<TextView>(R.id.tvPlaceName).text = (mProduct as StoreProduct).placeName
            // Example: quantity 10 with 4 received leaves 6 owed; with stockQuantity 5 the field
            // is prefilled with 5, with stock 8 it stays 6.
            var qtyToGive = mData.quantity - mData.quantityReceived
            qtyToGive = if (qtyToGive <= (mProduct as StoreProduct).stockQuantity) qtyToGive else (mProduct as StoreProduct).stockQuantity
            // The label shows the full owed amount, not the capped one, so the user can see when
            // stock is the limit.
            requireView().findViewById<TextView>(R.id.tvRequiredQuantityHeader).text =
                    (TranslationsDataHelper.getInstance(IApplication.mInstance)
                            .getTranslation("quantity_requiered", "quantity_requiered").value
                            + " "
                            + StringUtils.toString(mData.quantity - mData.quantityReceived))
            // toLong drops any fractional part, so 5.5 is shown as 5.
            requireView().findViewById<EditText>(R.id.edtStockQuantity).setText(qtyToGive.toLong().toString())
            requireView().findViewById<LinearLayout>(R.id.layoutProductData).visibility = View.VISIBLE
        } else {
            // Without a product only the order line's name and owed amount are shown, and the
            // field is prefilled with the uncapped owed amount.
            requireView().findViewById<LinearLayout>(R.id.layoutProductData).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvRef).text = mData.productName
            requireView().findViewById<TextView>(R.id.tvRequiredQuantityHeader).text =
                    (TranslationsDataHelper.getInstance(IApplication.mInstance)
                            .getTranslation("quantity_requiered", "quantity_requiered").value
                            + " " +
                            StringUtils.toString(mData.quantity - mData.quantityReceived))

            requireView().findViewById<EditText>(R.id.edtStockQuantity).setText(StringUtils.toString(mData.quantity - mData.quantityReceived))

        }
    }

    override fun addListener() {
        requireView().findViewById<Button>(R.id.btnSend).setOnClickListener {
            var qtyToGive = 0.0
            try {
                // A blank or non-numeric entry leaves qtyToGive at 0, which sends nothing unless
                // the limit is below zero.
                qtyToGive = requireView().findViewById<EditText>(R.id.edtStockQuantity).text.toString().toDouble()
            } catch (e: Exception) {
            }
            // The most that can be given: what is still owed, capped by the product's stock
            var residualQty = mData.quantity - mData.quantityReceived
            // Without a product there is no stock to cap against, so the owed amount is the limit.
            residualQty = if (mProduct == null) residualQty else if (residualQty <= (mProduct as StoreProduct).stockQuantity) residualQty else (mProduct as StoreProduct).stockQuantity
            if (qtyToGive > residualQty) {
                val alertDialog = AlertDialog.Builder(context!!)
                // The [NB] placeholder in the translated message is replaced by the limit as a
                // whole number, e.g. 5.
                alertDialog.setMessage(TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("alert_give_max_limit", "alert_give_max_limit")
                        .value.replace("[NB]", residualQty.toLong().toString(), false))
                alertDialog.create().show()
            } else if (qtyToGive > 0) {
                // The product's stockId and id go as 0 when no product was chosen; the quantity is
                // cut to a whole number, so 2.7 is sent as 2.
                StoreGiveOrderLineTask(activity!!, this, mData
                        , if (mProduct == null) 0 else (mProduct as StoreProduct).stockId
                        , if (mProduct == null) 0 else (mProduct as StoreProduct).id
                        , mStore.id, qtyToGive.toLong()).execute()
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoadingDialog.show()
    }

    override fun onConnectionError(task: BaseTask<*>?, ex: Exception?) {
        // Requires the hosting activity to be a BaseActivity for this cast to succeed.
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog.dismiss()
        // Only a Boolean true counts as success; false or any other data just closes the loading
        // dialog and leaves the screen open.
        if (data is Boolean && data) {
            showData()
            activity!!.onBackPressed()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(store: Store, data: StoreOrderLine, product: StoreProduct?): GiveProductFragment {
            val fragment = GiveProductFragment()
            fragment.mData = data
            fragment.mStore = store
            fragment.mProduct = product
            return fragment
        }
    }
}
