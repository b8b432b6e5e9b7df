/*
 * Screen for building the product lines of an existing order request and sending them as an order.
 * newInstance injects the store and the request. initComponents labels the headers, sets up the
 * list and calls loadData, which fills the request fields and builds the adapter from the stored
 * lines. onItemChanged recomputes the totals and the create button's visibility from the adapter's
 * data. Pressing create checks every line and then runs StoreRequestCreateOrderTask, whose
 * listener callbacks show and hide the loading dialog and leave the screen on success.
 */
package com.brirelor.fragments.crm.store.orderdetail

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crm.store.RequestProductAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.store.OrderRequestLineTableAdapter
import com.brirelor.controls.ws.crm.StoreRequestCreateOrderTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crm.store.BaseStoreFragment
import com.brirelor.objects.crm.store.OrderRequest
import com.brirelor.objects.crm.store.RequestProduct
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper

class RequestCreateOrderFragment : BaseStoreFragment(), ApiListener<Any?>, RequestProductAdapter.Callback {
    /**
     * Stays null until the first loadData; the null check there keeps the existing rows, including
     * unsaved edits, when loadData runs again.
     */
    private var mAdapter: RequestProductAdapter? = null
    /**
     * Set only by newInstance; it must be assigned before initComponents or loadData read it, or
     * the lateinit access throws.
     */
    private lateinit var mRequest: OrderRequest
    private lateinit var mLoadingDialog: LoadingDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_store_request_create_order, container, false)
    }

    override fun initComponents() {
        super.initComponents()
        mLoadingDialog = LoadingDialog(activity)
        // Not cancelable, so the user cannot dismiss the dialog while the create task is running.
        mLoadingDialog.setCancelable(false)
        view!!.findViewById<TextView>(R.id.tvCreatorHeader).text = TranslationsDataHelper
                .getInstance(IApplication.mInstance).getTranslation("crm_order_createdby", "Created by:").value
        view!!.findViewById<TextView>(R.id.tvServiceNameHeader).text = TranslationsDataHelper
                .getInstance(IApplication.mInstance).getTranslation("service", "service").value
        view!!.findViewById<TextView>(R.id.tvStructureHeader).text = TranslationsDataHelper
                .getInstance(IApplication.mInstance).getTranslation("location", "location").value
        view!!.findViewById<TextView>(R.id.tvTotalHTHeader).text = TranslationsDataHelper
                .getInstance(IApplication.mInstance).getTranslation("ht_total", "Total HT:").value
        view!!.findViewById<TextView>(R.id.tvTotalTTCHeader).text = TranslationsDataHelper
                .getInstance(IApplication.mInstance).getTranslation("ttc_total", "Total TTC:").value
        view!!.findViewById<TextView>(R.id.tvTotalTTCHeader).text = TranslationsDataHelper
                .getInstance(IApplication.mInstance).getTranslation("ttc_total", "Total TTC:").value
        view!!.findViewById<Button>(R.id.btnAdd).text = TranslationsDataHelper
                .getInstance(IApplication.mInstance).getTranslation("crm_add_product", "crm_add_product").value
        view!!.findViewById<Button>(R.id.btnCreate).text = TranslationsDataHelper
                .getInstance(IApplication.mInstance).getTranslation("crm_create_order", "crm_create_order").value

        val manager = LinearLayoutManager(activity)
        manager.isAutoMeasureEnabled = true
        view!!.findViewById<RecyclerView>(R.id.listProduct).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.listProduct).addItemDecoration(
                DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        )
        // Runs after the layout manager is set, so the adapter is attached to a list that is
        // already configured.
        loadData()
    }

    override fun addListener() {
        view!!.findViewById<Button>(R.id.btnAdd).setOnClickListener {
            // A new blank line tied to the current request; notifyDataSetChanged redraws the whole
            // list to show it.
            mAdapter!!.data.add(RequestProduct(mRequest))
            mAdapter!!.notifyDataSetChanged()
        }

        view!!.findViewById<Button>(R.id.btnCreate).setOnClickListener {
            // Lines are checked in list order, and each line is checked for price, then quantity,
            // then VAT. The first failure shows one alert and stops the loop. For example, price
            // 10 and quantity 0 gives the quantity alert and no task. Zero is accepted for price
            // and VAT, but quantity must be above zero.
            var valid = true
            for (p in mAdapter!!.data) {
                if (p.priceUnit < 0.0f) {
                    valid = false
                    (activity as BaseActivity).showAlert(
                            TranslationsDataHelper.getInstance(IApplication.mInstance)
                                    .getTranslation("compulsory_field", "Please enter [FIELD]")
                                    .value
                                    .replace("[FIELD]", TranslationsDataHelper.getInstance(activity)
                                            .getTranslation("prix_unit", "Unit price").value)
                    )
                    break
                }
                else if (p.quantity <= 0.0f) {
                    valid = false
                    (activity as BaseActivity).showAlert(
                            TranslationsDataHelper.getInstance(IApplication.mInstance)
                                    .getTranslation("compulsory_field", "Please enter [FIELD]")
                                    .value
                                    .replace("[FIELD]", TranslationsDataHelper.getInstance(activity)
                                            .getTranslation("quantity", "quantity").value)
                    )
                    break
                }
                else if (p.vat < 0.0f) {
                    valid = false
                    (activity as BaseActivity).showAlert(
                            TranslationsDataHelper.getInstance(IApplication.mInstance)
                                    .getTranslation("compulsory_field", "Please enter [FIELD]")
                                    .value
                                    .replace("[FIELD]", TranslationsDataHelper.getInstance(activity)
                                            .getTranslation("vat", "vat").value)
                    )
                    break
                }
            }
            if (valid)
                // Sends the adapter's whole list; progress and the result come back through
                // onConnectionOpen, onConnectionError and onConnectionSuccess.
                StoreRequestCreateOrderTask(activity!!, this, mRequest, mAdapter!!.data).execute()
        }
    }

    /**
     * Both parameters are ignored; the totals are read from the adapter and followed by the
     * currency symbol from mData. With no lines, itemCount is 0 and the create button is hidden,
     * so an empty order cannot be submitted.
     */
    override fun onItemChanged(data: ArrayList<RequestProduct>, request: RequestProduct?) {
        view!!.findViewById<TextView>(R.id.tvTotalHT).text = StringUtils.toString(mAdapter!!.getTotalHT()) + mData!!.deviseSigle
        view!!.findViewById<TextView>(R.id.tvTotalTTC).text = StringUtils.toString(mAdapter!!.getTotalTTC()) + mData!!.deviseSigle
        view!!.findViewById<Button>(R.id.btnCreate).visibility = if (mAdapter!!.itemCount > 0) View.VISIBLE else View.GONE
    }

    override fun loadData() {
        super.loadData()
        view!!.findViewById<TextView>(R.id.tvServiceName).text = mRequest.userServiceName
        view!!.findViewById<TextView>(R.id.tvCreator).text = mRequest.creatorName
        view!!.findViewById<TextView>(R.id.tvStructure).text = mRequest.userStructName
        // The adapter starts from the lines already stored for this request id; the true flag is
        // passed as given to the adapter.
        if (mAdapter == null) {
            mAdapter = RequestProductAdapter(
                    OrderRequestLineTableAdapter.getInstance(IApplication.mInstance).getByRequestId(mRequest.id),
                    true,
                    this
            )
            // Guarantees at least one editable row when the request has no stored lines.
            if (mAdapter!!.data.size == 0)
                mAdapter!!.data.add(RequestProduct(mRequest))
        }
        view!!.findViewById<RecyclerView>(R.id.listProduct).adapter = mAdapter
        // Called directly so the totals and the button state are correct on first display, before
        // any edit.
        onItemChanged(mAdapter!!.data, null)
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoadingDialog.show()
    }

    /**
     * Closes the dialog first so the network error alert is not hidden behind it.
     */
    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog.dismiss()
        // Each call steps back once, so two calls close this screen and then the screen before it.
        activity!!.onBackPressed()
        activity!!.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun newInstance(data: Store, request: OrderRequest): RequestCreateOrderFragment {
            val fragment = RequestCreateOrderFragment()
            fragment.mData = data
            fragment.mRequest = request
            return fragment
        }
    }
}
