/*
 * Sets up a TableView in onCreate: column headers come from the keys of entity.getData(), and
 * showRows fills the cells from each row's getData() values. Filter text typed in a column is kept
 * in mapSearch by column position; the search button filters items with searchComplex and shows
 * the result through showRows. Clicks are resolved against the rows last shown, not against items.
 */
package com.brirelor.dialogs.emat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Window
import android.widget.TextView
import com.brirelor.R
import com.brirelor.adapters.emat.model.Cell
import com.brirelor.adapters.emat.model.ColumnHeader
import com.brirelor.adapters.emat.table.TableAdapter
import com.brirelor.controls.db.emat.entities.BaseEntity
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.emat.button.RedButton
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.listener.ITableViewListener

/**
 * Picker of the E-MAT screens: a table of the given rows, with one column per field of the entity
 * (its getData() keys) and a filter on each column; tapping a row closes the dialog and hands the
 * row to onSelected.
 */
class TableDialog<T : BaseEntity>(
    context: Context?,
    private val entity: BaseEntity,
    private val items: MutableList<T>,
    private val title: String?,
    private val onSelected: (T?) -> Unit
) : Dialog(context!!) {

    /**
     * Maps a column position to its filter text; a null query is stored as an empty string.
     */
    private val mapSearch = mutableMapOf<Int, String>()
    /**
     * Set in onCreate; showRows must not run before it.
     */
    private lateinit var mAdapter: TableAdapter<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_emat_table)
        findViewById<TextView>(R.id.mTvDialogTitle)!!.text = title
        val table = findViewById<TableView>(R.id.mTable)!!
        mAdapter = TableAdapter(context) { position, query -> mapSearch[position] = query ?: "" }
        mAdapter.setTableView(table)
        // Headers only: row headers and cells start empty, and showRows supplies the cells.
        mAdapter.setAllItems(entity.getData().keys.map { ColumnHeader().apply { titleColumn = it } }, mutableListOf<Any>(), mutableListOf<Any>())
        mAdapter.stableList = items
        table.setAdapter(mAdapter)
        table.tableViewListener = object : ITableViewListener {
            override fun onCellClicked(cellView: RecyclerView.ViewHolder?, column: Int, row: Int) {
                // row indexes the last shown list: after a search shows 2 of 5 items, row 1 is the
                // second match. An index outside that list hands null to onSelected.
                val item = mAdapter.data.value?.getOrNull(row)
                dismiss()
                onSelected(item)
            }

            override fun onCellLongPressed(cellView: RecyclerView.ViewHolder?, column: Int, row: Int) {}
            override fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder?, column: Int) {}
            override fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder?, column: Int) {}
            override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder?, row: Int) {}
            override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder?, row: Int) {}
        }
        findViewById<RedButton>(R.id.mBtnSearch)!!.apply {
            setText(TranslationsDataHelper.getInstance(context).getTranslation("Rechercher", "Rechercher").value)
            setOnClickListener { showRows(items.filter { it.searchComplex(mapSearch) }) }
        }
        showRows(items)
    }

    private fun showRows(rows: List<T>) {
        mAdapter.data.value = rows
        // Cells take the order of getData().values, so columns line up with the headers only when
        // each row lists its values in the entity's key order.
        mAdapter.setCellItems(rows.mapIndexed { row, item ->
            item.getData().values.map { value -> Cell().apply { rowPosition = row; text = value } }
        })
    }
}
