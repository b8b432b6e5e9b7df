/*
 * Binds one column header cell of the table. On construction it sets the cell to a third of the
 * screen width and wires the filter field so every text change goes to onFilter with the holder's
 * adapter position. setColumnHolder writes the title and shows or hides the check box for each
 * column. setOnCheckChanged sends check changes to the caller's callback, replacing any listener
 * set before. setBackgroundColor is overridden with an empty body, so colors the table applies do
 * not change this cell.
 */
package com.brirelor.adapters.emat.table.holder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.adapters.emat.model.ColumnHeader
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

class ColumnHeaderViewHolder(itemView: View, val onFilter: ((Int, String?) -> Unit)) : AbstractViewHolder(itemView) {

    init {
        // Each column header takes a third of the screen width
        val display = itemView.resources.displayMetrics
        // Integer division, so a 1080-pixel-wide display gives 360-pixel columns, and any
        // remainder pixels are dropped.
        val width = display.widthPixels / 3
        val params = itemView.findViewById<LinearLayout?>(R.id.mLlColumnContainer)?.layoutParams
        params?.width = width
        // Asks for a new layout so the width set on the existing layout params is applied.
        itemView.findViewById<LinearLayout?>(R.id.mLlColumnContainer)?.requestLayout()

        itemView.findViewById<EditText?>(R.id.mEdtFilter)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The filter text is sent on every keystroke, including deletions, so clearing the
                // field sends an empty string for that column.
                onFilter.invoke(adapterPosition, s?.toString())
            }

        })
    }

    fun setOnCheckChanged(onChanged: ((Boolean) -> Unit)){
        itemView.findViewById<CheckBox?>(R.id.mCheckBox)?.setOnCheckedChangeListener { _, isChecked -> onChanged.invoke(isChecked) }
    }

    override fun setBackgroundColor(p_nColor: Int) { }

    fun setColumnHolder(column: ColumnHeader) {
        itemView.findViewById<TextView?>(R.id.mTvColumnHeader)?.text = column.titleColumn
        // Both branches set visibility on every bind because recycled holders may still show the
        // state of another column.
        if (column.isCheckBox) itemView.findViewById<CheckBox?>(R.id.mCheckBox)?.visibility = VISIBLE
        else itemView.findViewById<CheckBox?>(R.id.mCheckBox)?.visibility = GONE
    }
}
