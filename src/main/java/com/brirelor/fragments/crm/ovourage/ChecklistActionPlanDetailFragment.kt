/*
 * Shows one checklist action plan's read-only inspection details and lets the user edit its team,
 * solution, escalation flag, deadline, comment and photo. newInstance fills the lateinit fields,
 * initComponents loads the user's access map, team list and solution list from local tables, then
 * showData fills the view and picks the default team and solution. addListener wires the pickers
 * and buttons, and both save buttons go through updateActionPlan, which writes the plan to
 * ActionPlanTableAdapter and, when online, sends it with SendActionPlanTask using this fragment as
 * the listener. The photo flow runs onAddPhoto, then either a permission request and onTakePhoto
 * or the gallery, then onActivityResult, which sets mImageFilePath for the next save.
 */
package com.brirelor.fragments.crm.ovourage

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.ovourage.ActionPlanTableAdapter
import com.brirelor.controls.db.crm.ovourage.ChecklistAccessTableAdapter
import com.brirelor.controls.db.crm.ovourage.ChecklistSolutionsTableAdapter
import com.brirelor.controls.db.crm.ovourage.TeamTableAdapter
import com.brirelor.controls.ws.crm.SendActionPlanTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.ActionPlan
import com.brirelor.objects.crm.ChecklistAccess
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.ChecklistSolution
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.RoundedConnerImageView
import com.brirelor.views.RoundedScaledConnerImageView
import com.squareup.picasso.Picasso
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Screen showing and editing the details of a checklist action plan
 */
class ChecklistActionPlanDetailFragment : BaseFragment(), ApiListener<Any> {

    companion object {

        /**
         * This is how the fragment gets its data, so create it here. It sets the lateinit fields
         * directly, and initComponents and showData read them; reading one that was never set
         * throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun newInstance(
            ovourage: Ovourage,
            plage: ChecklistPlage,
            structure: OvourageStructure,
            selectedStructure: OvourageStructure,
            date: Long,
            actionPlan: ActionPlan
        ): ChecklistActionPlanDetailFragment {
            val fragment = ChecklistActionPlanDetailFragment()
            fragment.mOvourage = ovourage
            fragment.mSelectedPlage = plage
            fragment.mStructure = structure
            fragment.mSelectedStructure = selectedStructure
            fragment.mSynchronizedDate = date
            fragment.mActionPlan = actionPlan
            return fragment
        }
    }

    private lateinit var mOvourage: Ovourage
    private lateinit var mSelectedPlage: ChecklistPlage
    private lateinit var mStructure: OvourageStructure
    private lateinit var mSelectedStructure: OvourageStructure
    private var mSynchronizedDate: Long = 0
    /**
     * Non-null only when hasAccessList allowed the deadline row. updateActionPlan writes a
     * deadline only in that case.
     */
    private var mCalendar: Calendar? = null
    /**
     * Path of the photo picked or captured on this screen. It stays null until a gallery or camera
     * result arrives, and while it is null a save keeps the plan's existing picture.
     */
    private var mImageFilePath: String? = null
    /**
     * Target file handed to the camera before launch. onActivityResult copies it into
     * mImageFilePath only when the capture result comes back OK.
     */
    private var mPendingCameraPath: String? = null
    private lateinit var mLoadingDialog: LoadingDialog
    /**
     * Keyed by structure id. hasAccessList reads it, so it must be loaded first.
     */
    private lateinit var mAccessList: Map<Long, ChecklistAccess>
    private lateinit var mActionPlan: ActionPlan
    internal lateinit var mTeamList: ArrayList<OvourageTeam>
    /**
     * Starts as the plan's stored team or the first team, and is replaced by the team dialog.
     */
    internal var mSelectedTeam: OvourageTeam? = null
    internal var mSolutionList: ArrayList<ChecklistSolution> = ArrayList()
    internal var mSolution: ChecklistSolution? = null

    /**
     * The quoted h is a literal, so 14:05 is shown as "14h05".
     */
    private val TIME_FORMATTER = SimpleDateFormat("HH'h'mm", Locale.getDefault())


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_crm_ovourage_checklist_actionplan_detail, container, false)

