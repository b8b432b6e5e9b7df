/*
 * Lets the user filter media sequences by keyword, category and subcategory, and shows the matches
 * in a list. onCreateView inflates the layout and binds only the two arrow images. initComponents
 * binds and styles everything else, loads the categories with an "All" entry at the front, and
 * fires an initial search. The category and subcategory labels open picker dialogs. These pickers
 * and the search share the selected-category fields, so setCategory must have run before onClick
 * reads them.
 */
package com.brirelor.fragments.crm.media

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMMediaSequenceAdapter
import com.brirelor.application.IApplication
import com.brirelor.changeVectorColor
import com.brirelor.controls.db.crm.media.CategoryTableAdapter
import com.brirelor.controls.db.crm.media.SequenceTableAdapter
import com.brirelor.fragments.crm.annonceo.HomeFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.AdsCategory
import com.brirelor.objects.crm.MediaSequence
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper
import com.squareup.picasso.Picasso

class SearchFragment : BaseFragment(), View.OnClickListener {
    private var mBtnSearch: Button? = null
    private var mImgSpinCategory: ImageView? = null
    private var mImgSpinSubCategory: ImageView? = null
    private var mEdtKeyword: EditText? = null
    private var mTvCategory: TextView? = null
    private var mTvSubcategory: TextView? = null
    private var mList: RecyclerView? = null

    /**
     * These fields belong to the fragment instance, not the view, so if initComponents runs again
     * they are reused instead of reloaded.
     */
    private var mCategories: MutableList<AdsCategory>? = null
    private var mSubCategories: MutableList<AdsCategory>? = null
    private var mSelectedCategory: AdsCategory? = null
    private var mSelectedSubCategory: AdsCategory? = null
    /**
     * Created once and reattached to each new RecyclerView, so earlier results stay until the next
     * search replaces them.
     */
    private var mAdapter: CRMMediaSequenceAdapter? = null

