/*
 * Shows the check items of one checklist, lets the user attach up to two photos per item from the
 * camera or the gallery, and then saves the checklist and sends it. newInstance fills the fields,
 * and initComponents loads the items for that checklist id into the adapter. Each adapter photo
 * callback records the target item and slot, then opens a chooser; the permission and
 * activity-result callbacks write the chosen file path into that item. The send button checks
 * comments, writes items and checklist to the database, and sends only when online; the task's
 * callbacks drive the loading dialog and leave the screen.
 */
package com.brirelor.fragments.crm.ovourage

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crm.CRMOvourageCheckListCheckAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.ovourage.CheckListCheckTableAdapter
import com.brirelor.controls.db.crm.ovourage.CheckListTableAdapter
import com.brirelor.controls.ws.crm.SendChecklistTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.CheckList
import com.brirelor.objects.crm.ChecklistCheck
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Acts as the ApiListener for SendChecklistTask, so the three onConnection callbacks below follow
 * that task's progress.
 */
class ChecklistCheckFragment : BaseFragment(), ApiListener<Any> {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_ovourage_checklist_check, container, false)
    }

    /**
     * Built in initComponents and made non-cancelable, so the user cannot dismiss it while the
     * send task runs.
     */
    private lateinit var mLoadingDialog: LoadingDialog
    private lateinit var mOvourage: Ovourage
    /**
     * Its type becomes the checklist's team on send; it is dereferenced with !!, so the fragment
     * must come from newInstance.
     */
    private var mSelectedPlage: ChecklistPlage? = null
    private var mStructure: OvourageStructure? = null
    private var mSelectedStructure: OvourageStructure? = null
    /**
     * Copied into mCheckList.startDate each time send is pressed, before validation runs.
     */
    private var mStartCheckingDate: Long = 0
    private lateinit var mCheckList: CheckList
    private lateinit var mAdapter: CRMOvourageCheckListCheckAdapter
    /**
     * Item that the next photo result updates; set by the adapter delegate before the chooser
     * opens and dereferenced with !! in onActivityResult.
     */
    private var mCheckingItem: ChecklistCheck? = null
    /**
     * True writes the photo to picture1, false to picture2; read only when a result comes back.
     */
    private var isAddingPic1 = false
    /**
     * Camera output path, set in onTakePhoto before the capture intent starts and read back for
     * request code 101.
     */
    private var mImageFilePath: String? = null

    /**
     * mCheckList is lateinit, so this throws if it runs before newInstance has set the checklist.
     */
    override fun initComponents() {
        mLoadingDialog = LoadingDialog(activity)
        mLoadingDialog.setCancelable(false)

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.isAutoMeasureEnabled = true
        requireView().findViewById<RecyclerView>(R.id.listCheck).layoutManager = layoutManager

        val mCheckListCheckDataSource = CheckListCheckTableAdapter.getInstance(IApplication.mInstance)
        // Rows are matched by the checklist id, so only this checklist's items are listed.
        val mCheckListCheck = mCheckListCheckDataSource.getByCheckListId(mCheckList.id)

        mAdapter =
            CRMOvourageCheckListCheckAdapter(
                mCheckListCheck,
                object :
                    CRMOvourageCheckListCheckAdapter.Delegate {
                    override fun onChangePicture1(item: ChecklistCheck) {
                        mCheckingItem = item
                        isAddingPic1 = true
                        onAddPhoto()
                    }

                    override fun onChangePicture2(item: ChecklistCheck) {
                        mCheckingItem = item
                        isAddingPic1 = false
                        onAddPhoto()
                    }
                })

        requireView().findViewById<RecyclerView>(R.id.listCheck).adapter = mAdapter

        val btnSend = requireView().findViewById<Button>(R.id.btnSend)
        // The second argument is the default text when no translation exists for "send".
        val translation = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("send", "Send")
        btnSend.text = translation.value
    }

    override fun addListener() {
        requireView().findViewById<Button>(R.id.btnSend).setOnClickListener {
            var allCheckingOK = true
            mCheckList.startDate = mStartCheckingDate
            // Only items with status 1 or 5 need a comment. The first such item without one shows
            // an alert and stops the loop. Items already passed have been written to the database
            // by then and stay written. If no item has status 1 or 5, the flag stays true and the
            // checklist is saved and sent.
            for (item in mAdapter.mData) {
                if (item.status == 1 || item.status == 5) {
                    if (!TextUtils.isEmpty(item.comment)) {
                        allCheckingOK = true
                        // isUpdate is set before the row is written, so the stored row carries the
                        // flag.
                        item.isUpdate = true
                        val mCheckListCheckDataSource =
                            CheckListCheckTableAdapter.getInstance(IApplication.mInstance)
                        mCheckListCheckDataSource.update(item)
                    } else {
                        // [FIELD] is replaced by the translated field name; with both defaults the
                        // alert reads "Please enter Comment!".
                        val translation = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("compulsory_field", "Please enter [FIELD]!")
                        val comment = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("comment", "Comment")
                        (activity as BaseActivity).showAlert(
                            translation.value.replace("[FIELD]", comment.value)
                        )
                        allCheckingOK = false
                        break
                    }
                }
            }
            if (allCheckingOK) {
                // Stamps the end time in epoch milliseconds, so the saved checklist spans from
                // mStartCheckingDate to the moment of sending.
                mCheckList.endDate = Date().time
                mCheckList.team = mSelectedPlage!!.type
                val checkListDataSource = CheckListTableAdapter.getInstance(IApplication.mInstance)
                checkListDataSource.update(mCheckList)

                // Offline, the checklist stays saved in the database and the screen closes without
                // sending.
                if (Utils.isNetworkConnected(activity)) {
                    SendChecklistTask(
                        activity!!,
                        this@ChecklistCheckFragment,
                        mOvourage.id,
                        mStructure!!
                    ).execute()
                } else {
                    activity!!.onBackPressed()
                }
            }
        }
    }

    /**
     * The dialog item index decides the source: 0 opens the camera, 1 opens the gallery.
     * Translations replace the first two labels only if the array has at least two entries and a
     * translation exists.
     */
    fun onAddPhoto() {
        val actions = resources.getStringArray(R.array.arr_take_picture)
        if (actions.size > 1) {
            val takePicture = TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("take_picture")
            if (takePicture != null) {
                actions[0] = takePicture.value
            }

            val choosePicture = TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("choose_picture")
            if (choosePicture != null) {
                actions[1] = choosePicture.value
            }
        }

        val builder = AlertDialog.Builder(activity)
        builder.setItems(actions) { _, which ->
            when (which) {
                0 -> {
                    if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        onTakePhoto()
                    } else {
                        // Request code 10 is matched in onRequestPermissionsResult, which starts
                        // the camera once the user grants it.
                        requestPermissions(
                            arrayOf(Manifest.permission.CAMERA),
                            10
                        )
                    }
                }
                1 -> {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    // Request code 100 routes the picked image to the gallery branch of
                    // onActivityResult.
                    startActivityForResult(intent, 100)
                }
            }
        }
        builder.show()
    }

    /**
     * Only code 10 is handled. If the user denies, nothing happens and they must choose the action
     * again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            10 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto()
                }
            }
        }
    }

    private fun onTakePhoto() {
        // App-specific external storage needs no storage permission; !! throws if that storage is
        // not available.
        val storageDir = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        val path = storageDir.path
        File(path).mkdirs()
        // Locale.US keeps the digits ASCII, giving names of the form IMG_yyyyMMdd_HHmmss.jpg with
        // one-second resolution.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        mImageFilePath = path + File.separator + "IMG_" + timeStamp + ".jpg"
        // The camera app cannot write to a raw file path here, so a content URI from the
        // FileProvider is passed; the authority must match the provider declared in the manifest.
        val imageUri: Uri = FileProvider.getUriForFile(
            activity!!,
            Configs.FILE_PROVIDER_AUTHORITY,
            File(mImageFilePath)
        )
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, 101)
    }

    /**
     * Cancelled results are ignored, so the item keeps its previous picture.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    if (data != null) {
                        // Gallery results arrive as content URIs; if they cannot be resolved to a
                        // file path, the raw URI path is stored instead.
                        var filePath = Utils.getPathFromGallery(activity, data.data!!)
                        if (filePath == null) {
                            filePath = data.data!!.path
                        }

                        if (isAddingPic1) {
                            mCheckingItem!!.picture1 = filePath
                        } else {
                            mCheckingItem!!.picture2 = filePath
                        }

                        // Redraws the whole list, because the changed item's position is not
                        // tracked.
                        mAdapter.notifyDataSetChanged()
                    }
                }
                101 -> {
                    // The camera returns no data for EXTRA_OUTPUT captures, so the path saved
                    // before launch is used.
                    if (mImageFilePath != null && mImageFilePath!!.isNotEmpty()) {
                        if (isAddingPic1) {
                            mCheckingItem!!.picture1 = mImageFilePath!!
                        } else {
                            mCheckingItem!!.picture2 = mImageFilePath!!
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoadingDialog.show()
    }

    /**
     * The send finished, so the dialog closes and the screen is left through the activity's back
     * handling.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog.dismiss()
        activity!!.onBackPressed()
    }

    /**
     * The checklist stays saved locally after a failed send.
     */
    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            ovourage: Ovourage,
            plage: ChecklistPlage,
            structure: OvourageStructure,
            selectedStructure: OvourageStructure,
            date: Long,
            checkList: CheckList
        ): ChecklistCheckFragment {
            // State is kept only in fields set here rather than in an arguments Bundle, so callers
            // must build the fragment through this method.
            val fragment = ChecklistCheckFragment()
            fragment.mOvourage = ovourage
            fragment.mSelectedPlage = plage
            fragment.mStructure = structure
            fragment.mSelectedStructure = selectedStructure
            fragment.mStartCheckingDate = date
            fragment.mCheckList = checkList
            return fragment
        }
    }

}
