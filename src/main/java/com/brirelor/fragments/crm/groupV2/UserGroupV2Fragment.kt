/*
 * Builds a team screen whose tabs depend on the module codes stored in shared preferences and on a
 * CRM config flag, then keeps a carousel menu, a ViewPager and the host activity's indicator and
 * action buttons in step. initComponents fills the activity-scoped fragmentUserGroups list and a
 * MenuItem list in the same order, so a menu position and a pager position always name the same
 * tab. Menu clicks and carousel center changes set the pager's current item, and page selection
 * then moves the menu selection and indicator and calls updateAction. The tab and menu lists are
 * built only once per fragment instance, while the pager adapter and carousel layout manager are
 * rebuilt on every initComponents call.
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
import com.brirelor.fragments.crm.groupV2.childs.user.ComFragment
import com.brirelor.fragments.crm.groupV2.childs.user.HomeFragment2
import com.brirelor.fragments.crm.groupV2.childs.user.SanFragment
import com.brirelor.fragments.crm.groupV2.childs.user.UserPlaFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.MenuItem
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.squareup.picasso.Picasso

class UserGroupV2Fragment : BaseFragment() {

    /**
     * Set in initComponents; updateAction and the page listener read it, so they need
     * initComponents to have run first.
     */
    lateinit var mAdapter: PagerAdapter
    lateinit var mPager: ViewPager
    lateinit var mTvTitle: TextView
    lateinit var mListMenu: RecyclerView

    /**
     * Null means the tab lists have not been built yet; once set, later initComponents calls reuse
     * it and skip rebuilding fragmentUserGroups.
     */
    internal var mMenuAdapter: CRMV2SmallMenuAdapter? = null

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Stays false until onPageSelected first fires and is never reset, so no data is loaded on
        // idle before a page has been selected; after that every idle state reloads the current
        // tab.
        var isSelectedPage = false

        override fun onPageSelected(position: Int) {
            isSelectedPage = true
            (activity as CRMMainActivity).showIndicatorAtPosition(position)
            (activity as BaseActivity).hideKeyboard()
            // The menu position can be reused as-is because both lists were filled in the same
            // order.
            mMenuAdapter!!.selectedPosition = position
            mListMenu.scrollToPosition(position)
            updateAction()
        }

        override fun onPageScrolled(i: Int, v: Float, i2: Int) {

        }

        // Loading waits for the idle state so the current tab loads once the swipe settles, not on
        // every intermediate scroll state.
        override fun onPageScrollStateChanged(i: Int) {
            if (i == ViewPager.SCROLL_STATE_IDLE && isSelectedPage) {
                mAdapter.getItem(mPager.currentItem).loadData()
                updateAction()
            }
        }
    }

    private lateinit var mViewModel: CRMMainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so mCurrentTeam, mCurrentGroupV2 and the fragment lists are
        // shared with the activity and any other fragment using that scope.
        mViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_group_v2_new_design, container, false)
    }

    /**
     * getSection runs after the team argument is stored and after the tab list below is filled.
     * It therefore reads the team and fragment list set up for this fragment.
     */
    override fun initComponents() {
        // get current Team if exist
        mViewModel.mCurrentTeam = (arguments?.getSerializable(EXTRA_TEAM_V2) as DigitalGroupTeamListMode?)

        mPager = view!!.findViewById<View>(R.id.pager) as ViewPager
        mTvTitle = view!!.findViewById<View>(R.id.tv_title) as TextView
        mListMenu = view!!.findViewById<View>(R.id.list_menu) as RecyclerView

        // get module list info
        val mSpecificModuleList = SharedPreferenceHelper.getInstance(IApplication.mInstance).specificModuleList

        if (mMenuAdapter == null) {
            // The list lives in the activity-scoped view model, so it is cleared first to avoid
            // appending to tabs left there earlier.
            mViewModel.fragmentUserGroups.clear()
            val listMenu = ArrayList<MenuItem>()
            // "EN" is checked twice: it adds this tab first and the EntFragment tab later, after
            // planning. Example: modules EN, PL, SA with the message flag off give HomeFragment2
            // 0, UserPlaFragment 1, EntFragment 2, SanFragment 3, MemFragment 4.
            if (mSpecificModuleList.contains("EN")) {
                val trainingTranslationKey = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_home", "dg_tab_home")
                listMenu.add(MenuItem(R.id.menu_groupv2_hom, R.drawable.icones01, trainingTranslationKey.value))
                mViewModel.fragmentUserGroups.add(Fragment.instantiate(context, HomeFragment2::class.java.name) as BaseFragment)
            }

            if (mSpecificModuleList.contains("PL")) {
                val trainingTranslationKey = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_pla", "Planification")
                listMenu.add(MenuItem(R.id.menu_groupv2_pla, R.drawable.icones05, trainingTranslationKey.value))
                mViewModel.fragmentUserGroups.add(Fragment.instantiate(context, UserPlaFragment::class.java.name) as BaseFragment)
            }

            if (mSpecificModuleList.contains("EN")) {
                val trainingTranslationKey = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_ent", "Entrainement/trainning")
                listMenu.add(MenuItem(R.id.menu_groupv2_ent, R.drawable.ic_event_teamv2, trainingTranslationKey.value))
                mViewModel.fragmentUserGroups.add(Fragment.instantiate(context, EntFragment::class.java.name) as BaseFragment)
            }

            if (mSpecificModuleList.contains("SA")) {
                val trainingTranslationKey = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_sante", "dg_tab_sante")
                listMenu.add(MenuItem(R.id.menu_groupv2_san, R.drawable.ic_san_teamv2, trainingTranslationKey.value))
                mViewModel.fragmentUserGroups.add(Fragment.instantiate(context, SanFragment::class.java.name) as BaseFragment)

            }

            if (mSpecificModuleList.contains("CO")) {
                val trainingTranslationKey = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_compet", "dg_tab_compet")
                listMenu.add(MenuItem(R.id.menu_groupv2_co, R.drawable.icones03, trainingTranslationKey.value))
                mViewModel.fragmentUserGroups.add(Fragment.instantiate(context, ComFragment::class.java.name) as BaseFragment)
            }

            if (mSpecificModuleList.contains("DB")) {
                val trainingTranslationKey = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_das", "Dashboard")
                listMenu.add(MenuItem(R.id.menu_groupv2_das, R.drawable.ic_pst, trainingTranslationKey.value))
                mViewModel.fragmentUserGroups.add(Fragment.instantiate(context, DasFragment::class.java.name) as BaseFragment)
            }


            // Members tab is always added
            run {
                val trainingTranslationKey = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_mem", "Members")
                listMenu.add(MenuItem(R.id.menu_groupv2_mem, R.drawable.icones01, trainingTranslationKey.value))
                // Because this tab is added unconditionally, fragmentUserGroups holds at least one
                // fragment after a build, and the pager adapter count is at least 1.
                mViewModel.fragmentUserGroups.add(Fragment.instantiate(context, MemFragment::class.java.name) as BaseFragment)
            }

            // The messages tab depends on a CRM config flag instead of the module list and is
            // always placed last when present.
            if (CRMConfigsHelper.getInstance(context).isCRMProfileMessage) {
                val trainingTranslationKey = TranslationsDataHelper.getInstance(context).getTranslation("dg_tab_mes", "Messages")
                listMenu.add(MenuItem(R.id.menu_groupv2_mes, R.drawable.ic_pms, trainingTranslationKey.value))
                mViewModel.fragmentUserGroups.add(Fragment.instantiate(context, MesFragment::class.java.name) as BaseFragment)
            }

            val onItemClickListener = object : CRMV2SmallMenuAdapter.OnItemClickListener {
                override fun onItemClick(item: MenuItem, position: Int) {
                    // Setting currentItem fires onPageSelected, which updates the menu selection,
                    // indicator and action.
                    mListMenu!!.scrollToPosition(position)
                    mPager!!.currentItem = position
                }
            }

            mMenuAdapter = CRMV2SmallMenuAdapter(context!!, listMenu, onItemClickListener)
        }

        val mCarouselLayoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false)
        mCarouselLayoutManager.setPostLayoutListener(CarouselZoomPostLayoutListener())
        mCarouselLayoutManager.addOnItemSelectionListener(object : CarouselLayoutManager.OnCenterItemSelectionListener {
            // The carousel's center item drives the pager, while onPageSelected scrolls the
            // carousel back, so either control moves the other.
            override fun onCenterItemChanged(adapterPosition: Int) {
                mListMenu.smoothScrollToPosition(adapterPosition)
                mPager.currentItem = adapterPosition
            }
        })
        mListMenu.layoutManager = mCarouselLayoutManager
        mListMenu.setHasFixedSize(true)
        mListMenu.adapter = mMenuAdapter
        mListMenu.addOnScrollListener(CenterScrollListener())

        //load group photo
        val photo = mViewModel.mCurrentGroupV2.photoGroup
        if (!TextUtils.isEmpty(photo)) {
            val imageView = view!!.findViewById<View>(R.id.imageView) as ImageView
            Picasso.with(activity).load(photo).into(imageView)
        }

        val childFragmentManager = childFragmentManager
        // A new adapter is made on each call, bound to the child fragment manager.
        mAdapter = PagerAdapter(childFragmentManager)

        // setFragments copies the references into the adapter's own list, so later changes to
        // fragmentUserGroups are not seen until setFragments is called again.
        mAdapter.setFragments(mViewModel.fragmentUserGroups)
        mPager.adapter = mAdapter
        // Define section
        val section = getSection()
        // getSection gives 0 when there is no team, for "EN", for an unknown code, or when the
        // code's module is not enabled.
        mPager.currentItem = section

        (activity as CRMMainActivity).showIndicatorView(mAdapter.count, mPager.currentItem)
    }

    // Index of the tab the current team opens on; -1 when that tab is missing
    private fun getSection(): Int {
        // Stays 0 unless a matching branch below finds its tab.
        var positionSection = 0
        if (mViewModel.mCurrentTeam != null) {
            // A team with a null or empty open section opens the first tab.
            val roleOpenSection = mViewModel.mCurrentTeam!!.roleOpenSection
            if (roleOpenSection.isNullOrEmpty()) {
                return 0
            }

            val mSpecificModuleList = SharedPreferenceHelper.getInstance(IApplication.mInstance).specificModuleList
            // Example: with modules EN and PL and roleOpenSection "PL", the UserPlaFragment is
            // found at index 1 because the HomeFragment2 tab sits at 0. "EN" leaves 0, which is
            // that home tab whenever EN is enabled.
            when (mViewModel.mCurrentTeam!!.roleOpenSection) {
                "SA" -> if (mSpecificModuleList.contains("SA")) {
                    // Each branch matches by exact class name, so only an instance of that exact
                    // class is found, not a subclass.
                    positionSection = mViewModel.fragmentUserGroups.indexOfFirst { it.javaClass.name == SanFragment::class.java.name }
                }
                "PL" -> if (mSpecificModuleList.contains("PL")) {
                    positionSection = mViewModel.fragmentUserGroups.indexOfFirst { it.javaClass.name == UserPlaFragment::class.java.name }
                }
                "EN" -> {
                }
                "DB" -> if (mSpecificModuleList.contains("DB")) {
                    positionSection = mViewModel.fragmentUserGroups.indexOfFirst { it.javaClass.name == DasFragment::class.java.name }
                }
                "CO" -> if (mSpecificModuleList.contains("CO")) {
                    positionSection = mViewModel.fragmentUserGroups.indexOfFirst { it.javaClass.name == ComFragment::class.java.name }
                }
            }


        }


        return positionSection
    }

    override fun addListener() {
        // Paired with the removal in onDestroyView, so the listener is attached once per view.
        mPager.addOnPageChangeListener(onPageChangeListener)
    }

    override fun onResume() {
        // Refreshes the activity action and title for the current tab each time the fragment
        // resumes.
        updateAction()

        (activity as CRMMainActivity).setNavTitle(mViewModel.mCurrentGroupV2.groupName)
        (activity as CRMMainActivity).showNavBtnLeft()

        super.onResume()
    }

    override fun onPause() {
        (activity as CRMMainActivity).hideIndicatorView()
        super.onPause()
    }

    private fun updateAction() {
        var current: BaseFragment? = null
        // Since the Members tab is always added, the count is above 0 whenever setFragments has
        // run; the fallback reads fragmentGroups, a different list from fragmentUserGroups.
        if (mAdapter.count > 0) {
            current = mAdapter.getItem(mPager.currentItem)
        } else if (mViewModel.fragmentGroups.isNotEmpty()) {
            current = mViewModel.fragmentGroups[0]
        }

        // SanFragment and EntFragment each show their own activity action for the current group
        // id; every other tab hides the action.
        if (current is SanFragment) {
            (activity as CRMMainActivity?)?.let { it.showCRMActionSan(it.mViewModel.mCurrentGroupV2.id) }
        } else if (current is EntFragment) {
            (activity as CRMMainActivity?)?.let { it.showCRMActionEventTraining(it.mViewModel.mCurrentGroupV2.id, true) }
        } else {
            (activity as CRMMainActivity?)?.hideCRMAction()
        }

        // The title follows the adapter's selected item, which onPageSelected sets through
        // selectedPosition.
        val selectedItem = mMenuAdapter?.selectedItem
        mTvTitle.text = selectedItem?.title
    }

    override fun onDestroyView() {
        // Detaches the listener so the pager no longer calls back into this fragment once its view
        // is destroyed.
        mPager.removeOnPageChangeListener(onPageChangeListener)
        super.onDestroyView()
    }

    companion object {
        /**
         * Key of the serializable team read into mCurrentTeam at the start of initComponents.
         */
        const val EXTRA_TEAM_V2 = "extra_team_v2"
        const val EXTRA_GROUP_V2 = "extra_group_v2"
    }

    /**
     * An inner class, so each adapter holds a reference to this fragment; its list is filled only
     * through setFragments.
     */
    inner class PagerAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragmentList = ArrayList<BaseFragment>()

        override fun getItem(position: Int): BaseFragment {
            // Throws for a position outside 0 until count minus 1, so callers pass pager positions
            // only.
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        fun getFragments(): List<BaseFragment> {
            return fragmentList
        }

        fun setFragments(value: List<BaseFragment>) {
            // Clearing before addAll makes the adapter hold exactly the given list, with no
            // leftovers from an earlier call.
            fragmentList.clear()
            fragmentList.addAll(value)
            // Tells the pager the page count may have changed.
            notifyDataSetChanged()
        }
    }
}
