/*
 * Refreshes one user's local CRM tables from the remote API in a single fixed sequence inside
 * callApiMethod. For most tables it fetches a list first, then clears the table and stores the
 * list, so a fetch that throws leaves that table's old rows in place while tables handled earlier
 * keep their new ones. Several tables are filled in two passes: a first batch after a clear and
 * later batches appended with no clear, so the order of blocks matters. CRMConfigsHelper flags
 * decide whether the theme, event, profile-info and time-sheet sections run at all. Saved forms
 * are stored first, and their local ids are then read back to attach the answers fetched for each
 * form.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.controls.db.crm.digital.EventQuestionAnswers2TableAdapter;
import com.brirelor.controls.db.crm.digital.EventQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.digital.EventQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.digital.EventQuestionTableAdapter;
import com.brirelor.controls.db.crm.digital.EventTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicColumnTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicTableAdapter;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.digital.MessageTableAdapter;
import com.brirelor.controls.db.crm.digital.ProfileAlertLineTableAdapter;
import com.brirelor.controls.db.crm.digital.ProfileAlertTableAdapter;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.controls.db.crm.digital.TimeSheetCatTableAdapter;
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter;
import com.brirelor.controls.db.crm.form.ThemeTableAdapter;
import com.brirelor.controls.db.crm.profile.DRConfigTableAdapter;
import com.brirelor.controls.db.crm.profile.DRDataTableAdapter;
import com.brirelor.controls.db.crm.profile.DRTableAdapter;
import com.brirelor.controls.db.crm.profile.FormEventTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers2TableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.profile.FormStepTableAdapter;
import com.brirelor.controls.db.crm.profile.FormTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.ThemeCategory;
import com.brirelor.objects.crm.AdsMessage;
import com.brirelor.objects.crm.DR;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.objects.crm.FormEvent;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.GraphicColumn;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.objects.crm.ProfileAlert;
import com.brirelor.objects.crm.ProfileAlertLine;
import com.brirelor.objects.crm.TimeSheet;
import com.brirelor.utils.CRMConfigsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs the sync as a BaseCRMTask with no result value; all output goes into the table adapters,
 * and any exception from an API or adapter call leaves callApiMethod and stops the remaining
 * steps.
 */
