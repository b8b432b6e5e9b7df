package com.brirelor;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.SurveyQuestionsActivity;
import com.brirelor.activities.SurveyReportQuestionsActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;
import com.brirelor.objects.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The survey module (config PlaceIsQuestion): the surveys the server lists, one answered and sent, one closed and its report. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {
    private LocalServer server;
    private ProgramHost host;

    @Before
    public void startTheProgram() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("SURVEY_DEMO");
        server = new LocalServer().start();
        host = new ProgramHost();
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity);
        host.settle();
        // The user opens the drawer with the menu key and taps the survey entry: the surveys are listed.
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.run(Duration.ofSeconds(1));
        ListView menu = host.current().findViewById(R.id.lstv_menu);
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("Sondages".equals(((MenuItem) adapter.getItem(i)).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, adapter.getItemId(i));
            }
        }
        List<String> texts = host.textsShowing("Votre visite", "Fête de la place");
        assertTrue(texts.toString(), texts.contains("Trois minutes pour nous aider."));
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    /** Once the text shows, the user taps the list row that holds it. */
    private void tap(String text) throws Exception {
        host.textsShowing(text);
        View row = find(host.current().getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theUserAnswersAnOpenSurveyAndTheAnswersAreSent() throws Exception {
        tap("Votre visite");
        host.textsShowing("Qu'avez-vous aimé ?", "Reviendrez-vous ?", "Oui", "Non");
        SurveyQuestionsActivity survey = (SurveyQuestionsActivity) host.current();
        ((EditText) ((ViewGroup) find(survey.getWindow().getDecorView(), "Qu'avez-vous aimé ?").getParent()).findViewById(R.id.edt_answer)).setText("Le marché");
        find(survey.getWindow().getDecorView(), "Oui").performClick();
        survey.findViewById(R.id.btn_submit).performClick();
        host.runUntil(survey::isFinishing);
        assertTrue(survey.isFinishing());
        String requests = new String(Files.readAllBytes(server.getLog()), "UTF-8");
        assertTrue(requests, requests.contains("<participateid>555</participateid><questionid>611</questionid><thetext>Le marché</thetext>"));
        assertTrue(requests, requests.contains("<participateid>555</participateid><answerid>6121</answerid>"));
    }

    @Test
    public void aClosedSurveyShowsHowManyChoseEachAnswer() throws Exception {
        tap("Fête de la place");
        assertTrue(String.valueOf(host.current()), host.current() instanceof SurveyReportQuestionsActivity);
        tap("Le concert vous a plu ?");
        List<String> texts = host.textsShowing("Beaucoup", "12", "Un peu", "3");
        assertTrue(texts.toString(), texts.indexOf("Beaucoup") < texts.indexOf("Un peu"));
    }
}
