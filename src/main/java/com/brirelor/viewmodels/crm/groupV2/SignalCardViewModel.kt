/*
 * Saves a filled form and its answers to the server on a background AsyncTask, then runs a
 * callback on the main thread. saveProfile stamps mSgFormResponse with the connected user and
 * time, picks one of three save calls from mResponse and mIsCreateNewForm, and stops unless the
 * server returns a non-zero id. With an id, it attaches team items to each question, submits them,
 * saves the date, closes the save and marks the form seized locally. Callers must set
 * mSgFormResponse first, since every save path dereferences it with !!.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.os.AsyncTask

import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.digital.FormTableAdapter
import com.brirelor.controls.db.crm.digital.Team2TableAdapter
import com.brirelor.controls.db.crm.digital.TeamTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.BaseViewModel

import java.util.Date

class SignalCardViewModel : BaseViewModel() {
    /**
     * Only tested for null: when set, saveProfile takes the profileSaveForm3 path with false and
     * stores nothing locally.
     */
    var mResponse: Form? = null
    var mSgFormResponse: Form? = null
    /**
     * Read only when mResponse is null; true selects the profileSaveForm path, and with type SG it
     * also selects the SGv2 end call.
     */
    var mIsCreateNewForm =  false
    var mListSNResponses: MutableList<Form> = ArrayList()

    /**
     * form supplies the project, ids, parent response and date for the question lookups and final
     * steps, while mSgFormResponse is what gets sent.
     */
    fun saveProfile(
        form: Form,
        questions: List<FormQuestion>,
        onFinish: () -> Unit
    ){
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                // Get user_id and user_name
                val ConnectedUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
                val ConnectedUserName = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserName

                // Get profile id
                var profile_submit_id: Long = 0
                mSgFormResponse?.userId = ConnectedUserId.toLong()
                mSgFormResponse?.userName = ConnectedUserName
                mSgFormResponse?.responseDate = System.currentTimeMillis()

                // Catch profile id from server
                if(mResponse != null){

                    // If mApi is null the safe call yields null and !! throws inside
                    // doInBackground; a returned 0 leaves the response untouched and skips every
                    // later step.
                    profile_submit_id = mApi?.profileSaveForm3(mSgFormResponse!!, ConnectedUserId!!, false)!!
                    if (profile_submit_id != 0L) {
                        mSgFormResponse?.responseDate = System.currentTimeMillis()
                        mSgFormResponse?.setResponseId(profile_submit_id.toString())
                    }

                }
                else if(mIsCreateNewForm){
                    profile_submit_id = mApi?.profileSaveForm(mSgFormResponse!!, ConnectedUserId!!)!!
                    if (profile_submit_id != 0L) {
                        mSgFormResponse?.setResponseId(profile_submit_id.toString())


                        // For SG forms the stored notification is cleared and the user's SG
                        // responses are fetched; each is stored with the true flag and both its
                        // form and fill form are loaded. A null or empty list stores nothing.
                        if (mSgFormResponse?.type == "SG") {
                            FormSaveTableAdapter.getInstance(IApplication.mInstance).removeNotify()
                            val list = mApi?.digitalGroupGetFormListResponsesMode2SectionSG(ConnectedUserId)
                            if (!list.isNullOrEmpty()) {
                                for (form in list) {
                                    FormSaveTableAdapter.getInstance(IApplication.mInstance).add(form, true)
                                    loadForm(form.getId(), form.responseId.toLong())
                                    loadForm(form.fillFormId,form.fillFormResponseId.toLong())

                                }
                            }
                        } else {
                            FormSaveTableAdapter.getInstance(IApplication.mInstance).add(mSgFormResponse)
                        }
                    }
                }
                else
                {
                    // Used when neither mResponse nor mIsCreateNewForm is set: the returned id
                    // becomes the fill form response id and status 2 is saved locally, all before
                    // the zero check below, so a 0 id is written too.
                    profile_submit_id = mApi?.profileSaveForm3(mSgFormResponse!!, ConnectedUserId!!, true)!!
                    mSgFormResponse?.setFillFormResponseId(profile_submit_id.toString())
                    mSgFormResponse?.status = 2
                    FormSaveTableAdapter.getInstance(IApplication.mInstance).update(mSgFormResponse)
                }
                // Send questions and date question

                if (profile_submit_id != 0L) {

                    var linkQuestions : HashMap<String,FormQuestion> = HashMap()

                    for (question in questions) {

                        if( question.type == "MU" ||
                            question.type == "UM" ||
                            question.type == "UN" ||
                            question.type == "OU"){
                            linkQuestions[question.id] = question
                        }
                    }

                    // Lookups append to each question's existing sub-question list, so saving the
                    // same question objects twice adds the items again. The two type sets do not
                    // overlap.
                    for (question in questions) {
                        //Team Question
                        if (question.type == "RU" || question.type == "CU" ||
                            question.type == "OU" ||
                            question.type == "MU" ||
                            question.type == "UU") {
                            question.questions.addAll(
                                TeamTableAdapter.getInstance(IApplication.mInstance)
                                    .getItemsForQuestion(
                                        form.projectId
                                    )
                            )
                        }

                        if (question.type == "UM" ||
                            question.type == "UN") {

                            // With parentResponseId 0 team items come from the project alone;
                            // otherwise Team2TableAdapter narrows them by form id and parent
                            // response id.
                            if (form.parentResponseId == 0L) {
                                question.questions.addAll(
                                    TeamTableAdapter.getInstance(IApplication.mInstance)
                                        .getItemsForQuestion(
                                            form.projectId
                                        )
                                )

                            } else {
                                question.questions.addAll(
                                    Team2TableAdapter.getInstance(IApplication.mInstance)
                                        .getItemsForQuestion(form.projectId, form.id,form.parentResponseId)
                                )
                            }
                        }

                        // Each question is submitted only after its team items are appended, under
                        // the server id returned above.
                        submitQuestion(question, profile_submit_id, 0)

                        if (question.isDate) {
                        }
                    }
                    // Uses the date from the form parameter, not the timestamp just set on
                    // mSgFormResponse.
                    mApi?.ouvrageFormDateQuestionSave(profile_submit_id, form.responseDate)

                    // End process with server
                    if (mSgFormResponse?.type == "SG" && mIsCreateNewForm) {
                        mApi?.profileFormSaveSGv2End(profile_submit_id)
                    }
                    else {
                        mApi?.profileFormSaveEnd(
                            profile_submit_id,
                            SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
                        )
                    }

                    // Form is seized
                    FormTableAdapter.getInstance(IApplication.mInstance)
                        .updateSeizedDate(form.id, Date().time)

                }
                return null
            }

            /**
             * Runs on the main thread and calls onFinish whether or not an id was returned; if
             * doInBackground throws, this is not reached.
             */
            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                onFinish()
            }
        }.execute()
    }
}