    override fun initComponents() {
        mLoadingDialog = LoadingDialog(activity)
        mLoadingDialog.setCancelable(false)

        view!!.findViewById<TextView>(R.id.tvInformationHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("information", "Information").value
        view!!.findViewById<TextView>(R.id.tvCategoryNameHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_checkpointcat", "Pillar").value
        view!!.findViewById<TextView>(R.id.tvCheckPointNameHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_checkpoint", "Location").value
        view!!.findViewById<TextView>(R.id.tvItemTextHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_check", "Check").value
        view!!.findViewById<TextView>(R.id.tvCreatorHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("created_by", "Created by").value
        view!!.findViewById<TextView>(R.id.tvItemCommentHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("comment", "Comment").value
        view!!.findViewById<TextView>(R.id.tvTeamHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("for", "For").value
        view!!.findViewById<TextView>(R.id.tvEscalade).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_escalade", "Escalade").value
        view!!.findViewById<TextView>(R.id.btnNo).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("no", "No").value
        view!!.findViewById<TextView>(R.id.btnYes).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("yes", "Yes").value
        view!!.findViewById<TextView>(R.id.tvDeadlineHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_deadline", "Deadline").value
        view!!.findViewById<TextView>(R.id.tvCommentHeader).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_solution", "Solution").value
        view!!.findViewById<Button>(R.id.btnSave).text =
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("save", "Save").value

        // Access entries belong to the CRM user id held in shared preferences.
        mAccessList = ChecklistAccessTableAdapter.getInstance(IApplication.mInstance).getByUserId(SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId)

        // The deadline row and mCalendar exist only when the selected structure or one of its
        // ancestors has validated access. The calendar starts at the current time, so today's date
        // is shown until the user picks another.
        if (hasAccessList(mSelectedStructure)) {
            mCalendar = Calendar.getInstance()
            view!!.findViewById<TextView>(R.id.tvDeadline).text = Configs.DATE_FORMATTER.format(mCalendar!!.time)
            view!!.findViewById<LinearLayout>(R.id.layoutDeadline).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.layoutDeadline).visibility = View.GONE
        }

        mTeamList = TeamTableAdapter.getInstance(IApplication.mInstance).getByOvourageId(mOvourage.id)

        mSolutionList = ChecklistSolutionsTableAdapter.getInstance(IApplication.mInstance).getAll()

        // Must run after the team and solution lists are loaded, because showData chooses the
        // default team and solution from them.
        showData(mActionPlan)
    }

    /**
     * Walks up the parent chain until it finds a validated entry. Example: structure A has no
     * entry and its parent B has one with isValidate true, so the result is true. An entry that is
     * not validated does not stop the walk; the parent is still checked. If the root is reached
     * with no validated entry, the result is false.
     */
    private fun hasAccessList(structure: OvourageStructure): Boolean {
        if (mAccessList.containsKey(structure.id)) {
            val access = mAccessList[structure.id]!!
            if (access.isValidate) {
                return true
            }
        }

        if (structure.parent != null) {
            return hasAccessList(structure.parent!!)
        }

        return false
    }

    private fun showData(actionPlan: ActionPlan) {
        view!!.findViewById<TextView>(R.id.tvCategoryName).text = actionPlan.checkPointCatName
        view!!.findViewById<TextView>(R.id.tvCheckPointName).text = actionPlan.checkpointName
        view!!.findViewById<TextView>(R.id.tvItemText).text = actionPlan.itemText
        view!!.findViewById<TextView>(R.id.tvCreator).text = actionPlan.checkingItemCreator
        view!!.findViewById<TextView>(R.id.tvItemComment).text = actionPlan.checkingItemComment
        // actionPlan.date is epoch milliseconds. The same Date supplies both the date text and the
        // "HHhmm" time text.
        val date = Date(actionPlan.date)
        view!!.findViewById<TextView>(R.id.tvDate).text = Configs.DATE_FORMATTER.format(date)
        view!!.findViewById<TextView>(R.id.tvTime).text = TIME_FORMATTER.format(date)

        // Each inspection picture is loaded only when its URL is non-empty, so an empty value
        // leaves the layout's default image.
        if (!TextUtils.isEmpty(actionPlan.checkingItemPicture1)) {
            Picasso.with(activity).load(actionPlan.checkingItemPicture1).into(view!!.findViewById<RoundedScaledConnerImageView>(R.id.imvPicture1))
        }
        if (!TextUtils.isEmpty(actionPlan.checkingItemPicture2)) {
            Picasso.with(activity).load(actionPlan.checkingItemPicture2).into(view!!.findViewById<RoundedScaledConnerImageView>(R.id.imvPicture2))
        }
        // The header is tinted with the colour ChecklistLevelFragment assigns to the checked
        // item's status.
        view!!.findViewById<ImageView>(R.id.imvBackgroundInformationHeader).setColorFilter(ChecklistLevelFragment.getColor(actionPlan.checkingItemStatus))

        // The selected state of Yes/No is the escalation flag itself. updateActionPlan reads
        // btnYes.isSelected back when saving.
        if (actionPlan.isEscalade) {
            view!!.findViewById<TextView>(R.id.btnYes).isSelected = true
            view!!.findViewById<TextView>(R.id.btnNo).isSelected = false
        } else {
            view!!.findViewById<TextView>(R.id.btnYes).isSelected = false
            view!!.findViewById<TextView>(R.id.btnNo).isSelected = true
        }

        // A stored solutionId above 0 is matched against the list. If no entry matches, mSolution
        // keeps its current value and tvSolution is left untouched. With no stored id and
        // solutions [S1, S2], S1 is shown and becomes the plan's solution on the next save.
        if (mActionPlan.solutionId > 0) {
            for (solution in mSolutionList) {
                if (solution.id == mActionPlan.solutionId) {
                    mSolution = solution
                    break
                }
            }
        } else if (mSolutionList.size > 0) {
            mSolution = mSolutionList[0]
        }
        if (mSolution != null) {
            view!!.findViewById<TextView>(R.id.tvSolution).text = mSolution!!.title
        }

        // Same resolution as for the solution. A stored teamId above 0 is matched, and otherwise
        // the first team is the default, which a save will then write into teamId.
        if (mActionPlan.teamId > 0) {
            for (team in mTeamList) {
                if (team.id == mActionPlan.teamId) {
                    mSelectedTeam = team
                    break
                }
            }
        } else if (mTeamList.size > 0) {
            mSelectedTeam = mTeamList[0]
        }
        if (mSelectedTeam != null) {
            view!!.findViewById<TextView>(R.id.tvTeam).text = mSelectedTeam!!.name
        }
        view!!.findViewById<EditText>(R.id.edtComment).setText(mActionPlan.comment)

        // A value starting with "http" is loaded as a URL. Anything else is treated as a local
        // file path, such as one saved earlier from this screen.
        if (!TextUtils.isEmpty(mActionPlan.picture)) {
            val path = mActionPlan.picture!!
            if (path.startsWith("http")) {
                Picasso.with(activity).load(path).into(view!!.findViewById<RoundedConnerImageView>(R.id.imvPicture))
            } else {
                Picasso.with(activity).load(File(path)).into(view!!.findViewById<RoundedConnerImageView>(R.id.imvPicture))
            }
        }
    }

    override fun addListener() {
        view!!.findViewById<TextView>(R.id.tvTeam).setOnClickListener {
            // The first loop fills index strings, and the second overwrites every slot with the
            // team name. The dialog therefore lists names in list order, and its "which" index
            // maps straight back to mTeamList. An empty list opens an empty dialog.
            val arrSize = mTeamList.size
            val temp = arrayOfNulls<String>(arrSize)
            for (i in 0 until arrSize) {
                temp[i] = i.toString() + ""
            }
            for (i in 1..arrSize) {
                temp[i - 1] = mTeamList[i - 1].name
            }

            android.support.v7.app.AlertDialog.Builder(activity!!)
                .setItems(temp) { dialog, which ->
                    mSelectedTeam = mTeamList[which]
                    view!!.findViewById<TextView>(R.id.tvTeam).text = mSelectedTeam!!.name
                }.show()
        }

        view!!.findViewById<TextView>(R.id.tvSolution).setOnClickListener {
            // Same construction as the team list. Titles are in mSolutionList order, so "which"
            // indexes the list directly.
            val arrSize = mSolutionList.size
            val temp = arrayOfNulls<String>(arrSize)
            for (i in 0 until arrSize) {
                temp[i] = i.toString() + ""
            }
            for (i in 1..arrSize) {
                temp[i - 1] = mSolutionList[i - 1].title
            }

            android.support.v7.app.AlertDialog.Builder(activity!!)
                .setItems(temp) { dialog, which ->
                    mSolution = mSolutionList[which]
                    view!!.findViewById<TextView>(R.id.tvSolution).text = mSolution!!.title
                }.show()
        }

        // Choosing escalation shows the team row, and choosing No hides it again. Only the button
        // states are saved here; nothing is written until a save.
        view!!.findViewById<TextView>(R.id.btnYes).setOnClickListener {
            view!!.findViewById<TextView>(R.id.btnYes).isSelected = true
            view!!.findViewById<TextView>(R.id.btnNo).isSelected = false
            view!!.findViewById<LinearLayout>(R.id.layoutTeam).visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.btnNo).setOnClickListener {
            view!!.findViewById<TextView>(R.id.btnYes).isSelected = false
            view!!.findViewById<TextView>(R.id.btnNo).isSelected = true
            view!!.findViewById<LinearLayout>(R.id.layoutTeam).visibility = View.GONE
        }

        // tvDeadline sits inside layoutDeadline, which is visible only when mCalendar was created,
        // so showDialogChooseDate can rely on it being non-null.
        view!!.findViewById<TextView>(R.id.tvDeadline).setOnClickListener { showDialogChooseDate() }

        view!!.findViewById<RelativeLayout>(R.id.btnAddPicture).setOnClickListener { onAddPhoto() }

        // Save leaves the plan open, and Close saves it with isClose set to true; both run the
        // same validation and send.
        view!!.findViewById<Button>(R.id.btnSave).setOnClickListener { updateActionPlan(false) }
        view!!.findViewById<Button>(R.id.btnClose).setOnClickListener { updateActionPlan(true) }
    }

    /**
     * The comment is required; an empty one shows a translated alert and nothing is changed.
     * Otherwise every edited value is copied into mActionPlan and stored locally before any
     * network call. If there is no network, the screen stays open, because only
     * onConnectionSuccess navigates back.
     */
    private fun updateActionPlan(isClosed: Boolean) {
        val html = view!!.findViewById<EditText>(R.id.edtComment).text
        if (html.length == 0) {
            (activity as BaseActivity).showAlert(
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("compulsory_field", "Please enter [FIELD]").value
                    .replace("[FIELD]", TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("comment", "comment").value)
            )
            return
        }

        // The team, deadline, picture and solution are each overwritten only when this screen
        // holds a value, so their earlier stored values survive otherwise.
        if (mSelectedTeam != null) {
            mActionPlan.teamId = mSelectedTeam!!.id
        }
        if (mCalendar != null) {
            mActionPlan.deadline = mCalendar!!.timeInMillis
        }
        mActionPlan.isEscalade = view!!.findViewById<TextView>(R.id.btnYes).isSelected
        // The stored picture is set from the path picked or captured on this screen; saving
        // without adding a photo keeps the previous picture.
        if (mImageFilePath != null) {
            mActionPlan.picture = mImageFilePath
        }
        if (mSolution != null) {
            mActionPlan.solutionId = mSolution!!.id
        }
        // The update time is set to the moment of saving, in epoch milliseconds.
        mActionPlan.dateUpdated = Date().time
        mActionPlan.isClose = isClosed
        mActionPlan.comment = view!!.findViewById<EditText>(R.id.edtComment).text.toString()

        // The local write comes first, so the edit is kept in the table even if the send below
        // fails or is skipped.
        ActionPlanTableAdapter.getInstance(IApplication.mInstance)
            .update(mActionPlan)

        if (Utils.isNetworkConnected(activity)) {
            // The task receives the ovourage and structure ids, and its callbacks come back to the
            // three listener methods at the end of this class.
            SendActionPlanTask(activity!!, this, mOvourage.id, mStructure.id).execute()
        }
    }

    private fun showDialogChooseDate() {
        val datePicker = DatePickerDialog(activity!!, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            mCalendar!!.set(year, month, dayOfMonth)
            view!!.findViewById<TextView>(R.id.tvDeadline).text = Configs.DATE_FORMATTER.format(mCalendar!!.time)
        }, mCalendar!!.get(Calendar.YEAR), mCalendar!!.get(Calendar.MONTH), mCalendar!!.get(Calendar.DAY_OF_MONTH))

        datePicker.show()
    }

    fun onAddPhoto() {
        // The first two entries of the resource array are replaced by translations when those
        // exist. Index 0 means camera and index 1 means gallery, matching the when branches below.
        val array = resources.getStringArray(R.array.arr_take_picture)
        if (array.size > 1) {
            var translation = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("take_picture")
            if (translation != null) {
                array[0] = translation.value
            }
            translation = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("choose_picture")
            if (translation != null) {
                array[1] = translation.value
            }
        }

        val builder = AlertDialog.Builder(activity)
        builder.setItems(array) { _, which ->
            when (which) {
                0 -> {
                    // Without camera permission the request is made with code 10, and
                    // onRequestPermissionsResult resumes the capture only if it is granted.
                    if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        onTakePhoto()
                    } else {
                        // 10: camera permission request
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 10)
                    }
                }
                1 -> {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    // 100: pick an image from the gallery
                    startActivityForResult(intent, 100)
                }
            }
        }
        builder.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // A denial or an empty result does nothing, and the user has to start again from
            // onAddPhoto.
            10 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onTakePhoto()
            }
        }
    }

    private fun onTakePhoto() {
        // The file goes in the app's external pictures directory. Its name comes from the current
        // time to the second, as IMG_<yyyyMMdd_HHmmss>.jpg, so two captures in the same second
        // would share a path.
        val storageDirectory = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        val filePath = storageDirectory.path
        File(filePath).mkdirs()
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        mPendingCameraPath = filePath + File.separator + "IMG_" + timeStamp + ".jpg"
        // The camera gets a FileProvider content URI for that path rather than the raw file, and
        // it writes the full-size image there.
        val imageUri = FileProvider.getUriForFile(activity!!, Configs.FILE_PROVIDER_AUTHORITY, File(mPendingCameraPath))

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Grants the receiving camera app read access to the URI passed as EXTRA_OUTPUT.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        // 101: capture an image with the camera
        startActivityForResult(takePictureIntent, 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so an earlier choice in mImageFilePath stays in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    val uri = data.data!!
                    // Tries to resolve the gallery URI to a file path. When that yields null, the
                    // URI's own path is used as a fallback, and the preview and later save load
                    // that value as a file.
                    mImageFilePath = Utils.getPathFromGallery(activity, uri)
                    if (mImageFilePath == null) {
                        mImageFilePath = data.data!!.path
                    }

                    Picasso.with(activity).load(File(mImageFilePath)).into(view!!.findViewById<RoundedConnerImageView>(R.id.imvPicture))
                }
            } else if (requestCode == 101) {
                // The camera result carries no path of its own, so the path chosen in onTakePhoto
                // is adopted here. The preview is loaded only when that path is non-empty.
                mImageFilePath = mPendingCameraPath
                if (mImageFilePath != null && mImageFilePath!!.isNotEmpty()) {
                    Picasso.with(activity).load(File(mImageFilePath)).into(view!!.findViewById<RoundedConnerImageView>(R.id.imvPicture))
                }
            }
        }
    }

    /**
     * The dialog was made non-cancelable in initComponents, so it blocks the screen until one of
     * the two callbacks below dismisses it.
     */
    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoadingDialog.show()
    }

    /**
     * On failure the screen stays open with the edit already saved locally, and the user sees a
     * network error.
     */
    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    /**
     * On a successful send the dialog closes and the fragment pops itself with the activity's back
     * action.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog.dismiss()
        activity!!.onBackPressed()
    }
}
