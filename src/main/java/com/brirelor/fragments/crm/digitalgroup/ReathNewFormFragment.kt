/*
 * Screen for filling in a form and sending it on behalf of a team in a digital group. It loads the
 * form's questions from the local database into a FormQuestionsLayout and lets the user pick a
 * recipient team from a spinner. On send, it stamps the form and runs a save task. With a network
 * connection, the task posts the form and every answer to the server, then downloads the response
 * list again. It caches each response's answers locally and blocks on a countdown latch until
 * every per-response load has finished. Without a connection, it writes the form and its answers
 * to local tables keyed by savedId.
 */
package com.brirelor.fragments.crm.digitalgroup

import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.AppCompatSpinner
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.digital.ReathResponseTableAdapter
import com.brirelor.controls.db.crm.digital.TeamTableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswerTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.ws.crm.SaveFormBaseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DRAnswer
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.formquestion.FormQuestionsLayout
import com.brirelor.views.formquestion.FormQuestionsLayout.FormQuestionLayoutCallBack
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Implements FormQuestionLayoutCallBack so the questions layout can start activities, request
 * permissions and get button styling through this fragment.
 */
class ReathNewFormFragment : BaseFragment(), FormQuestionLayoutCallBack {

    /**
     * Only its id is used, written into the form's projectId on send.
     */
    private lateinit var mGroup: DigitalGroup

    private var mQuestions: MutableList<FormQuestion> = ArrayList()
    /**
     * The spinner adapter is built from this list and the selection listener indexes it by spinner
     * position, so it has to stay the same list the adapter was built from.
     */
    private var mTeams: MutableList<OvourageTeam> = ArrayList()
    private lateinit var mForm: Form
    /**
     * Stays null until a team name matches the form's recipient or the spinner reports a
     * selection; when null at send time, the current CRM user becomes the recipient.
     */
    private var mSelectedTeam: OvourageTeam? = null
    /**
     * Made non-cancelable in initComponents, shown when the save task opens its connection and
     * dismissed on success or error.
     */
    private lateinit var mLoading: LoadingDialog

