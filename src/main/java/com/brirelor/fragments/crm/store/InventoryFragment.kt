/*
 * Lets the user scan a product code inside one store and opens that product. Tapping scan checks
 * the camera permission. If it is granted, onScan launches ScannerActivity directly; if not,
 * onScan runs after the permission request succeeds. onActivityResult looks up the scanned code in
 * the product table and either pushes InventoryProductFragment or shows a no_result alert. The
 * store and flag are kept both in fields and in the arguments bundle, and initComponents falls
 * back to the bundle when the fields were never set.
 */
package com.brirelor.fragments.crm.store

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.ScannerActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.TranslationsDataHelper

import kotlinx.android.synthetic.main.fragment_crm_store_inventory.view.*

class InventoryFragment : BaseFragment() {

    // Set through newInstance and also put in the arguments, from which initComponents restores it
    // when the system recreates the fragment.
    private lateinit var mData: Store
    // The root view is cached so that later onCreateView calls on the same instance return it
    // instead of inflating again.
    private var mView: View? = null
    private var isFromCart = false

    companion object {
        @JvmStatic
        fun newInstance(data: Store, isFromCart: Boolean): InventoryFragment {
            val fragment = InventoryFragment()
            fragment.mData = data
            fragment.isFromCart = isFromCart
            // These keys must match the ones read in initComponents, and Store must be
            // Serializable for putSerializable to work.
            fragment.arguments = Bundle().apply {
                putSerializable("STORE", data)
                putBoolean("IS_FROM_CART", isFromCart)
            }

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The layout is inflated only on the first call; after that the cached view is returned.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_store_inventory, container, false)
        }

        return mView
    }

    override fun initComponents() {
        // If the fragment was recreated by the system without newInstance, mData is uninitialised,
        // so both values are read back from the arguments.
        if (!this::mData.isInitialized) {
            mData = arguments!!.getSerializable("STORE") as Store
            isFromCart = arguments!!.getBoolean("IS_FROM_CART")
        }
        // requireView throws if no view exists yet, so this must run after onCreateView.
        requireView().btnScan.text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("scann", "scann").value
    }

    override fun addListener() {
        requireView().btnScan.setOnClickListener(object: View.OnClickListener {
            override fun onClick(clickedView: View?) {
                // The scanner starts immediately only when CAMERA is already granted; otherwise
                // permission is asked first.
                if (ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    onScan()
                } else {
                    // Request code 10 must match the branch in onRequestPermissionsResult. The
                    // fragment's own requestPermissions sends the result back to this fragment.
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 10)
                }
            }
        })
    }

    private fun onScan() {
        val intent = Intent(activity, ScannerActivity::class.java)
        intent.putExtra("mode", 1)
        // Request code 1001 is what onActivityResult checks before reading the scan result.
        startActivityForResult(intent, 1001)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            10 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first entry is checked because CAMERA is the only permission
                    // requested.
                    onScan()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan, a missing intent or another request code does nothing.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val qrcode = data.getStringExtra("data")
            // The lookup is scoped to this store's id and the store's own isManager flag, not the
            // fragment's.
            val tempProduct = ProductTableAdapter.getInstance(IApplication.mInstance).getByQrCode(mData.id, qrcode, mData.isManager)

            // A null result means the code matched no product in this store, so the alert is shown
            // instead.
            if (tempProduct != null) {
                (activity as CRMMainActivity).addFragment(InventoryProductFragment.newInstance(mData, tempProduct, false), R.id.frame_main, R.anim.trans_right_to_left_in , R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            } else {
                (activity as BaseActivity).showAlert(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("no_result", "no_result").value)
            }
        }
    }

}
