/*
 * Lets the user fill an equipment search field by typing, or by scanning a tag with the camera,
 * and then hands the trimmed text to a search callback. The tag type read from the arguments in
 * onCreate decides the capture screen: ScannerActivity in QR or barcode mode, or
 * OcrCaptureActivity for any other type. If the camera permission is missing, the scan button
 * requests it, and onRequestPermissionsResult then starts the same screen. Captured text comes
 * back through onActivityResult into the edit field. A successful search shows the equipment and
 * locks the inputs, and the companion object keeps the most recently created instance.
 */
package com.brirelor.fragments.crm.ovourage.equipmentReport.viewpager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.brirelor.R
import com.brirelor.activities.ScannerActivity
import com.brirelor.dialogs.crm.equipment.KnowEquipmentView
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.orc.OcrCaptureActivity
import com.google.android.gms.common.api.CommonStatusCodes

class ScanTagSearchFragment : BaseFragment() {

    /**
     * Tag type compared against the three codes below to choose the capture screen; onCreate
     * overwrites the empty default and sets it to null when there are no arguments or no
     * "tag_code" key.
     */
    private var mTagCode: String? = ""
    private val BARCODE = "BC"
    private val QRCODE = "QC"
    private val OCR = "CR"

    private var mScan: ImageView? = null
    private var mSearch: ImageView? = null
    private var mEditText: EditText? = null
    /**
     * Must be assigned through setOnSearchClick (the pager adapter does this) before the search
     * button is tapped, otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var onSearchClick: (String) -> Unit
    private var mKnowEquipment: KnowEquipmentView? = null

    override fun initComponents() {

    }

    /**
     * Handles the answer to the camera request that addListener sends with code 10. Only a
     * non-empty, granted first result starts a capture screen, chosen the same way as in the click
     * listener; a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            10 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(activity, ScannerActivity::class.java)
                    if (mTagCode?.equals(QRCODE)!!) {
                        intent.putExtra("mode", 1)
                        startActivityForResult(intent, 1001)
                    } else if (mTagCode?.equals(BARCODE)!!) {
                        intent.putExtra("mode", 2)
                        startActivityForResult(intent, 1001)
                    } else {
                        // The OCR screen uses request code 1002 rather than 1001 so that
                        // onActivityResult knows to read its "String" extra instead of the
                        // scanner's "data" extra.
                        val intentOCR = Intent(context, OcrCaptureActivity::class.java)
                        intentOCR.putExtra("AutoFocus", true)
                        intentOCR.putExtra("UseFlash", false)
                        startActivityForResult(intentOCR, 1002)
                    }
                }
            }
        }
    }

    /**
     * Both listeners depend on onCreateView having found the views: a null mScan silently gets no
     * listener, while a null mSearch throws at the non-null assertion.
     */
    override fun addListener() {
        mScan?.setOnClickListener {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(activity, ScannerActivity::class.java)
                // scanner mode: 1 for QR codes, 2 for barcodes; anything else goes to OCR
                if (mTagCode?.equals(QRCODE)!!) {
                    intent.putExtra("mode", 1)
                    startActivityForResult(intent, 1001)
                } else if (mTagCode?.equals(BARCODE)!!) {
                    intent.putExtra("mode", 2)
                    startActivityForResult(intent, 1001)
                } else {
                    val intentOCR = Intent(context, OcrCaptureActivity::class.java)
                    intentOCR.putExtra("AutoFocus", true)
                    intentOCR.putExtra("UseFlash", false)
                    startActivityForResult(intentOCR, 1002)
                }
            } else {
                // The request code 10 links this request to the branch in
                // onRequestPermissionsResult, which starts the capture once permission is granted.
                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), 10)
            }
        }

        mSearch!!.setOnClickListener {
            // Surrounding whitespace is removed before the callback runs, so "  AB12 " is passed
            // as "AB12".
            onSearchClick.invoke(mEditText!!.text.toString().trim())
        }


    }

    fun setOnSearchClick(onSearchClick: (String) -> Unit) {
        this.onSearchClick = onSearchClick
    }

    /**
     * Scanner results (1001) are accepted on Activity.RESULT_OK and OCR results (1002) on
     * CommonStatusCodes.SUCCESS. A different code, a different status or a null intent leaves the
     * field unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        val barcode = data.getStringExtra("data")
                        // Only fills the field; the search itself still waits for a tap on the
                        // search button.
                        mEditText?.setText(barcode)
                    }
                }
            }
            1002 -> {
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        val text = data.getStringExtra("String")
                        mEditText?.setText(text)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTagCode = arguments?.getString("tag_code")

    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check stops a destroyed older fragment from clearing the reference to a
        // newer one created by newInstance.
        if (mInstance === this) mInstance = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_vp_atdetail_search_scan, container, false)
        try {
            mKnowEquipment = view.findViewById(R.id.mEquipmentKnow)
            mSearch = view.findViewById<ImageView>(R.id.mImgSearch)
            // This id comes from another package's R class, not com.brirelor.R like the rest.
            mEditText = view.findViewById<EditText>(com.sikiwis.CREPSReims.R.id.mEdtTextSearch)
            mScan = view.findViewById(R.id.mImgScan)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return view
    }

    /**
     * After a successful lookup, the equipment is shown and the field, search button and scan
     * button are disabled, so the matched code can no longer be edited or rescanned here.
     */
    override fun onSearchEquipmentSuccess(instanceCode: String, lequip: String) {
        super.onSearchEquipmentSuccess(instanceCode, lequip)
        mKnowEquipment?.visibility = View.VISIBLE
        mKnowEquipment?.setEquipment(lequip)
        mEditText?.isEnabled = false
        mEditText?.setText(instanceCode)
        mSearch?.isEnabled = false
        mScan?.isEnabled = false
    }

    /**
     * Shows the equipment and code like onSearchEquipmentSuccess but leaves the inputs enabled.
     */
    fun setInstanceCode(instanceCode: String, lequip: String) {
        mKnowEquipment?.visibility = View.VISIBLE
        mKnowEquipment?.setEquipment(lequip)
        mEditText?.setText(instanceCode)
    }

    /**
     * view is null before onCreateView and after the view is destroyed; in that case only the base
     * implementation takes effect.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        try {
            view?.setBackgroundColor(color)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * newInstance returns a new fragment on each call; mInstance holds the latest one until it is
     * destroyed.
     */
    companion object {

        var mInstance: ScanTagSearchFragment? = null
        fun newInstance(): ScanTagSearchFragment {
            mInstance = ScanTagSearchFragment()
            return mInstance!!
        }
    }
}
