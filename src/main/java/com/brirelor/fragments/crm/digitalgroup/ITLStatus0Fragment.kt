/*
 * Edits a draft intel item (status 0) for a digital group: the title, the internal or external
 * type, the read-only password, and its question list. Questions come from the local question
 * table and appear through a recycler adapter, where rows can be added or deleted. Save and
 * publish send the intel and all question rows through web tasks. This fragment is the listener
 * for those tasks, so it shows the loading dialog when a connection opens, hides it on the result,
 * and then reacts according to which task finished.
 */
package com.brirelor.fragments.crm.digitalgroup

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crm.digital.ITLStatus0QuestionAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.digital.IntelQuestionTableAdapter
import com.brirelor.controls.ws.crm.intel.PublishIntelTask
import com.brirelor.controls.ws.crm.intel.RemoveIntelQuestionTask
import com.brirelor.controls.ws.crm.intel.SaveIntelQuestionTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.utils.TranslationsDataHelper

import java.util.Date

class ITLStatus0Fragment : BaseFragment(), ApiListener<Any> {
	/**
	 * Null means the intel has not been created yet; the first save or publish click builds it.
	 */
	private var mData: Intel? = null
	/**
	 * Only set in newInstance, and it must be set before initComponents reads its name.
	 */
	private lateinit var mGroup: DigitalGroup
	private var mLoadingDialog: LoadingDialog? = null
	private var mAdapter: ITLStatus0QuestionAdapter? = null

