/*
 * Shows one store's detail screen as a five-page ViewPager kept in step with a one-row menu of
 * five items, where the same index picks both a menu item and a page. initComponents reads the
 * Store and start position, builds the menu, attaches the pager adapter and adds a page listener.
 * The listener updates the menu selection, section title, activity indicator and keyboard, then
 * calls loadData on the page once scrolling settles. The first page's data is loaded separately in
 * a runnable posted to the pager. onResume and onPause show and hide the activity's page
 * indicator.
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
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.MenuItem
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.TranslationsDataHelper
import kotlin.jvm.JvmStatic

class ManagerStoreDetailPagerFragment : BaseStoreFragment() {
    val menuItems = ArrayList<MenuItem>()
    private var mAdapter: PagerAdapter? = null
    private var mMenuAdapter: StoreSmallMenuAdapter? = null
    /**
     * Index of the page and menu item to open first. It comes from newInstance, or from the
     * "POSITION" argument after recreation.
     */
    private var position = 0
    /**
     * Cached so a returning fragment reuses its existing view tree instead of inflating a new one.
     */
    private var mView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_store_detail_pager, container, false)
        }
        return mView
    }

    override fun initComponents() {
        // newInstance sets mData directly, but a recreated fragment has only its arguments. A null
        // mData means the store and position are read back from the bundle.
        if (mData == null) {
            mData = arguments!!.getSerializable("STORE") as Store
            position = arguments!!.getInt("POSITION")
        }
        super.initComponents()
        (activity as CRMMainActivity).setNavTitle("${TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_manage_store", "crm_manage_store").value} - ${mData!!.name}")
        initMenu()
        // Span count equals the item count, so all five menu items share one row.
        requireView().findViewById<RecyclerView>(R.id.listMenu).layoutManager =
                GridLayoutManager(activity, mMenuAdapter!!.itemCount)
        requireView().findViewById<RecyclerView>(R.id.listMenu).adapter = mMenuAdapter
        mMenuAdapter!!.setSelectedPosition(position)
        //pager
        if (mAdapter == null) {
            // Built only once: its init builds the page fragments from mData, so mData must
            // already be set here.
            mAdapter = PagerAdapter(childFragmentManager)
        }
        requireView().findViewById<ViewPager>(R.id.pager).adapter = mAdapter
        requireView().findViewById<ViewPager>(R.id.pager).setCurrentItem(position, false)
        // Added after setCurrentItem, so the start page does not trigger onPageSelected; the
        // posted block below covers it instead.
        requireView().findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Set in onPageSelected and cleared once the pager goes idle, so loadData runs once
            // per page change, after the animation. For example, swiping from page 0 to 1 calls
            // onPageSelected(1), and SCROLL_STATE_IDLE then calls loadData on page 1.
            internal var isSelectedPage = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                isSelectedPage = true
                (activity as CRMMainActivity).showIndicatorAtPosition(position)
                (activity as BaseActivity).hideKeyboard()
                mMenuAdapter!!.setSelectedPosition(position)
                requireView().findViewById<RecyclerView>(R.id.listMenu).scrollToPosition(position)
                // The menu adapter's data list is the same index space as the pager, so
                // data[position] is the title of the page just selected.
                requireView().findViewById<TextView>(R.id.tvSectionTitle).text = mMenuAdapter!!.data[position].title
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (isSelectedPage) {
                        isSelectedPage = false
                        mAdapter!!.getItem(requireView().findViewById<ViewPager>(R.id.pager).currentItem).loadData()
                    }
                }
            }
        })
        // Runs after the pager has been laid out, loading the start page and setting its title.
        // The view check skips the work if the view is gone before the runnable runs.
        requireView().findViewById<ViewPager>(R.id.pager).post {
            if (mAdapter != null && mAdapter!!.count > 0 && view != null) {
                mAdapter!!.getItem(requireView().findViewById<ViewPager>(R.id.pager).currentItem).loadData()
                requireView().findViewById<RecyclerView>(R.id.listMenu).scrollToPosition(position)
                // Uses the stored start position, which matches the pager's currentItem only if no
                // page change happened before this runs.
                requireView().findViewById<TextView>(R.id.tvSectionTitle).text = mMenuAdapter!!.data[position].title
            }
        }
    }

    /**
     * Gives the activity the page count and current page for its indicator. This reads mAdapter,
     * so initComponents must have run first.
     */
    override fun onResume() {
        super.onResume()
        (activity as CRMMainActivity).showIndicatorView(mAdapter!!.count, requireView().findViewById<ViewPager>(R.id.pager).currentItem)
    }

    override fun onPause() {
        super.onPause()
        (activity as CRMMainActivity).hideIndicatorView()
    }

    /**
     * The order of these five items must match the order of fragments in PagerAdapter, because a
     * menu tap passes its index straight to the pager.
     */
    private fun initMenu() {
        menuItems.clear()
        menuItems.add(MenuItem(R.id.menu_store_orders,
                R.drawable.ic_crm_store_my_order,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_lis", "crm_store_lis").value,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_lisy_detail", "crm_store_lis_detail").value))
        menuItems.add(MenuItem(R.id.menu_store_message,
                R.drawable.ic_crm_store_message,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_mes", "crm_store_mes").value,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_mes_detail", "crm_store_mes_detail").value))
        menuItems.add(MenuItem(R.id.menu_store_catalogue,
                R.drawable.ic_crm_store_catalogue,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_cal", "crm_store_cal").value,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_cal_detail", "crm_store_cal_detail").value))
        menuItems.add(MenuItem(R.id.menu_store_history,
                R.drawable.ic_crm_store_history,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_his", "crm_store_his").value,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_his_detail", "crm_store_his_detail").value))
        menuItems.add(MenuItem(R.id.menu_store_inventory,
                R.drawable.ic_crm_store_inventory,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_inv", "crm_store_inv").value,
                TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_inv_detail", "crm_store_inv_detail").value))
        // Index 1 is the message item, whose badge count comes from the message table.
        menuItems[1].notifyCount = MessageTableAdapter.getInstance(IApplication.mInstance).getNotificationCount(true)
        mMenuAdapter = StoreSmallMenuAdapter(menuItems, object : StoreSmallMenuAdapter.OnItemClickListener {
            override fun onItemClick(item: MenuItem, position: Int) {
                // The smooth scroll still goes through onPageSelected and the idle state, so the
                // menu, title and data load stay in sync.
                requireView().findViewById<ViewPager>(R.id.pager).setCurrentItem(position)
            }
        })
    }

    override fun addListener() {}

    companion object {
        @JvmStatic
        var validatedFromDetailFragment = false

        @JvmStatic
        fun newInstance(data: Store, position: Int): ManagerStoreDetailPagerFragment {
            val obj = ManagerStoreDetailPagerFragment()
            // Sets the fields for immediate use and copies them into the arguments, which are what
            // initComponents reads after recreation.
            obj.mData = data
            obj.position = position
            obj.arguments = Bundle().apply {
                putSerializable("STORE", data)
                putInt("POSITION", position)
            }
            return obj
        }
    }

    /**
     * Inner class so its init can read the outer fragment's mData. All five pages are created up
     * front. getItem returns these same instances, so the listener's loadData calls act on these
     * objects.
     */
    private inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        internal var fragments: ArrayList<BaseFragment> =
                ArrayList()

        init {
            fragments = ArrayList()
            fragments.add(MyOrdersFragment.newInstance(mData!!))
            fragments.add(MessageFragment.newInstance(mData!!))
            fragments.add(CatalogueFragment.newInstance(mData!!,false))
            fragments.add(HistoryFragment.newInstance(mData!!))
            fragments.add(InventoryFragment.newInstance(mData!!,false))
        }

        override fun getItem(position: Int): BaseFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            // Always five here, matching the menu length that sets the grid's span count.
            return fragments.size
        }
    }
}
