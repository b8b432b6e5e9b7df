/*
 * Shows one store order: translated header labels, the order's fields, a status progress bar and a
 * list of its order lines read from the local order-line table. The Validate button either opens
 * OrderValidateFragment (status 1, access profile "RES") or, for a manager on status 2, sends the
 * order through StoreGiveOrderTask, whose progress and result come back to this fragment as its
 * ApiListener. The Close button reveals per-line manager actions, and giving a line with a product
 * goes through a camera permission check, a ScannerActivity scan and a QR code match before
 * GiveProductFragment opens. mOrder and mData must be set through newInstance before the view
 * methods run. isShowAction carries the Close choice into later loadData calls, and
 * mSelectedOrderLine carries the tapped line from onGive to onActivityResult.
 */
package com.brirelor.fragments.crm.store.orderdetail

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.ScannerActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.OrderLineAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.store.OrderLineTableAdapter
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.controls.ws.crm.StoreGiveOrderTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crm.store.BaseStoreFragment
import com.brirelor.fragments.crm.store.CatalogueProductFragment
import com.brirelor.fragments.crm.store.ManagerStoreDetailPagerFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.objects.crm.store.StoreOrderLine
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.Configs
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.GradientProgressBar

import java.util.Date

/**
 * Detail fragment for store order
 * This fragment helps to display the detail of an store order
 */
class DetailFragment : BaseStoreFragment(), ApiListener<Any?> {
    /**
     * Modal progress dialog for the give-order request; it is created in initComponents and shown
     * or dismissed by the ApiListener callbacks, so those callbacks rely on initComponents having
     * already run.
     */
    private lateinit var mLoadingDialog: LoadingDialog
    // order
    private lateinit var mOrder: StoreOrder
    // the order line adapter to show order lines
    private var mAdapter: OrderLineAdapter? = null
    // the selected order line
    private var mSelectedOrderLine: StoreOrderLine? = null
    // options to know if manager show actions
    private var isShowAction = false

