/*
 * Shows the current group's forms in three sections: RL templates, SG1 saved forms (status 0) and
 * SG2 saved forms (status 2). Each section has a header and a list. onCreate builds the three
 * adapters and a reload observer. initComponents then labels the headers, attaches the adapters
 * and calls loadList, which queries the tables, stores the results in SanViewModel and hands them
 * to the adapters. The activity-scoped CRMMainViewModel supplies the current group, team and
 * translations, and it also signals when a reload is needed. The adapters must exist before
 * initComponents runs, and loadList needs the fragment's view to exist.
 */
package com.brirelor.fragments.crm.groupV2.childs.user

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.FormListSanAdapter
import com.brirelor.controls.db.crm.digital.FormTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.SanViewModel
import com.brirelor.views.HeaderViewTeamV2

class SanFragment : BaseFragment() {
	private lateinit var mShareViewModel: CRMMainViewModel
	private lateinit var mViewModel: SanViewModel
	private lateinit var mFormRlAdapter: FormListSanAdapter
	private lateinit var mFormSg1Adapter: FormListSanAdapter
	private lateinit var mFormSg2Adapter: FormListSanAdapter
	/**
	 * Set from the "EXTRA_SECTION_SG1" argument. When it is non-null, loadList queries only SG1
	 * and hides the other sections.
	 */
	private var openSGSection: String? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Shared with the host activity. It throws if the fragment is not attached, because every
		// later step reads the current group from it.
		this.mShareViewModel = activity?.let { ViewModelProviders.of(it).get(CRMMainViewModel::class.java) } ?: throw NullPointerException()
		mViewModel = ViewModelProviders.of(this).get(SanViewModel::class.java)
		openSGSection = arguments?.getString("EXTRA_SECTION_SG1", null)
		// The SG1 and SG2 adapters use the same mode argument and the same tap handling: the saved
		// form is passed under "sg_form" to a new SignalCardFragment. If the fragment has no
		// activity, the tap does nothing.
		mFormSg1Adapter = FormListSanAdapter(2, mShareViewModel) { form: Form ->
			activity?.let {
				val bundle = Bundle()
				bundle.putSerializable("sg_form", form)
				(it as CRMMainActivity).addFragment(
					Fragment.instantiate(context, SignalCardFragment::class.java.name, bundle), R.id.frame_main,
					R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
					R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
				)

			}
		}
		
		mFormSg2Adapter = FormListSanAdapter(2, mShareViewModel) { form: Form ->
			activity?.let {
				val bundle = Bundle()
				bundle.putSerializable("sg_form", form)
				(it as CRMMainActivity).addFragment(
					Fragment.instantiate(context, SignalCardFragment::class.java.name, bundle), R.id.frame_main,
					R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
					R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
				)

			}
		}
		
		// A tapped RL template opens SignalCardFragment flagged to create a new form. The callback
		// deletes that template from the current group's form table and reloads every list.
		mFormRlAdapter = FormListSanAdapter(1, mShareViewModel) { form: Form ->
			val bundle = Bundle()
			bundle.putSerializable("sg_form", form)
			bundle.putBoolean("is_create_new_form", true)
			val fragment = Fragment.instantiate(context, SignalCardFragment::class.java.name, bundle) as SignalCardFragment
			
			// Once a new form is created from the RL template, drop the template and refresh
			fragment.mOnNewRlForm = {
				FormTableAdapter.getInstance(context).remove(form.id, mShareViewModel.mCurrentGroupV2.id.toString())
				loadList()
			}
			
			// The fragment and its callback are built even without an activity; only the
			// transaction is skipped in that case.
			activity?.let {
				(it as CRMMainActivity).addFragment(
					fragment, R.id.frame_main,
					R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
					R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
				)
			}
		}
		
