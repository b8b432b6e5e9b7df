/*
 * Builds the E-MAT work screen. The view model's fragment sections are filtered down to the
 * modules whose intent flags are set, and one pager page is shown per remaining section. Side
 * lists show approved receptions and inventories. The flags are copied into the view model before
 * filtering, because the filter reads them there. The pager adapter also listens for page changes,
 * and setTitleBar is public, so the title can be updated after the first page.
 */
package com.brirelor.activities.emat

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseEmatActivity
import com.brirelor.adapters.emat.PagerSectionsAdapter
import com.brirelor.adapters.emat.recyclerview.sidebar.CurrentInventoryAdapter
import com.brirelor.adapters.emat.recyclerview.sidebar.CurrentOrdersAdapter
import com.brirelor.fragments.emat.giveArticle.container.GiveArticleFragment
import com.brirelor.fragments.emat.receiveOrder.container.ReceiveOrderFragment
import com.brirelor.fragments.emat.stock.container.StockFragment

/**
 * The E-MAT work screen: one page per synchronized module ("sync_give_article",
 * "sync_receive_order", "sync_physical_stock" extras), with a side drawer listing the approved
 * receptions and inventories in progress.
 */
class EmatActivity : BaseEmatActivity() {

    /**
     * Fills the side list of approved receive orders.
     */
    val mOrdersAdapter = CurrentOrdersAdapter()
    /**
     * Fills the side list of approved stock inventories.
     */
    val mStocksAdapter = CurrentInventoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emat)
        mViewModel.isSyncGiveArticle = intent.getBooleanExtra("sync_give_article", false)
        mViewModel.isSyncReceiveOrder = intent.getBooleanExtra("sync_receive_order", false)
        mViewModel.isSyncStock = intent.getBooleanExtra("sync_physical_stock", false)

        // Keeps the view model's section order; for example, with only give-article and stock
        // enabled the pager has two pages.
        val sections = mViewModel.mFragmentSections.filter {
            (it is GiveArticleFragment && mViewModel.isSyncGiveArticle) ||
                    (it is ReceiveOrderFragment && mViewModel.isSyncReceiveOrder) ||
                    (it is StockFragment && mViewModel.isSyncStock)
        }
        val adapter = PagerSectionsAdapter(this, sections, supportFragmentManager)
        findViewById<ViewPager>(R.id.mViewPagerEmat)!!.apply {
            this.adapter = adapter
            // Keeping every page offscreen means none is destroyed and rebuilt while swiping. With
            // zero sections, ViewPager falls back to its default limit of one.
            offscreenPageLimit = sections.size
            addOnPageChangeListener(adapter)
        }
        // The title bar shows the first page's title only when at least one module is enabled;
        // otherwise the layout's text stays.
        if (sections.isNotEmpty()) setTitleBar(adapter.getPageTitle(0).toString())

        findViewById<RecyclerView>(R.id.mRvCurrentOrders)!!.apply {
            layoutManager = LinearLayoutManager(this@EmatActivity)
            this.adapter = mOrdersAdapter
        }
        findViewById<RecyclerView>(R.id.mRvCurrentInventories)!!.apply {
            layoutManager = LinearLayoutManager(this@EmatActivity)
            this.adapter = mStocksAdapter
        }
        // Both lists are filtered on the status "Approuvé", with an empty second filter argument.
        mOrdersAdapter.setList(mViewModel.mReceiveOrderRepository.getAllByFilter("Approuv\u00e9", ""))
        mStocksAdapter.setList(mViewModel.mStockRepository.getAllByFilter("Approuv\u00e9", ""))
    }

    /**
     * The safe call makes this a no-op when the layout has no title view.
     */
    fun setTitleBar(title: String) {
        findViewById<TextView>(R.id.mTvEmatTitle)?.text = title
    }
}
