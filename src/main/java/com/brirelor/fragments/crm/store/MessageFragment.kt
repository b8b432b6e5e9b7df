/*
 * Shows a store's orders in a vertical list and lets a non-manager filter them by creator.
 * initComponents restores the Store if needed, builds the adapter with an empty list, shows or
 * hides the creator row based on isManager, and then calls getData. getData builds the creator
 * names and the default selection, and reloadList then queries OrderTableAdapter with the store
 * id, the manager flag and currentCreator. The dialog in addListener changes currentCreator and
 * reloads the list. reloadList dereferences mAdapter, so it must only run after initComponents.
 */
package com.brirelor.fragments.crm.store

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.MessageAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.fragments.crm.store.orderdetail.OrderDetailPagerFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Creator
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.SpacesItemDecoration
import com.brirelor.utils.TranslationsDataHelper

class MessageFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(data: Store) = MessageFragment().apply {
            // Store is held in a field and also in the arguments, from which it is restored if the
            // fragment is recreated from saved state.
            mData = data
            arguments = Bundle().apply { putSerializable("STORE", data) }
        }

    }
    /**
     * Set by newInstance, or read back from the "STORE" argument in initComponents when the
     * fragment was recreated.
     */
    private lateinit var mData: Store
    /**
     * Null means no creator filter, and reloadList then labels the list with the all-creators
     * translation.
     */
    var currentCreator: Creator? = null

    /**
     * Assigned only by getData for non-managers, and the row whose click listener reads it is
     * hidden for managers.
     */
    lateinit var mCreatorsList: MutableSet<Creator>

    /**
     * Dialog labels: index 0 is the all-creators text and later indices are creator names in
     * insertion order, because mutableSetOf keeps that order. Duplicate names collapse into one
     * entry.
     */
    lateinit var mCreators: MutableSet<String>


    private var mAdapter: MessageAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_list3, container, false)
    }

    override fun initComponents() {
        if (!this::mData.isInitialized) {
            mData = arguments!!.getSerializable("STORE") as Store
        }
        val listView = requireView().findViewById<RecyclerView>(R.id.list)
        val activity = activity as Context
        // Converts 3dp of spacing to pixels, so at a density of 2.0 this gives 6px.
        val spacesItemDecoration = SpacesItemDecoration(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, activity.resources.displayMetrics).toInt()
        )
        listView.addItemDecoration(spacesItemDecoration)

        with(requireView().findViewById<RecyclerView>(R.id.list)) {
            layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
            // Starts empty and is filled only by reloadList. A null deviseSigle throws here.
            mAdapter = MessageAdapter(
                arrayListOf<StoreOrder>(),
                mData.deviseSigle!!,
                object : MessageAdapter.IOnItemClickListener {
                    override fun onItemClick(item: StoreOrder) {
                        (getActivity() as CRMMainActivity).addFragment(
                            OrderDetailPagerFragment.newInstance(mData, item,2),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out
                        )
                    }
                })
            adapter = mAdapter
        }

        if (mData.isManager){
            requireView().findViewById<LinearLayout>(R.id.mLlCreatorsList).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.mLlCreatorsList).visibility = View.VISIBLE
        }

        getData()
    }

    // Non-managers get a creator filter; its first entry stands for all creators.
    fun getData() {
        // Cleared first so a selection from an earlier load does not carry over into the rebuilt
        // list.
        currentCreator = null
        if (!mData.isManager) {
            mCreatorsList = OrderTableAdapter.getInstance(IApplication.mInstance).getCreators()

            // Read as a string and converted with toLong, which throws if the stored value is not
            // numeric.
            var userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId.toLong()

            mCreators = mutableSetOf()

            mCreators.add(TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("crm_all_creator", "crm_all_creator").value)

            // Preselects the logged-in user's creator entry when one exists. If several entries
            // share that id, the last one wins.
            mCreatorsList.forEach {
                if (it.creatorId == userId) {
                    currentCreator = it
                }
                // A null creatorName throws here.
                mCreators.add(it.creatorName!!)
            }
        }
        reloadList()
    }

    fun reloadList() {

         if (currentCreator != null){
             requireView().findViewById<TextView>(R.id.tvCreatorList).text = currentCreator!!.creatorName
             } else {
             requireView().findViewById<TextView>(R.id.tvCreatorList).text = TranslationsDataHelper.getInstance(IApplication.mInstance)
                 .getTranslation("crm_all_creator", "crm_all_creator").value
         }

        // Replaces the whole data set, and notifyDataSetChanged then redraws every row instead of
        // animating changes.
        mAdapter!!.apply {
            setData(
                OrderTableAdapter.getInstance(IApplication.mInstance)
                .getByStoreId(
                    mData.id,
                    mData.isManager,
                    currentCreator
                )
            )
            notifyDataSetChanged()
        }

    }

    override fun addListener() {
        requireView().findViewById<LinearLayout>(R.id.mLlCreatorsList).setOnClickListener {
            val mBuilder = AlertDialog.Builder(activity!!)

            var creatorNames: Array<CharSequence> = mCreators.toTypedArray()
            mBuilder.setItems(creatorNames,object: DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {

                    requireView().findViewById<TextView>(R.id.tvCreator)?.text = mCreators.elementAt(i)
                    // Index 0 is the all-creators label, so it clears the filter instead of
                    // looking up a creator.
                    if (i != 0) {

                        // Maps the chosen label back to a Creator by name. With duplicate names,
                        // the first creator in mCreatorsList is used.
                        val selectedCreator: Creator? = mCreatorsList.firstOrNull {
                            it.creatorName == mCreators.elementAt(i)
                        }
                        currentCreator = selectedCreator
                    } else {
                        currentCreator = null
                    }

                    // Each choice triggers a fresh database query through reloadList, which also
                    // updates the tvCreatorList label from currentCreator.
                    reloadList()
                }
            }).show()
        }
    }
}
