package com.brirelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;
import com.brirelor.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CRM staff app's sub-modules (code CRMM_DEMO): each test logs in as a user whose login turns
 * one module on, so the synchronisation loads that module and its drawer entry opens first.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmModulesJobsTest {
    private LocalServer server;
    private final ProgramHost host = new ProgramHost();

    @Before
    public void startServer() throws Exception {
        server = new LocalServer().start();
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMM_DEMO");
        // Logged out, as the CRM's own logout leaves the session (it outlives a test).
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the start to the CRM login, sent with the password that names the module's user; the synchronisation then opens the CRM. */
    private void logIn(String password) throws Exception {
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity && host.current().findViewById(R.id.edt_email) != null);
        host.settle();
        ((EditText) host.current().findViewById(R.id.edt_email)).setText("lea@crm.example");
        ((EditText) host.current().findViewById(R.id.edt_password)).setText(password);
        host.current().findViewById(R.id.btn_connect).performClick();
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof CRMMainActivity);
        host.settle();
    }

    /** Once the text shows, the user taps it: the view that handles the click, or the list's item. */
    private void tap(String text) throws Exception {
        host.textsShowing(text);
        View row = find(host.dialog() != null ? host.dialog().getWindow().getDecorView() : host.current().getWindow().getDecorView(), text);
        if (row == null) {
            row = find(host.current().getWindow().getDecorView(), text);
        }
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            ListView list = (ListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        host.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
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

    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    private String requests() {
        try {
            return new String(Files.readAllBytes(server.getLog()), "UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void anSmsIsComposedToAListAndSentThenItsRepliesAreReadAndItIsClosed() throws Exception {
        logIn("sms");
        // The SMS module is the user's only one: its home opens first.
        tap("Envoyer un message");
        // Sent without a type, the message is refused.
        tap("Envoyer");
        assertTrue(host.texts().toString(), host.texts().contains("Please enter Type de message"));
        host.dialog().dismiss();
        // The user picks the competences, then the electricians (second, by name), and types the message.
        host.current().findViewById(R.id.layout_type).performClick();
        host.settle();
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
        host.current().findViewById(R.id.layout_recipient).performClick();
        host.settle();
        assertTrue(host.texts().toString(), host.texts().contains("Électriciens") && host.texts().contains("Plombiers"));
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
        type(R.id.edt_title, "Fuite parking");
        type(com.sikiwis.CREPSReims.R.id.edt_message, "Intervention demain 8h");
        tap("Envoyer");
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:letype>CP</tem:letype>") && requests.contains("<tem:typeid>8</tem:typeid>")
                && requests.contains("<tem:title>Fuite parking</tem:title>") && requests.contains("<tem:message>Intervention demain 8h</tem:message>"));
        // The list then shows the message the server kept, beside the open and the archived ones.
        List<String> texts = host.textsShowing("Réunion sécurité", "Astreinte samedi", "Coupure électrique");
        assertTrue(texts.toString(), texts.contains("Consultations ouvertes") && texts.contains("Réunion sécurité") && texts.contains("Coupure électrique"));
        // An open message shows who replied and who has not, and is closed.
        tap("Astreinte samedi");
        texts = host.textsShowing("Présent à 9h", "Nina Roy");
        assertTrue(texts.toString(), texts.contains("Qui est disponible ?") && texts.contains("Présent à 9h") && texts.contains("Nina Roy"));
        tap("Close");
        assertTrue(requests().contains("<tem:messageid>51</tem:messageid>"));
        assertTrue(host.texts().toString(), !host.texts().contains("Close"));
    }

    @Test
    public void aQuizIsPlayedItsScoreShownAndItsAnswersSentAtTheNextSynchronisation() throws Exception {
        logIn("game");
        Activity crm = host.current();
        // The game list is the user's only module: the games to play, and the result already sent.
        List<String> texts = host.textsShowing("Quiz accueil", "1/1");
        assertTrue(texts.toString(), texts.contains("Available game") && texts.contains("My results"));
        tap("Quiz accueil");
        tap("Play");
        // A wrong answer: the score counts none of one.
        host.textsShowing("Heure d’ouverture ?");
        tap("9h");
        texts = host.textsShowing("Your Score", "0/1");
        assertTrue(texts.toString(), texts.contains("0/1"));
        // Back in the CRM, the synchronisation sends the game played with each answer.
        tap("Return");
        crm.findViewById(R.id.menu_bg_btn_refresh).performClick();
        host.runUntil(() -> requests().contains("CRMGameSaveEnd"));
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:CRMGameSaveQuestion><tem:gameid>72</tem:gameid>") && requests.contains("<tem:questionid>721</tem:questionid>")
                && requests.contains("<tem:thereponse>2</tem:thereponse>") && requests.contains("<tem:responseid>901</tem:responseid>"));
    }

    @Test
    public void cabRequestsAreListedByStatusAndASubmittedOneIsApprovedWithAComment() throws Exception {
        logIn("cab");
        // The CAB requests are the user's only module: the first status page lists the one to treat.
        List<String> texts = host.textsShowing("crm_cab_totrait", "[Réseau] - 1201");
        assertTrue(texts.toString(), texts.contains("[Réseau] - 1201"));
        host.current().findViewById(R.id.btn_next_step).performClick();
        host.textsShowing("crm_cab_submitted");
        // The submitted request opens with its data, and is approved with a comment.
        tap("[Serveurs] - 1202");
        texts = host.textsShowing("Mise à jour du serveur de messagerie", "Approve");
        assertTrue(texts.toString(), texts.contains("Messagerie") && texts.contains("Nina Roy"));
        type(R.id.tv_action_comment, "Fenêtre de samedi");
        tap("Approve");
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:cabid>602</tem:cabid>") && requests.contains("<tem:statut>3</tem:statut>")
                && requests.contains("<tem:thecomment>Fenêtre de samedi</tem:thecomment>"));
    }

    /** Opens the CRM drawer and taps the entry of that title. */
    private void openDrawerEntry(String title) throws Exception {
        host.current().findViewById(R.id.crm_btn_menu).performClick();
        host.settle();
        ListView menu = host.current().findViewById(R.id.list_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((com.brirelor.objects.crm.MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(null, i, i);
            }
        }
        host.settle();
    }

    @Test
    public void projectsV2AreSynchronisedAndListedWithTheirActionsAndTheGanttMonth() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMX_DEMO");
        logIn("projet");
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:ProjectActionListforProjectv2>") && requests.contains("<tem:projetid>42</tem:projetid>"));
        openDrawerEntry("PROJECTS V2");
        // The actions tab lists the projects stored by the synchronisation, each with its progress and actions.
        List<String> texts = host.textsShowing("Refonte accueil", "Maquettes", "Recette");
        assertTrue(texts.toString(), texts.contains("25.0%") && texts.contains("status_done") && texts.contains("status_in_progress"));
        ((android.support.v7.widget.RecyclerView) host.current().findViewById(R.id.mRvProjects)).scrollToPosition(1);
        texts = host.textsShowing("Migration serveurs", "Bascule");
        assertTrue(texts.toString(), texts.contains("60.0%") && texts.contains("Inventaire") && texts.contains("Bascule"));
        ((android.support.v4.view.ViewPager) host.current().findViewById(R.id.mViewPager)).setCurrentItem(1);
        // The Gantt tab shows its month bar and the project types to filter by.
        texts = host.textsShowing("Interne", "Finish");
        assertTrue(texts.toString(), texts.contains("Interne") && texts.contains("Finish"));
    }
}
