/*
 * Shows a read-only card for one meeting Form passed in the fragment arguments, and sends the user
 * on to edit, validate or contact screens. onCreate reads the Form and its project id;
 * initComponents fills the text views, translated captions and contact icon visibility;
 * addListener wires the buttons and icons. Both later methods read mForm and the fragment's view,
 * so onCreate must have run and the view must exist before either is called.
 */
package com.brirelor.fragments.crm.meetingExt

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.utils.Configs
import com.brirelor.utils.IntentUtils
import com.brirelor.utils.TranslationsDataHelper
import java.util.Date

class MeetingExtCardEditFragment : BaseFragment() {

    /**
     * Built only in initComponents; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLoading: LoadingDialog

    /**
     * Overwritten in onCreate from the form, so the listeners' !! unwrap holds once onCreate has
     * run.
     */
    var mProjectId : Long? = 0

    lateinit var mForm: Form


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The caller must put a Form under EXTRA_MEETING_FORM; missing arguments or a missing key
        // make this cast to a non-null Form throw.
        mForm = arguments?.getSerializable(EXTRA_MEETING_FORM) as Form


        // Converted to Long so it can be forwarded with putLong to the next screens.
        mProjectId = mForm.projectId.toLong()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_meeting_ext_card_layout, container, false)

    override fun initComponents() {

        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        // Replaces the left nav button with a back arrow for this screen.
        activity?.let { activity ->
            (activity as BaseActivity).showNavBtnLeft(
                null,
                R.drawable.ic_crm_client_back,
                View.OnClickListener {
                    // Pops this fragment's own child stack first, if it has entries, then lets the
                    // activity handle back as usual.
                    if (childFragmentManager.backStackEntryCount > 0) {
                        childFragmentManager.popBackStackImmediate()
                    }
                    activity.onBackPressed()
                })
        }

        // The view!! calls require the view to exist; each ?.let simply skips an id that the
        // layout lacks.
        view!!.findViewById<TextView>(R.id.mTvTitle)?.let { mTvTitle ->
            mTvTitle.text = mForm.title
        }
        view!!.findViewById<TextView>(R.id.mTvDate)?.let { mTvDate ->
            mTvDate.text = Configs.DATE_FORMATTER8.format(Date(mForm.dispoDay))
        }
        // Values are appended as they are, with no padding, so hours 9 and 10 with minutes 5 and
        // 30 give "9:5 - 10:30".
        val time = StringBuilder().append(mForm.beginHour).append(":").append(mForm.beginMinute).append(" - ")
                .append(mForm.endHour).append(":").append(mForm.endMinute).toString()
        view!!.findViewById<TextView>(R.id.mTvTime)?.let { mTvTime ->
            mTvTime.text = time
        }
        view!!.findViewById<TextView>(R.id.mTvMeetingLocation)?.let { mTvMeetingLocation ->
            val translation = TranslationsDataHelper.getInstance(context).getTranslation("crm_meeting_location", "crm_meeting_location")
            mTvMeetingLocation.text = translation.value
        }
        view!!.findViewById<TextView>(R.id.mTvLocation)?.let { mTvLocation ->
            mTvLocation.text = StringBuilder().append(mForm.ouvrageName).append("\n").append(mForm.structName).toString()
        }
        view!!.findViewById<TextView>(R.id.mTvMeetingWith)?.let { mTvMeetingWith ->
            val translation = TranslationsDataHelper.getInstance(context).getTranslation("crm_meeting_with", "crm_meeting_with")
            mTvMeetingWith.text = translation.value
        }
        view!!.findViewById<TextView>(R.id.mTvContact)?.let { mTvContact ->
            mTvContact.text = mForm.contact
        }
        view!!.findViewById<TextView>(R.id.mTvMeetingBy)?.let { mTvMeetingBy ->
            val translation = TranslationsDataHelper.getInstance(context).getTranslation("crm_meeting_by", "crm_meeting_by")
            mTvMeetingBy.text = translation.value
        }
        view!!.findViewById<TextView>(R.id.mTvAnnuaireName)?.let { mTvAnnuaireName ->
            mTvAnnuaireName.text = mForm.userName
        }

        view!!.findViewById<Button>(R.id.mBtnModify)?.let { mBtnModify ->
            val translation = TranslationsDataHelper.getInstance(context).getTranslation("modify", "modify")
            mBtnModify.text = translation.value
        }

        view!!.findViewById<Button>(R.id.mBtnValidate)?.let { mBtnValidate ->
            val translation = TranslationsDataHelper.getInstance(context).getTranslation("validate", "validate")
            mBtnValidate.text = translation.value
        }

        view!!.findViewById<ImageView>(R.id.mImgTel)?.let { mImgTel ->
            mImgTel.visibility = if (TextUtils.isEmpty(mForm.contactTel)) View.GONE else View.VISIBLE
        }

        view!!.findViewById<ImageView>(R.id.mImgMobile)?.let { mImgMobile ->
            mImgMobile.visibility = if (TextUtils.isEmpty(mForm.contactTel2)) View.GONE else View.VISIBLE
        }

        // The SMS icon depends on contactTel2, the same field as the mobile icon, so the two are
        // shown or hidden together.
        view!!.findViewById<ImageView>(R.id.mImgSms)?.let { mImgSms ->
            mImgSms.visibility = if (TextUtils.isEmpty(mForm.contactTel2)) View.GONE else View.VISIBLE
        }

        view!!.findViewById<ImageView>(R.id.mImgMail)?.let { mImgMail ->
            mImgMail.visibility = if (TextUtils.isEmpty(mForm.contactMail)) View.GONE else View.VISIBLE
        }
    }

    override fun addListener() {
        // Both buttons pass the same form and project id; the next screen goes into frame_main on
        // the back stack with slide animations, so back returns to this card.
        view!!.findViewById<Button>(R.id.mBtnModify)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_MEETING_FORM, mForm)
            bundle.putLong(EXTRA_PROJECT_ID, mProjectId!!)

            val fragment = Fragment.instantiate(
                context,
                MeetingExtCardUpdateFragment::class.java.getName(), bundle
            ) as MeetingExtCardUpdateFragment
            activity?.let { activity ->
                (activity as BaseActivity).addFragmentBackStack(
                    fragment,
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out

                )
            }
        }

        // Same bundle as the modify button, but opens the validate screen.
        view!!.findViewById<Button>(R.id.mBtnValidate)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_MEETING_FORM, mForm)
            bundle.putLong(EXTRA_PROJECT_ID, mProjectId!!)

            val fragment = Fragment.instantiate(
                context,
                MeetingExtCardValidateFragment::class.java.getName(), bundle
            ) as MeetingExtCardValidateFragment
            activity?.let { activity ->
                (activity as BaseActivity).addFragmentBackStack(
                    fragment,
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out

                )
            }
        }

            // context?.let skips the intent if the fragment is no longer attached.
            view!!.findViewById<ImageView>(R.id.mImgTel)?.setOnClickListener {
                context?.let { context ->
                    IntentUtils.intentToCall(context, mForm.contactTel)
                }
            }
            view!!.findViewById<ImageView>(R.id.mImgMobile)?.setOnClickListener {
                context?.let { context ->
                    IntentUtils.intentToCall(context, mForm.contactTel2)
                }
            }
            view!!.findViewById<ImageView>(R.id.mImgSms)?.setOnClickListener {
                // Uses contactTel2, the same number the mobile icon calls.
                context?.let { context ->
                    IntentUtils.intentToSms(context, mForm.contactTel2)
                }
            }

            view!!.findViewById<ImageView>(R.id.mImgMail)?.setOnClickListener {
                context?.let { context ->
                    IntentUtils.intentToMail(context, mForm.contactMail)
                }
            }

    }

    companion object {
        /**
         * Keys used both to read this fragment's arguments and to build the bundle for the update
         * and validate fragments.
         */
        const val EXTRA_MEETING_FORM: String = "extra_meeting_form"
        const val EXTRA_PROJECT_ID: String = "extra_project_id"
    }
}
