/*
 * Lists users, each with an on/off notification toggle, and keeps every toggle in step with the
 * server. Rows bind the user's name and checked flag. A tap on the toggle flips the flag at once
 * and redraws the row. It then sends the new value through CRMMainViewModel, together with the CRM
 * user id stored in shared preferences. The callback either restores the old value and shows an
 * error dialog, or saves the user through the view model's notify-user repository. In both cases
 * it closes the loading dialog opened at the tap.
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
import com.brirelor.controls.db.crm.profileV2.entities.NotifyUser
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel

class ManageNotifyUserAdapter: RecyclerView.Adapter<ManageNotifyUserAdapter.NotifyUserViewHolder>() {

    private val notifyUserItems = arrayListOf<NotifyUser>()

    var notifyUserList: List<NotifyUser>
        get() = notifyUserItems
        set(value) {
            notifyUserItems.clear()
            notifyUserItems.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotifyUserViewHolder {
        return NotifyUserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_data_layout, parent, false))
    }

    override fun getItemCount(): Int = notifyUserList.size

    override fun onBindViewHolder(holder: NotifyUserViewHolder, position: Int) {
        val notifyUser = notifyUserList[position]
        holder.bindData(notifyUser)
    }

    inner class NotifyUserViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Each holder fetches the view model scoped to its context, which is cast to
         * CRMMainActivity. A context of any other type makes the cast throw, and a null context
         * makes !! throw.
         */
        val mViewModel = itemView.context?.let { ViewModelProviders.of(it as CRMMainActivity).get(CRMMainViewModel::class.java) }!!
        fun bindData(notifyUser: NotifyUser) {
            itemView.findViewById<TextView>(R.id.mTvAnnuaireName)?.text = notifyUser.name
            itemView.findViewById<View>(R.id.mViewToggleOnOff)?.isSelected = notifyUser.checked
        }

        init {
            itemView.findViewById<View>(R.id.mViewToggleOnOff)?.setOnClickListener {
                val load = LoadingDialog(itemView.context).apply { show() }
                val notifyUser = notifyUserList[layoutPosition]
                val oldEnableNotify = notifyUser.checked
                // The new value is the inverse of the toggle's selected state, which bindData set
                // from checked.
                val isNotifyUser = it.isSelected
                notifyUser.checked = !isNotifyUser
                notifyItemChanged(layoutPosition)
                // notifyId must be non-null here, because !! throws otherwise.
                mViewModel.manageNotifyUserUpdate(SharedPreferenceHelper.getInstance(itemView.context).getCRMUserId().toLong(),
                        notifyUser.notifyId!!,
                        notifyUser.checked) { isSuccess, message ->
                    // Roll back the toggle when the server update fails
                    if(!isSuccess) {
                        notifyUser.checked = oldEnableNotify
                        notifyItemChanged(layoutPosition)
                        val builder = AlertDialog.Builder(itemView.context)
                                .setMessage("Can't update")
                                .setPositiveButton(mViewModel.mTransdataHelper.getTranslation("ok","OK").value, null)
                                .create()
                        builder.show()
                    } else mViewModel.mNotifyUserRepository.insert(notifyUser)
                    load.dismiss()
                }
            }
        }
    }

}
