/*
 * Shows a meeting form as a read-only card and opens the editing screen or calls and texts the
 * form's contacts. onCreate reads the Form and Project from the fragment arguments into a
 * MeetingCardViewModel, along with the project's dispos from the local table adapter.
 * initComponents fills the title, date, time span, location and contact icons from that model, and
 * addListener wires the buttons. The modify button pushes a MeetingCardFragment onto the activity
 * back stack with the same form and project. When that fragment's view is destroyed, the toolbar
 * of this card's parent is put back.
 */
package com.brirelor.fragments.crmclient.meeting

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.controls.db.crmclient.DispoTableAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crmclient.DetailProjectFragment
import com.brirelor.fragments.crmclient.DetailProjectListFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Form
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.Configs
import com.brirelor.utils.IntentUtils
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crmClient.MeetingCardViewModel

import java.util.Date

/** The card of a returned meeting: the same card, shown and changed as a meeting's. */
typealias MeetingCardReturnFragment = MeetingCardEditFragment

class MeetingCardEditFragment : BaseFragment() {

    private lateinit var mLoading: LoadingDialog

    /**
     * Scoped to this fragment by ViewModelProviders, so the form, project and dispos it holds
     * survive configuration changes.
     */
    private lateinit var mViewModel : MeetingCardViewModel


