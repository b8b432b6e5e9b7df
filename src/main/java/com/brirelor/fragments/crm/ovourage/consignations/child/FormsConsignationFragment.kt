/*
 * Shows the consignations of one Ovourage in four collapsible lists, one for each of the status
 * codes 0, 1, 2 and 4. getInstance puts the Ovourage into the fragment arguments, and onCreate
 * fetches the view model shared with the host activity. onViewCreated then reads the Ovourage
 * back, labels and colours the four headers, makes each header toggle its list, and gives each
 * list a vertical layout manager. It then calls loadData and calls it again whenever the view
 * model publishes update code 5. loadData builds one adapter per status from the repository.
 * Tapping a row loads its form or forms, stamps the consignation's response data onto them and
 * pushes a ConsignationFormFragment onto the activity.
 */
package com.brirelor.fragments.crm.ovourage.consignations.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.db.crm.consignation.entity.Consignation
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter
import com.brirelor.fragments.crm.ovourage.consignations.adapter.ConsignationFormAdapter
import com.brirelor.fragments.crm.ovourage.consignations.form.ConsignationFormFragment
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.objects.crm.Ovourage
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.consignation.HeaderViewConsignation

/**
 * Every header and list is looked up by id in the fragment's view each time it is needed, so no
 * view references are kept between calls.
 */
class FormsConsignationFragment : BaseHowToFragment() {

    /**
     * Obtained through ViewModelProviders.of(activity), so it is the same instance the host
     * activity and its other fragments get. It is lateinit, so anything that reads it before
     * onCreate throws.
     */
    private lateinit var mViewModel : CRMMainViewModel

    override fun getLayoutId(): Int? {
        return R.layout.fragment_consignation_form
    }

