/*
 * Shows a form for creating or editing a media sequence: a title, a public-access checkbox, a
 * category and sub-category picked from local tables, and a list of fields that each need a
 * response. initComponents binds and colours the views, sets up an empty field adapter and ends by
 * calling loadData, which fills the category selection and the field list from mData when it is
 * present. onChangeCategory and the two picker dialogs share the category lists and the current
 * selections, and keep the two labels in step with them. Saving checks the title and every field
 * response, copies the form into mData and runs AddMediaSequenceTask with this fragment as its
 * listener; on success the returned sequence opens in SequenceDetailFragment.
 */
package com.brirelor.fragments.crm.media

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMMediaFieldAdapter
import com.brirelor.application.IApplication
import com.brirelor.changeVectorColor
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.media.CategoryTableAdapter
import com.brirelor.controls.db.crm.media.FieldTableAdapter
import com.brirelor.controls.ws.crm.AddMediaSequenceTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crm.annonceo.HomeFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.AdsCategory
import com.brirelor.objects.crm.MediaField
import com.brirelor.objects.crm.MediaSequence
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.FileUtils
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.squareup.picasso.Picasso

/**
 * Also acts as the click listener for the category rows and the save button, and receives the
 * upload task's callbacks.
 */
class SequenceFormFragment : BaseFragment(), ApiListener<MediaSequence>, View.OnClickListener {

    // region privates
    private var mSubCategories: ArrayList<AdsCategory>? = null
    /**
     * Top-level categories read in loadData; the category dialog lists them in the same order, so
     * a tapped row index points back into this list.
     */
    private var mCategories: ArrayList<AdsCategory>? = null
    /**
     * The sequence being edited, set only by newInstance; null means a new sequence, and on save
     * it is created and filled from the form.
     */
    private var mData: MediaSequence? = null
    private var mTvSubCategory: TextView? = null
    private var mTvCategory: TextView? = null
    /**
     * Holds the path of the file resolved in onActivityResult.
     */
    private var filePath: String? = null
    private lateinit var mLoadingDialog: LoadingDialog
    private lateinit var mEdtSequenceTitle: EditText
    private lateinit var mCBIsPublic: CheckBox
    private lateinit var mAdapter: CRMMediaFieldAdapter
    private lateinit var mListFields: RecyclerView
    private lateinit var mBtnSave: TextView
    private var mSelectedCategory: AdsCategory? = null
    private lateinit var mImgSpinCategory: ImageView
    private lateinit var mImgSpinSubCategory: ImageView
    /**
     * Stays null when the selected category has no sub-categories.
     */
    private var mSelectedSubCategory: AdsCategory? = null
    // endregion

