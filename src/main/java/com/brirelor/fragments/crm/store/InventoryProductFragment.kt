/*
 * Shows one store product's inventory details and lets the user submit a new stock count for it.
 * The host fills mData and mStore through newInstance before the fragment is shown; initComponents
 * then sets the translated headers and calls showData to fill the values. Tapping send starts
 * StoreUpdateInventoryTask with this fragment as listener, and the connection callbacks drive the
 * loading dialog. A Boolean true reply redraws the data and leaves the screen.
 */
package com.brirelor.fragments.crm.store

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.StoreUpdateInventoryTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.Configs
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.ScaledImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.Date

class InventoryProductFragment : BaseFragment(), ApiListener<Any> {

    private lateinit var mData: StoreProduct
    private lateinit var mStore: Store
    private var mView: View? = null
    private lateinit var mLoadingDialog: LoadingDialog
    private var isFromCart: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflated view is cached in mView and reused, so views and the values already set on
        // them carry over when the fragment's view is created again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_store_product_inventory, container, false)
        }
        return mView
    }

    override fun initComponents() {
        mLoadingDialog = LoadingDialog(activity)
        // The dialog cannot be dismissed by the user, so it stays up until one of the connection
        // callbacks closes it.
        mLoadingDialog.setCancelable(false)

        requireView().findViewById<TextView>(R.id.tvFournisseurHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("fournisseur", "fournisseur").value
        requireView().findViewById<TextView>(R.id.tvQuantityHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("quantity", "Quantity").value
        requireView().findViewById<TextView>(R.id.tvPlaceNameHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("casier", "casier").value
        requireView().findViewById<TextView>(R.id.tvLastInventoryHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("last_inventaire", "last_inventaire").value
        requireView().findViewById<TextView>(R.id.tvQuantityValidateHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("quantity_validated", "quantity_validated").value
        requireView().findViewById<Button>(R.id.btnSend).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("send", "Send").value

        // showData reads mData, so newInstance must have set it before this runs.
        showData()
    }


    private fun showData() {


        // A product with no photo hides the image view instead of leaving an empty slot.
        if (TextUtils.isEmpty(mData.photo)) {
            requireView().findViewById<ScaledImageView>(R.id.imageView).visibility = View.GONE

        } else {
            requireView().findViewById<ScaledImageView>(R.id.imageView).visibility = View.VISIBLE

            val picasso = Picasso.with(activity)
            picasso.load(mData.photo).into(requireView().findViewById<ScaledImageView>(R.id.imageView), object : Callback {
                override fun onSuccess() {

                    // The load finishes later, so the fragment's view may be gone by then; in that
                    // case the callback does nothing.
                    val imageView = view?.findViewById<ScaledImageView>(R.id.imageView) ?: return
                    val drawable: Drawable = imageView.drawable
                    // Passes the loaded image's own pixel size to the view so it can scale to that
                    // image.
                    imageView.setScale(drawable.intrinsicWidth, drawable.intrinsicHeight)
                }

                override fun onError() {
                }

            })
        }


        requireView().findViewById<TextView>(R.id.tvRef).text = mData.ref + " - " + mData.name
        requireView().findViewById<TextView>(R.id.tvFournisseur).text = mData.fournisseurTitle
        requireView().findViewById<TextView>(R.id.tvQuantity).text = StringUtils.toString(mData.stockQuantity)

        requireView().findViewById<TextView>(R.id.tvPlaceName).text = mData.placeName
        // inventoryDate is handed to Date as epoch milliseconds; the formatted date and the user
        // who took the count are joined with " - ".
        requireView().findViewById<TextView>(R.id.tvLastInventory).text = Configs.DATE_FORMATTER3.format(Date(mData.inventoryDate)) + " - " + mData.inventoryUser

        // The stock value is cut to a whole number before it is shown, so 12.7 appears as "12".
        requireView().findViewById<EditText>(R.id.edtStockQuantity).setText(mData.stockQuantity.toLong().toString())

    }

    override fun addListener() {
        requireView().findViewById<Button>(R.id.btnSend).setOnClickListener {
            var stock = 0
            try {
                // A blank or non-integer entry throws here and stock stays 0.
                stock = requireView().findViewById<EditText>(R.id.edtStockQuantity).text.toString().toInt()
            } catch (e: Exception) {
            }

            // Only a count above zero is sent, so 0, a negative number or unparsable text does
            // nothing; for example "5" sends 5.0.
            if (stock > 0)
                StoreUpdateInventoryTask(activity!!, this, mData, stock.toDouble()).execute()
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoadingDialog.show()
    }

    /**
     * Closes the dialog opened in onConnectionOpen before the host activity shows its network
     * error.
     */
    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog.dismiss()
        // Only a Boolean true reply counts as success; false or any other reply just closes the
        // dialog and keeps the screen open.
        if (data is Boolean) {
            if (data) {
                showData()
                activity!!.onBackPressed()
            }
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(store: Store, data: StoreProduct, isFromCart: Boolean): InventoryProductFragment {
            val fragment = InventoryProductFragment()
            fragment.mData = data
            fragment.mStore = store
            fragment.isFromCart = isFromCart
            return fragment
        }
    }


}