    public override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_crm_media_search, container, false)
        // Only the arrow images are bound here; initComponents reads the rest through view, so it
        // needs the inflated view to exist.
        mImgSpinCategory = view.findViewById<View>(R.id.mImgSpinCategory) as ImageView
        mImgSpinSubCategory = view.findViewById<View>(R.id.mImgSpinSubCategory) as ImageView
        return view
    }

    override fun initComponents() {
        // The config holds hex colours without a leading '#'; Color.parseColor throws
        // IllegalArgumentException if the result is malformed.
        val svgColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_bg_home"))
        val color = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_nav_text"))

        mImgSpinCategory!!.setBackgroundColor(color)
        changeVectorColor(mImgSpinCategory!!, svgColor, R.drawable.ic_arrow_down_svg, "path")
        changeVectorColor(mImgSpinSubCategory!!, svgColor, R.drawable.ic_arrow_down_svg, "path")
        mImgSpinSubCategory!!.setBackgroundColor(color)

        var translate = TranslationsDataHelper.getInstance(activity).getTranslation("search_media", "Rechercher une offre")
        (activity as CRMMainActivity).setNavTitle(translate.value)

        (activity as CRMMainActivity).hideMenuButton()

        val logo = view!!.findViewById<View>(R.id.imv_logo) as ImageView
        val logoUrl = CRMConfigsHelper.getInstance(activity).getData("CRMLogo")
        // With an empty URL the logo keeps its layout image; otherwise the bundled logo covers
        // both loading and failure.
        if (!TextUtils.isEmpty(logoUrl))
            Picasso.with(activity).load(logoUrl).placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(logo)

        logo.setOnClickListener { (activity as CRMMainActivity).replaceFragment(HomeFragment(), R.id.frame_main) }
        view!!.findViewById<View>(com.sikiwis.CREPSReims.R.id.scrollview).setBackgroundColor((activity as BaseActivity).colorNav)

        mBtnSearch = view!!.findViewById<View>(com.sikiwis.CREPSReims.R.id.btn_search) as Button
        mEdtKeyword = view!!.findViewById<View>(R.id.edt_keyword) as EditText
        mTvCategory = view!!.findViewById<View>(R.id.tv_category) as TextView
        mTvSubcategory = view!!.findViewById<View>(R.id.tv_sub_category) as TextView
        mList = view!!.findViewById<View>(R.id.list_item) as RecyclerView

        val layoutManager = LinearLayoutManager(activity)
        // Lets the LinearLayoutManager measure the list to fit its content.
        layoutManager.setAutoMeasureEnabled(true)
        mList!!.layoutManager = layoutManager

        translate = TranslationsDataHelper.getInstance(activity).getTranslation("keywords", "Mots Clefs")
        mEdtKeyword!!.hint = translate.value
        translate = TranslationsDataHelper.getInstance(activity).getTranslation("tosearch", "Rechercher")
        mBtnSearch!!.text = translate.value

        // A returning screen only repaints the saved category names and keeps the user's earlier
        // choice.
        if (mCategories != null && mSelectedSubCategory != null && mSelectedCategory != null) {
            mTvCategory!!.text = mSelectedCategory!!.name
            mTvSubcategory!!.text = mSelectedSubCategory!!.name
        } else {
            mCategories = CategoryTableAdapter.getInstance(IApplication.mInstance).categories
            // Prepend an "All" entry, marked by a negative id
            val c = AdsCategory()
            c.setPereId(0)
            // A negative id marks "All"; onClick turns it into a null filter.
            c.id = -1
            translate = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_ads_allcat", "All")
            c.name = translate.value
            mCategories!!.add(0, c)
            if (mCategories!!.size > 0) {
                // Because of the insert above, this is always the "All" entry. setCategory then
                // loads the subcategories for id -1.
                setCategory(mCategories!![0])
            } else {
                mSelectedCategory = null
                mSelectedSubCategory = null
                mTvCategory!!.text = ""
                mTvSubcategory!!.text = ""
            }
        }

        if (mAdapter == null)
            // Tapping a result pushes its detail screen, with separate enter, exit and back
            // animations.
            mAdapter = CRMMediaSequenceAdapter(ArrayList<MediaSequence>(), object : CRMMediaSequenceAdapter.IOnItemClicklistener {
                override fun onItemClick(sequence: MediaSequence) {
                    (activity as CRMMainActivity).addFragment(SequenceDetailFragment.newInstance(sequence), R.id.frame_main,
                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                }
            })
        mList!!.adapter = mAdapter
        mBtnSearch!!.setOnClickListener(this)
        // Runs onClick at once so the list is filled on open. It must come after the listener is
        // set and after a category is selected, or the !! in onClick throws.
        mBtnSearch!!.performClick()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun addListener() {
        mTvCategory!!.setOnClickListener {
            // Only opens the picker when a list exists with entries. After initComponents both
            // lists hold at least the "All" entry.
            if (mCategories!!.size > 0)
                showDialogChooseCategory()
        }

        mTvSubcategory!!.setOnClickListener {
            if (mSubCategories!!.size > 0)
                showDialogChooseSubCategory()
        }
    }

    override fun onClick(v: View) {
        if (v.id == com.sikiwis.CREPSReims.R.id.btn_search) {
            (activity as BaseActivity).hideKeyboard()
            // Example: with category "All" (id -1) and subcategory "All", search is called as
            // (keyword, null, null). Choosing a real category gives (keyword, name, null).
            var category: String? = mSelectedCategory!!.name
            if (mSelectedCategory!!.id < 0)
                category = null
            var subCategory: String? = null
            if (mSelectedSubCategory != null && mSelectedSubCategory!!.id >= 0)
                subCategory = mSelectedSubCategory!!.name
            // Filters are passed by name, not id. The keyword is passed even when blank.
            val data = SequenceTableAdapter.getInstance(IApplication.mInstance).search(mEdtKeyword!!.text.toString(), category, subCategory)
            mAdapter!!.setData(data)
        }
    }

    /**
     * Replaces the subcategory list whenever the category changes and resets the subcategory
     * choice to "All". It does not run a new search; the user presses the button for that.
     */
    private fun setCategory(category: AdsCategory) {
        mSelectedCategory = category
        mTvCategory!!.text = mSelectedCategory!!.name
        mSubCategories = CategoryTableAdapter.getInstance(IApplication.mInstance).getSubCategories(mSelectedCategory!!.id)
        val c = AdsCategory()
        c.setPereId(0)
        c.id = -1
        val translate = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_ads_allcat", "All")
        c.name = translate.value
        mSubCategories!!.add(0, c)
        // After the insert above the list has at least one item, so the "All" entry is always
        // selected here.
        if (mSubCategories!!.size > 0) {
            mSelectedSubCategory = mSubCategories!![0]
            mTvSubcategory!!.text = mSelectedSubCategory!!.name
        }
    }

    private fun showDialogChooseCategory() {
        (activity as BaseActivity).hideKeyboard()
        // The names are copied in list order, so the dialog's which index is also the list
        // position.
        val temp = arrayOfNulls<CharSequence>(mCategories!!.size)
        for (i in mCategories!!.indices)
            temp[i] = mCategories!![i].name
        val builder = AlertDialog.Builder(activity!!)
        builder.setItems(temp) { di, which -> setCategory(mCategories!![which]) }.create().show()
    }

    private fun showDialogChooseSubCategory() {
        (activity as BaseActivity).hideKeyboard()
        val temp = arrayOfNulls<CharSequence>(mSubCategories!!.size)
        for (i in mSubCategories!!.indices)
            temp[i] = mSubCategories!![i].name
        val builder = AlertDialog.Builder(activity!!)
        builder.setItems(temp) { di, which ->
            mSelectedSubCategory = mSubCategories!![which]
            mTvSubcategory!!.text = mSelectedSubCategory!!.name
        }.create().show()
    }

    companion object {
        /**
         * Takes no arguments. All state is built in initComponents.
         */
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }
}
