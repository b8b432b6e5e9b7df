/*
 * On click, loads the PartClass rows from the view model's repository and lists them in a
 * TableDialog titled "Class Article".
 */
package com.brirelor.fragments.emat.stock.child

import android.view.View
import com.brirelor.controls.db.emat.entities.PartClass
import com.brirelor.dialogs.emat.TableDialog

internal class OnClassArticleClick(val fragment: SearchStockFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        TableDialog(
            fragment.context!!,
            PartClass(),
            fragment.mViewModel.mPartClassRepository.getAll().toMutableList(),
            "Class Article",
            ClassArticleSelected(this)
        )
            .show()
    }
}
