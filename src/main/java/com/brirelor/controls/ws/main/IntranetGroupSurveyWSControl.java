/*
 * Handles the survey requests of an intranet group: a member's surveys, all surveys of the group,
 * a survey's questions and a question's items. The parsers map the answers to Form objects,
 * FormQuestion objects and title/count pairs. Each request sends the app code and the group id
 * plus the id that narrows it, and always returns true. The list parsers and the report parser are
 * static, while parseSurveyQuestions needs an instance.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import android.util.Pair;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The surveys of an intranet group: those to answer, the member's, their questions and the question reports.
 */
public class IntranetGroupSurveyWSControl extends BaseWSControlImpl {

    public IntranetGroupSurveyWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * memberId, sent as memberid, is the only parameter that sets this request apart from
     * getSurveyList.
     */
    public boolean getMySurveyList(String appCode, String groupId, String memberId) {
        fetch(WebServiceFlag.INTRANET_GROUP_GET_MY_SURVEY_LIST, SoapResults.envelope("IntranetGroupeGetMySurvey", "thecode", appCode, "groupeid", groupId, "memberid", memberId));
        return true;
    }

    public boolean getSurveyList(String appCode, String groupId) {
        fetch(WebServiceFlag.INTRANET_GROUP_GET_SURVEY_LIST, SoapResults.envelope("IntranetGroupeGetSurvey", "thecode", appCode, "groupeid", groupId));
        return true;
    }

    /**
     * surveyId is a long, like the Form ids set by getMySurveyLists and getSurveyList.
     */
    public boolean getSurveyQuestions(String appCode, String groupId, long surveyId) {
        fetch(WebServiceFlag.INTRANET_GROUP_GET_SURVEY_QUESTION, SoapResults.envelope("IntranetGroupeGetSurveyQuestion", "thecode", appCode, "groupeid", groupId, "surveyid", surveyId));
        return true;
    }

    /**
     * questionId is a string, of the same type as the FormQuestion ids set by
     * parseSurveyQuestions.
     */
    public boolean getSurveyQuestionItem(String appCode, String groupId, String questionId) {
        fetch(WebServiceFlag.INTRANET_GROUP_GET_SURVEY_QUESTION_ITEM, SoapResults.envelope("IntranetGroupeGetSurveyQuestionItem", "thecode", appCode, "groupeid", groupId, "questionid", questionId));
        return true;
    }

    /**
     * Reads ID, Title and Description from each row, converting only ID to a long. getSurveyList
     * applies the same mapping to the group's full list.
     */
    public static List<Form> getMySurveyLists(String xml) {
        List<Form> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Form item = new Form();
            item.setId(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            items.add(item);
        }
        return items;
    }

    public static List<Form> getSurveyList(String xml) {
        List<Form> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Form item = new Form();
            item.setId(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            items.add(item);
        }
        return items;
    }

    /**
     * Only ID, Title and Type are set. The order, description and required fields that
     * parseFormQuestions fills are not read for surveys.
     */
    public ArrayList<FormQuestion> parseSurveyQuestions(String xml) {
        ArrayList<FormQuestion> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            FormQuestion item = new FormQuestion();
            item.setId(row.get("ID"));
            item.setTitle(row.get("Title"));
            item.setType(row.get("Type"));
            items.add(item);
        }
        return items;
    }

    /** Each answer of a question, with how many members chose it. */
    public static ArrayList<Pair<String, Integer>> parseSurveyQuestionReport(String xml) {
        // The Title and Count of each row become a Pair, with Count going through
        // SoapResults.toInt. The pairs keep the row order; for example, rows Yes/12 and No/3 give
        // [(Yes,12),(No,3)].
        ArrayList<Pair<String, Integer>> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            items.add(new Pair<>(row.get("Title"), SoapResults.toInt(row.get("Count"))));
        }
        return items;
    }
}