    companion object {
        /**
         * Argument keys read in onCreate and reused to hand the same form and project to
         * MeetingCardFragment.
         */
        const val EXTRA_MEETING_FORM = "extra_meeting_form"
        const val EXTRA_PROJECT = "extra_project"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this)[MeetingCardViewModel::class.java]
        // Both extras must be present, because a missing argument makes the cast to the non-null
        // type throw.
        mViewModel.mForm = arguments?.getSerializable(EXTRA_MEETING_FORM) as Form
        mViewModel.mProject = arguments?.getSerializable(EXTRA_PROJECT) as Project
        // The project's id is converted to Long for the dispo lookup, which runs again each time
        // the fragment is created.
        mViewModel.mDispos = DispoTableAdapter.getInstance(context).getDispos(mViewModel.mProject.id.toLong())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_meeting_card_layout, container, false)
    }

    override fun initComponents() {
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        val isStep = arguments!!.getBoolean("extra_is_step", false)
        // When the card is shown as a step, the wrapper's top margin is cleared; the cast requires
        // the wrapper's parent to be a FrameLayout.
        if (isStep) {
            val mLlWrapper = view!!.findViewById<View>(R.id.mLlWrapper) as LinearLayout?
            if (mLlWrapper != null) {
                val layoutParams = mLlWrapper.layoutParams
                if (layoutParams != null) {
                    (layoutParams as FrameLayout.LayoutParams).topMargin = 0
                }
            }
        }


        val activity = activity
        if(activity != null) {
            (activity as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener {
                // When the child back stack has entries, one press pops the top child entry
                // immediately and then still runs the activity's back handling.
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStackImmediate()
                    activity.onBackPressed()
                } else {
                    activity.onBackPressed()
                }
            })

            activity.hideNavBtnRight()
        }

        val mTvTitle = view!!.findViewById<View>(R.id.mTvTitle) as TextView?
        mTvTitle?.setText(mViewModel.mForm.title)

        val mTvDate = view!!.findViewById<View>(R.id.mTvDate) as TextView?
        mTvDate?.setText(Configs.DATE_FORMATTER8.format(Date(mViewModel.mForm.responseDate)))

        // Hours and minutes are joined without zero padding, so 9, 5, 10 and 0 give "9:5 - 10:0".
        val time = mViewModel.mForm.beginHour.toString() + ":" + mViewModel.mForm.beginMinute + " - " + mViewModel.mForm.endHour + ":" + mViewModel.mForm.endMinute
        val mTvTime = view!!.findViewById<View>(R.id.mTvTime) as TextView?
        mTvTime?.setText(time)


        val mTvLocation = view!!.findViewById<View>(R.id.mTvLocation) as TextView?
        mTvLocation?.setText(mViewModel.mForm.location)

        val mBtnSave = view!!.findViewById<View>(R.id.mBtnSave) as Button?
        if (mBtnSave != null) {
            // The button label comes from the translations helper using "modify".
            val tran = TranslationsDataHelper.getInstance(context).getTranslation("modify", "modify")
            mBtnSave.setText(tran.value)
        }

        // The call and SMS icons both use the mobile number, so they are shown or hidden together;
        // a null or empty number hides both with GONE, which also removes their space.
        if(!mViewModel.mForm.mobile.isNullOrEmpty()) {
            val mImgMobile = view!!.findViewById<View>(R.id.mImgMobile) as ImageView?
            mImgMobile?.visibility = View.VISIBLE

            val mImgSms= view!!.findViewById<View>(R.id.mImgSms) as ImageView?
            mImgSms?.visibility = View.VISIBLE
        }
        else {
            val mImgMobile = view!!.findViewById<View>(R.id.mImgMobile) as ImageView?
            mImgMobile?.visibility = View.GONE

            val mImgSms= view!!.findViewById<View>(R.id.mImgSms) as ImageView?
            mImgSms?.visibility = View.GONE
        }

        // The landline icon depends only on tel, independently of the mobile icons.
        if(!mViewModel.mForm.tel.isNullOrEmpty()) {
            val mImgTel = view!!.findViewById<View>(R.id.mImgTel) as ImageView?
            mImgTel?.visibility = View.VISIBLE
        }
        else {
            val mImgTel = view!!.findViewById<View>(R.id.mImgTel) as ImageView?
            mImgTel?.visibility = View.GONE
        }
    }

    override fun addListener() {
        val mBtnSave = view!!.findViewById<View>(R.id.mBtnSave) as Button?
        if(mBtnSave != null) {
            mBtnSave.setOnClickListener{
                val args = Bundle()
                args.putSerializable(EXTRA_MEETING_FORM, mViewModel.mForm)
                args.putSerializable(EXTRA_PROJECT, mViewModel.mProject)
                // Marks the pushed card as an update of this form, shown as a step; this is the
                // same step flag that clears the top margin here.
                args.putBoolean("extra_is_update", true)
                args.putBoolean("extra_is_step", true)
                val meetingCardFragment = Fragment.instantiate(context, MeetingCardFragment::class.java.name, args) as MeetingCardFragment
                // Restores this screen's toolbar once the edit screen is closed
                meetingCardFragment.setmOnDestroyViewListener(object : OnDestroyViewListener {
                    override fun onClose() {
                        // A DetailProjectFragment parent rebuilds its own toolbar. A
                        // DetailProjectListFragment parent gets this card's back button again,
                        // without the child-stack pop. Any other parent is left unchanged.
                        if(parentFragment is DetailProjectFragment) {
                            (parentFragment as DetailProjectFragment).initToolbar()
                        }
                        else if (parentFragment is DetailProjectListFragment) {
                            val activity = activity
                            if(activity != null) {
                                (activity as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener {
                                    this@MeetingCardEditFragment.activity!!.onBackPressed()
                                })

                                activity.hideNavBtnRight()
                            }
                        }

                    }
                })
                val activity = activity
                // Without an attached activity, the edit fragment is built but never pushed.
                if(activity != null) {
                    (activity as BaseActivity).addFragmentBackStack(meetingCardFragment, R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out)
                }

            }
        }

        // A click can only arrive while the icon is visible, that is, when tel is non-empty.
        val mImgTel = view!!.findViewById<ImageView>(R.id.mImgTel)
        if(mImgTel != null) {
            mImgTel.setOnClickListener {
                val context = context
                if(context != null) {
                    IntentUtils.intentToCall(context, mViewModel.mForm.tel)
                }
            }
        }

        val mImgMobile = view!!.findViewById<ImageView>(R.id.mImgMobile)
        if(mImgMobile != null) {
            mImgMobile.setOnClickListener {
                val context = context
                if(context != null) {
                    IntentUtils.intentToCall(context, mViewModel.mForm.mobile)
                }
            }
        }

        val mImgSms = view!!.findViewById<ImageView>(R.id.mImgSms)
        if(mImgSms != null) {
            mImgSms.setOnClickListener {
                val context = context
                if(context != null) {
                    // Opens an SMS to the same mobile number that the mobile call icon dials.
                    IntentUtils.intentToSms(context, mViewModel.mForm.mobile)
                }
            }
        }
    }
}
