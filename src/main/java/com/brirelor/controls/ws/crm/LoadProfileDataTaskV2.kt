/*
 * Downloads one user's CRM profile data from remote services and replaces local tables with it,
 * reporting percentage progress as it goes. callApiMethod first sets maxProgress from two config
 * flags, clears the V2 form-question tables, then runs fixed steps in order: share data, an
 * optional profile-info block, an optional contact-ext block, notify users and share section
 * types. Each finished step increments progress and publishes round(progress * 100 / maxProgress),
 * which onProgressUpdate forwards as an Int to an ExtendedApiListener. The remote calls go through
 * mService, resolved from Koin, and through the inherited mApi, and results land in table adapters
 * and inherited repositories. Any exception after the initial clears is logged and rethrown.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.cab.QuestionLinkedProfileTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModuleHSTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModulePLTableAdapter
import com.brirelor.controls.db.crm.profile.SpecificModuleSMTableAdapter
import com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionTableAdapter
import com.brirelor.di.handleResponse
import com.brirelor.objects.FormQuestion
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper

import java.util.HashMap
import java.util.concurrent.Executor

import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

/**
 * Background task whose result type is Void; userId selects whose profile is downloaded, and
 * executor is stored but not read in this class.
 */
class LoadProfileDataTaskV2 (context: Context, listener: ApiListener<Void>?, internal var userId: String, internal var executor: Executor): BaseDatabaseCRMTask<Void>(context, listener) {
    /**
     * Count of finished steps; it is the numerator of every published percentage.
     */
    internal var progress: Int = 0
    /**
     * Total number of steps expected for the enabled flags, used as the percentage denominator.
     */
    internal var maxProgress: Int = 0

    /**
     * Pulled from the global Koin context when the task is built, so Koin must already be started
     * or construction fails.
     */
    private val mService: CRMServiceManager = (StandAloneContext.koinContext as KoinContext).get()

