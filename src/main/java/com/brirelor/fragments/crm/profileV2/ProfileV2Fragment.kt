/*
 * Builds the CRM profile screen: a three-page ViewPager of child fragments kept in step with a
 * horizontal carousel menu, plus optional module tabs that put a separate child fragment in place
 * of the pager. initComponents decides which module tabs and the QR code button appear, loads the
 * user photo, and wires the carousel and pager to the same adapters each time it runs. addListener
 * registers the page listener and click handlers. Choosing a page from either the carousel or the
 * pager moves the other one, the host activity's page indicator and the title through showAction.
 * Tapping a module tab hides the pager and fills frame_child_fragment, and a carousel item click
 * undoes that.
 */
package com.brirelor.fragments.crm.profileV2

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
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
import com.brirelor.R
import com.brirelor.activities.ViewImageActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMV2SmallMenuAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.profile.SpecificModuleHSTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModulePLTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModuleSMTableAdapter
import com.brirelor.dialogs.crm.profileV2.PifDialog
import com.brirelor.fragments.crm.profile.EditProfileFragment
import com.brirelor.fragments.crm.profile.SpecificModuleHSFragment
import com.brirelor.fragments.crm.profile.SpecificModulePLFragment
import com.brirelor.fragments.crm.profile.SpecificModuleSMFragment
import com.brirelor.fragments.crm.profileV2.child.NotFragment
import com.brirelor.fragments.crm.profileV2.child.PatFragment
import com.brirelor.fragments.crm.profileV2.child.ShaFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.ImageObject
import com.brirelor.objects.crm.MenuItem
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.CustomFontTextView
import com.brirelor.views.ScaledImageView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.squareup.picasso.Picasso
import java.io.File

class ProfileV2Fragment : BaseFragment(), View.OnClickListener {

