/*
 * Shows one meeting's details above its question form, then saves the answers on the device and
 * sends them to the server. initComponents fills the header from the Form passed in the arguments
 * and builds a FormQuestionsLayout from locally stored questions. Both buttons call sendToServer,
 * and only the send button marks the form as validated. Offline, the anonymous SaveFormBaseTask
 * queues the form and stores its answers locally. Online, it saves a new response, submits every
 * question and closes the response; for the send button it also reloads the meeting list and each
 * meeting's answers on a thread pool, waiting on a latch.
 */
package com.brirelor.fragments.crm.meetingExt

import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswerTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.controls.db.crm.profile.MeetingExtTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.ws.crm.SaveFormBaseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.FormCrm
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.formquestion.FormQuestionsLayout
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Implements the FormQuestionsLayout callbacks, so the layout starts activities and requests
 * permissions through this fragment; the results come back through the two overrides below.
 */
class MeetingExtCardValidateFragment : BaseFragment(), FormQuestionsLayout.FormQuestionLayoutCallBack {

    /**
     * Created in initComponents and not cancelable, so it stays up from connection open until the
     * listener dismisses it on success or on error.
     */
    private lateinit var mLoading: LoadingDialog
    /**
     * Set in onCreate from the arguments; Bundle.getLong gives 0 when the key is absent, and the
     * safe call gives null only when there are no arguments at all.
     */
    var mProjectId: Long? = 0
    /**
     * Assigned in onCreate before any view code reads it; a missing argument makes the cast throw
     * there, not later.
     */
    lateinit var mForm: Form

    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<String?>?, requestCode: Int) {
        // The not-null assertion throws if the layout passes a null permission array.
        requestPermissions(permission!!, requestCode)
    }

    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
        button?.setBackgroundResource(R.drawable.bg_crm_button)
    }

    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
        return Color.WHITE
    }

    /**
     * Limit changes need no action in this screen, so the callback is left empty.
     */
    override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, isValid: Boolean) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands the result to the layout that launched the intent, because only the layout knows
        // what each request code means; view!! throws if called before the view exists.
        val formQuestionsLayout = view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionValdiate)
        formQuestionsLayout?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go the same way, after the base class has seen them.
        val formQuestionsLayout = view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionValdiate)
        formQuestionsLayout?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Form must be Serializable, since it travels through the arguments Bundle under
        // EXTRA_MEETING_FORM.
        mForm = arguments?.getSerializable(EXTRA_MEETING_FORM) as Form
        mProjectId = arguments?.getLong(EXTRA_PROJECT_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_meeting_ext_card_validate_layout, container, false)
    }

    override fun initComponents() {
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        val activity = activity
        activity?.let {
            (it as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        if (childFragmentManager.backStackEntryCount > 0) {
                            childFragmentManager.popBackStackImmediate()
                        }
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                    it.onBackPressed()
                }
            })
        }

        val mTvTitle = view!!.findViewById<TextView>(R.id.mTvTitle)
        mTvTitle?.text = mForm.title
        val mTvDate = view!!.findViewById<TextView>(R.id.mTvDate)
        // dispoDay is read as epoch milliseconds by Date(long), then formatted with the shared
        // formatter.
        mTvDate?.text = Configs.DATE_FORMATTER8.format(Date(mForm.dispoDay))
        // The numbers are joined with no padding, so a begin of 9 and 5 and an end of 10 and 30
        // show as 9:5 - 10:30.
        val time = mForm.beginHour.toString() + ":" + mForm.beginMinute + " - " + mForm.endHour + ":" + mForm.endMinute
        val mTvTime = view!!.findViewById<TextView>(R.id.mTvTime)
        mTvTime?.text = time
        val mTvMeetingLocation = view!!.findViewById<TextView>(R.id.mTvMeetingLocation)
        // The key is also given as the default, so a missing translation shows the key itself.
        mTvMeetingLocation?.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_meeting_location", "crm_meeting_location").value
        val mTvLocation = view!!.findViewById<TextView>(R.id.mTvLocation)
        mTvLocation?.text = mForm.ouvrageName + "\n" + mForm.structName
        val mTvMeetingWith = view!!.findViewById<TextView>(R.id.mTvMeetingWith)
        mTvMeetingWith?.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_meeting_with", "crm_meeting_with").value
        val mTvContact = view!!.findViewById<TextView>(R.id.mTvContact)
        mTvContact?.text = mForm.contact
        val mBtnSave = view!!.findViewById<Button>(R.id.mBtnSave)
        mBtnSave?.text = TranslationsDataHelper.getInstance(context).getTranslation("save", "save").value
        val mBtnSend = view!!.findViewById<Button>(R.id.mBtnSend)
        mBtnSend?.text = TranslationsDataHelper.getInstance(context).getTranslation("send", "send").value
        // Questions come from the local table for this form and response id, and are handed with
        // mForm to the layout, which draws them in black and reports back to this fragment.
        val questions = FormQuestionTableAdapter.getInstance(context).getQuestions3(mForm.id, mForm.responseId)
        val formQuestionReport = view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionValdiate)
        formQuestionReport?.init(mForm, questions, Color.BLACK, this)
    }

    override fun addListener() {
        // Save and Send share one handler; sendToServer tells them apart by the clicked view's id.
        val mBtnSave = view!!.findViewById<Button>(R.id.mBtnSave)
        mBtnSave?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sendToServer(v)
            }
        })
        val mBtnSend = view!!.findViewById<Button>(R.id.mBtnSend)
        mBtnSend?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sendToServer(v)
            }
        })
    }

    private fun sendToServer(v: View) {
        // The flag is stored as the string "true" for the send button and "false" for save, and is
        // later passed to meetingExtSaveResponseEnd.
        mForm.setIsValidate((v.id == com.sikiwis.CREPSReims.R.id.mBtnSend).toString())
        val baseTaskListener: ApiListener<Boolean> = object : ApiListener<Boolean> {
            override fun onConnectionOpen(baseTask: BaseTask<*>?) {
                mLoading.show()
            }

            // The Boolean result is not read; success and error both go back to the edit fragment
            // after the dialog closes.
            override fun onConnectionSuccess(baseTask: BaseTask<*>?, result: Boolean?) {
                mLoading.dismiss()
                val activity = activity
                activity?.let {
                    (it as CRMMainActivity).popToFragment(MeetingExtCardEditFragment::class.java.name, 1)
                }
            }

            override fun onConnectionError(baseTask: BaseTask<*>?, exception: Exception?) {
                mLoading.dismiss()
                val activity = activity
                activity?.let {
                    (it as CRMMainActivity).popToFragment(MeetingExtCardEditFragment::class.java.name, 1)
                }
            }
        }
        // The anonymous subclass's fields are set up when this object is built inside the click
        // handler, so the Handler below is bound to that thread's looper.
        object : SaveFormBaseTask<Boolean>(context, baseTaskListener, SharedPreferenceHelper.getInstance(context).crmUserId) {
            /**
             * Since the LinkedBlockingQueue is unbounded, the executor queues work instead of
             * growing past its core size, so on 4 cores at most 4 threads run.
             */
            var NUMBER_OF_CORES: Int = Runtime.getRuntime().availableProcessors()
            /**
             * Assigned in callApiMethod before the first message is sent, so the tasks' countDown
             * calls never see it unset.
             */
            lateinit var countDownLatch: CountDownLatch
            var mExecutor = ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 60L, TimeUnit.SECONDS,
                    LinkedBlockingQueue<Runnable?>())

            // Each message carries a meeting whose form is reloaded from the server on the executor
            private var handler = Handler(Handler.Callback { msg: Message? ->
                // The looper recycles the message once this returns: its fields are read here, not in the task.
                val command = msg?.arg1
                val meeting = msg?.obj as FormCrm?
                object : AsyncTask<Void?, Void?, Void?>() {
                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        countDownLatch.countDown()
                    }

                    override fun doInBackground(vararg params: Void?): Void? {
                        if (command == 1) {
                            val crm = meeting as FormCrm
                            object : AsyncTask<Void?, Void?, Void?>() {
                                override fun onPostExecute(aVoid: Void?) {
                                    super.onPostExecute(aVoid)
                                    countDownLatch.countDown()
                                }

                                override fun doInBackground(vararg params: Void?): Void? {
                                    // The response id is widened to Long here because loadForm
                                    // keys every lookup and table write by it; a missing or
                                    // non-numeric value loads nothing.
                                    crm.responseId?.toLongOrNull()?.let { loadForm(crm.id, it) }
                                    return null
                                }
                            }.executeOnExecutor(mExecutor)
                        }
                        return null
                    }
                }.executeOnExecutor(mExecutor)
                // Returning false lets the Handler's own handleMessage run after this callback.
                false
            })

            /**
             * Rebuilds one response's answers from the server. The form's questions are read
             * locally, each question type selects which API calls fill the item list and the
             * group-id map, and then the stored rows for the response are replaced.
             */
            private fun loadForm(formId: Long, responseId: Long) {
                val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formId, 0, false)
                val allItems: MutableList<FormQuestionItem?> = ArrayList()
                val allQuestionsGroupIds: MutableMap<Long, String> = HashMap()
                // The not-null assertion throws if the local table returns no list at all.
                for (question in questions!!) {
                    // MU/OU and UM/UN make the same pair of calls and differ only in the final
                    // flag, false or true; RU/CU/UU take directory items without collecting group
                    // ids.
                    if (question.type == "MU" || question.type == "OU") {
                        allQuestionsGroupIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                        allItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))
                    } else if (question.type == "UM" || question.type == "UN") {
                        allQuestionsGroupIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                        allItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, true))
                    } else if (question.type == "CB" || question.type == "TN" || question.type == "CA" || question.type == "CY" || question.type == "IL" || question.type == "CI") {
                        allItems.addAll(mApi.getProfileResponseQuestionItems(responseId.toString(), question.id))
                    } else if (question.type == "RU" || question.type == "CU" || question.type == "UU") {
                        allItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))
                    } else if (question.type == "SE") {
                        for (questionGroupId in mApi.getProfileResponseQuestionGroups(responseId.toString(), question.id)) {
                            allItems.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), question.id, questionGroupId))
                        }
                        for (linkedQuestion in question.linkedQuestions) {
                            if (linkedQuestion.type == "MU" || linkedQuestion.type == "OU") {
                                allQuestionsGroupIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), linkedQuestion.id))
                                val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, false)
                                // Each linked item is tagged with the section question's id, not
                                // the linked question's, so it is stored under its section.
                                items?.forEach { item -> item.linkedQuestionId = question.id }
                                allItems.addAll(items)
                            } else if (linkedQuestion.type == "UM" || linkedQuestion.type == "UN") {
                                allQuestionsGroupIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), linkedQuestion.id))
                                val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, true)
                                items?.forEach { item -> item.linkedQuestionId = question.id }
                                allItems.addAll(items)
                            } else if (linkedQuestion.type == "RU" || linkedQuestion.type == "CU" || linkedQuestion.type == "UU") {
                                val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, false)
                                items?.forEach { item -> item.linkedQuestionId = question.id }
                                allItems.addAll(items)
                            }
                        }
                    }
                }
                // One further call uses every group id gathered in the loop, so it has to come
                // after the loop.
                allItems.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), allQuestionsGroupIds))
                // Each table is cleared for this response before it is filled, so a reload
                // replaces the rows instead of adding duplicates.
                DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())
                val drAnswers = mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())
                DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(drAnswers)
                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(responseId)
                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(allItems, responseId)
                // The status is marked only after both tables have been written.
                ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)
            }

            /**
             * Every path returns false.
             */
            override fun callApiMethod(): Boolean {
                val networkConnected = Utils.isNetworkConnected(mContext)
                if (!networkConnected) {
                    // Offline, the form is tagged with an update type and queued in the save
                    // table, and each answer is stored locally under the form's saved id.
                    mForm.setUpdateType("MeetingExtSaveResponse")
                    FormSaveTableAdapter.getInstance(mContext).add(mForm)
                    val formQuestion = view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionValdiate)
                    val questions = formQuestion!!.data
                    for (question in questions!!) {
                        saveQuestion(question, mForm.savedId.toLong())
                    }
                } else {
                    val crmConsultation = mForm.responseId
                    // The first returned entry holds the id of the new response that the answers
                    // are submitted against.
                    val returns = mApi.meetingExtSaveResponse(userId, crmConsultation)
                    // With a null or empty result nothing is submitted or stored locally, and the
                    // saved offline copy is kept.
                    if (returns != null && !returns.isEmpty()) {
                        // Online, any copy queued while offline is removed, because this run
                        // sends the current answers directly.
                        FormSaveTableAdapter.getInstance(mContext).remove(mForm.savedId)
                        val newResponseId = returns[0].intValue
                        val formQuestion = view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionValdiate)
                        val questions = formQuestion!!.data
                        for (question in questions!!) {
                            // Each question is submitted under the new id, but stored locally
                            // under the form's existing response id.
                            submitQuestion(question, newResponseId.toLong(), 0)
                            saveQuestion(question, mForm.responseId.toLong())
                        }
                        // The response is closed only after all questions are submitted, and it
                        // passes the validation flag set from the button.
                        mApi.meetingExtSaveResponseEnd(userId, newResponseId.toString(), mForm.getIsValidate())
                        // Only the send button refreshes the meeting list; save stops here.
                        if (v.id == com.sikiwis.CREPSReims.R.id.mBtnSend) {
                            val crms = mApi.meetingExtListMeeting(userId)
                            // The table is cleared before the add, so a null list from the server
                            // leaves it empty.
                            MeetingExtTableAdapter.getInstance(mContext).clear()
                            if (crms != null) {
                                MeetingExtTableAdapter.getInstance(mContext).add(crms)
                                // The latch starts at two counts per meeting, one for each task
                                // that counts down; with an empty list it starts at zero and
                                // await returns at once.
                                countDownLatch = CountDownLatch(crms.size * 2)
                                for (crm in crms) {
                                    val msg = Message()
                                    // arg1 of 1 is the command value the handler checks before it
                                    // loads the meeting's form.
                                    msg.arg1 = 1
                                    msg.obj = crm
                                    handler.sendMessage(msg)
                                }
                                // Blocks until every task has counted down; shutdown then accepts
                                // no new tasks and lets queued ones finish.
                                countDownLatch.await()
                                mExecutor.shutdown()
                            }
                        }
                    }
                }
                return false
            }

            /**
             * Writes one question's answers to the local tables, always removing the old rows for
             * a key before adding the new ones. A section (SE) stores each child question under
             * the section id and the child's sectionId, and a DR question also replaces its
             * data-repository answers keyed by refId.
             */
            private fun saveQuestion(question: FormQuestion, crmConsultation: Long) {
                if (question.type == "SE") {
                    for (q in question.childQuestions) {
                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(q.id, crmConsultation, question.id, q.sectionId.toLong())
                        for (a in q.answers) {
                            FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(a, q.id, crmConsultation, question.id, q.sectionId.toLong())
                        }
                        if (q.type == "DR") {
                            DRAnswerTableAdapter.getInstance(IApplication.mInstance).remove(crmConsultation, q.refId)
                            DRAnswerTableAdapter.getInstance(IApplication.mInstance).add(q.drAnswers, crmConsultation, q.refId)
                        }
                    }
                } else {
                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(question.id, crmConsultation)
                    for (a in question.answers) {
                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(a, question.id, crmConsultation)
                    }
                    if (question.type == "DR") {
                        DRAnswerTableAdapter.getInstance(IApplication.mInstance).remove(crmConsultation, question.refId)
                        DRAnswerTableAdapter.getInstance(IApplication.mInstance).add(question.drAnswers, crmConsultation, question.refId)
                    }
                    // Child questions hang off answer options. All selected-branch children are
                    // removed first, then children are stored only for options that are among the
                    // answers; with options A and B and answer A, only A's selected children are
                    // saved.
                    if (question.childSelectedQuestions.size > 0) {
                        for (q in question.childSelectedQuestions) {
                            FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(q.id, crmConsultation)
                        }
                        for (a in question.questions) {
                            if (question.answers.contains(a)) {
                                for (childQuestion in a.childSelectedQuestions) {
                                    for (childAnswer in childQuestion.answers) {
                                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(childAnswer, childQuestion.id, crmConsultation, a.id, 0L)
                                    }
                                }
                            }
                        }
                    }
                    // The same happens for the unselected branch, except that children are stored
                    // for the options not chosen: B's in the example above.
                    if (question.childUnselectedQuestions.size > 0) {
                        for (q in question.childUnselectedQuestions) {
                            FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(q.id, crmConsultation)
                        }
                        for (a in question.questions) {
                            if (!question.answers.contains(a)) {
                                for (childQuestion in a.childUnelectedQuestions) {
                                    for (childAnswer in childQuestion.answers) {
                                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(childAnswer, childQuestion.id, crmConsultation, a.id, 0L)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }.execute()
    }

    companion object {
        /**
         * Argument keys read in onCreate: the serialized Form and the project id.
         */
        const val EXTRA_MEETING_FORM = "extra_meeting_form"
        const val EXTRA_PROJECT_ID = "extra_project_id"
    }
}
