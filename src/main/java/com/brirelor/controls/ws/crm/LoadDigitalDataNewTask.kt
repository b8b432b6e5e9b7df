/*
 * Refreshes the local CRM tables from the server in one blocking pass. callApiMethod calls one
 * remote list method after another, clears the matching table adapter (or the rows under a code
 * such as "CF" or "RA") and stores the result, then publishes a percentage that ends up at the
 * listener. The CRMConfigsHelper flags decide which blocks run, and so does whether moduleCodes
 * holds "RA". Per-item work for teams, data repositories, profile forms and RA responses is posted
 * to handler as Messages, with arg1 naming the kind and obj holding the item, and the task thread
 * waits on countDownLatch until it has been counted down once per posted message. loadTeam, loadDR
 * and loadForm each take one team, repository or response and store its details, while the
 * loadFormTo... methods fill the answer tables for awaiting, to-treat and treated profile forms.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.Handler
import android.os.Message
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.digital.AlertTableAdapter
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
import com.brirelor.controls.db.crm.digital.ReathResponseTableAdapter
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
import com.brirelor.controls.db.crm.profile.FormTableAdapter as ProfileFormTableAdapter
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
import com.brirelor.objects.crm.DR
import com.brirelor.objects.crm.DRAnswer
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.objects.crm.intel.IntelResponse
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * Runs as a SaveFormBaseTask whose result is always null, so everything it produces lives in the
 * table adapters. The constructor's mUserId goes to the base task and is also kept in this class's
 * own field.
 */
class LoadDigitalDataNewTask(context: Context, listener: ApiListener<Void?>?, mUserId: String, executor: Executor) : SaveFormBaseTask<Void?>(context, listener, mUserId) {
    internal var error: Exception? = null
    /**
     * Count of finished steps. Each step adds one and then publishes round(progress * 100 /
     * maxProgress).
     */
    internal var progress = 0
    internal var mUserId: String
    internal var executor: Executor
    /**
     * Starts at 19, the number of steps callApiMethod always runs, from the alerts through the
     * ovourage form step. Each flag block and each dispatched item list adds its own count. With
     * every flag on and "RA" present it becomes 19+4+9+10+10+3+6 = 61 before item counts, so the
     * first tick publishes round(100/61) = 2.
     */
    internal var maxProgress = 19
    /**
     * Ids of teams that loadTeam has finished. loadTeam skips any id already here, and the set is
     * emptied just before teams are dispatched.
     */
    val loadedTeams = HashSet<Long>()
    /**
     * This user's group questions keyed by question id, rebuilt in the profile-info block. It is
     * read when the checked question items are stored, so that those items get their group
     * question's parent item and section.
     */
    val seChildQuestionIds = HashMap<String, FormQuestion>()
    /**
     * Recreated for each batch of posted messages with a count equal to the batch size. Every
     * batch is awaited before the next latch is made, so only one latch is pending at a time.
     */
    internal var countDownLatch: CountDownLatch? = null
    /**
     * Receives the per-item messages. arg1 tells what obj holds: 1 a team, 2 a data repository, 3
     * a profile form, 4 an RA response from the server, 5 a stored RA form with status 1.
     */
    val handler: Handler = LoadDigitalDataNewTaskHandler(this)

