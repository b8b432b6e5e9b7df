/*
 * Shows the contact extensions from the activity-shared repository in a list, dropping any whose
 * type id matches no known type. Tapping an entry opens a card dialog. Its choice either opens the
 * edit form with the entry passed in a bundle, or deletes the entry through the fragment's own
 * view model, then removes it from the shared repository and posts a refresh flag. The fragment
 * observes that flag, so a delete, or any other code posting true, reruns the background load.
 */
package com.brirelor.fragments.crm.profileV2.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.profilev2.ContactExtAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.profileV2.ContactCardDialog
import com.brirelor.fragments.crm.profileV2.ContactExtFormFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.PatViewModel

import kotlinx.android.synthetic.main.fragment_pat_layout.view.*

class PatFragment : BaseFragment() {

    private lateinit var mViewModel: PatViewModel
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mLoading: LoadingDialog
    // Built at construction, but the click lambda reads mLoading and mViewModel only when a row is
    // tapped, so onCreate must have set those lateinit fields first; a null item is ignored.
    private val mAdapter = ContactExtAdapter {

        it ?: return@ContactExtAdapter

        val contactExt = it

        activity?.let { fragmentActivity ->

            ContactCardDialog(fragmentActivity, contactExt) {

                // Shown before the choice is examined; the edit branch dismisses it at once, while
                // the delete branch keeps it up until the delete callback returns, whatever its
                // result.
                mLoading.show()

                when (it) {

                    //EDIT
                    1 -> {

                        mLoading.dismiss()

                        val b = Bundle()
                        b.putSerializable("contact_ext_extra", contactExt)

                        (fragmentActivity as CRMMainActivity).addFragment(Fragment.instantiate(context,
                                ContactExtFormFragment::class.java.name,
                                b),
                                R.id.frame_main,
                                R.anim.trans_right_to_left_in,
                                R.anim.trans_right_to_left_out,
                                R.anim.trans_left_to_right_in,
                                R.anim.trans_left_to_right_out)
                    }

                    //DELETE
                    2 -> {

                        // Only on success is the repository row removed and a refresh posted;
                        // postValue lets the callback run on any thread, and the observer in
                        // initComponents then calls loadData.
                        mViewModel.contactDelete(contactExt) {

                            if (it) {

                                mShareViewModel.mContactExtRepository.delete(contactExt)

                                mShareViewModel.mRefreshContactExts.postValue(true)
                            }

                            mLoading.dismiss()
                        }
                    }
                }

            }.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so sibling fragments get the same CRMMainViewModel instance and
        // its repositories; throws if the fragment has no activity yet.
        mShareViewModel = activity?.let {
            ViewModelProviders.of(it).get(CRMMainViewModel::class.java) } ?: throw NullPointerException()

        mViewModel = ViewModelProviders.of(this).get(PatViewModel::class.java)

        mLoading = LoadingDialog(context)

        mLoading.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_pat_layout, container, false)

    override fun initComponents() {

        requireView().mRecyclerViewContacts?.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)

        requireView().mRecyclerViewContacts?.adapter = mAdapter

        //Reload the list whenever a contact ext refresh is requested
        mShareViewModel.mRefreshContactExts.observe(this,
                object : Observer<Boolean> {

            override fun onChanged(refresh: Boolean?) {
                // A null or false value is ignored; only true triggers a reload.
                if (refresh == true) loadData()
            }
        })

        //Load data
        loadData()
    }

    override fun loadData() {
        super.loadData()

        // Repository reads run in doInBackground, and the adapter is only handed the list in
        // onPostExecute. The list in mViewModel is cleared and refilled in place, so the adapter
        // receives the same list object each time.
        object: AsyncTask<Void, Void, Void>(){
            override fun doInBackground(vararg params: Void?): Void? {

                mViewModel.mContactList.clear()

                val list = mShareViewModel.mContactExtRepository.getAll().toMutableList()

                // Example: with types whose contactId are 1 and 3 and extensions with
                // contactTypeId 1, 2 and 3, the loop below keeps the first and third extensions.
                mViewModel.mContactTypeList = mShareViewModel.mContactExtTypeRepository.getAll().toMutableList()

                //Keep only contacts whose type is known
                for (ext in list) if (mViewModel.mContactTypeList.find {
                            it.contactId == ext.contactTypeId } != null) {

                    mViewModel.mContactList.add(ext)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)

                mAdapter.contactList = mViewModel.mContactList
            }

        }.execute()
    }

    override fun addListener() { }
}