    /**
     * Created once per fragment instance and reused on later initComponents calls; getItem hands
     * back the same stored fragments, which showAction type-checks.
     */
    private var mAdapter: PagerAdapter? = null
    private var mMenuAdapter: CRMV2SmallMenuAdapter? = null
    private var mViewModel: CRMMainViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the host activity, so any fragment asking the same activity for
        // CRMMainViewModel gets this instance; the !! requires the fragment to be attached when
        // onCreate runs.
        mViewModel = activity?.run {
            ViewModelProviders.of(this).get(CRMMainViewModel::class.java)
        }!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_profile_v2_new_design, container, false)
    }

    override fun initComponents() {
        (activity as CRMMainActivity).setNavTitle(SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserName)

        (activity as CRMMainActivity).hideCRMAction()

        // check specific module
        val specificModuleList = SharedPreferenceHelper.getInstance(IApplication.mInstance).specificModuleList
        // A module tab is shown only when its code is in the stored list and its table holds at
        // least one row for this user; for example, "PL" in the list with a count of 0 still
        // leaves tab_ps GONE.
        val userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
        when {
            specificModuleList.contains("PL") && SpecificModulePLTableAdapter.getInstance(IApplication.mInstance).getCount(userId) > 0 -> {
                view?.findViewById<ScaledImageView>(R.id.tab_ps)?.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<ScaledImageView>(R.id.tab_ps)?.visibility = View.GONE
            }
        }
        when {
            specificModuleList.contains("SM") && SpecificModuleSMTableAdapter.getInstance(IApplication.mInstance).getCount(userId) > 0 -> {
                view?.findViewById<ScaledImageView>(R.id.tab_sm)?.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<ScaledImageView>(R.id.tab_sm)?.visibility = View.GONE
            }
        }
        when {
            specificModuleList.contains("HS") && SpecificModuleHSTableAdapter.getInstance(IApplication.mInstance).getCount(userId) > 0 -> {
                view?.findViewById<ScaledImageView>(R.id.tab_hs)?.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<ScaledImageView>(R.id.tab_hs)?.visibility = View.GONE
            }
        }
        when {
            // The QR button needs both "QP" in the list and a non-empty annuaireQrcode, because
            // that string is what onClick encodes into the image.
            specificModuleList.contains("QP") && !TextUtils.isEmpty(CRMConfigsHelper.getInstance(IApplication.mInstance).annuaireQrcode) -> {
                view?.findViewById<ImageView>(R.id.btn_generate_qrcode)?.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<ImageView>(R.id.btn_generate_qrcode)?.visibility = View.GONE
            }
        }

        val photoUrl = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserPhoto
        // TextUtils.isEmpty also treats null as empty, so a missing photo gets the default avatar
        // and layout_picture keeps its layout visibility; otherwise layout_picture is shown and
        // Picasso fills imageView asynchronously.
        if (TextUtils.isEmpty(photoUrl)) {
            val avatar = view!!.findViewById<View>(R.id.imageView) as ImageView
            avatar.setImageResource(R.drawable.default_avatar)
        } else {
            view!!.findViewById<View>(R.id.layout_picture).visibility = View.VISIBLE
            Picasso.with(activity).load(photoUrl).into(view!!.findViewById<View>(R.id.imageView) as ImageView)
        }

        // All three items share menu_profile_contact as their id, so only position tells them
        // apart: position 0, 1 and 2 match pager pages ShaFragment, PatFragment and NotFragment.
        // They use the same translation keys as showAction, so the carousel label and the title
        // agree.
        if (mMenuAdapter == null) {
            mMenuAdapter = CRMV2SmallMenuAdapter(
                    activity!!,
                    mutableListOf<MenuItem>().apply {
                        add(MenuItem(R.id.menu_profile_contact, R.drawable.ic_pfo, TranslationsDataHelper.getInstance(activity).getTranslation("profile_tab_sha", "Contacts").value))
                        add(MenuItem(R.id.menu_profile_contact, R.drawable.ic_pbl, TranslationsDataHelper.getInstance(activity).getTranslation("profile_tab_pat", "Contacts").value))
                        add(MenuItem(R.id.menu_profile_contact, R.drawable.ic_psg, TranslationsDataHelper.getInstance(activity).getTranslation("profile_tab_not", "Contacts").value))
                    },
                    object : CRMV2SmallMenuAdapter.OnItemClickListener {
                        // Moves the carousel and the pager to the same index and reveals the
                        // pager. It then removes any module fragment from frame_child_fragment and
                        // clears all three tab selections, undoing a tab branch in onClick.
                        override fun onItemClick(item: MenuItem, position: Int) {
                            view?.findViewById<RecyclerView>(R.id.mRecyclerViewMenu)?.scrollToPosition(position)
                            view?.findViewById<ViewPager>(R.id.mPagerProfile)?.currentItem = position
                            view?.findViewById<ViewPager>(R.id.mPagerProfile)?.visibility = View.VISIBLE
                            childFragmentManager.findFragmentById(R.id.frame_child_fragment)?.let {
                                childFragmentManager.beginTransaction().remove(it).commit()
                            }

                            // These !! calls assume the fragment view still exists when a menu
                            // item is clicked.
                            view?.findViewById<ScaledImageView>(R.id.tab_hs)!!.isSelected = false
                            view?.findViewById<ScaledImageView>(R.id.tab_ps)!!.isSelected = false
                            view?.findViewById<ScaledImageView>(R.id.tab_sm)!!.isSelected = false
                        }
                    }
            )
        }
        val layoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false)
        layoutManager.setPostLayoutListener(CarouselZoomPostLayoutListener())
        // Fires when the carousel settles on a new center item. Setting currentItem then triggers
        // onPageSelected, which scrolls the carousel back to the same index. ViewPager does not
        // report a page that is already current, so the round trip stops there.
        layoutManager.addOnItemSelectionListener(object : CarouselLayoutManager.OnCenterItemSelectionListener {
            override fun onCenterItemChanged(adapterPosition: Int) {
                view?.findViewById<RecyclerView>(R.id.mRecyclerViewMenu)?.smoothScrollToPosition(adapterPosition)
                view?.findViewById<ViewPager>(R.id.mPagerProfile)?.currentItem = adapterPosition
            }
        })
        view?.findViewById<RecyclerView>(R.id.mRecyclerViewMenu)?.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(R.id.mRecyclerViewMenu)?.setHasFixedSize(true)
        view?.findViewById<RecyclerView>(R.id.mRecyclerViewMenu)?.adapter = mMenuAdapter
        // CenterScrollListener snaps the nearest item to the center when scrolling stops, which is
        // what produces onCenterItemChanged.
        view?.findViewById<RecyclerView>(R.id.mRecyclerViewMenu)?.addOnScrollListener(CenterScrollListener())

        if (mAdapter == null) {
            mAdapter = PagerAdapter(childFragmentManager)
        }
        // Each run of initComponents returns the pager to the first page, even though the adapter
        // itself is reused.
        view?.findViewById<ViewPager>(R.id.mPagerProfile)?.adapter = mAdapter
        view?.findViewById<ViewPager>(R.id.mPagerProfile)?.currentItem = 0

        // The pager is looked up through the activity's view tree, which holds this fragment's
        // view once it is attached. With three pages this shows an indicator of count 3 at
        // position 0; both !! require the pager to be found.
        activity?.run {
            (this as CRMMainActivity).showIndicatorView(this.findViewById<ViewPager>(R.id.mPagerProfile)?.adapter?.count!!, this.findViewById<ViewPager>(R.id.mPagerProfile)?.currentItem!!)
        }
    }

    /**
     * The indicator belongs to the host activity, so it is hidden when this screen pauses;
     * initComponents shows it again and onPageSelected moves it.
     */
    override fun onPause() {
        (activity as CRMMainActivity).hideIndicatorView()
        super.onPause()
    }

    /**
     * The dialog's only callback, onUpdate, pushes EditProfileFragment into frame_main with enter,
     * exit and pop animations.
     */
    private fun showDetailDialog() {
        with(PifDialog(activity, null, object : PifDialog.Callback {
            override fun onUpdate() {
                (activity as CRMMainActivity).addFragment(EditProfileFragment.newInstance(null),
                        R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        })) {
            show()
        }
    }

    override fun addListener() {
        view?.findViewById<ViewPager>(R.id.mPagerProfile)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            var isSelectedPage: Boolean = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Runs for both swipes and programmatic page changes. It moves the activity indicator,
            // hides the keyboard and the CRM action, highlights the menu item, and jumps the
            // carousel without animation. The CRM action is hidden before showAction runs, so only
            // the PatFragment branch ends with an action visible.
            override fun onPageSelected(position: Int) {
                isSelectedPage = true

                activity?.run {
                    (this as CRMMainActivity).showIndicatorAtPosition(position)
                    (this).hideKeyboard()
                    (this).hideCRMAction()
                }

                mMenuAdapter?.setSelectedPosition(position)
                view?.findViewById<RecyclerView>(R.id.mRecyclerViewMenu)?.scrollToPosition(position)

                // getItem returns the stored instance rather than a new one, so the type checks in
                // showAction match the page shown.
                showAction(mAdapter?.getItem(position)!!)
            }
        })

        view?.findViewById<ScaledImageView>(R.id.tab_ps)?.setOnClickListener(this)
        view?.findViewById<ScaledImageView>(R.id.tab_sm)?.setOnClickListener(this)
        view?.findViewById<ScaledImageView>(R.id.tab_hs)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.btn_generate_qrcode)?.setOnClickListener(this)
        // Uses !! unlike the lines above, so the layout must contain btn_more_info.
        view!!.findViewById<View>(R.id.btn_more_info).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        // Reapplies the title and CRM action for whatever page is current. mAdapter and the pager
        // must already be set up by initComponents when this runs, or the !! calls throw.
        showAction(mAdapter?.getItem(view?.findViewById<ViewPager>(R.id.mPagerProfile)?.currentItem!!)!!)
    }

    /**
     * Picks the branch by runtime type: ShaFragment hides the CRM action, PatFragment shows the
     * contact ext type action, and anything else, which here is NotFragment at index 2, leaves the
     * action as it is. The same label is written to tv_title and to the nav title, with "Contacts"
     * as the fallback for all three keys.
     */
    private fun showAction(currentFragment: BaseFragment) {
        when (currentFragment) {
            is ShaFragment -> {
                val menuActionShaLabel = TranslationsDataHelper.getInstance(activity).getTranslation("profile_tab_sha", "Contacts").value
                view?.findViewById<CustomFontTextView>(R.id.tv_title)?.text = menuActionShaLabel
                activity?.run {
                    (this as CRMMainActivity).setNavTitle(menuActionShaLabel)
                    this.hideCRMAction()
                }
            }
            is PatFragment -> {
                val menuActionPatLabel = TranslationsDataHelper.getInstance(activity).getTranslation("profile_tab_pat", "Contacts").value
                view?.findViewById<CustomFontTextView>(R.id.tv_title)?.text = menuActionPatLabel
                activity?.run {
                    (this as CRMMainActivity).setNavTitle(menuActionPatLabel)
                    this.showCRMActionContactExtType()
                }
            }
            else -> {
                val menuActionNotLabel = TranslationsDataHelper.getInstance(activity).getTranslation("profile_tab_not", "Contacts").value
                view?.findViewById<CustomFontTextView>(R.id.tv_title)?.text = menuActionNotLabel
                activity?.run {
                    (this as CRMMainActivity).setNavTitle(menuActionNotLabel)

                }
            }
        }
    }

    /**
     * Inner so it can use the outer fragment's context. The order of the adds fixes the page
     * indices: 0 ShaFragment, 1 PatFragment, 2 NotFragment, which must stay aligned with the
     * carousel menu items.
     */
    private inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val fragments: ArrayList<BaseFragment> = ArrayList()

        init {
            fragments.add(Fragment.instantiate(context, ShaFragment::class.java.name) as BaseFragment)
            fragments.add(Fragment.instantiate(context, PatFragment::class.java.name) as BaseFragment)
            fragments.add(Fragment.instantiate(context, NotFragment::class.java.name) as BaseFragment)
        }

        /**
         * There is no bounds check, so position must be 0 to 2; every caller passes a pager
         * position.
         */
        override fun getItem(position: Int): BaseFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_mobile -> {
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call. The mobile, tel and email cases read their values from config and
                // preferences when they run.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CRMConfigsHelper.getInstance(IApplication.mInstance).crmProfileMobile))
                startActivity(intent)
            }
            R.id.layout_tel -> {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CRMConfigsHelper.getInstance(IApplication.mInstance).crmProfileTel))
                startActivity(intent)
            }
            R.id.layout_email -> {
                // Uri.fromParts encodes the address as the scheme-specific part, so characters in
                // it are escaped, not parsed as URI syntax.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserEmail, null))
                startActivity(intent)
            }
            R.id.btn_more_info -> {
                showDetailDialog()
            }
            R.id.btn_generate_qrcode -> {
                val activity = activity!!

                // Written under the app's external "picture" folder with a fixed name, so each tap
                // overwrites the previous image.
                val dest = File(activity.getExternalFilesDir("picture"), "qrcode.jpg")
                try {
                    // The generated file is passed to ViewImageActivity as a one-item list opened
                    // at position 0. An exception from generating the image or starting the viewer
                    // is shown through showAlert on the host activity.
                    Utils.generateQRCode(dest, CRMConfigsHelper.getInstance(IApplication.mInstance).annuaireQrcode, 300)

                    val array = ArrayList<ImageObject>()
                    array.add(ImageObject(dest.path, true))
                    val viewImageIntent = Intent(activity, ViewImageActivity::class.java)
                    viewImageIntent.putExtra("data", array)
                    viewImageIntent.putExtra("position", 0)
                    startActivity(viewImageIntent)

                } catch (e: Exception) {
                    (activity as BaseActivity).showAlert(e)
                }
            }
            // Each module tab marks itself as the only selected tab and sets INVISIBLE on the
            // pager, which keeps its layout space. It sets the title and puts a new module
            // fragment in frame_child_fragment on every tap. A carousel item click restores the
            // pager and removes that fragment.
            R.id.tab_ps -> {
                view?.findViewById<ScaledImageView>(R.id.tab_ps)?.isSelected = true
                view?.findViewById<ScaledImageView>(R.id.tab_sm)?.isSelected = false
                view?.findViewById<ScaledImageView>(R.id.tab_hs)?.isSelected = false

                view?.findViewById<ViewPager>(R.id.mPagerProfile)?.visibility = View.INVISIBLE
                view?.findViewById<CustomFontTextView>(R.id.tv_title)?.text = TranslationsDataHelper.getInstance(activity).getTranslation("profile_tab_pl", "PL").value
                // replace container
                childFragmentManager.beginTransaction().replace(R.id.frame_child_fragment, SpecificModulePLFragment()).commit()
            }
            // Same steps as tab_ps, with the SM module fragment and title.
            R.id.tab_sm -> {
                view?.findViewById<ScaledImageView>(R.id.tab_ps)?.isSelected = false
                view?.findViewById<ScaledImageView>(R.id.tab_sm)?.isSelected = true
                view?.findViewById<ScaledImageView>(R.id.tab_hs)?.isSelected = false

                view?.findViewById<ViewPager>(R.id.mPagerProfile)?.visibility = View.INVISIBLE
                view?.findViewById<CustomFontTextView>(R.id.tv_title)?.text = TranslationsDataHelper.getInstance(activity).getTranslation("profile_tab_sm", "SM").value
                // replace container
                childFragmentManager.beginTransaction().replace(R.id.frame_child_fragment, SpecificModuleSMFragment()).commit()
            }
            // Same steps as tab_ps, with the HS module fragment and title.
            R.id.tab_hs -> {
                view?.findViewById<ScaledImageView>(R.id.tab_ps)?.isSelected = false
                view?.findViewById<ScaledImageView>(R.id.tab_sm)?.isSelected = false
                view?.findViewById<ScaledImageView>(R.id.tab_hs)?.isSelected = true

                view?.findViewById<ViewPager>(R.id.mPagerProfile)?.visibility = View.INVISIBLE
                view?.findViewById<CustomFontTextView>(R.id.tv_title)?.text = TranslationsDataHelper.getInstance(activity).getTranslation("profile_tab_hs", "HS").value
                // replace container
                childFragmentManager.beginTransaction().replace(R.id.frame_child_fragment, SpecificModuleHSFragment()).commit()
            }
        }
    }
}
