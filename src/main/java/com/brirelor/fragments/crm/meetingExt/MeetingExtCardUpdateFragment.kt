/*
 * Lets the user move an external meeting to another availability slot (dispo). The meeting Form
 * and project id come from the fragment arguments; initComponents fills the header views, reads
 * the project's dispos from the local table and groups them by day on a background AsyncTask for
 * DispoAdapter. Saving copies the selected dispo onto the form. When offline, or when the call
 * fails, the form is queued in the save table; when online, a BaseCRMTask sends the update,
 * refreshes the local dispo and meeting tables and reloads each meeting's answers on a thread
 * pool, waiting on a latch before it returns. Each save path ends by popping back to
 * MeetingExtCardEditFragment.
 */
package com.brirelor.fragments.crm.meetingExt

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.DispoAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.DispoTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.controls.db.crm.profile.MeetingExtTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestionItem
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class MeetingExtCardUpdateFragment : BaseFragment() {
    /**
     * The meeting being edited; set in onCreate and changed in place by the save click (dispoId,
     * ouvrageId, updateType) before it is sent or queued.
     */
    lateinit var mForm: Form
    private lateinit var mLoading: LoadingDialog
    /**
     * Bundle.getLong returns 0 when the key is absent; the value is null only when the fragment
     * has no arguments.
     */
    var mProjectId: Long? = 0L
    /**
     * Flat dispo list for the project; loadDispo turns it into a map keyed by day for the adapter.
     */
    var mDispos: List<Form> = ArrayList()
    private var mAdapter = DispoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are required here: the cast to a non-null Form throws if the form extra is
        // missing.
        mForm = arguments?.getSerializable("extra_meeting_form") as Form
        mProjectId = arguments?.getLong("extra_project_id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_meeting_ext_card_update_layout, container, false)
    }

    override fun initComponents() {
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        activity?.run {
            (this as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener {
                // Pops one child fragment if any is stacked, then still runs the activity's back
                // action; an IllegalStateException from the pop, as thrown after state is saved,
                // is only printed.
                try {
                    if (childFragmentManager.backStackEntryCount > 0) {
                        childFragmentManager.popBackStackImmediate()
                    }
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

                onBackPressed()
            })
        }

        // Read synchronously on the calling thread; grouping by day is left to loadDispo.
        mDispos = DispoTableAdapter.getInstance(context).getByGroupId(mProjectId!!)

        view!!.findViewById<TextView>(R.id.mTvTitle)?.let {
            it.text = mForm.title
        }

        view!!.findViewById<TextView>(R.id.mTvDate)?.let {
            // dispoDay is a millisecond timestamp, turned into a Date before formatting.
            it.text = Configs.DATE_FORMATTER8.format(Date(mForm.dispoDay))
        }

        // Parts are joined without zero padding: hours 9 and 14 with minutes 5 and 30 give "9:5 -
        // 14:30".
        val time = "${mForm.beginHour}:${mForm.beginMinute} - ${mForm.endHour}:${mForm.endMinute}"

        view!!.findViewById<TextView>(R.id.mTvTime)?.let {
            it.text = time
        }

        view!!.findViewById<TextView>(R.id.mTvMeetingLocation)?.let {
            it.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_meeting_location", "crm_meeting_location").value
        }

        view!!.findViewById<TextView>(R.id.mTvLocation)?.let {
            it.text = "${mForm.ouvrageName}\n${mForm.structName}"
        }

        view!!.findViewById<TextView>(R.id.mTvMeetingWith)?.let {
            it.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_meeting_with", "crm_meeting_with").value
        }

        view!!.findViewById<TextView>(R.id.mTvContact)?.let {
            it.text = mForm.contact
        }

        view!!.findViewById<Button>(R.id.mBtnSave)?.let {
            it.text = TranslationsDataHelper.getInstance(context).getTranslation("save", "save").value
        }

        view!!.findViewById<RecyclerView>(R.id.mRvDates)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        view!!.findViewById<RecyclerView>(R.id.mRvDates)?.let {
            it.adapter = mAdapter
        }

        // Started last, after the adapter is attached, so onPostExecute can hand the result
        // straight to it.
        loadDispo()
    }

    private fun loadDispo() {
        object : AsyncTask<Void, Void, HashMap<Long, List<Form>>>() {
            override fun onPreExecute() {
                super.onPreExecute()

                mLoading.show()
            }

            /**
             * Runs on the UI thread: the adapter receives the whole map at once and the dialog
             * shown in onPreExecute is dismissed.
             */
            override fun onPostExecute(result: HashMap<Long, List<Form>>?) {
                super.onPostExecute(result)

                mAdapter.mDispos = result!!

                mLoading.dismiss()
            }

            /**
             * Builds a map from dispoDay to that day's dispos, keeping mDispos order inside each
             * list: dispos on days A, B, A give {A=[first, third], B=[second]}. An empty mDispos
             * gives an empty map.
             */
            override fun doInBackground(vararg p0: Void?): HashMap<Long, List<Form>> {
                val data = HashMap<Long, List<Form>>()
                for (form in mDispos) {
                    // The stored lists are ArrayLists, so the cast back to MutableList lets later
                    // dispos of the same day be appended.
                    var list = data[form.dispoDay] as MutableList<Form>?

                    if (list == null) {
                        list = arrayListOf()
                    }

                    list.add(form)

                    data[form.dispoDay] = list
                }

                return data
            }
        }.execute()
    }

    override fun addListener() {
        // Set directly, not through let: Kotlin 1.3.72 fails to inline let around this task object.
        view!!.findViewById<Button>(R.id.mBtnSave)?.setOnClickListener {
                // Nothing is sent until a dispo is picked in the adapter; otherwise only an alert
                // is shown.
                if (mAdapter.selectedDispo == null) {
                    activity?.let {
                        (it as BaseActivity).showAlert(
                            TranslationsDataHelper.getInstance(context).getTranslation("alert_select_dispo", "alert_select_dispo").value
                        )
                    }
                } else {
                    val dispo = mAdapter.selectedDispo

                    mForm.dispoId = dispo!!.dispoId
                    // ouvrageId is held as text, so the project id is converted with toString.
                    mForm.ouvrageId = mProjectId.toString()

                    // Offline, the form is tagged with the MeetingExtUpdateDispo update type,
                    // stored in the save table, and the screen returns to the edit card at once;
                    // return@setOnClickListener leaves the click handler so no request is built.
                    if (!Utils.isNetworkConnected(context)) {
                        mForm.updateType = "MeetingExtUpdateDispo"

                        FormSaveTableAdapter.getInstance(context).add(mForm)

                        activity?.let {
                            (it as CRMMainActivity).popToFragment(MeetingExtCardEditFragment::class.java.name, 1)
                        }

                        return@setOnClickListener
                    }

                    // Before a live send, any copy queued earlier under savedId is dropped from
                    // the save table, so the same change is not kept both sent and queued.
                    FormSaveTableAdapter.getInstance(context).remove(mForm.savedId)

                    object : BaseCRMTask<Boolean>(context, object : ApiListener<Boolean> {
                        // The listener callbacks show and dismiss the loading dialog around the
                        // request.
                        override fun onConnectionOpen(task: BaseTask<*>?) {
                            mLoading.show()
                        }

                        override fun onConnectionSuccess(task: BaseTask<*>?, result: Boolean?) {
                            mLoading.dismiss()

                            activity?.let {
                                (it as CRMMainActivity).popToFragment(MeetingExtCardEditFragment::class.java.name, 1)
                            }
                        }

                        // On failure the form is queued exactly as on the offline path, then the
                        // screen pops back as on success.
                        override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
                            mLoading.dismiss()

                            mForm.updateType = "MeetingExtUpdateDispo"
                            FormSaveTableAdapter.getInstance(context).add(mForm)

                            activity?.let {
                                (it as CRMMainActivity).popToFragment(MeetingExtCardEditFragment::class.java.name, 1)
                            }
                        }
                    }) {
                        // Order matters: the dispo update is sent first, then the dispo and
                        // meeting tables are replaced with fresh server lists, then every
                        // meeting's answers are reloaded. The return value is always false and the
                        // listener does not use it.
                        override fun callApiMethod(): Boolean {
                            mApi.meetingExtUpdateDispo(
                                mForm.responseId,
                                mForm.dispoId.toString(),
                                mForm.ouvrageId,
                                mForm.id.toString()
                            )

                            // The local dispo table is cleared and refilled with this list.
                            var data = mApi.meetingExtGetDispoList(SharedPreferenceHelper.getInstance(mContext).getCRMUserId())

                            DispoTableAdapter.getInstance(mContext).clear()
                            DispoTableAdapter.getInstance(mContext).add(data)


                            data = mApi.meetingExtListMeeting(
                                SharedPreferenceHelper.getInstance(mContext).getCRMUserId()
                            )

                            // Cleared even when the server returns null; meetings are stored and
                            // their answers reloaded only for a non-null list.
                            MeetingExtTableAdapter.getInstance(mContext).clear()

                            if (data != null) {
                                MeetingExtTableAdapter.getInstance(mContext).add(data)

                                // One count per meeting; with an empty list the latch starts at
                                // zero and await returns at once.
                                countDownLatch = CountDownLatch(data.size)
                                for (crm in data) {
                                    // Each meeting is posted with arg1 = 1, the only command
                                    // handleMessage acts on.
                                    val message = Message()
                                    message.arg1 = 1
                                    message.obj = crm

                                    handler.sendMessage(message)
                                }

                                // Blocks until every per-meeting load has counted down; the
                                // executor is shut down only after that, so no queued load is
                                // rejected.
                                countDownLatch.await()
                                mExecutor.shutdown()
                            }

                            return false
                        }

                        // Declared after callApiMethod but initialised in declaration order when
                        // the task object is built, so the core count is ready before mExecutor,
                        // and all of these exist before callApiMethod runs.
                        var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
                        // With an unbounded LinkedBlockingQueue the pool never grows past its core
                        // size: on 4 cores at most 4 threads run and further tasks wait in the
                        // queue.
                        var mExecutor = ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
                        lateinit var countDownLatch: CountDownLatch

                        // Built inside the click listener on the UI thread, so this Handler is
                        // bound to that thread's looper and handleMessage runs there.
                        private var handler = Handler(object : Handler.Callback {
                            override fun handleMessage(message: Message?): Boolean {
                                // The looper recycles the message once this returns: its fields are read here, not in the task.
                                val command = message?.arg1
                                val meeting = message?.obj as Form?
                                object: AsyncTask<Void, Void, Void>() {
                                    override fun doInBackground(vararg p0: Void?): Void? {
                                        // Only command 1 starts a load, and so only that command
                                        // leads to a count-down of the latch.
                                        if (command == 1) {
                                            val data = meeting as Form

                                            // The latch is counted down once per meeting, after its form is loaded
                                            object : AsyncTask<Void, Void, Void>() {
                                                override fun doInBackground(vararg p0: Void?): Void? {
                                                    // A missing or non-numeric response id loads nothing.
                                                    data.responseId?.toLongOrNull()?.let { loadForm(data.id, it) }

                                                    return null
                                                }

                                                /**
                                                 * onPostExecute runs on the UI thread, so the
                                                 * count-down happens there, after loadForm has
                                                 * returned.
                                                 */
                                                override fun onPostExecute(result: Void?) {
                                                    super.onPostExecute(result)

                                                    countDownLatch.countDown()
                                                }
                                            }.executeOnExecutor(mExecutor)
                                        }
                                        return null
                                    }
                                }.executeOnExecutor(mExecutor)

                                return false
                            }
                        })

                        // Rebuilds one meeting's stored answers for responseId from the server. It
                        // walks the local questions of formsId, collects answer items and question
                        // groups by question type, then replaces the response's data-repository
                        // answers and question answers in the local tables and updates its status.
                        // It runs on an executor thread, one call per meeting, possibly several at
                        // once.
                        fun loadForm(formsId: Long, responseId: Long) {
                            val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formsId, 0, false)
                            val linkedProfileAnswers: MutableList<FormQuestionItem> = ArrayList()
                            // Filled with putAll, so a later question's entry replaces an earlier
                            // one under the same key.
                            val questionsGroups: HashMap<Long, String> = HashMap()
                            for (question in questions) {
                                // Types not listed add nothing. MU/OU and UM/UN both fetch groups
                                // and annuaire items and differ only in the boolean passed, false
                                // versus true; RU/CU/UU fetch the items without groups.
                                when (question.type) {
                                    "MU",
                                    "OU" -> {
                                        questionsGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                                        linkedProfileAnswers.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))
                                    }
                                    "UM",
                                    "UN" -> {
                                        questionsGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                                        linkedProfileAnswers.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, true))
                                    }
                                    "CB",
                                    "TN",
                                    "CA",
                                    "CY",
                                    "IL",
                                    "CI" -> {
                                        linkedProfileAnswers.addAll(mApi.getProfileResponseQuestionItems(responseId.toString(), question.id))
                                    }
                                    "RU",
                                    "CU",
                                    "UU" -> {
                                        linkedProfileAnswers.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))
                                    }
                                    "SE" -> {
                                        // A series question: answers are fetched for each returned
                                        // group index, then its linked child questions are handled
                                        // like top-level ones, except that each item is tagged
                                        // with the series question's id and child types not listed
                                        // are skipped.
                                        val questionsSerie = mApi.getProfileResponseQuestionGroups(responseId.toString(), question.id)
                                        for (index in questionsSerie) {
                                            linkedProfileAnswers.addAll(mApi.getProfileFormResponseListQuestionGroup(formsId, responseId.toString(), question.id, index))
                                        }

                                        val childQuestions = question.linkedQuestions
                                        //Now load the groups
                                        for (tempQuestion in childQuestions) {
                                            when (tempQuestion.type) {
                                                "MU",
                                                "OU" -> {
                                                    questionsGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), tempQuestion.id))
                                                    val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), tempQuestion.id, false)
                                                    for (item in items) {
                                                        item.linkedQuestionId = question.id
                                                    }

                                                    linkedProfileAnswers.addAll(items)
                                                }
                                                "UM",
                                                "UN" -> {
                                                    questionsGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), tempQuestion.id))
                                                    val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), tempQuestion.id, true)
                                                    for (item in items) {
                                                        item.linkedQuestionId = question.id
                                                    }

                                                    linkedProfileAnswers.addAll(items)
                                                }
                                                "RU",
                                                "CU",
                                                "UU" -> {
                                                    val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), tempQuestion.id, false)
                                                    for (item in items) {
                                                        item.linkedQuestionId = question.id
                                                    }

                                                    linkedProfileAnswers.addAll(items)
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // This last call takes every group gathered in the loop, so it must
                            // come after the loop.
                            linkedProfileAnswers.addAll(mApi.getProfileFormResponseListQuestion(formsId, responseId.toString(), questionsGroups))
                            //Remove previous answers
                            DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())

                            // Fetched for the current CRM user; these replace the data-repository
                            // answers just removed for this response.
                            val drAnswers = mApi.dynamicformListResponseQuestionDataRepository(SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), responseId.toString())

                            DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(drAnswers)

                            //Need to remove answers before adding them
                            FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(responseId)
                            FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(linkedProfileAnswers, responseId)
                            //Refresh form status
                            ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)
                        }
                    }.execute()
                }
            }
    }
}
