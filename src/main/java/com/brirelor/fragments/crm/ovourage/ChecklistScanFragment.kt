/*
 * Shows one button that scans a QR code and, if the scanned text equals the current checkpoint's
 * id, opens the checklist for that checkpoint. A tap checks the camera permission. If it is
 * granted, onScan starts ScannerActivity with request code 1001. If not, it requests the
 * permission with code 10, and a grant answered in onRequestPermissionsResult also leads to
 * onScan. The scan result comes back in onActivityResult, which loads the checklist from
 * CheckListTableAdapter and pushes ChecklistFragment onto CRMMainActivity. All context is held in
 * lateinit fields that only newInstance fills.
 */
package com.brirelor.fragments.crm.ovourage

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import com.brirelor.R
import com.brirelor.activities.ScannerActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.ovourage.CheckListTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.CheckPoint
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.utils.TranslationsDataHelper

import java.util.Date

import kotlin.jvm.JvmStatic

class ChecklistScanFragment:BaseFragment() {
    private lateinit var mOvourage: Ovourage
    private lateinit var mSelectedPlage: ChecklistPlage
    private lateinit var mSelectedStructure: OvourageStructure
    private lateinit var mStructure: OvourageStructure
    private lateinit var mCheckPoint: CheckPoint
    private var mSynchronizedDate: Long = 0

    companion object {
        /**
         * Use this factory rather than the constructor: the lateinit fields are assigned only
         * here, and onActivityResult reads mOvourage, mCheckPoint and the plage and structure
         * fields.
         */
        @JvmStatic
        fun newInstance(
            ovourage: Ovourage,
            plage: ChecklistPlage,
            structure: OvourageStructure,
            selectedStructure: OvourageStructure,
            date: Long,
            checkpoint: CheckPoint
        ): ChecklistScanFragment {
            val fragment = ChecklistScanFragment()
            fragment.mOvourage = ovourage
            fragment.mSelectedPlage = plage
            fragment.mStructure = structure
            fragment.mSelectedStructure = selectedStructure
            fragment.mSynchronizedDate = date
            fragment.mCheckPoint = checkpoint
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_crm_ovourage_checklist_scan_qrcode, container, false)

    override fun initComponents() {
        // view!! requires that this runs after onCreateView has returned a view. The label comes
        // from TranslationsDataHelper under key "scan", with "Scan Qrcode" passed as the second
        // argument.
        val btnScan = view!!.findViewById<Button>(R.id.btnScan)
        val trans = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("scan","Scan Qrcode")
        btnScan.text = trans.value
    }

    override fun addListener() {
        view!!.findViewById<Button>(R.id.btnScan).setOnClickListener {
            // If the camera permission is already granted, scanning starts at once. Otherwise
            // request code 10 is sent, which is the code onRequestPermissionsResult matches.
            if(ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.CAMERA
                )==PackageManager.PERMISSION_GRANTED){
                onScan()
            }else{
                ActivityCompat.requestPermissions(activity!!,arrayOf(Manifest.permission.CAMERA),10)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful scan answering request 1001 is handled; a cancelled scan or any other
        // request code does nothing. data!! assumes a successful result always carries an Intent.
        if(requestCode==1001 && resultCode== Activity.RESULT_OK){
            val data = data!!.getStringExtra("data")
            // This is an exact string comparison: a checkpoint with id 42 matches only the scanned
            // text "42". Any other code is ignored without feedback.
            if(data == mCheckPoint.id.toString()){
                // The checklist is looked up by the pair of ovourage id and checkpoint id.
                // ChecklistFragment receives the current time from Date().time as its date
                // argument.
                val checklist = CheckListTableAdapter.getInstance(IApplication.mInstance).get(mOvourage.id,mCheckPoint.id)
                (activity as CRMMainActivity).addFragment(ChecklistFragment.newInstance(mOvourage,mSelectedPlage,mStructure,mSelectedStructure,Date().time,checklist),R.id.frame_main,R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when(requestCode){
            10->{
                // grantResults can be empty when the request is interrupted. Only index 0 is
                // checked because exactly one permission was requested.
                if(grantResults.isNotEmpty() && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    onScan()
                }
            }
        }
    }

    /**
     * ScannerActivity is launched with extra "mode" set to 1. Request code 1001 must stay equal to
     * the value tested in onActivityResult.
     */
    private fun onScan(){
        val intent = Intent(activity,ScannerActivity::class.java).apply {
            putExtra("mode",1)
        }
        startActivityForResult(intent, 1001)
    }
}
