/*
 * Lets the user pick a dispo and an ouvrage for a meeting form, then saves that choice. When
 * offline, the choice goes to a local save table; when online, it goes to the server.
 * initComponents fills the spinners and the date list from local tables and starts loadDispo,
 * which groups the stored dispos by day off the UI thread and hands the map to the adapter.
 * addListener wires the ouvrage spinner and the save button. An online save updates the dispo and
 * refills the dispo and meeting tables. It then reloads every meeting form's answers through a
 * UI-thread handler, a thread pool and a latch before going back.
 */
package com.brirelor.fragments.crm.meetingExt

import android.arch.lifecycle.MutableLiveData
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button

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
import com.brirelor.controls.db.crm.profile.OuvrageIntervenantTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.OvourageIntervenant
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * mLoading is lateinit and built in initComponents, so loadDispo and the save callbacks only work
 * once initComponents has run; the form must already be read in onCreate.
 */
class MeetingExtCardAddNewFragment : BaseFragment() {

    /**
     * The ouvrage spinner's positions index straight into this list, so it must keep the same
     * order it was given to the spinner's ArrayAdapter.
     */
    private var mListOuvrages: List<OvourageIntervenant> = ArrayList()
    private var mListUsers: List<OvourageIntervenant> = ArrayList()

    private lateinit var mLoading: LoadingDialog

    /**
     * Stays 0 until onCreate; then Bundle.getLong gives 0 when the key is absent, and the safe
     * call gives null when there are no arguments.
     */
    var mProjectId: Long? = 0
    /**
     * Written through value, so it must be set on the main thread; a null value means no ouvrage
     * is chosen.
     */
    var mSelectedOuv: MutableLiveData<OvourageIntervenant> = MutableLiveData()
    lateinit var mForm: Form
    /**
     * Holds every dispo row read from the local table in initComponents; loadDispo groups these
     * rows by day.
     */
    var mDispos: List<Form> = ArrayList()
    /**
     * Shows the grouped dispo map in mRvDates and supplies the selectedDispo that the save button
     * requires.
     */
    private var mAdapter: DispoAdapter = DispoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if this argument is missing or null, so callers must always pass a Form
        // under this key.
        mForm = arguments?.getSerializable("extra_meeting_form") as Form
        mProjectId = arguments?.getLong("extra_project_id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_meeting_ext_card_add_layout, container, false)
    }

    override fun initComponents() {

        activity?.run {
            this as BaseActivity
            this.setNavTitle(mForm.title)
        }

        // load ouvrage intervenant list
        mListOuvrages = OuvrageIntervenantTableAdapter.getInstance(
            context
        ).getAll(1)

        mListUsers = OuvrageIntervenantTableAdapter.getInstance(
            context
        ).getAll(2)

        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        activity?.run {
            this as BaseActivity
            // One tap first pops a stacked child fragment, if there is one, and then still calls
            // onBackPressed on the activity.
            this.showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener {
                
                if (this@MeetingExtCardAddNewFragment.childFragmentManager.backStackEntryCount > 0) {
                    this@MeetingExtCardAddNewFragment.childFragmentManager.popBackStackImmediate()
                }

                this.onBackPressed()
            })
        }

        val dispoTable = DispoTableAdapter.getInstance(context)
        mDispos = dispoTable.all

        // With a single ouvrage both spinners are hidden and that ouvrage is selected
        // automatically; an empty list leaves no ouvrage selected.
        if (mListOuvrages.size == 1) {
            view?.findViewById<AppCompatSpinner>(R.id.mSpinnerOuvrages)?.run {
                visibility = View.GONE
            }
            view?.findViewById<AppCompatSpinner>(R.id.mSpinnerUsers)?.run {
                visibility = View.GONE
            }
            mSelectedOuv.value = mListOuvrages[0]
        }
        else {
            // ArrayAdapter shows each item's toString in the dropdown.
            view?.findViewById<AppCompatSpinner>(R.id.mSpinnerOuvrages)?.run {
                adapter = ArrayAdapter<OvourageIntervenant>(
                    this@MeetingExtCardAddNewFragment.context!!,
                    android.R.layout.simple_spinner_dropdown_item, mListOuvrages
                )
            }

            view?.findViewById<AppCompatSpinner>(R.id.mSpinnerUsers)?.run {
                adapter = ArrayAdapter<OvourageIntervenant>(
                    this@MeetingExtCardAddNewFragment.context!!,
                    android.R.layout.simple_spinner_dropdown_item, mListUsers
                )
            }
            // This matches the spinner's initial first item, so a save made without touching the
            // spinner still sends an ouvrage.
            mSelectedOuv.value = mListOuvrages.firstOrNull()
        }

