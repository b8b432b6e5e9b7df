/*
 * Binds a row header cell of the same table: setRow writes the row's text into its label and
 * requests a new layout so the cell can fit that text.
 */
package com.brirelor.adapters.emat.table.holder

import android.view.View
import android.widget.TextView

import com.brirelor.R
import com.brirelor.adapters.emat.model.RowHeader
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

class RowHeaderViewHolder(itemView: View?) : AbstractViewHolder(itemView) {

    fun setRow(row: RowHeader) {
        itemView.findViewById<TextView?>(R.id.mTvRowHeader)?.text = row.text
        itemView.findViewById<TextView?>(R.id.mTvRowHeader)?.requestLayout()
    }
}
