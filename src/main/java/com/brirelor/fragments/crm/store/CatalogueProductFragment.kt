/*
 * Shows one store product's details and, for a non-manager, lets the user put a quantity of it
 * into the local cart. newInstance fills the fields and the arguments. initComponents restores the
 * fields from the arguments when they are unset, reloads the product from the product table and
 * fills the labels with translations. It then shows stock figures to a manager, or a quantity
 * entry to anyone else. The add button's listener checks the entered quantity, writes it through
 * CartTableAdapter, then leaves the screen either back or forward to the cart.
 */
package com.brirelor.fragments.crm.store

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
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.CartTableAdapter
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrderLine
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.ScaledImageView
import com.squareup.picasso.Picasso

class CatalogueProductFragment : BaseFragment() {
    /**
     * Inflated only once and then returned again, so a fragment coming back from the back stack
     * reuses the same view tree instead of inflating a new one.
     */
    private var mView: View? = null
    private lateinit var mData: StoreProduct
    private lateinit var mStore: Store
    /**
     * When true, a successful add pops back instead of opening a new CartFragment.
     */
    private var isFromCart: Boolean = false
    /**
     * A non-null order line hides the add button, so the product is shown read-only.
     */
    private var orderLine: StoreOrderLine? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_store_product_catelogue, container, false)
        }
        return mView
    }

    /**
     * The title goes back to the store name while this screen is left, and onResume sets it to the
     * product name again; both need mStore and mData to be initialized, or the lateinit access
     * throws.
     */
    override fun onPause() {
        super.onPause()
        (activity as BaseActivity).setNavTitle(mStore.name)
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity).setNavTitle(mData.name)
    }

    override fun initComponents() {
        // Only mData is checked, so all four values are read from the arguments together whenever
        // mData is unset, as in a fragment recreated without newInstance.
        if (!this::mData.isInitialized) {
            mData = arguments!!.getSerializable("PRODUCT") as StoreProduct
            mStore = arguments!!.getSerializable("STORE") as Store
            orderLine = arguments!!.getSerializable("ORDER_LINE") as StoreOrderLine?
            isFromCart = arguments!!.getBoolean("IS_FROM_CART")
        }
        (activity as CRMMainActivity).hideCRMAction()
        // Reloads the product by store id, product id and manager flag, so the fields shown below
        // come from the table rather than from the passed-in copy.
        var create = ProductTableAdapter.getInstance(IApplication.mInstance).getById(mData.storeId, mData.id,
                mData.isManager)
        // For a non-manager the looked-up product gets its cart quantity when the lookup finds it.
        // If the lookup returns null here, the passed-in product is kept as is.
        if (!mData.isManager && create != null)
            create.quantity = CartTableAdapter.getInstance(IApplication.mInstance).getQuantity(create.id,
                    mData.storeId)
        if (create != null) mData = create

        view!!.findViewById<TextView>(R.id.tvRefHeader).setText(
                TranslationsDataHelper.getInstance(IApplication.mInstance).
                getTranslation("crm_ref", "crm_ref").value)
        view!!.findViewById<TextView>(R.id.tvRefExterneHeader).setText(
                TranslationsDataHelper.getInstance(IApplication.mInstance).
                getTranslation("ref_supplier", "ref_supplier").value)
        view!!.findViewById<TextView>(R.id.tvFournisseurHeader).setText(
                TranslationsDataHelper.getInstance(IApplication.mInstance).
                getTranslation("fournisseur", "fournisseur").value)
        view!!.findViewById<TextView>(R.id.tvPackingHeader).setText(
                TranslationsDataHelper.getInstance(IApplication.mInstance).
                getTranslation("packaging", "packaging").value)

        if (mData.isManager) {
            view!!.findViewById<TextView>(R.id.tvPriceTTCHeader).setText(
                    TranslationsDataHelper.getInstance(IApplication.mInstance).
                    getTranslation("price_ht", "price_ht").value)
            view!!.findViewById<TextView>(R.id.tvQuantityNbHeader).setText(
                    TranslationsDataHelper.getInstance(IApplication.mInstance).
                    getTranslation("quantity", "quantity").value)

            view!!.findViewById<TextView>(R.id.tvQuantityNbHeader).setVisibility(View.VISIBLE)
            // A manager sees stock as a whole number; toLong drops any fraction, so 12.7 shows as
            // "12".
            view!!.findViewById<TextView>(R.id.tvQuantityNb).setText("" + (mData.stockQuantity).toLong())
            view!!.findViewById<TextView>(R.id.tvQuantityNb).setVisibility(View.VISIBLE)

            view!!.findViewById<LinearLayout>(R.id.mLlAddQuantity).setVisibility(View.GONE)
        } else {
            view!!.findViewById<TextView>(R.id.tvPriceTTCHeader).setText(
                    TranslationsDataHelper.getInstance(IApplication.mInstance).
                    getTranslation("price_ttc", "price_ttc").value)
            view!!.findViewById<TextView>(R.id.tvQuantityNbHeader).setVisibility(View.GONE)
            view!!.findViewById<TextView>(R.id.tvQuantityNb).setVisibility(View.GONE)

            // The entry is prefilled with the packing multiple that the add listener checks
            // against, so a multiple of 6 starts the field at "6".
            view!!.findViewById<EditText>(R.id.edtQuantity).setText("" + (mData.stockQuantityNb).toLong())
            view!!.findViewById<LinearLayout>(R.id.mLlAddQuantity).setVisibility(View.VISIBLE)

        }
        view!!.findViewById<TextView>(R.id.tvQuantityHeader).setText(
                TranslationsDataHelper.getInstance(IApplication.mInstance).
                getTranslation("quantity", "quantity").value)
        view!!.findViewById<Button>(R.id.btnAdd).setText(TranslationsDataHelper.getInstance(IApplication.mInstance).
                getTranslation("add", "add").value)
        // A null or empty photo hides the image entirely, and Picasso is not called.
        if (TextUtils.isEmpty(mData.photo)) {
            view!!.findViewById<ScaledImageView>(R.id.imageView).setVisibility(View.GONE)
        } else {
            view!!.findViewById<ScaledImageView>(R.id.imageView).setVisibility(View.VISIBLE)
            Picasso.with(activity)
                    .load(mData.photo)
                    .into(view!!.findViewById<ScaledImageView>(R.id.imageView),
                            object : com.squareup.picasso.Callback {
                                override fun onSuccess() {
                                    // The callback can arrive after the fragment's view is gone,
                                    // so a null view ends it early; otherwise the view is scaled
                                    // to the loaded image's intrinsic width and height.
                                    val imageView = view?.findViewById<ScaledImageView>(R.id.imageView) ?: return
                                    val d = imageView.drawable
                                    imageView.setScale(d.intrinsicWidth, d.intrinsicHeight)
                                }

                                override fun onError() {

                                }
                            })
        }

        view!!.findViewById<TextView>(R.id.tvRef).setText(mData.ref)
        view!!.findViewById<TextView>(R.id.tvRefExterne).setText(mData.refExterne)
        view!!.findViewById<TextView>(R.id.tvFournisseur).setText(mData.fournisseurTitle)
        view!!.findViewById<TextView>(R.id.tvDescription).setText(mData.description)

        view!!.findViewById<TextView>(R.id.tvPacking).setText(mData.packaging)
        // The value is always priceVTHT, whichever of the HT or TTC headers was set above,
        // followed by the store's currency sign.
        view!!.findViewById<TextView>(R.id.tvPriceTTC).setText("" + StringUtils.toString(mData.priceVTHT)
                + mStore.deviseSigle)
        // Only a non-manager with no order line can add, which also means the listener below is
        // only reachable in that case.
        if (!mData.isManager && orderLine == null)
            view!!.findViewById<Button>(R.id.btnAdd).setVisibility(View.VISIBLE)
        else view!!.findViewById<Button>(R.id.btnAdd).setVisibility(View.GONE)
    }

    override fun addListener() {
        view!!.findViewById<Button>(R.id.btnAdd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // nb stays 0 when the text is empty, not an integer or too large for an Int, and
                // any value of 0 or less is then ignored with no alert.
                var nb = 0
                try {
                    nb = this@CatalogueProductFragment.view!!.findViewById<EditText>(R.id.edtQuantity).text.toString().toInt()
                } catch (e: Exception) {
                }
                // The checks run in order: first the packing multiple, then quantityMax; only a
                // quantity passing both reaches the cart.
                if (nb > 0) {
                    // The multiple rule applies only when stockQuantityNb is above 1 and uses its
                    // integer part; with 6, an entry of 10 leaves 10 % 6 = 4 and raises the alert,
                    // while 12 leaves 0 and goes on to the maximum check.
                    if (mData.stockQuantityNb > 1 && nb % mData.stockQuantityNb.toInt() > 0) {
                        (activity as BaseActivity).showAlert(TranslationsDataHelper.getInstance(IApplication.mInstance).
                                getTranslation("alert_order_nb_limit", "Quantity must be multiple of [NB]").value.replace("[NB]", "" + mData.stockQuantityNb.toLong()))
                    } else if (nb > mData.quantityMax) {
                        (activity as BaseActivity).showAlert(TranslationsDataHelper.getInstance(IApplication.mInstance).
                                getTranslation("alert_order_max_limit", "Quantity must be less than [NB]").value.replace("[NB]", "" + mData.quantityMax.toLong()))
                    } else {
                        // The accepted amount is stored on mData first, and that value is what
                        // gets passed to the cart table.
                        mData.quantity = nb.toDouble()
                        CartTableAdapter.getInstance(IApplication.mInstance)
                                .add(mData.id, mData.storeId, mStore.userServiceId
                                        , mStore.userStructId, mData.quantity)

                        (activity as BaseActivity).hideKeyboard()
                        // Coming from the cart, two back presses are made instead of pushing a
                        // fresh CartFragment, so no second cart screen is stacked.
                        if (isFromCart) {
                            activity!!.onBackPressed()
                            activity!!.onBackPressed()
                        } else
                            (activity as CRMMainActivity).addFragmentBackStack(CartFragment.newInstance(mStore), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                    }

                }
            }
        })
    }

    /**
     * The properties are assigned directly and also put in the arguments, from which
     * initComponents restores them when the system recreates the fragment.
     */
    companion object {
        @JvmStatic

        fun newInstance(store: Store, data: StoreProduct, orderLine: StoreOrderLine?, isFromCart: Boolean): CatalogueProductFragment {
            // The fields are set directly so this instance needs no argument reads in
            // initComponents.
            val fragment = CatalogueProductFragment()
            fragment.mData = data
            fragment.mStore = store
            fragment.orderLine = orderLine
            fragment.isFromCart = isFromCart
            fragment.arguments = Bundle().apply {
                putSerializable("STORE", store)
                putSerializable("PRODUCT", data)
                putSerializable("ORDER_LINE", orderLine)
                putBoolean("IS_FROM_CART", isFromCart)
            }
            return fragment
        }
    }
}
