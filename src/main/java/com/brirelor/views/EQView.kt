/*
 * A compound search row for equipment: it inflates a tab strip of tags, a search field, scan,
 * search and history icons, an add button and a known-equipment panel. A tap on the search icon
 * hands the trimmed field text to a lambda the caller supplies. A tap on the scan icon starts a
 * QR/barcode scanner or an OCR capture through the shared fragment held by FormQuestionsLayout,
 * choosing between them by the contentDescription that setTags assigns. Scanned text comes back
 * through onActivityResult or through the view model's updateTextEQ observer. Call
 * setOnSearchClick before the first search tap, and setTags before scanning, so that a scan mode
 * is chosen.
 */
package com.brirelor.views

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.brirelor.R
import com.brirelor.activities.ScannerActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.dialogs.crm.equipment.KnowEquipmentView
import com.brirelor.fragments.crm.ovourage.consignations.dialog.EquipmentCardDialog
import com.brirelor.objects.crm.ovourage.EquipmentTag
import com.brirelor.orc.OcrCaptureActivity
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.formquestion.FormQuestionsLayout

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * inflated from XML as well as built in code.
 */
class EQView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        // id of the view that started the last scan, so only it receives the scanned text
        var runningId: Int? = 0
    }

    var callback: FormQuestionsLayout.FormQuestionLayoutCallBack? = null
    /**
     * Set only by setOnSearchClick; tapping the search icon before that throws
     * UninitializedPropertyAccessException, because the property is lateinit.
     */
    private lateinit var onSearchClick: (String) -> Unit
    var parent: FormQuestionsLayout? = null
    /**
     * These codes are compared with contentDescription in the scan listener, and they match the QC
     * and BC tag codes that setTags copies into contentDescription.
     */
    private val BARCODE = "BC"
    private val QRCODE = "QC"
    private var mTabLayout: TagSearchView?=null
    private var mRlContainer: RelativeLayout?=null
    private var mEdtTextSearch: EditText?=null
    private var mImgScan: ImageView?=null
    private var mImgSearch: ImageView?=null
    private var mKnowEquipment: KnowEquipmentView?=null
    private var mRlEQInActive: RelativeLayout?=null
    private var mTvLequip: TextView? = null
    private var mImgHistoric: ImageView? = null
    private var mBtnAdd: Button? = null
    private var mLlEquipment: LinearLayout? = null

    init {
        View.inflate(context, R.layout.view_eq_layout, this)


        // bind view
        mTabLayout = findViewById(R.id.mTabLayout)
        mRlContainer = findViewById(R.id.mRlContainer)
        mEdtTextSearch = findViewById(R.id.mEdtTextSearch)
        mImgScan = findViewById(R.id.mImgScan)
        mImgSearch = findViewById(R.id.mImgSearch)
        mKnowEquipment = findViewById(R.id.mKnowEquipment)
        mKnowEquipment?.hideIconEquipment()
        mRlEQInActive = findViewById(R.id.mRlEQInActive)
        mTvLequip = findViewById(R.id.mTvLequip)
        mImgHistoric = findViewById(R.id.mImgHistoric)
        mBtnAdd = findViewById(R.id.mBtnAdd)
        mLlEquipment = findViewById(R.id.mLlEquipment)
        mBtnAdd?.text = TranslationsDataHelper.getInstance(context).getTranslation("add","add").value
        mImgSearch?.setOnClickListener {
            // The text is trimmed before it is passed on, so " A12 " becomes "A12".
            onSearchClick(mEdtTextSearch!!.text.toString().trim())
        }

        mImgScan?.setOnClickListener {
            // This view's id is recorded before any launch, so the observer below writes the scan
            // result only into the view that started the scan.
            runningId = id
            val CAMERA_PERMISSIONS = Manifest.permission.CAMERA
            // If permission is missing, the request below uses code 10 and nothing is launched, so
            // the user has to tap scan again once permission is granted.
            if (ContextCompat.checkSelfPermission(FormQuestionsLayout.sActivity!!, CAMERA_PERMISSIONS) == PackageManager.PERMISSION_GRANTED) {
                val i = Intent(FormQuestionsLayout.sConsignationFragment.context, ScannerActivity::class.java)

                // A QC tag gives scanner mode 1 and a BC tag gives mode 2, both with request 1001;
                // CR, or no tag yet, falls through to OCR capture with request 1002.
                if (contentDescription == QRCODE) {
                    i.putExtra("mode", 1)
                    FormQuestionsLayout.sConsignationFragment.startActivityForResult(i,1001)
                } else if (contentDescription == BARCODE)  {
                    i.putExtra("mode", 2)
                    FormQuestionsLayout.sConsignationFragment.startActivityForResult(i,1001)

                }else{
                    val i = Intent(context, OcrCaptureActivity::class.java)
                    i.putExtra("AutoFocus", true)
                    i.putExtra("UseFlash", false)
                    FormQuestionsLayout.sConsignationFragment.startActivityForResult(i,1002)


                }
            } else {
                ActivityCompat.requestPermissions(FormQuestionsLayout.sActivity!! as Activity, arrayOf(CAMERA_PERMISSIONS), 10)
            }
        }

        // Every EQView registers its own observer on the shared view model, so each one receives
        // every update; only the view whose id equals runningId applies the text.
        FormQuestionsLayout.sConsignationFragment?.mViewModel?.updateTextEQ?.observeForever {
            if (runningId == id){
                mEdtTextSearch?.setText(it)
            }
        }
    }

    fun setOnClickHistoric(instanceId: Int, ovourageId: Int) {
        mImgHistoric?.setOnClickListener {
            val parentActivity = FormQuestionsLayout.sActivity as CRMMainActivity?
            parentActivity?.let {
                val respository = parentActivity.mViewModel.mConsignationInstanceRepositoty
                val instance = respository.getInstance(instanceId)
                if (instance != null) {
                    EquipmentCardDialog(parentActivity, instance).show()
                } else {
                    Toast.makeText(parentActivity,parentActivity.mViewModel.mTransdataHelper.getTranslation("crm_not_found", "crm_not_found").getValue(), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun hideAdd() {
        mBtnAdd?.visibility = GONE
    }

    fun setClickForAdd(l: View.OnClickListener) {
        mBtnAdd?.setOnClickListener(l)
    }

    /**
     * The two requests return the text under different extra keys, "data" for the scanner and
     * "String" for OCR; both overwrite the search field, and any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1001 ->if (resultCode == Activity.RESULT_OK && data != null) {
                val Code = data.getStringExtra("data")
                mEdtTextSearch?.setText(Code)
            }
            1002 ->{
                if (resultCode == 0 && data != null) {
                    val Code= data.getStringExtra("String")
                    mEdtTextSearch?.setText(Code)
                }
            }
        }


    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Enabling is posted to each child's queue, so it takes effect on a later pass of the UI
        // thread rather than at once.
        mTabLayout?.post {
            mTabLayout?.setEnabled(enabled)
        }
        mEdtTextSearch?.post {
            mEdtTextSearch?.setEnabled(enabled)
        }
        // Disabling shows the inactive overlay and hides the equipment list; enabling again does
        // not reverse either change.
        if (!enabled) {
            mRlEQInActive?.visibility = View.VISIBLE
            mLlEquipment?.visibility = View.GONE
        }
    }

    fun setOnSearchClick(onSearchClick: (String) -> Unit) {
        this.onSearchClick = onSearchClick
    }

    /**
     * instanceId may be null here; tapping history then shows the not-found message.
     */
    fun setInstanceCode(instanceId: Int?, instanceCode: String, lequip: String) {
        // The known-equipment panel is shown with lequip as its label, and the search field is
        // filled with instanceCode.
        if (mKnowEquipment != null) { mKnowEquipment!!.visibility = View.VISIBLE
                mKnowEquipment!!.setEquipment(lequip)
        }
        if (mEdtTextSearch != null) mEdtTextSearch!!.setText(instanceCode)
        if (mTvLequip != null) mTvLequip!!.text = lequip
        mKnowEquipment?.setOnClickHistory(OnClickListener { val parentActivity = FormQuestionsLayout.sActivity as CRMMainActivity?
            parentActivity?.let {
                val respository = parentActivity.mViewModel.mConsignationInstanceRepositoty
                // instanceId goes through ?.let, so a null id skips the repository lookup and the
                // code drops into the not-found toast.
                val instance = instanceId?.let { instId -> respository.getInstance(instId) }
                if (instance != null) {
                    EquipmentCardDialog(parentActivity, instance).show()
                } else {
                    Toast.makeText(parentActivity, parentActivity.mViewModel.mTransdataHelper.getTranslation("crm_not_found", "crm_not_found").getValue(), Toast.LENGTH_SHORT).show()
                }
            }})
    }

    fun changeBackgroundColor(color: Int) {
        mRlContainer?.setBackgroundColor(color)
    }

    fun setIsScanScreen(b: Boolean) {
        // true shows the scan icon and false removes it from layout with GONE.
        mImgScan?.visibility = if (b) View.VISIBLE else View.GONE
    }

    fun addOnTabSelected(onTabSeletedListener: TagSearchView.OnTabSeletedListener) {
        mTabLayout?.addOnTabSelectedListener(onTabSeletedListener)
    }

    fun setTags(tags: List<EquipmentTag>) {
        // The listener maps a tab index to a title: QC, BC and CR show the "scan" translation, MC
        // its own key, and any other code the AR key; an index past the end of the list yields "".
        mTabLayout?.addOnTabTitleListener(object : TagSearchView.AddOnTabTitleListener {
                override fun getTabTitle(i: Int): String {
                    if (i < tags.size) {
                        when (tags[i].equipTagCode) {
                            "QC", "BC", "CR" -> {
                                // Resolving a title has a side effect: each time a scan-type tag's
                                // title is requested, its code becomes the view's
                                // contentDescription, so the last such request decides the scan
                                // mode.
                                this@EQView.contentDescription = tags[i].equipTagCode
                                return TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("scan","balayage").value
                            }
                            "MC" -> return TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_equipment_keyMC","crm_equipment_keyMC").value
                            else -> return TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_equipment_keyAR","crm_equipment_keyAR").value
                        }
                    }
                    return ""
                }
            })


        // The title listener is registered before the tags are handed to the tab strip.
        mTabLayout?.setTags(tags)
    }
}
