/*
 * Shows projects in a two-level list, where each project row holds its own nested RecyclerView of
 * actions. The outer adapter inflates item_project_holder bindings. Each ProjectHolder attaches a
 * dedicated ActionAdapter to the binding's mRvActions. On bind, the holder loads the project and
 * its actions into an ItemProjectViewModel before calling the base bind. toggleActions fades the
 * nested list in or out. The nested ActionAdapter works the same way for each ProjectAction, using
 * ItemActionViewModel.
 */
package com.brirelor.adapters.crm.projectv2

import android.app.Application
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.base.BaseRecyclerViewAdapter
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction
import com.brirelor.controls.db.crm.projectv2.entities.ProjectWithActions
import com.brirelor.databinding.ItemActionProjectHolderBinding
import com.brirelor.databinding.ItemProjectHolderBinding
import com.brirelor.viewmodels.crm.projectv2.holder.ItemActionViewModel
import com.brirelor.viewmodels.crm.projectv2.holder.ItemProjectViewModel

class AllActionAdapter : BaseRecyclerViewAdapter<ProjectWithActions, ItemProjectViewModel, AllActionAdapter.ProjectHolder>() {


    override fun onCreate(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_project_holder, parent, false)
    }

    override fun onNewInstanceHolder(binding: ViewDataBinding, viewType: Int): ProjectHolder {
        return ProjectHolder(binding as ItemProjectHolderBinding)
    }

    inner class ProjectHolder(private val binding: ItemProjectHolderBinding) : BaseHolder<ProjectWithActions, ItemProjectViewModel>(binding) {


        /**
         * One nested adapter per holder, created once and kept while the holder is recycled across
         * projects.
         */
        private val mAdapter = ActionAdapter()

        init {
            binding.mRvActions.adapter = mAdapter
        }


        fun toggleActions() {
            val rv = binding.mRvActions

            // Ignores taps while the nested list is still animating, so fades do not overlap.
            if (rv.isAnimating) return

            // From GONE, alpha is set to 0 before the list becomes visible and then fades to 1
            // over 100 ms, so it never flashes at full opacity.
            if (rv.visibility == View.GONE) {
                rv.post {
                    rv.animate()
                            .setDuration(100)
                            .withStartAction {
                                rv.alpha = 0f
                                rv.visibility = View.VISIBLE
                            }
                            .alpha(1f)
                            .start()
                }
            } else {
                rv.post {
                    rv.animate()
                            .setDuration(100).alpha(0f)
                            .withEndAction {
                                rv.visibility = View.GONE
                            }
                            .start()
                }
            }
        }


        override fun bind(t: ProjectWithActions?) {

            // The view model is created lazily with the application instance and reused on every
            // later bind of this holder.
            mViewModel = mViewModel
                    ?: ItemProjectViewModel(IApplication.mInstance as Application)

            // A null item sets both project and actions to null.
            mViewModel?.project?.value = t?.project

            mViewModel?.actions?.value = t?.actions

            // Called after the view model values are set, so the base bind sees the current
            // project.
            super.bind(t)
        }
    }

    /**
     * A nested, not inner, class, so it holds no reference to the outer adapter.
     */
    class ActionAdapter : BaseRecyclerViewAdapter<ProjectAction, ItemActionViewModel, ActionAdapter.ActionHolder>() {

        override fun onCreate(parent: ViewGroup, viewType: Int): ViewDataBinding {
            return DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_action_project_holder, parent, false)
        }

        override fun onNewInstanceHolder(binding: ViewDataBinding, viewType: Int): ActionHolder {
            return ActionHolder(binding as ItemActionProjectHolderBinding)
        }

        inner class ActionHolder(binding: ItemActionProjectHolderBinding) : BaseHolder<ProjectAction, ItemActionViewModel>(binding) {

            override fun bind(t: ProjectAction?) {

                // Same lazy creation as the project holder: one ItemActionViewModel per action
                // holder, reused across binds.
                mViewModel = mViewModel
                        ?: ItemActionViewModel(IApplication.mInstance as Application)

                mViewModel?.action?.value = t

                super.bind(t)
            }
        }

    }

}
