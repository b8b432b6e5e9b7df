/*
 * Lets the user attach a picked file, with a title and description, to a media sequence and upload
 * it. The screen is built in initComponents, which binds views, applies translated labels and
 * configured colors, then calls loadData to load the sequences and preselect the one given to
 * newInstance. Clicks in onClick open the sequence dialog, start the file picker after the storage
 * permission check, or send the form. Sending builds a Media from the chosen sequence, the profile
 * and the text fields. AddMediaTask uploads it, and this fragment, as ApiListener, shows or hides
 * the loading dialog and closes the screen on success.
 */
package com.brirelor.fragments.crm.media

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.media.SequenceTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter
import com.brirelor.controls.ws.crm.AddMediaSequenceTask
import com.brirelor.controls.ws.crm.AddMediaTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.helper.Navigator
import com.brirelor.objects.crm.Media
import com.brirelor.objects.crm.MediaSequence
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.Configs
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.FileUtils
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

class AddMediaFragment : BaseFragment(), ApiListener<Media>, View.OnClickListener {
    lateinit var mBtnAdd: TextView
    /**
     * Sequence handed in through newInstance; it may be null. loadData uses its id to preselect a
     * sequence, and addOrUpdateMedia uses it as the default sequenceId.
     */
    internal var mData: MediaSequence? = null
    lateinit var mEdtMediaDescription: EditText
    lateinit var mEdtMediaTitle: EditText
    lateinit var mLoadingDialog: LoadingDialog
    /**
     * Must be non-null before saving: the btn_add branch returns early when it is null. It can be
     * set by loadData or the chooser dialog, and it is cleared by the dialog's last entry or by a
     * failed AddMediaSequenceTask.
     */
    var mSelectedSequence: MediaSequence? = null
    lateinit var mSequences: ArrayList<MediaSequence>
    lateinit var mTvMediaFile: TextView
    lateinit var mTvSequence: TextView
    private var mImgViewFile: ImageView? = null

