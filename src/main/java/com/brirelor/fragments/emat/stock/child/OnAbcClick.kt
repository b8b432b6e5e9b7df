/*
 * On click, builds and shows a dialog listing A, B and C.
 */
package com.brirelor.fragments.emat.stock.child

import android.view.View
import android.support.v7.app.AlertDialog

internal class OnAbcClick(val fragment: SearchStockFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(fragment.context!!)
            .apply {
                val list = arrayOf("A", "B", "C")
                // The same array goes to AbcItemClick, so the tapped index maps back to its label.
                setItems(list, AbcItemClick(this@OnAbcClick, list))
                create().show()
            }
    }
}
