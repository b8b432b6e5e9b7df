/*
 * Refreshes the local CRM tables for one user id: callApiMethod fetches each data set through mApi
 * and writes it with the matching table adapter singleton, mostly by clearing a table and adding
 * the new rows. Most fetches run as one-off AsyncTasks submitted to the executor given to the
 * constructor. Which groups are submitted depends on the CRMConfigsHelper flags, and the private
 * helpers do the per-team, per-repository, per-intel and per-form follow-up fetches from inside
 * those tasks. Every step adds one to the shared progress counter and publishes round(progress *
 * 100 / maxProgress), which onProgressUpdate passes to an ExtendedApiListener. A failed fetch is
 * printed and replaced by an empty list or null, so one failing call does not stop the others.
 * Several tables are filled by more than one task, so the order in which the executor runs the
 * tasks decides which rows stay.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.AsyncTask
import android.util.Pair
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionAnswers2TableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionItemTableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionTableAdapter
import com.brirelor.controls.db.crm.digital.EventTableAdapter
import com.brirelor.controls.db.crm.digital.EventTemlateTableAdapter
import com.brirelor.controls.db.crm.digital.EventTemplateQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.digital.FormTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicColumnTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicTableAdapter
import com.brirelor.controls.db.crm.digital.GroupTableAdapter
import com.brirelor.controls.db.crm.digital.IntelQuestionTableAdapter
import com.brirelor.controls.db.crm.digital.IntelResponseTableAdapter
import com.brirelor.controls.db.crm.digital.IntelResultTableAdapter
import com.brirelor.controls.db.crm.digital.IntelTableAdapter
import com.brirelor.controls.db.crm.digital.MessageTableAdapter
import com.brirelor.controls.db.crm.digital.ProfileAlertLineTableAdapter
import com.brirelor.controls.db.crm.digital.ProfileAlertTableAdapter
import com.brirelor.controls.db.crm.digital.Team2TableAdapter
import com.brirelor.controls.db.crm.digital.TeamTableAdapter
import com.brirelor.controls.db.crm.digital.ThemeTableAdapter
import com.brirelor.controls.db.crm.digital.TimeSheetCatTableAdapter
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswer2TableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.DRConfigTableAdapter
import com.brirelor.controls.db.crm.profile.DRDataTableAdapter
import com.brirelor.controls.db.crm.profile.DRTableAdapter
import com.brirelor.controls.db.crm.profile.FormEventTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers2TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.controls.db.crm.profile.FormStepTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModuleHSTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModulePLTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModuleSMTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.ThemeCategory
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.objects.crm.DR
import com.brirelor.objects.crm.DRAnswer
import com.brirelor.objects.crm.DRConfigObject
import com.brirelor.objects.crm.DRData
import com.brirelor.objects.crm.DigitalGraphic
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.objects.crm.Event
import com.brirelor.objects.crm.EventCategory
import com.brirelor.objects.crm.FormEvent
import com.brirelor.objects.crm.FormStep
import com.brirelor.objects.crm.Fournisseur
import com.brirelor.objects.crm.GraphicColumn
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.objects.crm.ProfileAlert
import com.brirelor.objects.crm.ProfileAlertLine
import com.brirelor.objects.crm.SpecificModuleHS
import com.brirelor.objects.crm.SpecificModulePL
import com.brirelor.objects.crm.SpecificModuleSM
import com.brirelor.objects.crm.TimeSheet
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.objects.crm.intel.IntelResponse
import com.brirelor.utils.CRMConfigsHelper
import java.util.concurrent.Executor

/**
 * Cette classe a pour but de charger la totalité des données digitales
 */
class LoadDigitalDataTask(pContext: Context, listener: ApiListener<Void>?, internal var userId: String, internal var executor: Executor) :BaseCRMTask<Void>(pContext,listener) {
    internal var error: Exception? = null
    /**
     * Count of finished steps, shared by every task and helper in this class. Each step adds one
     * to it and then publishes the new percentage, so the value only grows during a run.
     */
    internal var progress: Int = 0
    /**
     * Divisor for the published percentage. The starting value 3 is replaced at the start of
     * callApiMethod, which sets 18 and then adds a count for each enabled CRM feature; the teams
     * task adds one more per team later. Example: progress 9 with maxProgress 18 publishes
     * Math.round(900 / 18f) = 50.
     */
    internal var maxProgress: Int = 3


