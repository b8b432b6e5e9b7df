/*
 * Builds the survey requests and reads their answers with static parsers. A survey is taken in
 * order: the list, its questions, each question's answers, then a participation. The participation
 * id, read by parseSurveyParticipate, is sent with every submitted item, date or text. The three
 * report requests ask, per question, for the texts, for the dates with counts and for the chosen
 * answers with counts. These are returned as lists of strings or Pairs in document order.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import android.util.Pair;
import com.brirelor.objects.Survey;
import com.brirelor.objects.SurveyAnswer;
import com.brirelor.objects.SurveyQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Surveys: the list, questions and answers, participation, the answers sent and the reports.
 */
public class SurveyWSControl extends BaseWSControlImpl {

    public SurveyWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getSurveyList(String appCode, String deviceId, String language, String country) {
        fetch(WebServiceFlag.GET_SURVEY_LIST, SoapResults.envelope("SurveyGetList", "thecode", appCode, "DeviceId", deviceId, "lalangue", language, "country", country));
        return true;
    }

    public boolean getSurveyQuestionList(String appKey, String surveyId, String language, String country) {
        // Questions are asked for with an app key under theappkey, while the list and the reports
        // use the app code under thecode.
        fetch(WebServiceFlag.GET_QUESTION_LIST, SoapResults.envelope("SurveyGetQuestionList", "theappkey", appKey, "surveyid", surveyId, "lalangue", language, "country", country));
        return true;
    }

    public boolean getSurveyQuestionAnswerList(int questionId, String language, String country) {
        // questionId is an int here, matching the int ids that parseQuestions produces.
        fetch(WebServiceFlag.GET_QUESTION_ANSWER_LIST, SoapResults.envelope("SurveyGetAnswerList", "questionid", questionId, "lalangue", language, "country", country));
        return true;
    }

    public boolean getSurveyParticipate(String surveyId, String deviceId, double latitude, double longitude, String country) {
        // The participation carries the device's position as two doubles in Java's text form, and
        // no user id is sent.
        fetch(WebServiceFlag.GET_SURVEY_PARTICIPATE, SoapResults.envelope("SurveyParticipate", "surveyid", surveyId, "DeviceId", deviceId, "latitude", latitude, "longitude", longitude, "country", country));
        return true;
    }

    public boolean submitSurveyItem(String participateId, int answerId, String country) {
        // The answer is identified by its int id, the form parseAnwsers produces. The
        // participation id is sent as given, so a null one gives an empty participateid element.
        fetch(WebServiceFlag.SUBMIT_SURVEY_ITEM, SoapResults.envelope("SurveySubmitItem", "participateid", participateId, "answerid", answerId, "country", country));
        return true;
    }

    public boolean submitSurveyDate(String participateId, int questionId, String date, String country) {
        // The date goes as a String formatted by the caller, unlike the date report, whose Date
        // fields are converted to a long by toDate.
        fetch(WebServiceFlag.SUBMIT_SURVEY_DATE, SoapResults.envelope("SurveySubmitDate", "participateid", participateId, "questionid", questionId, "thedate", date, "country", country));
        return true;
    }

    public boolean submitSurveyText(String participateId, int questionId, String text, String country) {
        fetch(WebServiceFlag.SUBMIT_SURVEY_TEXT, SoapResults.envelope("SurveySubmitText", "participateid", participateId, "questionid", questionId, "thetext", text, "country", country));
        return true;
    }

    public boolean getReportText(String appCode, int questionId) {
        // The three report requests send only the app code and the question id, with no language
        // or country.
        fetch(WebServiceFlag.GET_REPORT_TEXT, SoapResults.envelope("SurveyReportText", "thecode", appCode, "questionid", questionId));
        return true;
    }

    public boolean getReportDate(String appCode, int questionId) {
        fetch(WebServiceFlag.GET_REPORT_DATE, SoapResults.envelope("SurveyReportDate", "thecode", appCode, "questionid", questionId));
        return true;
    }

    public boolean getReportItem(String appCode, int questionId) {
        fetch(WebServiceFlag.GET_REPORT_ITEM, SoapResults.envelope("SurveyReportItem", "thecode", appCode, "questionid", questionId));
        return true;
    }

    public static ArrayList<Survey> parseSurvey(String xml) {
        ArrayList<Survey> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Survey item = new Survey();
            item.setId(row.get("ID"));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            item.setLogo(row.get("Logo"));
            // Eng is true only for true (in any case) or 1; any other text, or a missing field,
            // gives false.
            item.setEng(SoapResults.toBoolean(row.get("Eng")));
            items.add(item);
        }
        return items;
    }

    public static ArrayList<SurveyQuestion> parseQuestions(String xml) {
        ArrayList<SurveyQuestion> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            SurveyQuestion item = new SurveyQuestion();
            // A missing or non-numeric ID becomes 0, and one beyond the int range wraps, since
            // toInt casts the long from toLong.
            item.setId(SoapResults.toInt(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setType(row.get("Type"));
            items.add(item);
        }
        return items;
    }

    public static ArrayList<SurveyAnswer> parseAnwsers(String xml) {
        ArrayList<SurveyAnswer> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            SurveyAnswer item = new SurveyAnswer();
            item.setId(SoapResults.toInt(row.get("ID")));
            item.setTitle(row.get("Title"));
            items.add(item);
        }
        return items;
    }

    /** The participation id the answers are sent under, or null. */
    public static String parseSurveyParticipate(String xml) {
        // Returns the text untouched, so it may be blank or 0, and unlike getResponseId it neither
        // trims it nor maps those cases to null. A missing element or an unparsed answer gives
        // null.
        return SoapResults.value(xml, "SurveyParticipateResult");
    }

    /** The texts answered to a question. */
    public static ArrayList<String> parseReportText(String xml) {
        ArrayList<String> texts = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            // A row without a Text field adds null, so the list keeps one entry per row.
            texts.add(row.get("Text"));
        }
        return texts;
    }

    /** The dates answered to a question, with how many answered each. */
    public static ArrayList<Pair<Long, Integer>> parseReportDate(String xml) {
        ArrayList<Pair<Long, Integer>> dates = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            // Each Pair holds the converted date and the count. A row with Count 3 gives a Pair
            // whose second value is 3, and a row without Count gives 0.
            dates.add(new Pair<>(SoapResults.toDate(row.get("Date")), SoapResults.toInt(row.get("Count"))));
        }
        return dates;
    }

    /** The answers of a question, with how many chose each. */
    public static ArrayList<Pair<String, Integer>> parseReportItem(String xml) {
        ArrayList<Pair<String, Integer>> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            // Titles stay as text and may be null, while counts go through toInt; e.g. a row with
            // Title Yes and Count 12 gives the Pair (Yes, 12).
            items.add(new Pair<>(row.get("Title"), SoapResults.toInt(row.get("Count"))));
        }
        return items;
    }
}