	companion object {
		@JvmStatic
		fun newInstance(group: DigitalGroup, intel: Intel?): ITLStatus0Fragment {
			// Fields are assigned directly on the new instance rather than passed through
			// arguments.
			return ITLStatus0Fragment().apply {
				mData = intel
				mGroup = group
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		return inflater.inflate(R.layout.fragment_crm_digital_itl_status0, container, false)
	}

	override fun initComponents() {
		(activity as BaseActivity).setNavTitle(mGroup.name)
		mLoadingDialog = LoadingDialog(activity)
		mLoadingDialog!!.setCancelable(false)
		(activity as BaseActivity).setNavTitle(if (mData != null) mData!!.title else mGroup.name)
		view!!.findViewById<TextView>(R.id.tvTitleHeader).text =
			TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("itl_theme", "itl_theme").value
		view!!.findViewById<RadioButton>(R.id.rbType1).text =
			TranslationsDataHelper.getInstance(activity).getTranslation("itl_type_int", "itl_type_int").value
		view!!.findViewById<RadioButton>(R.id.rbType2).text =
			TranslationsDataHelper.getInstance(activity).getTranslation("itl_type_ext", "itl_type_ext").value
		view!!.findViewById<TextView>(R.id.tvPasswordHeader).text =
			TranslationsDataHelper.getInstance(activity).getTranslation("itl_code", "itl_code").value
		view!!.findViewById<TextView>(R.id.tvPassword).text = mData?.password
		view!!.findViewById<TextView>(R.id.tvQuestionHeader).text =
			TranslationsDataHelper.getInstance(activity).getTranslation("questions", "questions").value
		view!!.findViewById<Button>(R.id.btnAddResponse).text =
			TranslationsDataHelper.getInstance(activity).getTranslation("add", "add").value
		view!!.findViewById<Button>(R.id.btnSave).text =
			TranslationsDataHelper.getInstance(activity).getTranslation("save", "save").value
		view!!.findViewById<Button>(R.id.btnPublish).text =
			TranslationsDataHelper.getInstance(activity).getTranslation("publish", "publish").value

		val layoutManager = LinearLayoutManager(activity)
		layoutManager.isAutoMeasureEnabled = true
		view!!.findViewById<RecyclerView>(R.id.listQuestion).layoutManager = layoutManager

		// Any type other than "ext", including a null intel, selects the internal radio button.
		if (mData?.type == "ext") {
			view!!.findViewById<RadioButton>(R.id.rbType2).isChecked = true
		} else {
			view!!.findViewById<RadioButton>(R.id.rbType1).isChecked = true
		}
		// Must run before the adapter is attached below, because loadData is what creates
		// mAdapter.
		loadData()
		view!!.findViewById<RecyclerView>(R.id.listQuestion).addItemDecoration(
			DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
		)
		view!!.findViewById<RecyclerView>(R.id.listQuestion).adapter = mAdapter
		view!!.findViewById<EditText>(R.id.edtTitle).setText(mData?.title)
		// Moves the cursor to the end of the prefilled title.
		view!!.findViewById<EditText>(R.id.edtTitle)
			.setSelection(view!!.findViewById<EditText>(R.id.edtTitle).text.length)
	}

	override fun onResume() {
		super.onResume()
	}


	override fun loadData() {
		super.loadData()
		// An existing intel reads its questions from the local table by intel id; a new one starts
		// with an empty list.
		val items = if (mData != null) {
			IntelQuestionTableAdapter.getInstance(IApplication.mInstance).getByIntelId(mData!!.id)
		} else {
			ArrayList()
		}
		// Builds a fresh adapter on every call, so any earlier adapter instance is discarded.
		mAdapter = ITLStatus0QuestionAdapter(items, object : ITLStatus0QuestionAdapter.Callback {
			override fun onItemChanged(data: ArrayList<IntelQuestion>, question: IntelQuestion?) {
			}

			override fun onDeleteItem(question: IntelQuestion) {
				// Stored questions are removed on the server; unsaved ones only locally
				if (question.id > 0) {
					// The row stays visible until onConnectionSuccess removes task.question.
					RemoveIntelQuestionTask(activity!!, this@ITLStatus0Fragment, question).execute()
				} else {
					mAdapter?.data?.remove(question)
					mAdapter?.notifyDataSetChanged()
				}
			}
		})
		// Always show at least one empty question row
		if (mAdapter!!.itemCount == 0) {
			// The row is added straight to the data before the adapter is attached, so no notify
			// call is needed here.
			mAdapter!!.data.add(IntelQuestion())
		}
	}

	override fun addListener() {
		view!!.findViewById<Button>(R.id.btnAddResponse).setOnClickListener {
			// New rows are blank IntelQuestion objects with id not above 0, so deleting them never
			// calls the server.
			mAdapter?.data?.add(IntelQuestion())
			mAdapter?.notifyDataSetChanged()
		}
		view!!.findViewById<Button>(R.id.btnSave).setOnClickListener {
			// For example, a first save in group 7 creates an intel with groupId 7, status 0 and
			// createdDate set to the current epoch milliseconds.
			if (mData == null) {
				mData = Intel()
				mData!!.groupId = mGroup.id
				mData!!.status = 0
				mData!!.createdDate = Date().time
			}
			mData!!.title = view!!.findViewById<EditText>(R.id.edtTitle).text.toString()
			// If rbType1 is checked, the type is "int"; otherwise it is "ext". This matches the
			// check made in initComponents.
			mData!!.type = if (view!!.findViewById<RadioButton>(R.id.rbType1).isChecked) {
				"int"
			} else {
				"ext"
			}
			// Sends every adapter row, including blank ones that the user never filled in.
			SaveIntelQuestionTask(activity!!, this, mData!!, mAdapter!!.data).execute()
		}
		view!!.findViewById<Button>(R.id.btnPublish).setOnClickListener {
			// Same preparation as save, so publishing without a prior save still creates the
			// intel.
			if (mData == null) {
				mData = Intel()
				mData!!.groupId = mGroup.id
				mData!!.status = 0
				mData!!.createdDate = Date().time
			}
			mData!!.title = view!!.findViewById<EditText>(R.id.edtTitle).text.toString()
			mData!!.type = if (view!!.findViewById<RadioButton>(R.id.rbType1).isChecked) {
				"int"
			} else {
				"ext"
			}
			PublishIntelTask(activity!!, this, mData!!, mAdapter!!.data).execute()
		}
	}

	override fun onConnectionOpen(task: BaseTask<out Any>?) {
		mLoadingDialog?.show()
	}

	override fun onConnectionError(task: BaseTask<out Any>?, error: Exception?) {
		// The list is left unchanged, so a failed delete keeps its row.
		mLoadingDialog?.dismiss()
		(activity as BaseActivity).showNetworkError()
	}

	override fun onConnectionSuccess(task: BaseTask<out Any>?, data: Any?) {
		mLoadingDialog?.dismiss()
		// Tasks are told apart by their runtime class, and each type triggers its own follow-up
		// step.
		if (task is RemoveIntelQuestionTask) {
			mAdapter?.data?.remove(task.question)
			mAdapter?.notifyDataSetChanged()
		} else if (task is SaveIntelQuestionTask) {
			// Reloads the questions from the local table. The new adapter must be attached again,
			// because the list still holds the old instance.
			loadData()
			view!!.findViewById<RecyclerView>(R.id.listQuestion).adapter = mAdapter
		} else if (task is PublishIntelTask) {
			// Leaves the screen once the intel is published.
			activity!!.onBackPressed()
		}
	}

}
