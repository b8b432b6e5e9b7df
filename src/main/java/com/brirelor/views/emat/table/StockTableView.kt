/*
 * Shows a list of StockPart rows in a TableView, with a search button that filters them. The
 * adapter's stableList holds the full list. Searching filters it off the main thread against
 * mapSearch and posts the result to the adapter's data LiveData. Each change to that LiveData
 * triggers a second background task that turns the rows into cells. rowFound carries a pending
 * scroll-and-focus target from scrollToItemAndFocus into the next cell rebuild.
 */
package com.brirelor.views.emat.table

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.brirelor.R
import com.brirelor.adapters.emat.model.Cell
import com.brirelor.adapters.emat.model.ColumnHeader
import com.brirelor.adapters.emat.table.TableAdapter
import com.brirelor.controls.db.emat.entities.StockPart
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.emat.button.RedButton
import com.evrencoskun.tableview.TableView

class StockTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Read only while cells are rebuilt, so a change affects rows from the next data refresh on;
     * it decides whether the fourth cell of each row is editable.
     */
    private var isCanEdit = true
    /**
     * The same list instance is cleared, refilled and posted as the adapter data on every search.
     */
    private var listFiltered = mutableListOf<StockPart>()
    /**
     * Filled by the adapter callback; a later value for the same key replaces the earlier one.
     */
    private var mapSearch = mutableMapOf<Int, String>()
    private lateinit var mAdapter: TableAdapter<StockPart>
    private val mBtnSearch : RedButton
    private var mTable: TableView? = null
    /**
     * -2 means no pending focus; a value of 0 or more is the index to scroll to after the next
     * rebuild, and -1 from a failed indexOf also skips that step.
     */
    private var rowFound = -2

    init {
        inflate(context, R.layout.view_table_recycler_view, this)
        mTable = findViewById(R.id.mTable)
        mBtnSearch = findViewById(R.id.mBtnSearch)
        TranslationsDataHelper.getInstance(context)
            .getTranslation("Rechercher", "Rechercher").let {
                mBtnSearch.setText(it.value)
            }
        // Does the same as search(): a dialog that cannot be cancelled stays up until the filtered
        // list is posted back on the main thread.
        mBtnSearch.setOnClickListener(object : OnClickListener {
            override fun onClick(it: View) {
                OneTextLoadingDialog(context, "loading...").run {
                    setCancelable(false)
                    show()
                    object : AsyncTask<Void, Void, List<StockPart>>() {

                        override fun onPostExecute(result: List<StockPart>?) {
                            super.onPostExecute(result)
                            mAdapter.data.value = result
                            dismiss()
                        }

                        // Runs off the main thread and tests every stableList item against the
                        // current mapSearch.
                        override fun doInBackground(vararg params: Void?): List<StockPart>? {
                            listFiltered.clear()
                            mAdapter.stableList.forEach { it ->
                                if (it.searchComplex(mapSearch)) listFiltered.add(it)
                            }
                            return listFiltered
                        }
                    }.execute()
                }
            }
        })
        // Header titles come from the keys of an empty StockPart's getData map, so the column
        // order matches the per-row cells, which are built from the same map.
        StockPart().getData().let { headerData ->
            val mColumnHeaders: MutableList<ColumnHeader> = mutableListOf()
            for (entry in headerData.entries) {
                mColumnHeaders.add(ColumnHeader().apply {
                    this.titleColumn = entry.key
                })
            }
            // The callback stores each value under its key; value!! throws if the adapter passes a
            // null value.
            mAdapter = TableAdapter<StockPart>(context, { key, value -> mapSearch[key] = value!! })
            // Create our custom TableView Adapter
            mAdapter.run {
                setTableView(mTable)
                // The table starts with headers only and no rows.
                setAllItems(mColumnHeaders, mutableListOf(), mutableListOf())
                data.value = mutableListOf()
                // observeForever is not tied to a lifecycle, so this observer stays registered for
                // as long as the adapter exists.
                data.observeForever(object : Observer<List<StockPart>> {
                    override fun onChanged(list: List<StockPart>?) {
                        // Every change rebuilds all cells in the background and replaces cellItems
                        // when finished.
                        object : AsyncTask<Void, Void, MutableList<MutableList<Cell>>>() {

                            override fun onPostExecute(result: MutableList<MutableList<Cell>>?) {
                                super.onPostExecute(result)
                                mAdapter.cellItems = result
                                // Runs once for the refresh that follows scrollToItemAndFocus;
                                // rowFound is then put back so later refreshes do not reuse it.
                                if (rowFound >= 0) {
                                    mTable?.scrollToRowPosition(rowFound, 0)
                                    // The cell at rowFound in column 1 is flagged as focused after
                                    // the table scrolls to that row.
                                    val column = mAdapter.cellRecyclerViewAdapter.getColumnItems(1)
                                    (column.get(rowFound) as Cell).isFocus = true
                                    mAdapter.cellRecyclerViewAdapter.notifyItemChanged(2, column)
                                    rowFound = -2
                                }
                            }

                            /**
                             * Each cell's rowPosition is its row's index in the posted list, which
                             * may be filtered, not its index in stableList.
                             */
                            override fun doInBackground(vararg params: Void?): MutableList<MutableList<Cell>> {
                                val listCells: MutableList<MutableList<Cell>> = mutableListOf()
                                if (!list.isNullOrEmpty()) {
                                    list.forEachIndexed { index, stockPart ->
                                        val listCellStockPart: MutableList<Cell> = mutableListOf()
                                        val stockPartMap = stockPart.getData()
                                        var i = 0
                                        for (entryStockPart in stockPartMap) {
                                            val cell = Cell()
                                            cell.rowPosition = index
                                            cell.text = entryStockPart.value
                                            cell.isStock = true
                                            // i is the cell's position in the map. Cell 0 carries
                                            // the checked state, cell 3 becomes editable when
                                            // isCanEdit is set, and the rest stay plain; for
                                            // example, a row with 5 entries gets cells 0 to 4,
                                            // with only cell 3 editable.
                                            when (i) {
                                                0 -> {
                                                    cell.isChecked = stockPart.isChecked
                                                    cell.isCheckBox = false
                                                }
                                                1 -> {

                                                }
                                                2 -> {

                                                }
                                                3 -> {
                                                    cell.isEditText = isCanEdit
                                                }
                                            }
                                            i++
                                            listCellStockPart.add(cell)
                                        }
                                        listCells.add(listCellStockPart)
                                    }
                                }
                                return listCells
                            }
                        }.execute()

                    }
                })
                // Set this adapter to the our TableView
                mTable?.setAdapter(this)
            }
        }
    }

    fun hideSearch() {
        mBtnSearch.visibility = View.GONE
    }

    /**
     * Uses mapSearch as it is filled at call time.
     */
    fun search() {
        OneTextLoadingDialog(context, "loading...").run {
            setCancelable(false)
            show()
            object : AsyncTask<Void, Void, List<StockPart>>() {

                override fun onPostExecute(result: List<StockPart>?) {
                    super.onPostExecute(result)
                    mAdapter.data.value = result
                    dismiss()
                }

                override fun doInBackground(vararg params: Void?): List<StockPart>? {
                    listFiltered.clear()
                    mAdapter.stableList.forEach {
                        if (it.searchComplex(mapSearch)) listFiltered.add(it)
                    }
                    return listFiltered
                }
            }.execute()
        }
    }

    /**
     * Matching uses StockPart's equals.
     */
    fun findItem(stockPart: StockPart) = mAdapter.stableList.contains(stockPart)

    /**
     * Posting the full stableList drops any filter, and the observer then scrolls to the row and
     * focuses it. For example, a part at index 7 sets rowFound to 7; a part not in the list gives
     * -1, so no scroll happens.
     */
    fun scrollToItemAndFocus(stockPart: StockPart) {
        rowFound = mAdapter.stableList.indexOf(stockPart)
        mAdapter.data.value = mAdapter.stableList
    }

    /**
     * Indexes the list currently shown, so rows match the display; an out-of-range row returns a
     * new empty StockPart, and the call throws if data has no value.
     */
    fun getItem(row: Int): StockPart? =
        try {
            mAdapter.data.value!!.get(row)
        } catch (exception: IndexOutOfBoundsException) {
            exception.printStackTrace()
            StockPart()
        }


    /**
     * Swaps in the passed instance for the equal element. If none is found, indexOf returns -1,
     * the set throws, and the exception is caught, so nothing changes; the display is not
     * refreshed.
     */
    fun notifyItem(stockPart: StockPart) {
        try {
            mAdapter.stableList[mAdapter.stableList.indexOf(stockPart)] = stockPart
        } catch (exception: IndexOutOfBoundsException) {
            exception.printStackTrace()
        }
    }

    /**
     * Updates the adapter's cell without notifying the table.
     */
    fun notifyItem(col: Int, row: Int, cell: Cell) = mAdapter.changeCellItemButNotNotify(col,row,cell)

    fun getData() = mAdapter.stableList

    /**
     * Only stableList changes; the shown rows stay as they are until the next search,
     * scrollToItemAndFocus or setData.
     */
    fun reset(list: MutableList<StockPart>) {
        mAdapter.stableList = list
    }

    /**
     * Replaces both the full list and the shown data, which triggers a cell rebuild using the new
     * isCanEdit.
     */
    fun setData(list: MutableList<StockPart>, isCanEdit: Boolean) {
        //reset focus when change data
        rowFound = -2

        this.isCanEdit = isCanEdit
        mAdapter.stableList = list
        mAdapter.data.value = list
    }
}
