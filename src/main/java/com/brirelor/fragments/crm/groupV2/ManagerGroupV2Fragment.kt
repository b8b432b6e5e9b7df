/*
 * Builds a group screen in which a horizontal carousel menu and a ViewPager are kept in step. The
 * tabs shown depend on the enabled module codes and a messaging profile flag. initComponents
 * creates the menu items and child fragments only once and stores the fragments in the
 * activity-scoped CRMMainViewModel, so a recreated view reuses them. It then wires the carousel,
 * the pager adapter and the activity's page indicator. Selecting a page through the carousel or by
 * swiping loads that page's data once scrolling settles, and updateAction switches the activity's
 * action button to match the page's fragment type.
 */
package com.brirelor.fragments.crm.groupV2

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMV2SmallMenuAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.fragments.crm.groupV2.childs.DasFragment
import com.brirelor.fragments.crm.groupV2.childs.EntFragment
import com.brirelor.fragments.crm.groupV2.childs.MemFragment
import com.brirelor.fragments.crm.groupV2.childs.MesFragment
import com.brirelor.fragments.crm.groupV2.childs.PlaFragment
import com.brirelor.fragments.crm.groupV2.childs.TesFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Translation
import com.brirelor.objects.crm.MenuItem
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.squareup.picasso.Picasso

import java.io.Serializable

class ManagerGroupV2Fragment : BaseFragment() {
    companion object {
        /**
         * Put into the bundle that only PlaFragment receives, holding the view model's current
         * group.
         */
        const val EXTRA_GROUP_V2 = "extra_group_v2"
        const val EXTRA_TEAM_V2 = "extra_team_v2"
    }

    /**
     * Shared with the hosting activity, so mCurrentGroupV2, mCurrentTeam and fragmentGroups are
     * visible to both.
     */
    private lateinit var mViewModel: CRMMainViewModel

    lateinit var mListMenu: RecyclerView
    lateinit var mPager: ViewPager

    lateinit var mAdapter: PagerAdapter

    lateinit var mTvTitle: TextView

