/*
 * Lists the responses to one question of an intel, filters them by keyword, and, only while the
 * intel's status is 2, lets the user edit, delete, split or merge the selected ones. newInstance
 * fills the question, intel and group fields, initComponents prepares the views, and loadData
 * reads the responses from the local table into a new adapter. Each keystroke in the search box
 * starts a SearchTask that filters the loaded list in the background and swaps it into the
 * adapter. The four action tasks report back through the ApiListener callbacks, which show or hide
 * the loading dialog and then call loadData again.
 */
package com.brirelor.fragments.crm.digitalgroup

import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crm.digital.ITLResponseAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.digital.IntelResponseTableAdapter
import com.brirelor.controls.ws.crm.intel.DeleteResponsesTask
import com.brirelor.controls.ws.crm.intel.EditResponseTask
import com.brirelor.controls.ws.crm.intel.MergeResponsesTask
import com.brirelor.controls.ws.crm.intel.SplitResponseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.objects.crm.intel.IntelResponse
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.ScaledImageView

/**
 * Implements ApiListener<Any> so that one fragment can take the callbacks of the edit, delete,
 * split and merge tasks, whatever data type each returns.
 */
class ITLResponseFragment : BaseFragment(), ApiListener<Any> {
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * These lateinit fields are set only in newInstance, so a fragment made another way throws
     * UninitializedPropertyAccessException when initComponents or loadData reads them.
     */
    lateinit var mIntel: Intel
    private lateinit var mGroup: DigitalGroup
    private lateinit var mData: IntelQuestion
    /**
     * Holds the full list read in loadData; searches filter this list into new lists and never
     * change it, so clearing the query brings back every response.
     */
    private var mResponses = ArrayList<IntelResponse>()
    internal var mAdapter: ITLResponseAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_digital_itl_responses, container, false)
    }

    /**
     * Uses requireView, so it must run after onCreateView has returned a view, or it throws
     * IllegalStateException.
     */
    override fun initComponents() {
        (activity as BaseActivity).setNavTitle(mData.title)
        mLoadingDialog = LoadingDialog(activity)
        mLoadingDialog!!.setCancelable(false)
        val edit = requireView().findViewById<EditText>(R.id.edtSearch)
        edit.hint = TranslationsDataHelper.getInstance(activity).getTranslation("keywords", "keywords").value
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.listQuestion).layoutManager = layoutManager
        loadData()
    }

    override fun loadData() {
        super.loadData()
        // The flag passed to the table lookup is true for status 3 and above.
        mResponses = IntelResponseTableAdapter.getInstance(IApplication.mInstance).getByQuestionId(mData.id, mIntel.status > 2)
        // Status 2 alone switches on edit mode; the same test below decides whether the four
        // action buttons are shown at all.
        val hasEditMode = mIntel.status == 2
        val callback = object : ITLResponseAdapter.Callback {
            // Enables buttons by how many items are selected: none disables all; one enables edit,
            // delete and split; two or more enable only delete and merge. For example, picking
            // three responses leaves edit and split off, because both act on selectedItems[0]
            // alone.
            override fun onSelectedItemsChanged(selectedItems: ArrayList<IntelResponse>, selected: IntelResponse) {
                if (selectedItems.size == 0) {
                    requireView().findViewById<ScaledImageView>(R.id.btnEdit).isEnabled = false
                    requireView().findViewById<ScaledImageView>(R.id.btnDelete).isEnabled = false
                    requireView().findViewById<ScaledImageView>(R.id.btnSplit).isEnabled = false
                    requireView().findViewById<ScaledImageView>(R.id.btnMerge).isEnabled = false
                } else if (selectedItems.size == 1) {
                    requireView().findViewById<ScaledImageView>(R.id.btnEdit).isEnabled = true
                    requireView().findViewById<ScaledImageView>(R.id.btnDelete).isEnabled = true
                    requireView().findViewById<ScaledImageView>(R.id.btnSplit).isEnabled = true
                    requireView().findViewById<ScaledImageView>(R.id.btnMerge).isEnabled = false
                } else {
                    requireView().findViewById<ScaledImageView>(R.id.btnEdit).isEnabled = false
                    requireView().findViewById<ScaledImageView>(R.id.btnDelete).isEnabled = true
                    requireView().findViewById<ScaledImageView>(R.id.btnSplit).isEnabled = false
                    requireView().findViewById<ScaledImageView>(R.id.btnMerge).isEnabled = true
                }
            }

        }
        mAdapter = ITLResponseAdapter(mResponses, hasEditMode, callback)
        requireView().findViewById<RecyclerView>(R.id.listQuestion).adapter = mAdapter
        // A new adapter has just replaced the old one, so the buttons go back to disabled until
        // the callback reports a selection.
        requireView().findViewById<ScaledImageView>(R.id.btnEdit).isEnabled = false
        requireView().findViewById<ScaledImageView>(R.id.btnDelete).isEnabled = false
        requireView().findViewById<ScaledImageView>(R.id.btnSplit).isEnabled = false
        requireView().findViewById<ScaledImageView>(R.id.btnMerge).isEnabled = false
        requireView().findViewById<ScaledImageView>(R.id.btnEdit).visibility = if (mIntel.status == 2) View.VISIBLE else View.GONE
        requireView().findViewById<ScaledImageView>(R.id.btnDelete).visibility = if (mIntel.status == 2) View.VISIBLE else View.GONE
        requireView().findViewById<ScaledImageView>(R.id.btnSplit).visibility = if (mIntel.status == 2) View.VISIBLE else View.GONE
        requireView().findViewById<ScaledImageView>(R.id.btnMerge).visibility = if (mIntel.status == 2) View.VISIBLE else View.GONE
        // If the text watcher is already attached, clearing the field starts a SearchTask at once.
        // Cancelling it just below keeps that filter from replacing the unfiltered list the
        // adapter was just given.
        requireView().findViewById<EditText>(R.id.edtSearch).setText("")
        if (mSearchTask != null) {
            mSearchTask!!.cancel(true)
            mSearchTask = null
        }
    }

    override fun addListener() {
        requireView().findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Cancels the previous search so that an older, slower result cannot overwrite a
                // newer one; a cancelled AsyncTask skips onPostExecute.
                if (mSearchTask != null) {
                    mSearchTask!!.cancel(true)
                    mSearchTask = null
                }
                mSearchTask = SearchTask()
                mSearchTask!!.execute(requireView().findViewById<EditText>(R.id.edtSearch).text.toString())
            }

        })
        requireView().findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                if (i == 0 || i == 3) {
                    (activity as BaseActivity).hideKeyboard()
                }
                // Returns true for every editor action, so the keyboard's default handling never
                // runs, even for actions that don't hide it.
                return true
            }
        })

        requireView().findViewById<ScaledImageView>(R.id.btnEdit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Prefills the dialog with the first selected response, and allowEmptyInput is
                // false, so an empty text cannot be sent. This relies on the button being enabled
                // only when exactly one item is selected.
                MaterialDialog.Builder(activity!!)
                        .input(TranslationsDataHelper.getInstance(activity).getTranslation("response", "Response").value, mAdapter!!.selectedItems[0].response, false) { _, input ->
                            EditResponseTask(activity!!, this@ITLResponseFragment, mIntel, mAdapter!!.selectedItems[0].responseId, input.toString()).execute()
                        }
                        .positiveText(TranslationsDataHelper.getInstance(activity).getTranslation("ok", "OK").value)
                        .negativeText(TranslationsDataHelper.getInstance(activity).getTranslation("cancel", "Cancel").value).show()
            }
        })
        requireView().findViewById<ScaledImageView>(R.id.btnDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sends the whole current selection; the result comes back through
                // onConnectionSuccess or onConnectionError.
                DeleteResponsesTask(activity!!, this@ITLResponseFragment, mIntel, mAdapter!!.selectedItems).execute()
            }

        })
        requireView().findViewById<ScaledImageView>(R.id.btnSplit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Splits the first selected response only, matching the one-item state in which
                // the button is enabled.
                SplitResponseTask(activity!!, this@ITLResponseFragment, mIntel, mAdapter!!.selectedItems[0].responseId).execute()
            }

        })
        requireView().findViewById<ScaledImageView>(R.id.btnMerge).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MergeResponsesTask(activity!!, this@ITLResponseFragment, mIntel, mAdapter!!.selectedItems).execute()
            }

        })

    }

    /**
     * Shared by loadData, the text watcher and onDestroy, which each cancel and clear it before
     * replacing or dropping it.
     */
    private var mSearchTask: SearchTask? = null

    /**
     * Cancels a running search so that its onPostExecute does not update the adapter after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mSearchTask != null) {
            mSearchTask!!.cancel(true)
            mSearchTask = null
        }
    }


    /**
     * As an inner class it reads the fragment's mResponses and mAdapter; doInBackground walks
     * mResponses off the main thread.
     */
    inner class SearchTask : AsyncTask<String, Void, ArrayList<IntelResponse>>() {
        override fun doInBackground(vararg params: String?): ArrayList<IntelResponse> {
            val result = ArrayList<IntelResponse>()
            for (item in mResponses) {
                // An empty or null query keeps every item; otherwise the match is a
                // case-insensitive substring test, so "Pri" keeps "price too high" because both
                // sides are lowercased first.
                if (TextUtils.isEmpty(params[0]) || item.response.toLowerCase().contains(params[0]!!.toLowerCase())) {
                    result.add(item)
                }
            }

            return result
        }

        override fun onPostExecute(result: ArrayList<IntelResponse>) {
            super.onPostExecute(result)
            // Replaces only the adapter's data; mResponses stays whole, so the next search again
            // starts from the full list.
            mAdapter?.data = result
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoadingDialog?.show()
    }

    /**
     * Reloads even on failure, which rebuilds the adapter from the table and clears the selection
     * and the search text.
     */
    override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
        mLoadingDialog?.dismiss()
        (activity as BaseActivity).showNetworkError()
        loadData()
    }

    /**
     * Rereads the table through loadData, which also resets the selection, the button states and
     * the search field.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog?.dismiss()
        loadData()
    }

    companion object {
        @JvmStatic
        fun newInstance(group: DigitalGroup, intel: Intel, question: IntelQuestion): ITLResponseFragment {
            val f = ITLResponseFragment()
            f.mData = question
            f.mIntel = intel
            f.mGroup = group
            return f
        }
    }
}
