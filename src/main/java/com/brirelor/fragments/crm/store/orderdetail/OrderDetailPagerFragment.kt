/*
 * Shows one store order as a four-page pager: detail, history, messages and evaluation. The title
 * above it follows the selected page. newInstance sets the store, the order and the starting page
 * before initComponents runs, and the inner adapter reads the store and the order when it is
 * created. mPosition starts as the requested page and then tracks the page the user moves to.
 */
package com.brirelor.fragments.crm.store.orderdetail

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.fragments.crm.store.BaseStoreFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.TranslationsDataHelper

/**
 * One order of a store in four pages: its detail, history, messages and evaluation; it opens on
 * the page asked for (0 to 3).
 */
class OrderDetailPagerFragment : BaseStoreFragment() {
    private lateinit var mOrder: StoreOrder
    /**
     * Index into the titles and the pages, so it must be 0 to 3 or titles[position] throws.
     */
    private var mPosition = 0
    private var mViewPager: ViewPager? = null

    companion object {
        fun newInstance(data: Store, order: StoreOrder, position: Int): OrderDetailPagerFragment {
            val fragment = OrderDetailPagerFragment()
            fragment.mData = data
            fragment.mOrder = order
            fragment.mPosition = position
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_crm_store_detail_pager, container, false)

    override fun initComponents() {
        super.initComponents()
        val translations = TranslationsDataHelper.getInstance(IApplication.mInstance)
        val titles = listOf(translations.getTranslation("crm_store_order_detail", "Detail").value,
                translations.getTranslation("crm_store_order_history", "History").value,
                translations.getTranslation("crm_store_mes", "Messages").value,
                translations.getTranslation("crm_store_order_eval", "Evaluation").value)
        (context as CRMMainActivity).setNavTitle(mData!!.name)
        // The menu list is hidden on this screen when the layout has one.
        requireView().findViewById<View>(R.id.listMenu)?.visibility = View.GONE
        val adapter = OrderPagerAdapter(childFragmentManager)
        mViewPager = requireView().findViewById(R.id.pager)
        mViewPager?.adapter = adapter
        // A limit equal to the page count keeps all four pages alive while the user swipes.
        mViewPager?.offscreenPageLimit = adapter.count
        mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Records the page the user moves to and shows its title.
                mPosition = position
                requireView().findViewById<TextView>(R.id.tvSectionTitle)?.text = titles[position]
            }
        })
        // Jumps to the requested page without animation.
        mViewPager?.setCurrentItem(mPosition, false)
        // The title is set directly here, so it does not depend on whether the jump above raises
        // onPageSelected.
        requireView().findViewById<TextView>(R.id.tvSectionTitle)?.text = titles[mPosition]
    }

    override fun addListener() {}

    /**
     * Inner, so it can read the enclosing fragment's store and order.
     */
    inner class OrderPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * The four pages are created once with the adapter, in the same order as titles. getItem
         * then returns the same instance for a position each time it is asked.
         */
        private val fragments: List<BaseFragment> = listOf(
                DetailFragment.newInstance(mData!!, mOrder),
                HistoryFragment.newInstance(mData!!, mOrder),
                MessageFragment.newInstance(mData!!, mOrder),
                EvalFragment.newInstance(mData!!, mOrder))

        override fun getItem(position: Int): BaseFragment = fragments[position]

        override fun getCount(): Int = fragments.size
    }
}
