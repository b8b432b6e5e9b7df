/*
 * A searchable table of ReceiveOrderPartPNL rows. Column headers come from the keys of an empty
 * ReceiveOrderPartPNL, and filter text typed per column reaches mapSearch through the adapter
 * callback. The search button filters the adapter's stableList on a background task and writes the
 * result to adapter.data. An observer on data rebuilds the cell rows on another background task
 * and hands them to the adapter. setData has to be called before a search finds anything, because
 * it fills stableList.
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
import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.emat.button.RedButton
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.listener.ITableViewListener

class ReceiveOrderPartPNLTableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by column index; the adapter callback adds or replaces the text for a column, and
     * every entry is passed to searchComplex.
     */
    private var mapSearch : MutableMap<Int, String> = mutableMapOf()
    private var mTable : TableView?
    private var mBtnSearch : RedButton
    private lateinit var mAdapter : TableAdapter<ReceiveOrderPartPNL>

    init {
        View.inflate(context, R.layout.view_table_recycler_view, this)

        mTable = findViewById(R.id.mTable)
        mBtnSearch = findViewById(R.id.mBtnSearch)
        val translation = TranslationsDataHelper.getInstance(context).getTranslation("Rechercher", "Rechercher")
        val value = translation.value
        mBtnSearch.setText(value)

        // The dialog cannot be cancelled and is dismissed only once the filtered list is posted on
        // the main thread.
        mBtnSearch.setOnClickListener {
            val dialog = OneTextLoadingDialog(context, "loading...")
            dialog.setCancelable(false)
            dialog.show()
            object: AsyncTask<Void, Void, List<ReceiveOrderPartPNL>>(){
                override fun onPostExecute(result: List<ReceiveOrderPartPNL>?) {
                    super.onPostExecute(result)
                    mAdapter.data.value = result
                    dialog.dismiss()
                }

                override fun doInBackground(vararg params: Void?): List<ReceiveOrderPartPNL>? {
                    val filteredList : MutableList<ReceiveOrderPartPNL> = mutableListOf()
                    // The filter always starts from stableList, not from the shown data, so a new
                    // search does not narrow the previous result.
                    for (it in mAdapter.stableList) {
                        if (it.searchComplex(mapSearch)) {
                            filteredList.add(it)
                        }
                    }
                    return filteredList
                }
            }.execute()
        }

        //init adapter
        val data = ReceiveOrderPartPNL().getData()
        val columnHeaderList: MutableList<ColumnHeader> = mutableListOf()
        val cellList: MutableList<List<Cell>> = mutableListOf()
        var index = 0
        // The header order follows the entry order of getData. index counts from 1, so only the
        // first header gets isCheckBox false, while the others keep the ColumnHeader default.
        data.entries.forEach { entry ->
            //column
            val columnHeader = ColumnHeader()
            columnHeader.titleColumn = entry.key
            index++
            if (index == 1) {
                columnHeader.isCheckBox = false
            }
            columnHeaderList.add(columnHeader)
        }

        // The callback gets a column index and its text; a null text throws at the !! here.
        mAdapter = TableAdapter(context) { col, text -> mapSearch.put(col, text!!) }
        mAdapter.setTableView(mTable)

        // Rows start empty; cells arrive later through the data observer.
        mAdapter.setAllItems(columnHeaderList, arrayListOf(), cellList)

        // Starting with an empty list means getData does not meet a null before setData is called.
        mAdapter.data.value = mutableListOf()
        mAdapter.data.observeForever { list ->
            object : AsyncTask<Void, Void, List<List<Cell>>>() {
                override fun onPostExecute(result: List<List<Cell>>?) {
                    super.onPostExecute(result)
                    mAdapter.setCellItems(result )
                }

                // Each object becomes one list of cells, one per getData entry. For example, two
                // objects with three entries give two lists of three cells, with rowPosition 0 and
                // 1. Only the first cell carries the object's isChecked and isCheckBox false.
                override fun doInBackground(vararg p0: Void?): List<List<Cell>> {
                    val items = mutableListOf<List<Cell>>()
                    if (list != null && !list.isEmpty()) {
                        var rowPos: Int = 0
                        for (obj: ReceiveOrderPartPNL in list!!) {
                            var col = 0
                            val cellDTOS: MutableList<Cell> = ArrayList<Cell>()
                            obj.getData().entries.forEach { entry ->
                                val cell = Cell()
                                cell.rowPosition = rowPos
                                cell.text = entry.value
                                cell.isStock = true
                                if (col == 0) {
                                    cell.isChecked = obj.isChecked
                                    cell.isCheckBox = false
                                }
                                cellDTOS.add(cell)
                                col++
                            }
                            items.add(cellDTOS)
                            rowPos++
                        }

                    }
                    return items
                }
            }.execute()
        }

        mTable?.setAdapter(mAdapter)
    }


    /**
     * Cell clicks and row-header clicks go to the same handler. The row index is looked up in
     * data.value, the list now shown, so after a search it points into the filtered result.
     */
    fun onRowClick(onRowClicked: (ReceiveOrderPartPNL?) -> Unit) {
        mTable?.setTableViewListener(object : ITableViewListener {
            override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
                onRowHeaderClicked(cellView, row)
            }


            override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
                try {
                    onRowClicked(mAdapter.data.value?.get(row))
                }catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                mTable?.setSelectedRow(row)
            }

            override fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
            }

            override fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
            }

            override fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
            }

            override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
            }
        })

    }

    /**
     * stableList keeps the full list that searches filter from. Setting data.value then starts the
     * observer, which rebuilds the cells.
     */
    fun setData(list: List<ReceiveOrderPartPNL>) {
        mAdapter.stableList = list.toMutableList()
        mAdapter.data.value = list
    }

    /**
     * Returns the list now shown, which after a search is the filtered subset.
     */
    fun getData(): List<ReceiveOrderPartPNL> = mAdapter.data.value!!

}
