/*
 * Shows ShareData rows in a RecyclerView, each with a role title header and an on/off toggle.
 * Assigning shareDataList replaces the whole list and redraws every row. When a row's roleOrder
 * differs from the row above, bindData shows that row's header. Tapping a toggle flips checked at
 * once and shows a loading dialog, then sends the new value through CRMMainViewModel. On success
 * the row is stored through the view model's repository; on failure the old value comes back and
 * an alert appears. Rows fetch the view model from the hosting activity, which must be a
 * CRMMainActivity.
 */
package com.brirelor.adapters.crm.profilev2

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.db.crm.profileV2.entities.ShareData
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel

class ShareDataAdapter : RecyclerView.Adapter<ShareDataAdapter.ShareDataViewHolder>() {

    /**
     * Backing list owned by the adapter; the shareDataList setter copies entries into it, so later
     * changes to the caller's list do not show here.
     */
    private val items: MutableList<ShareData> = ArrayList()

    var shareDataList: List<ShareData>
        get() = items
        set(value) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareDataAdapter.ShareDataViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share_data_layout, parent, false)
        return ShareDataViewHolder(view)
    }

    override fun getItemCount(): Int {
        return shareDataList.size
    }

    override fun onBindViewHolder(holder: ShareDataAdapter.ShareDataViewHolder, position: Int) {
        holder.bindData(shareDataList[position])
    }

    inner class ShareDataViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Built when each holder is created, so every row shares the one activity-scoped view
         * model; the cast throws if the context is not a CRMMainActivity.
         */
        val mViewModel = run {
            val context = itemView.context
            val model = if (context != null) {
                ViewModelProviders.of(context as CRMMainActivity).get(CRMMainViewModel::class.java)
            } else null
            return@run model!!
        }


        init {
            itemView.findViewById<View>(R.id.mViewToggleOnOff)?.setOnClickListener { clickedView ->
                val context = itemView.context
                LoadingDialog(context).also {

                    it.show()

                    // The position is read at click time, so the row that is acted on is the one
                    // shown now, not the one the holder was first bound to.
                    val data = shareDataList[layoutPosition]
                    val currentValue = data.checked
                    // The new value is the inverse of the toggle's selected state, which bindData
                    // set from checked; the row is redrawn before the update result comes back.
                    data.checked = !clickedView.isSelected
                    notifyItemChanged(layoutPosition)
                    // crmUserId is converted to Long, and accessId and checked must be non-null
                    // here or the click throws.
                    mViewModel.updateShareData(SharedPreferenceHelper.getInstance(itemView.context).crmUserId.toLong(), data.accessId!!, data.checked!!) { success, _ ->
                        if (!success) {
                            // Revert the toggle when the server update fails
                            data.checked = currentValue
                            notifyItemChanged(layoutPosition)

                            // The button label comes from the translation helper, with "OK" as the
                            // fallback text.
                            AlertDialog.Builder(context).setMessage("Can't update").setPositiveButton(mViewModel.mTransdataHelper.getTranslation("ok", "OK").value, null).create().show()
                        } else {
                            mViewModel.mShareDataRepository.insert(data)
                        }
                        // Runs on both outcomes, so the loading dialog never stays open after the
                        // callback.
                        it.dismiss()
                    }
                }
            }
        }


        fun bindData(shareData: ShareData) {

            // The header appears only where roleOrder changes; for roleOrder 1, 1, 2 rows 0 and 2
            // show their titles and row 1 hides its title.
            if (layoutPosition > 0) {
                val data = shareDataList[layoutPosition - 1]

                val b = (shareData.roleOrder != data.roleOrder)

                if (b) {
                    itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.text = shareData.roleTitle
                    itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.visibility = View.GONE
                }
            } else if (layoutPosition == 0) {
                itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.text = shareData.roleTitle
                itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.visibility = View.VISIBLE
            }


            itemView.findViewById<TextView>(R.id.mTvAnnuaireName)?.text = shareData.annuaireName
            // checked must be non-null; the selected state drawn here is what the click handler
            // inverts.
            itemView.findViewById<View>(R.id.mViewToggleOnOff)?.isSelected = shareData.checked!!
        }
    }
}
