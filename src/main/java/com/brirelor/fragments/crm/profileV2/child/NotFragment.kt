/*
 * Shows a notification settings screen with four on/off section toggles, translated labels and a
 * list of users to notify. initComponents fills the labels, sets the toggle states and loads the
 * user list from the activity's shared view model, and addListener makes the fragment the click
 * handler for each toggle. A click sends the inverted state through the view model. On success, an
 * anonymous BaseCRMTask reloads the enabled sections into CRMConfigsHelper. The fragment is that
 * task's ApiListener, so the task's callbacks drive the loading dialog and redraw the toggles.
 */
package com.brirelor.fragments.crm.profileV2.child

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.adapters.crm.profilev2.ManageNotifyUserAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel

class NotFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    /**
     * Used by onClick and by the task callbacks, so initComponents must create it before any
     * toggle is clicked.
     */
    lateinit var mLoading: LoadingDialog
    private lateinit var mViewModel: CRMMainViewModel
    private val mUserAdapter = ManageNotifyUserAdapter()

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoading.show()
    }

    /**
     * The task has already stored the new section flags by now, so re-reading them makes the
     * toggles match what the server returned.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoading.dismiss()
        initSection()
    }

    /**
     * Toggles are not redrawn here, so they keep showing their earlier state.
     */
    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoading.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to the activity shares one instance with other fragments of that
        // activity; the !! throws if the fragment is not attached.
        mViewModel = activity?.let {
            ViewModelProviders.of(it).get(CRMMainViewModel::class.java)
        }!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_not_layout, container, false)
    }

    override fun initComponents() {
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        view!!.findViewById<TextView>(R.id.mTvMs)?.let {
            val translation = TranslationsDataHelper.getInstance(context)
                .getTranslation("dg_tab_mes", "dg_tab_mes")
            it.text = translation.value
        }
        view!!.findViewById<TextView>(R.id.mTvEn)?.let {
            val translation = TranslationsDataHelper.getInstance(context)
                .getTranslation("dg_tab_ent", "dg_tab_ent")
            it.text = translation.value
        }
        view!!.findViewById<TextView>(R.id.mTvPl)?.let {
            val translation = TranslationsDataHelper.getInstance(context)
                .getTranslation("dg_tab_pla", "dg_tab_pla")
            it.text = translation.value
        }
        view!!.findViewById<TextView>(R.id.mTvPb)?.let {
            val translation = TranslationsDataHelper.getInstance(context)
                .getTranslation("dg_tab_issue", "dg_tab_issue")
            it.text = translation.value
        }


        view!!.findViewById<TextView>(R.id.mTvTypeTitle)?.let {
            val translation = TranslationsDataHelper.getInstance(context)
                .getTranslation("crm_not_manage", "crm_not_manage")
            it.text = translation.value
        }


        view!!.findViewById<TextView>(R.id.mTvUserTitle)?.let {
            val translation = TranslationsDataHelper.getInstance(context)
                .getTranslation("crm_not_manage_user", "crm_not_manage_user")
            it.text = translation.value
        }

        // Sets the toggle states from the stored flags before addListener makes them clickable.
        initSection()

        view!!.findViewById<RecyclerView>(R.id.mRvNotifyUser)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        view!!.findViewById<RecyclerView>(R.id.mRvNotifyUser)?.let {
            it.adapter = mUserAdapter
        }

        // Converts the repository list into a mutable list for the adapter.
        mUserAdapter.notifyUserList = mViewModel.mNotifyUserRepository.getNotifyList().toMutableList()
    }

    /**
     * Each toggle's selected state mirrors one stored flag. The codes "MS", "EN", "PL" and "PB"
     * must match the ones the refresh task saves.
     */
    private fun initSection() {
        view!!.findViewById<View>(R.id.mOnOffMs)?.let {
            it.isSelected = CRMConfigsHelper.getInstance(context).isSection("MS")
        }
        view!!.findViewById<View>(R.id.mOnOffEn)?.let {
            it.isSelected = CRMConfigsHelper.getInstance(context).isSection("EN")
        }
        view!!.findViewById<View>(R.id.mOnOffPl)?.let {
            it.isSelected = CRMConfigsHelper.getInstance(context).isSection("PL")
        }
        view!!.findViewById<View>(R.id.mOnOffPb)?.let {
            it.isSelected = CRMConfigsHelper.getInstance(context).isSection("PB")
        }
    }

    override fun addListener() {
        view!!.findViewById<View>(R.id.mOnOffMs)?.let {
            it.setOnClickListener(this)
        }
        view!!.findViewById<View>(R.id.mOnOffEn)?.let {
            it.setOnClickListener(this)
        }
        view!!.findViewById<View>(R.id.mOnOffPl)?.let {
            it.setOnClickListener(this)
        }
        view!!.findViewById<View>(R.id.mOnOffPb)?.let {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        mLoading.show()
        // The requested state is the inverse of the current one; for example, a selected toggle
        // sends false. The view itself is not changed here and only changes when initSection runs
        // after a successful reload.
        val onOff = !v!!.isSelected
        val crmUserId = SharedPreferenceHelper.getInstance(context).crmUserId
        // The section code comes from the view's tag, which the layout must set; a missing tag
        // throws here.
        val section = v.tag!!.toString()
        mViewModel.shareDatasTypeUpdate(crmUserId, section, onOff) { successful, resultMessage ->
            mLoading.dismiss()

            if (successful) {
                // Reload the enabled sections from the server and store them locally
                object : BaseCRMTask<Any>(context, this) {
                    /**
                     * The return value is unused, since onConnectionSuccess redraws the toggles
                     * from the stored flags.
                     */
                    override fun callApiMethod(): Any? {
                        val list =
                            mApi.shareDatasTypeList(SharedPreferenceHelper.getInstance(mContext).crmUserId)
                        // Clears all four flags first, so any section missing from the server list
                        // ends up off. If the server returns only EN, then EN is true and the rest
                        // are false; a null list leaves all four off.
                        CRMConfigsHelper.getInstance(mContext).saveSection("MS", false)
                        CRMConfigsHelper.getInstance(mContext).saveSection("EN", false)
                        CRMConfigsHelper.getInstance(mContext).saveSection("PL", false)
                        CRMConfigsHelper.getInstance(mContext).saveSection("PB", false)
                        list?.forEach {
                            CRMConfigsHelper.getInstance(mContext).saveSection(
                                it.section,
                                true
                            )
                        }
                        return null
                    }
                }.execute()
            } else {
                // On failure nothing is reloaded, so the toggle keeps its old state and only the
                // message is shown.
                showToast(resultMessage as String?)
            }
        }
    }
}
