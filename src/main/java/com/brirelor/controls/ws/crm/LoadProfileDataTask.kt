/*
 * Pulls a user's CRM profile data from the remote API into the local table adapters and reports
 * percentage progress to an extended listener. callApiMethod runs the sync in a fixed order: it
 * fetches each dataset, usually clears the matching table, stores the rows, and moves one progress
 * step forward. Config flags and the "RA" module code decide which sections run. When per-item
 * work is needed, the loop posts a Message per item to the handler, which starts one AsyncTask per
 * item on the supplied executor. Each task counts down the shared countDownLatch, on which
 * callApiMethod blocks, and the tasks share the progress counters with the main loop.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import android.util.Pair
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionAnswers2TableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionItemTableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionTableAdapter
import com.brirelor.controls.db.crm.digital.EventTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicColumnTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicXData2TableAdapter
import com.brirelor.controls.db.crm.digital.GraphicXDataTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicYDataTableAdapter
import com.brirelor.controls.db.crm.digital.GroupTableAdapter
import com.brirelor.controls.db.crm.digital.MessageTableAdapter
import com.brirelor.controls.db.crm.digital.ProfileAlertLineTableAdapter
import com.brirelor.controls.db.crm.digital.ProfileAlertTableAdapter
import com.brirelor.controls.db.crm.digital.Team2TableAdapter
import com.brirelor.controls.db.crm.digital.TeamTableAdapter
import com.brirelor.controls.db.crm.digital.ThemeTableAdapter
import com.brirelor.controls.db.crm.digital.TimeSheetCatTableAdapter
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.DRConfigTableAdapter
import com.brirelor.controls.db.crm.profile.DRDataTableAdapter
import com.brirelor.controls.db.crm.profile.DRTableAdapter
import com.brirelor.controls.db.crm.profile.DigitalGroupListTeamFormTableAdapter
import com.brirelor.controls.db.crm.profile.FormEventTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers2TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.controls.db.crm.profile.FormSignalTableAdapter
import com.brirelor.controls.db.crm.profile.FormStepTableAdapter
import com.brirelor.controls.db.crm.profile.FormTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseDispoProfileTableAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseProfileTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModuleHSTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModulePLTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModuleSMTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DR
import com.brirelor.objects.crm.FormStep
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * A task that refreshes every local CRM table for userId, reporting through the listener given to
 * the base task. Per-item downloads run on executor, so its size caps how many items load at once.
 */
internal class LoadProfileDataTask(context: Context, listener: ApiListener<Void>?, internal var userId: String, internal var executor: Executor) : BaseCRMTask<Void>(context, listener) {

    /**
     * The denominator of the progress percentage. The starting value is replaced at the top of
     * callApiMethod. It then grows by each fanned-out list's size, so the percentage can fall when
     * a list is added.
     */
    internal var maxProgress = 3
    /**
     * Steps finished so far. Both callApiMethod and the per-item AsyncTasks increment it.
     */
    internal var progress = 0
    /**
     * Read once when the task is built. Only the "RA" membership test in callApiMethod uses it.
     */
    private val moduleCodes: Set<String> = SharedPreferenceHelper.getInstance(mContext).specificModuleList
    /**
     * Reassigned before each fan-out and sized to that batch. A new latch replaces it only after
     * the previous await has returned, so the tasks still running always belong to the batch being
     * awaited. It must be set before the first message of a batch is sent.
     */
    lateinit var countDownLatch: CountDownLatch

