package com.brirelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.crm.cab.FormQuestionAnswers2TableAdapter;
import com.brirelor.host.JobSteps;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.speech.SpeechService;
import com.brirelor.utils.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CRM staff app's sub-modules (code CRMM_DEMO): each test logs in as a user whose login turns
 * one module on, so the synchronisation loads that module and its drawer entry opens first. The
 * directory and external meetings users belong to code CRMD_DEMO (CRM code CRMD_DEMO_CRM).
 */
@RunWith(RobolectricTestRunner.class)
public class CrmModulesJobsTest extends JobSteps {

    @Before
    public void startServer() throws Exception {
        startTheServer("CRMM_DEMO");
        // Logged out, as the CRM's own logout leaves the session (it outlives a test).
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    /** From the start to the CRM login, sent with the password that names the module's user; the synchronisation then opens the CRM. */
    private void logIn(String password) throws Exception {
        launch(R.id.edt_email);
        ((EditText) host.current().findViewById(R.id.edt_email)).setText("lea@crm.example");
        ((EditText) host.current().findViewById(R.id.edt_password)).setText(password);
        host.current().findViewById(R.id.btn_connect).performClick();
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof CRMMainActivity);
        host.settle();
    }

    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    /** The CRM drawer opened with its menu button and the entry of that id tapped. */
    private void openDrawerEntry(int id) throws Exception {
        Activity main = host.current();
        main.findViewById(R.id.crm_btn_menu).performClick();
        host.settle();
        ListView menu = main.findViewById(R.id.list_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getId() == id) {
                menu.performItemClick(null, i, i);
                host.settle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + id);
    }

    /** A spinner's entry chosen by its text, as the user's tap on it notifies the spinner's listener. */
    private void pick(Spinner spinner, String entry) throws Exception {
        host.runUntil(() -> indexOf(spinner, entry) >= 0);
        int position = indexOf(spinner, entry);
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
        host.settle();
    }