    /**
     * Read once in init, so every "RA" check during a run sees the same set.
     */
    private val moduleCodes: Set<String>
    /**
     * Every step follows the same order: fetch, clear, add, then one progress tick. The order
     * matters wherever a table is cleared once and later filled from several sources. No remote
     * call here is wrapped in try/catch, so a throwing call propagates out of this method, and the
     * tables handled before it have already been replaced.
     */
    override fun callApiMethod(): Void? {

        // The budget is raised for every enabled block before any work, so that even the first
        // percentage counts them. Each number added equals the ticks that block makes below (4 for
        // profile info, 9 for time sheets, 10 for profile forms, 10 for events, 3 for intel).
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileInfo) {
            maxProgress += 4
        }
        if (CRMConfigsHelper.getInstance(mContext).isCRMTimeSheet) {
            maxProgress += 9
        }
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileForm) {
            maxProgress += 10
        }
        if (CRMConfigsHelper.getInstance(mContext).isCRMEvent) {
            maxProgress += 10
        }
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileIntel) {
            maxProgress += 3
        }

        // The 6 covers the tick after the status-1 RA forms here plus the five ticks in the RA
        // block at the end.
        if (moduleCodes.contains("RA")) {
            maxProgress += 6
        }

        // Forms already stored with status 1 are dispatched first, before the RA block at the end
        // clears ReathResponseTableAdapter and refills it from the server.
        if (moduleCodes.contains("RA")) {
            val forms = ReathResponseTableAdapter.getInstance(mContext).getByStatus(1)
            if (!forms.isEmpty()) {
                // The total grows by the item count before dispatch, leaving one step per item.
                maxProgress += forms.size
                countDownLatch = CountDownLatch(forms.size)
                for (form in forms) {
                    val message = Message()
                    message.arg1 = 5
                    message.obj = form
                    handler.sendMessage(message)
                }
                // Blocks this thread until the latch reaches zero, that is one count-down per form
                // posted. The tick below comes only after that.
                countDownLatch?.await()
            }
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
        }


        // The alert table is cleared only after the list has been fetched, so a failed fetch
        // leaves the previous alerts in place.
        val alerts = mApi.digitalGroupAlertList(userId)
        AlertTableAdapter.getInstance(mContext).clear()
        AlertTableAdapter.getInstance(mContext).add(alerts)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        ProfileConfigTableAdapter.getInstance(mContext).add(mApi.crmMyProfileGetConfig())
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val teams = mApi.getDigitalTeamList(userId)
        TeamTableAdapter.getInstance(mContext).clear()
        TeamTableAdapter.getInstance(mContext).add(teams, true)
        // A null or empty team list skips the dispatch and the wait, but the tick below still
        // runs.
        if (teams != null && !teams.isEmpty()) {
            // Percentages use the current total, so growing it mid-run can lower the next value.
            // For example, with no flags and no "RA", 2 of 19 publishes 11; with 10 teams the next
            // tick, 3 of 29, publishes 10, unless progress was raised in the meantime.
            maxProgress += teams.size
            countDownLatch = CountDownLatch(teams.size)
            // Emptied here so that teams loaded by an earlier run are fetched again.
            loadedTeams.clear()
            // Each team is posted with arg1 1. loadTeam takes one OvourageTeam and skips ids
            // already in loadedTeams.
            for (team in teams) {
                val message = Message()
                message.arg1 = 1
                message.obj = team
                handler.sendMessage(message)
            }
            countDownLatch?.await()
        }
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val profileFormSteps = mApi.dynamicformGetStepList(userId, "CF")
        FormStepTableAdapter.getInstance(mContext).clear()
        FormStepTableAdapter.getInstance(mContext).add(profileFormSteps)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val groups = mApi.getDigitalGroup(userId)
        GroupTableAdapter.getInstance(mContext).clear()
        GroupTableAdapter.getInstance(mContext).add(groups)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val teamsQuestion = mApi.digitalGroupGetTeamListQuestion(userId)
        Team2TableAdapter.getInstance(mContext).clear()
        Team2TableAdapter.getInstance(mContext).add(teamsQuestion)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val messages = mApi.getDigitalMessageList(userId)
        MessageTableAdapter.getInstance(mContext).clear()
        MessageTableAdapter.getInstance(mContext).add(messages)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val graphics = mApi.getDigitalGroupGraphicList(userId)
        GraphicTableAdapter.getInstance(mContext).clear()
        GraphicTableAdapter.getInstance(mContext).add(graphics)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val graphicsColumns = mApi.getDigitalGraphicColumnYList(userId)
        GraphicColumnTableAdapter.getInstance(mContext).clear()
        GraphicColumnTableAdapter.getInstance(mContext).add(graphicsColumns)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        // Unlike the steps around it, this table is cleared before its fetch, so a failed fetch
        // leaves it empty.
        FormTableAdapter.getInstance(mContext).clear()
        val forms = mApi.getDigitalGroupFormList(userId)
        FormTableAdapter.getInstance(mContext).add(forms)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        // clear is given the code "CF" here, as it is given "RA" later. The ovourage and TS
        // questions are added to this same table without a clear.
        val cfQuestions = mApi.getDynamicformGetQuestion(userId, "CF")
        FormQuestionTableAdapter.getInstance(mContext).clear("CF")
        FormQuestionTableAdapter.getInstance(mContext).add(cfQuestions)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val cfQuestionItems = mApi.dynamicformGetQuestionItem(userId, "CF")
        FormQuestionItemTableAdapter.getInstance(mContext).clear("CF")
        FormQuestionItemTableAdapter.getInstance(mContext).add(cfQuestionItems)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val cfQuestionLinkedItems = mApi.dynamicformGetQuestionLinkedItem(userId, "CF")
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).clear("CF")
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(cfQuestionLinkedItems)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))
        val profileQuestionsLinkedProfiles = mApi.crmFormGetQuestionLinkedProfileItem(userId)
        QuestionLinkedProfileTableAdapter.getInstance(mContext).clear()
        QuestionLinkedProfileTableAdapter.getInstance(mContext).add(profileQuestionsLinkedProfiles)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))

        // Added without a clear. loadForm later updates the status of rows in this table.
        val profileFormResponse = mApi.getProfileFormResponse(userId)
        ProfileFormResponseTableAdapter.getInstance(mContext).add(profileFormResponse)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))

        // The three section lists must be non-null. The `!!` on each throws on null and stops the
        // run.
        val specificModulePLs = mApi.digitalGroupGetSectionPS(userId)
        SpecificModulePLTableAdapter.getInstance(mContext).clear()
        SpecificModulePLTableAdapter.getInstance(mContext).add(specificModulePLs!!)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))

        val specificModuleSMs = mApi.digitalGroupGetSectionSM(userId)
        SpecificModuleSMTableAdapter.getInstance(mContext).clear()
        SpecificModuleSMTableAdapter.getInstance(mContext).add(specificModuleSMs!!)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))

        val specificModuleHSs = mApi.digitalGroupGetSectionHS(userId)
        SpecificModuleHSTableAdapter.getInstance(mContext).clear()
        SpecificModuleHSTableAdapter.getInstance(mContext).add(specificModuleHSs!!)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))

        val profileOvourageFormStep = mApi.getOvourageFormStep(userId)
        // Added without a clear, so these steps sit beside the CF steps stored above, and the
        // "TS" steps are added later without a clear.
        FormStepTableAdapter.getInstance(mContext).add(profileOvourageFormStep)
        ++progress
        publishProgress(Math.round(progress * 100f / maxProgress))

        // Runs only with isCRMProfileForm. It clears the DR, DR config, DR data and profile form
        // tables, and the TS block later adds to DRTableAdapter and the profile form table without
        // clearing them.
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileForm) {
            val drList = mApi.getDataRepositoryList(userId, "CF")
            DRTableAdapter.getInstance(mContext).clear()
            DRConfigTableAdapter.getInstance(mContext).clear()
            DRDataTableAdapter.getInstance(mContext).clear()
            // A null list still leaves all three DR tables empty after the clears above, and the
            // tick still runs.
            if (drList != null) {
                DRTableAdapter.getInstance(mContext).add(drList)
                if (!drList.isEmpty()) {
                    maxProgress += drList.size
                    countDownLatch = CountDownLatch(drList.size)
                    // Each repository is posted with arg1 2. loadDR replaces its config and data
                    // rows by id.
                    for (dr in drList) {
                        val message = Message()
                        message.arg1 = 2
                        message.obj = dr
                        handler.sendMessage(message)
                    }
                    countDownLatch?.await()
                }
            }
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val forms1 = mApi.profileGetFormList(userId)
            ProfileFormTableAdapter.getInstance(mContext).clear()
            // Same pattern for profile forms, which are posted with arg1 3.
            if (forms1 != null) {
                ProfileFormTableAdapter.getInstance(mContext).add(forms1)
                if (!forms1.isEmpty()) {
                    maxProgress += forms1.size
                    countDownLatch = CountDownLatch(forms1.size)
                    for (form in forms1) {
                        val message = Message()
                        message.arg1 = 3
                        message.obj = form
                        handler.sendMessage(message)
                    }
                    countDownLatch?.await()
                }
            }
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val alerts1 = mApi.profileGetAlertList(userId)
            ProfileAlertTableAdapter.getInstance(mContext).clear()
            ProfileAlertTableAdapter.getInstance(mContext).add(alerts1)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val alertLines = mApi.profileGetAlertLineList(userId)
            ProfileAlertLineTableAdapter.getInstance(mContext).clear()
            ProfileAlertLineTableAdapter.getInstance(mContext).add(alertLines)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            // add stores the list with code 3 first, and idAndReponseId is read only afterwards,
            // so the map includes the rows just stored. loadFormToValidate skips any form whose
            // responseId is not a key of that map. A null list throws at the `!!` after being
            // passed to add.
            val toValidate = mApi.getProfileFormAwaiting(userId)
            FormSaveTableAdapter.getInstance(mContext).add(toValidate, 3)
            val formToValidate = FormSaveTableAdapter.getInstance(mContext).idAndReponseId
            loadFormToValidate(toValidate!!, formToValidate)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val toTreat = mApi.getProfileFormToTreat(userId)
            // Same order with code 4: store, re-read the id map, then load the answers.
            FormSaveTableAdapter.getInstance(mContext).add(toTreat, 4)
            val formToTrait = FormSaveTableAdapter.getInstance(mContext).idAndReponseId
            loadFormToTrail(toTreat!!, formToTrait)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val treated = mApi.getProfileFormTreated(userId)
            // Treated forms use code 7. loadFormToTrailValidate also pulls the fill-form responses
            // for these.
            FormSaveTableAdapter.getInstance(mContext).add(treated, 7)
            val formToTraitValidate = FormSaveTableAdapter.getInstance(mContext).idAndReponseId
            loadFormToTrailValidate(treated!!, formToTraitValidate)

            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            // The ovourage questions, items and linked items are added beside the CF rows stored
            // earlier, with no clear and no code argument.
            val ouvorageFormQuestion = mApi.getOuvorageFormQuestion(userId)
            FormQuestionTableAdapter.getInstance(mContext).add(ouvorageFormQuestion)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val ovourageFormQuestionItems = mApi.getOvourageFormQuestionItem(userId)
            FormQuestionItemTableAdapter.getInstance(mContext).add(ovourageFormQuestionItems)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val ovourageFormQuestionLinkedItems = mApi.getOvourageFormQuestionLinkedItem(userId)
            FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(ovourageFormQuestionLinkedItems)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
        }
        // Runs only with isCRMEvent. Its ten steps each replace one event table in turn.
        if (CRMConfigsHelper.getInstance(mContext).isCRMEvent) {
            val formEvents = mApi.getFormEvent(userId)
            FormEventTableAdapter.getInstance(mContext).clear()
            FormEventTableAdapter.getInstance(mContext).add(formEvents)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val categories = mApi.getProfileEventCategoryList(userId)
            EventCategoryTableAdapter.getInstance(mContext).clear()
            EventCategoryTableAdapter.getInstance(mContext).add(categories)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val events = mApi.profileGetEventList(userId)
            EventTableAdapter.getInstance(mContext).clear()
            EventTableAdapter.getInstance(mContext).add(events)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val eventQuestions = mApi.getDigitalEventQuestions(userId)
            EventQuestionTableAdapter.getInstance(mContext).clear()
            EventQuestionTableAdapter.getInstance(mContext).add(eventQuestions)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val eventQuestionItems = mApi.getDigitalEventItem(userId)
            EventQuestionItemTableAdapter.getInstance(mContext).clear()
            EventQuestionItemTableAdapter.getInstance(mContext).add(eventQuestionItems)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val eventQuestionLinkedItems = mApi.getEventQuestionLinkedItem(userId)
            EventQuestionLinkedItemTableAdapter.getInstance(mContext).clear()
            EventQuestionLinkedItemTableAdapter.getInstance(mContext).add(eventQuestionLinkedItems)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            // Two lists are merged before storing: the event form response questions and their
            // response question items go into one answers table. Both `!!` require non-null lists.
            val eventResponseQuestions = mApi.getProfileEventFormResponseListQuestion(userId)
            val listProfileEventResponseQuestionItems = mApi.getProfileEventResponseQuestionItems(userId)
            eventResponseQuestions!!.addAll(listProfileEventResponseQuestionItems!!)
            EventQuestionAnswers2TableAdapter.getInstance(mContext).clear()
            EventQuestionAnswers2TableAdapter.getInstance(mContext).add(eventResponseQuestions)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val eventTemplates = mApi.digitalGroupGetEventTemplateList(userId)
            EventTemlateTableAdapter.getInstance(mContext).clear()
            EventTemlateTableAdapter.getInstance(mContext).add(eventTemplates)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            // The theme list is fetched for "CF" without the user id, and it replaces the theme
            // table.
            val eventTemplateCats = mApi.dynamicformGetThemeList("CF")
            ThemeTableAdapter.getInstance(mContext).clear()
            ThemeTableAdapter.getInstance(mContext).add(eventTemplateCats)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            // Same merge for event templates: the template responses and their question items are
            // stored together.
            val eventTemplateQuestions = mApi.digitalGroupGetEventTemplateListResponses(userId)
            val eventTemplateQuestionItems = mApi.digitalGroupGetEventTemplateListQuestionItem(userId)
            eventTemplateQuestions!!.addAll(eventTemplateQuestionItems!!)
            EventTemplateQuestionAnswersTableAdapter.getInstance(mContext).clear()
            EventTemplateQuestionAnswersTableAdapter.getInstance(mContext).add(eventTemplateQuestions)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
        }

        // This user's profile data is removed before the new data is stored under the same id.
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileInfo) {
            ProfileDataTableAdapter.getInstance(mContext).remove(userId)
            ProfileDataTableAdapter.getInstance(mContext).add(mApi.crmMyProfileGetDatas(userId), userId)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            // Only this user's group questions go into the field map; loadTeam keeps a local map
            // of its own.
            val groups1 = mApi.getProfileFormQuestionsGroup(userId)
            seChildQuestionIds.clear()
            // The questions and this user's answers are removed here, even when the list is empty,
            // so the answers from the previous run do not stay; the teams' answers stay.
            ProfileFormQuestionTableAdapter.getInstance(mContext).clear()
            ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).remove(userId)
            if (!groups1.isEmpty()) {
                // The map is filled before any answer is stored, so the checked items further down
                // can find their group question.
                for (question in groups1) {
                    seChildQuestionIds[question.id] = question
                }
                ProfileFormQuestionTableAdapter.getInstance(mContext).add(groups1)
                // Group answers are stored with their question id, the question's itemIdPere and
                // the answer's own sectionId.
                for (question in groups1) {
                    if (question.answers.size > 0) {
                        for (a in question.answers) {
                            a.userId = userId
                            a.questionId = question.id
                            a.itemIdPere = a.itemIdPere
                            ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(a, question.id, question.itemIdPere, a.sectionId)
                        }
                    }
                }
            }
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val questions1 = mApi.getProfileFormQuestions(userId)
            // Added beside the group questions stored just above.
            ProfileFormQuestionTableAdapter.getInstance(mContext).add(questions1)
            // Answers of plain questions are stored with the question id only.
            for (question in questions1) {
                if (question.answers.size > 0) {
                    for (a in question.answers) {
                        a.userId = userId
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(a, question.id)
                    }
                }
            }
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val items1 = mApi.getProfileFormQuestionItem(userId)
            ProfileFormQuestionItemTableAdapter.getInstance(mContext).clear()
            ProfileFormQuestionItemTableAdapter.getInstance(mContext).add(items1)
            // Only checked items become answers. An item whose questionId is a key of
            // seChildQuestionIds is stored with that group question's itemIdPere and sectionId;
            // for example, a checked item of a group question gets that question's parent item and
            // section. Other checked items get only their question id. The `!!` throws if the list
            // was null, after it has been passed to add.
            for (item in items1!!) {
                if (item.isChecked) {
                    if (seChildQuestionIds.containsKey(item.questionId)) {
                        val question = seChildQuestionIds[item.questionId]
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(item, item.questionId, question!!.itemIdPere, question.sectionId)
                    } else {
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(item, item.questionId)
                    }
                }
            }
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
        }

        // Runs only with isCRMTimeSheet. Categories use clear, while time sheets use
        // clearForUpdate instead.
        if (CRMConfigsHelper.getInstance(mContext).isCRMTimeSheet) {
            val cats = mApi.getTimeSheetCat(userId)
            TimeSheetCatTableAdapter.getInstance(mContext).clear()
            TimeSheetCatTableAdapter.getInstance(mContext).add(cats)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val timeSheets = mApi.getTimeSheet(userId)
            TimeSheetTableAdapter.getInstance(mContext).clearForUpdate()
            TimeSheetTableAdapter.getInstance(mContext).add(timeSheets)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            // From here on, the TS rows are added to the forms, steps, questions, items, linked
            // items and linked profiles tables without a clear. Only the question add passes "TS".
            val forms2 = mApi.dynamicformFormList(userId, "TS")
            ProfileFormTableAdapter.getInstance(mContext).add(forms2)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val steps2 = mApi.dynamicformGetStepList(userId, "TS")
            FormStepTableAdapter.getInstance(mContext).add(steps2)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val questions2 = mApi.getDynamicformGetQuestion(userId, "TS")
            FormQuestionTableAdapter.getInstance(mContext).add(questions2, "TS")
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val items2 = mApi.dynamicformGetQuestionItem(userId, "TS")
            FormQuestionItemTableAdapter.getInstance(mContext).add(items2)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val linkedQuestions2_ = mApi.dynamicformGetQuestionLinkedItem(userId, "TS")
            FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(linkedQuestions2_)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            val linkedProfiles2 = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "TS")
            QuestionLinkedProfileTableAdapter.getInstance(mContext).add(linkedProfiles2)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

            // TS repositories are added to DRTableAdapter without a clear and are posted with arg1
            // 2 like the CF ones. If the profile-form block did not run, the DR tables were not
            // cleared in this run.
            val drList2 = mApi.getDataRepositoryList(userId, "TS")
            if (drList2 != null) {
                DRTableAdapter.getInstance(mContext).add(drList2)
                if (!drList2.isEmpty()) {
                    maxProgress += drList2.size
                    countDownLatch = CountDownLatch(drList2.size)
                    for (dr in drList2) {
                        val message = Message()
                        message.arg1 = 2
                        message.obj = dr
                        handler.sendMessage(message)
                    }
                    countDownLatch?.await()
                }
            }
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

        }
        // Runs only with isCRMProfileIntel. loadIntelResponse runs straight after the intel list
        // is stored and uses the same list.
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileIntel) {
            val intels = mApi.digitalGroupIntelList(userId)
            IntelTableAdapter.getInstance(mContext).clear()
            IntelTableAdapter.getInstance(mContext).add(intels!!)
            loadIntelResponse(intels)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val intelQuestions = mApi.digitalGroupIntelQuestionList(userId)
            IntelQuestionTableAdapter.getInstance(mContext).clear()
            IntelQuestionTableAdapter.getInstance(mContext).add(intelQuestions!!)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val intelsResults = mApi.digitalGroupIntelQuestionResultList(userId)
            IntelResultTableAdapter.getInstance(mContext).clear()
            IntelResultTableAdapter.getInstance(mContext).add(intelsResults!!)
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))

        }


        // Server RA responses replace the local table here, after the status-1 forms were
        // dispatched at the start. Each one is posted with arg1 4.
        if (moduleCodes.contains("RA")) {
            val forms2 = mApi.reathlGetResponseListManager(userId)
            ReathResponseTableAdapter.getInstance(mContext).clear()
            if (forms2 != null) {
                ReathResponseTableAdapter.getInstance(mContext).add(forms2)
                if (!forms2.isEmpty()) {
                    maxProgress += forms2.size
                    countDownLatch = CountDownLatch(forms2.size)
                    for (form in forms2) {
                        val message = Message()
                        message.arg1 = 4
                        message.obj = form
                        handler.sendMessage(message)
                    }
                    countDownLatch?.await()
                }
            }
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            // Every RA table is cleared and refilled under "RA". This is the only block here that
            // passes a code to both clear and add.
            val cfQuestions2 = mApi.getDynamicformGetQuestion(userId, "RA")
            FormQuestionTableAdapter.getInstance(mContext).clear("RA")
            FormQuestionTableAdapter.getInstance(mContext).add(cfQuestions2, "RA")
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val cfQuestionItems2 = mApi.dynamicformGetQuestionItem(userId, "RA")
            FormQuestionItemTableAdapter.getInstance(mContext).clear("RA")
            FormQuestionItemTableAdapter.getInstance(mContext).add(cfQuestionItems2, "RA")
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val cfQuestionLinkedItems2 = mApi.dynamicformGetQuestionLinkedItem(userId, "RA")
            FormQuestionLinkedItemTableAdapter.getInstance(mContext).clear("RA")
            FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(cfQuestionLinkedItems2, "RA")
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
            val profileQuestionsLinkedProfiles2 = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "RA")
            QuestionLinkedProfileTableAdapter.getInstance(mContext).clear("RA")
            QuestionLinkedProfileTableAdapter.getInstance(mContext).add(profileQuestionsLinkedProfiles2, "RA")
            ++progress
            publishProgress(Math.round(progress * 100f / maxProgress))
        }

        // Always null; the refreshed data exists only in the tables.
        return null
    }


    /**
     * Loads one team's profile data, questions, group questions, answers, items and linked items
     * under the team id as a string. Teams already in loadedTeams are skipped. Each remote call
     * has its own try/catch that prints the error and leaves an empty list, so one failed call
     * does not stop the others.
     */
    internal fun loadTeam(team: OvourageTeam) {
        if (!loadedTeams.contains(team.id)) {
            try {
                // remove runs only after the fetch succeeds, so a failed fetch keeps the team's
                // previous profile data.
                val data = mApi.crmMyProfileGetDatas(team.id.toString())
                ProfileDataTableAdapter.getInstance(mContext).remove(team.id)
                ProfileDataTableAdapter.getInstance(mContext).add(data, team.id.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var questions: MutableList<FormQuestion> = ArrayList()
            try {
                questions = mApi.getProfileFormQuestions(team.id.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A local map of this team's group questions, separate from the field of the same
            // name. It is used for this team's checked items.
            val seChildQuestionIds = HashMap<String?, FormQuestion>()
            var groups1: MutableList<FormQuestion> = ArrayList()
            try {
                groups1 = mApi.getProfileFormQuestionsGroup(team.id.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            for (question in groups1) {
                seChildQuestionIds[question.id] = question
            }
            // Both lists are added without a clear, so they sit beside the user's own questions.
            ProfileFormQuestionTableAdapter.getInstance(mContext).add(questions)
            ProfileFormQuestionTableAdapter.getInstance(mContext).add(groups1)
            // The team's earlier answers are replaced by the ones fetched now.
            ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).remove(team.id.toString())
            // Plain answers get the team id as userId and the question id only. The group answers
            // below also get the question's itemIdPere and their own sectionId.
            for (question in questions) {
                if (question.answers.size > 0) {
                    for (a in question.answers) {
                        a.userId = team.id.toString()
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(a, question.id)
                    }
                }
            }
            for (question in groups1) {
                if (question.answers.size > 0) {
                    for (a in question.answers) {
                        a.userId = team.id.toString()
                        a.questionId = question.id
                        a.itemIdPere = a.itemIdPere
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(a, question.id, question.itemIdPere, a.sectionId)
                    }
                }
            }

            var items: MutableList<FormQuestionItem> = ArrayList()
            try {
                // The `!!` sits inside the try, so a null list is caught like a failed call and
                // items stays empty.
                items = mApi.getProfileFormQuestionItem(team.id.toString())!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ProfileFormQuestionItemTableAdapter.getInstance(mContext).add(items)
            // Only this team's items are read, so each checked item is added once.
            val answers1 = items
            for (item in answers1!!) {
                // A checked item of one of this team's group questions takes that question's
                // itemIdPere and sectionId; any other checked item takes only its question id.
                if (item.isChecked) {
                    if (seChildQuestionIds.containsKey(item.questionId)) {
                        val question = seChildQuestionIds[item.questionId]
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(item, item.questionId, question!!.itemIdPere, question.sectionId)
                    } else {
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(item, item.questionId)
                    }
                }
            }
            try {
                val linkedQuestions2 = mApi.profileGetFormLinkedItems(team.id.toString())
                ProfileFormQuestionLinkedItemTableAdapter.getInstance(mContext).add(linkedQuestions2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The team is marked only after every step above has run, including the ones that
            // failed.
            loadedTeams.add(team.id)
        }
    }

    /**
     * Fetches one repository's config and data for the task's user and replaces the rows stored
     * under dr.id. There is no try/catch here, so a failed call propagates to the caller. If the
     * config call fails, the data call is never made.
     */
    internal fun loadDR(dr: DR) {
        val userId = userId
        val sdr = mApi.getDataRepositoryConfig(userId, dr.id)
        DRConfigTableAdapter.getInstance(mContext).remove(dr.id)
        DRConfigTableAdapter.getInstance(mContext).add(sdr)
        val data = mApi.getDataRepositoryGetData(userId, dr.id)
        DRDataTableAdapter.getInstance(mContext).remove(dr.id)
        DRDataTableAdapter.getInstance(mContext).add(data)
    }

    /**
     * Only intels with a status from 0 to 3 get responses: status 3 is loaded, while 4 or -1 is
     * skipped. A failed fetch leaves responses as the empty list, so the intel's stored responses
     * are cleared and nothing is added in their place.
     */
    private fun loadIntelResponse(intels: ArrayList<Intel>) {
        for (intel in intels) {
            if (intel.status >= 0 && intel.status < 4) {
                var responses: ArrayList<IntelResponse>? = ArrayList()
                try {
                    responses = mApi.digitalGroupIntelQuestionStep2ListIntel(userId, intel.id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                IntelResponseTableAdapter.getInstance(mContext).clear(intel.id)
                IntelResponseTableAdapter.getInstance(mContext).add(responses!!)
            }
        }
    }

    /**
     * For each treated form whose responseId maps to a stored id, gathers answers from five calls.
     * Three use the form's own response (its questions, its question items and the annuaire list),
     * and two use the fill form's response (its questions and items). All answers are stored under
     * the local id. Data repository answers of both responses go to DRAnswer2TableAdapter.
     */
    private fun loadFormToTrailValidate(formTraitToValidate: MutableList<Form>, ids: MutableMap<String, Long>) {
        for (form in formTraitToValidate) {
            val formId = ids[form.responseId]
            if (formId != null) {
                var formForTreat: MutableList<FormQuestionItem>? = null
                var dynamicFormResponses: MutableList<DRAnswer>? = null

                try {
                    // Every later call only adds to the list this first call returns. When it
                    // fails, formForTreat stays null, and each `formForTreat!!` below throws
                    // before its call is made, so that catch skips it.
                    formForTreat = mApi.getOvourageFormResponseListQuestion(form.projectId, form.id, form.responseId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    formForTreat = null
                }
                try {
                    formForTreat!!.addAll(mApi.getOvourageResponseQuestionItems(form.responseId)!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    formForTreat!!.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    formForTreat!!.addAll(mApi.getOvourageFormResponseListQuestion(form.projectId, form.fillFormId, form.fillFormResponseId))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    formForTreat!!.addAll(mApi.getOvourageResponseQuestionItems(form.fillFormResponseId)!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Stored under formId, the local id taken from ids, not under the server
                // responseId.
                FormQuestionAnswers2TableAdapter.getInstance(mContext).add(formForTreat, formId)
                try {
                    // The same rule applies to data repository answers: the fill-form answers are
                    // added only if the first call returned a list.
                    dynamicFormResponses = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    dynamicFormResponses!!.addAll(mApi.dynamicformListResponseQuestionDataRepository(userId, form.fillFormResponseId)!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                DRAnswer2TableAdapter.getInstance(mContext).add(dynamicFormResponses)
            }
        }
    }

    /**
     * Same as loadFormToTrailValidate, applied to to-treat forms, but it uses only the response's
     * own three sources and no fill-form data.
     */
    private fun loadFormToTrail(formToTrait: MutableList<Form>, ids: MutableMap<String, Long>) {
        for (form in formToTrait) {
            val formId = ids[form.responseId]
            if (formId != null) {
                var formForTreat: MutableList<FormQuestionItem>? = null
                var dynamicFormResponses: MutableList<DRAnswer>? = null

                try {
                    formForTreat = mApi.getOvourageFormResponseListQuestion(form.projectId, form.id, form.responseId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    formForTreat = null
                }
                try {
                    formForTreat!!.addAll(mApi.getOvourageResponseQuestionItems(form.responseId)!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    formForTreat!!.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FormQuestionAnswers2TableAdapter.getInstance(mContext).add(formForTreat, formId)
                try {
                    dynamicFormResponses = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                DRAnswer2TableAdapter.getInstance(mContext).add(dynamicFormResponses)
            }
        }
    }

    /**
     * Same steps as loadFormToTrail, applied to the awaiting forms.
     */
    private fun loadFormToValidate(formToValidate: MutableList<Form>, ids: MutableMap<String, Long>) {
        for (form in formToValidate) {
            val formId = ids[form.responseId]
            if (formId != null) {
                var formForTreat: MutableList<FormQuestionItem>? = null
                var dynamicFormResponses: MutableList<DRAnswer>? = null

                try {
                    formForTreat = mApi.getOvourageFormResponseListQuestion(form.projectId, form.id, form.responseId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    formForTreat = null
                }
                try {
                    formForTreat!!.addAll(mApi.getOvourageResponseQuestionItems(form.responseId)!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    formForTreat!!.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                FormQuestionAnswers2TableAdapter.getInstance(mContext).add(formForTreat, formId)
                try {
                    dynamicFormResponses = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                DRAnswer2TableAdapter.getInstance(mContext).add(dynamicFormResponses)
            }
        }
    }

    /**
     * Rebuilds the stored answers of one form response. It reads the form's questions from the
     * local table, fetches answers per question according to the type code, then fetches the rest
     * with the repeat groups collected on the way. Old repository answers and answers for the
     * response are removed before the new ones are added, and the status is updated last. Types
     * not named below add nothing in the loop.
     */
    internal fun loadForm(formId: Long, responseId: Long) {
        val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(formId, 0, false)
        val answers = ArrayList<FormQuestionItem>()
        val repeats = HashMap<Long, String>()
        for (q in questions) {
            // MU and OU here, and UM and UN below, differ only in the boolean passed to the
            // annuaire call (false against true). Both pairs also collect repeat groups into
            // repeats, where a later key overwrites an earlier one.
            if (q.type == "MU" || q.type == "OU") {
                try {
                    repeats.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    answers.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (q.type == "UM" || q.type == "UN") {
                try {
                    repeats.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    answers.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, true))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (q.type == "CB" || q.type == "TN" || q.type == "CA" || q.type == "CY" || q.type == "IL" || q.type == "CI") {
                try {
                    answers.addAll(mApi.getProfileResponseQuestionItems(responseId.toString(), q.id))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (q.type == "RU" || q.type == "CU" || q.type == "UU") {
                try {
                    answers.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (q.type == "SE") {
                var resultGroups: MutableList<Long>? = null
                try {
                    resultGroups = mApi.getProfileResponseQuestionGroups(responseId.toString(), q.id)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed group fetch is not absorbed: resultGroups stays null and the `!!`
                    // below throws out of loadForm. A failed item fetch for one group only skips
                    // that group.
                    resultGroups = null
                }
                for (groupId in resultGroups!!) {
                    try {
                        val items = mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), q.id, groupId)
                        answers.addAll(items)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                for (q2 in q.linkedQuestions) {
                    if (q2.type == "MU" || q2.type == "OU") {
                        try {
                            repeats.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q2.id))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        var answersTemp: MutableList<FormQuestionItem>? = null
                        try {
                            answersTemp = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q2.id, false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // A failed fetch leaves answersTemp null, and the `!!` here throws out of
                        // loadForm; the same holds for the two branches below.
                        for (ai in answersTemp!!) {
                            ai.linkedQuestionId = q.id
                        }
                        answers.addAll(answersTemp)
                    } else if (q2.type == "UM" || q2.type == "UN") {
                        try {
                            repeats.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q2.id))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        var answersTemp: MutableList<FormQuestionItem>? = null
                        try {
                            answersTemp = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q2.id, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        for (ai in answersTemp!!) {
                            ai.linkedQuestionId = q.id
                        }
                        answers.addAll(answersTemp)
                    } else if (q2.type == "RU" || q2.type == "CU" || q2.type == "UU") {
                        var answersTemp: MutableList<FormQuestionItem>? = null
                        try {
                            answersTemp = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q2.id, false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        for (ai in answersTemp!!) {
                            ai.linkedQuestionId = q.id
                        }
                        answers.addAll(answersTemp)
                    }
                }
            }
        }

        try {
            // Called after the loop so that it receives every repeat group collected above.
            val items = mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), repeats)
            answers.addAll(items)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Removing by response before adding makes a rerun replace the repository answers rather
        // than duplicate them. A failed or null fetch still removes them and then adds an empty
        // list.
        DRAnswer3TableAdapter.getInstance(mContext).remove(responseId.toString())
        var items = mutableListOf<DRAnswer>()
        try {
            items = mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DRAnswer3TableAdapter.getInstance(mContext).add(items)
        // responseId.toString().toLong() equals responseId. This table is keyed by the Long, while
        // the other two take the string.
        FormQuestionAnswers3TableAdapter.getInstance(mContext).remove(responseId.toString().toLong())
        FormQuestionAnswers3TableAdapter.getInstance(mContext).add(answers, responseId.toString().toLong())
        // The status is set only after both tables have been written.
        ProfileFormResponseTableAdapter.getInstance(mContext).updateStatus(responseId.toString(), true)
    }

    // Lets the handler report progress of the loads it runs.
    internal fun publishProgress(value: Int) = super.publishProgress(value)

    /**
     * Forwards only the first value, and only when it is an Int and the listener is an
     * ExtendedApiListener. Other listeners get nothing beyond the base behaviour.
     */
    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*>) {
            if (values[0] is Int) {
                (mListener as ExtendedApiListener<Void?>).onUpdate(this, values[0] as Int)
            }
        }
    }

    /**
     * Runs after the property initializers above, so maxProgress, loadedTeams and handler already
     * exist. moduleCodes is read here once for the life of the task.
     */
    init {
        this.mUserId = mUserId
        this.executor = executor
        moduleCodes = SharedPreferenceHelper.getInstance(mContext).specificModuleList
    }
}