    /**
     * Built with the callback-only Handler constructor, so it runs on the Looper of the thread
     * that constructs this task, and that thread needs a Looper. It turns each posted Message into
     * one background AsyncTask: arg1 picks the kind of work, obj carries the item, and arg2, where
     * used, carries a local id.
     */
    private val handler = Handler(Handler.Callback { msg ->

        when (msg.arg1) {
            // Kind 1: refreshes the configuration and data rows of one data repository.
            1 -> {
                object : AsyncTask<DR, Void, Void>() {

                    override fun doInBackground(vararg params: DR): Void? {
                        val obj = params[0]

                        // For the id of this DR, it removes the existing config and data rows
                        // before adding the fresh ones. A DR that reaches this branch twice, as in
                        // the CF/SG list and then the TS list, keeps one set of rows.
                        if (obj != null) {

                            val drConfig = mApi.getDataRepositoryConfig(userId, obj.id)
                            DRConfigTableAdapter.getInstance(mContext).remove(obj.id)
                            DRConfigTableAdapter.getInstance(mContext).add(drConfig)


                            val drData = mApi.getDataRepositoryGetData(userId, obj.id)
                            DRDataTableAdapter.getInstance(mContext).remove(obj.id)
                            DRDataTableAdapter.getInstance(mContext).add(drData)
                        }

                        // Each item counts as one progress step. That matches the list size added
                        // to maxProgress before the batch was sent.
                        progress++
                        publishProgress(Math.round(progress * 100f / maxProgress))
                        return null
                    }

                    /**
                     * onPostExecute runs on the main thread under AsyncTask rules. The latch is
                     * counted down only once the item's storage is done, so await in callApiMethod
                     * returns after the last item is saved.
                     */
                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        countDownLatch.countDown()
                    }

                    /**
                     * A cancelled task gets onCancelled instead of onPostExecute. Counting down
                     * here too keeps the batch's await from blocking forever on a cancelled item.
                     */
                    override fun onCancelled(aVoid: Void?) {
                        super.onCancelled(aVoid)
                        countDownLatch.countDown()
                    }
                }.executeOnExecutor(executor, msg.obj as DR)

            }
            // Kind 2: for a profile form, loads the answers of its parent response.
            2 -> {

                object : AsyncTask<Form, Void, Void>() {

                    override fun doInBackground(vararg params: Form): Void? {
                        val form = params[0]

                        if (form != null) {
                            // A parentResponseId of 0 means there is nothing to load. The item
                            // still counts toward progress and the latch, so the batch size stays
                            // equal to the whole form list.
                            if (form.parentResponseId != 0L) {
                                loadForm(form.parentId, form.parentResponseId)
                            }
                        }

                        progress++
                        publishProgress(Math.round(progress * 100f / maxProgress))
                        return null
                    }

                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        countDownLatch.countDown()
                    }

                    override fun onCancelled(aVoid: Void?) {
                        super.onCancelled(aVoid)
                        countDownLatch.countDown()
                    }
                }.executeOnExecutor(executor, msg.obj as Form)

            }
            // Kind 3: gathers the answer items of one form response and stores them under the
            // local id passed in arg2. arg2 is an Int, so the id travels through Int before being
            // widened again by toLong.
            3 -> {

                val value = msg.arg2
                object : AsyncTask<Form, Void, Void>() {

                    override fun doInBackground(vararg params: Form): Void? {
                        val form = params[0]

                        if (form != null) {
                            // The three API calls each sit in their own try, so one failing call
                            // is printed and the others still run. If the first call fails, the
                            // list stays null, and the later addAll calls throw inside their own
                            // try blocks. The adapter then receives null.
                            var questionItemList: ArrayList<FormQuestionItem>? = null
                            try {
                                questionItemList = mApi.getOvourageFormResponseListQuestion(form.projectId, form.id, form.responseId)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                            try {
                                questionItemList!!.addAll(mApi.getOvourageResponseQuestionItems(form.responseId)!!)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            try {
                                questionItemList!!.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The collected items go into FormQuestionAnswers2TableAdapter, keyed
                            // by the local id from the message. That id is 0 when callApiMethod
                            // found no mapping.
                            FormQuestionAnswers2TableAdapter.getInstance(mContext).add(questionItemList, value.toLong())
                        }

                        progress++
                        publishProgress(Math.round(progress * 100f / maxProgress))
                        return null
                    }

                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        countDownLatch.countDown()
                    }

                    override fun onCancelled(aVoid: Void?) {
                        super.onCancelled(aVoid)
                        countDownLatch.countDown()
                    }
                }.executeOnExecutor(executor, msg.obj as Form)
            }
            // Kind 4: the same three fetches as kind 3, followed by two more for the linked fill
            // form, identified by fillFormId and fillFormResponseId. The answers of both forms end
            // up together under one local id.
            4 -> {

                val value1 = msg.arg2
                object : AsyncTask<Form, Void, Void>() {

                    override fun doInBackground(vararg params: Form): Void? {
                        val form1 = params[0]

                        if (form1 != null) {
                            var questionItemList1: ArrayList<FormQuestionItem>? = null
                            try {
                                questionItemList1 = mApi.getOvourageFormResponseListQuestion(form1.projectId, form1.id, form1.responseId)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            try {
                                questionItemList1!!.addAll(mApi.getOvourageResponseQuestionItems(form1.responseId)!!)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            try {
                                questionItemList1!!.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form1.responseId))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                            // These extra fetches use the fill form's id and response id rather
                            // than the form's own. A failure is caught the same way as the three
                            // calls above.
                            try {
                                questionItemList1!!.addAll(mApi.getOvourageFormResponseListQuestion(form1.projectId, form1.fillFormId, form1.fillFormResponseId))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            try {
                                questionItemList1!!.addAll(mApi.getOvourageResponseQuestionItems(form1.fillFormResponseId)!!)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            FormQuestionAnswers2TableAdapter.getInstance(mContext).add(questionItemList1, value1.toLong())
                        }
                        progress++
                        publishProgress(Math.round(progress * 100f / maxProgress))
                        return null
                    }

                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        countDownLatch.countDown()
                    }

                    override fun onCancelled(aVoid: Void?) {
                        super.onCancelled(aVoid)
                        countDownLatch.countDown()
                    }
                }.executeOnExecutor(executor, msg.obj as Form)
            }
            // Kind 5: loads the stored answers of one "RA" response through loadForm, plus a
            // second form when one is linked.
            5 -> {

                object : AsyncTask<Form, Void, Void>() {

                    override fun doInBackground(vararg params: Form): Void? {
                        val form2 = params[0]
                        if (form2 != null) {
                            loadForm(form2.id, form2.responseId1)

                            // The second form loads only when both id2 and fillFormResponseId are
                            // positive. For example, id2 = 0 or fillFormResponseId = 0 leaves only
                            // the first loadForm call. The value is compared after toInt but
                            // passed on as a Long.
                            if (form2.id2 > 0 && form2.fillFormResponseId.toInt() > 0) {
                                loadForm(form2.id2, form2.fillFormResponseId.toLong())
                            }
                        }
                        progress++
                        publishProgress(Math.round(progress * 100f / maxProgress))
                        return null
                    }

                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        countDownLatch.countDown()
                    }

                    override fun onCancelled(aVoid: Void?) {
                        super.onCancelled(aVoid)
                        countDownLatch.countDown()
                    }
                }.executeOnExecutor(executor, msg.obj as Form)
            }
        }

        // Returning true marks the message as handled by this callback.
        true
    })

    /**
     * Runs the whole sync in a fixed order and returns null. Each block that fans out waits on the
     * latch before the next block starts. As a result, the tables read by loadForm and the
     * per-item tasks are already filled when they run. The method must not run on the Looper
     * thread behind the handler: await would block the thread that has to process the messages and
     * run onPostExecute.
     */
    override fun callApiMethod(): Void? {
        // The base count is 14, and each enabled section adds its own number of steps. With every
        // flag on and "RA" present: 14 + 5 + 10 + 27 + 2 = 58. The first publish is then round(1 ×
        // 100 / 58) = 2 percent.
        maxProgress = 14

        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileInfo)
            maxProgress += 5

        if (CRMConfigsHelper.getInstance(mContext).isCRMTimeSheet)
            maxProgress += 10

        // The 27 matches the progress steps counted inside the form/signal block below, excluding
        // the per-item steps added later from the list sizes.
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileForm || CRMConfigsHelper.getInstance(mContext).isCRMProfileSignal)
            maxProgress += 27

