/*
 * Lets the user tick contacts in a multiple-choice list and, on tapping the send button, records
 * each ticked contact and then the current CRM user against the form's response in a background
 * task. The form arrives as a serialized argument in onCreate. initComponents loads the contacts
 * for the form's project and structure from the local contact table into the list adapter. The
 * task reports back through this fragment's ApiListener callbacks, which show and dismiss a
 * blocking loading dialog and then either alert that a contact is required or push the signatures
 * list.
 */
package com.brirelor.fragments.crm.ovourage.sign

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.ovourage.ContactTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.crm.Contact
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import kotlinx.android.synthetic.main.fragment_ovourage_sign_select.*

class SignSelectFragment : BaseFragment(), ApiListener<Int> {
    // Assigned only in initComponents, and every task callback uses it, so that method must run
    // before a task is started.
    lateinit private var mLoading: LoadingDialog
    lateinit private var mAdapter: ArrayAdapter<Contact>
    var mForm: Form? = null
    private var mTeamSignLists: MutableList<Contact> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var bundle = arguments
        mForm = bundle?.getSerializable("EXTRA_FORM") as Form?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ovourage_sign_select, container, false)
    }

    override fun addListener() {
        mBtnSendCode?.setOnClickListener {
            object : BaseCRMTask<Int>(context, this) {
                // Returns 1 when no contact is checked, 2 once the contacts and the user are inserted
                override fun callApiMethod(): Int {
                    var numberChecked = 0
                    // checkedItemPositions can hold false entries for rows that were unticked, so
                    // the values are counted rather than the size; for entries {0:true, 2:false,
                    // 3:true} numberChecked ends at 2.
                    var checked = mLvContacts?.checkedItemPositions ?: throw NullPointerException()
                    for (i in 0 until checked.size())
                        if (checked[checked.keyAt(i)]) numberChecked++
                    if (numberChecked == 0)
                        return 1

                    for (i in 0 until checked.size()) {
                        if (checked[checked.keyAt(i)]) {
                            var contact = mLvContacts?.getItemAtPosition(checked.keyAt(i)) as Contact
                            // One insert call per ticked contact, with the row position mapped
                            // back to its Contact through the list view.
                            mApi.ouvrageGetTeamSignInsertContact(contact.getId().toString(), mForm?.getResponseId().toString())
                        }
                    }

                    // The user insert runs only after all contact inserts and only when at least
                    // one contact was ticked.
                    mApi.ouvrageGetTeamSignInsertUser(SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), mForm?.getResponseId().toString())
                    return 2
                }
            }.execute()

        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoading.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Int?) {
        mLoading.dismiss()
        // A null result throws instead of falling through, so neither branch runs.
        when (data ?: throw NullPointerException()) {
            1 -> activity?.let { (it as CRMMainActivity).showAlert(TranslationsDataHelper.getInstance(it).getTranslation("user_compulsory", "user_compulsory").getValue()) }
            2 -> {
                var bundle = Bundle()
                bundle.putSerializable("EXTRA_FORM", mForm)
                // The signatures list gets the same form under the same argument key that this
                // fragment reads in onCreate.
                var fragment = Fragment.instantiate(context, SignsListFragment::class.java.name, bundle) as SignsListFragment
                fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
                    override fun onClose() {
                        // Runs when the pushed fragment's view is destroyed and re-reads the
                        // contacts for the same project and structure into the field.
                        mTeamSignLists = ContactTableAdapter.getInstance(context).getByOuvIdAndStruct(mForm?.getProjectId() ?: throw NullPointerException(), mForm?.getStructId() ?: throw NullPointerException())
                        mAdapter.notifyDataSetChanged()
                    }
                })

                activity?.let { (it as CRMMainActivity).addFragmentBackStack(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out) }
            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoading.dismiss()
        activity?.let { (it as CRMMainActivity).showAlert("error") }
    }

    override fun initComponents() {
        mLoading = LoadingDialog(context)
        // Not cancelable, so it stays up until onConnectionSuccess or onConnectionError dismisses
        // it.
        mLoading.setCancelable(false)

        activity?.let { (it as CRMMainActivity).setNavTitle(mForm?.getTitle()) }
        var textTranslation = TranslationsDataHelper.getInstance(context).getTranslation("choose_sign", "choose_sign")
        mTvChooseSign?.text = textTranslation.getValue()
        textTranslation = TranslationsDataHelper.getInstance(context).getTranslation("send_code", "send_code")
        mBtnSendCode?.text = textTranslation.getValue()

        mTeamSignLists = ContactTableAdapter.getInstance(context).getByOuvIdAndStruct(mForm?.getProjectId() ?: throw NullPointerException(), mForm?.getStructId() ?: throw NullPointerException())
        // ArrayAdapter renders each Contact with its toString in a checkbox row.
        mAdapter = ArrayAdapter(context ?: throw NullPointerException(), android.R.layout.simple_list_item_multiple_choice, mTeamSignLists)
        mLvContacts?.adapter = mAdapter

        // Visibility is set once here, so a later change in connectivity does not update the
        // button.
        if (!Utils.isNetworkConnected(context))
            mBtnSendCode?.visibility = View.GONE
        else
            mBtnSendCode?.visibility = View.VISIBLE
    }
}