    companion object {
        const val EXTRA_OVOURAGE = "extra_ovourage"

        /**
         * Use this factory instead of the constructor. onViewCreated casts the EXTRA_OVOURAGE
         * argument to a non-null Ovourage, so a fragment built without it fails as soon as its
         * view is created.
         */
        fun getInstance(ovourage : Ovourage) : FormsConsignationFragment {
            val fragment = FormsConsignationFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_OVOURAGE, ovourage)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment has no activity at this point. The view model is scoped to
        // the activity, not to this fragment, so its repository and LiveData outlive this
        // fragment.
        mViewModel = activity?.let { ViewModelProviders.of(it).get(CRMMainViewModel::class.java) }!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is captured by every click handler and by the update observer, so all later reloads
        // and opened forms use this same Ovourage.
        val ovourage = arguments?.getSerializable(EXTRA_OVOURAGE) as Ovourage

        // Each header takes a translated title with an English fallback. The digit in each key and
        // fallback matches the status code whose list sits under that header, for example form4
        // over the status 4 list.
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderLockOpened)?.let{
            it.setText(mViewModel.mTransdataHelper.getTranslation("ouv_consignation_form0", "form 0").getValue())
        }

        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealLock)?.let{
            it.setText(mViewModel.mTransdataHelper.getTranslation("ouv_consignation_form1", "form 1").getValue())
        }
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderUnlockOpened)?.let{
            it.setText(mViewModel.mTransdataHelper.getTranslation("ouv_consignation_form2", "form 2").getValue())
        }
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealUnlock)?.let{
            it.setText(mViewModel.mTransdataHelper.getTranslation("ouv_consignation_form4", "form 4").getValue())
        }

        // Each header gets a background colour and a separate foreground colour through
        // changeColorBackground and changeColor. Color.parseColor throws IllegalArgumentException
        // on a malformed string.
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderLockOpened)?.let{
            it.changeColorBackground(Color.parseColor("#FEDECE"))
        }
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderLockOpened)?.let{
            it.changeColor(Color.parseColor("#FA6001"))
        }
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealLock)?.let{
            it.changeColorBackground(Color.parseColor("#FDCED1"))
        }
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealLock)?.let{
            it.changeColor(Color.parseColor("#EF0F18"))
        }
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderUnlockOpened)?.let{
            it.changeColorBackground(Color.parseColor("#FEF3CE"))
        }
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderUnlockOpened)?.let{
            it.changeColor(Color.parseColor("#FCB503"))
        }
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealUnlock)?.let{
            it.changeColorBackground(Color.parseColor("#D5F5DE"))
        }
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealUnlock)?.let{
            it.changeColor(Color.parseColor("#3CD26F"))
        }

        // The listener looks up the header and its list again when clicked and passes the list to
        // toggleShow. If the list id is not found, the cast to View throws at click time rather
        // than here.
        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderLockOpened)?.let{
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    view?.findViewById<HeaderViewConsignation>(R.id.mHeaderLockOpened)?.let{
                        val recyclerViewOrder = view?.findViewById<RecyclerView>(R.id.mRecyclerViewLockOpened)
                        it.toggleShow(recyclerViewOrder as View)
                    }
                }
            })
        }

        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealLock)?.let{
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealLock)?.let{
                        val recyclerViewRealLock = view?.findViewById<RecyclerView>(R.id.mRecyclerViewRealLock)
                        it.toggleShow(recyclerViewRealLock as View)
                    }
                }
            })
        }

        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderUnlockOpened)?.let{
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    view?.findViewById<HeaderViewConsignation>(R.id.mHeaderUnlockOpened)?.let{
                        val recyclerViewUnlockOpened = view?.findViewById<RecyclerView>(R.id.mRecyclerViewUnlockOpened)
                        it.toggleShow(recyclerViewUnlockOpened as View)
                    }
                }
            })
        }

        view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealUnlock)?.let{
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    view?.findViewById<HeaderViewConsignation>(R.id.mHeaderRealUnlock)?.let{
                        val recyclerViewRealUnlock = view?.findViewById<RecyclerView>(R.id.mRecyclerViewRealUnlock)
                        it.toggleShow(recyclerViewRealUnlock as View)
                    }
                }
            })
        }

        // Layout managers are set here, before loadData attaches any adapter. Each list is
        // vertical and not reversed. context!! throws if the fragment is detached.
        view?.findViewById<RecyclerView>(R.id.mRecyclerViewLockOpened)?.let {
            it.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        }

        view?.findViewById<RecyclerView>(R.id.mRecyclerViewRealLock)?.let {
            it.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        }

        view?.findViewById<RecyclerView>(R.id.mRecyclerViewUnlockOpened)?.let {
            it.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        }

        view?.findViewById<RecyclerView>(R.id.mRecyclerViewRealUnlock)?.let {
            it.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        }

        // The first load runs synchronously here. Later reloads come only from the observer below.
        loadData(ovourage)
        // Reload the lists when the view model signals update code 5
        mViewModel.updateConsignationLiveData.observe(this, object : Observer<Int?> {
            // A null code is skipped by the safe call, and any value other than 5 is ignored.
            override fun onChanged(code: Int?) {
                code?.let{
                    if(it== 5){
                        loadData(ovourage)
                    }
                }
            }
        })
    }

    /**
     * For each of the four statuses, this queries getAllByStatusAndOvourage with the Ovourage id
     * as an Int and replaces the list's adapter. Calling it again therefore rebuilds every list
     * from fresh query results instead of patching the existing rows.
     */
    private fun loadData(ovourage: Ovourage){
        view?.findViewById<RecyclerView>(R.id.mRecyclerViewLockOpened)?.let{
            // The status 0 list. A tap looks up the form by formId1 and copies responseId1, the
            // status, generateId as savedId and responseDateCreation1 onto it. If getById finds no
            // form, the copy is skipped and ConsignationFormFragment still opens with a null form.
            it.adapter = ConsignationFormAdapter(context!!, mViewModel.mConsignationRepository.getAllByStatusAndOvourage(ovourage.id.toInt(), 0), object : ConsignationFormAdapter.IOnItemClicklistener {
                override fun onItemClick(consignation : Consignation) {
                    val form = FormTableAdapter.getInstance(context).getById(consignation.formId1.toLong())
                    form?.let {
                        it.responseId = consignation.responseId1.toString()
                        it.status = 0
                        it.savedId = consignation.generateId.toLong()
                        it.responseDate = consignation.responseDateCreation1
                    }
                    (activity as CRMMainActivity).addFragment(ConsignationFormFragment.newInstance(ovourage, form, "CS"), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                    )
                }
            })
        }
        view?.findViewById<RecyclerView>(R.id.mRecyclerViewRealLock)?.let{
            // The status 1 list works the same way as status 0, except that the loaded form is
            // stamped with status 1.
            it.adapter = ConsignationFormAdapter(context!!, mViewModel.mConsignationRepository.getAllByStatusAndOvourage(ovourage.id.toInt(), 1), object : ConsignationFormAdapter.IOnItemClicklistener {
                override fun onItemClick(consignation : Consignation) {
                    val form = FormTableAdapter.getInstance(context).getById(consignation.formId1.toLong())
                    form?.let {
                        it.responseId = consignation.responseId1.toString()
                        it.status = 1
                        it.savedId = consignation.generateId.toLong()
                        it.responseDate = consignation.responseDateCreation1
                    }
                    (activity as CRMMainActivity).addFragment(ConsignationFormFragment.newInstance(ovourage, form, "CS"), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                    )
                }
            })
        }
        // Status 2 rows open two forms. form1 is built from formId1 and responseId1, and form2
        // from formId2 and responseId2. Both get status 2 and the same savedId, and they are
        // passed together to the two-form newInstance overload.
        view?.findViewById<RecyclerView>(R.id.mRecyclerViewUnlockOpened)?.let{
            it.adapter = ConsignationFormAdapter(context!!, mViewModel.mConsignationRepository.getAllByStatusAndOvourage(ovourage.id.toInt(), 2), object : ConsignationFormAdapter.IOnItemClicklistener {
                override fun onItemClick(consignation : Consignation) {
                    val form1 = FormTableAdapter.getInstance(context).getById(consignation.formId1.toLong())
                    form1?.let {
                        it.responseId = consignation.responseId1.toString()
                        it.status = 2
                        it.savedId = consignation.generateId.toLong()
                        it.responseDate = consignation.responseDateCreation1
                    }

                    val form2 = FormTableAdapter.getInstance(context).getById(consignation.formId2.toLong())
                    form2?.let {
                        it.responseId = consignation.responseId2.toString()
                        it.status = 2
                        it.savedId = consignation.generateId.toLong()
                        it.responseDate = consignation.responseDateCreation1
                    }
                    (activity as CRMMainActivity).addFragment(ConsignationFormFragment.newInstance(ovourage, form1, form2, "CS"), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                    )
                }
            })
        }
        // The status 4 list repeats the two-form handling of status 2, with both forms stamped
        // with status 4.
        view?.findViewById<RecyclerView>(R.id.mRecyclerViewRealUnlock)?.let{
            it.adapter = ConsignationFormAdapter(context!!, mViewModel.mConsignationRepository.getAllByStatusAndOvourage(ovourage.id.toInt(), 4), object : ConsignationFormAdapter.IOnItemClicklistener {
                override fun onItemClick(consignation : Consignation) {
                    val form1 = FormTableAdapter.getInstance(context).getById(consignation.formId1.toLong())
                    form1?.let {
                        it.responseId = consignation.responseId1.toString()
                        it.status = 4
                        it.savedId = consignation.generateId.toLong()
                        it.responseDate = consignation.responseDateCreation1
                    }

                    val form2 = FormTableAdapter.getInstance(context).getById(consignation.formId2.toLong())
                    form2?.let {
                        it.responseId = consignation.responseId2.toString()
                        it.status = 4
                        it.savedId = consignation.generateId.toLong()
                        it.responseDate = consignation.responseDateCreation1
                    }
                    (activity as CRMMainActivity).addFragment(ConsignationFormFragment.newInstance(ovourage, form1, form2, "CS"), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                    )
                }
            })
        }
    }

}
