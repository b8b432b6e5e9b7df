/*
 * Robolectric scenarios for the CRM groups and profiles modules. Each test logs in on the
 * dashboard's form with a password that selects one user's answers on the local server, waits for
 * CRMMainActivity, drives the screens with taps and field edits, then checks both the texts on
 * screen and the XML request bodies the server recorded. startServer runs before every test, so
 * each starts on a fresh server for app code CRMG_DEMO with no stored CRM user. Tests that need
 * other modules set another app code through SessionManager before logging in. Offline cases null
 * the active network info, and some restart the server on data lacking one operation.
 */
package com.brirelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter;
import com.brirelor.host.JobSteps;
import com.brirelor.speech.SpeechService;
import com.brirelor.utils.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CRM staff app's groups and profiles (app code CRMG_DEMO): each user's password picks the
 * login's answer, whose flags (and CRMAppVerifyV2's) set the mode and turn the drawer entries on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall screen: a group's or profile's pages show their lists under the menus
public class CrmGroupsJobsTest extends JobSteps {

    /**
     * Runs before each test: the server must be up before any login, and blanking the six saved
     * CRM user values keeps a login from an earlier test from being reused by this one.
     */
    @Before
    public void startServer() throws Exception {
        startTheServer("CRMG_DEMO");
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    /** From the start to the CRM login form, which the single-module dashboard opens itself. */
    private Activity loginForm() throws Exception {
        // Returns the dashboard activity itself. The first test keeps this reference and fills the
        // same form a second time after a refused login.
        return launch(R.id.edt_email);
    }

    /** The login form filled and sent; the sync that follows it loads the user's data, then the CRM main screen opens. */
    private void logIn(Activity dashboard, String password) throws Exception {
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("claire@crm.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText(password);
        // The click only starts the login. Callers wait for CRMMainActivity themselves, because
        // the login and the sync after it finish asynchronously.
        dashboard.findViewById(R.id.btn_connect).performClick();
    }

    @Test
    public void myProfileV1IsTheDefaultPageAndListsTheFormsToFill() throws Exception {
        Activity dashboard = loginForm();
        // A wrong password comes first: the error text must show while the current activity is
        // still the dashboard, proving the refused login did not move on.
        logIn(dashboard, "wrong");
        host.textsShowing("Wrong username or password");
        assertTrue(host.current() instanceof DashboardFragmentActivity);
        // The error dialog is dismissed so the same form can be filled and sent again below.
        host.dialog().dismiss();

        logIn(dashboard, "profil1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        // The returned list holds more than the texts asked for, which lets the next assertion
        // check the section labels as well.
        List<String> texts = host.textsShowing("Bilan hebdomadaire", "Suivi de la forme");
        assertTrue(texts.toString(), texts.contains("Forms") && texts.contains("Form not send"));
        // The form-list request must carry the user's directory id under the annuaireid tag. 21 is
        // the id this login's answer gives.
        assertTrue(requests().contains("<tem:annuaireid>21</tem:annuaireid>") && requests().contains("ProfileGetFormList"));
    }

    @Test
    public void myProfileV1UpdatesAQuestionWithTwoChoicesAndItsDetailsShowBoth() throws Exception {
        // The system hands the question layouts the speech service they bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        // CRMGP_DEMO: the profile's config lets the user update its questions only (REO).
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMGP_DEMO");
        // The app code is changed before the login, because the login and its sync read it to
        // choose the profile's configuration.
        logIn(loginForm(), "profil3");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        // settle lets the work queued by the screen change run, so the details button exists
        // before it is clicked.
        host.settle();
        // From the profile's details, the user updates its multi-choice question with two of its three choices.
        host.current().findViewById(R.id.btn_more_info).performClick();
        tap("Update");
        // Two of the three choices are tapped before Send, which is why the request below must
        // carry exactly two item ids.
        tap("Vitesse");
        tap("Endurance");
        tap("Send");
        // Waits until the save's closing operation shows up among the recorded requests. settle
        // then lets the details reload what was saved.
        host.runUntil(() -> requests().contains("CRMMyProfileDynamicQuestionSaveEnd"));
        host.settle();
        // Both choices are sent and kept: the profile's details show them.
        host.current().findViewById(R.id.btn_more_info).performClick();
        List<String> texts = host.textsShowing("Qualités travaillées");
        // The two saved choices come back joined by a newline in a single text, not as two
        // separate views.
        assertTrue(texts.toString(), texts.contains("Vitesse\nEndurance"));
        // Items 501 and 502 are the two choices tapped above; both must be in the save requests.
        assertTrue(requests().contains("<tem:ItemId>501</tem:ItemId>") && requests().contains("<tem:ItemId>502</tem:ItemId>"));
    }

    @Test
    public void digitalGroupV1ListsTheGroupsAndAGroupsContactsTabShowsItsTeam() throws Exception {
        logIn(loginForm(), "groupe1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        // Both groups must be listed before the tap, so that the tap finds its text on screen.
        host.textsShowing("Équipe U17", "Équipe seniors");
        tap("Équipe U17");
        tap("Contacts");
        List<String> texts = host.textsShowing("Léa Martin", "Hugo Bernard");
        // The tab lists the tapped group's team only: a name outside that team must be absent.
        assertTrue(texts.toString(), texts.contains("Hugo Bernard") && !texts.contains("Paul Garnier"));
        // The team-list request carries the user's directory id, 22 for this login.
        assertTrue(requests().contains("DigitalGroupGetTeamList") && requests().contains("<tem:annuaireid>22</tem:annuaireid>"));
    }

    @Test
    public void aGroupsContactsTabIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn(loginForm(), "groupe1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        tap("Équipe U17");
        tap("Contacts");
        host.textsShowing("Léa Martin", "Hugo Bernard");
        // The screen is made again from its saved state: the group's pages are restored with the
        // group, then the CRM opens again on the groups.
        host.recreate();
        host.settle();
        // Both group names showing proves the rebuilt activity reached the groups list instead of
        // stopping on an error or a blank screen.
        List<String> texts = host.textsShowing("Équipe U17", "Équipe seniors");
        assertTrue(texts.toString(), texts.contains("Équipe U17") && texts.contains("Équipe seniors"));
    }

    @Test
    public void aGroupsManagerWithProfilesOpensATeamMembersProfileWithItsAnswer() throws Exception {
        // The system hands the question layouts the speech service they bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        // CRMGP_DEMO: the profile's config, which the profile's details read.
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMGP_DEMO");
        logIn(loginForm(), "equipe1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        tap("Équipe U17");
        tap("Contacts");
        tap("Inès Petit");
        // The member's profile shows the member's own answer, not the manager's.
        host.current().findViewById(R.id.btn_more_info).performClick();
        List<String> texts = host.textsShowing("Poste");
        host.runUntil(() -> host.texts().contains("Milieu de terrain"));
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Milieu de terrain") && !texts.contains("Entraîneur"));
    }

    @Test
    public void aTeamMembersPageIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn(loginForm(), "groupe1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        tap("Équipe U17");
        tap("Contacts");
        tap("Léa Martin");
        // tab_ps appearing marks that the member's page has loaded. Recreating earlier would test
        // the contacts tab instead of this page.
        host.runUntil(() -> host.current().findViewById(R.id.tab_ps) != null);
        // The member's page is made again from its saved state with its team and group, then the
        // CRM opens again on the groups.
        host.recreate();
        host.settle();
        List<String> texts = host.textsShowing("Équipe U17", "Équipe seniors");
        assertTrue(texts.toString(), texts.contains("Équipe U17") && texts.contains("Équipe seniors"));
    }

    @Test
    public void aGroupsManagerReadsItsMessagesAndPostsOne() throws Exception {
        logIn(loginForm(), "groupe1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        tap("Équipe U17");
        tap("Message");
        List<String> texts = host.textsShowing("Entraînement avancé à 17 h", "Je serai en retard");
        // Only the tapped group's messages are listed: a message that does not belong to it must
        // be absent.
        assertTrue(texts.toString(), texts.contains("Je serai en retard") && !texts.contains("Match annulé samedi"));

        // The action button opens the action drawer, and its add-message entry opens the composer.
        // Each click is settled so the next view exists before it is looked up.
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.btn_digital_add_message).performClick();
        host.settle();
        ((EditText) host.current().findViewById(R.id.edt_message)).setText("Rendez-vous au stade à 9 h");
        tap("Post");
        texts = host.textsShowing("Rendez-vous au stade à 9 h", "Je serai en retard");
        assertTrue(texts.toString(), texts.contains("Rendez-vous au stade à 9 h"));
        // Group 5 is the tapped group's id. The message must reach the server exactly as typed,
        // accents included.
        assertTrue(requests().contains("DigitalGroupAddMessage") && requests().contains("<tem:groupeid>5</tem:groupeid>")
                && requests().contains("<tem:message>Rendez-vous au stade à 9 h</tem:message>"));
    }

    @Test
    public void myProfileV2SharesTheDataWithAnotherDoctor() throws Exception {
        logIn(loginForm(), "profil2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        List<String> texts = host.textsShowing("Dr Sophie Moreau", "Dr Julien Petit", "Nadia Roux");
        // Both section labels show the list's grouping of contacts by role.
        assertTrue(texts.toString(), texts.contains("Médecins") && texts.contains("Préparateurs physiques"));

        // settle runs before the network is cut, so the list's first load finishes online and only
        // the toggle happens offline.
        host.settle();
        // Shared offline, the change is queued and shown, not sent.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back later. Setting null makes the app
        // see no connection at all.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The length of requests() before the toggle marks where this step's traffic begins.
        // substring(before) keeps only what was recorded after it.
        int before = requests().length();
        // The toggle sits in the same row as the name, so the name view's parent is searched for
        // it.
        View row = (View) find(host.current().getWindow().getDecorView(), "Dr Julien Petit").getParent();
        row.findViewById(R.id.mViewToggleOnOff).performClick();
        host.settle();
        // The row is looked up again after the click, because the list may have rebound its rows
        // and left the old reference pointing at a reused view.
        row = (View) find(host.current().getWindow().getDecorView(), "Dr Julien Petit").getParent();
        // Selected yet absent from the traffic since before: the share was kept on the device
        // instead of being sent.
        assertTrue(row.findViewById(R.id.mViewToggleOnOff).isSelected() && !requests().substring(before).contains("ShareDatasUpdate"));
        // Back online, the update sends it, and runs to its end (its dialog closes).
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The drawer's refresh runs the update that sends the changes kept offline.
        host.current().findViewById(R.id.menu_bg_btn_refresh).performClick();
        // The wait needs both the share request and the closed update dialog, so no part of this
        // update is still running when the test ends.
        host.runUntil(() -> requests().substring(before).contains("ShareDatasUpdate") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        String sent = requests().substring(before);
        // Access id 42 with give true is the share that was just turned on.
        assertTrue(sent, sent.contains("<accesid>42</accesid>") && sent.contains("<give>true</give>"));
    }

    @Test
    public void myProfileV2sShareMadeOfflineWaitsWhileTheServerRefusesItAndTheNextUpdateSendsIt() throws Exception {
        logIn(loginForm(), "profil2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        host.textsShowing("Dr Sophie Moreau", "Dr Julien Petit", "Nadia Roux");
        host.settle();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View row = (View) find(host.current().getWindow().getDecorView(), "Dr Julien Petit").getParent();
        row.findViewById(R.id.mViewToggleOnOff).performClick();
        host.settle();
        // Back online, the server answers the queued share with its error: the update runs to its end.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The new server reuses the old log file, so requests() keeps one history across the
        // restart and the offsets taken before and after remain comparable.
        java.nio.file.Path data = serverDataWithout("ShareDatasUpdate");
        java.nio.file.Path log = server.getLog();
        server.stop();
        server = new com.brirelor.localserver.LocalServer(data, log).start();
        // before is taken after the restart, so the slice below covers only the refused attempt.
        int before = requests().length();
        host.current().findViewById(R.id.menu_bg_btn_refresh).performClick();
        host.runUntil(() -> requests().substring(before).contains("ShareDatasUpdate") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        // With the server's data back, the next update sends the share again.
        server.stop();
        // The normal data folder comes from the localserver.data system property, with server-data
        // as the default.
        server = new com.brirelor.localserver.LocalServer(java.nio.file.Paths.get(System.getProperty("localserver.data", "server-data")), log).start();
        // failed marks the end of the refused attempt. The share has to show up again after it,
        // proving the change stayed queued through the error.
        int failed = requests().length();
        host.current().findViewById(R.id.menu_bg_btn_refresh).performClick();
        host.runUntil(() -> requests().substring(failed).contains("ShareDatasUpdate") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        String sent = requests().substring(failed);
        assertTrue(sent, sent.contains("<accesid>42</accesid>") && sent.contains("<give>true</give>"));
    }

    @Test
    public void myProfileV2sShareAndNotifyChangesMadeOfflineWithTheSameNumberAreBothSent() throws Exception {
        logIn(loginForm(), "profil2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        host.textsShowing("Dr Sophie Moreau", "Dr Julien Petit", "Nadia Roux");
        host.settle();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, the user shares the data with Dr Julien Petit (access 42), then turns on the
        // notices to Camille Durand (notify 42) on the notification page.
        View row = (View) find(host.current().getWindow().getDecorView(), "Dr Julien Petit").getParent();
        row.findViewById(R.id.mViewToggleOnOff).performClick();
        host.settle();
        // The user swipes to the third page, the notification settings.
        ((android.support.v4.view.ViewPager) host.current().findViewById(R.id.mPagerProfile)).setCurrentItem(2);
        host.textsShowing("Camille Durand");
        row = (View) find(host.current().getWindow().getDecorView(), "Camille Durand").getParent();
        row.findViewById(R.id.mViewToggleOnOff).performClick();
        host.settle();
        // Back online, the update sends both changes.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        int before = requests().length();
        host.current().findViewById(R.id.menu_bg_btn_refresh).performClick();
        // The wait keys on the notify update, and the assertion below also requires the share.
        // Both carry 42, so a change must not replace the other just because they share the
        // number.
        host.runUntil(() -> requests().substring(before).contains("ManageNotifyUserUpdate") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        String sent = requests().substring(before);
        assertTrue(sent, sent.contains("ShareDatasUpdate") && sent.contains("<accesid>42</accesid>")
                && sent.contains("<notifyid>42</notifyid>"));
    }

    @Test
    public void aManagerReadsTheTeamsHoursOfAMonthAndDayThenSendsOne() throws Exception {
        // The system hands the question layouts the speech service they bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        logIn(loginForm(), "temps1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        tap("Time Sheet");
        // The team's hours are in November 2026: back month by month from today's, as the arrows go.
        host.runUntil(() -> host.current().findViewById(R.id.btn_previous) != null);
        host.settle();
        Calendar now = Calendar.getInstance();
        // Clicks back once per month between today's month and the target: years apart times 12,
        // plus today's month index, minus NOVEMBER. Calendar months count from 0, so for a day in
        // March of the next year the count is 12 + 2 − 10 = 4. A count of zero or less makes no
        // click.
        for (int i = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.NOVEMBER; i > 0; i--) {
            host.current().findViewById(R.id.btn_previous).performClick();
        }
        List<String> texts = host.textsShowing("NOVEMBRE 2026", "05 nov. 2026");
        // Each entry row reads duration, group and category joined by " - ".
        assertTrue(texts.toString(), texts.contains("1h - Équipe U17 - Administratif"));
        // The user scrolls the list down to the earlier day.
        host.current().findViewById(R.id.list_timesheet).scrollBy(0, 1000);
        texts = host.textsShowing("03 nov. 2026");
        // A day with no entries is not listed, so the day between the two shown must be absent.
        assertTrue(texts.toString(), texts.contains("2h30 - Équipe U17 - Entraînement") && !texts.contains("04 nov. 2026"));
        tap("03 nov. 2026");
        tap("Séance vitesse");
        texts = host.textsShowing("mardi 03 novembre 2026");
        assertTrue(texts.toString(), texts.contains("Séance vitesse"));

        // On that day the manager adds an hour of training (the second category; the first, paperwork, is the default) and sends it.
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.btn_digital_add_timesheet).performClick();
        // The add page is built asynchronously, so the test waits for its submit button, then
        // settles before touching its rows.
        host.runUntil(() -> host.current().findViewById(R.id.btn_submit) != null);
        host.settle();
        // The list page lies under the add page: the category row is the add page's.
        ((CRMMainActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.frame_main).getView().findViewById(R.id.layout_cat).performClick();
        host.settle();
        // Item 1 is the picker's second category, which the request below carries as category 1.
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
        ((EditText) host.current().findViewById(R.id.edt_comment)).setText("Séance gardiens");
        host.current().findViewById(R.id.btn_submit).performClick();
        // Sent, the add page closes.
        host.runUntil(() -> host.current().findViewById(R.id.btn_submit) == null);
        // The submit button being gone shows the add page closed after sending.
        assertTrue(host.current().findViewById(R.id.btn_submit) == null);
        String requests = requests();
        // The date is checked only up to the T, leaving out the time part, which depends on when
        // the test runs. Duration 1.0 is the page's default, since the test never sets a duration.
        assertTrue(requests, requests.contains("<tem:category>1</tem:category>") && requests.contains("<tem:groupe>5</tem:groupe>")
                && requests.contains("<tem:thedate>2026-11-03T") && requests.contains("<tem:duration>1.0</tem:duration>")
                && requests.contains("<tem:thecomment>Séance gardiens</tem:thecomment>") && requests.contains("<tem:lareponse>711</tem:lareponse>"));
    }

    @Test
    public void theFirstTimeSheetSavedOnTheDeviceIsListedOnItsDayAndTheUpdateSendsIt() throws Exception {
        // The system hands the question layouts the speech service they bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        logIn(loginForm(), "temps1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        tap("Time Sheet");
        host.runUntil(() -> host.current().findViewById(R.id.btn_previous) != null);
        host.settle();

        // No sheet saved on the device yet: the manager adds 2:15 of training today and saves it (Save, not Send).
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.btn_digital_add_timesheet).performClick();
        // page() is used here instead of host.current().findViewById, because the time-sheet list
        // under this page reuses the same ids.
        host.runUntil(() -> page(R.id.btn_save) != null);
        host.settle();
        page(R.id.layout_cat).performClick();
        host.settle();
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
        page(R.id.tv_duration).performClick();
        TimePickerDialog duration = (TimePickerDialog) host.dialog();
        // updateTime(2, 15) followed by the positive button sets 2 h 15. The request later carries
        // this as 2.25 hours, since 15 / 60 = 0.25.
        duration.updateTime(2, 15);
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) page(R.id.edt_comment)).setText("Séance gardiens");
        page(R.id.btn_save).performClick();
        // Saved, the add page closes; opened again on the same day, it lists the sheet among the day's.
        host.runUntil(() -> page(R.id.btn_save) == null);
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.btn_digital_add_timesheet).performClick();
        // The row formats those 2.25 hours back as 2h15 under the same group and category.
        List<String> texts = host.textsShowing("2h15 - Équipe U17 - Entraînement");
        assertTrue(texts.toString(), texts.contains("2h15 - Équipe U17 - Entraînement"));
        host.settle();
        // Back closes the add page that was opened only to read its list, leaving the list page on
        // top before the refresh.
        host.current().onBackPressed();
        host.runUntil(() -> page(R.id.btn_save) == null);

        // The drawer's refresh sends it, and runs to its end: none is left waiting.
        host.current().findViewById(R.id.menu_bg_btn_refresh).performClick();
        // CRMGetTimeSheetSaveV2 is the operation the refresh uses to send the saved sheet.
        host.runUntil(() -> requests().contains("CRMGetTimeSheetSaveV2") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:duration>2.25</tem:duration>") && requests.contains("<tem:thecomment>Séance gardiens</tem:thecomment>"));
        // An empty pending list proves the sheet was removed from the local table once it was
        // sent.
        assertTrue(TimeSheetTableAdapter.getInstance(RuntimeEnvironment.getApplication()).getTimeSheetToSubmit().isEmpty());
    }

    /** The view of the page on top, as pages are added over one another with the same ids. */
    private View page(int id) {
        // findFragmentById returns the fragment most recently added to frame_main, so the lookup
        // lands on the page on top. A search of the whole window can instead return the same id on
        // the page underneath.
        return ((CRMMainActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.frame_main).getView().findViewById(id);
    }

    @Test
    public void anOrganiserPublishesAnIntelligenceThenTakesAnotherThroughItsTwoStepsToItsResults() throws Exception {
        logIn(loginForm(), "intel1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        tap("Équipe U17");
        tap("INL");
        List<String> texts = host.textsShowing("Horaires des entraînements", "Tenue du club");
        assertTrue(texts.toString(), texts.contains("itl_statut1"));

        // A new one: its theme and first question, published.
        host.current().findViewById(R.id.crm_btn_action).performClick();
        // Waits for the publish button, then settles, so the new intelligence page has its fields
        // before they are filled.
        host.runUntil(() -> host.current().findViewById(R.id.btnPublish) != null);
        host.settle();
        ((EditText) page(R.id.edtTitle)).setText("Déplacement à Lyon");
        ((EditText) page(R.id.edtQuestionTitle)).setText("Qui vient en car ?");
        page(R.id.btnPublish).performClick();
        // The publish button vanishing shows the page closed, so the request checks below run
        // after the publish completed.
        host.runUntil(() -> host.current().findViewById(R.id.btnPublish) == null);
        assertTrue(host.current().findViewById(R.id.btnPublish) == null);
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:theme>Déplacement à Lyon</tem:theme>") && requests.contains("<tem:groupeid>5</tem:groupeid>")
                && requests.contains("<tem:thequestion>Qui vient en car ?</tem:thequestion>") && requests.contains("<tem:DigitalGroupIntelPublish>"));

        // The published one: step 1 closed, step 2 launched as a rating out of ten, then closed, and a question's results.
        tap("Horaires des entraînements");
        tap("itl_close_step1");
        // The wait needs both conditions, because the launch button can exist before it becomes
        // visible.
        host.runUntil(() -> page(R.id.btnLaunchStep2) != null && page(R.id.btnLaunchStep2).getVisibility() == View.VISIBLE);
        assertTrue(page(R.id.btnLaunchStep2).getVisibility() == View.VISIBLE);
        page(R.id.layoutStep2Type).performClick();
        host.settle();
        // Item 1 of the type list is the rating out of ten, sent as typeresponse TEN.
        ListView types = ((android.support.v7.app.AlertDialog) host.dialog()).getListView();
        // performItemClick takes the row view, its position and an id; the position is passed as
        // the id too.
        types.performItemClick(types.getChildAt(1), 1, 1);
        tap("itl_launch_step2");
        host.runUntil(() -> host.current().findViewById(R.id.btnLaunchStep2) == null);
        assertTrue(host.current().findViewById(R.id.btnLaunchStep2) == null);
        tap("Horaires des entraînements");
        tap("itl_close_step2");
        host.textsShowing("Combien de séances par semaine ?");
        tap("Quel créneau préférez-vous ?");
        texts = host.textsShowing("Mardi 18 h", "Samedi matin");
        // The two answers' shares are printed with two decimals.
        assertTrue(texts.toString(), texts.contains("75.00") && texts.contains("25.00"));
        requests = requests();
        assertTrue(requests, requests.contains("<tem:DigitalGroupIntelCloseStep1>") && requests.contains("<tem:typeresponse>TEN</tem:typeresponse>")
                && requests.contains("<tem:DigitalGroupIntelCloseStep2>"));
    }

    @Test
    public void anOrganiserSavesANewIntelligenceThenPublishesTheQuestionTypedAfter() throws Exception {
        logIn(loginForm(), "intel1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        tap("Équipe U17");
        tap("INL");
        host.textsShowing("Horaires des entraînements");
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.runUntil(() -> host.current().findViewById(R.id.btnSave) != null);
        host.settle();
        ((EditText) page(R.id.edtTitle)).setText("Déplacement à Lyon");
        page(R.id.btnSave).performClick();
        // Waits for the save request and the closed dialog, so the question is typed into the page
        // after the save has finished.
        host.runUntil(() -> requests().contains("<tem:DigitalGroupIntelSave>") && host.dialog() == null);
        host.settle();
        // Saved, the page shows what it will publish: the question typed now goes with it.
        ((EditText) page(R.id.edtQuestionTitle)).setText("Qui vient en car ?");
        page(R.id.btnPublish).performClick();
        host.runUntil(() -> host.current().findViewById(R.id.btnPublish) == null);
        String requests = requests();
        // The question typed after the save must still be carried by the publish request.
        assertTrue(requests, requests.contains("<tem:DigitalGroupIntelPublish>") && requests.contains("<tem:thequestion>Qui vient en car ?</tem:thequestion>"));
    }

    /** The group v2 users answer under app code CRMG2_DEMO (same CRM code), whose specific modules are planning and tests. */
    private void logInV2(String password) throws Exception {
        // The app code is set before the login, because the login chooses the modules from it. The
        // wait leaves callers on the CRM main screen.
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMG2_DEMO");
        logIn(loginForm(), password);
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
    }

    /** Swipes a group v2 page's tabs to the given one (its menu shows icons only; the tab's title shows under the page). */
    private void swipeTo(int tab, String title) throws Exception {
        host.settle();
        ((android.support.v4.view.ViewPager) host.current().findViewById(R.id.pager)).setCurrentItem(tab, false);
        host.textsShowing(title);
    }

    @Test
    public void aGroupV2ManagerSeesItsMembersByRoleAndItsTests() throws Exception {
        logInV2("groupe2");
        host.textsShowing("Athlètes", "Soigneurs");
        tap("Athlètes");
        List<String> texts = host.textsShowing("Léo Dubois", "Emma Lefèvre");
        // The role's list shows its own members only: a name outside that role must be absent.
        assertTrue(texts.toString(), texts.contains("Emma Lefèvre") && !texts.contains("Chloé Marchand"));

        swipeTo(2, "Test");
        texts = host.textsShowing("Vitesse", "Puissance");
        assertTrue(texts.toString(), texts.contains("Puissance"));
        // The v2 requests carry their parameters without the tem: prefix, so the tags are matched
        // bare.
        assertTrue(requests().contains("DigitalGroupGetTestList") && requests().contains("<annuaireid>71</annuaireid>"));
    }
    @Test
    public void aGroupV2MemberOpensItsPlanningCard() throws Exception {
        logInV2("membre2");
        List<String> texts = host.textsShowing("Saison 2026-2027", "Bloc vitesse", "Bloc endurance");
        // The planning list holds this member's plannings only: a block the member is not part of
        // must be absent.
        assertTrue(texts.toString(), texts.contains("Bloc endurance") && !texts.contains("Préparation cross"));

        tap("Bloc vitesse");
        texts = host.textsShowing("07/09/2026 - 04/10/2026", "Emma Lefèvre");
        assertTrue(texts.toString(), texts.contains("Emma Lefèvre") && texts.contains("Saison 2026-2027"));
        // The member's plannings are requested with directory id 72.
        assertTrue(requests().contains("DigitalGroupPlanificationListUser") && requests().contains("<annuaireid>72</annuaireid>"));
    }

    @Test
    public void aGroupV2ManagerCreatesAConversationAndReadsAnother() throws Exception {
        logInV2("groupe2");
        swipeTo(3, "Messages");
        List<String> texts = host.textsShowing("Stage de Pâques", "Horaires de piste", "Je serai présent toute la semaine");
        assertTrue(texts.toString(), texts.contains("Horaires de piste") && !texts.contains("Compétition régionale"));

        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.mLlConversation).performClick();
        host.settle();
        host.current().findViewById(R.id.mBtnSave).performClick();
        // Saving with an empty title shows a message naming crm_convers_title, and its dialog is
        // dismissed before the fields are filled.
        host.textsShowing("Please enter crm_convers_title");
        host.dialog().dismiss();
        ((EditText) host.current().findViewById(R.id.mEdtTitle)).setText("Déplacement à Metz");
        ((EditText) host.current().findViewById(R.id.mEdtMessage)).setText("Rendez-vous samedi à 8 h au car");
        host.current().findViewById(R.id.mBtnSave).performClick();
        host.runUntil(() -> requests().contains("DigitalGroupAddConversationEnd"));
        assertTrue(requests().contains("<title>Déplacement à Metz</title>") && requests().contains("<message>Rendez-vous samedi à 8 h au car</message>")
                && requests().contains("<groupeid>11</groupeid>"));
        // crm_all_members disappearing is the marker that the creation page has closed and the
        // conversation list is back.
        host.runUntil(() -> !host.texts().contains("crm_all_members"));
        texts = host.textsShowing("Déplacement à Metz", "Stage de Pâques");
        assertTrue(texts.toString(), texts.contains("Horaires de piste") && !texts.contains("crm_all_members"));

        tap("Stage de Pâques");
        texts = host.textsShowing("Le stage aura lieu du 6 au 10 avril", "Je serai présent toute la semaine");
        // The conversation's page shows its first message along with its author.
        assertTrue(texts.toString(), texts.contains("Le stage aura lieu du 6 au 10 avril") && texts.contains("Léo Dubois"));

        // Its manager renames it.
        host.current().findViewById(R.id.mImgModify).performClick();
        host.settle();
        ((EditText) host.current().findViewById(R.id.mEdtTitle)).setText("Stage de Pâques à Font-Romeu");
        host.current().findViewById(R.id.mBtnSave).performClick();
        host.runUntil(() -> requests().contains("DigitalGroupModifyConversation") && !host.texts().contains("crm_all_members"));
        texts = host.textsShowing("Stage de Pâques à Font-Romeu", "Le stage aura lieu du 6 au 10 avril");
        assertTrue(texts.toString(), !texts.contains("crm_all_members"));
        // Conversation 801 is the one renamed, and its new title must be in the modify request.
        assertTrue(requests().contains("<conversation>801</conversation>") && requests().contains("<title>Stage de Pâques à Font-Romeu</title>"));
    }

    @Test
    public void anIntervenantFindsADaysReathletisationFormsInItsCalendarAndFillsAndSendsOne() throws Exception {
        // The system hands the question layouts the speech service they bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        logIn(loginForm(), "reath1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        // The drawer's -28 entry opens the intervenant's calendar.
        host.current().findViewById(R.id.crm_btn_menu).performClick();
        host.settle();
        ListView menu = host.current().findViewById(R.id.list_menu);
        // Drawer entries are identified by id, not by text. The loop clicks every entry whose id
        // is -28 and does not stop at the first one, so a duplicate id would be clicked twice.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((com.brirelor.objects.crm.MenuItem) menu.getAdapter().getItem(i)).getId() == -28) {
                menu.performItemClick(null, i, i);
            }
        }
        // The forms are in November 2026: back month by month from today's, as the arrows go.
        host.runUntil(() -> host.current().findViewById(R.id.gr_calendar) != null);
        host.settle();
        Calendar now = Calendar.getInstance();
        // Same month count as in the time-sheet test: zero or less means the calendar already
        // shows the target month.
        for (int i = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.NOVEMBER; i > 0; i--) {
            host.current().findViewById(R.id.btn_previous).performClick();
        }
        host.textsShowing("NOVEMBRE 2026");
        host.settle();
        android.widget.GridView grid = host.current().findViewById(R.id.gr_calendar);
        // find locates the text "5" in the grid, and getPositionForView converts that view into
        // the adapter position performItemClick needs.
        View day = find(grid, "5");
        int position = grid.getPositionForView(day);
        grid.performItemClick(day, position, position);
        List<String> texts = host.textsShowing("Bilan de reprise", "Test d'effort");
        // The day's dialog lists only that day's forms: a form of another day must be absent.
        assertTrue(texts.toString(), texts.contains("Test d'effort") && !texts.contains("Séance de proprioception"));

        // The validated one opens with its own form to fill, which the intervenant fills and sends.
        View chosen = find(host.dialog().getWindow().getDecorView(), "Bilan de reprise");
        // Climbs from the text to the first ancestor with a click listener, the row a finger would
        // tap.
        while (!chosen.hasOnClickListeners()) {
            chosen = (View) chosen.getParent();
        }
        chosen.performClick();
        texts = host.textsShowing("Exercices proposés");
        assertTrue(texts.toString(), texts.contains("Exercices proposés") && texts.contains("Léo Dubois"));
        host.settle();
        ViewGroup form = (ViewGroup) page(R.id.mFormQuestionsLayout2);
        // first returns the form's first EditText, the single answer this test fills.
        first(form, EditText.class).setText("Gainage 3 x 30 s");
        page(R.id.mBtnSend).performClick();
        // Sent, the form closes back to the calendar.
        host.runUntil(() -> page(R.id.mBtnSend) == null);
        assertTrue(page(R.id.mBtnSend) == null);
        String requests = requests();
        // The intervenant's save carries the chosen form's response id, 961, and the answer id,
        // 971, along with the typed text.
        assertTrue(requests, requests.contains("DGReathSaveIntervenantForm") && requests.contains("<tem:responseid>961</tem:responseid>")
                && requests.contains("Gainage 3 x 30 s") && requests.contains("<tem:reponseid>971</tem:reponseid>"));
    }

    @Test
    public void aReathletisationFormSentOfflineWaitsWhileTheServerRefusesItsSave() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        logIn(loginForm(), "reath1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        host.current().findViewById(R.id.crm_btn_menu).performClick();
        host.settle();
        ListView menu = host.current().findViewById(R.id.list_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((com.brirelor.objects.crm.MenuItem) menu.getAdapter().getItem(i)).getId() == -28) {
                menu.performItemClick(null, i, i);
            }
        }
        host.runUntil(() -> host.current().findViewById(R.id.gr_calendar) != null);
        host.settle();
        Calendar now = Calendar.getInstance();
        for (int i = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.NOVEMBER; i > 0; i--) {
            host.current().findViewById(R.id.btn_previous).performClick();
        }
        host.textsShowing("NOVEMBRE 2026");
        host.settle();
        android.widget.GridView grid = host.current().findViewById(R.id.gr_calendar);
        View day = find(grid, "5");
        int position = grid.getPositionForView(day);
        grid.performItemClick(day, position, position);
        host.textsShowing("Bilan de reprise", "Test d'effort");
        View chosen = find(host.dialog().getWindow().getDecorView(), "Bilan de reprise");
        while (!chosen.hasOnClickListeners()) {
            chosen = (View) chosen.getParent();
        }
        chosen.performClick();
        host.textsShowing("Exercices proposés");
        host.settle();
        // Filled and sent offline, the form waits on the device.
        first((ViewGroup) page(R.id.mFormQuestionsLayout2), EditText.class).setText("Gainage 3 x 30 s");
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network is cut only after the form is filled, so only the send happens offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page(R.id.mBtnSend).performClick();
        host.settle();
        com.brirelor.controls.db.crm.profile.FormSaveTableAdapter saved = com.brirelor.controls.db.crm.profile.FormSaveTableAdapter.getInstance(RuntimeEnvironment.getApplication());
        // Exactly one saved row under this update type: the offline send was kept once.
        assertTrue(saved.getByUpdateType("DGReathSaveIntervenant").size() == 1);
        // Back online, the server answers the save with its error: the update runs to its end and the form still waits.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        java.nio.file.Path data = serverDataWithout("DGReathSaveIntervenantForm");
        server.stop();
        // server.getLog() is read from the stopped server before it is replaced, so the new server
        // writes to the same log.
        server = new com.brirelor.localserver.LocalServer(data, server.getLog()).start();
        host.current().findViewById(R.id.menu_bg_btn_refresh).performClick();
        // The wait needs both the save request and the closed dialog, proving the update reached
        // its end despite the refused save.
        host.runUntil(() -> requests().contains("<tem:DGReathSaveIntervenantForm>") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        // Still one row after the refusal: the form is neither dropped nor stored a second time.
        assertTrue(saved.getByUpdateType("DGReathSaveIntervenant").size() == 1);
    }

    @Test
    public void anOrganiserEditsSplitsAndMergesTheAnswersOfAnIntelligence() throws Exception {
        logIn(loginForm(), "intel2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        tap("Équipe U17");
        tap("INL");
        tap("Sortie de fin de saison");
        tap("Où aller ?");
        List<String> texts = host.textsShowing("Lac du Bourget", "Accrobranche et piscine", "Laser game");
        // An answer that does not belong to this question must be absent from the list.
        assertTrue(texts.toString(), !texts.contains("Samedi 27 juin"));

        // One answer edited in the box that shows its text, one split, two merged; the list is fetched again after each.
        tap("Lac du Bourget");
        page(R.id.btnEdit).performClick();
        host.settle();
        com.afollestad.materialdialogs.MaterialDialog edit = (com.afollestad.materialdialogs.MaterialDialog) host.dialog();
        // The edit box opens prefilled with the answer's current text.
        assertTrue(edit.getInputEditText().getText().toString().equals("Lac du Bourget"));
        View ok = edit.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE);
        edit.getInputEditText().setText("");
        // Clearing the text disables the positive button, so an empty answer cannot be confirmed.
        assertTrue("an empty answer is not taken", !ok.isEnabled());
        edit.getInputEditText().setText("Lac du Bourget en car");
        ok.performClick();
        host.runUntil(() -> reloadedAfter("DigitalGroupIntelQuestionStep2Update", R.id.btnEdit));
        assertTrue(reloadedAfter("DigitalGroupIntelQuestionStep2Update", R.id.btnEdit));
        tap("Accrobranche et piscine");
        page(R.id.btnSplit).performClick();
        host.runUntil(() -> reloadedAfter("DigitalGroupIntelQuestionStep2Split", R.id.btnSplit));
        assertTrue(reloadedAfter("DigitalGroupIntelQuestionStep2Split", R.id.btnSplit));
        tap("Bowling");
        tap("Laser game");
        // With two answers selected, merge is enabled and split is not.
        assertTrue(page(R.id.btnMerge).isEnabled() && !page(R.id.btnSplit).isEnabled());
        page(R.id.btnMerge).performClick();
        host.runUntil(() -> reloadedAfter("DigitalGroupIntelQuestionStep2Merge", R.id.btnMerge));
        texts = host.textsShowing("Lac du Bourget", "Accrobranche et piscine", "Bowling");
        assertTrue(texts.toString(), reloadedAfter("DigitalGroupIntelQuestionStep2Merge", R.id.btnMerge) && !texts.contains("Samedi 27 juin"));
        // sent reads the last body of each operation, so each check sees what that action sent,
        // however many earlier requests share the name.
        String update = sent("DigitalGroupIntelQuestionStep2Update"), merge = sent("DigitalGroupIntelQuestionStep2Merge");
        assertTrue(update, update.contains("<tem:questionid>5101</tem:questionid>") && update.contains("<tem:questiontexte>Lac du Bourget en car</tem:questiontexte>"));
        assertTrue(sent("DigitalGroupIntelQuestionStep2Split").contains("<tem:questionid>5102</tem:questionid>"));
        // The merge keeps the first answer tapped as questionid and passes the second as
        // mergequestionid.
        assertTrue(merge, merge.contains("<tem:questionid>5103</tem:questionid>") && merge.contains("<tem:mergequestionid>5104</tem:mergequestionid>"));
    }

    /** The server received the operation and the answers' page reloaded its list (which clears the selection). */
    private boolean reloadedAfter(String operation, int button) {
        // The tag is matched with its tem: prefix and closing bracket, so "<tem:XUpdate>" does not
        // match a recorded "<tem:XUpdateEnd>". The disabled button is the sign the list reloaded
        // and the selection was cleared.
        return requests().contains("<tem:" + operation + ">") && !page(button).isEnabled();
    }

    /** The body of the last request of this operation the server received. */
    private String sent(String operation) {
        String requests = requests();
        // Slices from the last opening tag up to the last closing tag, keeping the opening tag.
        // For "<tem:X>a</tem:X><tem:X>b</tem:X>" it returns "<tem:X>b". When the operation is
        // missing, lastIndexOf gives −1 and substring throws StringIndexOutOfBoundsException.
        return requests.substring(requests.lastIndexOf("<tem:" + operation + ">"), requests.lastIndexOf("</tem:" + operation + ">"));
    }

    /** The group v2 member under app code CRMGM_DEMO, whose specific modules are home and trainings, health, contests and tests. */
    private void logInMember() throws Exception {
        // The system hands the question layouts (health cards, tests) the speech service they bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        // The app code is set after the speech binding and before the login, which reads it to
        // choose the member's modules.
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMGM_DEMO");
        logIn(loginForm(), "membre2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
    }

    @Test
    public void aGroupV2MemberSeesTodaysTrainingsAtHomeAndTheCompetitionsInItsCalendarAndContests() throws Exception {
        // The server's events are dated from today: this test writes them.
        Calendar today = Calendar.getInstance();
        // other is 15, or 16 when today is the 15th, so the second competition never falls on
        // today. It stays in today's month because only the day of the month is set.
        int other = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar otherDay = (Calendar) today.clone();
        otherDay.set(Calendar.DAY_OF_MONTH, other);
        // Of the six events, only 901 and 902 are trainings of group 11 today. 903 is tomorrow,
        // 904 is group 13, 905 is a competition and 906 is a competition on the other day. The
        // home list must therefore show exactly the first two.
        String events = "[" + event(901, 11, "EN", "Séance de fractionné", day.format(today.getTime()), 10) + ","
                + event(902, 11, "EN", "Footing récupération", day.format(today.getTime()), 18) + ","
                + event(903, 11, "EN", "Musculation", day.format(tomorrow.getTime()), 10) + ","
                + event(904, 13, "EN", "Sortie longue", day.format(today.getTime()), 9) + ","
                + event(905, 11, "CO", "Meeting de Reims", day.format(today.getTime()), 14) + ","
                + event(906, 11, "CO", "Championnat régional", day.format(otherDay.getTime()), 9) + "]";
        // The answer file is named after the operation and the request's parameter values. It is
        // written before the login, so the login's sync reads these events.
        java.nio.file.Path answer = java.nio.file.Paths.get("server-data/DigitalGroupGetEventListMode2@appcode=CRMGM_DEMO@crmcode=CRMG_DEMO_CRM@annuaireid=72.json");
        // finally deletes the written answer even when an assertion fails, so later tests see the
        // data folder unchanged.
        try {
            Files.write(answer, events.getBytes(StandardCharsets.UTF_8));
            logInMember();
            List<String> texts = host.textsShowing("Séance de fractionné", "Footing récupération");
            assertTrue(texts.toString(), texts.contains("Footing récupération"));
            texts = listHolding("Séance de fractionné");
            // 18:00 is event 902's start hour as the list formats it. The three other names must
            // stay out of this list.
            assertTrue(texts.toString(), texts.contains("Footing récupération") && texts.contains("18:00")
                    && !texts.contains("Musculation") && !texts.contains("Sortie longue") && !texts.contains("Meeting de Reims"));

            // The contests tab: its calendar shows today's competition, then the day tapped.
            swipeTo(3, "dg_tab_compet");
            View calendar = host.current().findViewById(R.id.mCalendarView);
            // The day's event list is the calendar's sibling, reached through their common parent.
            View dayList = ((View) calendar.getParent()).findViewById(R.id.mRvEvents);
            host.runUntil(() -> find(dayList, "Meeting de Reims") != null);
            // On open, the calendar's day list shows today's competition only.
            assertTrue(host.texts().toString(), find(dayList, "Meeting de Reims") != null && find(dayList, "Championnat régional") == null);
            // tapIn is used because the calendar also lays out the neighbouring months, whose days
            // with the same number are off screen.
            tapIn(calendar, String.valueOf(other));
            host.runUntil(() -> find(dayList, "Championnat régional") != null);
            assertTrue(find(dayList, "Championnat régional") != null && find(dayList, "Meeting de Reims") == null);

            // All its contests, by month.
            ((android.support.design.widget.TabLayout) host.current().findViewById(R.id.mTabCom)).getTabAt(1).select();
            // The month header is formatted in French, as the list shows it, for today's month.
            String month = new java.text.SimpleDateFormat("MMMM yyyy", java.util.Locale.FRENCH).format(today.getTime());
            texts = host.textsShowing(month, "Meeting de Reims", "Championnat régional");
            assertTrue(texts.toString(), texts.contains(month) && texts.contains("Meeting de Reims"));
            assertTrue(requests().contains("DigitalGroupGetEventListMode2") && requests().contains("<tem:annuaireid>72</tem:annuaireid>"));
        } finally {
            Files.deleteIfExists(answer);
        }
    }

    private static String event(int id, int group, String section, String title, String day, int hour) {
        // Builds one event's JSON by string concatenation. Section EN gives category 31,
        // Entraînement, and any other section gives 32, Compétition. The event starts on the hour
        // and ends at half past the next hour with a +02:00 offset. For example, hour 10 gives
        // begin "… 10:00:00+02:00" and end "… 11:30:00+02:00", with EventEndHour 11 and
        // EventEndMinute 30.
        return "{\"EventId\": " + id + ", \"GroupeId\": " + group + ", \"EventCatId\": " + (section.equals("EN") ? 31 : 32)
                + ", \"EventCatName\": \"" + (section.equals("EN") ? "Entraînement" : "Compétition") + "\", \"EventCatSection\": \"" + section
                + "\", \"EventTitle\": \"" + title + "\", \"EventBeginDate\": \"" + day + String.format(" %02d:00:00+02:00", hour) + "\", \"EventBeginHour\": " + hour
                + ", \"EventBeginMinute\": 0, \"EventEndDate\": \"" + day + String.format(" %02d:30:00+02:00", hour + 1) + "\", \"EventEndHour\": " + (hour + 1)
                + ", \"EventEndMinute\": 30, \"AnnuaireId\": 71, \"EventCreator\": \"Thomas Girard\", \"EventLocation\": \"Stade Georges Hébert\"}";
    }

    /** The texts of the list that holds the given text. */
    private List<String> listHolding(String text) {
        View view = find(host.current().getWindow().getDecorView(), text);
        // Climbs from the text to its nearest RecyclerView ancestor; the text must sit inside one.
        while (!(view instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        List<String> texts = new java.util.ArrayList<>();
        // Only the recycler's current children are read, so rows scrolled out of the tree are not
        // in the result.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            // EditText and Button are TextViews too, so their texts are collected. The trim lets
            // the comparisons ignore surrounding whitespace.
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the view showing the text on screen inside the given one (a calendar's month, not its neighbours), as a finger does. */
    private void tapIn(View root, String text) throws Exception {
        host.settle();
        // shown skips views that are hidden or outside the screen, then the loop climbs to the
        // first ancestor with a click listener, the view a finger would hit.
        View view = shown(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View shown(View view, String text) {
        // A view that is not VISIBLE ends the search of its whole branch, since nothing inside it
        // can be seen.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // getGlobalVisibleRect is false for a view lying entirely off screen, which rules out a
        // neighbouring month's day of the same number.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()) && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGroupV2MemberFillsAHealthSignalCardFromItsGroupsForms() throws Exception {
        logInMember();
        swipeTo(2, "dg_tab_sante");
        List<String> texts = host.textsShowing("Bilan de forme du jour", "Questionnaire de sommeil");
        assertTrue(texts.toString(), texts.contains("Questionnaire de sommeil") && !texts.contains("Bilan d'après cross"));

        tap("Bilan de forme du jour");
        texts = host.textsShowing("Comment vous sentez-vous ?", "Douleurs éventuelles");
        assertTrue(texts.toString(), texts.contains("Douleurs éventuelles"));
        host.settle();
        // before marks where this card's traffic starts, so the request checks read only what the
        // send produced.
        int before = requests().length();
        // The answer is typed into the first EditText of the card's first question form.
        first(host.current().findViewById(R.id.mQuestionsForm1), EditText.class).setText("Jambes lourdes");
        host.current().findViewById(R.id.mBtnClose).performClick();
        // Sent, the card closes back to the health tab.
        host.runUntil(() -> host.current().findViewById(R.id.mQuestionsForm1) == null);
        assertTrue(host.current().findViewById(R.id.mQuestionsForm1) == null);
        String requests = requests().substring(before);
        // Form 51 of group 11 is sent with the typed answer and response id 5601.
        assertTrue(requests, requests.contains("<tem:FormId>51</tem:FormId>") && requests.contains("<tem:groupeid>11</tem:groupeid>")
                && requests.contains("<tem:MyResponse>Jambes lourdes</tem:MyResponse>") && requests.contains("<tem:lareponse>5601</tem:lareponse>"));
        // The form filled has left the forms to fill.
        host.textsShowing("Questionnaire de sommeil");
        // listHolding reads only the list of forms to fill, so the filled form's absence is
        // checked there and not elsewhere on screen.
        texts = listHolding("Questionnaire de sommeil");
        assertTrue(texts.toString(), !texts.contains("Bilan de forme du jour"));
    }

    @Test
    public void aGroupV2MemberAnswersOneOfItsTestsFromTheTrainingsActions() throws Exception {
        logInMember();
        swipeTo(1, "Entrainement/trainning");
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        // The entry shows in the pane, with its word.
        assertTrue(host.current().findViewById(R.id.mImgResponseTest).isShown());
        TextView word = host.current().findViewById(R.id.mTvResponseTest);
        // The entry's label must be visible and not empty, not only its icon.
        assertTrue(word.isShown() && word.getText().length() > 0);
        host.current().findViewById(R.id.mImgResponseTest).performClick();
        host.settle();
        List<String> texts = host.textsShowing("Sprint 30 m", "Détente verticale");
        assertTrue(texts.toString(), texts.contains("Détente verticale"));
        View chosen = find(host.dialog().getWindow().getDecorView(), "Détente verticale");
        while (!chosen.hasOnClickListeners()) {
            chosen = (View) chosen.getParent();
        }
        chosen.performClick();
        texts = host.textsShowing("Hauteur de saut (cm)");
        // The chosen test's question shows, and the other test's question must be absent.
        assertTrue(texts.toString(), texts.contains("Détente verticale") && !texts.contains("Temps sur 30 m (centièmes)"));
        host.settle();
        int before = requests().length();
        first(host.current().findViewById(R.id.mFormQuestionUnity), EditText.class).setText("52");
        host.current().findViewById(R.id.mBtnSave).performClick();
        // Sent, the test closes.
        host.runUntil(() -> host.current().findViewById(R.id.mFormQuestionUnity) == null);
        assertTrue(host.current().findViewById(R.id.mFormQuestionUnity) == null);
        String requests = requests().substring(before);
        // The jump height is sent as digit 52 for question 4021 of form 402, followed by the
        // update's closing operation.
        assertTrue(requests, requests.contains("<formid>402</formid>") && requests.contains("<groupeid>11</groupeid>")
                && requests.contains("<questionid>4021</questionid>") && requests.contains("<digit>52</digit>")
                && requests.contains("DigitalGroupTestUpdateEnd"));
    }

    @Test
    public void aValidatorValidatesAReathletisationFormSentByAnIntervenant() throws Exception {
        // The validator answers under app code CRMGV_DEMO (same CRM code), whose translations hold the rows' templates.
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMGV_DEMO");
        logIn(loginForm(), "valid1");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        host.current().findViewById(R.id.crm_btn_menu).performClick();
        host.settle();
        ListView menu = host.current().findViewById(R.id.list_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The -29 drawer entry opens the list of requests to validate. The loop clicks every
            // entry carrying that id.
            if (((com.brirelor.objects.crm.MenuItem) menu.getAdapter().getItem(i)).getId() == -29) {
                menu.performItemClick(null, i, i);
            }
        }
        List<String> texts = host.textsShowing("Bilan de reprise de Léo Dubois du 18/11/2026", "Test d'effort de Emma Lefèvre du 19/11/2026");
        // Before validation, the request is listed with its date, and the validated label for it
        // must not show yet.
        assertTrue(texts.toString(), texts.contains("Test d'effort de Emma Lefèvre du 19/11/2026")
                && !texts.contains("Bilan de reprise de Léo Dubois : validée, sans date"));

        tap("Bilan de reprise de Léo Dubois du 18/11/2026");
        host.runUntil(() -> page(R.id.mBtnValidate) != null);
        host.settle();
        // The request is given to the second intervenant the sync stored, with a comment.
        ((android.widget.Spinner) page(R.id.mSpIntervenant)).setSelection(1);
        texts = host.textsShowing("Hugo Bernard");
        // The request's card joins form, member and date with newlines into one text.
        assertTrue(texts.toString(), texts.contains("Hugo Bernard") && texts.contains("Bilan de reprise\nLéo Dubois\n18/11/2026"));
        ((EditText) page(R.id.mEdtComment)).setText("Reprise progressive, 3 séances");
        page(R.id.mBtnValidate).performClick();
        // Back on the list, the validated request has left the ones to validate.
        texts = host.textsShowing("Bilan de reprise de Léo Dubois : validée, sans date");
        // The validated request now shows under its validated, undated label, while the other
        // request stays in the list to validate.
        assertTrue(texts.toString(), !texts.contains("Bilan de reprise de Léo Dubois du 18/11/2026") && texts.contains("Test d'effort de Emma Lefèvre du 19/11/2026"));
        // The update sends it.
        host.current().findViewById(R.id.menu_bg_btn_refresh).performClick();
        // The update runs to its end (its dialog closes): none of it runs on into the next test.
        host.runUntil(() -> requests().contains("<tem:DGReathValidateRequest>") && host.dialog() == null);
        assertTrue("the update has ended", host.dialog() == null);
        String requests = requests();
        // Response 955 is sent with status 2, the typed comment and the chosen intervenant's id.
        assertTrue(requests, requests.contains("<tem:reponseid>955</tem:reponseid>") && requests.contains("<tem:statut>2</tem:statut>")
                && requests.contains("<tem:comment>Reprise progressive, 3 séances</tem:comment>") && requests.contains("<tem:intervenantid>85</tem:intervenantid>"));
    }

    @Test
    public void aGroupV2ManagerSynchronisesItsDashboardAndReadsAGraphsShares() throws Exception {
        // CRMG2D_DEMO: the same manager, with the dashboard module (DB).
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMG2D_DEMO");
        logIn(loginForm(), "groupe2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        swipeTo(1, "Dashboard");
        List<String> texts = host.textsShowing("Répartition des séances", "Charge hebdomadaire", "crm_synchro");
        // A graph that is not part of this manager's dashboard must be absent.
        assertTrue(texts.toString(), !texts.contains("Sauts de l'équipe"));

        host.current().findViewById(R.id.btn_synchronize).performClick();
        // Waits for the last graph request and the closed dialog, then settles so the panel's
        // state is final before the check.
        host.runUntil(() -> requests().contains("GraphicColumnXGetDataV2ByGroupMode2") && host.dialog() == null);
        host.settle();
        assertTrue(host.texts().toString(), !host.texts().contains("crm_synchro")); // the sync panel closes
        // The sync asks for the group's data by group 11 and also fetches the Y columns.
        assertTrue(requests().contains("<tem:GroupId>11</tem:GroupId>") && requests().contains("GraphicColumnYGetDataByGroup"));

        // The graph's table shows the synchronised shares of its labels for the manager.
        tap("Répartition des séances");
        texts = host.textsShowing("Vitesse", "75.0%", "Endurance", "25.0%");
        // The graph's table shows 75.0% and 25.0% for its two labels. The absence of 50.0% checks
        // that the two labels are not shown with equal shares.
        assertTrue(texts.toString(), texts.contains("75.0%") && !texts.contains("50.0%"));
    }

    @Test
    public void aGroupV2ManagerHidesTheOnlyLineOfAGraphThenTapsItsChart() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMG2D_DEMO");
        logIn(loginForm(), "groupe2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        swipeTo(1, "Dashboard");
        host.current().findViewById(R.id.btn_synchronize).performClick();
        host.runUntil(() -> requests().contains("GraphicColumnXGetDataV2ByGroupMode2") && host.dialog() == null);
        host.settle();

        // The weekly load's one line is unticked in the legend, then the user taps the empty chart.
        tap("Charge hebdomadaire");
        // Tapping the legend entry hides the chart's only line, leaving it with nothing drawn.
        tap("Durée (min)");
        View chart = page(R.id.combined_chart);
        long now = android.os.SystemClock.uptimeMillis();
        // A down then an up event at the chart's centre, 50 ms apart, make a tap on the now-empty
        // chart.
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
        host.settle();
        // The legend label still showing means the screen survived the tap on a chart with no
        // visible line.
        assertTrue(host.texts().toString(), host.texts().contains("Durée (min)"));
    }

    @Test
    public void aGroupV2ManagerReadsADaysTrainingsAndOpensOne() throws Exception {
        // CRMG2E_DEMO: the same manager, with the events and trainings module (EN).
        // The system hands the question layouts the speech service they bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMG2E_DEMO");
        logIn(loginForm(), "groupe2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        // The tab builds its add action from the training categories the sync stores.
        host.runUntil(() -> com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter.getInstance(host.current()).getSectionEN().size() == 2);
        swipeTo(1, "Entrainement/trainning");
        // The trainings are on 5 November 2026: back month by month from today's, as the arrows go, then that day.
        Calendar now = Calendar.getInstance();
        for (int i = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.NOVEMBER; i > 0; i--) {
            // Unlike the other month loops, each click here is settled, so the calendar is rebuilt
            // before the next click.
            host.current().findViewById(R.id.mBtnPrevious).performClick();
            host.settle();
        }
        // dayShown picks the target month's day 5, not the same number in a neighbouring month
        // kept beside it.
        View day = dayShown(host.current().findViewById(R.id.mCalendarView), "5");
        day.performClick();
        List<String> texts = host.textsShowing("Fractionné sur piste", "12:00", "13:30");
        // The day's second training is further down the list.
        android.support.v7.widget.RecyclerView trainings = host.current().findViewById(R.id.mRvEvents);
        // Scrolling to position 1 brings the second training into the view tree. getItemCount then
        // counts every row, shown or not, and must be 2.
        trainings.scrollToPosition(1);
        texts = host.textsShowing("Séance de côtes", "Préparation physique");
        assertTrue(texts.toString(), trainings.getAdapter().getItemCount() == 2 && !texts.contains("Footing de récupération") && !texts.contains("Sauts en longueur"));
        trainings.scrollToPosition(0);

        // A training of the category picked is added to the group from the action drawer.
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.mImgAddTraining).performClick();
        // The categories' dialog lists them once loaded (the day's list shows that category too).
        host.runUntil(() -> host.dialog() != null && find(host.dialog().getWindow().getDecorView(), "Préparation physique") != null);
        View category = find(host.dialog().getWindow().getDecorView(), "Préparation physique");
        assertTrue(category != null);
        while (!category.hasOnClickListeners()) {
            category = (View) category.getParent();
        }
        category.performClick();
        host.runUntil(() -> page(R.id.edt_title) != null);
        host.settle();
        ((EditText) page(R.id.edt_title)).setText("Gainage et proprioception");
        page(R.id.btn_save).performClick();
        host.settle();
        // No member is picked: the manager confirms.
        ((android.support.v7.app.AlertDialog) host.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Event id 3110 appears in the traffic once the save went through, and the form closing
        // proves the page finished.
        host.runUntil(() -> requests().contains("<tem:eventid>3110</tem:eventid>") && page(R.id.edt_title) == null);
        assertTrue(page(R.id.edt_title) == null);
        // The slice starts at the last save's opening tag, so the checks read this save's body and
        // what follows it.
        String save = requests().substring(requests().lastIndexOf("<tem:DigitalGroupEventSave>"));
        assertTrue(save, save.contains("<tem:Title>Gainage et proprioception</tem:Title>") && save.contains("<tem:groupeid>11</tem:groupeid>")
                && save.contains("<tem:categoryid>22</tem:categoryid>") && save.contains("DigitalGroupEventSaveEnd"));

        tap("Fractionné sur piste");
        texts = host.textsShowing("10 x 400 m", "Léo Dubois", "Emma Lefèvre");
        // The training's page shows its location as the label and value joined by a newline.
        assertTrue(texts.toString(), texts.contains("Location:\nStade Georges Hébert") && !texts.contains("Séance de côtes"));
    }

    /** The day of the month on screen (the calendar keeps the months beside it off screen). */
    private static View dayShown(View view, String text) {
        // Unlike shown, this search compares the text untrimmed and does not stop at hidden
        // branches. isShown instead requires every ancestor to be visible, and
        // getGlobalVisibleRect rejects views outside the screen.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGroupV2ManagerCreatesAPlanningWithAMemberAndSendsIt() throws Exception {
        // CRMG2P_DEMO: the same manager, with the planning module (PL) and its seasons and form.
        // The system hands the question layouts the speech service they bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMG2P_DEMO");
        logIn(loginForm(), "groupe2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        swipeTo(1, "Planification");
        List<String> texts = host.textsShowing("Bloc vitesse", "Bloc endurance");
        // A planning outside this group must be absent from the list.
        assertTrue(texts.toString(), !texts.contains("Bloc sauts"));

        // The action drawer opens the group's one planning form.
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.mLlPlanification).performClick();
        host.runUntil(() -> page(R.id.mEdtTitle) != null);
        host.settle();
        ((EditText) page(R.id.mEdtTitle)).setText("Bloc compétition");
        // The end date is set 14 days after today, a range that yields at least two week rows.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 14);
        page(R.id.mEdtEndDate).performClick();
        host.settle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) host.dialog();
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        // The first week's form is filled.
        android.support.v7.widget.RecyclerView weeks = (android.support.v7.widget.RecyclerView) page(R.id.mRvWeeks);
        // The wait is for at least two week rows before the first one's edit icon is clicked.
        host.runUntil(() -> weeks.getChildCount() >= 2);
        // The week rows are the recycler's children, so index 0 is the first week on screen.
        weeks.getChildAt(0).findViewById(R.id.mImgEdit).performClick();
        host.runUntil(() -> page(R.id.mFormQuestionsLayout) != null);
        texts = host.textsShowing("Objectif de la semaine", "Consignes");
        host.settle();
        first(page(R.id.mFormQuestionsLayout), EditText.class).setText("Travail de vitesse");
        page(R.id.mBtnSave).performClick();
        host.runUntil(() -> page(R.id.mFormQuestionsLayout) == null);
        host.settle();

        // Léo is already in another planning of the season; Emma is added.
        page(R.id.mBtnAddMember).performClick();
        texts = host.textsShowing("Emma Lefèvre", "Léo Dubois (Bloc endurance)");
        View emma = find(host.dialog().getWindow().getDecorView(), "Emma Lefèvre");
        ListView users = (ListView) emma.getParent();
        // Selecting the member through its row's position is what ticks it in the list dialog; the
        // positive button then confirms the choice.
        users.performItemClick(emma, users.getPositionForView(emma), users.getPositionForView(emma));
        ((android.support.v7.app.AlertDialog) host.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        page(R.id.mBtnSave).performClick();
        // Sent, the form closes.
        host.runUntil(() -> requests().contains("DigitalGroupPlanificationWeekUpdateEnd") && page(R.id.mBtnSave) == null);
        assertTrue(page(R.id.mBtnSave) == null);
        String requests = requests();
        // A new planning is sent with planificationid 0, for group 11 and season 5. The end date
        // is matched as yyyy-MM-dd in the default locale, the same format the request uses.
        assertTrue(requests, requests.contains("<title>Bloc compétition</title>") && requests.contains("<planificationid>0</planificationid>")
                && requests.contains("<groupeid>11</groupeid>") && requests.contains("<saison>5</saison>")
                && requests.contains("<enddate>" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(end.getTime()))
                && requests.contains("DigitalGroupPlanificationSave"));
        assertTrue(requests, requests.contains("DigitalGroupPlanificationWeekUpdateEnd") && requests.contains("<tem:MyResponse>Travail de vitesse</tem:MyResponse>"));
        // The slice starts at the last member-add request. It must name planning 305 and member
        // 73, so the member is added to the planning just created.
        String userAdd = requests.substring(requests.lastIndexOf("<DigitalGroupPlanificationUserAdd"));
        assertTrue(userAdd, userAdd.contains("<planificationid>305</planificationid>") && userAdd.contains("<annuaireid>73</annuaireid>"));
    }

    @Test
    public void aPlanningFromTheLastDayOfLastYearListsItsFirstWeekOnce() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMG2P_DEMO");
        logIn(loginForm(), "groupe2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        swipeTo(1, "Planification");
        host.textsShowing("Bloc vitesse");
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.mLlPlanification).performClick();
        host.runUntil(() -> page(R.id.mEdtTitle) != null);
        host.settle();
        // Begun on 31 December, the planning lists one row per week: that day's week is not listed twice.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 14);
        page(R.id.mEdtEndDate).performClick();
        host.settle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) host.dialog();
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // year is the current year, read when the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        page(R.id.mEdtBeginDate).performClick();
        host.settle();
        picker = (android.app.DatePickerDialog) host.dialog();
        // The begin date is set to the previous year's last day. The first two rows must read
        // 1-year and 2-year: that day falls into week 1 of the current year and is not listed a
        // second time.
        picker.updateDate(year - 1, Calendar.DECEMBER, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker's dialog to close, so the weeks list is rebuilt with the new begin
        // date.
        host.runUntil(() -> host.dialog() == null);
        host.settle();
        android.support.v7.widget.RecyclerView weeks = (android.support.v7.widget.RecyclerView) page(R.id.mRvWeeks);
        String first = ((TextView) weeks.getChildAt(0).findViewById(R.id.mTvNumberOfWeek)).getText().toString();
        String second = ((TextView) weeks.getChildAt(1).findViewById(R.id.mTvNumberOfWeek)).getText().toString();
        assertTrue(first + " " + second, (first + " " + second).equals("1-" + year + " 2-" + year));
    }

    @Test
    public void aGroupV2MemberExportsASeasonWhoseDescriptionHoldsACommaAndItStaysOneField() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMG2X_DEMO");
        logIn(loginForm(), "membre2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        swipeTo(1, "Entrainement/trainning");
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.mImgExport).performClick();
        host.textsShowing("Cross 2026");
        View season = find(host.dialog().getWindow().getDecorView(), "Cross 2026");
        while (!season.hasOnClickListeners()) {
            season = (View) season.getParent();
        }
        season.performClick();
        // Season 6 is the one chosen, and the mail page opens once its export has been requested.
        host.runUntil(() -> requests().contains("<tem:saison>6</tem:saison>") && page(R.id.mEdtEmail) != null);
        host.settle();
        ((EditText) page(R.id.mEdtEmail)).setText("coach@club.example");
        page(R.id.mBtnSend).performClick();
        // The send starts the mail activity. Its EXTRA_STREAM Uri points to the exported file,
        // which is read back as UTF-8.
        android.content.Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String csv = new String(Files.readAllBytes(new java.io.File(((android.net.Uri) mail.getParcelableExtra(android.content.Intent.EXTRA_STREAM)).getPath()).toPath()), StandardCharsets.UTF_8);
        // The description holding a comma is quoted, so the row has nine fields, not ten: season,
        // week, two dates, group, category, title, description and the last number.
        assertTrue(csv, csv.contains("Cross 2026,Semaine 46,12/11/2026,12/11/2026,11,Entraînement,Côtes,\"6 x 200 m, retour en footing\",3"));
    }

    @Test
    public void aGroupV2MemberExportsASeasonsTrainingsAndMailsThem() throws Exception {
        // CRMG2X_DEMO: the member, with the events and trainings module (EN), whose action drawer offers the export.
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMG2X_DEMO");
        logIn(loginForm(), "membre2");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        swipeTo(1, "Entrainement/trainning");
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.mImgExport).performClick();
        host.textsShowing("Saison 2026-2027", "Cross 2026");
        View season = find(host.dialog().getWindow().getDecorView(), "Saison 2026-2027");
        while (!season.hasOnClickListeners()) {
            season = (View) season.getParent();
        }
        season.performClick();
        host.runUntil(() -> requests().contains("DigitalGroupGenerateUserExportSaison") && page(R.id.mEdtEmail) != null);
        host.settle();
        assertTrue(requests().contains("<tem:saison>5</tem:saison>"));

        // A malformed address is refused; the export is mailed to a right one.
        ((EditText) page(R.id.mEdtEmail)).setText("coach-club.example");
        page(R.id.mBtnSend).performClick();
        // A malformed address is refused with a toast, and no mail is started for it.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), "Invalid email format!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((EditText) page(R.id.mEdtEmail)).setText("coach@club.example");
        page(R.id.mBtnSend).performClick();
        android.content.Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The mail intent's data must start with mailto: followed by the address typed.
        assertTrue(String.valueOf(mail), mail.getData().toString().startsWith("mailto:coach@club.example"));
        String csv = new String(Files.readAllBytes(new java.io.File(((android.net.Uri) mail.getParcelableExtra(android.content.Intent.EXTRA_STREAM)).getPath()).toPath()), StandardCharsets.UTF_8);
        // The export holds the season's rows as comma-separated lines, the first training's row
        // exactly and a second training by its title.
        assertTrue(csv, csv.contains("Saison 2026-2027,Semaine 45,05/11/2026,05/11/2026,13,Entraînement,Fractionné sur piste,10 x 400 m,4")
                && csv.contains("Footing de récupération"));
    }
}