    private static int indexOf(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) return i;
        }
        return -1;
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
    public void anOpenSmsIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("sms");
        host.current().findViewById(R.id.btn_view).performClick();
        host.settle();
        tap("Astreinte samedi");
        host.textsShowing("Présent à 9h", "Nina Roy");
        // The message's page is made again from its saved state, then the CRM opens again on the SMS home.
        host.recreate();
        host.settle();
        List<String> texts = host.textsShowing("Envoyer un message");
        assertTrue(texts.toString(), host.current() instanceof CRMMainActivity);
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
        // The update runs to its end (its dialog closes): none of it runs on into the next test.
        host.runUntil(() -> requests().contains("CRMGameSaveEnd") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:CRMGameSaveQuestion><tem:gameid>72</tem:gameid>") && requests.contains("<tem:questionid>721</tem:questionid>")
                && requests.contains("<tem:thereponse>2</tem:thereponse>") && requests.contains("<tem:responseid>901</tem:responseid>"));
    }

    @Test
    public void theGameResultsStayWhenTheServerFailsToSendThemAtTheNextSynchronisation() throws Exception {
        logIn("game");
        host.textsShowing("Quiz accueil", "1/1");
        // The server answers the results request with its error.
        java.nio.file.Path data = serverDataWithout("CRMResponseList");
        server.stop();
        server = new com.brirelor.localserver.LocalServer(data, server.getLog()).start();
        int before = requests().length();
        host.current().findViewById(R.id.menu_bg_btn_refresh).performClick();
        host.runUntil(() -> requests().substring(before).contains("CRMResponseList") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        host.settle();
        // The results the user had stay listed.
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("My results") && texts.contains("1/1"));
        assertEquals(2, com.brirelor.controls.db.crm.game.GameResponseTableAdapter.getInstance(RuntimeEnvironment.getApplication()).getAll().size());
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the list shows both games
    public void aQuizLeftDuringTheLastAnswersAnimationIsNeitherSavedNorScored() throws Exception {
        logIn("game");
        // The safety quiz shows an icon for five seconds after each answer.
        tap("Quiz sécurité");
        tap("Play");
        tap("Rouge");
        host.runUntil(() -> ((android.support.v4.view.ViewPager) host.current().findViewById(R.id.viewpager)).getCurrentItem() == 1);
        tap("15");
        // The user leaves the game while the last answer's icon shows.
        Activity game = host.current();
        game.findViewById(R.id.btn_back).performClick();
        host.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        host.settle();
        assertFalse(String.valueOf(host.current()), host.current() instanceof com.brirelor.activities.crm.GameResultActivity);
        assertTrue(com.brirelor.controls.db.crm.game.GameSaveTableAdapter.getInstance(RuntimeEnvironment.getApplication()).getAll().isEmpty());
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
        // The synchronisation stored the answer of the request's form response once.
        host.runUntil(() -> requests().contains("CABGetFormListResponseQuestionItem"));
        host.settle();
        List<FormQuestionItem> answers = FormQuestionAnswers2TableAdapter.getInstance(host.current()).getAnswers("6111", "9021");
        assertEquals(1, answers.size());
        assertEquals("Redémarrage dimanche 6h", answers.get(0).getTitle());
    }

    @Test
    public void anOpenCabRequestIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("cab");
        host.textsShowing("crm_cab_totrait", "[Réseau] - 1201");
        host.current().findViewById(R.id.btn_next_step).performClick();
        tap("[Serveurs] - 1202");
        host.textsShowing("Mise à jour du serveur de messagerie", "Approve");
        // The screen is made again from its saved state: the request's page is restored with its
        // data, then the CRM opens again on the CAB requests.
        host.recreate();
        host.settle();
        List<String> texts = host.textsShowing("crm_cab_totrait", "[Serveurs] - 1202");
        assertTrue(texts.toString(), texts.contains("[Réseau] - 1201") && texts.contains("[Serveurs] - 1202"));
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
        android.support.v7.widget.RecyclerView days = host.current().findViewById(R.id.mRvDays);
        // Its day columns draw the bars of the projects begun by then.
        host.runUntil(() -> widestBar(days) > 0);
        assertTrue(widestBar(days) > 0);
    }

    /** The widest bar drawn in the Gantt's day columns (the first column holds the titles). */
    private static int widestBar(android.support.v7.widget.RecyclerView days) {
        int widest = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            android.support.v7.widget.RecyclerView cells = days.getChildAt(i).findViewById(R.id.mRvCells);
            for (int j = 0; cells != null && j < cells.getChildCount(); j++) {
                View bar = cells.getChildAt(j).findViewById(R.id.mViewInitEstimate);
                widest = bar == null ? widest : Math.max(widest, bar.getWidth());
            }
        }
        return widest;
    }

    @Test
    public void aCrmFormPickedInTheDrawerIsFilledAndSubmitted() throws Exception {
        logIn("form");
        // With the form list, each form is a drawer entry; the user opens the second one.
        Activity crm = host.current();
        crm.findViewById(R.id.crm_btn_menu).performClick();
        host.settle();
        tap("Contrôle véhicule");
        // The system hands the question layout the speech service it binds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        tap("Contrôle véhicule");
        List<String> texts = host.textsShowing("Kilométrage *", "Remarques");
        assertTrue(texts.toString(), texts.contains("Kilométrage *"));
        ((EditText) crm.findViewById(R.id.form_question_view).findViewById(R.id.edt_answer)).setText("48210");
        // Sent without a theme, the form is refused.
        tap("Envoyer");
        assertTrue(host.texts().toString(), host.texts().contains("Please enter Theme"));
        host.dialog().dismiss();
        crm.findViewById(R.id.layout_theme).performClick();
        host.settle();
        tap("Qualité");
        tap("Envoyer");
        host.runUntil(() -> requests().contains("CRMFormSaveEnd"));
        // Once sent, the form closes on the list of the entry's form.
        host.settle();
        assertFalse(host.texts().toString(), host.texts().contains("Remarques"));
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:FormId>82</tem:FormId>") && requests.contains("<tem:themeid>12</tem:themeid>")
                && requests.contains("<tem:QuestionId>821</tem:QuestionId>") && requests.contains("<tem:MyResponse>48210</tem:MyResponse>")
                && requests.contains("<tem:lareponse>9001</tem:lareponse>"));
    }

    @Test
    public void anAdIsFoundByKeywordThenFavouredAndAnsweredWithAMessage() throws Exception {
        logIn("annonce");
        // The classifieds' home is the user's only module; its search button opens the search.
        host.textsShowing("Rechercher une annonce");
        Activity crm = host.current();
        crm.findViewById(R.id.btn_search).performClick();
        host.settle();
        type(R.id.edt_keyword, "vélo");
        tap("Rechercher");
        List<String> texts = host.textsShowing("Vélo de ville");
        assertTrue(texts.toString(), texts.contains("Vélo de ville") && !texts.contains("Perceuse sans fil"));
        tap("Vélo de ville");
        // The ad shows its own messages.
        texts = host.textsShowing("Vélo 28 pouces, révisé en mars", "Toujours disponible ?");
        assertTrue(texts.toString(), texts.contains("Vélo 28 pouces, révisé en mars") && texts.contains("Nina Roy")
                && texts.contains("Toujours disponible ?") && texts.contains("Marc Leroy") && !texts.contains("Prix ?"));
        crm.findViewById(R.id.btn_favorite).performClick();
        host.runUntil(() -> requests().contains("AnnonceAddFavoris"));
        // An empty message is not sent; a typed one is.
        int sent = requests().split("<tem:AnnonceAddMessage>", -1).length;
        crm.findViewById(R.id.btn_post_comment).performClick();
        host.settle();
        assertEquals(sent, requests().split("<tem:AnnonceAddMessage>", -1).length);
        type(R.id.edt_comment, "Je peux passer jeudi");
        crm.findViewById(R.id.btn_post_comment).performClick();
        // The message is sent; once the server has kept it, the field is emptied and the list shows it.
        host.runUntil(() -> ((EditText) crm.findViewById(R.id.edt_comment)).length() == 0);
        texts = host.textsShowing("Je peux passer jeudi");
        assertTrue(texts.toString(), ((EditText) crm.findViewById(R.id.edt_comment)).length() == 0 && texts.contains("Je peux passer jeudi"));
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:AnnonceAddFavoris>") && requests.contains("<tem:annonceid>701</tem:annonceid>")
                && requests.contains("<tem:message>Je peux passer jeudi</tem:message>"));
    }

    @Test
    public void aNewAdIsSavedInACategoryWithoutSubcategoriesThenSentAndListedInMyAds() throws Exception {
        logIn("annonce");
        host.textsShowing("Déposer une annonce");
        Activity crm = host.current();
        page().findViewById(R.id.btn_add).performClick();
        host.settle();
        type(R.id.edt_title, "Table de jardin");
        type(R.id.edt_description, "Six places, en teck");
        // The demo categories have no subcategories.
        page().findViewById(R.id.layout_category).performClick();
        host.settle();
        chooseInDialog(1);
        page().findViewById(R.id.btn_add).performClick();
        // The ad is stored, then sent; the page closes once the server has kept it.
        host.runUntil(() -> page().findViewById(R.id.edt_title) == null);
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:AnnonceAddAnnonce>") && requests.contains("<tem:titre>Table de jardin</tem:titre>")
                && requests.contains("<tem:description>Six places, en teck</tem:description>"));
        // "My ads" lists it once: the server's copy took the draft's place.
        crm.findViewById(R.id.crm_ads_btn_menu).performClick();
        host.settle();
        crm.findViewById(R.id.menu_ads_dashboard).performClick();
        List<String> texts = host.textsShowing("Table de jardin");
        assertTrue(texts.toString(), texts.contains("Table de jardin"));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) page().findViewById(R.id.list_item)).getAdapter().getItemCount());
    }

    @Test
    public void theDirectoryOffersEachStructureLevelsChildrenAndFindsAPersonByKeyword() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        logIn("annuaire");
        Activity main = host.current();
        // The directory is the default page; the sync loaded its lists.
        host.runUntil(() -> main.findViewById(R.id.mSpinnerStructItemLevel1) != null);
        assertTrue(requests().contains("AnnuaireAnnuaireList") && requests().contains("AnnuaireClientStructureItemList"));
        Spinner level1 = main.findViewById(R.id.mSpinnerStructItemLevel1);
        Spinner level2 = main.findViewById(R.id.mSpinnerStructItemLevel2);
        pick(main.findViewById(R.id.mSpinnerClients), "Hôpital Nord");
        // Each level offers the children of the entry picked above it.
        pick(level1, "Pôle Médecine");
        pick(level2, "Cardiologie");
        assertTrue(indexOf(level2, "Neurologie") > 0 && indexOf(level1, "Urgences") < 0);
        // The search lists the people of the levels picked; a keyword narrows it to a name.
        main.findViewById(R.id.mBtnSearch).performClick();
        List<String> texts = host.textsShowing("Ana Lima", "Paul Roux");
        assertFalse(texts.toString(), texts.contains("Marc Petit"));
        EditText keyword = main.findViewById(R.id.mEdtKeyWord);
        keyword.setText("Lima");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.settle();
        main.findViewById(R.id.mBtnSearch).performClick();
        host.runUntil(() -> !host.texts().contains("Paul Roux"));
        assertFalse(host.texts().contains("Paul Roux"));
        // A person opens with the details.
        tap("Ana Lima");
        texts = host.textsShowing("ana.lima@nord.example");
        assertTrue(texts.toString(), texts.contains("ana.lima@nord.example") && texts.contains("Cardiologue"));
    }

    /** The directory logged in and searched at Hôpital Nord's cardiology; returns the CRM's screen. */
    private Activity searchTheCardiology() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        logIn("annuaire");
        Activity main = host.current();
        host.runUntil(() -> main.findViewById(R.id.mSpinnerStructItemLevel1) != null);
        pick(main.findViewById(R.id.mSpinnerClients), "Hôpital Nord");
        pick(main.findViewById(R.id.mSpinnerStructItemLevel1), "Pôle Médecine");
        pick(main.findViewById(R.id.mSpinnerStructItemLevel2), "Cardiologie");
        main.findViewById(R.id.mBtnSearch).performClick();
        return main;
    }

    @Test
    public void aPersonsDetailsTextTheirMobile() throws Exception {
        Activity main = searchTheCardiology();
        tap("Ana Lima");
        host.textsShowing("ana.lima@nord.example");
        // The detail's rows: photo, names, landline, mobile, then the SMS action.
        android.support.v4.app.Fragment detail = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment).findFirst().get();
        press(((ViewGroup) ((ViewGroup) detail.getView()).getChildAt(0)).getChildAt(4));
        assertEquals("smsto:0600000051", String.valueOf(shadowOf(main).getNextStartedActivity().getData()));
    }

    @Test
    public void aPersonWithoutALastNameIsListedAndOpens() throws Exception {
        searchTheCardiology();
        // The cardiology's front desk has a first name only.
        tap("Accueil");
        List<String> texts = host.textsShowing("accueil.cardio@nord.example");
        assertTrue(texts.toString(), texts.contains("Secrétariat"));
    }

    @Test
    public void aPersonsDetailsLeaveOutTheAddressPartsTheirClientLacks() throws Exception {
        searchTheCardiology();
        // Hôpital Nord's entries carry no address, town, postcode or country.
        tap("Ana Lima");
        List<String> texts = host.textsShowing("ana.lima@nord.example");
        assertFalse(texts.toString(), texts.stream().anyMatch(text -> text.contains("null")));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the page's list gets room under the CRM's bars
    public void theExternalMeetingsListShowsTheSelectedIntervenantsMeetings() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        logIn("reunion");
        openDrawerEntry(-30);
        host.runUntil(() -> host.texts().contains("Réunion de chantier"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Point sécurité") && texts.contains("14:15 - 15:0"));
        assertFalse(texts.contains("Visite client"));
        assertTrue(requests().contains("<tem:annuaireid>42</tem:annuaireid>") && requests().contains("MeetingExtListMeeting"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the page's list gets room under the CRM's bars
    public void theExternalMeetingsPageOfAnIntervenantWithoutSitesOpensEmpty() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        logIn("sanschantier");
        openDrawerEntry(-30);
        List<String> texts = host.textsShowing("show_list", "show_calendar");
        assertTrue(texts.toString(), !texts.contains("Réunion de chantier") && page() != null);
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the group's page gets room for its messages under its header
    public void aTrainingGroupIsPickedInTheListAndAMessageIsPostedToIt() throws Exception {
        logIn("formation");
        openDrawerEntry(-19);
        // The groups the synchronisation stored are listed with their dates.
        List<String> texts = host.textsShowing("Sécurité incendie", "Gestes de premiers secours");
        assertTrue(texts.toString(), texts.contains("Sécurité incendie") && texts.contains("Gestes de premiers secours"));
        tap("Sécurité incendie");
        // The group's messages, not the other group's.
        texts = host.textsShowing("Incendie niveau 1", "Rendez-vous salle B à 9h", "Pensez aux chaussures de sécurité");
        assertTrue(texts.toString(), texts.contains("Pensez aux chaussures de sécurité") && !texts.contains("Mannequins livrés lundi"));
        // A blank message is not sent; a typed one is, and the list shows it once the field is emptied.
        View page = host.current().findViewById(R.id.pager);
        EditText message = page.findViewById(R.id.edt_message);
        int sent = requests().split("<tem:FormationAddMessage>", -1).length;
        message.setText("  ");
        page.findViewById(R.id.btn_post_comment).performClick();
        host.settle();
        assertEquals(sent, requests().split("<tem:FormationAddMessage>", -1).length);
        message.setText("Je serai en retard de 10 minutes");
        page.findViewById(R.id.btn_post_comment).performClick();
        host.runUntil(() -> message.length() == 0);
        assertEquals(0, message.length());
        ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.list)).scrollToPosition(2);
        texts = host.textsShowing("Je serai en retard de 10 minutes");
        assertTrue(texts.toString(), texts.contains("Je serai en retard de 10 minutes") && texts.contains("Léa Durand"));
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:groupeid>91</tem:groupeid>") && requests.contains("<tem:message>Je serai en retard de 10 minutes</tem:message>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the group's page gets room for its messages under its header
    public void aTrainingGroupsPageIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("formation");
        openDrawerEntry(-19);
        host.textsShowing("Sécurité incendie");
        tap("Sécurité incendie");
        host.textsShowing("Pensez aux chaussures de sécurité");
        // The group's page and its messages are made again from their saved state.
        host.recreate();
        host.settle();
        assertTrue(host.texts().toString(), host.current() instanceof CRMMainActivity);
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the store pages get room under the CRM's bars
    public void aStoreProductIsPutInTheCartAndOrderedWithItsLine() throws Exception {
        logIn("magasin");
        openDrawerEntry(-20);
        // The user's stores, stored by the synchronisation; the first one's catalogue.
        List<String> texts = host.textsShowing("Magasin central", "Magasin annexe");
        assertTrue(texts.toString(), texts.contains("Magasin annexe"));
        tap("Magasin central");
        tap("crm_store_cal");
        // Searched without a filter, the catalogue lists the store's products only.
        host.current().findViewById(R.id.btnSearch).performClick();
        host.textsShowing("Gants de protection");
        android.support.v7.widget.RecyclerView products = host.current().findViewById(R.id.listProduct);
        assertEquals(2, products.getAdapter().getItemCount());
        products.scrollToPosition(1);
        texts = host.textsShowing("Lunettes de sécurité");
        assertFalse(texts.toString(), texts.contains("Ruban adhésif"));
        products.scrollToPosition(0);
        tap("Gants de protection");
        texts = host.textsShowing("GP-10", "Gants taille 9");
        // Sold by pairs: an odd quantity is refused, an even one goes to the cart.
        type(R.id.edtQuantity, "3");
        tap("add");
        assertTrue(host.texts().toString(), host.texts().contains("Quantity must be multiple of 2"));
        host.dialog().dismiss();
        type(R.id.edtQuantity, "4");
        tap("add");
        // The cart shows the line and its total; validated, the order is sent with it.
        texts = host.textsShowing("Validate", "18€");
        assertTrue(texts.toString(), texts.contains("21,6€"));
        tap("Validate");
        tap("Send");
        // Once ordered, the cart is empty and the store opens on the user's orders.
        host.runUntil(() -> host.texts().contains("crm_store_my"));
        assertTrue(host.texts().toString(), host.texts().contains("crm_store_my") && !host.texts().contains("Send"));
        assertEquals(0.0, com.brirelor.controls.db.crm.store.CartTableAdapter.getInstance(RuntimeEnvironment.getApplication()).getQuantity(811, 81), 0);
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:storeid>81</tem:storeid>") && requests.contains("<tem:groupeid>11</tem:groupeid>")
                && requests.contains("<tem:productid>811</tem:productid>") && requests.contains("<tem:quantity>4.0</tem:quantity>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the store pages get room under the CRM's bars
    public void aStoresMessagesPageIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("magasin");
        openDrawerEntry(-20);
        host.textsShowing("Magasin central");
        tap("Magasin central");
        tap("crm_store_mes");
        host.textsShowing("crm_all_creator");
        // The store's pages are made again from their saved state, then the CRM opens again on its first page.
        host.recreate();
        host.settle();
        assertTrue(host.texts().toString(), host.current() instanceof CRMMainActivity);
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the store pages get room under the CRM's bars
    public void aCataloguesProductPageIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("magasin");
        openDrawerEntry(-20);
        host.textsShowing("Magasin central");
        tap("Magasin central");
        tap("crm_store_cal");
        host.current().findViewById(R.id.btnSearch).performClick();
        tap("Gants de protection");
        host.textsShowing("GP-10", "Gants taille 9");
        // The product's page is made again from its saved state, then the CRM opens again on its first page.
        host.recreate();
        host.settle();
        assertTrue(host.texts().toString(), host.current() instanceof CRMMainActivity);
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the store pages get room under the CRM's bars
    public void aManagersInventoryPageIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("stock");
        openDrawerEntry(-21);
        host.textsShowing("Magasin des ateliers");
        tap("Magasin des ateliers");
        tap("crm_store_inv");
        host.textsShowing("scann");
        // The manager's store pages are made again from their saved state, then the CRM opens again on its first page.
        host.recreate();
        host.settle();
        assertTrue(host.texts().toString(), host.current() instanceof CRMMainActivity);
    }

    /** The user taps the item at that position in the list of the dialog on top. */
    private void chooseInDialog(int position) throws Exception {
        ListView list = host.dialog() instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) host.dialog()).getListView() : ((AlertDialog) host.dialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** The view of the page on top of the CRM's main frame. */
    private View page() {
        return ((android.support.v4.app.FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.frame_main).getView();
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the search results get room under the filters
    public void mediaSequencesAreFoundByCategoryAndAMediaIsAddedToOne() throws Exception {
        logIn("media");
        openDrawerEntry(-18);
        page().findViewById(com.sikiwis.CREPSReims.R.id.btn_search).performClick();
        host.settle();
        // The search runs at once over every sequence the synchronisation stored.
        List<String> texts = host.textsShowing("Accueil des nouveaux", "Évacuation du site");
        assertTrue(texts.toString(), texts.contains("Sécurité"));
        // Narrowed to the safety sub-category, one is left.
        page().findViewById(R.id.tv_category).performClick();
        host.settle();
        chooseInDialog(1);
        page().findViewById(R.id.tv_sub_category).performClick();
        host.settle();
        chooseInDialog(2);
        page().findViewById(com.sikiwis.CREPSReims.R.id.btn_search).performClick();
        host.runUntil(() -> !host.texts().contains("Accueil des nouveaux"));
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Évacuation du site") && !texts.contains("Accueil des nouveaux"));
        // Back to the library's home, a media is added to an existing sequence: not without one, then to the one picked.
        openDrawerEntry(-18);
        page().findViewById(R.id.btn_add).performClick();
        host.settle();
        page().findViewById(R.id.mTvInExistingSequence).performClick();
        host.settle();
        View add = page();
        ((EditText) add.findViewById(R.id.edt_media_title)).setText("Badge d'accès");
        ((EditText) add.findViewById(R.id.edt_media_description)).setText("Retrait à l'accueil le lundi");
        int sent = requests().split("<tem:MediaAddMedia>", -1).length;
        add.findViewById(R.id.btn_add).performClick();
        host.settle();
        assertEquals(sent, requests().split("<tem:MediaAddMedia>", -1).length);
        add.findViewById(R.id.layout_sequence).performClick();
        host.settle();
        chooseInDialog(0);
        add.findViewById(R.id.btn_add).performClick();
        // The user is told the media is sent, and the page closes.
        host.runUntil(() -> "crm_media_sent".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && page().findViewById(R.id.edt_media_title) == null);
        assertEquals("crm_media_sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(page().findViewById(R.id.edt_media_title));
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:sequenceid>61</tem:sequenceid>") && requests.contains("<tem:titre>Badge d&#39;accès</tem:titre>")
                && requests.contains("<tem:description>Retrait à l&#39;accueil le lundi</tem:description>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the search results get room under the filters
    public void aFilePickedForANewMediaOpensInAViewerWhenItsPreviewIsTapped() throws Exception {
        logIn("media");
        openDrawerEntry(-18);
        page().findViewById(R.id.btn_add).performClick();
        host.settle();
        page().findViewById(R.id.mTvInExistingSequence).performClick();
        host.settle();
        // The user picks a file, then taps its preview: a viewer opens on it.
        Activity crm = host.current();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        page().findViewById(R.id.tv_media_file).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picking = shadowOf(crm).getNextStartedActivityForResult();
        java.io.File file = new java.io.File(crm.getFilesDir(), "consignes.pdf");
        java.nio.file.Files.write(file.toPath(), "pdf".getBytes("UTF-8"));
        shadowOf(crm).receiveResult(picking.intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        host.settle();
        page().findViewById(R.id.mImgViewFile).performClick();
        android.content.Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(String.valueOf(viewer), "application/pdf".equals(viewer.getType()) && viewer.getData().toString().endsWith("consignes.pdf"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the search results get room under the filters
    public void aSequenceIsRenamedByItsCreatorAndTheNewTitleIsSent() throws Exception {
        // A sequence is sent with the device's position, which the dashboard reads at its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(49.25);
        here.setLongitude(4.03);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        logIn("media");
        openDrawerEntry(-18);
        page().findViewById(com.sikiwis.CREPSReims.R.id.btn_search).performClick();
        host.settle();
        tap("Accueil des nouveaux");
        // The user created this sequence, so its page lets him update it; he gives it a new title.
        page().findViewById(R.id.mBtnUpdateSeq).performClick();
        host.settle();
        EditText title = page().findViewById(R.id.edt_sequence_title);
        assertEquals("Accueil des nouveaux", title.getText().toString());
        title.setText("Accueil des nouveaux arrivants");
        page().findViewById(com.sikiwis.CREPSReims.R.id.mBtnSave).performClick();
        // The new title is sent for the sequence, and its page opens again under it.
        host.runUntil(() -> page().findViewById(R.id.edt_sequence_title) == null);
        assertTrue(host.texts().toString(), host.texts().contains("Accueil des nouveaux arrivants"));
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:MediaUpdateSequence>") && requests.contains("<tem:sequenceid>61</tem:sequenceid>")
                && requests.contains("<tem:titre>Accueil des nouveaux arrivants</tem:titre>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the store pages get room under the CRM's bars
    public void aManagerScansAProductOfHisStoreAndCountsItsStock() throws Exception {
        logIn("stock");
        openDrawerEntry(-21);
        host.textsShowing("Magasin des ateliers", "Magasin du port");
        tap("Magasin des ateliers");
        tap("crm_store_inv");
        // The user lets the app use the camera and scans the product's code.
        Activity crm = host.current();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        crm.findViewById(R.id.btnScan).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(crm).peekNextStartedActivityForResult();
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.ScannerActivity);
        Activity scanner = host.current();
        ViewGroup content = (ViewGroup) ((ViewGroup) scanner.findViewById(R.id.frame_main)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText("QR-DT125");
        content.getChildAt(1).performClick();
        shadowOf(crm).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The product's page opens with its stock, place and last count; the counted stock is sent.
        host.runUntil(() -> crm.findViewById(R.id.edtStockQuantity) != null);
        EditText stock = crm.findViewById(R.id.edtStockQuantity);
        assertEquals("DT-125 - Disque à tronçonner", ((TextView) crm.findViewById(R.id.tvRef)).getText().toString());
        assertEquals("Casier B4", ((TextView) crm.findViewById(R.id.tvPlaceName)).getText().toString());
        assertEquals("40", stock.getText().toString());
        stock.setText("38");
        crm.findViewById(R.id.btnSend).performClick();
        // Once the server has it, the page takes the new count and who made it, then closes; the stored stock is the counted one.
        TextView lastCount = crm.findViewById(R.id.tvLastInventory), quantity = crm.findViewById(R.id.tvQuantity);
        host.runUntil(() -> lastCount.getText().toString().endsWith(" - Léa Durand") && crm.findViewById(R.id.edtStockQuantity) == null);
        assertTrue(lastCount.getText().toString(), lastCount.getText().toString().endsWith(" - Léa Durand"));
        assertNull(crm.findViewById(R.id.edtStockQuantity));
        assertEquals("38", quantity.getText().toString());
        assertEquals(38.0, com.brirelor.controls.db.crm.store.ProductTableAdapter.getInstance(RuntimeEnvironment.getApplication()).getById(83, 831, true).getStockQuantity(), 0);
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:produitid>831</tem:produitid>") && requests.contains("<tem:stockid>31</tem:stockid>")
                && requests.contains("<tem:quantity>38.0</tem:quantity>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the store pages get room under the CRM's bars
    public void aStoresAdministratorOpensTheCreatorsOfItsOrders() throws Exception {
        logIn("stock");
        openDrawerEntry(-21);
        tap("Magasin des ateliers");
        tap("crm_store_lis");
        // As the store's administrator, the user may filter its orders by creator: the picker opens.
        host.current().findViewById(R.id.mLlCreators).performClick();
        host.settle();
        assertTrue(String.valueOf(host.dialog()), host.dialog() instanceof android.support.v7.app.AlertDialog);
        chooseInDialog(0);
        assertEquals("crm_all_creator", ((TextView) host.current().findViewById(R.id.tvCreator)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the page's list gets room under the CRM's bars
    public void anExternalMeetingsCardIsOpenedFromTheListAndValidated() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        logIn("carte");
        openDrawerEntry(-30);
        tap("Réunion de chantier");
        // The meeting's card, then its validation page, sent as validated.
        List<String> texts = host.textsShowing("validate", "9:0 - 10:30");
        assertTrue(texts.toString(), texts.contains("Réunion de chantier") && texts.contains("15/12/2025"));
        // The system hands the validation page's questions the speech service they bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        tap("validate");
        tap("send");
        // Once sent, the card's pages close on the meetings list.
        host.runUntil(() -> requests().contains("MeetingExtSaveResponseEnd") && !host.texts().contains("crm_meeting_location"));
        texts = host.texts();
        assertTrue(texts.toString(), !texts.contains("crm_meeting_location") && texts.contains("Point sécurité"));
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:responseid>911</tem:responseid>") && requests.contains("<tem:responseid>921</tem:responseid>")
                && requests.contains("<tem:validate>true</tem:validate>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the page's list gets room under the CRM's bars
    public void anExternalMeetingsCardValidatedOfflineWaitsWhileTheServerRefusesItsSave() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        logIn("carte");
        openDrawerEntry(-30);
        tap("Réunion de chantier");
        host.textsShowing("validate", "9:0 - 10:30");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        tap("validate");
        // Sent offline, the card's answers wait on the device.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap("send");
        host.settle();
        com.brirelor.controls.db.crm.profile.FormSaveTableAdapter saved = com.brirelor.controls.db.crm.profile.FormSaveTableAdapter.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, saved.getByUpdateType("MeetingExtSaveResponse").size());
        // Back online, the server answers the save with its error: the update runs to its end and the card still waits.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        java.nio.file.Path data = serverDataWithout("MeetingExtSaveResponse");
        server.stop();
        server = new com.brirelor.localserver.LocalServer(data, server.getLog()).start();
        host.current().findViewById(R.id.menu_bg_btn_refresh).performClick();
        host.runUntil(() -> requests().contains("<tem:MeetingExtSaveResponse>") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        assertEquals(1, saved.getByUpdateType("MeetingExtSaveResponse").size());
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the page's list gets room under the CRM's bars
    public void aManagerAddsAnExternalMeetingOnAFreeSlotOfTheFormHePicks() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        logIn("ajout");
        openDrawerEntry(-30);
        host.textsShowing("Réunion de lancement");
        // The manager's add action offers the meeting forms; the form picked opens its free slots by day.
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        tap("Revue de lot");
        android.support.v7.widget.RecyclerView days = page().findViewById(R.id.mRvDates);
        host.runUntil(() -> days.getChildCount() == 2);
        assertEquals(2, days.getChildCount());
        // Saved with no slot chosen: refused with the code's alert.
        page().findViewById(R.id.mBtnSave).performClick();
        host.settle();
        assertTrue(host.texts().toString(), host.texts().contains("alert_select_dispo"));
        host.dialog().dismiss();
        // Each day opened to its slots, one chosen and saved: the page closes on the meetings.
        for (int i = 0; i < 2; i++) {
            days.getChildAt(i).findViewById(R.id.mTvDate).performClick();
        }
        host.settle();
        tap("11:30 - 12:30");
        page().findViewById(R.id.mBtnSave).performClick();
        host.runUntil(() -> requests().contains("MeetingExtUpdateDispo") && host.texts().contains("Réunion de lancement") && !host.texts().contains("11:30 - 12:30"));
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:dispoid>502</tem:dispoid>") && requests.contains("<tem:responseid>0</tem:responseid>")
                && requests.contains("<tem:ouvrageid>310</tem:ouvrageid>") && requests.contains("<tem:formid>64</tem:formid>"));
        assertFalse(host.texts().contains("11:30 - 12:30"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the report pages get room under the CRM's bars
    public void aWorkshopStoresReportsAreListedAndOneOpensOnItsStepTabs() throws Exception {
        logIn("atelier");
        // The workshop is the user's only module: its two stores are listed first.
        host.textsShowing("Atelier mécanique", "Atelier chaudronnerie");
        tap("Atelier mécanique");
        // The store's open and ended reports, not the other store's.
        List<String> texts = host.textsShowing("ws_num_report 1201", "ws_num_report 1202");
        assertTrue(texts.toString(), texts.contains("ws_num_report 1201") && texts.contains("ws_num_report 1202") && !texts.contains("ws_num_report 1301"));
        // A report opens under its number on its four step tabs, the first (BI) with the report's order and the first supplier; the parts step lists its parts.
        tap("ws_num_report 1201");
        texts = host.textsShowing("num_rapport 1201", "ws_stepBI", "OT-88");
        assertTrue(texts.toString(), texts.contains("num_rapport 1201") && texts.containsAll(java.util.Arrays.asList("ws_stepBI", "ws_stepED", "ws_stepPC", "ws_stepVL"))
                && texts.contains("OT-88") && texts.contains("CMD-12") && texts.contains("Usinage Bernard") && texts.contains("piece_to_control") && texts.contains("Pièce A-2\nRack 1"));
    }

    @Test
    public void aWorkshopPartReportIsFilledAndSentAtTheNextSync() throws Exception {
        logIn("atelier");
        Activity crm = host.current();
        tap("Atelier mécanique");
        tap("ws_num_report 1201");
        // The BI step's compulsory post number is typed and the VL step's validator picked; the part still to control opens on its report form.
        EditText post = crm.findViewById(R.id.mEdtNumPoste);
        post.setText("P-4");
        post.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pick(crm.findViewById(R.id.mSpinnerValidators), "Marc Petit");
        tap("piece_to_control");
        // Without an instance the part cannot be saved.
        View save = crm.findViewById(R.id.mBtnSave);
        assertFalse(save.isEnabled());
        android.widget.AutoCompleteTextView instance = crm.findViewById(R.id.mCtvInstances);
        // Typed, the instance's name offers that instance only; the user picks it in the drop-down.
        instance.setText("Vanne");
        host.runUntil(() -> instance.getAdapter() != null && instance.getAdapter().getCount() == 1);
        assertEquals("Vanne V-12", String.valueOf(instance.getAdapter().getItem(0)));
        instance.showDropDown();
        host.settle();
        instance.setListSelection(0);
        instance.performCompletion();
        EditText place = crm.findViewById(R.id.mEdtLocalisation);
        place.setText("Rack 3");
        place.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.settle();
        assertTrue(save.isEnabled());
        save.performClick();
        host.settle();
        // Back on the report, the part shows what was typed; the report is saved and waits to be sent.
        List<String> texts = host.textsShowing("Vanne V-12\nRack 3");
        assertTrue(texts.toString(), texts.contains("Vanne V-12\nRack 3"));
        crm.onBackPressed();
        host.settle();
        tap("Save and quit");
        com.brirelor.controls.db.crm.atelier.WaitForSendAtelierReportTableAdapter waiting = com.brirelor.controls.db.crm.atelier.WaitForSendAtelierReportTableAdapter.getInstance(crm);
        assertEquals(1, waiting.getAll().size());
        // The next synchronisation sends the report with its part, then empties the waiting table.
        crm.findViewById(R.id.menu_bg_btn_refresh).performClick();
        // The update runs to its end (its dialog closes): none of it runs on into the next test.
        host.runUntil(() -> requests().contains("WorkShopReportSaveEnd") && waiting.getAll().isEmpty() && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:WorkShopReportSave2>") && requests.contains("<tem:RapportId>501</tem:RapportId>") && requests.contains("<tem:postenum>P-4</tem:postenum>")
                && requests.contains("<tem:RapportControleId>7001</tem:RapportControleId>") && requests.contains("<tem:instanceid>31</tem:instanceid>")
                && requests.contains("<tem:localisation>Rack 3</tem:localisation>") && requests.contains("<tem:title>Vanne V-12</tem:title>")
                && requests.contains("<tem:validatorid>212</tem:validatorid>"));
        assertTrue(waiting.getAll().isEmpty());
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the edit page's days get room under the CRM's bars
    public void anExternalMeetingIsEditedAndTheChangeSent() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        logIn("deplace");
        openDrawerEntry(-30);
        // The meeting's card, then its edit page: the free days of the meeting's site only, not the other site's.
        tap("Point d'avancement");
        tap("modify");
        android.support.v7.widget.RecyclerView days = page().findViewById(R.id.mRvDates);
        host.runUntil(() -> days.getAdapter().getItemCount() == 2 && days.getChildCount() == 2);
        assertEquals(2, days.getAdapter().getItemCount());
        assertEquals("15/12/2025", ((TextView) page().findViewById(R.id.mTvDate)).getText().toString());
        for (int i = 0; i < 2; i++) {
            days.getChildAt(i).findViewById(R.id.mTvDate).performClick();
        }
        host.settle();
        assertFalse(host.texts().toString(), host.texts().contains("15:0 - 16:0"));
        // Another slot chosen and saved: the change is sent, the lists fetched again, and the pages close on the list.
        tap("10:0 - 11:0");
        int listed = requests().split("MeetingExtListMeeting", -1).length;
        page().findViewById(R.id.mBtnSave).performClick();
        host.runUntil(() -> requests().contains("MeetingExtUpdateDispo") && requests().split("MeetingExtListMeeting", -1).length > listed
                && host.texts().contains("Réception des travaux") && !host.texts().contains("modify") && !host.texts().contains("10:0 - 11:0"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Point d'avancement") && texts.contains("Réception des travaux") && !texts.contains("modify") && !texts.contains("10:0 - 11:0"));
        String sent = requests().substring(requests().indexOf("<tem:MeetingExtUpdateDispo>"));
        assertTrue(sent, sent.contains("<tem:dispoid>552</tem:dispoid>") && sent.contains("<tem:responseid>951</tem:responseid>")
                && sent.contains("<tem:ouvrageid>300</tem:ouvrageid>") && sent.contains("<tem:formid>61</tem:formid>"));
        assertTrue(requests().split("MeetingExtListMeeting", -1).length > listed);
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the edit page's days get room under the CRM's bars
    public void anExternalMeetingsChangeThatTheServerRefusesWaitsForTheNextSync() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        logIn("deplace");
        openDrawerEntry(-30);
        tap("Point d'avancement");
        tap("modify");
        android.support.v7.widget.RecyclerView days = page().findViewById(R.id.mRvDates);
        host.runUntil(() -> days.getAdapter().getItemCount() == 2 && days.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            days.getChildAt(i).findViewById(R.id.mTvDate).performClick();
        }
        host.settle();
        tap("10:0 - 11:0");
        // The server answers the change with its error; the pages close and the change waits to be sent.
        java.nio.file.Path data = serverDataWithout("MeetingExtUpdateDispo");
        server.stop();
        server = new com.brirelor.localserver.LocalServer(data, server.getLog()).start();
        page().findViewById(R.id.mBtnSave).performClick();
        host.runUntil(() -> !host.texts().contains("modify"));
        host.settle();
        List<com.brirelor.objects.Form> waiting = com.brirelor.controls.db.crm.profile.FormSaveTableAdapter.getInstance(RuntimeEnvironment.getApplication())
                .getByUpdateType("MeetingExtUpdateDispo");
        assertTrue(waiting.toString(), waiting.size() == 1 && waiting.get(0).getDispoId() == 552 && "951".equals(waiting.get(0).getResponseId()));
    }
}
