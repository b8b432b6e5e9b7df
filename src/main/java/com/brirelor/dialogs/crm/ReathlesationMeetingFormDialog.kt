/*
 * Shows the form's title over the given slots, each labelled by its formatted dispoDay. Tapping a
 * slot runs a BaseCRMTask that books it for the form's response, then reloads the user's responses
 * and slots into the local profile tables, with a loading dialog shown meanwhile. Success closes
 * this dialog. An error closes only the loading dialog and shows an alert when the context is a
 * BaseActivity, leaving the list open for another pick.
 */
package com.brirelor.dialogs.crm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.profile.ReathResponseDispoProfileTableAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseProfileTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.objects.Form
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import java.util.Date

/**
 * Books a meeting for a form: lists the free slots of the chosen day; a tap books that slot on the
 * server, reloads the user's forms and slots, and closes the dialog.
 */
class ReathlesationMeetingFormDialog(private val activityContext: Context, private val form: Form, private val dispos: List<Form?>) :
    Dialog(activityContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_reath_meeting_form)
        findViewById<TextView>(R.id.mTvReathTitle)!!.text = form.title
        // Null entries are dropped once, and the same filtered list feeds both the labels and the
        // clicks, so a row position always maps to its own slot.
        val slots = dispos.filterNotNull()
        findViewById<ListView>(R.id.mLvReathDispos)!!.apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1,
                slots.map { Configs.DATE_FORMATTER3.format(Date(it.dispoDay)) })
            setOnItemClickListener { _, _, position, _ -> book(slots[position]) }
        }
    }

    private fun book(dispo: Form) {
        val loading = LoadingDialog(context)
        // The loading dialog cannot be cancelled, so it stays until the task reports success or
        // error.
        loading.setCancelable(false)
        object : BaseCRMTask<Boolean>(context, object : ApiListener<Boolean> {
            override fun onConnectionOpen(task: BaseTask<*>?) {
                loading.show()
            }

            override fun onConnectionSuccess(task: BaseTask<*>?, data: Boolean?) {
                loading.dismiss()
                dismiss()
            }

            override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
                loading.dismiss()
                (activityContext as? BaseActivity)?.showAlert(exception)
            }
        }) {
            override fun callApiMethod(): Boolean {
                val userId = SharedPreferenceHelper.getInstance(mContext).crmUserId
                // The slot id is sent as a string built from dispoId, and the booking call's
                // return value is not used.
                mApi.reathlSetMeeting(userId, form.responseId, "" + dispo.dispoId)
                val forms = mApi.reathlGetResponseListUser(userId)
                // Each table is cleared before the fresh rows go in, so the stored content is
                // replaced. Responses are added only when the server returned a list.
                ReathResponseProfileTableAdapter.getInstance(mContext).clear()
                if (forms != null) ReathResponseProfileTableAdapter.getInstance(mContext).add(forms)
                val slots = mApi.reathlGetResponseDispoListUser(userId)
                ReathResponseDispoProfileTableAdapter.getInstance(mContext).clear()
                ReathResponseDispoProfileTableAdapter.getInstance(mContext).add(slots)
                return true
            }
        }.execute()
    }
}
