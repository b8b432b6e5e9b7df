/*
 * Lists form question items. Each row shows a header with the item's title and a nested list of
 * the consignation instances stored for that item. Each holder builds one EquipmentFormAdapter
 * when it is created. On each bind, that adapter's data is replaced with rows fetched from the
 * view model's repository by question item id. Taps on nested rows are passed to onClickEquip, and
 * tapping the header toggles the nested list through HeaderViewConsignation.toggleShow.
 */
package com.brirelor.fragments.crm.ovourage.consignations.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance
import com.brirelor.controls.db.crm.consignation.repository.ConsignationInstanceRepository
import com.brirelor.objects.FormQuestionItem
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.consignation.HeaderViewConsignation

/**
 * mViewModel provides the repository used on every bind. onClickEquip receives the instance tapped
 * in any row's nested list.
 */
class EquipmentListAdapter(
 val mViewModel: CRMMainViewModel,
 val onClickEquip : (ConsignationsInstance)->Unit
) : RecyclerView.Adapter<EquipmentListAdapter.EquipmentViewHolder>() {
    private val items: MutableList<FormQuestionItem> = mutableListOf()

    fun getList(): List<FormQuestionItem> {
        return items
    }

    fun setList(value: List<FormQuestionItem>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    /**
     * The holder is an inner class so that it can reach the outer adapter's mViewModel and
     * onClickEquip.
     */
    inner class EquipmentViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val adapter: EquipmentFormAdapter

        init {
            // The nested adapter starts empty and lives as long as the holder; bindData swaps its
            // contents rather than creating a new adapter for each bind.
            adapter = EquipmentFormAdapter(ArrayList(),object : EquipmentFormAdapter.IOnItemClicklistener{
                override fun onItemClick(instance: ConsignationsInstance) {
                    onClickEquip(instance)
                }
            })
            val rv: RecyclerView? = view.findViewById<RecyclerView?>(R.id.mRecyclerViewEquips)
            rv?.setLayoutManager(LinearLayoutManager(view.context, RecyclerView.VERTICAL, false))
            val rv1: RecyclerView? = view.findViewById<RecyclerView?>(R.id.mRecyclerViewEquips)
            rv1?.setAdapter(adapter)

            val hdr: HeaderViewConsignation? = view.findViewById<HeaderViewConsignation?>(R.id.mHeader)
            // toggleShow runs once while the holder is built and again on every header tap, so the
            // starting visibility is the result of that first toggle.
            hdr?.toggleShow(view.findViewById<RecyclerView>(R.id.mRecyclerViewEquips))
            val hdr2: HeaderViewConsignation? = view.findViewById<HeaderViewConsignation?>(R.id.mHeader)
            hdr2?.setOnClickListener { v: View? ->
                val hdr: HeaderViewConsignation? = view.findViewById<HeaderViewConsignation?>(R.id.mHeader)
                hdr?.toggleShow(view.findViewById<RecyclerView>(R.id.mRecyclerViewEquips))
            }
        }

        /**
         * The repository is queried directly on the bind call, with the item id converted by
         * toInt. The fetched instances then replace the nested adapter's data, and the header
         * shows the item's title.
         */
        fun bindData(formQuestionItem: FormQuestionItem) {
            val mConsignationInstanceRepositoty: ConsignationInstanceRepository =
                mViewModel.mConsignationInstanceRepositoty
            val allByQItemId: List<ConsignationsInstance> =
                mConsignationInstanceRepositoty.getAllByQItemId(formQuestionItem.id.toInt())

            adapter.replaceData(allByQItemId)
            val hdr1: HeaderViewConsignation? = view.findViewById<HeaderViewConsignation?>(R.id.mHeader)
            hdr1?.setText(formQuestionItem.title)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EquipmentViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_equipment_consignation, parent, false)
        return EquipmentViewHolder(v)
    }

    override fun getItemCount(): Int {
        return getList().size
    }

    override fun onBindViewHolder(holderEvalObjectType: EquipmentViewHolder, position: Int) {
        // The position indexes the list last passed to setList.
        holderEvalObjectType.bindData(getList().get(position))
    }
}
