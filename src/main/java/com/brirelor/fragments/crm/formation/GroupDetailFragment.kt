/*
 * Shows one formation group's detail screen: a header with either the group photo or its text
 * details, a row of tab items, and a ViewPager of child pages chosen from the group's flags, plus
 * a button that opens the group's documents. newInstance sets the group and the starting index and
 * also copies them into the arguments. initComponents uses requireView, so it needs the inflated
 * view. It loads the documents from the local table, fills the header, and builds the menu before
 * the pager; both use the same flags in the same order, so menu index i and page i match. Page
 * changes keep the menu selection, the nav title and the activity's indicator in step, and a
 * page's data is loaded once scrolling settles. openDoc opens a local file through FileProvider,
 * downloading it first when it is missing, or hands a remote URL to another app.
 */
package com.brirelor.fragments.crm.formation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.formation.MenuAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.formation.DocumentListTableAdapter
import com.brirelor.controls.ws.crm.DocumentDownloadFileTask
import com.brirelor.dialogs.crm.OvourageDocDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormationGroup
import com.brirelor.objects.crm.Doc
import com.brirelor.objects.crm.MenuItem
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.CustomFontTextView
import com.brirelor.views.ScaledImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.File
import java.util.ArrayList
import java.util.Date

class GroupDetailFragment : BaseFragment() {

    /**
     * Index of the page and menu item shown first; it is read from the arguments only when mData
     * was not already set.
     */
    private var position: Int = 0

    /**
     * Kept across onCreateView calls so the layout is inflated once per fragment instance and
     * later calls return the same View.
     */
    private var mView: View? = null
    /**
     * Assigned through newInstance, which also puts it in the arguments; initComponents reads it
     * back from there when the system recreated the fragment. Every view and both menu and pager
     * read it.
     */
    private lateinit var mData: FormationGroup
    /**
     * Documents of the group from the local table, replaced on each initComponents run; the doc
     * button's click handler reads them.
     */
    private var mDocs: ArrayList<Doc> = ArrayList()
    /**
     * Created once and reused, so the set of pages is fixed by the flags mData had at that time.
     */
    private var mAdapter: PagerAdapter? = null

