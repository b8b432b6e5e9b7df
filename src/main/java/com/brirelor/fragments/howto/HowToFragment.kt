/*
 * Shows the list of how-to entries and opens one when it is tapped. onCreate sets up a
 * fragment-scoped HowToQuestionViewModel with a HowToTableAdapter and loads the config helper.
 * onViewCreated colours the background from config, then reads all how-tos at once and hands them
 * to the list adapter. A tap goes through the adapter's callback to openHowTo, which asks the
 * Koin-resolved Navigator for the detail fragment and adds it to the host activity.
 */
package com.brirelor.fragments.howto

import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.brirelor.R
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.adapters.main.howto.HowToListAdapter
import com.brirelor.controls.db.main.HowToTableAdapter
import com.brirelor.helper.Navigator
import com.brirelor.objects.howto.HowTo
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.viewmodels.howto.HowToQuestionViewModel

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.StandAloneContext

class HowToFragment : BaseHowToFragment() {
    override fun getLayoutId(): Int? {
        return R.layout.fragment_howto_list
    }

    private lateinit var mTAConfigs : ConfigsDataHelper
    private lateinit var mViewModel: HowToQuestionViewModel
    /**
     * Resolved from Koin's standalone context when the fragment is constructed, with an empty
     * name, no scope and empty parameters.
     */
    private val mNavigator: Navigator = (StandAloneContext.koinContext as KoinContext).instanceRegistry
            .resolve(InstanceRequest("", Navigator::class, null as Scope?, emptyParameterDefinition()))
    private val adapter = HowToListAdapter {
        openHowTo(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(HowToQuestionViewModel::class.java)
        // Has to be assigned before onViewCreated reads from it; the !! throws if the fragment has
        // no context yet.
        mViewModel.mHowToTableAdapter = HowToTableAdapter(context!!)
        mTAConfigs = ConfigsDataHelper.getInstance(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The config value is read without a leading #, so for example "FFFFFF" becomes "#FFFFFF";
        // Color.parseColor throws on any value it cannot parse.
        val bckPage = Color.parseColor("#" + mTAConfigs.getConfig("color_bg"))
        view.findViewById<ConstraintLayout>(R.id.mContainer).setBackgroundColor(bckPage)

        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter


        // Read once when the view is created, so the list shows the table as it stood at that
        // moment and this fragment does not refresh it afterwards.
        val howToList = mViewModel.mHowToTableAdapter.getHowTos()
        Log.d("howToList: ", "" + howToList.size)
        adapter.setData(howToList)


    }

    override fun onResume() {
        super.onResume()
        // The cast assumes the host is a DashboardFragmentActivity; any other host throws
        // ClassCastException.
        if (context != null)
        (context as DashboardFragmentActivity)?.hideHowToToolbar()
    }

    private fun openHowTo(howTo: HowTo) {
        // howToTitle must be non-null or the !! throws; the returned fragment is then added into
        // frame_main with the four given transition animations.
        val fragment = mNavigator.navigateToHowToQuestionResponseFragment(howTo.howToTitle!!, howTo.howToId, 0, 1)
        (context as DashboardFragmentActivity).addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
    }

}