    /**
     * On create view method to init view
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return View
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call's return value is discarded; the order-detail layout inflated below is
        // what this fragment returns.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_store_order_detail, container, false)
    }

    /**
     * This method helps to init components
     */
    override fun initComponents() {
        super.initComponents()
        mLoadingDialog = LoadingDialog(activity as Context?)
        // Non-cancelable so the dialog stays up while StoreGiveOrderTask runs; only
        // onConnectionError or onConnectionSuccess dismisses it.
        mLoadingDialog.setCancelable(false)
        // Each label is looked up by translation key, with the English text passed as the
        // fallback; the same pattern repeats for every header and both buttons below.
        requireView().findViewById<TextView>(R.id.tvOrderNumberHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation(
                "crm_order_number",
                "Order n°"
            ).value
        requireView().findViewById<TextView>(R.id.tvCreatorHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("crm_order_createdby", "Created by:").value
        requireView().findViewById<TextView>(R.id.tvCreatedDateHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("crm_order_createdthe", "Created date:").value
        requireView().findViewById<TextView>(R.id.tvValidatedDateHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("crm_order_validatedthe", "Validated date:").value
        requireView().findViewById<TextView>(R.id.tvTotalHTHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("ht_total", "Total HT:").value
        requireView().findViewById<TextView>(R.id.tvTotalTTCHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("ttc_total", "Total TTC:").value
        requireView().findViewById<TextView>(R.id.tvStepHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("crm_order_step", "Step:").value
        requireView().findViewById<TextView>(R.id.tvProducts).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("crm_order_list_product", "Products:").value
        // Only the button texts are set here; whether each button is visible is decided later by
        // loadData and updateValidate.
        requireView().findViewById<Button>(R.id.btnValidate).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("validate", "validate").value
        requireView().findViewById<Button>(R.id.btnClose).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("close", "close").value
    }

    /**
     * This method help to add listeners to components
     */
    override fun addListener() {
        requireView().findViewById<Button>(R.id.btnValidate).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Validate has two meanings: with status 1 only a "RES" access profile opens
                // OrderValidateFragment, and with status 2 only a manager sends the give-order
                // request. Any other status or profile makes the click do nothing.
                if (mOrder.status == 1 && mData!!.accessProfile == "RES") {
                    (activity as CRMMainActivity).addFragment(
                        OrderValidateFragment.newInstance(
                            mData!!, mOrder
                        ),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out
                    )
                } else if (mOrder.status == 2) {
                    if (mData!!.isManager) {
                        // The fragment passes itself as the listener, so onConnectionOpen,
                        // onConnectionError and onConnectionSuccess below receive this task's
                        // progress and result.
                        StoreGiveOrderTask(
                            activity!!,
                            this@DetailFragment,
                            mOrder
                        ).execute()
                    }
                }
            }
        })

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Recording the choice in isShowAction makes a later loadData call show the
                // manager actions again instead of the Close button.
                this@DetailFragment.isShowAction = true
                requireView().findViewById<Button>(R.id.btnClose).visibility = View.GONE
                // Turns on the per-line manager actions in the adapter, then lets updateValidate
                // show Validate only when every line is already received.
                mAdapter!!.isShowMangerAction = true
                updateValidate()
            }
        })
    }

    /**
     * This method helps to load data
     */
    override fun loadData() {
        super.loadData()

        // order
        requireView().findViewById<TextView>(R.id.tvOrderNumber).text = mOrder.id.toString()
        requireView().findViewById<TextView>(R.id.tvCreator).text = mOrder.creatorName
        // The total is formatted by StringUtils and immediately followed by the store's currency
        // symbol from deviseSigle, with no space between them.
        requireView().findViewById<TextView>(R.id.tvTotalHT).text =
            StringUtils.toString(mOrder.totalHT) + mData!!.deviseSigle
        requireView().findViewById<TextView>(R.id.tvTotalTTC).text =
            StringUtils.toString(mOrder.totalTTC) + mData!!.deviseSigle
        // createdDate and validateDate are passed to Date(Long) as milliseconds since the epoch
        // and formatted with the shared DATE_FORMATTER3.
        requireView().findViewById<TextView>(R.id.tvCreatedDate).text =
            Configs.DATE_FORMATTER3.format(
                Date(
                    mOrder.createdDate
                )
            )
        requireView().findViewById<TextView>(R.id.tvValidatedDate).text =
            Configs.DATE_FORMATTER3.format(
                Date(
                    mOrder.validateDate
                )
            )
        // Step and status use the same key built from the status number, e.g. status 2 looks up
        // "crm_order_statut2" and falls back to "Status 2", so both views always show the same
        // text.
        requireView().findViewById<TextView>(R.id.tvStep).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation(
                    "crm_order_statut" + mOrder.status,
                    "Status " + mOrder.status
                ).value
        requireView().findViewById<TextView>(R.id.tvStatus).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation(
                "crm_order_statut" + mOrder.status,
                "Status " + mOrder.status
            ).value

        // The bar maps status onto thirds: 1 gives 1/3, 2 gives 2/3 and 3 gives 3/3, each with its
        // own three-color gradient. Any other status shows 0/3 and leaves the bar's colors
        // unchanged.
        if (mOrder.status == 2) {
            requireView().findViewById<GradientProgressBar>(R.id.prgStatus).setProgress(2f, 3f)
            requireView().findViewById<GradientProgressBar>(R.id.prgStatus).setProgressColor(
                Color.argb(255, 255, 179, 0),
                Color.argb(255, 247, 173, 0),
                Color.argb(255, 196, 138, 0)
            )
        } else if (mOrder.status == 1) {
            requireView().findViewById<GradientProgressBar>(R.id.prgStatus).setProgress(1f, 3f)
            requireView().findViewById<GradientProgressBar>(R.id.prgStatus).setProgressColor(
                Color.argb(255, 255, 73, 36),
                Color.argb(255, 245, 66, 35),
                Color.argb(255, 196, 53, 28)
            )
        } else if (mOrder.status == 3) {
            requireView().findViewById<GradientProgressBar>(R.id.prgStatus).setProgress(3f, 3f)
            requireView().findViewById<GradientProgressBar>(R.id.prgStatus).setProgressColor(
                Color.argb(255, 39, 209, 91),
                Color.argb(255, 37, 201, 87),
                Color.argb(255, 30, 161, 70)
            )
        } else {
            requireView().findViewById<GradientProgressBar>(R.id.prgStatus).setProgress(0f, 3f)
        }

        // Orders of type "BV" hide the validated date and its header, and all other types show
        // them. Both branches set visibility explicitly, so a reused view never keeps the other
        // state.
        if (mOrder.type == "BV") {
            requireView().findViewById<TextView>(R.id.tvValidatedDate).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvValidatedDateHeader).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvValidatedDate).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvValidatedDateHeader).visibility =
                View.VISIBLE
        }

        val layoutManager = LinearLayoutManager(activity)
        // Auto-measure lets the list size itself to its content, and the decoration below draws
        // vertical dividers between order lines.
        layoutManager.isAutoMeasureEnabled = true
        requireView().findViewById<RecyclerView>(R.id.listProduct).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.listProduct).addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            )
        )
        // Lines come from the local OrderLineTableAdapter, queried by order id and the store's
        // manager flag. deviseSigle is force-unwrapped here, so it must be non-null by the time
        // loadData runs.
        mAdapter = OrderLineAdapter(
            OrderLineTableAdapter.getInstance(IApplication.mInstance)
                .getByOrderId(mOrder.id, mData!!.isManager), mData!!.deviseSigle!!,
            object : OrderLineAdapter.Callback {
                override fun onItemClick(item: StoreOrderLine) {
                    // A productId of 0 skips the lookup, so the click does nothing. Otherwise the
                    // product is read from ProductTableAdapter using the line's own isManager
                    // flag, and nothing happens if no product is found.
                    if (item.productId != 0L) {
                        val tempProduct: StoreProduct? = item.productId.let {
                            ProductTableAdapter.getInstance(IApplication.mInstance)
                                .getById(it, item.isManager)
                        }
                        if (tempProduct != null) {
                            // Logs the product's QR code under the "DetailProduct" tag, then opens
                            // CatalogueProductFragment with the store, the product and the clicked
                            // line.
                            Log.d("DetailProduct", tempProduct.qrCode)
                            (activity as CRMMainActivity).addFragment(
                                CatalogueProductFragment.newInstance(mData!!, tempProduct, item, false),
                                R.id.frame_main,
                                R.anim.trans_right_to_left_in,
                                R.anim.trans_right_to_left_out,
                                R.anim.trans_left_to_right_in,
                                R.anim.trans_left_to_right_out
                            )
                        }
                    }
                }

                override fun onGive(item: StoreOrderLine) {
                    // Giving only applies to status 2 orders and a manager store; otherwise the
                    // tap is ignored.
                    if (mOrder.status == 2 && mData!!.isManager) {
                        // Lines with a positive productId must be confirmed by scanning the
                        // product's QR code. Lines whose productId is 0 or below skip the scan and
                        // open GiveProductFragment with a null product.
                        if (item.productId > 0) {
                            // The line is saved because the scan result arrives later in
                            // onActivityResult, which reads it to find the product to compare
                            // against.
                            mSelectedOrderLine = item
                            if (ContextCompat.checkSelfPermission(
                                    activity!!,
                                    Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                // The camera is already granted, so scanning starts at once.
                                // Otherwise request code 10 is used, and
                                // onRequestPermissionsResult checks for that same code.
                                onScan()
                            } else {
                                // The permission request goes through this fragment, so its
                                // result arrives in onRequestPermissionsResult below.
                                this@DetailFragment.requestPermissions(
                                    arrayOf(Manifest.permission.CAMERA),
                                    10
                                )
                            }
                        } else {
                            (activity as CRMMainActivity).addFragment(
                                GiveProductFragment.newInstance(
                                    mData!!, item, null
                                ),
                                R.id.frame_main,
                                R.anim.trans_right_to_left_in,
                                R.anim.trans_right_to_left_out,
                                R.anim.trans_left_to_right_in,
                                R.anim.trans_left_to_right_out
                            )
                        }
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.listProduct).adapter = mAdapter
        // Button visibility by status: status 1 hides Close and shows Validate only for profile
        // "RES". Status 2 shows the manager controls handled below. Any other status hides both
        // buttons.
        if (mOrder.status == 1) {
            requireView().findViewById<Button>(R.id.btnClose).visibility = View.GONE
            if (mData!!.accessProfile == "RES") requireView().findViewById<Button>(
                R.id.btnValidate
            ).visibility = View.VISIBLE
            else requireView().findViewById<Button>(R.id.btnValidate).visibility = View.GONE
        } else if (mOrder.status == 2) {
            if (mData!!.isManager) {
                // For a manager on status 2, only Close is visible until it is pressed. After
                // that, Validate is made visible and then narrowed by updateValidate to the
                // all-received case, and the adapter's manager actions follow the same
                // isShowAction flag.
                if (isShowAction) {
                    requireView().findViewById<Button>(R.id.btnValidate).visibility = View.VISIBLE
                    updateValidate()
                } else {
                    requireView().findViewById<Button>(R.id.btnClose).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btnValidate).visibility = View.GONE
                }
                mAdapter!!.isShowMangerAction = isShowAction
            } else requireView().findViewById<Button>(R.id.btnValidate).visibility = View.GONE
        } else {
            requireView().findViewById<Button>(R.id.btnValidate).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btnClose).visibility = View.GONE
        }
    }

    /**
     * This method helps to show/hide validate button : show button if every order received, hide otherwise
     */
    private fun updateValidate() {
        // The flag starts true, so an order with no lines counts as all received and shows
        // Validate. The loop stops at the first line not received.
        var allReceived = true
        for (orderLine in mAdapter!!.data) {
            if (!orderLine.isReceived) {
                allReceived = false
                break
            }
        }
        requireView().findViewById<Button>(R.id.btnValidate).visibility =
            if (allReceived) View.VISIBLE else View.GONE
    }

    /**
     * This method handles the camera permission result and starts the scan if granted
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Only request code 10, the camera request from onGive, is handled. A denial or an empty
        // result array starts nothing, and mSelectedOrderLine stays as it was.
        if (requestCode == 10) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) onScan()
        }
    }

    /**
     * This method helps to start scan intent
     */
    private fun onScan() {
        // The scanner is started with extra "mode" set to 1. onActivityResult expects request code
        // 1001 and reads the scanned text from the "data" extra.
        val intent = Intent(activity, ScannerActivity::class.java)
        intent.putExtra("mode", 1)
        // When nested, the parent fragment starts the scanner; otherwise this fragment does.
        // Either way the request code is 1001, which onActivityResult checks.
        if (parentFragment != null) parentFragment!!.startActivityForResult(intent, 1001)
        else startActivityForResult(intent, 1001)
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        // The dialog is shown when the task opens its connection and is dismissed by whichever of
        // the two callbacks below ends it.
        mLoadingDialog.show()
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        // On failure the dialog is closed and the host activity, cast to BaseActivity, shows its
        // network error.
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog.dismiss()
        // Only a StoreGiveOrderTask result triggers navigation; any other task just dismisses the
        // dialog.
        if (task is StoreGiveOrderTask) {
            // Sets the shared flag on ManagerStoreDetailPagerFragment to record that the order was
            // validated from this screen, then goes back through the activity.
            ManagerStoreDetailPagerFragment.validatedFromDetailFragment = true
            (activity as CRMMainActivity).onBackPressed()
        }
    }

    /**
     * This method helps to handle the result of scan opertaiton
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the scan request 1001 is handled; a cancelled scan or a null intent does nothing.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val qrCode = data.getStringExtra("data")
                // The product is looked up again from the saved line, and the scanned text must
                // equal its qrCode exactly. A missing product or a mismatch shows the "wrong_scan"
                // alert instead of opening GiveProductFragment.
                val product: StoreProduct? = ProductTableAdapter.getInstance(
                    IApplication.mInstance
                ).getById(mSelectedOrderLine!!.productId, mData!!.isManager)
                if (product != null && qrCode == product.qrCode) {
                    (activity as CRMMainActivity).addFragment(
                        GiveProductFragment.newInstance(mData!!, mSelectedOrderLine!!, product),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out
                    )
                } else {
                    (activity as BaseActivity?)!!.showAlert(
                        TranslationsDataHelper.getInstance(IApplication.mInstance)
                            .getTranslation(
                                "wrong_scan",
                                "wrong_scan"
                            ).value
                    )
                }
            }
        }
    }

    companion object {
        /**
         * This method helps to init fragment
         * @param data store
         * @param order store order
         * @return DetailFragment the new fragment instance with data
         */
        @JvmStatic
        fun newInstance(data: Store, order: StoreOrder): DetailFragment {
            // The factory sets mData and the lateinit mOrder directly on the new instance, not
            // through fragment arguments. Creating the fragment any other way leaves mOrder unset,
            // so initComponents, addListener and loadData would fail on first access.
            val fragment = DetailFragment()
            fragment.mData = data
            fragment.mOrder = order
            return fragment
        }
    }
}