    private var mMenuAdapter: MenuAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_formation_group_detail, container, false)
        }

        return mView
    }

    override fun initComponents() {
        // Only a fragment not built through newInstance, such as one recreated by the system,
        // lacks mData; then the arguments must exist or !! throws.
        if (!this::mData.isInitialized) {
            mData = arguments!!.getSerializable("group") as FormationGroup
            position = arguments!!.getInt("position")
        }
        mDocs = DocumentListTableAdapter.getInstance(IApplication.mInstance).get(mData.id)
        // The doc button shows only when documents exist and the group's isDoc flag is set; with 3
        // documents the badge reads "3". INVISIBLE keeps the button's space in the layout.
        if (!mDocs.isEmpty()) {
            if(mData.isDoc){
                requireView().findViewById<FrameLayout>(R.id.btnDoc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvBtnDoc).text = mDocs.size.toString()
            }else{
                requireView().findViewById<FrameLayout>(R.id.btnDoc).visibility = View.INVISIBLE
            }
        } else {
            requireView().findViewById<FrameLayout>(R.id.btnDoc).visibility = View.INVISIBLE
        }

        // A non-empty photo replaces the text detail block with the picture block.
        if (!TextUtils.isEmpty(mData.photo)) {
            requireView().findViewById<RelativeLayout>(R.id.layoutDetail).visibility = View.INVISIBLE
            requireView().findViewById<FrameLayout>(R.id.layoutPicture).visibility = View.VISIBLE

            // Posted so the load starts after the image view has been attached and laid out.
            requireView().findViewById<ScaledImageView>(R.id.imageView).post {
                Picasso.with(activity).load(mData.photo).into(requireView().findViewById<ScaledImageView>(R.id.imageView), object : Callback {
                    override fun onSuccess() {
                        // The fragment's view can be gone by the time the image arrives, so view
                        // may be null and scaling is then skipped.
                        val imageView = view?.findViewById<ScaledImageView>(R.id.imageView)
                        if (imageView != null) {
                            val imageDrawable = imageView.drawable
                            // Passes the loaded drawable's own width and height to the view so it
                            // can scale to the image's proportions.
                            imageView
                                .setScale(imageDrawable.intrinsicWidth, imageDrawable.intrinsicHeight)
                        }
                    }

                    // On a failed load the picture block stays visible but empty.
                    override fun onError() {
                    }
                })
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layoutDetail).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.layoutPicture).visibility = View.GONE
        }

        requireView().findViewById<CustomFontTextView>(R.id.tvGroupName).text = mData.name
        requireView().findViewById<CustomFontTextView>(R.id.tvGroupTitle).text = mData.formationTitle
        // Shows "begin - end"; both values go through Date(Long), so they are epoch milliseconds.
        requireView().findViewById<CustomFontTextView>(R.id.tvGroupDate).text =
            Configs.DATE_FORMATTER.format(Date(mData.beginDate)) + " - " + Configs.DATE_FORMATTER.format(
                Date(mData.endDate)
            )
        // initMenu creates mMenuAdapter, so it must run before setSelectedPosition or the !!
        // throws.
        initMenu()
        mMenuAdapter!!.setSelectedPosition(position)

        if (mAdapter == null) {
            mAdapter = PagerAdapter(childFragmentManager)
        }
        requireView().findViewById<ViewPager>(R.id.pager).adapter = mAdapter
        requireView().findViewById<ViewPager>(R.id.pager).setCurrentItem(position, false)
        // The page-change listener is added only after setCurrentItem, so it never sees the first
        // page; this posted block loads that page, scrolls the menu and sets the title instead.
        requireView().findViewById<ViewPager>(R.id.pager).post(object : Runnable {
            override fun run() {
                // With no flags set the pager has no pages, and nothing is loaded.
                if (mAdapter != null && mAdapter!!.count > 0) {
                    mAdapter!!.getItem(requireView().findViewById<ViewPager>(R.id.pager).currentItem).loadData()
                    requireView().findViewById<RecyclerView>(R.id.listMenu).scrollToPosition(position)
                    showAction((mAdapter!!.getItem(requireView().findViewById<ViewPager>(R.id.pager).currentItem)))
                    (activity as CRMMainActivity).setNavTitle(
                        mMenuAdapter?.getSelectedItem()?.title
                    )
                }
            }
        })

        requireView().findViewById<ViewPager>(R.id.pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Set once a page was selected, so the page's data is loaded when scrolling settles
                internal var isSelectedPage = false
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Keeps the activity's indicator, the menu highlight, the nav title and the menu
                // scroll in step with the pager, and hides the keyboard.
                override fun onPageSelected(position: Int) {
                    isSelectedPage = true
                    (activity as CRMMainActivity).showIndicatorAtPosition(position)
                    showAction((mAdapter!!.getItem(position)))
                    (activity as BaseActivity).hideKeyboard()
                    mMenuAdapter!!.setSelectedPosition(position)
                    (activity as CRMMainActivity).setNavTitle(
                        mMenuAdapter?.getSelectedItem()?.title
                    )
                    requireView().findViewById<RecyclerView>(R.id.listMenu).scrollToPosition(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Once isSelectedPage is set it stays true, so each later idle state reloads
                    // the current page.
                    if (state == ViewPager.SCROLL_STATE_IDLE && isSelectedPage) {
                        mAdapter!!.getItem(requireView().findViewById<ViewPager>(R.id.pager).currentItem).loadData()
                    }
                }
            })
    }

    /**
     * Needs mAdapter, so initComponents must have run before the first onResume; the indicator
     * gets the page count and current index.
     */
    override fun onResume() {
        super.onResume()
        (activity as CRMMainActivity).showIndicatorView(
            mAdapter!!.count,
            requireView().findViewById<ViewPager>(R.id.pager).currentItem
        )
    }

    /**
     * Adds items with the same conditions and order as PagerAdapter's init so a tab's index equals
     * its page index; with isEvent false, isContact true and isForm true, Contacts is 0 and Forms
     * is 1. Titles fall back to the given English text when no translation exists.
     */
    private fun initMenu() {
        val data = ArrayList<MenuItem>()
        if (mData.isEvent) {
            data.add(
                MenuItem(
                    R.id.menu_profile_event, R.drawable.ic_pev, TranslationsDataHelper.getInstance(
                        activity!!
                    ).getTranslation("profile_tab_eve", "Calendar").value
                )
            )
        }
        // A groupProfile of "FOR" shows contacts even when isContact is false.
        if (mData.isContact || mData.groupProfile == "FOR") {
            data.add(
                MenuItem(
                    R.id.menu_profile_contact, R.drawable.ic_pco, TranslationsDataHelper.getInstance(
                        activity!!
                    ).getTranslation("profile_tab_pco", "Contacts").value
                )
            )
        }
        if (mData.isForm) {
            data.add(
                MenuItem(
                    R.id.menu_profile_form, R.drawable.ic_pfo, TranslationsDataHelper.getInstance(
                        activity!!
                    ).getTranslation("profile_tab_pfo", "Forms").value
                )
            )
        }
        if (mData.isMessage) {
            data.add(
                MenuItem(
                    R.id.menu_profile_message, R.drawable.ic_pms, TranslationsDataHelper.getInstance(
                        activity!!
                    ).getTranslation("profile_tab_pms", "Message").value
                )
            )
        }

        // One grid column per item puts all tabs in a single row.
        requireView().findViewById<RecyclerView>(R.id.listMenu).layoutManager =
            GridLayoutManager(activity, data.size)
        requireView().findViewById<RecyclerView>(R.id.listMenu).setLayoutFrozen(true)
        // A tap only moves the pager; onPageSelected then updates the highlight and title.
        mMenuAdapter = MenuAdapter(data, object : MenuAdapter.OnItemClickListener {
            override fun onItemClick(item: MenuItem, position: Int) {
                requireView().findViewById<ViewPager>(R.id.pager).currentItem = position
            }
        })
        requireView().findViewById<RecyclerView>(R.id.listMenu).adapter = mMenuAdapter
    }

    /**
     * Pairs with onResume so the indicator is shown only while this fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        (activity as CRMMainActivity).hideIndicatorView()
    }

    override fun addListener() {
        requireView().findViewById<FrameLayout>(R.id.btnDoc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Several documents open a picker dialog; otherwise the single one opens directly.
                // The button is visible only when documents exist, so index 0 is present when it
                // can be tapped.
                if (mDocs.size > 1) {
                    OvourageDocDialog(activity!!, mDocs, object : OvourageDocDialog.Delegate {
                        override fun onDocSelected(doc: Doc) {
                            openDoc(doc)
                        }
                    }).show()
                } else {
                    openDoc(mDocs.get(0))
                }
            }

        })
    }

    /**
     * isApp documents are files stored on the device; the others are treated as URLs.
     */
    fun openDoc(doc: Doc) {
        if (doc.isApp) {
            if (!TextUtils.isEmpty(doc.filePath) && File(doc.filePath!!).exists()) {
                val mMime = MimeTypeMap.getSingleton()
                val newIntent = Intent(Intent.ACTION_VIEW)
                // Drops the first character of what Utils.fileExt returns, since
                // getMimeTypeFromExtension takes an extension without a dot.
                val mimeType = mMime.getMimeTypeFromExtension(Utils.fileExt(doc.filePath!!)!!.substring(1))
                // A content URI from FileProvider is shared instead of a file path; the read flag
                // added below lets the receiving app open it.
                val apkURI = FileProvider.getUriForFile(
                    context!!, Configs.FILE_PROVIDER_AUTHORITY, File(doc.filePath!!)
                )
                newIntent.setDataAndType(apkURI, mimeType)
                newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // When no installed app handles the MIME type a toast is shown instead of
                // crashing.
                try {
                    startActivity(newIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "No handler for this type of file.", Toast.LENGTH_LONG).show()
                }
            } else {
                // File not available locally yet: download it, then open it again
                DocumentDownloadFileTask(activity!!, doc, object : DocumentDownloadFileTask.Delegate {
                    // Re-enters openDoc so the existence check runs again before the file is
                    // opened.
                    override fun onSuccess(file: File) {
                        openDoc(doc)
                    }

                    override fun onError(e: Throwable) {
                        (activity as BaseActivity).showNetworkError()
                    }
                }).execute()
            }
        } else {
            val httpIntent = Intent(Intent.ACTION_VIEW, Uri.parse(doc.file))
            try {
                // Sets an explicit type built from the URL's extension, for example "pdf" gives
                // "application/pdf"; setDataAndType replaces the data set by the constructor.
                httpIntent.setDataAndType(Uri.parse(doc.file), "application/" + Utils.getFileExtension(doc.file))

                startActivity(httpIntent)
            } catch (e: Exception) {
                // When the typed intent fails, it retries with only the URL so the system picks a
                // handler from it.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(doc.file)))
            }

        }
    }

    /**
     * Pages are created once in init and kept in a list; this fragment also reads that list
     * directly through getItem to call loadData on the current page.
     */
    private inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        internal var fragments = ArrayList<BaseFragment>()

        /**
         * Order and conditions must match initMenu, or tabs and pages would no longer line up.
         */
        init {
            fragments = ArrayList<BaseFragment>()
            if (mData.isEvent) {
                fragments.add(EventsFragment.newInstance(mData))
            }

            if (mData.isContact || mData.groupProfile == "FOR") {
                fragments.add(ContactsFragment.newInstance(mData))
            }
            if (mData.isForm) {
                fragments.add(FormsFragment.newInstance(mData))
            }
            if (mData.isMessage) {
                fragments.add(MessageFragment.newInstance(mData))
            }
        }

        override fun getCount(): Int {
            return this.fragments.size
        }

        override fun getItem(position: Int): BaseFragment {
            return this.fragments[position]
        }
    }


    private fun showAction(currentFragment: Fragment) {
    }

    companion object {
        /**
         * Sets the fields directly and also stores them in the arguments so a system-recreated
         * instance can restore them in initComponents.
         */
        @JvmStatic
        fun newInstance(data: FormationGroup, position: Int): GroupDetailFragment {
            val fragment = GroupDetailFragment()
            fragment.mData = data
            fragment.position = position
            fragment.arguments = Bundle().apply {
                putSerializable("group", data)
                putInt("position", position)
            }
            return fragment
        }
    }
}