    /**
     * Starts as an empty string and is replaced by the picked file's path in onActivityResult. It
     * is sent as media.file and also opened by a tap on the preview image.
     */
    private var mFilePath: String? = ""
    /**
     * Resolved from the Koin standalone context when the fragment is constructed, so that context
     * must already be started by then.
     */
    private val mNavigator: Navigator = (StandAloneContext.getKoinContext() as KoinContext).get()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_add_media, container, false)
    }

    /**
     * loadData runs last because it writes the preselected name into mTvSequence, which must
     * already be bound.
     */
    override fun initComponents() {
        (activity as CRMMainActivity).setNavTitle(
                TranslationsDataHelper.getInstance(activity).getTranslation("add_media", "Déposer une annonce").value
        )
        (activity as CRMMainActivity).hideMenuButton()
        val imvLogo = view!!.findViewById<ImageView>(R.id.imv_logo)
        val logoUrl = CRMConfigsHelper.getInstance(activity).getData("CRMLogo")
        if (!TextUtils.isEmpty(logoUrl)) {
            Picasso.with(activity).load(logoUrl).placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(imvLogo)
        }
        // Tapping the logo goes back one step if the back stack has entries; otherwise it shows
        // the home fragment in frame_main.
        imvLogo.setOnClickListener {
            if (fragmentManager!!.backStackEntryCount > 0) {
                fragmentManager!!.popBackStack()
            } else {
                (activity as CRMMainActivity).replaceFragment(com.brirelor.fragments.crm.annonceo.HomeFragment(), R.id.frame_main)
            }
        }
        mLoadingDialog = LoadingDialog(activity)
        // Not cancelable, so the user cannot dismiss the dialog while the upload is running.
        mLoadingDialog.setCancelable(false)
        mTvSequence = view!!.findViewById(R.id.tv_sequence)
        mImgViewFile = view!!.findViewById(R.id.mImgViewFile)
        mEdtMediaTitle = view!!.findViewById(R.id.edt_media_title)
        mEdtMediaDescription = view!!.findViewById(R.id.edt_media_description)
        mTvMediaFile = view!!.findViewById(R.id.tv_media_file)
        mBtnAdd = view!!.findViewById(R.id.btn_add)

        mBtnAdd.text = TranslationsDataHelper.getInstance(activity).getTranslation("save", "Save").value
        mEdtMediaTitle.hint = TranslationsDataHelper.getInstance(activity).getTranslation("title_form", "Title").value
        mEdtMediaDescription.hint = TranslationsDataHelper.getInstance(activity).getTranslation("description_form", "Description").value
        mTvMediaFile.hint = TranslationsDataHelper.getInstance(activity).getTranslation("download_file", "Add file").value
        val tvAddMedia = view!!.findViewById<TextView>(R.id.tv_add_media)
        tvAddMedia.text = TranslationsDataHelper.getInstance(activity).getTranslation("crm_media", "Add media").value
        // Config values are stored without the leading '#'. Color.parseColor throws
        // IllegalArgumentException if the result is not a valid color string.
        val textColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_text"))
        val bgColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_bg"))
        val bgHomeColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_bg_home"))
        val navTextColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_nav_text"))
        mBtnAdd.setBackgroundColor(bgHomeColor)
        mBtnAdd.setTextColor(navTextColor)
        tvAddMedia.setTextColor(textColor)
        view!!.findViewById<View>(R.id.layout_content).setBackgroundColor(bgColor)
        loadData()
    }

    /**
     * Reloads every sequence from the local table and matches it by id against mData. If several
     * share the id, the last one wins. If none match, any earlier selection is kept.
     */
    override fun loadData() {
        mSequences = SequenceTableAdapter.getInstance(IApplication.mInstance).all
        if (mData != null) {
            for (sequence in mSequences) {
                if (sequence.id == mData!!.id) {
                    mSelectedSequence = sequence
                }
            }
        }
        if (mSelectedSequence != null) {
            mTvSequence.text = mSelectedSequence!!.name
        }
    }

    override fun addListener() {
        view!!.findViewById<View>(R.id.layout_sequence).setOnClickListener(this)
        mImgViewFile!!.setOnClickListener(this)
        mTvMediaFile.setOnClickListener(this)
        mBtnAdd.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_sequence -> showDialogChooseSequence()
            // Request codes 100 (picker) and 20 (permission) must match those checked in
            // onActivityResult and onRequestPermissionsResult.
            R.id.tv_media_file -> if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                startActivityForResult(intent, 100)
            } else {
                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 20)
            }
            R.id.btn_back -> activity!!.onBackPressed()
            R.id.btn_add -> {
                if (mSelectedSequence == null) return
                if (Utils.isNetworkConnected(activity!!)) {
                    addOrUpdateMedia()
                } else {
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.dismiss()
                    }
                    Toast.makeText(context,
                            TranslationsDataHelper.getInstance(context).getTranslation("crm_adds_media_synchronyze",
                                    "crm_adds_media_synchronyze").value, Toast.LENGTH_LONG).show()
                    (activity as CRMMainActivity).addFragment(SequenceDetailFragment.newInstance(mSelectedSequence),
                            R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                }
            }
            // The preview opens the file only after a path has been picked, since mFilePath starts
            // empty.
            R.id.mImgViewFile -> if (!TextUtils.isEmpty(mFilePath)) {
                mNavigator.navigateToSystemLibrary(mFilePath!!)
            }
        }
    }

    /**
     * Rows 0 to size-1 map directly to mSequences, and row size is the extra entry. With 3
     * sequences, tapping row 2 selects mSequences[2], and tapping row 3 clears the selection.
     */
    private fun showDialogChooseSequence() {
        val builder = AlertDialog.Builder(activity)
        val adapter = ArrayAdapter<String>(activity!!,
                android.R.layout.simple_list_item_1)
        val size = mSequences.size
        for (i in 0..size - 1) {
            adapter.add(mSequences[i].name)
        }
        // The last entry lets the user clear the selection
        adapter.add(TranslationsDataHelper.getInstance(activity).getTranslation("or_create_crm_sequence", "Or create a sequence").value)
        builder.setAdapter(adapter) { _, i ->
            if (i < mSequences.size) {
                mSelectedSequence = mSequences[i]
                mTvSequence.text = mSelectedSequence!!.name
            } else {
                mSelectedSequence = null
                mTvSequence.text = ""
            }
        }
        builder.show()
    }

    /**
     * The picked content URI is resolved to a local file. If it cannot be resolved, or
     * NumberFormatException is thrown, the earlier path is kept and shown again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data!!.data != null) {
                try {
                    val file = FileUtils.getFile(activity, data.data)
                    if (file != null) {
                        mFilePath = file.path
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
            // Updates both the file name label and the type icon from the same path.
            if (mFilePath != null) {
                mTvMediaFile.text = Utils.getFileName(mFilePath!!)
                loadImage(mFilePath)
            }
        }
    }

    /**
     * Maps the path's extension to an icon in the assets folder, so an extension of pdf loads
     * pdf.png. An unknown extension falls back to no.png through the Picasso error callback, and
     * an empty extension goes straight to no.png.
     */
    private fun loadImage(uri: String?) {
        val extension = Utils.getFileExtension(uri)
        if (extension.isNotEmpty()) {
            Picasso.with(context).load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + extension + ".png")
                    .into(mImgViewFile!!, object : Callback {
                        override fun onSuccess() {}
                        override fun onError() {
                            Picasso.with(context).load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png").into(mImgViewFile)
                        }
                    })
        } else {
            Picasso.with(context).load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png").into(mImgViewFile)
        }
    }

    /**
     * Once the permission is granted, the same picker as in onClick is started, so the user does
     * not have to tap again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            20 ->
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"
                    startActivityForResult(intent, 100)
                }
        }
    }

    /**
     * Shown for any task that reports opening, and it stays visible until a success or error
     * callback dismisses it.
     */
    override fun onConnectionOpen(task: BaseTask<*>) {
        mLoadingDialog.show()
    }

    /**
     * Only AddMediaTask results are handled; other tasks leave the dialog showing. The context is
     * cast to CRMMainActivity to leave this screen.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Media?) {
        if (task is AddMediaTask) {
            mLoadingDialog.dismiss()
            context?.let {
                (it as CRMMainActivity).onBackPressed()
            }
            Toast.makeText(context, TranslationsDataHelper.getInstance(context).getTranslation("crm_media_sent", "crm_media_sent").value, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The error screen comes from BaseActivity, so the hosting activity must extend it.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mLoadingDialog.dismiss()
        if (task is AddMediaSequenceTask) {
            mSelectedSequence = null
        }
        (activity as BaseActivity).showNetworkError()
    }

    /**
     * Called only from the btn_add branch, after the null check on mSelectedSequence. That check
     * is what makes the !! on selectedSequence below hold.
     */
    private fun addOrUpdateMedia() {
        val media = Media()
        if (mData != null) {
            // The sequence passed in newInstance is the default; the selected sequence set below
            // takes precedence, and the media itself is sent with no id set.
            media.sequenceId = mData!!.id
        }
        media.updated = true
        // The stored CRM user id is converted to a Long for the media record, while the raw value
        // is used for the profile lookup and the task.
        media.userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId.toLong()
        val data = ProfileDataTableAdapter.getInstance(IApplication.mInstance).getByUserId(SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId)
        // The creator name is built from the AnnuaireFirstName and AnnuaireLastName profile fields
        // when a profile row exists. Otherwise the stored user name is used.
        if (data.size > 0) {
            media.creatorName = data["AnnuaireFirstName"] + " " + data["AnnuaireLastName"]
        } else {
            media.creatorName = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserName
        }
        // Copied into a local val so the sequence cannot change between the reads below.
        val selectedSequence = mSelectedSequence
        media.sequenceId = selectedSequence!!.id
        media.sequenceName = selectedSequence.name
        media.category1Id = selectedSequence.categoryId
        media.category1Name = selectedSequence.categoryName
        media.category2Id = selectedSequence.subcategoryId
        media.category2Name = selectedSequence.subcategoryName
        media.isActivated = true
        // Trimming with it <= ' ' removes spaces and control characters from both ends of the
        // text.
        media.title = mEdtMediaTitle.text.toString().trim { it <= ' ' }
        media.text = mEdtMediaDescription.text.toString().trim { it <= ' ' }
        media.file = mFilePath
        // This fragment is passed as the listener, so the open, success and error callbacks above
        // drive the loading dialog and the navigation.
        AddMediaTask(activity, this, SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId, media).execute()
    }

    companion object {

        /**
         * mData is assigned directly instead of through arguments; loadData reads it when the view
         * is initialised.
         */
        fun newInstance(media: MediaSequence?): AddMediaFragment {
            val fragment = AddMediaFragment()
            fragment.mData = media
            return fragment
        }
    }
}