    /**
     * Refreshes, for each team in the list, its profile data, profile questions, answers, question
     * items and linked items, each fetched with the team id as a string. Runs on the teams task
     * after the team table is written. A team id that appears twice is loaded once, but every
     * entry adds one step and one more step follows the loop. Example: ids [5, 7, 5] load teams 5
     * and 7 and add 3 + 1 = 4 steps, while the caller added teams.size = 3 to maxProgress.
     */
    private fun loadTeams(teams: ArrayList<OvourageTeam>) {
        // Ids of the teams already loaded in this call. It is checked before each team and filled
        // after its work, so a repeated id skips the whole block.
        val map = HashSet<Long>()
        var quests: ArrayList<FormQuestion>

        for (team in teams) {
            if (!map.contains(team.id)) {
                try {
                    // The team's stored profile data is removed only after this fetch returns, so
                    // a failed fetch leaves the old rows in place.
                    val lst = mApi.crmMyProfileGetDatas(team.id.toString())
                    ProfileDataTableAdapter.getInstance(IApplication.mInstance).remove(team.id)
                    ProfileDataTableAdapter.getInstance(IApplication.mInstance).add(lst, team.id.toString())
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Reset for each team, so a failed fetch gives an empty list rather than the
                // questions of the previous team.
                quests = ArrayList<FormQuestion>()
                try {
                    quests = mApi.getProfileFormQuestions(team.id.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Group child questions keyed by question id. The checked-item loop below uses it
                // to give answers of those questions the parent item and section of their
                // question.
                val questionGroupMap = HashMap<String, FormQuestion>()
                var seChildQuestions = ArrayList<FormQuestion>()
                try {
                    seChildQuestions = mApi.getProfileFormQuestionsGroup(team.id.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                for (q in seChildQuestions) {
                    questionGroupMap[q.id] = q
                }

                // Both lists are appended to the question table without clearing it. The clear of
                // that table is done by loadProfileFormQuestions on the profile info task.
                ProfileFormQuestionTableAdapter.getInstance(IApplication.mInstance).add(quests)
                ProfileFormQuestionTableAdapter.getInstance(IApplication.mInstance).add(seChildQuestions)

                // Answers of top-level questions are stored under the question id only, and each
                // answer is tagged with this team's id; the team's earlier answers are replaced.
                ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(team.id.toString())
                for (q in quests) {
                    if (q.answers.size > 0) {
                        for (fqi in q.answers) {
                            fqi.userId = team.id.toString()
                            ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(fqi, q.id)
                        }
                    }
                }


                // Answers of group child questions are stored with the question id, the question's
                // itemIdPere and the answer's own sectionId, and each answer is tagged with the
                // team id and given its question id before it is stored.
                for (q in seChildQuestions) {
                    if (q.answers.size > 0) {
                        for (fqi in q.answers) {
                            fqi.userId = team.id.toString()
                            fqi.questionId = q.id
                            fqi.itemIdPere = fqi.itemIdPere
                            ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(fqi, q.id, q.itemIdPere, fqi.sectionId)
                        }
                    }
                }

                var formQuestionItems: List<FormQuestionItem> = ArrayList<FormQuestionItem>()
                try {
                    // A null result makes the !! throw inside the try, so the empty list stays and
                    // neither the item table nor the answer table gets rows for this team.
                    formQuestionItems = mApi.getProfileFormQuestionItem(team.id.toString())!!
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                ProfileFormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(formQuestionItems)
                // The checked items are taken from the list just fetched for this team, so rows
                // already in that table are not walked again.
                val cbList = formQuestionItems

                // Only checked items become answers. Example: an item whose questionId is a key of
                // questionGroupMap is stored with that question's itemIdPere and sectionId; an
                // item of any other question is stored under its question id only.
                for (fqi in cbList) {
                    if (fqi.isChecked) {
                        if (questionGroupMap.containsKey(fqi.questionId)) {
                            val q = questionGroupMap[fqi.questionId]
                            ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(fqi, fqi.questionId, q!!.itemIdPere, q.sectionId)
                        } else {
                            ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(fqi, fqi.questionId)
                        }
                    }
                }

                try {
                    // The fetch and the store share one try, so a failed fetch stores no linked
                    // items for this team and leaves earlier rows untouched.
                    val lst = mApi.profileGetFormLinkedItems(team.id.toString())
                    ProfileFormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(lst)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Recorded only after the team's work is done, so a later entry with the same id
                // is skipped.
                map.add(team.id)
            }
            // Counted for every entry, including skipped duplicates, so the per-entry steps match
            // the teams.size that the teams task added to maxProgress.
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
        }
        // One extra step for the team list as a whole, published even when the list is empty.
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
    }

    /**
     * Refreshes the configuration and the data of each repository in drList for userId. Both
     * tables are cleared in full first, so repositories that are no longer listed lose their rows.
     * Each repository's rows are then removed by its id and replaced with what the server
     * returned. A failed fetch leaves an empty list, so that repository ends with no rows in that
     * table. Adds one step after the loop, whatever the list size.
     */
    private fun loadDrList(drList: ArrayList<DR>) {
        DRConfigTableAdapter.getInstance(IApplication.mInstance).clear()
        DRDataTableAdapter.getInstance(IApplication.mInstance).clear()
        var drDatas: ArrayList<DRData>
        var drConfigs: ArrayList<DRConfigObject>
        for (dr in drList) {

            // Reset for each repository, so a failed fetch never stores the configuration of the
            // previous repository under this one.
            drConfigs = ArrayList<DRConfigObject>()
            try {
                drConfigs = mApi.getDataRepositoryConfig(userId, dr.id)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
            DRConfigTableAdapter.getInstance(IApplication.mInstance).remove(dr.id)
            DRConfigTableAdapter.getInstance(IApplication.mInstance).add(drConfigs)
            drDatas = ArrayList()
            try {
                drDatas = mApi.getDataRepositoryGetData(userId, dr.id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            DRDataTableAdapter.getInstance(IApplication.mInstance).remove(dr.id)
            DRDataTableAdapter.getInstance(IApplication.mInstance).add(drDatas)
        }
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
    }

    /**
     * Sets maxProgress, then submits the loading tasks to the executor and returns null without
     * waiting for them, since executeOnExecutor returns at once. Groups of tasks are added only
     * when the matching CRMConfigsHelper flag is set. A few steps run directly on the calling
     * thread: the answer-table resets before the form lists and the event questions. Tasks that
     * only append to a table rely on another task having cleared it first, so the run order
     * decides which rows stay.
     */
    override fun callApiMethod(): Void? {
        // 18 steps for the tasks that always run; each enabled feature then adds its own count.
        // Example: with only isCRMEvent set, maxProgress is 18 + 12 = 30 before the teams task
        // adds one per team.
        maxProgress = 18
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMProfileInfo) {
            maxProgress += 6
        }
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMTimeSheet) {
            maxProgress += 10
        }
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMProfileIntel) {
            maxProgress += 4
        }
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMProfileForm) {
            maxProgress += 17
        }
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMEvent) {
            maxProgress += 12
        }

        // Each object below is a one-off AsyncTask. executeOnExecutor runs its doInBackground on
        // the given executor with a single null argument. Whether the tasks run one at a time or
        // together depends on that executor.
        object : AsyncTask<Void, Void, Void>() {

            override fun doInBackground(vararg voids: Void): Void? {

                try {
                    // Fetch and add share the try, so a failure adds nothing. This table is not
                    // cleared first, so a failure leaves earlier rows in place.
                    ProfileConfigTableAdapter.getInstance(IApplication.mInstance).add(mApi.crmMyProfileGetConfig())
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                progress++;
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }

        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        object : AsyncTask<Void, Void, Void>() {

            override fun doInBackground(vararg voids: Void): Void? {
                // Starts empty, and a null result makes the !! throw inside the try. In both cases
                // the team table is cleared and left empty, and loadTeams gets an empty list.
                var teams = ArrayList<OvourageTeam>()
                try {
                    teams = mApi.getDigitalTeamList(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                TeamTableAdapter.getInstance(IApplication.mInstance).clear()
                TeamTableAdapter.getInstance(IApplication.mInstance).add(teams)
                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                // Raised only after the team-table step is published, by one per entry in the
                // list, which matches the steps loadTeams adds per entry. Percentages published
                // before this line use the smaller divisor.
                maxProgress += teams.size
                loadTeams(teams)
                return null
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


        //Formulaire
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var steps = ArrayList<FormStep>()
                try {
                    steps = mApi.dynamicformGetStepList(userId, "CF")!!
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Steps of kind "CF". This task clears the step table, and the "TS" steps task
                // only appends, so "TS" steps survive only when they are added after this clear.
                FormStepTableAdapter.getInstance(IApplication.mInstance).clear()
                FormStepTableAdapter.getInstance(IApplication.mInstance).add(steps)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))

                return null
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // Groupes
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var groups = ArrayList<DigitalGroup>()
                try {
                    groups = mApi.getDigitalGroup(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Groups follow the pattern of most tasks here: a failed or null fetch leaves an
                // empty list, and the table is still cleared and refilled with it.
                GroupTableAdapter.getInstance(IApplication.mInstance).clear()
                GroupTableAdapter.getInstance(IApplication.mInstance).add(groups)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))



        // A second team list, from digitalGroupGetTeamListQuestion, stored in Team2TableAdapter.
        // It is not passed to loadTeams, so no per-team profile data is fetched for it.
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var teams = ArrayList<OvourageTeam>()
                try {
                    teams = mApi.digitalGroupGetTeamListQuestion(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                Team2TableAdapter.getInstance(IApplication.mInstance).clear()
                Team2TableAdapter.getInstance(IApplication.mInstance).add(teams)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))

                return null
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


        // Messages
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var messages = ArrayList<AdsMessage>()
                try {
                    messages = mApi.getDigitalMessageList(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Messages are cleared and replaced as a whole; there is no per-message merge with
                // the rows already stored.
                MessageTableAdapter.getInstance(IApplication.mInstance).clear()
                MessageTableAdapter.getInstance(IApplication.mInstance).add(messages)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // Graph
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var graphs = ArrayList<DigitalGraphic>()
                try {
                    graphs = mApi.getDigitalGroupGraphicList(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Graphics and their Y columns are stored by separate tasks, so the two tables can
                // be refreshed at different moments.
                GraphicTableAdapter.getInstance(IApplication.mInstance).clear()
                GraphicTableAdapter.getInstance(IApplication.mInstance).add(graphs)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))

                return null
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


        //  Colonnes Y
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var graphs = ArrayList<GraphicColumn>()
                try {
                    graphs = mApi.getDigitalGraphicColumnYList(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                GraphicColumnTableAdapter.getInstance(IApplication.mInstance).clear()
                GraphicColumnTableAdapter.getInstance(IApplication.mInstance).add(graphs)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var graphs = ArrayList<GraphicColumn>()
                try {
                    graphs = mApi.getDigitalGraphicColumnYList(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                GraphicColumnTableAdapter.getInstance(IApplication.mInstance).clear()
                GraphicColumnTableAdapter.getInstance(IApplication.mInstance).add(graphs)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // Formulaires
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                // This is the digital FormTableAdapter; the profile FormTableAdapter used by the
                // received-forms and "TS" tasks is a different class, named in full there. Here
                // the table is cleared before the fetch, so a failure leaves it empty.
                FormTableAdapter.getInstance(IApplication.mInstance).clear()
                var forms = ArrayList<Form>()
                try {
                    forms = mApi.getDigitalGroupFormList(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                FormTableAdapter.getInstance(IApplication.mInstance).add(forms)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }

        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // Questions CF
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var questions = ArrayList<FormQuestion>()
                try {
                    questions = mApi.getDynamicformGetQuestion(userId, "CF")!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Clears the question table that the one-shot and "TS" question tasks append to.
                // Rows they add before this clear runs are removed.
                FormQuestionTableAdapter.getInstance(IApplication.mInstance).clear()
                FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(questions)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }

        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // Questions items CF
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var items = ArrayList<FormQuestionItem>()
                try {
                    items = mApi.dynamicformGetQuestionItem(userId, "CF")!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Same clear-then-append order for question items: the one-shot and "TS" item
                // tasks add to this table without clearing it.
                FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear()
                FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(items)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))

                return null
            }

        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // Liste de couples question item CF
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var linkedItemsQuestionList = ArrayList<Pair<String, String>>()
                try {
                    linkedItemsQuestionList = mApi.dynamicformGetQuestionLinkedItem(userId, "CF")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Linked items are pairs of strings. The one-shot and "TS" tasks append further
                // pairs to this table after it is cleared here.
                FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).clear()
                FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(linkedItemsQuestionList)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }

        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // Correspondance entre une question linkedItem et linkedProfil 
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var questionItemList = ArrayList<Pair<Long, Long>>()
                try {
                    questionItemList = mApi.crmFormGetQuestionLinkedProfileItem(userId)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Pairs of numeric ids linking a question item to a profile. The "TS" task appends
                // more pairs, so those survive only when added after this clear.
                QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance).clear()
                QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance).add(questionItemList)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))

                return null
            }

        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // Formulaire des profils
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var forms = ArrayList<Form>()
                try {
                    forms = mApi.getProfileFormResponse(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // Appended without clearing. loadForm later sets the status of single responses in
                // this table through updateStatus.
                ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).add(forms)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))

                return null
            }

        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


        // PLANNING
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                // The planning, market and HSE sections below share one shape: a failed fetch
                // leaves an empty list, and the matching table is cleared and refilled with it.
                var groups = ArrayList<SpecificModulePL>()
                try {
                    groups = mApi.digitalGroupGetSectionPS(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                SpecificModulePLTableAdapter.getInstance(IApplication.mInstance).clear()
                SpecificModulePLTableAdapter.getInstance(IApplication.mInstance).add(groups)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // SUIVI DU MARCHE
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var groups = ArrayList<SpecificModuleSM>()
                try {
                    groups = mApi.digitalGroupGetSectionSM(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                SpecificModuleSMTableAdapter.getInstance(IApplication.mInstance).clear()
                SpecificModuleSMTableAdapter.getInstance(IApplication.mInstance).add(groups)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }

        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // HSE
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                var groups = ArrayList<SpecificModuleHS>()
                try {
                    groups = mApi.digitalGroupGetSectionHS(userId)!!
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                SpecificModuleHSTableAdapter.getInstance(IApplication.mInstance).clear()
                SpecificModuleHSTableAdapter.getInstance(IApplication.mInstance).add(groups)

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }

        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        //Référentiel de données et Informations des groupes
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMProfileForm) {
            // Repositories of kind "CF". This task, loadDrList and the received-forms, alert and
            // form-list tasks below are submitted only when isCRMProfileForm is set.
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var drs = ArrayList<DR>()
                    try {
                        drs = mApi.getDataRepositoryList(userId, "CF")!!
                        // Counted only when the fetch succeeds, so this task adds three steps with
                        // loadDrList's one on success and two on failure.
                        progress++
                        publishProgress(Math.round(progress * 100f / maxProgress))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // The "TS" repository task appends to this table and clears it only when
                    // isCRMProfileForm is off.
                    DRTableAdapter.getInstance(IApplication.mInstance).clear()
                    DRTableAdapter.getInstance(IApplication.mInstance).add(drs)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    // Called after the repository list is stored, with the same list, so
                    // configuration and data are fetched for exactly the stored repositories.
                    loadDrList(drs)
                    return null
                }
            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


            //Formulaires reçus
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var forms = ArrayList<Form>()
                    // Cleared before the fetch, and the "TS" form task appends to this table, so
                    // the "TS" forms survive only if they are added after this clear.
                    com.brirelor.controls.db.crm.profile.FormTableAdapter.getInstance(IApplication.mInstance).clear()
                    try {
                        forms = mApi.profileGetFormList(userId)!!
                        progress++
                        publishProgress(Math.round(progress * 100f / maxProgress))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    com.brirelor.controls.db.crm.profile.FormTableAdapter.getInstance(IApplication.mInstance).add(forms)

                    // A form with a non-zero parentResponseId is a child response, and its
                    // parent's answers are loaded through loadForm with parentId and
                    // parentResponseId. Each call has its own try, so one failing parent does not
                    // stop the rest of the list.
                    for (f in forms) {
                        if (f.parentResponseId != 0L) {
                            try {//child response: load its parent form too
                                loadForm(f.parentId, f.parentResponseId)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            //profil aleteur
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    // Alert headers and their lines are fetched and stored by two separate tasks;
                    // each table is cleared and refilled whole.
                    var lst = ArrayList<ProfileAlert>()
                    try {
                        lst = mApi.profileGetAlertList(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    ProfileAlertTableAdapter.getInstance(IApplication.mInstance).clear()
                    ProfileAlertTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            //ligne  profil aleteur
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var lst = ArrayList<ProfileAlertLine>()
                    try {
                        lst = mApi.profileGetAlertLineList(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    ProfileAlertLineTableAdapter.getInstance(IApplication.mInstance).clear()
                    ProfileAlertLineTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }
            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            // These run on the calling thread before the three form-list tasks are submitted, so
            // the answers and saved forms are reset before any of those tasks writes to them.
            FormQuestionAnswers2TableAdapter.getInstance(IApplication.mInstance).clearForUpdating()
            FormSaveTableAdapter.getInstance(IApplication.mInstance).clearForUpdating()

            // Read once, after clearForUpdating and before any list below is added, and shared by
            // the three form-list tasks. It maps a responseId to a local id; the load helpers skip
            // every form whose responseId has no entry in it.
            val ids = FormSaveTableAdapter.getInstance(IApplication.mInstance).idAndReponseId
            // Cleared once here; the three load helpers only append to this table, so together
            // they rebuild it.
            DRAnswer2TableAdapter.getInstance(IApplication.mInstance).clear()
            //Formulaires de validation
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var formsToValidate: ArrayList<Form>? = null
                    try {
                        formsToValidate = mApi.getProfileFormAwaiting(userId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Each of the three lists is saved with its own number passed to add: 3 here,
                    // 4 and 7 in the next two tasks.
                    FormSaveTableAdapter.getInstance(IApplication.mInstance).add(formsToValidate, 3)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    // A null list from a failed fetch becomes an empty one, so the helper then
                    // only adds its single step.
                    loadFormToValidate(formsToValidate ?: ArrayList(), ids)
                    return null
                }
            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            //Formulaires à traiter
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var formToTrait: ArrayList<Form>? = null
                    try {
                        formToTrait = mApi.getProfileFormToTreat(userId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    FormSaveTableAdapter.getInstance(IApplication.mInstance).add(formToTrait, 4)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    loadFormToTrail(formToTrait ?: ArrayList(), ids)
                    return null
                }
            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            //Formulaires traités
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var formTraitToValidate: ArrayList<Form>? = null
                    try {
                        formTraitToValidate = mApi.getProfileFormTreated(userId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    FormSaveTableAdapter.getInstance(IApplication.mInstance).add(formTraitToValidate, 7)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    // The treated forms go to loadFormToTrailValidate, which also fetches the
                    // answers of the filled form each one points to.
                    loadFormToTrailValidate(formTraitToValidate ?: ArrayList(), ids)
                    return null
                }
            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            //Questions one shot
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var questions = ArrayList<FormQuestion>()
                    try {
                        questions = mApi.getOuvorageFormQuestion(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // One-shot questions are appended to the question table that the "CF"
                    // questions task clears.
                    FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(questions)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var items = ArrayList<FormQuestionItem>()
                    try {
                        items = mApi.getOvourageFormQuestionItem(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // Appended to the item table cleared by the "CF" items task; the same holds
                    // for the linked pairs in the next task.
                    FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(items)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var linkedItemsQuestionList = ArrayList<Pair<String, String>>()
                    try {
                        linkedItemsQuestionList = mApi.getOvourageFormQuestionLinkedItem(userId)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(linkedItemsQuestionList)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))
        }


        ////gestion d'événements
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMEvent) {
            // Event tasks are submitted only when isCRMEvent is set; together they account for the
            // 12 steps added to maxProgress for that flag.
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var forms = ArrayList<FormEvent>()
                    try {
                        forms = mApi.getFormEvent(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    FormEventTableAdapter.getInstance(IApplication.mInstance).clear()
                    FormEventTableAdapter.getInstance(IApplication.mInstance).add(forms)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    return null
                }
            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var lst = ArrayList<EventCategory>()
                    try {
                        lst = mApi.getProfileEventCategoryList(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    EventCategoryTableAdapter.getInstance(IApplication.mInstance).clear()
                    EventCategoryTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var lst = ArrayList<Event>()
                    try {
                        lst = mApi.profileGetEventList(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    EventTableAdapter.getInstance(IApplication.mInstance).clear()
                    EventTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            // Questions formulaire evenement
            var questions = ArrayList<FormQuestion>()
            // Unlike the other event steps, these questions are fetched and stored on the calling
            // thread, before the remaining event tasks are submitted, and the adapter is taken
            // with mContext.
            try {
                questions = mApi.getDigitalEventQuestions(userId)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
            EventQuestionTableAdapter.getInstance(mContext).clear()
            EventQuestionTableAdapter.getInstance(mContext).add(questions)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var lst = ArrayList<FormQuestionItem>()
                    try {
                        lst = mApi.getDigitalEventItem(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    EventQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear()
                    EventQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            // Liste de couples question item Evenement
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var linkedItemsQuestionList = ArrayList<Pair<String, String>>()
                    try {
                        linkedItemsQuestionList = mApi.getEventQuestionLinkedItem(userId)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    EventQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).clear()
                    EventQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(linkedItemsQuestionList)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


            // Question Reponses formulaires évenement

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var ans = ArrayList<FormQuestionItem>()
                    try {
                        // The step inside the try counts only when the first fetch succeeds. The
                        // second call's items are appended to this list; if the first fetch
                        // failed, the empty list holds them alone.
                        ans = mApi.getProfileEventFormResponseListQuestion(userId)
                        progress++
                        publishProgress(Math.round(progress * 100f / maxProgress))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    try {
                        val lst = mApi.getProfileEventResponseQuestionItems(userId)
                        // A null second result makes the !! throw inside the try, so the first
                        // list is stored on its own.
                        ans.addAll(lst!!)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    EventQuestionAnswers2TableAdapter.getInstance(IApplication.mInstance).clear()
                    EventQuestionAnswers2TableAdapter.getInstance(IApplication.mInstance).add(ans)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var lst = ArrayList<Event>()
                    try {
                        lst = mApi.digitalGroupGetEventTemplateList(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    EventTemlateTableAdapter.getInstance(IApplication.mInstance).clear()
                    EventTemlateTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var themes = ArrayList<Fournisseur>()
                    try {
                        // Themes are fetched for kind "CF" without the user id and stored as
                        // Fournisseur objects.
                        themes = mApi.dynamicformGetThemeList("CF")!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    ThemeTableAdapter.getInstance(IApplication.mInstance).clear()
                    ThemeTableAdapter.getInstance(IApplication.mInstance).add(themes)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


            // Question Reponses des modèles d'évenement

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var ans = ArrayList<FormQuestionItem>()
                    try {
                        // Same two-call merge as the event answers above: template responses and
                        // their question items end up in one list, which is cleared and stored
                        // together.
                        ans = mApi.digitalGroupGetEventTemplateListResponses(userId)
                        progress++
                        publishProgress(Math.round(progress * 100f / maxProgress))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    try {
                        val lst = mApi.digitalGroupGetEventTemplateListQuestionItem(userId)
                        ans.addAll(lst!!)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    EventTemplateQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).clear()
                    EventTemplateQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(ans)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


        }

        //Données du profil business information
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMProfileInfo) {
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    // Removal comes before the fetch here, so a failed fetch leaves this user with
                    // no profile data rows; loadTeams removes only after a successful fetch.
                    ProfileDataTableAdapter.getInstance(IApplication.mInstance).remove(userId)
                    try {
                        ProfileDataTableAdapter.getInstance(IApplication.mInstance).add(mApi.crmMyProfileGetDatas(userId), userId)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    // Group child questions keyed by id, passed to loadProfileQuestionAnswer so
                    // checked items of those questions carry the parent item and section of their
                    // question.
                    val questionGroupMap = HashMap<String, FormQuestion>()
                    var seChildQuestions = ArrayList<FormQuestion>()
                    try {
                        seChildQuestions = mApi.getProfileFormQuestionsGroup(userId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    for (q in seChildQuestions!!) {
                        questionGroupMap[q.id] = q
                    }

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    // The three calls run in this order on one task: the questions and this user's
                    // top-level answers, then the child-question answers, then the checked items.
                    loadProfileFormQuestions(seChildQuestions)
                    storeQuestionAnswerTab(seChildQuestions)
                    loadProfileQuestionAnswer(questionGroupMap)

                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))
        }

        // Temps de travail
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMTimeSheet) {
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var lst = ArrayList<ThemeCategory>()
                    try {
                        lst = mApi.getTimeSheetCat(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    TimeSheetCatTableAdapter.getInstance(IApplication.mInstance).clear()
                    TimeSheetCatTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))


            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var lst = ArrayList<TimeSheet>()
                    try {
                        lst = mApi.getTimeSheet(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Time sheets use clearForUpdate rather than clear before the new list is
                    // added.
                    TimeSheetTableAdapter.getInstance(IApplication.mInstance).clearForUpdate()
                    TimeSheetTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            // TimeSheet form
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var forms = ArrayList<Form>()
                    try {
                        forms = mApi.dynamicformFormList(userId, "TS")!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // TS forms are added next to the CF forms. Without the CF form task, the table
                    // is cleared here first.
                    if (!CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMProfileForm) {
                        com.brirelor.controls.db.crm.profile.FormTableAdapter.getInstance(IApplication.mInstance).clear()
                    }
                    com.brirelor.controls.db.crm.profile.FormTableAdapter.getInstance(IApplication.mInstance).add(forms)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            // TimeSheet form step
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var steps = ArrayList<FormStep>()
                    try {
                        steps = mApi.dynamicformGetStepList(userId, "TS")!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // Appended; the step table is cleared by the "CF" steps task, which is always
                    // submitted.
                    FormStepTableAdapter.getInstance(IApplication.mInstance).add(steps)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var questions = ArrayList<FormQuestion>()
                    try {
                        questions = mApi.getDynamicformGetQuestion(userId, "TS")!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // Appended to the question table cleared by the "CF" questions task, so these
                    // rows survive only if added after that clear.
                    FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(questions)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }


            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var items = ArrayList<FormQuestionItem>()
                    try {
                        items = mApi.dynamicformGetQuestionItem(userId, "TS")!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // Items, linked pairs and linked profile pairs of kind "TS" are all appended,
                    // without a clear, to the tables that the "CF" tasks clear.
                    FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(items)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }


            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var linkedItemsQuestionList = ArrayList<Pair<String, String>>()
                    try {
                        linkedItemsQuestionList = mApi.dynamicformGetQuestionLinkedItem(userId, "TS")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(linkedItemsQuestionList)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }


            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var questionItemList = ArrayList<Pair<Long, Long>>()
                    try {
                        questionItemList = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "TS")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance).add(questionItemList)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    return null
                }


            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            //Référentiel de données
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var drs = ArrayList<DR>()
                    try {
                        drs = mApi.getDataRepositoryList(userId, "TS")!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // TS repositories are appended to the table, next to those written by the CF
                    // repository task. Without that task, the table is cleared here first.
                    if (!CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMProfileForm) {
                        DRTableAdapter.getInstance(IApplication.mInstance).clear()
                    }
                    DRTableAdapter.getInstance(IApplication.mInstance).add(drs)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    // Unlike loadDrList, this helper does not clear the configuration and data
                    // tables first, so "CF" rows written by loadDrList stay; each "TS" repository
                    // only replaces its own rows by id.
                    loadDrConfigObjects(drs!!)
                    return null
                }
            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))
        }

        //Gestion des intelligences
        if (CRMConfigsHelper.getInstance(IApplication.mInstance).isCRMProfileIntel) {
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var intel = ArrayList<Intel>()
                    try {
                        intel = mApi.digitalGroupIntelList(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    IntelTableAdapter.getInstance(IApplication.mInstance).clear()
                    IntelTableAdapter.getInstance(IApplication.mInstance).add(intel)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    // The follow-up fetches per intel run on this task, after the intel table is
                    // written and its step published.
                    loadIntelResponse(intel)

                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var lst = ArrayList<IntelQuestion>()
                    try {
                        lst = mApi.digitalGroupIntelQuestionList(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    IntelQuestionTableAdapter.getInstance(IApplication.mInstance).clear()
                    IntelQuestionTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    var lst = ArrayList<IntelResponse>()
                    try {
                        lst = mApi.digitalGroupIntelQuestionResultList(userId)!!
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Question results are cleared and refilled whole here, while the per-intel
                    // responses are replaced by loadIntelResponse.
                    IntelResultTableAdapter.getInstance(IApplication.mInstance).clear()
                    IntelResultTableAdapter.getInstance(IApplication.mInstance).add(lst)

                    progress++
                    publishProgress(Math.round(progress * 100f / maxProgress))

                    return null
                }

            }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))
        }

        return null
    }


    /**
     * For each intel with status 0 to 3, replaces its stored responses: the rows for its id are
     * cleared and the fetched list is added. Other statuses are skipped and keep their rows.
     * Example: status 2 is reloaded, while status 4 or -1 is not. A failed fetch still clears,
     * leaving that intel with no responses. Adds one step after the loop.
     */
    private fun loadIntelResponse(intels: ArrayList<Intel>) {

        for (intel in intels) {

            if (intel.status >= 0 && intel.status < 4) {
                var lst = ArrayList<IntelResponse>()
                try {
                    lst = mApi.digitalGroupIntelQuestionStep2ListIntel(userId, intel.id)!!
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                IntelResponseTableAdapter.getInstance(IApplication.mInstance).clear(intel.id)
                IntelResponseTableAdapter.getInstance(IApplication.mInstance).add(lst)
            }
        }
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

    }

    /**
     * Same per-repository refresh as loadDrList but without the initial clear of both tables, used
     * for the "TS" repositories.
     */
    private fun loadDrConfigObjects(drList: ArrayList<DR>) {

        var drDatas: ArrayList<DRData>
        var drConfigs: ArrayList<DRConfigObject>
        for (dr in drList) {
            drConfigs = ArrayList<DRConfigObject>()
            try {
                drConfigs = mApi.getDataRepositoryConfig(userId, dr.id)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
            DRConfigTableAdapter.getInstance(IApplication.mInstance).remove(dr.id)
            DRConfigTableAdapter.getInstance(IApplication.mInstance).add(drConfigs)

            drDatas = ArrayList()
            try {
                drDatas = mApi.getDataRepositoryGetData(userId, dr.id)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            DRDataTableAdapter.getInstance(IApplication.mInstance).remove(dr.id)
            DRDataTableAdapter.getInstance(IApplication.mInstance).add(drDatas)
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
    }

    /**
     * The profile question table is cleared and refilled with the top-level questions and the
     * group child questions given by the caller. This user's answers are then removed, so
     * storeQuestionAnswerTab and loadProfileQuestionAnswer, which run after this, replace them;
     * the teams' answers stored by loadTeams stay.
     */
    private fun loadProfileFormQuestions(seChildQuestions: ArrayList<FormQuestion>) {
        // A failed fetch leaves an empty list; the table is still cleared, so only the child
        // questions are written.
        var quests = ArrayList<FormQuestion>()
        try {
            quests = mApi.getProfileFormQuestions(userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This clear covers the whole table, including the rows loadTeams appends for teams on
        // another task, so team rows appended before it are removed.
        ProfileFormQuestionTableAdapter.getInstance(IApplication.mInstance).clear()
        ProfileFormQuestionTableAdapter.getInstance(IApplication.mInstance).add(quests)
        ProfileFormQuestionTableAdapter.getInstance(IApplication.mInstance).add(seChildQuestions)

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // This user's answers are removed after the questions are written and before any answer is
        // added. Moving this later would erase the answers added by the steps that follow.
        ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(userId)

        // Top-level answers are stored under the question id alone, each tagged with this user's
        // id.
        for (q in quests) {
            if (q.answers.size > 0) {
                for (fqi in q.answers) {
                    fqi.userId = userId
                    ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(fqi, q.id)
                }
            }
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
    }

    /**
     * Stores the answers carried by each group child question under its question id, the
     * question's itemIdPere and the answer's sectionId, each tagged with this user's id. Must run
     * after loadProfileFormQuestions, which removes this user's answers. Adds one step.
     */
    private fun storeQuestionAnswerTab(seChildQuestions: ArrayList<FormQuestion>) {
        for (q in seChildQuestions) {
            if (q.answers.size > 0) {
                for (fqi in q.answers) {
                    fqi.userId = userId
                    fqi.questionId = q.id
                    fqi.itemIdPere = fqi.itemIdPere
                    ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(fqi, q.id, q.itemIdPere, fqi.sectionId)
                }
            }
        }
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
    }

    /**
     * Replaces the question item table with this user's items, then turns every checked row in the
     * table into an answer: with the parent item and section of its question when
     * seChildQuestionIds holds that question id, otherwise under the question id only. Adds one
     * step.
     */
    private fun loadProfileQuestionAnswer(seChildQuestionIds: Map<String, FormQuestion>) {

        var formQuestionItems: List<FormQuestionItem>? = null
        try {
            formQuestionItems = mApi.getProfileFormQuestionItem(userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ProfileFormQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear()
        ProfileFormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(formQuestionItems)
        // The table is read back with all rather than using the fetched list, so items loadTeams
        // appended on another task after the clear are walked as well.
        val cbList = ProfileFormQuestionItemTableAdapter.getInstance(IApplication.mInstance).all

        for (fqi in cbList) {
            if (fqi.isChecked) {
                if (seChildQuestionIds.containsKey(fqi.questionId)) {
                    val q = seChildQuestionIds[fqi.questionId]
                    ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(fqi, fqi.questionId, q!!.itemIdPere, q.sectionId)
                } else {
                    ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(fqi, fqi.questionId)
                }
            }
        }
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
    }

    /**
     * For each form whose responseId has a local id in ids, gathers its answers from
     * getOvourageFormResponseListQuestion, getOvourageResponseQuestionItems and
     * ouvrageFormResponseListQuestionAnnuaire into one list stored under that local id, then
     * stores its data repository answers. The two later calls append to the first call's list, so
     * they only take effect when the first call returned a list. Adds one step after the loop.
     */
    private fun loadFormToValidate(formToValidate: ArrayList<Form>, ids: Map<String, Long>) {
        var ans: ArrayList<FormQuestionItem>?
        var dr: ArrayList<DRAnswer>? = null

        for (form in formToValidate) {

            // Forms without an entry are skipped entirely: no answers are fetched and no rows are
            // written for them.
            val idForm = ids[form.responseId]
            if (idForm != null) {

                // Both are reset for each form, so a failure never stores the previous form's
                // answers under this one.
                dr = null
                ans = null
                try {
                    ans = mApi.getOvourageFormResponseListQuestion(form.projectId, form.id, form.responseId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ans = null
                }
                try {
                    val `val` = mApi.getOvourageResponseQuestionItems(form.responseId)
                    ans!!.addAll(`val`!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    ans!!.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                FormQuestionAnswers2TableAdapter.getInstance(IApplication.mInstance).add(ans, idForm)

                try {
                    dr = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }


                DRAnswer2TableAdapter.getInstance(IApplication.mInstance).add(dr)
            }
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
    }

    /**
     * Works like loadFormToValidate, and also appends the answers and data repository answers of
     * the filled form that each form points to through fillFormId and fillFormResponseId, stored
     * under the same local id.
     */
    private fun loadFormToTrailValidate(formTraitToValidate: ArrayList<Form>, ids: Map<String, Long>) {
        var ans: ArrayList<FormQuestionItem>?
        var dr: ArrayList<DRAnswer>? = null
        for (form in formTraitToValidate) {
            val idForm = ids[form.responseId]
            if (idForm != null) {
                dr = null
                ans = null
                try {
                    ans = mApi.getOvourageFormResponseListQuestion(form.projectId, form.id, form.responseId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ans = null
                }
                try {
                    val `val` = mApi.getOvourageResponseQuestionItems(form.responseId)
                    ans!!.addAll(`val`!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    ans!!.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The filled form's answers use the same project id as the form itself and are
                // appended to the list before it is stored.
                try {
                    ans!!.addAll(mApi.getOvourageFormResponseListQuestion(form.projectId, form.fillFormId, form.fillFormResponseId))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                try {
                    val `val` = mApi.getOvourageResponseQuestionItems(form.fillFormResponseId)
                    ans!!.addAll(`val`!!)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                FormQuestionAnswers2TableAdapter.getInstance(IApplication.mInstance).add(ans, idForm)
                try {
                    dr = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Appended to the form's own data repository answers, so the stored list holds
                // both responses.
                try {
                    val `val` = mApi.dynamicformListResponseQuestionDataRepository(userId, form.fillFormResponseId)
                    dr!!.addAll(`val`!!)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                DRAnswer2TableAdapter.getInstance(IApplication.mInstance).add(dr)
            }
        }
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
    }


    /**
     * Same gathering as loadFormToValidate, for the forms returned by getProfileFormToTreat.
     */
    private fun loadFormToTrail(formToTrait: ArrayList<Form>, ids: Map<String, Long>) {
        var ans: ArrayList<FormQuestionItem>?
        var dr: ArrayList<DRAnswer>? = null
        for (form in formToTrait) {
            val idForm = ids[form.responseId]
            if (idForm != null) {
                dr = null
                ans = null
                try {
                    ans = mApi.getOvourageFormResponseListQuestion(form.projectId, form.id, form.responseId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ans = null
                }
                try {
                    val `val` = mApi.getOvourageResponseQuestionItems(form.responseId)
                    ans!!.addAll(`val`!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    ans!!.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                FormQuestionAnswers2TableAdapter.getInstance(IApplication.mInstance).add(ans, idForm)
                try {
                    dr = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                DRAnswer2TableAdapter.getInstance(IApplication.mInstance).add(dr)
            }
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
    }

    /**
     * Loads the answers of one received response. The form's questions come from the local
     * question table, so only questions stored there when it runs are seen. Each question's type
     * code picks the calls for its answers, and group questions of type "SE" also walk their
     * linked questions. The collected answers and data repository answers replace those stored for
     * responseId, and the response status is updated to true.
     */
    private fun loadForm(formId: Long, responseId: Long) {
        val quests = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formId, 0, false)
        val ans = ArrayList<FormQuestionItem>()
        var ansGroupy: ArrayList<FormQuestionItem>?
        val mapYQuestions = HashMap<Long, String>()
        for (q in quests) {
            // The "MU"/"OU" branch and the "UM"/"UN" branch differ only in the last argument of
            // the answer fetch: false here, true below.
            if (q.type == "MU" || q.type == "OU") {
                try {
                    mapYQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    ans.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (q.type == "UM" || q.type == "UN") {//cols colY*colX

                try {
                    mapYQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    ans.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, true))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (q.type == "CB" || q.type == "TN"
                    || q.type == "CA" || q.type == "CY" || q.type == "IL" || q.type == "CI") {
                // Answers for these types come from getProfileResponseQuestionItems, with no entry
                // in mapYQuestions.
                try {
                    ans.addAll(mApi.getProfileResponseQuestionItems(responseId.toString(), q.id))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (q.type == "RU" || q.type == "CU" || q.type == "UU") {
                try {
                    ans.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (q.type == "SE") {
                var ressponseGroupy: ArrayList<Long>?
                try {
                    // If this fetch fails, the list is null and the loop below throws outside any
                    // try. That ends loadForm for this response before anything is stored, and the
                    // caller catches it.
                    ressponseGroupy = mApi.getProfileResponseQuestionGroups(responseId.toString(), q.id)
                } catch (e: Exception) {
                    ressponseGroupy = null
                    e.printStackTrace()
                }

                for (l in ressponseGroupy!!) {
                    try {
                        ans.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), q.id, l!!.toLong()))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                // Answers of linked questions are tagged with the group question's id as
                // linkedQuestionId. A failed fetch here also throws outside the try and ends
                // loadForm.
                for (sQ in q.linkedQuestions) {
                    if (sQ.type == "MU" || sQ.type == "OU") {
                        try {
                            mapYQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), sQ.id))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        try {
                            ansGroupy = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), sQ.id, false)
                        } catch (ex: Exception) {
                            ansGroupy = null
                            ex.printStackTrace()
                        }

                        for (a in ansGroupy!!) {
                            a.linkedQuestionId = q.id
                        }
                        ans.addAll(ansGroupy!!)
                    } else if (sQ.type == "UM" || sQ.type == "UN") {//cols colY*colX
                        try {
                            mapYQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), sQ.id))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            ansGroupy = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), sQ.id, true)
                        } catch (e: Exception) {
                            ansGroupy = null
                            e.printStackTrace()
                        }

                        for (a in ansGroupy!!) {
                            a.linkedQuestionId = q.id
                        }
                        ans.addAll(ansGroupy!!)
                    } else if (sQ.type == "RU" || sQ.type == "CU" || sQ.type == "UU") {
                        try {

                            ansGroupy = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), sQ.id, false)

                        } catch (ex: Exception) {
                            ansGroupy = null
                            ex.printStackTrace()
                        }

                        for (a in ansGroupy!!) {
                            a.linkedQuestionId = q.id
                        }
                        ans.addAll(ansGroupy!!)
                    }
                }
            }
        }

        try {
            // Called last, once mapYQuestions holds the entries from every question that added to
            // it.
            ans.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), mapYQuestions))

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The old data repository answers for this response are removed before the fetch, so a
        // failed fetch leaves none stored for it.
        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())

        var dr: ArrayList<DRAnswer>? = null
        try {
            dr = mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }


        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(dr)
        // Answers are replaced under the response id as a number, after the data repository
        // answers are written.
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString().toLong())
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(ans, responseId.toString().toLong())
        // Runs only when nothing above threw, so a response is marked only after both of its
        // answer tables are written.
        ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)

    }


    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        // Progress is passed on only when the listener is an ExtendedApiListener and the first
        // value is an Int; other listeners get no progress calls.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Void>).onUpdate(this as BaseTask<Void>, values[0] as Int)
        }
    }


}
