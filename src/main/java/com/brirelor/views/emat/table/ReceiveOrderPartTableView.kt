/*
 * Shows ReceiveOrderPart items as rows of a TableView and adds a search button that filters them
 * by per-column search terms. Setting data keeps the full list in the adapter's stableList and
 * pushes it to the adapter's data LiveData. An observer on that LiveData rebuilds the cells off
 * the UI thread. A search filters stableList in the background and writes the result back to data,
 * which fires the observer again. Clicking a row header or a cell passes that row's item from the
 * displayed list to the callback given to onRowClick.
 */
package com.brirelor.views.emat.table

import android.content.Context
import android.os.AsyncTask
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.brirelor.R
import com.brirelor.adapters.emat.model.Cell
import com.brirelor.adapters.emat.model.ColumnHeader
import com.brirelor.adapters.emat.table.TableAdapter
import com.brirelor.controls.db.emat.entities.ReceiveOrderPart
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.emat.button.RedButton
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.listener.ITableViewListener

class ReceiveOrderPartTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var mTable: TableView? = null
    private lateinit var mBtnSearch: RedButton
    /**
     * Maps a column position to its search text, filled by the adapter's callback. A later entry
     * for the same column replaces the earlier one, and nothing shown here ever clears it.
     */
    private var mapSearch: MutableMap<Int, String> = mutableMapOf()
    /**
     * Must be set through onRowClick before the first row or cell click, or reading this lateinit
     * property throws.
     */
    private lateinit var onRowClicked: (ReceiveOrderPart?) -> Unit
    private lateinit var mAdapter: TableAdapter<ReceiveOrderPart>

    fun onRowClick(onRowClicked: (ReceiveOrderPart?) -> Unit) {
        this.onRowClicked = onRowClicked
    }

    /**
     * The getter returns the displayed list, which may be filtered. The setter replaces both the
     * unfiltered list that searches start from and the displayed list.
     */
    var data: List<ReceiveOrderPart>
        get() = mAdapter.data.value!!
        set(list) {
            mAdapter.stableList = list.toMutableList()
            mAdapter.data.value = list
        }

    init {
        View.inflate(context, R.layout.view_table_recycler_view, this)
        mTable = findViewById(R.id.mTable)
        mBtnSearch = findViewById(R.id.mBtnSearch)
        val strRechercher = TranslationsDataHelper
            .getInstance(context)
            .getTranslation("Rechercher", "Rechercher").value
        mBtnSearch.setText(strRechercher)
        mBtnSearch.setOnClickListener {
            val loadingDialog = OneTextLoadingDialog(context, "loading...")
            loadingDialog.setCancelable(false)
            loadingDialog.show()
            // Filters the full list with the current search terms off the UI thread
            object : AsyncTask<Void, Void, List<ReceiveOrderPart>?>() {
                override fun doInBackground(vararg voids: Void): List<ReceiveOrderPart>? {
                    val list: MutableList<ReceiveOrderPart> = mutableListOf()
                    // The filter keeps the order of stableList and includes only the items whose
                    // searchComplex accepts the current terms.
                    mAdapter.stableList.forEachIndexed { i, receiveOrderPart ->
                        if (receiveOrderPart.searchComplex(mapSearch)) list.add(receiveOrderPart)
                    }
                    return list
                }

                override fun onPostExecute(result: List<ReceiveOrderPart>?) {
                    super.onPostExecute(result)
                    // Assigning the filtered list triggers the observer below to redraw.
                    // stableList is left untouched, so the next search again filters the full
                    // list.
                    mAdapter.data.value = result
                    loadingDialog.dismiss()
                }
            }.execute()

        }
        // Column titles come from the keys of a blank item's getData map. The cells built later
        // use the same map order, so cell p lines up with header p only if every instance returns
        // its entries in the same order.
        val data = ReceiveOrderPart().getData()
        var column: ColumnHeader
        val columnHeaderList = mutableListOf<ColumnHeader>()
        data.entries.forEachIndexed { i, data ->
            column = ColumnHeader()
            column.titleColumn = data.key
            if (i == 0) column.isCheckBox = true
            columnHeaderList.add(column)
        }

        val rowHeaderList = mutableListOf<Any>()
        val cellList = mutableListOf<Any>()
        // The callback stores each column's typed text. The `!!` on the text throws if the adapter
        // passes null.
        mAdapter = TableAdapter<ReceiveOrderPart>(
            context,
            { colPosition: Int, text: String? ->
                mapSearch[colPosition] = text!!
            }).apply {
            setTableView(mTable)
            setAllItems(columnHeaderList, rowHeaderList, cellList)
            // Starting with an empty list keeps the data getter from failing on null and shows an
            // empty table.
            this.data.value = mutableListOf()
        }
        // Rebuilds the table cells whenever the displayed list changes
        mAdapter.data.observeForever { list ->
            object : AsyncTask<Void, Void, MutableList<List<Cell>>>() {
                // Each item becomes one row of cells, one cell per getData entry. For example, 3
                // items with 5 entries each give 3 rows of 5 cells, with rowPosition 0 to 2. A
                // null or empty list yields no rows.
                override fun doInBackground(vararg voids: Void): MutableList<List<Cell>> {
                    val listData = mutableListOf<List<Cell>>()
                    list?.let {
                        if (it.isNotEmpty()) {
                            var cell: Cell
                            var cellList: MutableList<Cell>
                            it.forEachIndexed { index, c ->
                                cellList = mutableListOf()
                                c.getData().entries.forEachIndexed { p, data ->
                                    cell = Cell()
                                    cell.rowPosition = index
                                    cell.text = data.value
                                    cell.isStock = true
                                    // Only the first cell of a row is a checkbox, and it mirrors
                                    // the item's isChecked.
                                    if (p == 0) {
                                        cell.isChecked = c.isChecked
                                        cell.isCheckBox = true
                                    }
                                    cellList.add(cell)
                                }
                                listData.add(cellList)
                            }
                        }
                    }


                    return listData
                }

                override fun onPostExecute(result: MutableList<List<Cell>>?) {
                    super.onPostExecute(result)
                    mAdapter.setCellItems(result)
                }
            }.execute()

        }
        mTable?.apply { adapter = mAdapter }

        mTable?.setTableViewListener(object : ITableViewListener {
            override fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {

            }

            override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
                try {
                    // The row index is looked up in the displayed list. An index out of range or a
                    // null list is caught and logged, and the callback is not called.
                    onRowClicked(mAdapter.data.value?.get(row))
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

            override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {

            }

            override fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int) {

            }

            override fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {

            }

            override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
                // A click on any cell acts as a click on its row, whatever the column.
                this.onRowHeaderClicked(cellView, row)
            }
        })
    }
}
