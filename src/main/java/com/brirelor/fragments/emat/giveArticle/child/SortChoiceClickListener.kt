/*
 * Click handler that shows a two-item list dialog and copies the chosen label into the fragment's
 * transaction field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import com.brirelor.R
import com.brirelor.views.emat.edittext.TwoIconEditText

internal class SortChoiceClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val builder = AlertDialog.Builder(fragment.context!!)
        val itemSortFilter = arrayOf("Sortie", "Retour")
        builder.setItems(itemSortFilter, object : DialogInterface.OnClickListener {
            override fun onClick(parent: DialogInterface, which: Int) {
                // The value of which indexes itemSortFilter, so tapping the second row (which = 1)
                // writes "Retour"; the view!! throws if the fragment's view is already gone.
                fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtTransaction)?.setText(itemSortFilter[which])
            }
        })
        builder.create().show()
    }
}
