/*
 * Shows the answer list for one consignation instance of an ovourage, using the `CRMMainViewModel`
 * scoped to the activity. A LiveData holds the selected instance, and its observer drives what the
 * list shows. That selection is set here at start and later by `CategoriesClickListener` from the
 * categories row. `onCreate` must obtain the view model before `onViewCreated` uses it. The
 * ovourage argument must have been put in place by `getInstance`.
 */
package com.brirelor.fragments.crm.ovourage.consignations.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance
import com.brirelor.controls.db.crm.ovourage.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter
import com.brirelor.fragments.crm.ovourage.consignations.adapter.EquipmentListAdapter
import com.brirelor.fragments.crm.ovourage.consignations.dialog.EquipmentCardDialog
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.objects.crm.Ovourage
import com.brirelor.viewmodels.crm.CRMMainViewModel

class EquipmentsConsignationFragment : BaseHowToFragment() {

    override fun getLayoutId(): Int? {
        return R.layout.fragment_consignation_equipment
    }

    private lateinit var mAdapter: EquipmentListAdapter

    lateinit var mViewModel: CRMMainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so the categories listener sees the same
        // selection through this fragment. The `!!` throws if the fragment has no activity yet.
        mViewModel = activity?.let { ViewModelProviders.of(it).get(CRMMainViewModel::class.java) }!!
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast fails when the argument is missing, so the fragment must be built through
        // `getInstance`.
        val ovourage = arguments?.getSerializable(EXTRA_OVOURAGE) as Ovourage

        // Tapping an equipment row opens its card dialog, but only while an activity is attached.
        mAdapter = EquipmentListAdapter(mViewModel) { equipmentInstance ->
            activity?.let {
                EquipmentCardDialog(it, equipmentInstance).show()
            }
        }

        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewEquipments)?.apply {
            layoutManager = LinearLayoutManager(this@EquipmentsConsignationFragment.context, RecyclerView.VERTICAL, false)
        }

        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewEquipments)?.apply {
            adapter = mAdapter
        }

        // The fragment is the lifecycle owner, so updates arrive only while it is started. Each
        // new selection updates the category label and reloads the list.
        mViewModel.mSelectedConsignationInstance.observe(this, object : Observer<ConsignationsInstance> {
            override fun onChanged(t: ConsignationsInstance?) {
                t?.let { instance ->
                    getView()!!.findViewById<TextView>(R.id.mTvCategories)?.text = instance.equipName

                    val questions = FormQuestionTableAdapter.getInstance(context).getEquipQuestions(instance.equipId)

                    if (questions.isNotEmpty()) {
                        // Only the first question of the equipment is used. Its answers are
                        // fetched with the "OT" key.
                        val selectedQuestion = questions[0]
                        val answers = FormQuestionItemTableAdapter.getInstance(context).getAnswers(selectedQuestion.id, "OT")
                        mAdapter.setList(answers)
                    } else {
                        // An equipment with no questions clears the list rather than keeping the
                        // previous instance's answers.
                        mAdapter.setList(ArrayList())
                    }
                }
            }
        })

        val instances = mViewModel.mConsignationInstanceRepositoty.getAllByEntity(ovourage.id.toInt())

        if (instances.isNotEmpty()) {
            // The observer is registered before the default first instance is selected. That first
            // instance's answers therefore load once the fragment is active.
            mViewModel.mSelectedConsignationInstance.value = instances[0]
            // With a single instance there is nothing to choose between, so the categories row is
            // hidden. With two or more, it opens the picker.
            if (instances.size == 1) {
                getView()!!.findViewById<LinearLayout>(R.id.mLlCategories)?.visibility = View.GONE
            }
            getView()!!.findViewById<LinearLayout>(R.id.mLlCategories)?.setOnClickListener(CategoriesClickListener(this, ovourage, instances))
        } else {
            getView()!!.findViewById<LinearLayout>(R.id.mLlCategories)?.visibility = View.GONE
        }

    }


    companion object {
        const val EXTRA_OVOURAGE = "extra_ovourage"

        /**
         * Builds the fragment with the ovourage stored as a serializable argument under
         * `EXTRA_OVOURAGE`, which `onViewCreated` reads back.
         */
        fun getInstance(ovourage: Ovourage): EquipmentsConsignationFragment {
            val fragment = EquipmentsConsignationFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_OVOURAGE, ovourage)
            fragment.arguments = args
            return fragment
        }
    }

}
