/*
 * Lets the user pick one of the organization's projects and then resolves a budget for it. With
 * exactly one budget, the project and budget fields are filled at once. Otherwise a second dialog
 * lists that project's budgets, and both fields are filled only after a budget is chosen there.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.BaseEntity
import com.brirelor.controls.db.emat.entities.Project
import com.brirelor.controls.db.emat.entities.ProjectBudget
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class ProjectClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        fragment.context!!.let { TableDialog(
            it,
            Project() as BaseEntity,
            fragment.mViewModel.mProjectRepository.getAll(fragment.mViewModel.userStore.organization.orEmpty()).toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation(
                "emat_LVIRPROJ",
                "emat_LVIRPROJ"
            ).value,
            { project ->
                val budgets = fragment.mViewModel.mProjectBudgetRepository.getAllByProject(project?.code, fragment.mViewModel.userStore.organization.orEmpty())
                // A single budget is taken directly, otherwise the user picks one
                if(budgets.size == 1){
                    // Project and budget are written together, so the two fields name a matching
                    // pair.
                    fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)?.setText(project?.code.orEmpty())
                    fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)?.setText(budgets[0].budget.orEmpty())
                } else {
                    // Zero budgets also lead here, so the second dialog is then built from an
                    // empty list. The budgets are queried again with the same project code and
                    // organization.
                    fragment.context!!.let { TableDialog(it, ProjectBudget() as BaseEntity, fragment.mViewModel.mProjectBudgetRepository.getAllByProject(project?.code, fragment.mViewModel.userStore.organization.orEmpty()).toMutableList(), "Budget", {
                        // The project field is set only inside this callback, so it changes only
                        // once a budget has been picked.
                        fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)?.setText(project?.code.orEmpty())
                        fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)?.setText(it?.budget.orEmpty())
                    }).show()
                    }
                }
            }).show()
        }
    }
}
