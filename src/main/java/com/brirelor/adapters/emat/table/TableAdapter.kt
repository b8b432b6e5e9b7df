/*
 * Adapts ColumnHeader, RowHeader and Cell models into TableView view holders for a list of
 * BaseEntity items. The entities live in stableList, and data is the LiveData the adapter
 * publishes to. The column header's checkbox sets every entity's isChecked and then posts a fresh
 * copy of the list to data. A cell's checkbox updates only the entity at its row index.
 * CellViewHolder gets a reference to this adapter so that its delete action can remove rows from
 * both data and stableList.
 */
package com.brirelor.adapters.emat.table

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.brirelor.R
import com.brirelor.adapters.emat.model.Cell
import com.brirelor.adapters.emat.model.ColumnHeader
import com.brirelor.adapters.emat.model.RowHeader
import com.brirelor.adapters.emat.table.holder.CellViewHolder
import com.brirelor.adapters.emat.table.holder.ColumnHeaderViewHolder
import com.brirelor.adapters.emat.table.holder.RowHeaderViewHolder
import com.brirelor.controls.db.emat.entities.BaseEntity
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

class TableAdapter<T : BaseEntity>(context: Context?,
                                   val onFilter: (Int, String?) -> Unit) : AbstractTableAdapter<ColumnHeader, RowHeader, Cell>(context) {

    /**
     * Observable list for outside observers; the column-header toggle assigns it a new list
     * instance on each change.
     */
    var data: MutableLiveData<List<T>> = MutableLiveData()

    /**
     * Working list indexed by row position; a cell's checkbox reads and writes
     * stableList[rowPosition], so it must stay in the same order as the displayed rows.
     */
    var stableList: MutableList<T> = mutableListOf()

    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_table_view_column_header, parent, false)
        return ColumnHeaderViewHolder(layout, onFilter).apply {
            // Toggling the header checkbox sets isChecked to the same value on every entity, then
            // publishes the change.
            setOnCheckChanged {
                for (item in stableList) {
                    item.isChecked = it
                }
                // Copying into a new ArrayList gives observers a list object separate from
                // stableList, and setting value notifies them.
                data.value = ArrayList(stableList)
            }
        }
    }

    override fun onCreateRowHeaderViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {

        var layout: View? = null

        // Row header type 0 uses the plain layout and type 1 uses the checkbox layout; any other
        // type leaves layout null.
        when (viewType) {
            0 -> layout = LayoutInflater.from(parent?.context ?: null)
                    .inflate(R.layout.item_table_view_row_header, parent, false)
            1 -> layout = LayoutInflater.from(parent?.context ?: null)
                    .inflate(R.layout.item_table_view_row_header_checkbox, parent, false)
        }
        return RowHeaderViewHolder(layout)
    }

    override fun onCreateCellViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_table_view_cell, parent, false)

        // Width is fixed when the holder is created: the screen width is split by three when there
        // are more than two columns, otherwise by two. For example, at 1080 px, four columns give
        // 360 px cells and two columns give 540 px. If no column headers are set, the layout's own
        // width stays.
        if (mColumnHeaderItems != null) {
            if (mColumnHeaderItems.size > 2) {

                val width = layout.resources?.displayMetrics?.widthPixels
                        ?: throw NullPointerException()
                val widthCell = width / 3

                layout.findViewById<LinearLayout>(R.id.cell_container)?.layoutParams?.width = widthCell
                layout.findViewById<LinearLayout>(R.id.cell_container)?.requestLayout()
            } else {

                val width = layout.resources?.displayMetrics?.widthPixels
                        ?: throw NullPointerException()
                val widthCell = width / 2

                layout.findViewById<LinearLayout>(R.id.cell_container)?.layoutParams?.width = widthCell
                layout.findViewById<LinearLayout>(R.id.cell_container)?.requestLayout()
            }
        }

        return CellViewHolder(layout, tableView)
    }

    override fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder?, columnHeaderItemModel: Any?, columnPosition: Int) {
        (holder as ColumnHeaderViewHolder).setColumnHolder(columnHeaderItemModel as ColumnHeader)
    }

    override fun onBindRowHeaderViewHolder(holder: AbstractViewHolder?, rowHeaderItemModel: Any?, rowPosition: Int) {
        (holder as RowHeaderViewHolder).setRow(rowHeaderItemModel as RowHeader)
    }

    override fun onBindCellViewHolder(holder: AbstractViewHolder?, cellItemModel: Any?, columnPosition: Int, rowPosition: Int) {

        val cell = cellItemModel as Cell
        // Stores the bound row index on the model so the cell knows its current row.
        cell.rowCurrentPosition = rowPosition

        val viewHolder = holder as CellViewHolder

        viewHolder.setCell(cell, this@TableAdapter)
        // Forwards clicks on the whole cell to the table's listener, if one is registered, with
        // this cell's coordinates.
        holder.itemView.setOnClickListener {

            if (tableView.tableViewListener != null)
                tableView.tableViewListener.onCellClicked(holder, columnPosition, rowPosition)
        }

        // Registered after setCell, so the checkbox listener writes to the entity at this
        // binding's rowPosition.
        viewHolder.setOnCheckChanged {
            stableList[rowPosition].isChecked = it
        }
    }

    override fun onCreateCornerView(): View {
        return LayoutInflater.from(mContext)
                .inflate(R.layout.item_table_view_corner, null)
    }

    /**
     * Row header layout choice comes from the model's type field, matching the 0/1 cases in
     * onCreateRowHeaderViewHolder.
     */
    override fun getRowHeaderItemViewType(position: Int): Int {
        return (getRowHeaderItem(position) as RowHeader).type
    }

    /**
     * Uses the position itself as the view type, so cells at different positions are not given the
     * same view type.
     */
    override fun getCellItemViewType(position: Int) = position

    override fun getColumnHeaderItemViewType(position: Int) = 0
}
