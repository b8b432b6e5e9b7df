/*
 * A screen that shows one digital-group request form and lets an intervenant answer or cancel it.
 * initComponents reads the Form passed in the arguments. It fills the read-only first question
 * layout from the form's first response, and when status1 is 2 it also fills a second layout from
 * fillFormResponseId. addListener wires Send and Cancel only for intervenants. Send runs a save
 * task that either posts the second layout's answers or, with no network, stores them locally. An
 * online save then reloads every intervenant response through a Handler and executor, and a latch
 * holds the task until those reloads end.
 */
package com.brirelor.fragments.crm.digitalgroup

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswerTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseIntervenantTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.controls.ws.crm.SaveFormBaseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DRAnswer
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.formquestion.FormQuestionsLayout
import java.util.Date
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Acts as the callback for both FormQuestionsLayout views, so activity starts, permission requests
 * and button styling requested by either layout go through the same methods here.
 */
class ReathFormFragment : BaseFragment(), FormQuestionsLayout.FormQuestionLayoutCallBack {
    /**
     * Starts the activity from this fragment, so the result comes back to onActivityResult below
     * rather than to the host activity.
     */
    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<String>?, requestCode: Int) {
        // The array is forced non-null, so a layout that passes null makes this throw instead of
        // asking for nothing.
        requestPermissions(permission!!, requestCode)
    }

    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
        return Color.WHITE
    }

    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
        button?.setBackgroundResource(R.drawable.bg_crm_button)
    }

    override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, isValid: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both layouts get every result because either one may have started the request;
        // requireView throws if the view has already been destroyed.
        requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)?.onActivityResult(requestCode, resultCode, data)
        requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The base call runs first, then each layout receives the same grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Created in initComponents, and shown and dismissed by the network task listeners; those
     * listeners assume initComponents has already run.
     */
    private lateinit var mLoading: LoadingDialog
    private lateinit var mForm: Form

    /**
     * Declared but never read or written in this class; the group passed to newInstance stays only
     * in the arguments bundle.
     */
    private var mGroup: DigitalGroup? = null
    /**
     * Questions of the first (requester) response, shown read-only in mFormQuestionsLayout.
     */
    private var mQuestions: List<FormQuestion> = ArrayList()
    /**
     * Questions of the intervenant response, loaded only when status1 is 2; otherwise it stays
     * empty.
     */
    private var mQuestions2: List<FormQuestion> = ArrayList()
    /**
     * Controls whether Send and Cancel are visible and whether addListener attaches any handlers
     * at all.
     */
    private var mIsIntervenant = false

    companion object {
        const val EXTRA_REATH_FORM = "extra_reath_form"
        const val EXTRA_GROUP = "extra_group"
        const val EXTRA_IS_INTERVENANT = "extra_is_intervenant"

        /**
         * Omits EXTRA_IS_INTERVENANT, so getBoolean later falls back to false and the screen opens
         * read-only without Send or Cancel.
         */
        fun newInstance(form: Form, group: DigitalGroup?): ReathFormFragment {
            val fragment = ReathFormFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_REATH_FORM, form)
            args.putSerializable(EXTRA_GROUP, group)
            fragment.arguments = args
            return fragment
        }
        /**
         * Same arguments as above plus the intervenant flag that enables editing of the second
         * layout and both buttons.
         */
        fun newInstance(form: Form, group: DigitalGroup?, isIntervenant: Boolean): ReathFormFragment {
            val fragment = ReathFormFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_REATH_FORM, form)
            args.putSerializable(EXTRA_GROUP, group)
            args.putBoolean(EXTRA_IS_INTERVENANT, isIntervenant)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reath_form, container, false)
    }

    /**
     * Uses requireView, so it must run only after onCreateView has returned a view; otherwise it
     * throws IllegalStateException.
     */
    override fun initComponents() {
        requireView().findViewById<TextView>(R.id.mTvLabelMember)?.text =
            TranslationsDataHelper.getInstance(context).getTranslation("group_member", "group_member").value
        requireView().findViewById<Button>(R.id.mBtnSend)?.text =
            TranslationsDataHelper.getInstance(context).getTranslation("send", "send").value
        requireView().findViewById<Button>(R.id.mBtnCancel)?.text =
            TranslationsDataHelper.getInstance(context).getTranslation("cancel", "cancel").value

        // Set as non-cancelable so the user cannot dismiss the spinner while a save or cancel call
        // is still running.
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)
        // The arguments must carry a Form under EXTRA_REATH_FORM; the non-null cast throws if they
        // are missing or hold null.
        mForm = arguments?.getSerializable(EXTRA_REATH_FORM) as Form

        // If the fragment has no arguments at all, the !! throws a NullPointerException; a missing
        // key just yields false.
        mIsIntervenant = arguments?.getBoolean(EXTRA_IS_INTERVENANT, false)!!
        // Sets the first visibility pass from the role alone; the status checks below can then
        // hide Send again or show it again.
        if (mIsIntervenant) {
            requireView().findViewById<Button>(R.id.mBtnSend)?.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.mBtnCancel)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.mBtnSend)?.visibility = View.GONE
            requireView().findViewById<Button>(R.id.mBtnCancel)?.visibility = View.GONE
        }
        // The second layout starts hidden and is shown only in the status1 == 2 branch, when
        // status2 is 2 or the user is an intervenant.
        requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2)?.visibility = View.GONE
        // With status1 0 the opening block and Send are hidden and the second form is never
        // loaded. With status1 2 the validation details are shown. Any other value leaves
        // mLlOpening as the layout defines it.
        if (mForm.status1 == 0) {
            requireView().findViewById<Button>(R.id.mBtnSend)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLlOpening)?.visibility = View.GONE
        } else if (mForm.status1 == 2) {
            requireView().findViewById<Button>(R.id.mBtnSend)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLlOpening)?.visibility = View.VISIBLE
            // The translated template has placeholders such as [NAME] and [DATE], which are
            // replaced with the validator name and the validation timestamp formatted by
            // DATE_FORMATTER4.
            requireView().findViewById<TextView>(R.id.mTvValidator)?.text =
                TranslationsDataHelper.getInstance(context).getTranslation("validated_by_the", "validated_by_the").value
                    .replace("[NAME]", mForm.responseValidator)
                    .replace("[DATE]", Configs.DATE_FORMATTER4.format(Date(mForm.responseDateValidation)))
            requireView().findViewById<TextView>(R.id.mTvComment)?.text = mForm.comment
            requireView().findViewById<TextView>(R.id.mTvLabelIntervenant)?.text =
                TranslationsDataHelper.getInstance(context).getTranslation("rathl_intervenant", "rathl_intervenant").value
            requireView().findViewById<TextView>(R.id.mTvIntervenant)?.text = mForm.intervenant
            requireView().findViewById<TextView>(R.id.mTvLabelMeetingDate)?.text =
                TranslationsDataHelper.getInstance(context).getTranslation("meeting_date", "meeting_date").value
            // A responseDate of 0 means no meeting is set, so a translated "not planned" label
            // replaces the date.
            if (mForm.responseDate == 0L) {
                requireView().findViewById<TextView>(R.id.mTvMeetingDate)?.text =
                    TranslationsDataHelper.getInstance(context).getTranslation("not_planified", "not_planified").value
            } else {
                val date = Configs.DATE_FORMATTER8.format(Date(mForm.responseDate))
                // The hours are joined exactly as stored, for example a begin of 9 and 30 and an
                // end of 10 and 45 gives "9:30 - 10:45".
                val hours = "${mForm.beginHour}:${mForm.beginMinute} - ${mForm.endHour}:${mForm.endMinute}"
                requireView().findViewById<TextView>(R.id.mTvMeetingDate)?.text = "$date\n$hours"
            }
            // When status2 is 2, the second form is shown disabled to anyone. When it is not 2, it
            // is shown editable and Send comes back, but only for an intervenant; others keep it
            // hidden.
            if (mForm.status2 == 2) {
                requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2)?.isEnabled = false
                requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2)?.visibility = View.VISIBLE
            } else if (mIsIntervenant) {
                requireView().findViewById<Button>(R.id.mBtnSend)?.visibility = View.VISIBLE
                requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2)?.isEnabled = true
                requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2)?.visibility = View.VISIBLE
            }

            // Runs whenever status1 is 2, even if the layout stays hidden, so the second layout is
            // always initialised before the user can see it.
            mQuestions2 = FormQuestionTableAdapter.getInstance(context).getQuestions3(mForm.id2, mForm.fillFormResponseId.toString())
            requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2)?.init(mForm, mQuestions2, Color.BLACK, this)
        }
        // Shows who made the request and when; this uses responseDate, so a form with no meeting
        // date formats epoch 0 here.
        requireView().findViewById<TextView>(R.id.mTvCreator)?.text =
            TranslationsDataHelper.getInstance(context).getTranslation("request_by_the", "request_by_the").value
                .replace("[NAME]", mForm.userName)
                .replace("[DATE]", Configs.DATE_FORMATTER4.format(Date(mForm.responseDate)))

        requireView().findViewById<TextView>(R.id.mTvMember)?.text = mForm.recipientname
        // The first form is always loaded from mForm.id and responseId1 and disabled, so requester
        // answers can never be edited on this screen.
        mQuestions = FormQuestionTableAdapter.getInstance(context).getQuestions3(mForm.id, mForm.responseId1.toString())
        requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)?.isEnabled = false
        requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)?.init(mForm, mQuestions, Color.BLACK, this)
    }

    /**
     * Without the intervenant flag no click listeners are set, so the buttons, already hidden, do
     * nothing.
     */
    override fun addListener() {
        if (mIsIntervenant) {
            requireView().findViewById<Button>(R.id.mBtnSend)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // This anonymous SaveFormBaseTask receives the CRM user id from shared
                    // preferences; that value is used as userId in the API calls below.
                    object : SaveFormBaseTask<Boolean>(context, object : ApiListener<Boolean> {
                        override fun onConnectionOpen(task: BaseTask<*>?) {
                            mLoading.show()
                        }

                        override fun onConnectionSuccess(task: BaseTask<*>?, data: Boolean?) {
                            mLoading.dismiss()
                            // A successful save closes the screen through the activity's back
                            // handling; the activity is assumed to be a BaseActivity, and the cast
                            // throws otherwise.
                            activity?.let { (it as BaseActivity).onBackPressed() }
                        }

                        override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
                            // On failure only the spinner goes away; the screen stays open with
                            // the entered answers.
                            mLoading.dismiss()
                        }
                    }, SharedPreferenceHelper.getInstance(context).crmUserId) {
                        // Initialised only in callApiMethod just before messages are posted. Both
                        // onPostExecute callbacks count it down, so the handler must not receive
                        // messages before that line runs.
                        lateinit var countDownLatch: CountDownLatch;

                        // Sets the core pool size used by the executor below.
                        var NUMBER_OF_CORES: Int = Runtime.getRuntime().availableProcessors()
                        // Because the queue is an unbounded LinkedBlockingQueue,
                        // ThreadPoolExecutor never creates threads beyond the core count; the
                        // maximum of twice the cores is not reached.
                        var mExecutor: ThreadPoolExecutor = ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 60L, TimeUnit.SECONDS,
                            LinkedBlockingQueue()
                        )

                        // Each message carries a response form whose data is reloaded in the background
                        private var handler = Handler(object : Handler.Callback {
                            // Returns false, so after this callback the Handler's own
                            // handleMessage also runs, as Handler.Callback defines.
                            override fun handleMessage(message: Message): Boolean {
                                val msgType = message.arg1
                                val msgObj = message.obj
                                // Each message starts an outer AsyncTask, and for type 1 an inner
                                // one as well; each of them counts the latch down once in
                                // onPostExecute.
                                object : AsyncTask<Void?, Void?, Void?>() {
                                    override fun onPostExecute(aVoid: Void?) {
                                        super.onPostExecute(aVoid)
                                        // Counted even for message types other than 1, but every
                                        // message posted in callApiMethod uses type 1, so each
                                        // response gives exactly two counts.
                                        countDownLatch.countDown()
                                    }

                                    /**
                                     * The message fields are copied into locals before this runs,
                                     * so the background thread does not read the Message after the
                                     * handler has finished with it.
                                     */
                                    override fun doInBackground(vararg params: Void?): Void? {
                                        val type: Int = msgType
                                        when (type) {
                                            1 -> {
                                                val response = msgObj as Form
                                                object : AsyncTask<Void?, Void?, Void?>() {
                                                    override fun onPostExecute(aVoid: Void?) {
                                                        super.onPostExecute(aVoid)
                                                        countDownLatch.countDown()
                                                    }

                                                    /**
                                                     * Reloads the first response and, when the form has
                                                     * a second part that already has a response, that
                                                     * one too; for example id2 3 with fillFormResponseId
                                                     * 0 reloads only the first.
                                                     */
                                                    override fun doInBackground(vararg params: Void?): Void? {
                                                        loadForm(response.id, response.responseId.toLong())
                                                        if (response.id2 > 0) {
                                                            if (response.fillFormResponseId.toInt() > 0) {
                                                                loadForm(response.id2, response.fillFormResponseId.toLong())
                                                            }
                                                        }
                                                        return null
                                                    }
                                                }.executeOnExecutor(mExecutor)
                                            }
                                        }
                                        return null
                                    }
                                }.executeOnExecutor(mExecutor)
                                return false
                            }
                        })

                        // Rebuilds the local answer cache for one response. Question definitions
                        // come from the local table, answers are fetched from the API by question
                        // type, and then the DR answers and answer items for this response are
                        // replaced in the database.
                        private fun loadForm(formId: Long, responseId: Long) {
                            // Questions come from the local table for this form with a 0L filter
                            // and false flag, so only forms already stored locally can be
                            // reloaded.
                            val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formId, 0L, false)

                            val items: MutableList<FormQuestionItem> = ArrayList()
                            //Get Profile Response Form
                            val filledGroups: MutableMap<Long, String> = HashMap()
                            // Types not named in any branch fetch nothing here and are covered
                            // only by the bulk call after the loop.
                            for (question in questions) {
                                // MU/OU and UM/UN run the same two calls and differ only in the
                                // boolean passed to the annuaire request: false for MU/OU, true
                                // for UM/UN.
                                if ((question.type == "MU" || question.type == "OU")) {
                                    filledGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                                    items.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))

                                } else if ((question.type == "UM" || question.type == "UN")) {
                                    // putAll overwrites equal keys, so if two questions return the
                                    // same group id, the value from the later question wins.
                                    filledGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                                    items.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, true))

                                } else if ((question.type == "CB" || question.type == "TN" || question.type == "CA" || question.type == "CY"
                                            || question.type == "IL" || question.type == "CI")
                                ) {
                                    // These types read answer items from the profile response
                                    // endpoint instead of the annuaire one.
                                    items.addAll(mApi.getProfileResponseQuestionItems(responseId.toString(), question.id))

                                } else if (question.type == "RU" || question.type == "CU" || question.type == "UU") {
                                    items.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))

                                } else if (question.type == "SE") {
                                    // A section question first collects the answers for each group
                                    // the response holds. Then it checks its linked child
                                    // questions, which need the same per-type calls as above.
                                    val groupIds: List<Long> =
                                        mApi.getProfileResponseQuestionGroups(responseId.toString(), question.id)
                                    for (groupId in groupIds) {
                                        val listItems: List<FormQuestionItem> =
                                            mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), question.id, groupId)
                                        items.addAll(listItems)
                                    }
                                    for (child in question.linkedQuestions) {
                                        if ((child.type == "MU" || child.type == "OU")) {
                                            filledGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), child.id))
                                            val list =
                                                mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), child.id, false)
                                            // Each child item is tagged with the section
                                            // question's id so it can be matched back to its
                                            // parent section.
                                            list.forEach {
                                                it.linkedQuestionId = question.id
                                            }
                                            items.addAll(list)

                                        } else if ((child.type == "UM" || child.type == "UN")) {
                                            filledGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), child.id))
                                            val list =
                                                mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), child.id, true)
                                            list.forEach {
                                                it.linkedQuestionId = question.id
                                            }
                                            items.addAll(list)

                                        } else if ((child.type == "RU" || child.type == "CU" || child.type == "UU")) {
                                            val list =
                                                mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), child.id, false)
                                            list.forEach {
                                                it.linkedQuestionId = question.id
                                            }
                                            items.addAll(list)
                                        }
                                    }
                                }
                            }
                            // Runs after the loop, because the group map collected from every
                            // question is passed in to fetch the remaining items.
                            items.addAll(
                                mApi.getProfileFormResponseListQuestion(
                                    formId,
                                    responseId.toString(),
                                    filledGroups
                                )
                            )
                            // The old DR answers for this response are removed before the new ones
                            // are added, so a response that now has none ends up empty.
                            DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())
                            // A null from the API is replaced with an empty list, so the add below
                            // never gets null.
                            val drAnswers: List<DRAnswer> =
                                mApi.dynamicformListResponseQuestionDataRepository(
                                    userId,
                                    responseId.toString()
                                ) ?: ArrayList()
                            DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(drAnswers)
                            // Same remove-then-add for the answer items, keyed by the numeric
                            // response id.
                            FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(responseId)
                            FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(items, responseId)
                            // Marks the stored response as loaded once both tables hold fresh
                            // data.
                            ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)
                        }

                        // Always returns false; whether the save worked is shown only by which
                        // listener callback runs.
                        override fun callApiMethod(): Boolean {
                            if (Utils.isNetworkConnected(context)) {
                                // With a connection, any offline copy saved earlier under savedId
                                // is dropped first, so it is not sent again later.
                                FormSaveTableAdapter.getInstance(context).remove(mForm.savedId)
                                // The returned list gives the response id the answers must be
                                // posted under; only its first element is used.
                                var thIds = mApi.reathSaveIntervenantForm(userId, mForm.fillFormResponseId)
                                if (thIds != null && thIds.isNotEmpty()) {
                                    // Every answer in the editable second layout is submitted
                                    // under that id with 0L as the last argument. If no id came
                                    // back, no answers are sent and the end call is skipped.
                                    for (question in requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2).getData()) {
                                        submitQuestion(question, thIds[0].intValue.toLong(), 0L)

                                    }
                                    // Called after all questions are submitted, to close the
                                    // response on the server.
                                    mApi.reathSaveIntervenantFormEnd(thIds[0].intValue.toString())

                                }
                                // The intervenant list is fetched again whether or not the save
                                // returned ids.
                                val mResponseIntervenant = mApi.reathlGetResponseListIntervenant(userId)
                                // The local table is cleared before the null check, so a null
                                // result leaves it empty.
                                ReathResponseIntervenantTableAdapter.getInstance(mContext).clear()
                                if (mResponseIntervenant != null) {
                                    ReathResponseIntervenantTableAdapter.getInstance(mContext).add(mResponseIntervenant)
                                    // Two counts per response, one from each task. The await below
                                    // blocks this thread until every posted load has finished.
                                    countDownLatch = CountDownLatch(mResponseIntervenant.size * 2)

                                    // Each response is posted separately, so the loads run at the
                                    // same time on the executor, not one by one. For example, 3
                                    // responses post 3 messages, and the latch set to 6 opens
                                    // after all 6 onPostExecute calls.
                                    for (data in mResponseIntervenant) {
                                        val message = Message()
                                        message.arg1 = 1
                                        message.obj = data
                                        handler.sendMessage(message)
                                    }
                                    // Blocks until the latch reaches zero, so onConnectionSuccess,
                                    // and with it leaving the screen, waits until every reload has
                                    // finished.
                                    countDownLatch.await()
                                }
                            } else {
                                // Without a connection, the form is queued with an update type
                                // that marks it as an intervenant save, then each answer is stored
                                // locally under its savedId.
                                mForm.updateType = "DGReathSaveIntervenant"
                                FormSaveTableAdapter.getInstance(context).add(mForm)
                                val items = requireView().findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout2).getData()
                                // Each question from the second layout is written to the local
                                // answer tables instead of being sent.
                                for (question in items) {
                                    saveQuestion(question, mForm.savedId)


                                }
                            }
                            return false
                        }

                        // Writes one question's answers to the local tables, deleting the old rows
                        // for the same key before adding, so saving twice replaces rows instead of
                        // adding more.
                        private fun saveQuestion(question: FormQuestion, responseId: Long) {
                            // A section stores each child keyed by child id, response id, section
                            // question id and the child's sectionId, so children in different
                            // sections do not collide.
                            if (question.type == "SE") {
                                for (child in question.childQuestions) {
                                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(
                                        child.id,
                                        responseId,
                                        question.id,
                                        child.sectionId
                                    )
                                    for (a in child.answers) {
                                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(
                                            a, child.id, responseId, question.id, child.sectionId
                                        )
                                    }
                                    // DR children also replace their data-repository answers keyed
                                    // by response id and refId.
                                    if (child.type == "DR") {
                                        DRAnswerTableAdapter.getInstance(IApplication.mInstance).remove(
                                            responseId, child.refId
                                        )
                                        DRAnswerTableAdapter.getInstance(IApplication.mInstance).add(
                                            child.drAnswers, responseId, child.refId
                                        )
                                    }
                                }
                            } else {
                                // Outside sections, the key is just question id and response id.
                                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(question.id, responseId)
                                for (a in question.answers) {
                                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(a, question.id, responseId)
                                }
                                if (question.type == "DR") {
                                    DRAnswerTableAdapter.getInstance(IApplication.mInstance).remove(
                                        responseId, question.refId
                                    )
                                    DRAnswerTableAdapter.getInstance(IApplication.mInstance).add(
                                        question.drAnswers, responseId, question.refId
                                    )
                                }
                                // First clears the stored answers of every child that depends on
                                // an option being selected. Then it re-adds answers only for
                                // children of options that are in the current answers, with the
                                // option id as parent and 0 as section.
                                if (question.childSelectedQuestions.size > 0) {
                                    for (child in question.childSelectedQuestions) {
                                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(
                                            child.id,
                                            responseId
                                        )
                                    }
                                    // The question's options are compared against its answers, so
                                    // only children of chosen options are saved; a child of an
                                    // option no longer chosen keeps no rows.
                                    for (parent in question.questions) {
                                        if (question.answers.contains(parent)) {
                                            for (child in parent.childSelectedQuestions) {
                                                for (a in child.answers) {
                                                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(
                                                        a,
                                                        child.id,
                                                        responseId,
                                                        parent.id,
                                                        0
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                                // The mirror case: it clears children that appear when an option
                                // is not chosen and re-adds those belonging to each option missing
                                // from the answers.
                                if (question.childUnselectedQuestions.size > 0) {
                                    for (child in question.childUnselectedQuestions) {
                                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(
                                            child.id,
                                            responseId
                                        )
                                    }
                                    for (parent in question.questions) {
                                        if (!question.answers.contains(parent)) {
                                            for (child in parent.childUnelectedQuestions) {
                                                for (a in child.answers) {
                                                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(
                                                        a,
                                                        child.id,
                                                        responseId,
                                                        parent.id,
                                                        0
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }.execute()
                }
            })
            // Cancel asks for confirmation first; the negative button only closes the dialog.
            requireView().findViewById<Button>(R.id.mBtnCancel)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val builder = AlertDialog.Builder(context!!)
                    builder.setMessage(
                        TranslationsDataHelper.getInstance(context).getTranslation("confirm_cancel_meeting", "confirm_cancel_meeting").value
                    )
                    builder.setNegativeButton(
                        TranslationsDataHelper.getInstance(context).getTranslation("cancel", "cancel").value,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                p0?.dismiss()
                            }
                        })
                    builder.setPositiveButton(
                        TranslationsDataHelper.getInstance(context).getTranslation("ok", "ok").value,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                p0?.dismiss()
                                // Offline, the cancellation is queued in the save table with its
                                // own update type, and the screen closes at once without waiting
                                // for the server.
                                if (!Utils.isNetworkConnected(context)) {
                                    mForm.updateType = "DGReathCancelntervenant"
                                    FormSaveTableAdapter.getInstance(context).add(mForm)
                                    activity?.let { (it as BaseActivity).onBackPressed() }
                                } else {
                                    // Online, the screen closes only after the cancel call
                                    // succeeds; on error the spinner is dismissed and the user
                                    // stays here.
                                    object : BaseCRMTask<Boolean>(context, object : ApiListener<Boolean> {
                                        override fun onConnectionOpen(task: BaseTask<*>?) {
                                            mLoading.show()
                                        }

                                        override fun onConnectionSuccess(task: BaseTask<*>?, data: Boolean?) {
                                            mLoading.dismiss()
                                            activity?.let { (it as BaseActivity).onBackPressed() }
                                        }

                                        override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
                                            mLoading.dismiss()
                                        }
                                    }) {
                                        // Cancels using fillFormResponseId, the id of the
                                        // intervenant part, and returns false as the save task
                                        // does.
                                        override fun callApiMethod(): Boolean {
                                            mApi.reathCancelntervenantForm(mForm.fillFormResponseId)
                                            return false
                                        }

                                    }.execute()
                                }
                            }
                        })
                    builder.create().show()
                }
            })
        }
    }
}