public class LoadManagerDataTask extends BaseCRMTask<Void> {
    /**
     * User whose data is synced; passed to most API calls and stamped onto the profile answer
     * items stored below.
     */
    String userId;
    Executor executor;
    /**
     * The listener may be null; context and listener go to the base task, which supplies mApi and
     * mContext used below.
     */
    public LoadManagerDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor) {
        super(context, listener);
        this.userId =  userId;
        this.executor = executor;
    }

    @Override
    protected Void callApiMethod() throws Exception {
        // Themes are only refreshed when the form-list flag is off; when it is on, the theme table
        // keeps whatever it already held.
        if(!CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMFormList()){
            ArrayList<Fournisseur> themeList = mApi.getCrmThemeList();
            ThemeTableAdapter.getInstance(mContext).clear();
            ThemeTableAdapter.getInstance(mContext).add(themeList);
        }
        ArrayList<DigitalGroup> groupList = mApi.getDigitalGroup(userId);
        GroupTableAdapter.getInstance(mContext).clear();
        GroupTableAdapter.getInstance(mContext).add(groupList);

        ArrayList<OvourageTeam> ovourageTeamList = mApi.getDigitalTeamList(userId);
        TeamTableAdapter.getInstance(mContext).clear();
        TeamTableAdapter.getInstance(mContext).add(ovourageTeamList);

        ArrayList<AdsMessage> groupMessageList = mApi.getDigitalMessageList(userId);
        MessageTableAdapter.getInstance(mContext).clear();
        MessageTableAdapter.getInstance(mContext).add(groupMessageList);

        ArrayList<DigitalGraphic> graphicList = mApi.getDigitalGroupGraphicList(userId);
        GraphicTableAdapter.getInstance(mContext).clear();
        GraphicTableAdapter.getInstance(mContext).add(graphicList);

        ArrayList<GraphicColumn> columnList = mApi.getDigitalGraphicColumnYList(userId);
        GraphicColumnTableAdapter.getInstance(mContext).clear();
        GraphicColumnTableAdapter.getInstance(mContext).add(columnList);

        ArrayList<FormStep>  stepList = mApi.dynamicformGetStepList(userId, "CF");
        FormStepTableAdapter.getInstance(mContext).clear();
        FormStepTableAdapter.getInstance(mContext).add(stepList);

        // Profile forms and group forms are merged into the list returned by the first call, so
        // one clear followed by one add leaves both sets in the form table.
        ArrayList<Form> allFormList = mApi.profileGetFormList(userId);
        allFormList.addAll(mApi.getDigitalGroupFormList(userId));
        FormTableAdapter.getInstance(mContext).clear();
        FormTableAdapter.getInstance(mContext).add(allFormList);

        // These "CF" question, item and link tables are cleared here and later receive appended
        // batches (directory questions, and "TS" rows when time sheets are enabled), so these
        // clears must stay ahead of those appends.
        ArrayList<FormQuestion> formQuestionList = mApi.getDynamicformGetQuestion(userId, "CF");
        FormQuestionTableAdapter.getInstance(mContext).clear();
        FormQuestionTableAdapter.getInstance(mContext).add(formQuestionList);

        ArrayList<FormQuestionItem> formQuestionItemList = mApi.dynamicformGetQuestionItem(userId, "CF");
        FormQuestionItemTableAdapter.getInstance(mContext).clear();
        FormQuestionItemTableAdapter.getInstance(mContext).add(formQuestionItemList);

        ArrayList<Pair<String, String>> formQuestionLinkedItemList = mApi.dynamicformGetQuestionLinkedItem(userId, "CF");
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).clear();
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(formQuestionLinkedItemList);

        ArrayList<Pair<Long, Long>> formQuestionLinkedProfileItemList = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "CF");
        QuestionLinkedProfileTableAdapter.getInstance(mContext).clear();
        QuestionLinkedProfileTableAdapter.getInstance(mContext).add(formQuestionLinkedProfileItemList);

        ArrayList<DR> drList = mApi.getDataRepositoryList(userId,"CF");
        // The data-repository adapters are obtained with the application instance rather than
        // mContext; the "TS" block below appends to these same tables.
        DRTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        DRTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(drList);

        // Config and data are collected for every repository first, then cleared once, outside
        // the loop. Clearing inside the loop would keep only the last repository's
        // rows. This costs two API calls per repository.
        ArrayList<DRConfigObject> allConfigList = new ArrayList<>();
        ArrayList<DRData> allDataList = new ArrayList<>();
        // An empty repository list still reaches the clears below, leaving both config and data
        // tables empty.
        for (DR dr:drList){
            ArrayList<DRConfigObject>  configList = mApi.getDataRepositoryConfig(userId, dr.getId());
            allConfigList.addAll(configList);

            ArrayList<DRData> dataList = mApi.getDataRepositoryGetData(userId,dr.getId());
            allDataList.addAll(dataList);
        }
        DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(allConfigList);
        DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(allDataList);


        // When the event flag is off, none of the event tables are touched and they keep their
        // previous rows.
        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMEvent()){

            ArrayList<FormEvent> formEventList = mApi.getFormEvent(userId);
            FormEventTableAdapter.getInstance(mContext).clear();
            FormEventTableAdapter.getInstance(mContext).add(formEventList);

            ArrayList<EventCategory> eventCategoryList = mApi.getProfileEventCategoryList(userId);
            EventCategoryTableAdapter.getInstance(mContext).clear();
            EventCategoryTableAdapter.getInstance(mContext).add(eventCategoryList);

            ArrayList<Event>  eventList = mApi.profileGetEventList(userId);
            EventTableAdapter.getInstance(mContext).clear();
            EventTableAdapter.getInstance(mContext).add(eventList);

            ArrayList<FormQuestion>  eventQuestionList = mApi.getDigitalEventQuestions(userId);
            EventQuestionTableAdapter.getInstance(mContext).clear();
            EventQuestionTableAdapter.getInstance(mContext).add(eventQuestionList);

            ArrayList<FormQuestionItem>  eventQuestionItemList = mApi.getDigitalEventItem(userId);
            EventQuestionItemTableAdapter.getInstance(mContext).clear();
            EventQuestionItemTableAdapter.getInstance(mContext).add(eventQuestionItemList);

            ArrayList<Pair<String, String>> eventQuestionLinkedItemList = mApi.getEventQuestionLinkedItem(userId);
            EventQuestionLinkedItemTableAdapter.getInstance(mContext).clear();
            EventQuestionLinkedItemTableAdapter.getInstance(mContext).add(eventQuestionLinkedItemList);

            // Question-level responses and response items are merged into one list, so a single
            // clear and add stores both kinds of event answer.
            ArrayList<FormQuestionItem>  responseQuestionList = mApi.getProfileEventFormResponseListQuestion(userId);
            responseQuestionList.addAll(mApi.getProfileEventResponseQuestionItems(userId));
            EventQuestionAnswers2TableAdapter.getInstance(mContext).clear();
            EventQuestionAnswers2TableAdapter.getInstance(mContext).add(responseQuestionList);
        }
        // Alerts and alert lines are refreshed on every run, whatever the feature flags say.
        ArrayList<ProfileAlert> alertList = mApi.profileGetAlertList(userId);
        ProfileAlertTableAdapter.getInstance(mContext).clear();
        ProfileAlertTableAdapter.getInstance(mContext).add(alertList);

        ArrayList<ProfileAlertLine> alertLineList = mApi.profileGetAlertLineList(userId);
        ProfileAlertLineTableAdapter.getInstance(mContext).clear();
        ProfileAlertLineTableAdapter.getInstance(mContext).add(alertLineList);

        // Second argument is the saved form status: 3 awaiting, 4 to treat, 7 treated
        ArrayList<Form> awaitingForms = mApi.getProfileFormAwaiting(userId);
        ArrayList<Form> toForms = mApi.getProfileFormToTreat(userId);
        ArrayList<Form> treatedForms = mApi.getProfileFormTreated(userId);

        // Saved forms and their answers are both reset after the three status lists are fetched
        // and before they are stored, so answers are never left pointing at a saved form row from
        // the previous run.
        FormQuestionAnswers2TableAdapter.getInstance(mContext).clearForUpdating();
        FormSaveTableAdapter.getInstance(mContext).clearForUpdating();

        // Rows for all three status lists are inserted before the id map is read below, so that
        // map can resolve answers for forms of each status.
        FormSaveTableAdapter.getInstance(mContext).add(awaitingForms,3);
        FormSaveTableAdapter.getInstance(mContext).add(toForms,4);
        FormSaveTableAdapter.getInstance(mContext).add(treatedForms,7);

        // Directory questions, items and links are appended without a clear, next to the "CF" rows
        // stored above; moving these calls ahead of those clears would wipe them.
        ArrayList<FormQuestion>  formQuestionAnnuaire =  mApi.getOuvorageFormQuestion(userId);
        FormQuestionTableAdapter.getInstance(mContext).add(formQuestionAnnuaire);

        ArrayList<FormQuestionItem>  formQuestionItemAnnuaire =  mApi.getOvourageFormQuestionItem(userId);
        FormQuestionItemTableAdapter.getInstance(mContext).add(formQuestionItemAnnuaire);

        ArrayList<Pair<String, String>> formQuestionLinkedItemAnnuaire =  mApi.getOvourageFormQuestionLinkedItem(userId);
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(formQuestionLinkedItemAnnuaire);

        // Read back after the inserts, this maps a form's response id to the local id of its
        // saved-form row; that id becomes the owner of the answers stored for the form.
        Map<String ,Long> mapFormIdAndAnsId = FormSaveTableAdapter.getInstance(mContext).getIdAndReponseId();
        // Each form in this list costs three API calls, whose results are combined into one answer
        // list for the form.
        for(Form form : toForms){
            Long formId = mapFormIdAndAnsId.get(form.getResponseId());
            // A form whose response id found no saved row is skipped, and no answer calls are made
            // for it.
            if(formId!=null){
                ArrayList<FormQuestionItem> answersList =  mApi.getOvourageFormResponseListQuestion(form.getProjectId(),form.getId(), form.getResponseId());
                answersList.addAll(mApi.getOvourageResponseQuestionItems(form.getResponseId())) ;
                answersList.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.getResponseId())) ;

                FormQuestionAnswers2TableAdapter.getInstance(mContext).add(answersList, formId);
            }
        }

        // Same three-call merge as for forms to treat, applied to awaiting forms.
        for(Form form :awaitingForms){
            Long formId = mapFormIdAndAnsId.get(form.getResponseId());
            if(formId!=null){
                ArrayList<FormQuestionItem> answersList =  mApi.getOvourageFormResponseListQuestion(form.getProjectId(),form.getId(), form.getResponseId());
                answersList.addAll(mApi.getOvourageResponseQuestionItems(form.getResponseId())) ;
                answersList.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.getResponseId())) ;

                FormQuestionAnswers2TableAdapter.getInstance(mContext).add(answersList, formId);
            }
        }

        // Treated forms also pull the answers of their linked fill form, so each one costs five
        // API calls, and all of them are stored under the treated form's local id.
        for(Form form :treatedForms){
            Long formId = mapFormIdAndAnsId.get(form.getResponseId());
            if(formId!=null){
                ArrayList<FormQuestionItem> answersList =  mApi.getOvourageFormResponseListQuestion(form.getProjectId(),form.getId(),form.getResponseId());
                answersList.addAll(mApi.getOvourageResponseQuestionItems(form.getResponseId())) ;
                answersList.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.getResponseId())) ;

                // Uses the fill form's id and response id, not the treated form's own, while still
                // using the treated form's project id.
                ArrayList<FormQuestionItem> formAnnuaireAnswersList =  mApi.getOvourageFormResponseListQuestion(form.getProjectId(),form.getFillFormId(),form.getFillFormResponseId());
                formAnnuaireAnswersList.addAll(mApi.getOvourageResponseQuestionItems(form.getFillFormResponseId())) ;

                answersList.addAll(formAnnuaireAnswersList);


                FormQuestionAnswers2TableAdapter.getInstance(mContext).add(answersList, formId);
            }
        }

        // The profile config is added without a prior clear and outside every flag check.
        ProfileConfigTableAdapter.getInstance(mContext).add(mApi.crmMyProfileGetConfig());

        // When profile info is off, the profile data, question, answer and item tables are left
        // untouched.
        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileInfo()){
            // Profile data is stored together with the user id it belongs to.
            ProfileDataTableAdapter.getInstance(mContext).add(mApi.crmMyProfileGetDatas(userId), userId);

            ArrayList<FormQuestion> profileFormQuestionList = mApi.getProfileFormQuestions(userId);

            // Group questions indexed by id; the checked-item pass below uses this index to give
            // an item its question's parent item and section.
            Map<String,FormQuestion> mapQuestions = new HashMap<>();
            ArrayList<FormQuestion> profileFormQuestionListGrp = mApi.getProfileFormQuestionsGroup(userId);
            for(FormQuestion qst : profileFormQuestionListGrp){
                mapQuestions.put(qst.getId(), qst);
            }

            // One clear, then plain and group questions both go into the same table.
            ProfileFormQuestionTableAdapter.getInstance(mContext).clear();
            ProfileFormQuestionTableAdapter.getInstance(mContext).add(profileFormQuestionList);
            ProfileFormQuestionTableAdapter.getInstance(mContext).add(profileFormQuestionListGrp);


            // Answers are cleared once here, then filled from three sources: plain-question
            // answers, group-question answers and checked items; getAnswers must not return null
            // or the loop throws a NullPointerException.
            ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).clear();
            for(FormQuestion q : profileFormQuestionList){
                if(q.getAnswers().size()>0){
                    for(FormQuestionItem i : q.getAnswers()){
                        i.setUserId(userId);
                        // Plain-question answers are stored with the question id only, with no
                        // parent item or section.
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(i, q.getId());
                    }
                }
            }

            for(FormQuestion q : profileFormQuestionListGrp){
                if(q.getAnswers().size()>0){
                    for(FormQuestionItem i : q.getAnswers()){
                        i.setUserId(userId);
                        i.setQuestionId(q.getId());
                        i.setItemIdPere(i.getItemIdPere());
                        // Group answers carry the question's parent item id but the answer item's
                        // own section id.
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(i,q.getId(),q.getItemIdPere(), i.getSectionId());
                    }
                }
            }

            // Items are stored first so that the loop below can read them back from the table.
            ArrayList<FormQuestionItem> profileFormQuestionItemList = mApi.getProfileFormQuestionItem(userId);
            ProfileFormQuestionItemTableAdapter.getInstance(mContext).clear();
            ProfileFormQuestionItemTableAdapter.getInstance(mContext).add(profileFormQuestionItemList);

            // Iterates over all rows now in the item table, not the fetched list. For example, a
            // checked item whose question id is a group question is stored with that question's
            // parent item and section; a checked item of any other question gets the question id
            // only, and unchecked items add nothing.
            for(FormQuestionItem itm : ProfileFormQuestionItemTableAdapter.getInstance(IApplication.mInstance).getAll()){
                itm.setUserId(userId);
                if(itm.isChecked()){

                    if(mapQuestions.containsKey(itm.getQuestionId())){
                        FormQuestion q  = mapQuestions.get(itm.getQuestionId());
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(itm,itm.getQuestionId(), q.getItemIdPere(), q.getSectionId());
                    }else {
                        ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).add(itm,itm.getQuestionId());
                    }


                }
            }
        }

        // When the time-sheet flag is off, none of the "TS" rows are appended to the shared form
        // and repository tables.
        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMTimeSheet()){
            ArrayList<ThemeCategory> timeSheetCatList = mApi.getTimeSheetCat(userId);
            TimeSheetCatTableAdapter.getInstance(mContext).clear();
            TimeSheetCatTableAdapter.getInstance(mContext).add(timeSheetCatList);

            ArrayList<TimeSheet> myTimeSheetList = mApi.getMyTimeSheet(userId);
            // Time sheets use clearForUpdate rather than clear before the new list is stored.
            TimeSheetTableAdapter.getInstance(mContext).clearForUpdate();
            TimeSheetTableAdapter.getInstance(mContext).add(myTimeSheetList);

            // From here on, "TS" rows are appended to tables already cleared and filled earlier in
            // this run, so they sit alongside the "CF" rows.
            ArrayList<FormStep> timeSheetSteps = mApi.dynamicformGetStepList(userId, "TS");
            FormStepTableAdapter.getInstance(mContext).add(timeSheetSteps);

            ArrayList<FormQuestion> timeSheetQuestions = mApi.getDynamicformGetQuestion(userId, "TS");
            FormQuestionTableAdapter.getInstance(mContext).add(timeSheetQuestions);

            ArrayList<FormQuestionItem> timeSheetQuestionItems = mApi.dynamicformGetQuestionItem(userId, "TS");
            FormQuestionItemTableAdapter.getInstance(mContext).add(timeSheetQuestionItems);

            ArrayList<Pair<String, String>> timeSheetLinkItems = mApi.dynamicformGetQuestionLinkedItem(userId, "TS");
            FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(timeSheetLinkItems);

            ArrayList<Pair<Long, Long>> timeSheetLinkProfileItems = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "TS");
            QuestionLinkedProfileTableAdapter.getInstance(mContext).add(timeSheetLinkProfileItems);

            ArrayList<DR> timeSheetDrList = mApi.getDataRepositoryList(userId,"TS");
            DRTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(timeSheetDrList);

            // Unlike the first repository loop, config and data are stored per repository with no
            // clear, because both tables were already reset earlier in this run.
            for (DR dr:timeSheetDrList){
                ArrayList<DRConfigObject>  configList = mApi.getDataRepositoryConfig(userId, dr.getId());
                DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(configList);

                ArrayList<DRData> dataList = mApi.getDataRepositoryGetData(userId,dr.getId());
                DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(dataList);
            }
        }

        // A Void task has no value to return.
        return null;
    }
}
