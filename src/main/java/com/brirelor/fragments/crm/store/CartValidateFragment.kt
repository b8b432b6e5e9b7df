/*
 * Shows the cart for one store before ordering. It loads the ordered products from local tables,
 * shows pre-tax and tax-inclusive totals, and lets the user pick the supplier from the stores
 * loaded for the same id. The order is sent through StoreSendOrderTask. newInstance must set mData
 * before the fragment is shown, because initComponents and updateUI read it. The fragment is its
 * own ApiListener: it shows a non-cancelable loading dialog while the request runs and, on
 * success, pops the back stack until a store detail screen is on top.
 */
package com.brirelor.fragments.crm.store

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import android.os.Bundle

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crm.store.CartAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.store.CartTableAdapter
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.controls.db.crm.store.StoreTableAdapter
import com.brirelor.controls.ws.crm.StoreSendOrderTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.SpacesItemDecoration
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class CartValidateFragment : BaseFragment(), ApiListener<Any?> {
    /**
     * Set only by newInstance; being lateinit, any read before that throws.
     */
    private lateinit var mData: Store


    /**
     * Built once and kept, like mView, so re-entering the screen reuses the same product list.
     */
    private var mCartAdapter: CartAdapter? = null
    /**
     * The store the order is sent for; starts as mData and is replaced by the chooser dialog.
     */
    private var mSelectedStore: Store? = null


    private lateinit var mLoadingDialog: LoadingDialog
    private var mStores = ArrayList<Store>()
    /**
     * The inflated root is cached and returned again on later onCreateView calls instead of
     * inflating a new layout.
     */
    private var mView: View? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_store_cart_validate, container, false)
        }
        return mView
    }

    override fun initComponents() {
        // The item decoration is added only here, so spacing is not stacked again when
        // initComponents runs on the cached view.
        if (mCartAdapter == null) {
            val instance = ProductTableAdapter.getInstance(IApplication.mInstance)
            val ls = instance.getOrderByStoreId(mData.id, mData.userServiceId, mData.userStructId, mData.isManager)
            // For non-managers, each product's quantity is overwritten with the cart table value
            // for that product and store id; managers keep the quantities as loaded.
            if (!mData.isManager) {
                for (storeProduct in ls) {
                    storeProduct.quantity = CartTableAdapter.getInstance(IApplication.mInstance).getQuantity(storeProduct.id, mData.id)
                }
            }
            mCartAdapter = CartAdapter(ls, mData, false, null)

            val sizeInDp = 3
            // Converts 3 dp to pixels for the screen density, e.g. a density of 2.0 gives 6 px;
            // toInt truncates any fraction.
            val dpAsPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp.toFloat(), activity!!.resources.displayMetrics).toInt()

            view!!.findViewById<RecyclerView>(R.id.listProduct).addItemDecoration(SpacesItemDecoration(dpAsPixels))
        }
        // Init dialog
        mLoadingDialog = LoadingDialog(activity)
        mLoadingDialog.setCancelable(false)

        // Reloaded on every init; the chooser dialog lists these in this order.
        mStores = StoreTableAdapter.getInstance(IApplication.mInstance).getById(mData.id, mData.isManager)
        // Set translations
        view!!.findViewById<TextView>(R.id.tvTotalHTHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("ht_total", "Total").value
        view!!.findViewById<TextView>(R.id.tvTotalTTCHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("ttc_total", "TTC Total").value
        view!!.findViewById<Button>(R.id.btnSend).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("send", "Send").value
        // Keeps a store already chosen in the dialog when the components are set up again.
        if (mSelectedStore == null) mSelectedStore = mData
        view!!.findViewById<TextView>(R.id.tvFounisseur).text = mSelectedStore!!.groupName
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.isAutoMeasureEnabled = true

        view!!.findViewById<RecyclerView>(R.id.listProduct).layoutManager = mLayoutManager
        view!!.findViewById<RecyclerView>(R.id.listProduct).adapter = mCartAdapter
        updateUI()
    }

    private fun updateUI() {
        // Sending is hidden when the cart has no items.
        view!!.findViewById<View>(R.id.btnSend).visibility = if (mCartAdapter!!.itemCount == 0) View.GONE else View.VISIBLE
        // Sums quantity times unit price, e.g. 2 at 10.5 plus 1 at 4.0 gives 25.0, then shows it
        // followed by the currency sign; the same is done with the tax-inclusive price below.
        var total = 0.0
        for (storeProduct in mCartAdapter!!.data) {
            total += storeProduct.quantity * storeProduct.priceVTHT
        }
        view!!.findViewById<TextView>(R.id.tvTotalHT).text = StringUtils.toString(total) + mData.deviseSigle
        total = 0.0
        for (storeProduct in mCartAdapter!!.data) {
            total += storeProduct.quantity * storeProduct.priceVTTC
        }
        view!!.findViewById<TextView>(R.id.tvTotalTTC).text = StringUtils.toString(total) + mData.deviseSigle
    }

    override fun addListener() {
        view!!.findViewById<View>(R.id.btnSend).setOnClickListener {
            // The order goes to the selected supplier, not necessarily mData, and this fragment
            // receives the connection callbacks.
            StoreSendOrderTask(activity!!, this@CartValidateFragment as ApiListener<Any>?, mSelectedStore!!).execute()
        }
        view!!.findViewById<View>(R.id.layoutFounisseur).setOnClickListener { showDialogChooseStore() }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoadingDialog.show()
    }

    override fun onConnectionError(task: BaseTask<*>?, e: Exception?) {
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog.dismiss()
        val fragmentManager = activity!!.supportFragmentManager
        // Go back until the store detail screen is on top, then refresh it
        while (true) {
            fragmentManager.popBackStackImmediate()
            val baseFragment = fragmentManager.findFragmentById(R.id.frame_main) as BaseFragment
            val b = baseFragment is StoreDetailFragment
            if (b || baseFragment is StoreDetailPagerFragment) {
                if (baseFragment is StoreDetailPagerFragment) {
                    baseFragment.openSection(0)
                } else if (b) {
                    (baseFragment as StoreDetailFragment).openStore()
                }
                break
            }
        }
    }

    private fun showDialogChooseStore() {
        (activity as BaseActivity).hideKeyboard()
        val builder = AlertDialog.Builder(activity)
        val arrayAdapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_list_item_1)
        // Rows keep mStores order, so the clicked index which maps straight back to a store.
        for (i in mStores.indices) {
            arrayAdapter.add(mStores[i].groupName)
        }
        builder.setAdapter(arrayAdapter, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                mSelectedStore = mStores.get(which)
                view!!.findViewById<TextView>(R.id.tvFounisseur).text = mSelectedStore!!.groupName
                dialog!!.dismiss()
            }
        })
        builder.show()
    }

    companion object {

        @JvmStatic
        fun newInstance(data: Store): CartValidateFragment {
            val cartValidateFragment = CartValidateFragment()
            // The store is assigned directly on the new instance rather than passed through
            // arguments.
            cartValidateFragment.mData = data
            return cartValidateFragment
        }
    }


}
