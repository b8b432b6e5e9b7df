/*
 * Builds the store's cart from two local tables, shows it in a list and keeps the totals and the
 * Send button in step with every change. initComponents creates the adapter first, because
 * updateTotals reads its data. Edits either reach this fragment through the adapter's callbacks or
 * are made in the quantity dialog here. A quantity change is written to the cart table, then
 * copied onto the in-memory item, and then the list and the totals are redrawn, so the table and
 * the screen agree.
 */
package com.brirelor.fragments.crm.store

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.CartAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.CartTableAdapter
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper
import java.util.ArrayList

/**
 * The user's cart for a store: its products with their quantities (which can be changed or
 * removed) and totals; validating it opens the order screen.
 */
class CartFragment : BaseFragment(), CartAdapter.IOnItemClickListener {
    private lateinit var mData: Store
    private lateinit var mCartAdapter: CartAdapter

    companion object {
        /**
         * The store is set straight on the lateinit field, so a CartFragment must be made through
         * here. Reading mData on an instance that was not made here throws.
         */
        fun newInstance(data: Store): CartFragment {
            val fragment = CartFragment()
            fragment.mData = data
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_crm_store_cart_validate, container, false)

    override fun initComponents() {
        val translations = TranslationsDataHelper.getInstance(IApplication.mInstance)
        (activity as CRMMainActivity).setNavTitle(translations.getTranslation("crm_store_cart", "Cart").value)
        view!!.findViewById<View>(R.id.layoutFounisseur).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tvTotalHTHeader).text = translations.getTranslation("ht_total", "Total").value
        view!!.findViewById<TextView>(R.id.tvTotalTTCHeader).text = translations.getTranslation("ttc_total", "TTC Total").value
        view!!.findViewById<Button>(R.id.btnSend).text = translations.getTranslation("validate", "Validate").value
        // The adapter must exist before updateTotals runs below, since the totals are summed over
        // its data.
        mCartAdapter = CartAdapter(cartProducts(), mData, true, this)
        view!!.findViewById<RecyclerView>(R.id.listProduct).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mCartAdapter
        }
        updateTotals()
    }

    /** The store's products that are in the cart, with the cart's quantities. */
    private fun cartProducts(): ArrayList<StoreProduct> {
        val cart = CartTableAdapter.getInstance(IApplication.mInstance)
        val products = ArrayList<StoreProduct>()
        // Joins the store's products with the cart quantities and keeps only quantities above 0.
        // For example, products A, B and C with cart quantities 2, 0 and 1.5 give the list A(2)
        // and C(1.5). The quantity is written onto each loaded product object.
        for (product in ProductTableAdapter.getInstance(IApplication.mInstance).getByStoreId(mData.id, mData.isManager)) {
            val quantity = cart.getQuantity(product.id, mData.id)
            if (quantity > 0) {
                product.quantity = quantity
                products.add(product)
            }
        }
        return products
    }

    private fun updateTotals() {
        // With no rows the Send button is hidden, so an empty cart never opens the order screen.
        view!!.findViewById<View>(R.id.btnSend).visibility = if (mCartAdapter.itemCount == 0) View.GONE else View.VISIBLE
        // Each total is the sum of quantity × unit price, formatted by StringUtils.toString,
        // followed by the currency sign. For example, 2 × 10.0 + 1.5 × 4.0 gives 26.0.
        view!!.findViewById<TextView>(R.id.tvTotalHT).text = StringUtils.toString(mCartAdapter.data.sumByDouble { it.quantity * it.priceVTHT }) + mData.deviseSigle
        view!!.findViewById<TextView>(R.id.tvTotalTTC).text = StringUtils.toString(mCartAdapter.data.sumByDouble { it.quantity * it.priceVTTC }) + mData.deviseSigle
    }

    override fun addListener() {
        // Validation pushes the order screen for the same store onto the back stack. The cart
        // stays here for the back button.
        view!!.findViewById<View>(R.id.btnSend).setOnClickListener {
            (activity as CRMMainActivity).addFragmentBackStack(CartValidateFragment.newInstance(mData), R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    /**
     * A tapped row opens that product's catalogue page on the back stack.
     */
    override fun onItemClick(item: StoreProduct) {
        (activity as CRMMainActivity).addFragmentBackStack(CatalogueProductFragment.newInstance(mData, item, null, true), R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
    }

    /** The adapter has already removed the row from the cart table. */
    override fun onItemRemoved(data: ArrayList<StoreProduct>, item: StoreProduct) {
        // Takes the adapter's updated list, then redraws the rows and totals. The totals step can
        // also hide Send once the cart is empty.
        mCartAdapter.data = data
        mCartAdapter.notifyDataSetChanged()
        updateTotals()
    }

    override fun onQuantityClick(item: StoreProduct) {
        val input = EditText(activity)
        // The field takes numbers with a decimal part. It is prefilled with the current quantity.
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        input.setText(StringUtils.toString(item.quantity))
        AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("ok", "OK").value) { _, _ ->
                    val quantity = input.text.toString().replace(',', '.').toDoubleOrNull() ?: return@setPositiveButton
                    // Input gets here only if it parsed. "1,5" becomes 1.5 after the comma is
                    // swapped for a dot, and text that does not parse closes the dialog with
                    // nothing changed. A positive value is stored in the cart table with the
                    // store's user service and struct ids. It is also set on the item, so the
                    // totals use it at once.
                    if (quantity > 0) {
                        CartTableAdapter.getInstance(IApplication.mInstance).add(item.id, mData.id, mData.userServiceId, mData.userStructId, quantity)
                        item.quantity = quantity
                    } else {
                        // A quantity of 0 or less removes the product from both the cart table and
                        // the shown list.
                        CartTableAdapter.getInstance(IApplication.mInstance).remove(item.id, mData.id)
                        mCartAdapter.data.remove(item)
                    }
                    // Redraws the rows, then the totals and the Send button, after either branch.
                    mCartAdapter.notifyDataSetChanged()
                    updateTotals()
                }
                .show()
    }
}