    override fun callApiMethod(): Void? {
//        3 pour les appels CRM
//        5 si flag isContactExt activé
//        10 si flag isCRMProfileinfo activé
        if (CRMConfigsHelper.getInstance(mContext).isCRMProfileInfo){
            maxProgress += 10
        }
        if (CRMConfigsHelper.getInstance(mContext).CRMIsContactExt()){
            maxProgress += 5
        }
        // With neither flag, maxProgress is 3 and the three steps publish 33, 67 and 100.
        maxProgress += 3

        try {
            // Clears the V2 question, item and answer tables before anything is downloaded, so the
            // contact-ext block below starts from empty tables.
            ProfileFormQuestionTableAdapter.getInstance(IApplication.mInstance).clear()
            ProfileFormQuestionItemTableAdapter.getInstance(mContext).clear()
            ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).clear()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        try {
            // userId.toLong() throws NumberFormatException for a non-numeric id, which reaches the
            // catch below and is rethrown.
            val resultsharedata = handleResponse(mService.shareDataslist(userId.toLong()))
            // The existing share data is deleted and then the fresh list inserted, so the
            // repository holds only this download.
            mShareDataRepository.delete()
            mShareDataRepository.insert(resultsharedata)
            progress += 1
            // With 18 steps, the first step gives round(1 * 100 / 18) = round(5.56) = 6.
            publishProgress(Math.round(progress * 100.0f / maxProgress))
            if (CRMConfigsHelper.getInstance(mContext).isCRMProfileInfo){
            //TAB PROFIL
                //recupérer stutus + message
                val resultconfig = mApi.crmMyProfileGetConfig()
                // The config is added without clearing the config table first.
                ProfileConfigTableAdapter.getInstance(IApplication.mInstance).add(resultconfig)
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                // Removes only this user's profile rows, then adds the freshly fetched data tagged
                // with the same userId.
                ProfileDataTableAdapter.getInstance(IApplication.mInstance).run { remove(userId); add(mApi.crmMyProfileGetDatas(userId), userId)}
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                //onglet 1
                val listFormQuestions = mApi.getProfileFormQuestions(userId)

                // Fully qualified because this profile-package adapter shares its name with the
                // imported profileV2 adapter; they are separate tables.
                com.brirelor.controls.db.crm.profile.ProfileFormQuestionTableAdapter.getInstance(IApplication.mInstance).run {
                    clear()
                    add(listFormQuestions)
                }

                // The answers table is cleared only here, so tab 1 answers, tab 2 answers and
                // checked items below all accumulate in it in that order.
                com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).clear()
                // A null question list throws here and aborts the whole task.
                for (formQuestion in listFormQuestions!!) {
                    if (formQuestion.answers.size > 0) {
                        for (item in formQuestion.answers) {
                            // Each answer is stamped with the current userId before it is stored
                            // against its question id.
                            item.userId = userId
                            com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(item,formQuestion.id)
                        }
                    }
                }
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                //onglet 2
                val listFormQuestionsGroup = mApi.getProfileFormQuestionsGroup(userId)
                // Indexes the tab 2 questions by id so checked items below can find their
                // question's parent item and section; with a duplicate id the last one wins.
                var hashMapFormQuestions = HashMap<String, FormQuestion>()
                for(item in listFormQuestionsGroup!!){
                    hashMapFormQuestions[item.id] = item
                }

                // Appended to the same question table as tab 1 without clearing, so both tabs end
                // up side by side.
                com.brirelor.controls.db.crm.profile.ProfileFormQuestionTableAdapter.getInstance(IApplication.mInstance).add(listFormQuestionsGroup)
                for (formQuestion in listFormQuestionsGroup) {
                    if (formQuestion.answers.size > 0) {
                        for (item in formQuestion.answers) {
                            item.userId = userId
                            item.questionId = formQuestion.id
                            item.itemIdPere = item.itemIdPere
                            // Stored with the question's parent item id and the answer's own
                            // section id, unlike the tab 1 answers.
                            com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(item, formQuestion.id, formQuestion.itemIdPere, item.sectionId)
                        }
                    }
                }
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                // je récupére tous les items de CRM_FORM_QUESTION_ITEM
                // s'ils sont checked ==true, j'insert d'abord dans CRM_PROFILE_FORM_QUESTIONS_ANSWERS
                val listFormQuestionItem = mApi.getProfileFormQuestionItem(userId)
                // The item table is replaced with the fetched list, then read back through all, so
                // the loop sees what the table returns.
                com.brirelor.controls.db.crm.profile.ProfileFormQuestionItemTableAdapter.getInstance(IApplication.mInstance).run {
                    clear()
                    add(listFormQuestionItem)
                }
                for (item in com.brirelor.controls.db.crm.profile.ProfileFormQuestionItemTableAdapter.getInstance(
                    IApplication.mInstance
                ).all!!){
                    item.userId = userId
                    // Only checked items are copied into the answers table.
                    if (item.isChecked) {
                        if (hashMapFormQuestions.containsKey(item.questionId)){
                            // A checked item whose question is a tab 2 question gets that
                            // question's parent item and section; the lookup runs only after
                            // containsKey succeeds.
                            hashMapFormQuestions.get(item.questionId).let { com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(item,item.questionId, it!!.itemIdPere, it.sectionId) }
                        }else{
                            // For other questions the item is added with just its question id.
                            com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(item,item.questionId)
                        }
                    }
                }
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                //onglet 3
                val listLinkedItem = mApi.profileGetFormLinkedItems(userId)
                // Linked items are added without clearing their table first.
                ProfileFormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(listLinkedItem)
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                //onglet 4
                val listResult = mApi.crmFormGetQuestionLinkedProfileItem(userId)
                // Cleared and refilled, so the linked-profile table holds only this download.
                QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance).run {
                    clear()
                    add(listResult)
                }
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                //Module Specifiques
                //ClientMax
                val listModuleSM = mApi.profileGetSectionSM(userId)
                SpecificModuleSMTableAdapter.getInstance(IApplication.mInstance).clear()
                // Each specific-module list is asserted non-null, so a null response aborts the
                // task after its table has already been cleared.
                SpecificModuleSMTableAdapter.getInstance(IApplication.mInstance).add(listModuleSM!!)
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                //ProfilSal
                val listModulePL = mApi.profileGetSectionPS(userId)
                SpecificModulePLTableAdapter.getInstance(IApplication.mInstance).clear()
                SpecificModulePLTableAdapter.getInstance(IApplication.mInstance).add(listModulePL!!)
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                //HelpScore
                val listModuleHS = mApi.profileGetSectionHS(userId)
                SpecificModuleHSTableAdapter.getInstance(IApplication.mInstance).clear()
                SpecificModuleHSTableAdapter.getInstance(IApplication.mInstance).add(listModuleHS!!)
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))
            }

            if (CRMConfigsHelper.getInstance(mContext).CRMIsContactExt()) {
                //Contact Ext
                //GestionType
                val resultExtType = mService.contactExtTypeList()
                mContactExtTypeRepository.delete()
                val response = handleResponse(resultExtType)
                mContactExtTypeRepository.insert(response)
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                // For each contact type, its fields are fetched by contactId and stored in the V2
                // question table under the "typeFields" tag.
                response!!.forEach {
                    //Recupérer les téléfonnes & adresses
                    // recuperer le type = PHO ou ADR
                    val resultListTypeField = mService.contactExtTypeListField(it.contactId!!.toInt())
                    val listTypeField =
                        handleResponse(resultListTypeField)
                    ProfileFormQuestionTableAdapter.getInstance(mContext).add(
                        listTypeField,
                        "typeFields",
                        ""
                    )
                }
                // One step covers the whole loop, however many types there are.
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                // Second pass over the same types fetches their field items, so each type costs
                // two remote calls in total.
                response.forEach {
                    // recupére les items associées à un type
                    val resultListTypeFieldItem= mService.contactExtTypeListFieldItem(it.contactId!!.toInt())
                    val listTypeFieldItem =handleResponse(resultListTypeFieldItem)
                    ProfileFormQuestionItemTableAdapter.getInstance(mContext).add(
                        listTypeFieldItem,
                        "typeFields"
                    )
                }
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))

                //RecupéRER LA LISTE DES CONTACTEXT DE LA PERSONNE QUI EST CONNECTEE
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))
                val resultContactExt = mService.contactExtList(userId.toLong())
                val responseContactExt =handleResponse(resultContactExt)
                // The contact-ext repository is replaced with the list of the logged-in user's
                // contacts.
                mContactExtRepository.delete()
                mContactExtRepository.insert(responseContactExt)
                // A null or empty list skips the per-contact lookups, but the step below is still
                // counted.
                if (responseContactExt != null) {
                    if (!responseContactExt.isEmpty()) {
                        for (contactExt in responseContactExt) {
                            // je boucle dessus et je recherche les contact field
                            val resultContactExtField = mService.contactExtListField(contactExt.contactTypeId!!, contactExt.contactExtCode!!)
                            val listContactExtField = handleResponse(resultContactExtField)
                            ProfileFormQuestionTableAdapter.getInstance(mContext).add(listContactExtField, "fields", contactExt.contactExtCode)
                            if (listContactExtField != null) {
                                for (questionField in listContactExtField) {
                                    // Every field saves its answer with false, and the field
                                    // groups below use true, both scoped to the contact code.
                                    questionField.saveAnswer(mContext, false, contactExt.contactExtCode)
                                }
                            }

                            //Il faut récupérer les fields items qui viennent de créer
                            val resultContactExtFieldItem = mService.contactExtListFieldItem(contactExt.contactTypeId!!, contactExt.contactExtCode!!)
                            val listContactExtFieldItem = handleResponse(resultContactExtFieldItem)
                            for (fieldItem in listContactExtFieldItem!!) {
                                // Field items take their user id from the stored crmUserId
                                // preference, not from the userId given to this task.
                                fieldItem.userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
                                // Each field item is stored as an answer with the fixed values "0"
                                // and 0L and the contact's code.
                                ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).addField(fieldItem, fieldItem.questionId, "0", 0L, contactExt.contactExtCode)
                            }

                            // je boucle dessus et je recherche les contact field groups
                            val resultContactExtFieldGroup = mService.contactExtListFieldGroupField(contactExt.contactTypeId!!, contactExt.contactExtCode!!)
                            val listContactExtFieldGroup = handleResponse(resultContactExtFieldGroup)
                            ProfileFormQuestionTableAdapter.getInstance(mContext).add(listContactExtFieldGroup, "fieldGroups", contactExt.contactExtCode)
                            if (listContactExtFieldGroup != null) {
                                for (questionGroup in listContactExtFieldGroup) {
                                    questionGroup.saveAnswer(mContext, true, contactExt.contactExtCode)
                                }
                            }
                        }
                    }
                }
                progress += 1
                publishProgress(Math.round(progress * 100.0f / maxProgress))
            }

            val resultNotifyUser = mApi.manageNotifyUserlist(userId)
            // Notify-user rows are replaced with the fresh list.
            mNotifyUserRepository.delete()
            mNotifyUserRepository.insert(resultNotifyUser)
            progress += 1
            publishProgress(Math.round(progress * 100.0f / maxProgress))

            //recupérer les types pour afficher les onglets
            val resultTypeList = mApi.shareDatasTypeList(userId)
            // All four section flags are turned off first, so a section that is no longer returned
            // stays hidden.
            CRMConfigsHelper.getInstance(mContext).saveSection("MS", false)
            CRMConfigsHelper.getInstance(mContext).saveSection("EN", false)
            CRMConfigsHelper.getInstance(mContext).saveSection("PL", false)
            CRMConfigsHelper.getInstance(mContext).saveSection("PB", false)
            // A null list leaves all four off; every section that is returned is saved as true,
            // including codes other than these four.
            resultTypeList?.let {
                for ( generalShareSection in resultTypeList){
                    CRMConfigsHelper.getInstance(mContext).saveSection(generalShareSection.section, true)
                }
            }
            progress += 1
            publishProgress(Math.round(progress * 100.0f / maxProgress))

        } catch (e: Exception) {
            // The failure is logged and then rethrown, so the base task sees it as an error.
            e.printStackTrace()
            throw e
        }
        // No result value; the work is the side effects on local storage.
        return null
    }

    /**
     * The base handling runs first; the first value is forwarded only when it is an Int and the
     * listener is an ExtendedApiListener.
     */
    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Void>).onUpdate(this@LoadProfileDataTaskV2, values[0] as Int)
        }
    }

}