    companion object {
        // region initiation mfragment
        fun newInstance(media: MediaSequence?): SequenceFormFragment {
            // A null media argument gives an empty form that creates a new sequence on save.
            val myFragment = SequenceFormFragment()
            myFragment.mData = media
            return myFragment
        }
        // endregion
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_crm_sequence_form, container, false)
        // The dropdown arrows are bound here because initComponents colours them before its other
        // view lookups.
        mImgSpinCategory = view.findViewById(R.id.ic_dropdown_category)
        mImgSpinSubCategory = view.findViewById(R.id.ic_dropdown_subcategory)
        return view
    }

    // region initComponents
    override fun initComponents() {
        // The config values are hex colours without the leading '#', so "1A2B3C" becomes
        // "#1A2B3C"; Color.parseColor throws if the value is not a valid colour.
        val colorBg = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_bg_home"))
        val colorIcon = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_nav_text"))
        mImgSpinCategory.setBackgroundColor(colorIcon)
        // The arrows use the inverse of the save button's colours: the arrow is drawn in the
        // background colour over a nav-text-coloured background.
        changeVectorColor(mImgSpinCategory, colorBg, R.drawable.ic_arrow_down_svg, "path")
        changeVectorColor(mImgSpinSubCategory, colorBg, R.drawable.ic_arrow_down_svg, "path")
        mImgSpinSubCategory.setBackgroundColor(colorIcon)
        (activity as CRMMainActivity).run {
            setNavTitle(
                TranslationsDataHelper.getInstance(activity).getTranslation(
                    "create_media_sequence",
                    "Déposer une annonce"
                ).value
            )
            hideMenuButton()
        }
        // The logo is loaded from the CRMLogo config with a bundled placeholder, and it also acts
        // as a back control.
        view!!.findViewById<ImageView>(R.id.imv_logo).run {
            var crmLogo = CRMConfigsHelper.getInstance(activity).getData("CRMLogo")
            if (!TextUtils.isEmpty(crmLogo)) {
                Picasso.with(activity).load(crmLogo).placeholder(R.drawable.logo_crm_ads)
                    .error(R.drawable.logo_crm_ads).into(this)
            }
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Returns to the previous screen when there is one; otherwise it replaces the
                    // main frame with HomeFragment.
                    if (fragmentManager!!.backStackEntryCount > 0)
                        fragmentManager!!.popBackStack()
                    else
                        (activity as CRMMainActivity).replaceFragment(HomeFragment(), R.id.frame_main)
                }
            })
        }
        mLoadingDialog = LoadingDialog(activity)
        mLoadingDialog.setCancelable(false)
        view!!.findViewById<View>(R.id.layout_content).setBackgroundColor((activity as BaseActivity).colorNav)
        mTvSubCategory = view!!.findViewById(R.id.tv_sub_category)
        mTvCategory = view!!.findViewById(R.id.tv_category)
        mEdtSequenceTitle = view!!.findViewById(R.id.edt_sequence_title)
        mCBIsPublic = view!!.findViewById(R.id.cb_is_public)
        mListFields = view!!.findViewById(R.id.list_fields)
        mListFields.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // This id comes from a different R class, and onClick matches the same id, so both places
        // must keep using it.
        mBtnSave = view!!.findViewById(com.sikiwis.CREPSReims.R.id.mBtnSave)
        mBtnSave.text = TranslationsDataHelper.getInstance(activity).getTranslation("save", "save").value
        mEdtSequenceTitle.hint = TranslationsDataHelper.getInstance(activity).getTranslation("title_form", "Title").value
        mCBIsPublic.text = TranslationsDataHelper.getInstance(activity).getTranslation("crm_public_access", "Public Access").value
        mBtnSave.setBackgroundColor(colorBg)
        mBtnSave.setTextColor(colorIcon)
        // Starts with no fields; loadData replaces the adapter's data straight away.
        mAdapter = CRMMediaFieldAdapter(ArrayList())
        mListFields.adapter = mAdapter
        loadData()
    }

    /**
     * Records the category, reloads its sub-categories and picks one. When mData is set, the
     * sub-category whose id equals mData.subcategoryId wins; otherwise the first is used. Example:
     * ids [5, 7] with subcategoryId 7 selects 7, and with subcategoryId 9 selects 5. The match
     * runs on every category change, including ones the user makes.
     */
    private fun onChangeCategory(category: AdsCategory) {
        mSelectedCategory = category
        mTvCategory!!.text = mSelectedCategory!!.name
        mSubCategories = CategoryTableAdapter.getInstance(activity).getSubCategories(category.id)
        if (mSubCategories!!.size > 0) {
            mSelectedSubCategory = mSubCategories!![0]
            mData?.run {
                for (data in mSubCategories!!) {
                    if (subcategoryId == data.id) {
                        mSelectedSubCategory = data
                        break
                    }
                }
            }
            mTvSubCategory!!.text = mSelectedSubCategory!!.name
        } else {
            // Clearing the selection here is what lets the save step store 0 as the sub-category
            // id.
            mSelectedSubCategory = null
            mTvSubCategory!!.text = ""
        }
    }

    /**
     * Picks the starting category: the one getCategoryByPereId returns for mData.categoryId, or
     * the first category when that lookup is null or there is no mData.
     */
    override fun loadData() {
        mCategories = CategoryTableAdapter.getInstance(activity).getCategories()
        if(mCategories!!.size>0){
            mData?.run {
                mSelectedCategory = CategoryTableAdapter.getInstance(activity).getCategoryByPereId(categoryId)
                if (mSelectedCategory != null)
                    onChangeCategory(mSelectedCategory!!)
                else
                    onChangeCategory(mCategories!![0])
            } ?: onChangeCategory(mCategories!![0])
        } else {
            // With no categories both labels are blank and mSelectedCategory is left as it was.
            mTvCategory!!.text =""
            mTvSubCategory!!.text =""
        }
        // An existing sequence loads its fields together with their stored responses by its id; a
        // new one gets every field with nothing filled in.
        mData?.run {
            mCBIsPublic.isChecked=isPublic!!
            mEdtSequenceTitle.setText(name)
            mAdapter.replaceData(FieldTableAdapter.getInstance(IApplication.mInstance).getAllWithResponse(mData!!.id))
        } ?: mAdapter!!.replaceData(FieldTableAdapter.getInstance(IApplication.mInstance).getAll())

    }

    override fun addListener() {
        view!!.findViewById<View>(R.id.layout_category).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_sub_category).setOnClickListener(this)
        mBtnSave.setOnClickListener(this)
    }
    // endregion

    // region onClick
    override fun onClick(v: View) {
        // The click is routed by the view id; addListener registers the category row, the
        // sub-category row and the save button.
        when (v.id) {
            R.id.btn_back -> activity!!.onBackPressed()
            R.id.layout_category -> showDialogChooseCategory()
            R.id.layout_sub_category -> showDialogChooseSubCategory()
            com.sikiwis.CREPSReims.R.id.mBtnSave -> {
                // The message template carries a [FIELD] placeholder, so a hint of "Title" gives
                // "Please enter Title".
                var error = TranslationsDataHelper.getInstance(IApplication.mInstance)
                    .getTranslation("compulsory_field", "Please enter [FIELD]").value
                // Trimming every character up to ' ' strips spaces and control characters, so a
                // title of only spaces counts as empty.
                if (mEdtSequenceTitle.text.toString().trim { it <= ' ' }.isEmpty()) {
                    (activity as BaseActivity).showAlert(
                        error.replace("[FIELD]", mEdtSequenceTitle.hint.toString())
                    )
                    return
                }
                val itemsFields: List<MediaField> = mAdapter!!.getData()

                var hasError = false
                // Only the first field with an empty response is reported, and the save stops
                // there.
                for (curField in itemsFields) {
                    if (TextUtils.isEmpty(curField.response)) {
                        hasError = true
                        (activity as BaseActivity).showAlert(
                            error.replace(
                                "[FIELD]",
                                "${curField.name}"
                            )
                        )
                        break
                    }
                }
                if (hasError)
                    return
                // Title, category, sub-category and public flag are copied from the form; a new
                // sequence is created with id 0 when the fragment was opened with no sequence.
                if (mData == null) {
                    mData = MediaSequence()
                    mData!!.id = 0
                }
                mData!!.name = mEdtSequenceTitle.text.toString().trim { it <= ' ' }
                mData!!.categoryName = mTvCategory!!.text.toString().trim { it <= ' ' }
                mData!!.categoryId = mSelectedCategory!!.id
                mData!!.subcategoryName = mTvSubCategory!!.text.toString().trim { it <= ' ' }
                // A category with no sub-categories leaves mSelectedSubCategory null; the sequence
                // then has no sub-category id.
                mData!!.subcategoryId = mSelectedSubCategory?.id ?: 0L
                mData!!.isPublic = mCBIsPublic.isChecked

                // The stored CRM user id is sent with the sequence and its field list.
                val crmUserId = SharedPreferenceHelper.getInstance(context).crmUserId
                val itemsFields1: List<MediaField> = mAdapter!!.getData()
                // The task calls onConnectionOpen, then onConnectionSuccess or onConnectionError,
                // on this fragment.
                val task = AddMediaSequenceTask(context, this, crmUserId, mData, itemsFields1)
                task.execute()
            }

        }
    }

    /**
     * Adds the names in list order so the tapped index `which` matches mCategories.
     */
    private fun showDialogChooseCategory() {
        val alert = AlertDialog.Builder(activity!!)
        val arrayAdapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_list_item_1)
        var i = 0
        val size = mCategories!!.size
        while (i < size) {
            arrayAdapter.add(mCategories!![i].name)
            i++
        }
        // Picking a category goes through onChangeCategory, so the sub-category list and its label
        // are rebuilt too.
        alert.setAdapter(arrayAdapter) { _, which -> onChangeCategory(mCategories!![which]) }
        alert.show()
    }

    /**
     * Lists the sub-categories loaded by the last onChangeCategory; a pick only changes the
     * sub-category selection and its label.
     */
    private fun showDialogChooseSubCategory() {
        val alert = AlertDialog.Builder(activity!!)
        val arrayAdapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_list_item_1)
        var i = 0
        val size = mSubCategories!!.size
        while (i < size) {
            arrayAdapter.add(mSubCategories!![i].name)
            i++
        }
        alert.setAdapter(arrayAdapter) { _, which ->
            mSelectedSubCategory = mSubCategories!![which]
            mTvSubCategory!!.text = mSelectedSubCategory!!.name
        }
        alert.show()
    }
    // endregion

    // region onActivityResult file
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For any OK result that carries a URI, FileUtils turns it into a file, and its path is
        // stored only when that file is non-null.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (data!!.data != null) {
                val realData = FileUtils.getFile(activity, data.data)
                if (realData != null) {
                    filePath = realData!!.path
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Once access is granted, let the user pick any file
            20 -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent("android.intent.action.GET_CONTENT")
                    intent.type = "*/*"
                    startActivityForResult(intent, 100)
                }
                return
            }
        }

    }
    // endregion

    // region ApiConnection Listener
    override fun onConnectionOpen(task: BaseTask<*>) {
        // The dialog was made non-cancelable in initComponents, so the user cannot dismiss it
        // while the request runs.
        mLoadingDialog.show()
    }

    /**
     * The dialog is dismissed first; then the sequence returned by the server opens in the detail
     * screen with slide animations.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: MediaSequence?) {
        mLoadingDialog.dismiss()
        when (task) {
            is AddMediaSequenceTask -> (activity as CRMMainActivity)?.run {
                addFragment(
                    SequenceDetailFragment.newInstance(data),
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in,
                    R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in,
                    R.anim.trans_left_to_right_out
                )
            }
        }
    }

    /**
     * Any failure dismisses the loading dialog and shows a generic network error, and the form
     * stays as filled in.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }
    // endregion

}