        if (moduleCodes.contains("RA"))
            maxProgress += 2

        // The steps below all follow the same pattern: fetch, clear the table, add, then count one
        // step. Clearing before adding means the table holds only this run's result.
        val digitalGroupListTeamFormList = mApi.digitalGroupListTeamForm()

        DigitalGroupListTeamFormTableAdapter.getInstance(mContext).clear()
        DigitalGroupListTeamFormTableAdapter.getInstance(mContext).add(digitalGroupListTeamFormList)
        // The percentage is recomputed from the current maxProgress each time. For example, 20
        // steps out of 58 shows 34 percent. If a ten-item list then raises maxProgress to 68, the
        // same 20 steps show 29 percent.
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val themes = mApi.dynamicformGetThemeList("CF")
        ThemeTableAdapter.getInstance(mContext).clear()
        ThemeTableAdapter.getInstance(mContext).add(themes)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val groups = mApi.getDigitalGroup(userId)
        GroupTableAdapter.getInstance(mContext).clear()
        GroupTableAdapter.getInstance(mContext).add(groups)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val teams = mApi.getDigitalTeamList(userId)
        TeamTableAdapter.getInstance(mContext).clear()
        TeamTableAdapter.getInstance(mContext).add(teams)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val team2List = mApi.digitalGroupGetTeamListQuestion(userId)
        Team2TableAdapter.getInstance(mContext).clear()
        Team2TableAdapter.getInstance(mContext).add(team2List)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val messageList = mApi.getDigitalMessageList(userId)
        MessageTableAdapter.getInstance(mContext).clear()
        MessageTableAdapter.getInstance(mContext).add(messageList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val graphicList = mApi.getDigitalGroupGraphicList(userId)
        GraphicTableAdapter.getInstance(mContext).clear()
        GraphicTableAdapter.getInstance(mContext).add(graphicList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val graphicColumnList = mApi.getDigitalGraphicColumnYList(userId)
        GraphicColumnTableAdapter.getInstance(mContext).clear()
        GraphicColumnTableAdapter.getInstance(mContext).add(graphicColumnList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val xDataList = mApi.getDigitalGraphicColumnXGetData(userId)
        GraphicXDataTableAdapter.getInstance(mContext).clear()
        GraphicXDataTableAdapter.getInstance(mContext).add(xDataList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val yDataList = mApi.getDigitalGraphicColumnYGetData(userId)
        GraphicYDataTableAdapter.getInstance(mContext).clear()
        GraphicYDataTableAdapter.getInstance(mContext).add(yDataList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val xData2List = mApi.getDigitalGraphicColumnXGetDataV2(userId)
        GraphicXData2TableAdapter.getInstance(mContext).clear()
        GraphicXData2TableAdapter.getInstance(mContext).add(xData2List)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val fournisseurs1 = mApi.getOvourageFormStep(userId)
        FormStepTableAdapter.getInstance(mContext).clear()
        FormStepTableAdapter.getInstance(mContext).add(fournisseurs1)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // Runs when either profile forms or signals are enabled. Each dataset below merges a "CF"
        // part and an "SG" part according to the two flags.
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileForm || CRMConfigsHelper.getInstance(mContext).isCRMProfileSignal) {
            // Starts as an empty list so that, when only the signal flag is set, the "SG" result
            // has a list to append to. With both flags set, the "CF" result replaces the empty
            // list and the "SG" rows follow it. A null result from either call makes the !! throw.
            var steps: ArrayList<FormStep>? = ArrayList()
            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileForm)
                steps = mApi.dynamicformGetStepList(userId, "CF")

            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileSignal)
                steps!!.addAll(mApi.dynamicformGetStepList(userId, "SG")!!)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val signals = mApi.getProfileSignalFormList(userId)
            FormSignalTableAdapter.getInstance(mContext).clear()
            FormSignalTableAdapter.getInstance(mContext).add(signals)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // Same merge as the step list: "CF" first when profile forms are on, then "SG"
            // appended when signals are on. The merged result is what gets stored after the clear.
            var questions: ArrayList<FormQuestion>? = ArrayList()
            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileForm)
                questions = mApi.getDynamicformGetQuestion(userId, "CF")

            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileSignal)
                questions!!.addAll(mApi.getDynamicformGetQuestion(userId, "SG")!!)
            FormQuestionTableAdapter.getInstance(mContext).clear()
            FormQuestionTableAdapter.getInstance(mContext).add(questions)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            var questionItems: ArrayList<FormQuestionItem>? = ArrayList()
            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileForm)
                questionItems = mApi.dynamicformGetQuestionItem(userId, "CF")

            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileSignal)
                questionItems!!.addAll(mApi.dynamicformGetQuestionItem(userId, "SG")!!)

            FormQuestionItemTableAdapter.getInstance(mContext).clear()
            FormQuestionItemTableAdapter.getInstance(mContext).add(questionItems)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            var linkedItems: ArrayList<Pair<String, String>>? = ArrayList()
            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileForm)
                linkedItems = mApi.dynamicformGetQuestionLinkedItem(userId, "CF")

            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileSignal)
                linkedItems!!.addAll(mApi.dynamicformGetQuestionLinkedItem(userId, "SG"))
            FormQuestionLinkedItemTableAdapter.getInstance(mContext).clear()
            FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(linkedItems)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val profileLinkedItems = mApi.crmFormGetQuestionLinkedProfileItem(userId)
            QuestionLinkedProfileTableAdapter.getInstance(mContext).clear()
            QuestionLinkedProfileTableAdapter.getInstance(mContext).add(profileLinkedItems)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // The merged DR list is stored, and then each DR's config and data are fetched one by
            // one through handler kind 1.
            var drList: ArrayList<DR>? = ArrayList()
            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileForm)
                drList = mApi.getDataRepositoryList(userId, "CF")

            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileSignal)
                drList!!.addAll(mApi.getDataRepositoryList(userId, "SG")!!)

            DRTableAdapter.getInstance(mContext).clear()
            DRTableAdapter.getInstance(mContext).add(drList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            // Both detail tables are emptied once, up front. Each per-item task then only removes
            // and re-adds its own DR id.
            DRConfigTableAdapter.getInstance(mContext).clear()
            DRDataTableAdapter.getInstance(mContext).clear()

            // Worked example: a list of 3 DRs creates a latch of 3, raises maxProgress by 3 and
            // sends three kind-1 messages. await returns once all three tasks have counted down.
            // An empty list creates a latch of 0, so await returns at once.
            if (drList != null) {
                countDownLatch = CountDownLatch(drList.size)
                maxProgress += drList.size
                for (obj in drList) {
                    val msg = Message()
                    msg.arg1 = 1
                    msg.obj = obj
                    handler.sendMessage(msg)
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // Forms are stored first. Then every form is sent to handler kind 2, which loads
            // answers only for forms with a parent response. loadForm reads its questions from
            // FormQuestionTableAdapter, which was filled above.
            val tabFormulaires = mApi.profileGetFormList(userId)
            FormTableAdapter.getInstance(mContext).clear()
            FormTableAdapter.getInstance(mContext).add(tabFormulaires)

            if (tabFormulaires != null) {
                countDownLatch = CountDownLatch(tabFormulaires.size)
                maxProgress += tabFormulaires.size
                for (form in tabFormulaires) {
                    val msg = Message()
                    msg.arg1 = 2
                    msg.obj = form
                    handler.sendMessage(msg)
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val formEvents = mApi.getFormEvent(userId)
            FormEventTableAdapter.getInstance(mContext).clear()
            FormEventTableAdapter.getInstance(mContext).add(formEvents)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val eventCategoryList = mApi.getProfileEventCategoryList(userId)
            EventCategoryTableAdapter.getInstance(mContext).clear()
            EventCategoryTableAdapter.getInstance(mContext).add(eventCategoryList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val tabEvenements = mApi.profileGetEventList(userId)
            EventTableAdapter.getInstance(mContext).clear()
            EventTableAdapter.getInstance(mContext).add(tabEvenements)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val digitalEventQuestionList = mApi.getDigitalEventQuestions(userId)
            EventQuestionTableAdapter.getInstance(mContext).clear()
            EventQuestionTableAdapter.getInstance(mContext).add(digitalEventQuestionList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val digitalEventQuestionItemList = mApi.getDigitalEventItem(userId)
            EventQuestionItemTableAdapter.getInstance(mContext).clear()
            EventQuestionItemTableAdapter.getInstance(mContext).add(digitalEventQuestionItemList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val digitalEventQuestionLinkedItemList = mApi.getEventQuestionLinkedItem(userId)
            EventQuestionLinkedItemTableAdapter.getInstance(mContext).clear()
            EventQuestionLinkedItemTableAdapter.getInstance(mContext).add(digitalEventQuestionLinkedItemList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // Both event answer lists must be non-null, or the !! throws. The second list is
            // appended to the first before the table is replaced.
            val questionItemList = mApi.getProfileEventFormResponseListQuestion(userId)
            val questionItemList2 = mApi.getProfileEventResponseQuestionItems(userId)
            questionItemList!!.addAll(questionItemList2!!)
            EventQuestionAnswers2TableAdapter.getInstance(mContext).clear()
            EventQuestionAnswers2TableAdapter.getInstance(mContext).add(questionItemList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val profileAlertArray = mApi.profileGetAlertList(userId)
            ProfileAlertTableAdapter.getInstance(mContext).clear()
            ProfileAlertTableAdapter.getInstance(mContext).add(profileAlertArray)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val alertLineList = mApi.profileGetAlertLineList(userId)
            ProfileAlertLineTableAdapter.getInstance(mContext).clear()
            ProfileAlertLineTableAdapter.getInstance(mContext).add(alertLineList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            //SYNCHRO LES FORMS SIGNAL
            val idAndResponse2Map = FormSaveTableAdapter.getInstance(mContext).idAndReponseId
            // The response-id-to-local-id map is read before the two clearForUpdating calls run.
            // It therefore reflects the saved rows as they stood before this sync. The three lists
            // below look their local ids up in this map.
            FormQuestionAnswers2TableAdapter.getInstance(mContext).clearForUpdating()
            FormSaveTableAdapter.getInstance(mContext).clearForUpdating()

            // The three form lists are each stored with a different second argument: 3, 4 and 7.
            // They are then fanned out to the handler.
            val awaitingSignalList = mApi.getProfileFormAwaiting(userId)
            FormSaveTableAdapter.getInstance(mContext).add(awaitingSignalList, 3)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            // Forms with no mapped local id are not sent. Instead, they count the latch down here
            // directly, so await still returns once every sent form has finished.
            if (awaitingSignalList != null) {
                countDownLatch = CountDownLatch(awaitingSignalList.size)
                maxProgress += awaitingSignalList.size
                for (form in awaitingSignalList) {
                    val value = idAndResponse2Map[form.responseId]
                    if (value != null) {
                        val msg = Message()
                        msg.arg1 = 3
                        // The mapped value is narrowed to Int so it fits arg2. Handler kind 3
                        // widens it back with toLong.
                        msg.arg2 = value!!.toInt()
                        msg.obj = form
                        handler.sendMessage(msg)
                    } else
                        countDownLatch.countDown()
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            val pendingSignalList = mApi.getProfileFormToTreat(userId)
            FormSaveTableAdapter.getInstance(mContext).add(pendingSignalList, 4)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            if (pendingSignalList != null) {
                countDownLatch = CountDownLatch(pendingSignalList.size)
                maxProgress += pendingSignalList.size
                for (form in pendingSignalList) {
                    // Unlike the awaiting list, every pending form is sent. An unmapped form gets
                    // arg2 = 0, so its answers are stored under local id 0.
                    val value = idAndResponse2Map[form.responseId]

                    val msg = Message()
                    msg.arg1 = 3
                    msg.arg2 = value?.toInt() ?: 0
                    msg.obj = form
                    handler.sendMessage(msg)
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // Treated forms go to kind 4 rather than kind 3. Their fill form answers are therefore
            // collected as well. An unmapped form again uses 0.
            val treatedSignalList = mApi.getProfileFormTreated(userId)
            FormSaveTableAdapter.getInstance(mContext).add(treatedSignalList, 7)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            if (treatedSignalList != null) {
                countDownLatch = CountDownLatch(treatedSignalList.size)
                maxProgress += treatedSignalList.size
                for (form in treatedSignalList) {
                    val value = idAndResponse2Map[form.responseId]

                    val msg = Message()
                    msg.arg1 = 4
                    msg.arg2 = value?.toInt() ?: 0
                    msg.obj = form
                    handler.sendMessage(msg)
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            // No clear call precedes these three adds. Their rows go into the question, item and
            // linked-item tables next to the "CF" and "SG" rows stored earlier in this block.
            val questionList = mApi.getOuvorageFormQuestion(userId)
            FormQuestionTableAdapter.getInstance(mContext).add(questionList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val ouvrageQuestionItemList = mApi.getOvourageFormQuestionItem(userId)
            FormQuestionItemTableAdapter.getInstance(mContext).add(ouvrageQuestionItemList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val linkedItemList = mApi.getOvourageFormQuestionLinkedItem(userId)
            FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(linkedItemList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
        }

        // The profile config is stored without a clear and without a progress step, whatever the
        // flags are.
        val profileConfig = mApi.crmMyProfileGetConfig()
        ProfileConfigTableAdapter.getInstance(mContext).add(profileConfig)


        //PROFILE INFO
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileInfo) {
            // Only this user's profile data rows are removed and replaced. Other users' rows are
            // left in place.
            ProfileDataTableAdapter.getInstance(mContext).remove(userId)
            val profileData = mApi.crmMyProfileGetDatas(userId)
            ProfileDataTableAdapter.getInstance(mContext).add(profileData, userId)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val profileQuestions = mApi.getProfileFormQuestions(userId)
            ProfileFormQuestionTableAdapter.getInstance(mContext).clear()
            ProfileFormQuestionTableAdapter.getInstance(mContext).add(profileQuestions)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // The answers table is cleared once here. All three passes below then add to it: plain
            // question answers, group question answers, and checked question items. Every answer
            // is stamped with userId before it is stored.
            ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).clear()
            // profileQuestions must be non-null, or the !! throws. Questions with an empty answers
            // list add nothing.
            for (formQuestion in profileQuestions!!) {
                if (formQuestion.answers.size > 0)
                    for (questionAnswer in formQuestion.answers) {
                        questionAnswer.userId = userId
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(questionAnswer, formQuestion.id)
                    }
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // Group questions are indexed by id so that the item pass further down can find a
            // checked item's parent group. They are added to the question table without another
            // clear, next to the plain profile questions.
            var profileQuestionsGroup = mApi.getProfileFormQuestionsGroup(userId)
            val profileQuestionGroups = HashMap<String, FormQuestion>()
            for (formQuestion in profileQuestionsGroup!!) {
                profileQuestionGroups[formQuestion.id] = formQuestion
            }

            ProfileFormQuestionTableAdapter.getInstance(mContext).add(profileQuestionsGroup)
            for (formQuestion in profileQuestionsGroup!!) {
                if (formQuestion.answers.size > 0)
                    for (questionAnswer in formQuestion.answers) {
                        questionAnswer.userId = userId

                        // Group answers are tied to their question's id. They are stored along
                        // with the question's itemIdPere and the answer's own sectionId.
                        questionAnswer.questionId = formQuestion.id
                        questionAnswer.itemIdPere = questionAnswer.itemIdPere

                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(questionAnswer, formQuestion.id, formQuestion.itemIdPere, questionAnswer.sectionId)
                    }
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            val profileQuestionItems = mApi.getProfileFormQuestionItem(userId)
            ProfileFormQuestionItemTableAdapter.getInstance(mContext).clear()
            ProfileFormQuestionItemTableAdapter.getInstance(mContext).add(profileQuestionItems)

            // The items are read back from the table rather than taken from the API result.
            // Because the table was just cleared, these are the rows just added, as the adapter
            // returns them.
            val questionItems = ProfileFormQuestionItemTableAdapter.getInstance(mContext).all
            for (questionItem in questionItems) {
                questionItem.userId = userId

                // Only checked items become answers. An item whose question is a group question is
                // stored with that group's itemIdPere and sectionId. The !! holds because
                // containsKey was checked first.
                if (questionItem.isChecked) {
                    if (profileQuestionGroups.containsKey(questionItem.questionId)) {
                        val formQuestion = profileQuestionGroups[questionItem.questionId]

                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(questionItem, questionItem.questionId, formQuestion!!.itemIdPere, formQuestion.sectionId)

                    } else {
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(questionItem, questionItem.questionId)

                    }
                }
            }

            // The linked items are added without a clear. This step closes the fifth progress step
            // of the profile info block.
            val profileQuestionLinkedItems = mApi.profileGetFormLinkedItems(userId)
            ProfileFormQuestionLinkedItemTableAdapter.getInstance(mContext).add(profileQuestionLinkedItems)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
        }

        //TIMESHEET
        if (CRMConfigsHelper.getInstance(mContext).isCRMTimeSheet) {

            // Runs only with the timesheet flag set, and counts ten steps to match the 10 added to
            // maxProgress.
            val timeSheetCatList = mApi.getTimeSheetCat(userId)

            TimeSheetCatTableAdapter.getInstance(mContext).clear()
            TimeSheetCatTableAdapter.getInstance(mContext).add(timeSheetCatList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val timeSheets = mApi.getMyTimeSheet(userId)

            // The timesheet table uses clearForUpdate rather than clear before the fresh list is
            // added.
            TimeSheetTableAdapter.getInstance(mContext).clearForUpdate()
            TimeSheetTableAdapter.getInstance(mContext).add(timeSheets)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // The "TS" forms, questions, items and linked items are added without a clear. They
            // accumulate with whatever the earlier blocks stored in the same tables.
            val tabFormulaires = mApi.dynamicformFormList(userId, "TS")
            FormTableAdapter.getInstance(mContext).add(tabFormulaires)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // A progress step with no work attached. It keeps this block's increments at ten.
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val questions = mApi.getDynamicformGetQuestion(userId, "TS")
            FormQuestionTableAdapter.getInstance(mContext).add(questions)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val items = mApi.dynamicformGetQuestionItem(userId, "TS")
            FormQuestionItemTableAdapter.getInstance(mContext).add(items)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val linkedItems = mApi.dynamicformGetQuestionLinkedItem(userId, "TS")
            FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(linkedItems)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            val profileLinkedItems = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "TS")
            QuestionLinkedProfileTableAdapter.getInstance(mContext).add(profileLinkedItems)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // The "TS" DR list is added without clearing DRTableAdapter. Each DR's config and data
            // are then refreshed through handler kind 1, with the same latch handling as the
            // "CF"/"SG" DRs.
            val drList = mApi.getDataRepositoryList(userId, "TS")
            DRTableAdapter.getInstance(mContext).add(drList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            if (drList != null) {
                countDownLatch = CountDownLatch(drList.size)
                maxProgress += drList.size
                for (obj in drList) {
                    val msg = Message()
                    msg.arg1 = 1
                    msg.obj = obj
                    handler.sendMessage(msg)
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
        }


        // The three section lists are fetched on every run. A null result from any of them makes
        // the !! throw.
        val groupPlList = mApi.digitalGroupGetSectionPS(userId)
        SpecificModulePLTableAdapter.getInstance(mContext).clear()
        SpecificModulePLTableAdapter.getInstance(mContext).add(groupPlList!!)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val groupSmList = mApi.digitalGroupGetSectionSM(userId)
        SpecificModuleSMTableAdapter.getInstance(mContext).clear()
        SpecificModuleSMTableAdapter.getInstance(mContext).add(groupSmList!!)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val groupHsList = mApi.digitalGroupGetSectionHS(userId)
        SpecificModuleHSTableAdapter.getInstance(mContext).clear()
        SpecificModuleHSTableAdapter.getInstance(mContext).add(groupHsList!!)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        // Counts two steps, matching the 2 added to maxProgress when moduleCodes contains "RA".
        if (moduleCodes.contains("RA")) {

            // The response table is cleared even when the API returns null. When a list comes
            // back, it is stored, and each response is sent to handler kind 5 to load its answers
            // through loadForm.
            val listResponse = mApi.reathlGetResponseListUser(userId)
            ReathResponseProfileTableAdapter.getInstance(mContext).clear()
            if (listResponse != null) {
                ReathResponseProfileTableAdapter.getInstance(mContext).add(listResponse)
                // maxProgress grows by the list size before the messages are sent. This is also
                // done before the latch is created, unlike the other fan-outs, but the batch is
                // sized the same way.
                maxProgress += listResponse.size

                countDownLatch = CountDownLatch(listResponse.size)
                for (form in listResponse) {
                    val msg = Message()
                    msg.arg1 = 5
                    msg.obj = form
                    handler.sendMessage(msg)
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))


            // The availability responses replace the table's contents without any per-item work.
            val responseDispoList = mApi.reathlGetResponseDispoListUser(userId)
            ReathResponseDispoProfileTableAdapter.getInstance(mContext).clear()
            ReathResponseDispoProfileTableAdapter.getInstance(mContext).add(responseDispoList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
        }

        return null
    }

    /**
     * Forwards the first progress value to the listener's onUpdate, but only when the listener is
     * an ExtendedApiListener and the value is an Int. Listeners of other kinds get nothing from
     * this override beyond what the super call does.
     */
    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)

        if (mListener is ExtendedApiListener<*>) {
            if (values[0] is Int) {
                (mListener as ExtendedApiListener<Void>).onUpdate(this, values[0] as Int)
            }
        }
    }

    /**
     * Rebuilds the locally stored answers of one form response. The form's questions are read from
     * FormQuestionTableAdapter, so they must be stored before this runs. For each question, the
     * matching remote call is chosen by its type code. The collected items then replace the DR
     * answers and the FormQuestionAnswers3 rows for responseId. Finally, the response is marked
     * through updateStatus.
     */
    fun loadForm(formId: Long, responseId: Long) {
        // The !! throws if the adapter returns null for this formId. The 0 and false arguments are
        // passed through as they stand.
        val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(formId, 0, false)!!

        // groupQuestionId collects every answer item fetched below. linkedGroupQuestions collects
        // group mappings from the "MU", "OU", "UM" and "UN" questions. With putAll, a key returned
        // for a later question overwrites the same key from an earlier one.
        val groupQuestionId = ArrayList<FormQuestionItem>()
        val linkedGroupQuestions = HashMap<Long, String>()

        for (formQuestion in questions) {
            // Question types not named in any branch fetch nothing here. Their answers come only
            // from the final getProfileFormResponseListQuestion call.
            if (formQuestion.type == "MU" || formQuestion.type == "OU") {
                linkedGroupQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion.id))


                val dynamicformListResponseQuestionAnnuaireGroup = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.id, false)
                groupQuestionId.addAll(dynamicformListResponseQuestionAnnuaireGroup)

            } else if (formQuestion.type == "UM" || formQuestion.type == "UN") {
                // Same as the "MU"/"OU" branch, except the annuaire call gets true as its last
                // argument instead of false.
                linkedGroupQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion.id))


                val dynamicformListResponseQuestionAnnuaireGroup = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.id, true)
                groupQuestionId.addAll(dynamicformListResponseQuestionAnnuaireGroup)

            } else if (formQuestion.type == "RU" || formQuestion.type == "CU" || formQuestion.type == "UU") {
                //UNIQUE ANNUAIRE
                val dynamicformListResponseQuestionAnnuaire = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.id, false)
                // "RU", "CU" and "UU" questions add annuaire items with the false argument, but
                // record no group mapping.
                groupQuestionId.addAll(dynamicformListResponseQuestionAnnuaire)

            } else if (formQuestion.type == "CB" || formQuestion.type == "TN" || formQuestion.type == "CA" || formQuestion.type == "CY" || formQuestion.type == "IL" || formQuestion.type == "CI") {
                // These six types take their answer items from getProfileResponseQuestionItems
                // instead of the annuaire call.
                val dynamicformListResponseQuestionAnnuaire = mApi.getProfileResponseQuestionItems(responseId.toString(), formQuestion.id)
                groupQuestionId.addAll(dynamicformListResponseQuestionAnnuaire)

            } else if (formQuestion.type == "SE") {
                // For an "SE" question, each returned group id loads that group's answers for the
                // form. A null group id makes the !! throw.
                for (groupId in mApi.getProfileResponseQuestionGroups(responseId.toString(), formQuestion.id)) {
                    groupQuestionId.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), formQuestion.id, groupId!!))
                }

                //ON ALIMENTE LA LISTE DES SOUS QUESTIONS
                for (formQuestion2 in formQuestion.linkedQuestions) {
                    // Sub-questions are handled like the top-level "MU"/"OU", "UM"/"UN" and
                    // "RU"/"CU"/"UU" cases. Sub-questions of any other type are skipped.
                    if (formQuestion2.type == "MU" || formQuestion2.type == "OU") {
                        linkedGroupQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion2.id))


                        val dynamicformListResponseQuestionAnnuaireGroup = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion2.id, false)
                        // Each sub-question's items get linkedQuestionId set to the parent "SE"
                        // question's id, which ties them back to their section when stored.
                        for (questionItem in dynamicformListResponseQuestionAnnuaireGroup!!) {
                            questionItem.linkedQuestionId = formQuestion.id
                        }
                        groupQuestionId.addAll(dynamicformListResponseQuestionAnnuaireGroup)

                    } else if (formQuestion2.type == "UM" || formQuestion2.type == "UN") {
                        linkedGroupQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion2.id))


                        val dynamicformListResponseQuestionAnnuaireGroup = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion2.id, true)
                        for (questionItem in dynamicformListResponseQuestionAnnuaireGroup!!) {
                            questionItem.linkedQuestionId = formQuestion.id
                        }
                        groupQuestionId.addAll(dynamicformListResponseQuestionAnnuaireGroup)

                    } else if (formQuestion2.type == "RU" || formQuestion2.type == "CU" || formQuestion2.type == "UU") {
                        //UNIQUE ANNUAIRE

                        val dynamicformListResponseQuestionAnnuaire = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion2.id, false)
                        for (questionItem in dynamicformListResponseQuestionAnnuaire!!) {
                            questionItem.linkedQuestionId = formQuestion.id
                        }
                        groupQuestionId.addAll(dynamicformListResponseQuestionAnnuaire)
                    }
                }
            }
        }

        // The final call receives the group mappings gathered above, and its items are appended to
        // the same list. A null result makes the !! throw.
        groupQuestionId.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), linkedGroupQuestions)!!)


        // The DR answers for this response are removed before the fresh ones are added. Loading
        // the same response twice therefore keeps a single set.
        DRAnswer3TableAdapter.getInstance(mContext).remove(responseId.toString())
        val drAnswerList = mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())
        DRAnswer3TableAdapter.getInstance(mContext).add(drAnswerList)


        // The same remove-then-add pattern applies to the answer items, keyed by responseId as a
        // Long here rather than as a String.
        FormQuestionAnswers3TableAdapter.getInstance(mContext).remove(responseId)
        FormQuestionAnswers3TableAdapter.getInstance(mContext).add(groupQuestionId, responseId)

        // The response is marked with true only after both answer tables have been written. An
        // exception earlier in the method skips this call.
        ProfileFormResponseTableAdapter.getInstance(mContext).updateStatus(responseId.toString(), true)
    }
}
