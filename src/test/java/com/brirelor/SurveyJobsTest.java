/*
 * Checks the survey module against the local server's SURVEY_DEMO data: before each test the
 * program starts and the survey list opens from the drawer. One test answers an open survey and
 * finds its answers in the server's log; the other opens a closed survey's report and reads the
 * count of each choice.
 */
package com.brirelor;

import android.view.ViewGroup;
import android.widget.EditText;

import com.brirelor.activities.SurveyQuestionsActivity;
import com.brirelor.activities.SurveyReportQuestionsActivity;
import com.brirelor.host.JobSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The survey module (config PlaceIsQuestion): the surveys the server lists, one answered and sent, one closed and its report. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest extends JobSteps {

    @Before
    public void startTheProgram() throws Exception {
        // The app code is set before the server starts, so the program launches with the survey
        // configuration.
        startTheProgram("SURVEY_DEMO");
        // The user opens the drawer with the menu key and taps the survey entry: the surveys are listed.
        List<String> texts = open("Sondages", "Votre visite", "Fête de la place");
        assertTrue(texts.toString(), texts.contains("Trois minutes pour nous aider."));
    }

    @Test
    public void theUserAnswersAnOpenSurveyAndTheAnswersAreSent() throws Exception {
        tap("Votre visite");
        host.textsShowing("Qu'avez-vous aimé ?", "Reviendrez-vous ?", "Oui", "Non");
        // The typed answer goes to the edt_answer field that shares a parent with the question's
        // label, so the field must sit beside the label.
        SurveyQuestionsActivity survey = (SurveyQuestionsActivity) host.current();
        ((EditText) ((ViewGroup) find(survey.getWindow().getDecorView(), "Qu'avez-vous aimé ?").getParent()).findViewById(R.id.edt_answer)).setText("Le marché");
        find(survey.getWindow().getDecorView(), "Oui").performClick();
        survey.findViewById(R.id.btn_submit).performClick();
        host.runUntil(survey::isFinishing);
        assertTrue(survey.isFinishing());
        // The whole log is read here, not only the part that requests() returns for this test.
        String requests = new String(Files.readAllBytes(server.getLog()), "UTF-8");
        // The free-text answer is sent under participation 555 and question 611.
        assertTrue(requests, requests.contains("<participateid>555</participateid><questionid>611</questionid><thetext>Le marché</thetext>"));
        // The choice "Oui" is sent as answer 6121 of the same participation.
        assertTrue(requests, requests.contains("<participateid>555</participateid><answerid>6121</answerid>"));
    }

    @Test
    public void aClosedSurveyShowsHowManyChoseEachAnswer() throws Exception {
        tap("Fête de la place");
        // A closed survey opens its report instead of the questions screen.
        assertTrue(String.valueOf(host.current()), host.current() instanceof SurveyReportQuestionsActivity);
        tap("Le concert vous a plu ?");
        List<String> texts = host.textsShowing("Beaucoup", "12", "Un peu", "3");
        // Texts are collected in view-tree order, so "Beaucoup" must show above "Un peu".
        assertTrue(texts.toString(), texts.indexOf("Beaucoup") < texts.indexOf("Un peu"));
    }
}
