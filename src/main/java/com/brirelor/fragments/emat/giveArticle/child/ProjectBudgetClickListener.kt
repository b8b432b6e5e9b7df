/*
 * Opens a dialog of budgets filtered by the project code currently in the project field and by the
 * user's organization. The chosen budget fills the budget field, and the code of its project is
 * written back to the project field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.BaseEntity
import com.brirelor.controls.db.emat.entities.ProjectBudget
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class ProjectBudgetClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        // The project field is read when the click happens, so the list follows whatever the user
        // has typed or picked there by then.
        fragment.context!!.let { TableDialog(
            it,
            ProjectBudget() as BaseEntity,
            fragment.mViewModel.mProjectBudgetRepository.getAllByProject(fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)?.getText(), fragment.mViewModel.userStore.organization.orEmpty()).toMutableList(), "Budget", { projectBudget ->
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)?.setText(projectBudget?.budget.orEmpty())
                // The project field is rewritten only when a project with the budget's project
                // code is found; otherwise it keeps its current text.
                fragment.mViewModel.mProjectRepository.getProject(projectBudget?.project.orEmpty())?.let {
                    fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)?.setText(it.code.orEmpty())
                }
            }).show()
        }
    }
}
