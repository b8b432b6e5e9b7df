/*
 * Shows a plain list dialog of three fixed statuses and passes the same array to
 * StatusItemClickListener, so the tapped index maps back to its label.
 */
package com.brirelor.fragments.emat.stock.child

import android.support.v7.app.AlertDialog
import android.view.View

internal class StatusClickListener(internal val fragment: SearchStockFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // run returns the dialog built by create(), and that dialog is then shown.
        AlertDialog.Builder(fragment.context!!).run {
            val items = arrayOf("Validé", "En cours", "Annulé")
            setItems(items, StatusItemClickListener(this@StatusClickListener, items))
            create()
        }.show()
    }

}