		// Only the value 5 triggers a reload; null and any other id are ignored. The observer is
		// tied to this fragment's lifecycle.
		mShareViewModel.updateSanSection.observe(this, Observer { id ->
			if (id != null && id == 5) {
				loadList()
			}
		})
	}
	
	fun loadList() {
		// Without a current team the stored CRM user's id is used, as initComponents falls back to
		// the stored user name.
		val longValue = mShareViewModel.mCurrentTeam?.run { id?.toLong() } ?: SharedPreferenceHelper.getInstance(context).crmUserId.toLong()
		// The fallback to the stored user id also applies when a team exists but its id is null,
		// because the elvis operator covers the whole run result. For example, a team with id 12
		// gives 12.
		mViewModel.listSg1 = FormSaveTableAdapter.getInstance(context).getByStatus(mShareViewModel.mCurrentGroupV2.id.toLong(), longValue, 0, true)
		mFormSg1Adapter.setFormList(mViewModel.listSg1)
		// RL and SG2 are queried only in the full view; in section mode their adapters are not
		// given new lists.
		if (openSGSection == null) {
			mViewModel.listRl = FormTableAdapter.getInstance(context).getByGroupAndType(mShareViewModel.mCurrentGroupV2.id.toLong(), "RL")
			mFormRlAdapter.setFormList(mViewModel.listRl)
			
			mViewModel.listSg2 = FormSaveTableAdapter.getInstance(context).getByStatus(mShareViewModel.mCurrentGroupV2.id.toLong(), longValue, 2, true)
			mFormSg2Adapter.setFormList(mViewModel.listSg2)
		} else {
			// Opened for a specific section: only the SG1 list stays visible
			requireView().findViewById<HeaderViewTeamV2>(R.id.mTabRl)?.visibility = View.GONE
			requireView().findViewById<RecyclerView>(R.id.mRvRl)?.visibility = View.GONE
			requireView().findViewById<HeaderViewTeamV2>(R.id.mTabSg2)?.visibility = View.GONE
			requireView().findViewById<RecyclerView>(R.id.mRvSg2)?.visibility = View.GONE
			// The SG1 header is hidden as well, so its list cannot be collapsed in this mode.
			requireView().findViewById<HeaderViewTeamV2>(R.id.mTabSg1)?.visibility = View.GONE
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_san_layout, container, false)
	}

	override fun initComponents() {
		// With a team present, its name is used and a null name throws. Without a team, the stored
		// CRM user name is used.
		val name = if (mShareViewModel.mCurrentTeam != null) mShareViewModel.mCurrentTeam?.name
			?: throw NullPointerException() else SharedPreferenceHelper.getInstance(context).crmUserName
		requireView().findViewById<HeaderViewTeamV2>(R.id.mTabRl)?.apply {
			// The translation key doubles as its default. The placeholder is filled, so "Forms of
			// [USER]" with team "North" becomes "Forms of North".
			text = mShareViewModel.mTransdataHelper.getTranslation("crm_tab_rl", "crm_tab_rl").value.replace("[USER]", name)
		}

		requireView().findViewById<HeaderViewTeamV2>(R.id.mTabSg1)?.apply { text = mShareViewModel.mTransdataHelper.getTranslation("crm_tab_sg1", "crm_tab_sg1").value }
		requireView().findViewById<HeaderViewTeamV2>(R.id.mTabSg2)?.apply { text = mShareViewModel.mTransdataHelper.getTranslation("crm_tab_sg2", "crm_tab_sg2").value }

		// Each section gets its own vertical, non-reversed layout manager.
		requireView().findViewById<RecyclerView>(R.id.mRvRl)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		requireView().findViewById<RecyclerView>(R.id.mRvRl)?.adapter = mFormRlAdapter

		requireView().findViewById<RecyclerView>(R.id.mRvSg1)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		requireView().findViewById<RecyclerView>(R.id.mRvSg1)?.adapter = mFormSg1Adapter

		requireView().findViewById<RecyclerView>(R.id.mRvSg2)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		requireView().findViewById<RecyclerView>(R.id.mRvSg2)?.adapter = mFormSg2Adapter

		// Loaded last, so the lists reach adapters that are already attached.
		loadList()
	}

	/**
	 * Each header's click looks up the views again and passes its own list to toggleShow.
	 */
	override fun addListener() {
		requireView().findViewById<HeaderViewTeamV2>(R.id.mTabRl)?.setOnClickListener {
			requireView().findViewById<HeaderViewTeamV2>(R.id.mTabRl)?.toggleShow(requireView().findViewById(R.id.mRvRl))
		}

		requireView().findViewById<HeaderViewTeamV2>(R.id.mTabSg1)?.setOnClickListener {
			requireView().findViewById<HeaderViewTeamV2>(R.id.mTabSg1)?.toggleShow(requireView().findViewById(R.id.mRvSg1))
		}

		requireView().findViewById<HeaderViewTeamV2>(R.id.mTabSg2)?.setOnClickListener {
			requireView().findViewById<HeaderViewTeamV2>(R.id.mTabSg2)?.toggleShow(requireView().findViewById(R.id.mRvSg2))
		}
	}
}
