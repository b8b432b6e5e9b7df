/*
 * Builds a project-creation screen bound to CreateProjectViewModel. initComponents attaches a
 * structures list adapter, and the spinner listener copies each spinner's choice into the matching
 * selection LiveData on the view model, where row 0 means no choice. singleFixedChoice makes radio
 * buttons that share a content description behave as one group, even if they are not in the same
 * RadioGroup.
 */
package com.brirelor.fragments.crm.projectV2.child.creation

import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton

import com.brirelor.R
import com.brirelor.adapters.crm.projectv2.LevelWithStructureItemsAdapter
import com.brirelor.base.BaseFragmentBinding
import com.brirelor.controls.db.crm.projectv2.entities.CRMService
import com.brirelor.controls.db.crm.projectv2.entities.Client
import com.brirelor.controls.db.crm.projectv2.entities.Domaine
import com.brirelor.controls.db.crm.projectv2.entities.Project
import com.brirelor.controls.db.crm.projectv2.entities.ProjectType
import com.brirelor.controls.db.crm.projectv2.entities.SubDomaine
import com.brirelor.databinding.FragmentCreateProjectV2Binding
import com.brirelor.viewmodels.crm.projectv2.child.creation.CreateProjectViewModel
import com.brirelor.widgets.EditTextWithFocus

class CreateProjectFragment : BaseFragmentBinding<FragmentCreateProjectV2Binding, CreateProjectViewModel>(CreateProjectViewModel::class.java) {


    /**
     * Created and attached in initComponents, so it stays null until then.
     */
    private var mAdapterStructure: LevelWithStructureItemsAdapter? = null


    override fun getLayoutId(): Int = R.layout.fragment_create_project_v2


    override fun initComponents() {


        mAdapterStructure = LevelWithStructureItemsAdapter()
        mBinding?.mRvStructures?.adapter = mAdapterStructure
    }

    override fun addListener() {


        mViewModel?.mLevelWithStructures?.observe(this, Observer {


        })
    }


    val mInputListener = EditTextWithFocus.InputEventListener { _, _ ->


    }


    val mOnSpinnerSelectingItem: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {


            // Position 0 is taken as "nothing chosen", so picking the first row writes null to the
            // view model. A null parent also gives null.
            val selectedItem = if (position == 0 || parent == null) null else parent.getItemAtPosition(position)


            // The spinner is identified by its view id. Each branch writes only when the value
            // differs, so picking the current item again does not fire the LiveData observers a
            // second time.
            when (parent?.id) {

                R.id.mSpClients -> {

                    if (selectedItem != mViewModel?.mSelectedClient?.value) {


                        // The nullable cast lets null through, but any item that is not a Client
                        // throws ClassCastException.
                        mViewModel?.mSelectedClient?.value = selectedItem as Client?
                    }
                }

                R.id.mSpServices -> {


                    if (selectedItem != mViewModel?.mSelectedService?.value) {


                        mViewModel?.mSelectedService?.value = selectedItem as CRMService?
                    }
                }

                R.id.mSpProjects -> {


                    if (selectedItem != mViewModel?.mProjectChoosing?.value) {


                        mViewModel?.mProjectChoosing?.value = selectedItem as Project?
                    }
                }

                R.id.mSpDomaines -> {


                    if (selectedItem != mViewModel?.mSelectedDomaine?.value) {


                        mViewModel?.mSelectedDomaine?.value = selectedItem as Domaine?
                    }
                }

                R.id.mSpSubDomaine -> {


                    if (selectedItem != mViewModel?.mSelectedSubDomaine?.value) {


                        mViewModel?.mSelectedSubDomaine?.value = selectedItem as SubDomaine?
                    }
                }

                R.id.mSpTypes -> {


                    if (selectedItem != mViewModel?.mSelectedType?.value) {


                        mViewModel?.mSelectedType?.value = selectedItem as ProjectType?
                    }
                }
            }
        }
    }


    // Unchecks every radio button described as "radio_group", then checks the clicked one
    fun singleFixedChoice(v: View) {

        var views = ArrayList<View>()


        // The search starts at the root view, so it covers the whole window hierarchy and matches
        // views by content description, not by their visible text.
        v.rootView.findViewsWithText(views, "radio_group", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)


        // Every match is cast to RadioButton, so any other view carrying that description would
        // crash here. All buttons are cleared before v is checked, which leaves v checked even
        // when it is in the list.
        views.forEach {

            (it as RadioButton).isChecked = false
        }


        (v as RadioButton).isChecked = true
    }


    fun createProject() {

    }
}