    /**
     * Starting from the fragment routes the result back to onActivityResult below, which hands it
     * to the layout.
     */
    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    /**
     * Requested by the fragment so the grant result arrives in onRequestPermissionsResult and is
     * passed on to the layout.
     */
    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<String>?, requestCode: Int) {
        requestPermissions(permission!!, requestCode)
    }

    override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, isValid: Boolean) {

    }

    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
        return Color.WHITE
    }

    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
        button?.setBackgroundResource(R.drawable.bg_crm_button)
    }

    /**
     * The layout is looked up by id on every call rather than kept in a field; matching on
     * requestCode is left to the layout.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fLayout = view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)
        fLayout?.onActivityResult(requestCode, resultCode, data)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fLayout = view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)
        fLayout?.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reath_new_form, container, false)

    }

    /**
     * Needs the view to be inflated already (view!!) and reads the arguments written by
     * newInstance; addListener depends on mForm, mGroup and mTeams being set here before any
     * click.
     */
    override fun initComponents() {
        val mBtnSend = view!!.findViewById<Button>(R.id.mBtnSend)
        if (mBtnSend != null) {
            // Label comes from the translation table under key "send", with "send" as the
            // fallback.
            mBtnSend.text = TranslationsDataHelper.getInstance(context).getTranslation("send", "send").value
        }
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)
        mForm = arguments?.getSerializable(EXTRA_REATH_FORM) as Form
        mGroup = arguments?.getSerializable(EXTRA_GROUP) as DigitalGroup

        mTeams = TeamTableAdapter.getInstance(context).all
        // Questions are read for this form id together with its responseId1 converted to a string.
        mQuestions = FormQuestionTableAdapter.getInstance(context).getQuestions3(mForm.id, mForm.responseId1.toString())
        // Example: teams [A, B, C] with recipientname "B" gives index 1 and mSelectedTeam B. With
        // no match, index stays 0 and mSelectedTeam stays null.
        var index = 0
        for (i in mTeams.indices) {
            if (mTeams[i].name == mForm.recipientname) {
                index = i
                mSelectedTeam = mTeams[i]
                break
            }
        }
        // The adapter is set first so that the later setSelection has items to select.
        val mSpinner = view!!.findViewById<AppCompatSpinner>(R.id.mSpinnerTeams)
        if (mSpinner != null) {
            mSpinner.adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, mTeams)
        }
        // Same view id as the spinner above, looked up again.
        val mSpinnerTeams = view!!.findViewById<AppCompatSpinner>(R.id.mSpinnerTeams)
        if (mSpinnerTeams != null) {
            mSpinnerTeams.setSelection(index)
        }
        val fLayout = view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)
        // Hands the form, its questions, black as the color argument and this fragment as the
        // callback to the layout.
        fLayout?.init(mForm, mQuestions, Color.BLACK, this)
    }

    override fun addListener() {
        val mSpinnerTeams = view!!.findViewById<AppCompatSpinner>(R.id.mSpinnerTeams)
        if (mSpinnerTeams != null) {
            mSpinnerTeams.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // pos indexes mTeams, the list the adapter was built from.
                override fun onItemSelected(av: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                    mSelectedTeam = mTeams[pos]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }
        val mBtnSend = view!!.findViewById<Button>(R.id.mBtnSend)
        if (mBtnSend != null) {
            mBtnSend.setOnClickListener {
                // This is the same object as mForm, not a copy, so the fields set below change the
                // form that callApiMethod later sends or stores.
                val form: Form = mForm
                if (mSelectedTeam != null) {
                    form.recipientname = mSelectedTeam!!.name
                    form.userId = mSelectedTeam!!.id
                } else {
                    // Fallback recipient is the logged-in CRM user, with its stored id converted
                    // to a Long.
                    form.recipientname = SharedPreferenceHelper.getInstance(context).crmUserName
                    form.userId = SharedPreferenceHelper.getInstance(context).crmUserId.toLong()
                }

                form.userName = SharedPreferenceHelper.getInstance(context).crmUserName
                // projectId is the group's id as a string.
                form.projectId = mGroup.id.toString()

                // The anonymous listener drives the loading dialog and, after success, leaves the
                // screen.
                object : SaveFormBaseTask<Boolean>(context, object : ApiListener<Boolean> {
                    override fun onConnectionOpen(ws: BaseTask<*>?) {
                        mLoading.show()
                    }

                    // The Boolean result is not inspected; any successful run goes back through
                    // the hosting BaseActivity, but only while the fragment is still attached.
                    override fun onConnectionSuccess(ws: BaseTask<*>?, result: Boolean?) {
                        mLoading.dismiss()
                        if (activity != null)
                            (activity as BaseActivity).onBackPressed()
                    }

                    // On error the dialog is only dismissed, so the form stays on screen with its
                    // answers.
                    override fun onConnectionError(ws: BaseTask<*>?, exception: Exception?) {
                        mLoading.dismiss()

                    }
                }, SharedPreferenceHelper.getInstance(context).crmUserId) {
                    // Created in callApiMethod with one count per downloaded response; each
                    // finished background load counts it down once.
                    private var countDownLatch: CountDownLatch? = null

                    var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
                    // With an unbounded LinkedBlockingQueue, the pool only grows past its core
                    // size when the queue refuses work, which it does not. On a 4-core device this
                    // means 4 threads run loads at once and the rest wait in the queue.
                    var mExecutor = ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())

                    // A Handler built without a Looper binds to the Looper of the thread that
                    // creates it. This task object is created inside the click listener on the
                    // main thread, so messages are handled there.
                    val handler = Handler(object : Handler.Callback {
                        override fun handleMessage(msg: Message?): Boolean {
                            // Each message carries one Form taken from the response list in
                            // callApiMethod.
                            val cForm = msg?.obj as Form
                            object : AsyncTask<Void, Void, Void>() {
                                override fun onPostExecute(result: Void?) {
                                    super.onPostExecute(result)
                                    // onPostExecute runs on the main thread, so the count only
                                    // drops once that thread is free to process the callback.
                                    if (countDownLatch != null)
                                        countDownLatch!!.countDown()

                                }

                                override fun doInBackground(vararg params: Void?): Void? {
                                    // Example: a response with id2 = 5 and fillFormResponseId = 12
                                    // triggers a second loadForm(5, 12). With id2 = 0 only the
                                    // first form is loaded.
                                    loadForm(cForm.id, cForm.responseId1.toLong())
                                    if (cForm.id2 > 0 && cForm.fillFormResponseId.toInt() > 0)
                                        loadForm(cForm.id2, cForm.fillFormResponseId.toLong())
                                    return null
                                }


                            }.executeOnExecutor(mExecutor)
                            return false
                        }
                    })

                    // Downloads every answer of one response and replaces the local copy. It walks
                    // the form's questions and gathers answer items and a map of group question
                    // ids by question type, requests the remaining items with that map, then
                    // rewrites the DR answer and answer tables for responseId. Each call is
                    // wrapped in its own try, so one failing request only leaves out its own items
                    // and the rest still get stored.
                    fun loadForm(formId: Long, responseId: Long) {
                        val list = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formId, 0, false)
                        val questionItems = ArrayList<FormQuestionItem>()
                        val questionIds = HashMap<Long, String>()
                        for (question in list) {
                            // Types not listed here add nothing in this loop.
                            when (question.type) {
                                "MU", "OU" -> {
                                    try {

                                        // Group ids gathered here are sent later in the single
                                        // getProfileFormResponseListQuestion call.
                                        questionIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    try {

                                        questionItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                                "RU", "CU", "UU" -> {
                                    try {

                                        questionItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                                "CB", "TN", "CA", "CY", "IL", "CI" -> {
                                    try {

                                        questionItems.addAll(mApi.getProfileResponseQuestionItems(responseId.toString(), question.id))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                                "UM", "UN" -> {
                                    try {

                                        questionIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    try {

                                        // UM and UN make the same calls as MU and OU, but pass
                                        // true instead of false as the last argument.
                                        questionItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, true))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                                "SE" -> {
                                    // If the request fails, the list stays empty and the per-group
                                    // loop below does nothing.
                                    var groupIds: ArrayList<Long> = ArrayList<Long>()
                                    try {

                                        groupIds = mApi.getProfileResponseQuestionGroups(responseId.toString(), question.id)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    for (groupId in groupIds) {
                                        try {

                                            // Items are requested once per group id returned for
                                            // this section question.
                                            questionItems.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), question.id, groupId))
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                    // Questions linked to a section are handled like top-level
                                    // ones, except that each returned item is tagged with the
                                    // section question's id.
                                    for (q in question.linkedQuestions) {
                                        when (q.type) {
                                            "MU", "OU" -> {
                                                try {

                                                    questionIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id))
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }

                                                try {

                                                    val qis = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false)
                                                    for (item in qis) {
                                                        // Records the parent SE question on every item
                                                        // fetched for a linked question.
                                                        item.linkedQuestionId = question.id
                                                    }
                                                    questionItems.addAll(qis)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }

                                            }
                                            "RU", "CU", "UU" -> {
                                                try {

                                                    val qis = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false)
                                                    for (item in qis) {
                                                        item.linkedQuestionId = question.id
                                                    }
                                                    questionItems.addAll(qis)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }

                                            }
                                            "UM", "UN" -> {
                                                try {

                                                    questionIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id))
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }

                                                try {

                                                    val qis = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, true)
                                                    for (item in qis) {
                                                        item.linkedQuestionId = question.id
                                                    }
                                                    questionItems.addAll(qis)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Runs after all questions have been visited so that questionIds holds
                        // every collected group entry.
                        try {

                            questionItems.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), questionIds))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The cached DR answers for this response are removed before the download,
                        // so a failed request leaves an empty list to be stored.
                        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())
                        var dRAnswers = ArrayList<DRAnswer>()
                        try {

                            // A null reply is replaced by an empty list.
                            dRAnswers = mApi.dynamicformListResponseQuestionDataRepository(SharedPreferenceHelper.getInstance(this@ReathNewFormFragment.context).crmUserId, responseId.toString()) ?: ArrayList()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(dRAnswers)
                        // Answers are replaced as a whole for this response: everything stored
                        // under the id is removed, then the freshly gathered items are added.
                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString().toLong())
                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(questionItems, responseId.toString().toLong())

                        // Marks the local profile form response for this id with status true once
                        // its data has been stored.
                        ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)
                    }

                    // Online, sends the form and its answers, then rebuilds the local response
                    // cache. Offline, saves the form and its answers locally. Returns false on
                    // both paths.
                    @Throws(Exception::class)
                    override fun callApiMethod(): Boolean {

                        val isNetworkAvailable = Utils.isNetworkConnected(this@ReathNewFormFragment.context)
                        if (isNetworkAvailable) {
                            // The returned value identifies the saved request on the server and is
                            // used when submitting the answers below and when ending the request.
                            val manager = mApi.reathSaveRequest(mForm, SharedPreferenceHelper.getInstance(this@ReathNewFormFragment.context).crmUserId)

                            val fLayout = this@ReathNewFormFragment.view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)
                            // Each answer in the layout is submitted under that request id, with 0
                            // as the third argument.
                            for (item in fLayout?.data!!)
                                submitQuestion(item, manager.toLong(), 0)

                            mApi.reathSaveRequestEnd(manager.toString())
                            val list = mApi.reathlGetResponseListManager(SharedPreferenceHelper.getInstance(this@ReathNewFormFragment.context).crmUserId)
                            // The local response table is cleared before the new list is written,
                            // so if the list is null the table is left empty.
                            ReathResponseTableAdapter.getInstance(IApplication.mInstance).clear()
                            if (list != null) {
                                ReathResponseTableAdapter.getInstance(IApplication.mInstance).add(list)
                                if (!list.isEmpty()) {
                                    // Each response is cached in the background; wait until all of them are done
                                    countDownLatch = CountDownLatch(list.size)
                                    // Example: 3 responses create a latch of 3 and post 3
                                    // messages; await returns after the third onPostExecute has
                                    // counted down.
                                    for (cForm in list) {
                                        val msg = Message()
                                        msg.obj = cForm
                                        handler.sendMessage(msg)
                                    }
                                    if (countDownLatch != null)
                                        // Blocks the thread running this method until every posted
                                        // load has finished. The countdowns come from main-thread
                                        // callbacks, so the wait depends on the main thread
                                        // staying free.
                                        countDownLatch!!.await()

                                }
                            }


                        } else {
                            // Offline saves reset both sub-statuses, set status to 1 and stamp the
                            // creation time in milliseconds.
                            mForm.status1 = 0
                            mForm.status2 = 0
                            mForm.status = 1
                            mForm.creationDate = System.currentTimeMillis()
                            // Example: a new form with savedId 0 gets the row id returned by add,
                            // say 17. responseId1 is then set to 17, and the update writes that
                            // back so the stored row carries it too.
                            if (mForm.savedId == 0L) {
                                mForm.savedId = ReathResponseTableAdapter.getInstance(this@ReathNewFormFragment.context).add(mForm)
                                mForm.responseId1 = mForm.savedId
                                ReathResponseTableAdapter.getInstance(this@ReathNewFormFragment.context).update(mForm)
                            } else {
                                ReathResponseTableAdapter.getInstance(this@ReathNewFormFragment.context).update(mForm)
                            }
                            // All stored answers for this form are removed first; saveQuestion
                            // then writes them again from the layout's current state.
                            FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(mForm.savedId)
                            saveQuestion()

                        }


                        return false
                    }

                    // Writes the layout's answers into the local answer tables under
                    // mForm.savedId. For each question it removes the existing rows for its key
                    // before adding the current answers, so saving twice does not create
                    // duplicates. Section questions are stored per child question together with
                    // the section's id and each child's sectionId. DR-type questions also replace
                    // their DR answers by refId.
                    private fun saveQuestion() {
                        val mFormQuestionsLayout = this@ReathNewFormFragment.view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)
                        for (question in mFormQuestionsLayout.data) {
                            // Section questions hold no answers of their own; only their child
                            // questions are stored.
                            if (question.type == "SE") {
                                for (questionItem in question.childQuestions) {
                                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(questionItem.id, mForm.savedId, question.id, questionItem.sectionId)
                                    for (answer in questionItem.answers) {
                                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(answer, questionItem.id, mForm.savedId, question.id, questionItem.sectionId)
                                    }
                                    if (questionItem.type == "DR") {
                                        DRAnswerTableAdapter.getInstance(IApplication.mInstance).remove(mForm.savedId, questionItem.refId)
                                        DRAnswerTableAdapter.getInstance(IApplication.mInstance).add(questionItem.drAnswers, mForm.savedId, questionItem.refId)
                                    }
                                }
                            } else {
                                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(question.id, mForm.savedId)
                                for (answer in question.answers) {
                                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(answer, question.id, mForm.savedId)
                                }
                                if (question.type == "DR") {
                                    DRAnswerTableAdapter.getInstance(IApplication.mInstance).remove(mForm.savedId, question.refId)
                                    DRAnswerTableAdapter.getInstance(IApplication.mInstance).add(question.drAnswers, mForm.savedId, question.refId)
                                }
                                // First clears the stored answers of every child-selected
                                // question. It then stores the child answers only for options that
                                // are among the question's answers, keyed under that option's id
                                // with 0 as the last argument.
                                if (question.childSelectedQuestions.size > 0) {
                                    for (questionItem in question.childSelectedQuestions) {
                                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(questionItem.id, mForm.savedId)
                                    }
                                    for (questionItem in question.questions) {
                                        // Membership test on the question's answers decides
                                        // whether this option counts as chosen.
                                        if (question.answers.contains(questionItem)) {
                                            for (questionItem2 in questionItem.childSelectedQuestions) {
                                                for (answer in questionItem2.answers) {
                                                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(answer, questionItem2.id, mForm.savedId, questionItem.id, 0)
                                                }
                                            }
                                        }
                                    }
                                }
                                // Mirror of the branch above, for options that were not chosen:
                                // their unselected children's answers are stored under the option
                                // id.
                                if (question.childUnselectedQuestions.size > 0) {
                                    for (questionItem in question.childUnselectedQuestions) {
                                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(questionItem.id, mForm.savedId)
                                    }
                                    for (questionItem in question.questions) {
                                        if (!question.answers.contains(questionItem)) {
                                            for (questionItem2 in questionItem.childUnelectedQuestions) {
                                                for (answer in questionItem2.answers) {
                                                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(answer, questionItem2.id, mForm.savedId, questionItem.id, 0)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }.execute()
            }

        }
    }

    companion object {
        const val EXTRA_REATH_FORM = "extra_reath_form"
        const val EXTRA_GROUP = "extra_group"
        /**
         * Puts the form and group into the arguments that initComponents reads back with the same
         * keys.
         */
        fun newInstance(form: Form, group: DigitalGroup?): ReathNewFormFragment {
            val fragment = ReathNewFormFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_REATH_FORM, form)
            args.putSerializable(EXTRA_GROUP, group)
            fragment.arguments = args
            return fragment
        }
    }
}