    /**
     * Stays null until the first initComponents. Once it is non-null, later calls skip rebuilding
     * the menu and fragment list.
     */
    internal var mMenuAdapter: CRMV2SmallMenuAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment has no activity, so this must run while attached.
        mViewModel = activity?.run {
            ViewModelProviders.of(this).get(CRMMainViewModel::class.java)
        }!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_crm_group_v2_new_design, container, false)
    }

    override fun initComponents() {
        // A missing argument leaves mCurrentTeam null, because the nullable cast accepts null.
        mViewModel.mCurrentTeam = arguments?.getSerializable(EXTRA_TEAM_V2) as DigitalGroupTeamListMode?
        mPager = view!!.findViewById(R.id.pager)
        mTvTitle = view!!.findViewById(R.id.tv_title)
        mListMenu = view!!.findViewById(R.id.list_menu)

        val mListModulesSpecific = SharedPreferenceHelper.getInstance(IApplication.mInstance).specificModuleList

        // fragmentGroups is cleared so that it and mListMenuItem grow together, keeping menu index
        // i and page i on the same tab.
        if (mMenuAdapter == null) {
            mViewModel.fragmentGroups.clear()
            val mListMenuItem = ArrayList<MenuItem>()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_GROUP_V2, mViewModel.mCurrentGroupV2 as Serializable)

            //MEMBER
            var translation: Translation
            translation = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_mem", "Members")
            // Members is added with no condition, so it is always position 0. With modules
            // containing "PL" and "DB" and no message profile, the tabs are Members 0,
            // Planification 1 and Dashboard 2.
            mListMenuItem.add(MenuItem(R.id.menu_groupv2_mem, R.drawable.icones01, translation.value))
            mViewModel.fragmentGroups.add(Fragment.instantiate(context, MemFragment::class.java.name) as BaseFragment)

            //PLANIFICATION
            if (mListModulesSpecific.contains("PL")) {
                translation = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_pla", "Planification")
                mListMenuItem.add(MenuItem(R.id.menu_groupv2_pla, R.drawable.icones05, translation.value))
                // This is the only child given the bundle with the group.
                mViewModel.fragmentGroups.add(Fragment.instantiate(context, PlaFragment::class.java.name, bundle) as BaseFragment)
            }

            //EVENT
            if (mListModulesSpecific.contains("EN")) {
                translation = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_ent", "Entrainement/trainning")
                mListMenuItem.add(MenuItem(R.id.menu_groupv2_ent, R.drawable.ic_event_teamv2, translation.value))
                mViewModel.fragmentGroups.add(Fragment.instantiate(context, EntFragment::class.java.name) as BaseFragment)
            }

            //TEST
            if (mListModulesSpecific.contains("TT")) {
                translation = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_tes", "Test")
                mListMenuItem.add(MenuItem(R.id.menu_groupv2_tes, R.drawable.icones06, translation.value))
                mViewModel.fragmentGroups.add(Fragment.instantiate(context, TesFragment::class.java.name) as BaseFragment)
            }

            //DASHBOAD
            if (mListModulesSpecific.contains("DB")) {
                translation = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_das", "Dashboard")
                mListMenuItem.add(MenuItem(R.id.menu_groupv2_das, R.drawable.ic_pst, translation.value))
                mViewModel.fragmentGroups.add(Fragment.instantiate(context, DasFragment::class.java.name) as BaseFragment)
            }

            //MESSAGES
            val mSharedPreferenceHelper = CRMConfigsHelper.getInstance(context)
            if (mSharedPreferenceHelper.isCRMProfileMessage) {
                translation = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_mes", "Messages")
                mListMenuItem.add(MenuItem(R.id.menu_groupv2_mes, R.drawable.ic_pms, translation.value))
                mViewModel.fragmentGroups.add(Fragment.instantiate(context, MesFragment::class.java.name) as BaseFragment)
            }

            // Clicking a menu item sets the pager page, which in turn fires onPageSelected in the
            // page listener below.
            mMenuAdapter = CRMV2SmallMenuAdapter(context!!, mListMenuItem, object : CRMV2SmallMenuAdapter.OnItemClickListener {
                override fun onItemClick(item: MenuItem, pos: Int) {
                    mListMenu.smoothScrollToPosition(pos)
                    mPager.currentItem = pos
                }
            })
        }

        // A new layout manager is made on every call because mListMenu comes from the current
        // view, while the adapter may be reused.
        val layoutManagerCarousel = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false)
        layoutManagerCarousel.setPostLayoutListener(CarouselZoomPostLayoutListener())
        // Bringing a menu item to the centre also moves the pager, so swiping the carousel and
        // tapping an item act alike.
        layoutManagerCarousel.addOnItemSelectionListener(object : CarouselLayoutManager.OnCenterItemSelectionListener {
            override fun onCenterItemChanged(position: Int) {
                mListMenu.smoothScrollToPosition(position)
                mPager.currentItem = position
            }
        })
        mListMenu.layoutManager = layoutManagerCarousel
        mListMenu.setHasFixedSize(true)
        mListMenu.adapter = mMenuAdapter

        // Lets a fling come to rest with an item centred, which then triggers onCenterItemChanged.
        mListMenu.addOnScrollListener(CenterScrollListener())

        //LOAD IMAGE
        val photoGroup = mViewModel.mCurrentGroupV2.photoGroup
        // Skips Picasso when photoGroup is null or empty, and the ImageView keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(photoGroup)) {
            val mImgPhoto = view!!.findViewById<ImageView>(R.id.imageView)
            Picasso.with(activity).load(photoGroup).into(mImgPhoto)
        }
        //DATA
        mAdapter = PagerAdapter(childFragmentManager)
        // The setter copies the view model's list into the adapter's own list and calls
        // notifyDataSetChanged.
        mAdapter.fragments = mViewModel.fragmentGroups
        mPager.adapter = mAdapter
        // Restores the page the menu last had selected, for example when the view is rebuilt after
        // navigating back.
        mPager.currentItem = mMenuAdapter!!.selectedItemPosition
        (activity as CRMMainActivity).showIndicatorView(mPager.adapter!!.count, mPager.currentItem)

        //Load Data
        mPager.post {
            // Posting defers the first load until the pager's queued work has run. The activity
            // check skips it if the fragment was detached before then.
            if (activity != null) {
                mAdapter.getItem(mPager.currentItem).loadData()
            }
        }
    }

    override fun onResume() {
        updateAction()
        (activity as CRMMainActivity).setNavTitle(mViewModel.mCurrentGroupV2.groupName)
        (activity as CRMMainActivity).showNavBtnLeft()
        // updateAction runs before super.onResume, so the action button and title are set as soon
        // as the screen resumes.
        super.onResume()
    }

    override fun onPause() {
        (activity as CRMMainActivity).hideIndicatorView()
        super.onPause()
    }

    override fun addListener() {
        mPager.addOnPageChangeListener(onPageChangeListener)
    }

    /**
     * Lives on the fragment instance, so each new view's pager gets the same listener object.
     */
    private var onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        // Set true on the first selection and never reset. After that, every idle state reloads
        // the current page, even when no new page was selected.
        var isSelectedPage: Boolean = false

        override fun onPageSelected(position: Int) {
            isSelectedPage = true
            (activity as CRMMainActivity).showIndicatorAtPosition(position)
            (activity as BaseActivity).hideKeyboard()
            // Keeps the menu's highlighted item, and so the title set in updateAction, matching
            // the pager.
            mMenuAdapter!!.selectedPosition = position
            mListMenu.smoothScrollToPosition(position)
            updateAction()
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
            // The load waits until the pager is idle, so a swipe across several pages loads only
            // the page it lands on.
            if (state == ViewPager.SCROLL_STATE_IDLE && isSelectedPage) {
                mAdapter.getItem(mPager.currentItem).loadData()
                updateAction()
            }
        }
    }

    /**
     * Chooses the current page's fragment, or the first stored fragment if the adapter is still
     * empty. It then shows the matching activity action; Members, Dashboard or no fragment fall to
     * hideCRMAction. Each branch checks activity for null before casting.
     */
    private fun updateAction() {
        var mFragment: BaseFragment? = null
        if (mAdapter.count > 0) {
            mFragment = mAdapter.getItem(mPager.currentItem)
        } else if (mViewModel.fragmentGroups.isNotEmpty()) {
            mFragment = mViewModel.fragmentGroups[0]
        }
        if (mFragment is PlaFragment) {
            if (activity != null) {
                (activity as CRMMainActivity).showCRMActionPlanification()
            }
        } else if (mFragment is TesFragment) {
            if (activity != null) {
                (activity as CRMMainActivity).showCRMActionTest()
            }
        } else if (mFragment is MesFragment) {
            if (activity != null) {
                (activity as CRMMainActivity).showCRMActionConversation()
            }
        } else if (mFragment is EntFragment) {
            if (activity != null) {
                val mainActivity = activity as CRMMainActivity
                // The group id comes from the activity's own view model rather than from
                // mViewModel.
                mainActivity.showCRMActionEventTraining(mainActivity.mViewModel.mCurrentGroupV2.id, false)
            }
        } else {
            if (activity != null) {
                (activity as CRMMainActivity).hideCRMAction()
            }
        }
        // The title follows the menu adapter's selected item, and becomes null when there is no
        // adapter or selection.
        mTvTitle.text = mMenuAdapter?.selectedItem?.title
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener from the destroyed view's pager, so addListener on a rebuilt view
        // registers it only on the new pager.
        mPager.removeOnPageChangeListener(onPageChangeListener)
    }

    inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * The getter returns the live backing list, while assigning replaces its contents and
         * refreshes the adapter.
         */
        var fragments: MutableList<BaseFragment>
            get() = fragmentList
            set(list) {
                fragmentList.clear()
                fragmentList.addAll(list)
                notifyDataSetChanged()
            }
        /**
         * It is declared after fragments but is initialised during construction, before any
         * assignment to fragments can run.
         */
        private val fragmentList: MutableList<BaseFragment> = ArrayList()

        override fun getCount() = fragments.size

        /**
         * Returns the stored instance for a position. An index outside the list throws, so
         * positions must stay below getCount.
         */
        override fun getItem(position: Int): BaseFragment {
            return fragments[position]
        }
    }
}