        view?.findViewById<Button>(R.id.mBtnSave)?.run {
            text =
                TranslationsDataHelper.getInstance(
                    this@MeetingExtCardAddNewFragment.context
                ).getTranslation("save", "save").value
        }

        view?.findViewById<RecyclerView>(R.id.mRvDates)?.run {
            layoutManager = LinearLayoutManager(this@MeetingExtCardAddNewFragment.context, RecyclerView.VERTICAL, false)
        }

        view?.findViewById<RecyclerView>(R.id.mRvDates)?.run {
            adapter = mAdapter
        }

        // This runs last, so mLoading and mAdapter already exist when its onPreExecute and
        // onPostExecute run.
        loadDispo()

    }

    private fun loadDispo() {

        // onPreExecute and onPostExecute run on the UI thread around doInBackground, so the
        // loading dialog covers the grouping work.
        object : AsyncTask<Void, Void, HashMap<Long, List<Form>>>() {



            override fun onPreExecute() {
                super.onPreExecute()

                mLoading.show()
            }

            override fun onPostExecute(result: HashMap<Long, List<Form>>?) {
                super.onPostExecute(result)

                // doInBackground always returns a map, never null, so the non-null assertion
                // holds; setting mDispos on the adapter is the only handoff of the grouped data.
                mAdapter.mDispos = result!!

                mLoading.dismiss()
            }

            override fun doInBackground(vararg params: Void?): HashMap<Long, List<Form>>? {
                // Keys are dispoDay values, and each maps to that day's dispos in table order. For
                // example, days 3, 3, 5 give {3: [first, second], 5: [third]}.
                var responseData = HashMap<Long, List<Form>>()

                for (form in mDispos) {
                    // A list already found for the day is appended to in place, so it only needs
                    // putting into the map when it was just created.
                    var arr = responseData[form.dispoDay] as MutableList<Form>?
                    if (arr == null) arr = ArrayList<Form>()
                    arr.add(form)

                    if (!responseData.containsKey(form.dispoDay))
                        responseData[form.dispoDay] = arr
                }

                return responseData
            }
        }.execute()

    }

    override fun addListener() {


        view?.findViewById<AppCompatSpinner>(R.id.mSpinnerOuvrages)?.run {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The spinner position is used directly as an index into mListOuvrages, the
                    // list given to this spinner's adapter.
                    mSelectedOuv.value = mListOuvrages[position]
                }
            }
        }

        // Set directly, not through run: Kotlin 1.3.72 fails to inline run around this task object.
        view?.findViewById<Button>(R.id.mBtnSave)?.setOnClickListener(View.OnClickListener {

                // A dispo must be chosen in the date list; without one, the user gets a translated
                // alert and nothing is saved.
                if (mAdapter.selectedDispo == null) {
                    activity?.run {
                        this as BaseActivity
                        this.showAlert(
                            TranslationsDataHelper.getInstance(this@MeetingExtCardAddNewFragment.context)
                                .getTranslation("alert_select_dispo", "alert_select_dispo").value)
                    }

                    return@OnClickListener
                }

                // The choice is written into mForm itself, which both the offline queue and the
                // online task then read.
                mForm.dispoId = mAdapter.selectedDispo!!.dispoId
                mForm.ouvrageId = mSelectedOuv.value?.ouvrageId.toString()

                // Offline, the form is tagged with an updateType, stored in the local save table,
                // and the screen closes without any server call.
                if (!Utils.isNetworkConnected(this@MeetingExtCardAddNewFragment.context)) {
                    mForm.updateType = "MeetingExtUpdateDispo"
                    FormSaveTableAdapter.getInstance(this@MeetingExtCardAddNewFragment.context).add(mForm)

                    activity?.run {
                        this as CRMMainActivity
                        this.onBackPressed()
                    }

                    return@OnClickListener
                }

                // On the online path, the dialog shows when the connection opens and closes on
                // success or error; only success leaves the screen.
                object : BaseCRMTask<Boolean>(this@MeetingExtCardAddNewFragment.context, object : ApiListener<Boolean> {

                    override fun onConnectionOpen(task: BaseTask<*>?) {
                        mLoading.show()
                    }

                    override fun onConnectionSuccess(task: BaseTask<*>?, data: Boolean?) {
                        mLoading.dismiss()
                        activity?.run {
                            this as CRMMainActivity
                            this.onBackPressed()
                        }
                    }

                    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
                        mLoading.dismiss()
                    }
                }) {
                    // The dispo update comes first, before the dispo and meeting lists are
                    // fetched. The method returns false in every case, and the listener does not
                    // read the value.
                    override fun callApiMethod(): Boolean {

                        // A form picked from the meeting forms has no response yet: the server makes it for the form id.
                        mApi.meetingExtUpdateDispo(mForm.responseId ?: "0",  "" + mForm.dispoId,  mForm.ouvrageId,  "" + mForm.id)
                        var crmUserId = SharedPreferenceHelper.getInstance(mContext).crmUserId
                        val dispos = mApi.meetingExtGetDispoList(crmUserId)

                        // The dispo table is cleared and refilled from the fetched list, so the
                        // next dispo load in initComponents reads that list.
                        DispoTableAdapter.getInstance(mContext).clear()
                        DispoTableAdapter.getInstance(mContext).add(dispos)

                        val forms = mApi.meetingExtListMeeting(SharedPreferenceHelper.getInstance(mContext).crmUserId)
                        // The meeting table is cleared before the null check, so a null meeting
                        // list leaves it empty.
                        MeetingExtTableAdapter.getInstance(mContext).clear()

                        forms?.run {
                            MeetingExtTableAdapter.getInstance(mContext).add(this)

                            // load every from data and update them
                            countDownLatch = CountDownLatch(this.size)

                            for (f in this) {
                                val m = Message()
                                m.arg1 = 1
                                m.obj = f
                                // Each form is sent to the handler with arg1 set to 1, the only
                                // command that makes the handler's task load a form.
                                handler.sendMessage(m)
                            }

                            // The countdowns arrive in onPostExecute on the UI thread, so this
                            // wait needs the UI thread to stay free while the calling thread
                            // blocks until every form is done.
                            countDownLatch.await()
                            // Every load has finished by this point, so shutting down only lets
                            // the pool threads exit. The pool belongs to this task object, and
                            // each save click builds a new one.
                            mExecutor.shutdown()
                        }

                        return false
                    }

                    // Set in callApiMethod before any message is sent, so it is initialized by the
                    // time any task counts down.
                    lateinit var countDownLatch: CountDownLatch

                    var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()

                    // Creates a thread pool manager
                    var mExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
                        NUMBER_OF_CORES,       // Initial pool size
                        NUMBER_OF_CORES * 2,       // Max pool size
                        60L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue<Runnable>()
                    )

                    // Defines a Handler object that's attached to the UI thread
                    private val handler = Handler(Handler.Callback {
                        // The looper recycles the message once this returns: its fields are read here, not in the task.
                        val command = it.arg1
                        val form = it.obj as Form?

                        // The outer task runs on mExecutor and in turn starts the inner task that
                        // does the network and database work; the inner onPostExecute calls
                        // countDown on the UI thread for each form load.
                        object : AsyncTask<Void, Void, Void>() {
                            override fun onPostExecute(result: Void?) {
                                super.onPostExecute(result)

                                // Only outer tasks that start no form load count the latch down.
                                if (command != 1) countDownLatch.countDown()
                            }

                            override fun doInBackground(vararg params: Void?): Void? {

                                // The outer task starts the inner load and returns without waiting
                                // for it, which frees its pool thread for the queued inner tasks.
                                if (command == 1) {
                                    val f = form as Form

                                    object : AsyncTask<Void, Void, Void>() {
                                        override fun onPostExecute(result: Void?) {
                                            super.onPostExecute(result)

                                            countDownLatch.countDown()
                                        }

                                        override fun doInBackground(vararg params: Void?): Void? {
                                            // responseId is held as text on Form and parsed here;
                                            // a missing or non-numeric value loads nothing.
                                            f.responseId?.toLongOrNull()?.let { loadForm(f.id, it) }
                                            return null
                                        }
                                    }.executeOnExecutor(mExecutor)
                                }

                                return null
                            }
                        }.executeOnExecutor(mExecutor)

                        return@Callback false
                    })

                    // Runs on a pool thread for one form. It reads the form's questions from the
                    // local table, fetches each question's answers by type, and then replaces the
                    // stored answers for responseId.
                    fun loadForm(formId: Long, responseId: Long) {
                        val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formId, 0, false)
                        val items: MutableList<FormQuestionItem> = ArrayList<FormQuestionItem>()

                        val mapGroup = HashMap<Long, String>()
                        for (q in questions) {
                            // The question type picks which server calls fetch its items. The MU,
                            // OU, UM and UN types also add entries to mapGroup, and types not
                            // listed add nothing in this loop.
                            when (q.type) {
                                "MU", "OU" -> {
                                    mapGroup.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id))
                                    items.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false))
                                }

                                "UM", "UN" -> {
                                    // Same as MU and OU, except that the annuaire call's third
                                    // argument is true.
                                    mapGroup.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id))
                                    items.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, true))
                                }

                                "CB", "TN", "CA", "CY", "IL", "CI" -> items.addAll(mApi.getProfileResponseQuestionItems(responseId.toString(), q.id))

                                "RU", "CU", "UU" -> items.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false))

                                "SE" -> {
                                    // An SE question fetches its items per group id, with one call
                                    // per group, and then handles its linked questions.
                                    val ids: List<Long> = mApi.getProfileResponseQuestionGroups(responseId.toString(), q.id)
                                    for (idGroup in ids) {
                                        val mItems: List<FormQuestionItem> = mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), q.id, idGroup)
                                        items.addAll(mItems)
                                    }
                                    // Linked questions use the same calls as the top-level types,
                                    // but every item they return is tagged with the SE question's
                                    // id in linkedQuestionId; linked types not listed are skipped.
                                    for (question in q.linkedQuestions) {
                                        when (question.type) {
                                            "MU", "OU" -> {
                                                mapGroup.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                                                val tempItems: MutableList<FormQuestionItem> = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false)
                                                for (item in tempItems) {
                                                    item.linkedQuestionId = q.id
                                                }
                                                items.addAll(tempItems)
                                            }
                                            "UM", "UN" -> {
                                                mapGroup.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                                                val tempItems: MutableList<FormQuestionItem> = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, true)
                                                for (item in tempItems) {
                                                    item.linkedQuestionId = q.id
                                                }
                                                items.addAll(tempItems)
                                            }
                                            "RU", "CU", "UU" -> {
                                                val tempItems: MutableList<FormQuestionItem> = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false)
                                                for (item in tempItems) {
                                                    item.linkedQuestionId = q.id
                                                }
                                                items.addAll(tempItems)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Called after the loop because it takes the mapGroup built from every
                        // group-type question.
                        items.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), mapGroup))
                        // Removing before adding replaces the stored data-repository answers for
                        // this response instead of appending to them.
                        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())
                        val answers = mApi.dynamicformListResponseQuestionDataRepository(SharedPreferenceHelper.getInstance(mContext).crmUserId, responseId.toString())
                        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(answers)
                        // The question answers are replaced the same way, keyed by the numeric
                        // responseId.
                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(responseId)
                        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(items, responseId)
                        // The response's status is set to true only after both answer tables have
                        // been written.
                        ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)
                    }
                }.execute()
            })
    }
}
