/*
 * Uploads a filled formation form and then resynchronises the local database from the server.
 * callApiMethod saves the form to get a response id, reloads the form's questions from the local
 * table, and attaches team items to some question types. It sends each question through
 * submitQuestion, then closes the response with formationFormEnd. Only after that does it replace
 * the cached question, item, data repository, form and team tables. For every downloaded form that
 * has a parent response, loadForm pulls that parent response's answers into the local answer
 * tables and marks the response's status.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.Team2TableAdapter;
import com.brirelor.controls.db.crm.formation.DRAnswer3TableAdapter;
import com.brirelor.controls.db.crm.formation.DRConfigTableAdapter;
import com.brirelor.controls.db.crm.formation.DRDataTableAdapter;
import com.brirelor.controls.db.crm.formation.DRTableAdapter;
import com.brirelor.controls.db.crm.formation.FormQuestionAnswers3TableAdapter;
import com.brirelor.controls.db.crm.formation.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.formation.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.formation.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.formation.FormTableAdapter;
import com.brirelor.controls.db.crm.formation.ProfileFormResponseTableAdapter;
import com.brirelor.controls.db.crm.formation.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.db.crm.formation.TeamTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DR;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitFormationFormTask extends SaveFormBaseTask<Boolean> {

    Form form;
    long periodId;

    public SubmitFormationFormTask(Context context, @Nullable ApiListener apiListener,
                                   String userId, Form form, long periodId) {
        super(context, apiListener, userId);
        this.form = form;
        this.periodId = periodId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // The returned id ties together every later call for this submission: submitQuestion for
        // each question and formationFormEnd.
        long responseId = mApi.formationFormSave(form, userId, periodId);
        // Questions come from the local table using the form id and its saved id, so answers
        // stored locally are what gets sent, not whatever the in-memory form holds.
        List<FormQuestion> updatedQuestions = FormQuestionTableAdapter.getInstance(mContext)
                .getQuestions(form.getId(), form.getSavedId(), true);
        Map<String, FormQuestion> questions = new HashMap<>();
        for (FormQuestion question : updatedQuestions) {
            if (question.getType().equals("MU") ||
                    question.getType().equals("UM") ||
                    question.getType().equals("UN") ||
                    question.getType().equals("OU")) {
                questions.put(question.getId(), question);
            }
        }
        // Team items are added to the question's own list before submission, so submitQuestion can
        // see them alongside the stored answers.
        for (FormQuestion question : updatedQuestions) {
            if (question.getType().equals("RU") || question.getType().equals("CU") ||
                    question.getType().equals("OU") || question.getType().equals("MU") ||
                    question.getType().equals("UU")) {
                question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(form.getProjectId()));
            } else if (question.getType().equals("UM") || question.getType().equals("UN")) {
                // A form with no parent response (id 0) takes items from TeamTableAdapter by
                // project. Otherwise Team2TableAdapter filters by project, form and parent
                // response. Team2 still holds the previous sync's rows here, because it is cleared
                // and reloaded only at the end of this method.
                if (form.getParentResponseId() == 0) {
                    question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(form.getProjectId()));
                } else {
                    question.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(form.getProjectId(), form.getId(), form.getParentResponseId()));
                }

            }
            // The third argument is 0 for top-level questions of this form.
            submitQuestion(question, responseId, 0);
        }
        // Ends the response only after every question has been sent. An exception from any earlier
        // call skips this and all the refreshing below.
        mApi.formationFormEnd(responseId, userId);
        ArrayList<FormQuestion> list = mApi.getDynamicformGetQuestion(userId, "OF");
        // Each cache is cleared and then refilled with what the server returned for the "OF" code.
        FormQuestionTableAdapter.getInstance(mContext).clear();
        FormQuestionTableAdapter.getInstance(mContext).add(list);
        ArrayList<FormQuestionItem> list2 = mApi.dynamicformGetQuestionItem(userId, "OF");
        FormQuestionItemTableAdapter.getInstance(mContext).clear();
        FormQuestionItemTableAdapter.getInstance(mContext).add(list2);
        ArrayList<Pair<String, String>> list3 = mApi.dynamicformGetQuestionLinkedItem(userId, "OF");
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).clear();
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(list3);
        ArrayList<Pair<Long, Long>> list4 = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "OF");
        QuestionLinkedProfileTableAdapter.getInstance(mContext).add(list4);
        ArrayList<DR> list5 = mApi.getDataRepositoryList(userId, "OF");
        DRTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        DRTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(list5);
        DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        // Configuration and data are fetched one repository at a time, so a list of n repositories
        // costs 2n extra requests.
        for (DR dr : list5) {
            ArrayList<DRConfigObject> configs = mApi.getDataRepositoryConfig(userId, dr.getId());
            // Removes any rows for this repository id before inserting the fresh ones, so a
            // repeated id in list5 cannot leave duplicates.
            DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(dr.getId());
            DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(configs);
            ArrayList<DRData> data = mApi.getDataRepositoryGetData(userId, dr.getId());
            DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(dr.getId());
            DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(data);
        }
        // The form table is rebuilt from the server list before parent responses are loaded, so
        // loadForm reads question rows cached above.
        ArrayList<Form> arrayList3 = mApi.formationGetFormList(userId);
        FormTableAdapter.getInstance(mContext).clear();
        FormTableAdapter.getInstance(mContext).add(arrayList3);
        // Inside this loop, form is the downloaded form, not the field that was just submitted.
        for (Form form : arrayList3) {
            if (form.getParentResponseId() != 0) {
                // The parent form id is passed as loadForm's idProject, which selects the
                // questions and is sent to the response list calls.
                loadForm(form.getParentId(), form.getParentResponseId());
            }
        }
        ArrayList<OvourageTeam> arrayList4 = mApi.digitalGroupGetTeamListQuestion(userId);
        Team2TableAdapter.getInstance(mContext).clear();
        Team2TableAdapter.getInstance(mContext).add(arrayList4);
        return true;
    }
    /**
     * Builds one list of answer items for response idResponse by asking the server per question,
     * chosen by type code, then replaces the stored answers for that response. Types not matched
     * by any branch add nothing here, but they still take part in the final
     * getProfileFormResponseListQuestion call.
     */
    private void loadForm(long idProject, long idResponse) throws Exception {
        // Uses saved id 0 and false, unlike the true used for the form being submitted.
        ArrayList<FormQuestion> questions = FormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestions(idProject, 0, false);
        ArrayList<FormQuestionItem> listresponse = new ArrayList<>();
        // Entries are collected from every grouped question type and passed together to the final
        // response call. With putAll, a key returned for two questions keeps the later value.
        Map<Long, String> removedItems = new HashMap<>();

        for (FormQuestion question : questions) {
            if (question.getType().equals("MU") || question.getType().equals("OU")) {
                // The trailing boolean is false for MU/OU and true for UM/UN, in both the
                // top-level and linked-question branches.
                removedItems.putAll(mApi.dynamicformListResponseQuestionGroup2(String.valueOf(idResponse), question.getId()));
                listresponse.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(String.valueOf(idResponse), question.getId(), false));
            } else if (question.getType().equals("UM") || question.getType().equals("UN")) {
                removedItems.putAll(mApi.dynamicformListResponseQuestionGroup2(String.valueOf(idResponse), question.getId()));
                listresponse.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(String.valueOf(idResponse), question.getId(), true));
            } else if (question.getType().equals("CB") || question.getType().equals("TN") ||
                    question.getType().equals("CA") || question.getType().equals("CY") ||
                    question.getType().equals("IL") || question.getType().equals("CI")) {
                listresponse.addAll(mApi.getProfileResponseQuestionItems(String.valueOf(idResponse), question.getId()));
            } else if (question.getType().equals("RU") || question.getType().equals("CU") || question.getType().equals("UU")) {
                listresponse.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(String.valueOf(idResponse), question.getId(), false));
            } else if (question.getType().equals("SE")) {
                // An SE question's answers are fetched once per group id the server reports. An
                // empty group list adds nothing but still processes linked questions.
                for (long groupId : mApi.getProfileResponseQuestionGroups(String.valueOf(idResponse), question.getId())) {
                    listresponse.addAll(mApi.getProfileFormResponseListQuestionGroup(idProject, String.valueOf(idResponse), question.getId(), groupId));
                }
                ArrayList<FormQuestion> subquestions = question.getLinkedQuestions();
                for (FormQuestion subquestion : subquestions) {
                    if (subquestion.getType().equals("MU") || subquestion.getType().equals("OU")) {
                        removedItems.putAll(mApi.dynamicformListResponseQuestionGroup2(String.valueOf(idResponse), subquestion.getId()));
                        ArrayList<FormQuestionItem> listresponse3 = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(String.valueOf(idResponse), subquestion.getId(), false);
                        for (FormQuestionItem item : listresponse3) {
                            // Items of linked questions are tagged with the parent SE question's
                            // id, so they can be grouped under it when stored.
                            item.setLinkedQuestionId(question.getId());
                        }
                        listresponse.addAll(listresponse3);
                    } else if (subquestion.getType().equals("UM") || subquestion.getType().equals("UN")) {
                        removedItems.putAll(mApi.dynamicformListResponseQuestionGroup2(String.valueOf(idResponse), subquestion.getId()));
                        ArrayList<FormQuestionItem> listresponse3 = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(String.valueOf(idResponse), subquestion.getId(), true);
                        for (FormQuestionItem item : listresponse3) {
                            item.setLinkedQuestionId(question.getId());
                        }
                        listresponse.addAll(listresponse3);
                    } else if (subquestion.getType().equals("RU") || subquestion.getType().equals("CU") || subquestion.getType().equals("UU")) {
                        ArrayList<FormQuestionItem> listresponse3 = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(String.valueOf(idResponse), subquestion.getId(), false);
                        for (FormQuestionItem item : listresponse3) {
                            item.setLinkedQuestionId(question.getId());
                        }
                        listresponse.addAll(listresponse3);
                    }
                }
            }
        }
        // Appends the remaining answers for the response, sending the collected map along with the
        // request.
        listresponse.addAll(mApi.getProfileFormResponseListQuestion(idProject, String.valueOf(idResponse), removedItems));
        //Récupération des données des DR
        DRAnswer3TableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(String.valueOf(idResponse));
        ArrayList<DRAnswer> drAnswers = mApi.dynamicformListResponseQuestionDataRepository(userId, String.valueOf(idResponse));
        DRAnswer3TableAdapter.getInstance(IApplication.Companion.getMInstance()).add(drAnswers);
        // Long.parseLong(String.valueOf(idResponse)) gives back idResponse unchanged. Existing
        // answers for the response are removed first so the add does not duplicate them.
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(Long.parseLong(String.valueOf(idResponse)));
        FormQuestionAnswers3TableAdapter.getInstance(mContext).add(listresponse, Long.parseLong(String.valueOf(idResponse)));
        // The response is flagged only after both the data repository answers and the question
        // answers are stored.
        ProfileFormResponseTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateStatus(String.valueOf(idResponse), true);
    }
}
