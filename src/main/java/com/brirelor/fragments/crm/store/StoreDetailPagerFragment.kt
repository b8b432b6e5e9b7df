/*
 * Shows one store's detail as a swipeable set of section pages, with a one-row menu of the same
 * sections above them. initComponents reads the store and the starting index, builds the menu
 * through initMenu, then builds a PagerAdapter whose pages follow the same order and the same
 * budget and evaluation conditions, so menu entry i and page i are the same section. Tapping a
 * menu entry moves the pager, and selecting a page highlights the entry, updates the section title
 * and moves the activity's indicator. onResume shows that indicator and onPause hides it.
 */
package com.brirelor.fragments.crm.store

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.StoreSmallMenuAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.MessageTableAdapter
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.MenuItem
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper

import java.util.ArrayList

class StoreDetailPagerFragment : BaseStoreFragment() {

    /**
     * Stays null until initMenu runs inside initComponents; its item count also sets the grid's
     * span count.
     */
    private var mMenuAdapter: StoreSmallMenuAdapter? = null
    var mViewPager: ViewPager? = null
    var mAdapter:PagerAdapter? = null

    private var mView: View? = null
    /**
     * Starting section index, used both to highlight the menu entry and to choose the pager's
     * first page.
     */
    private var position:Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflated view is kept, so a later onCreateView call returns the same hierarchy
        // instead of inflating a new one.
        if (mView==null){
            mView = inflater.inflate(R.layout.fragment_crm_store_detail_pager, container, false)
        }
        return mView
    }

    fun openSection(position:Int){
        mViewPager?.setCurrentItem(0)
    }

    /* Initialization of the components. */
    override fun initComponents() {
        // newInstance already sets mData, so the arguments bundle is read only when the field is
        // empty, as after the system recreates the fragment from its arguments alone.
        if (mData == null) {
            mData = arguments!!.getSerializable("STORE") as Store
            position = arguments!!.getInt("POSITION")
        }
        super.initComponents()

        (context as CRMMainActivity).setNavTitle(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store", "crm_store").value + " - " + mData!!.name)
        (context as CRMMainActivity).showCRMActionStore(mData)

        // Must run before the next line, because mMenuAdapter is null until initMenu assigns it.
        initMenu()
        // Span count equals the entry count so every entry fits in one row; with the budget and
        // evaluation entries present that is 4 + 2 = 6 columns.
        val mLayoutManager = GridLayoutManager(activity, mMenuAdapter!!.itemCount)
        requireView().findViewById<RecyclerView>(R.id.listMenu).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.listMenu).adapter = mMenuAdapter

        mViewPager = view?.findViewById<ViewPager>(R.id.pager)!!
        // Set position
        mMenuAdapter!!.setSelectedPosition(position)

        // An existing adapter is reused when the view is rebuilt, so the child page fragments stay
        // the same instances.
        if (mAdapter==null){
            mAdapter = PagerAdapter(childFragmentManager)
        }
        mViewPager?.adapter = mAdapter
        mViewPager?.setCurrentItem(position, false)
        // The offscreen limit equals the page count, so every section fragment is kept alive
        // rather than destroyed when swiped away.
        mViewPager?.offscreenPageLimit = mAdapter?.fragments?.size!!
        // Keeps the menu highlight, section title and activity indicator in step with the page the
        // user swipes to.
        mViewPager?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            internal var isSelectedPage:Boolean = false
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE && isSelectedPage) {
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                isSelectedPage = true
                (context as CRMMainActivity).showIndicatorAtPosition(position)
                (context as BaseActivity).hideKeyboard()
                // Set the selected tab, and scroll to the position of tab

                mMenuAdapter!!.setSelectedPosition(position)
                // Scrolls the menu so the newly highlighted entry is visible.
                requireView().findViewById<RecyclerView>(R.id.listMenu).scrollToPosition(position)
                // The title is read by page index from the menu data, which relies on the menu
                // list and page list having the same length and order.
                requireView().findViewById<TextView>(R.id.tvSectionTitle).text = mMenuAdapter!!.data[position].title
            }
        })

        // Load the data of the current page once the pager has been laid out.
        mViewPager?.post{
            // Runs after the pager is laid out; only the current page gets loadData here, and the
            // checks skip the work if the view is gone or there are no pages.
            if(mAdapter!=null && mAdapter!!.count>0 && view!=null) {
                mAdapter!!.getItem(view!!.findViewById<ViewPager>(R.id.pager).currentItem).loadData()
                requireView().findViewById<RecyclerView>(R.id.listMenu).scrollToPosition(position)
                requireView().findViewById<TextView>(R.id.tvSectionTitle).text = mMenuAdapter!!.data[position].title
            }
        }
    }

    /**
     * Nothing extra to register; menu taps are wired in initMenu and page changes in
     * initComponents.
     */
    override fun addListener() {}

    override fun onResume() {
        // The indicator gets the page count and current page, so the adapter and pager must
        // already exist, which initComponents ensures.
        super.onResume()
        (activity as CRMMainActivity).showIndicatorView(mAdapter?.count!!, mViewPager?.currentItem!!)
    }

    override fun onPause() {
        // Hides the indicator so it does not stay visible after this fragment leaves the screen.
        super.onPause()
        (activity as CRMMainActivity).hideIndicatorView()
    }

    /**
     * Entry order and conditions here must match PagerAdapter's init, or entries would open the
     * wrong pages.
     */
    private fun initMenu(){
        val menuItems = ArrayList<MenuItem>()
        menuItems.add(MenuItem(R.id.menu_store_orders, R.drawable.ic_crm_store_my_order,
                        TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_my", "crm_store_my").value,
                        TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_my_detail", "crm_store_my_detail").value))
        menuItems.add(MenuItem(R.id.menu_store_message, R.drawable.ic_crm_store_message,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_mes", "crm_store_mes").value,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_mes_detail", "crm_store_mes_detail").value))
        menuItems.add(MenuItem(R.id.menu_store_catalogue, R.drawable.ic_crm_store_catalogue,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_cal", "crm_store_cal").value,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_cal_detail", "crm_store_cal_detail").value))
        menuItems.add(MenuItem(R.id.menu_store_history, R.drawable.ic_crm_store_history,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_his", "crm_store_his").value,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_his_detail", "crm_store_his_detail").value))
        // The budget entry appears only when the budget amount is above zero and the access
        // profile is RES or ADM; PagerAdapter applies the same checks to add its page.
        if (OrderTableAdapter.getInstance(IApplication.mInstance).getBudgetAmount(mData!!.id, SharedPreferenceHelper.getInstance(activity).crmUserId, mData!!.isManager) > 0) {
            if (mData!!.accessProfile=="RES" || mData!!.accessProfile=="ADM") {
                menuItems.add(MenuItem(R.id.menu_store_budget, R.drawable.ic_crm_store_budget,
                        TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_bud", "crm_store_bud").value,
                        TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_bud_detail", "crm_store_bud_detail").value))
            }
        }
        // The evaluation entry appears only when the evaluation count is above zero, matching the
        // evaluation page condition.
        if (OrderTableAdapter.getInstance(IApplication.mInstance).getEvalCount(mData!!.id, mData!!.isManager) > 0){
            menuItems.add(MenuItem(R.id.menu_store_evaluation, R.drawable.ic_crm_store_evaluation,
                    TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_eva", "crm_store_eva").value,
                    TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_eva_detail", "crm_store_eva_detail").value))
        }

        // Show the count of unread messages on the messages entry
        menuItems[1].setNotifyCount(MessageTableAdapter.getInstance(IApplication.mInstance).getNotificationCount(false))

        // A menu index maps straight to a page index, which holds only while both lists stay
        // parallel.
        val mItemClickListener = object: StoreSmallMenuAdapter.OnItemClickListener{
            override fun onItemClick(item: MenuItem, position:Int) {
                mViewPager?.setCurrentItem(position)
            }
        }

        mMenuAdapter = StoreSmallMenuAdapter(menuItems, mItemClickListener)
    }

    /**
     * The page list is built once in init, and getItem hands back those same instances instead of
     * creating new fragments.
     */
    inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        internal var fragments:MutableList<BaseFragment> = ArrayList()
        init{
            fragments.add(MyOrdersFragment.newInstance(mData!!))
            fragments.add(MessageFragment.newInstance(mData!!))
            fragments.add(CatalogueFragment.newInstance(mData!!, false))
            fragments.add(HistoryFragment.newInstance(mData!!))
            // Same budget and profile condition as in initMenu, so a budget page exists exactly
            // when the budget entry does.
            if (OrderTableAdapter.getInstance(IApplication.mInstance).getBudgetAmount(mData!!.id, SharedPreferenceHelper.getInstance(activity).crmUserId, mData!!.isManager) > 0) {
                if (mData!!.accessProfile=="RES" || mData!!.accessProfile=="ADM") {
                    fragments.add(StoreGroupFragment())
                }
            }
            if (OrderTableAdapter.getInstance(IApplication.mInstance).getEvalCount(mData!!.id, mData!!.isManager) > 0) {
                fragments.add(EvaluationFragment.newInstance(mData!!))
            }
        }

        /**
         * Besides pager use, the post block in initComponents calls this directly to load data on
         * the current page.
         */
        override fun getItem(position: Int): BaseFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(data: Store, position:Int) =
            StoreDetailPagerFragment().apply {
                // Fields are set directly for immediate use and also put into the arguments
                // bundle, from which initComponents restores them when mData is null.
                this.mData = data
                this.position = position
                arguments = Bundle().apply {
                    putSerializable("STORE", data)
                    putInt("POSITION", position)
                }
            }
    }
}
