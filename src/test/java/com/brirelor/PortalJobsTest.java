/*
 * Robolectric tests drive the portals the dashboard opens from its drawer: the intranet login and
 * its groups, the incident login, register and lost password, and the how-to guides. Setup starts
 * the local server for the portal app and launches the app to the dashboard. Each test then goes
 * through openFromDrawer, fills fields with type or typeIn, and waits on texts or activities
 * before asserting on the request log. Several tests restart the server on data that lacks one
 * request, so that request fails while the others still answer. openGroup logs in and opens the
 * first group, and most group tests then walk its pager tabs by index.
 */
package com.brirelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.incident.RegisterActivity;
import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.activities.intranet.GroupDashboardActivity;
import com.brirelor.activities.intranet.GroupSurveyQuestionsReportActivity;
import com.brirelor.activities.intranet.GroupPhotoDetailActivity;
import com.brirelor.activities.intranet.PostPhotoActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.JobSteps;
import com.brirelor.localserver.LocalServer;
import com.brirelor.speech.SpeechService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login-based portals the dashboard opens: intranet, incidents, how-to guides, Horus vehicles. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest extends JobSteps {

    @Before
    public void startTheDashboard() throws Exception {
        // The server is started and the app launched in separate steps, so a test can restart the
        // server and launch again.
        startTheServer("PORTAL_DEMO");
        launch();
        assertTrue(String.valueOf(host.current()), host.current() instanceof DashboardFragmentActivity);
    }

    @Test
    public void intranetLoginOpensItsDashboardWithTheMembersEvents() throws Exception {
        openFromDrawer("Intranet");
        type(R.id.edt_email, "membre@portal.example");
        type(R.id.edt_pass, "intrapass");
        host.current().findViewById(R.id.btn_connect).performClick();
        host.textsShowing("Réunion du personnel\n20/12/2026");
        assertTrue(host.texts().toString(), host.texts().contains("Réunion du personnel\n20/12/2026"));
        // The intranet config is stored in the fragment's static CONFIGS map, where IntraIcon
        // arrives as the string 2.
        assertEquals("2", com.brirelor.fragments.intranet.IntranetDashboardFragment.CONFIGS.get("IntraIcon"));
        // The login stores member id 42 in the session, and photo posts later send it as the
        // creator id.
        assertEquals(42L, new SessionManager(host.current()).getIntranetMemberID());
        String log = log();
        assertTrue(log, log.contains("<email>membre@portal.example</email>") && log.contains("IntranetGetConfig"));
    }

    @Test
    public void incidentLoginAndRegisterReachThePortalTheConfigNames() throws Exception {
        openFromDrawer("Incidents");
        type(R.id.edt_email, "agent@portal.example");
        type(R.id.edt_pass, "portalpass");
        host.current().findViewById(R.id.btn_connect).performClick();
        // The login opens no new screen and only shows the Connected toast, so the test waits on
        // that toast.
        host.runUntil(() -> "Connected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());

        host.current().findViewById(R.id.tv_register).performClick();
        host.runUntil(() -> host.current() instanceof RegisterActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof RegisterActivity);
        // typeIn types into the first EditText under the view with that id, which reaches the
        // field whether the id is on the field itself or on a wrapper.
        typeIn(R.id.edt_first_name, "Anne");
        typeIn(R.id.edt_lastname, "Portail");
        typeIn(R.id.edt_email, "anne@portal.example");
        typeIn(R.id.edt_pass, "secret");
        Activity register = host.current();
        register.findViewById(R.id.btn_register).performClick();
        host.runUntil(register::isFinishing);
        assertTrue(register.isFinishing());
        String log = log();
        // Requests go to the incident service named in the config, with the login call and the
        // registration's first name.
        assertTrue(log, log.contains("service.example/MobileApplication/IncidentService.asmx")
                && log.contains("IncidentLogin") && log.contains("<tem:firstname>Anne</tem:firstname>"));
    }

    @Test
    public void howToListShowsTheServersGuides() throws Exception {
        openFromDrawer("Guides");
        host.textsShowing("Changer un badge", "Déclarer une panne");
        assertTrue(host.texts().toString(), host.texts().contains("Changer un badge") && host.texts().contains("Déclarer une panne"));
        // The guide list is requested with the app's code as thecode.
        assertTrue(log().contains("HowToList?thecode=PORTAL_DEMO"));
    }

    @Test
    public void theGuidesOfTheLastStartStillShowWhenTheServersGuideListFails() throws Exception {
        // The next start finds a server that has all of the portal's data but the guide list, whose request fails.
        server.stop();
        // The server restarts on data lacking the guide list and carries its log over.
        server = new LocalServer(serverDataWithout("HowToList"), server.getLog()).start();
        // Records the log length before the relaunch, so the check below looks only at requests
        // made after it.
        int before = log().length();
        launch();
        openFromDrawer("Guides");
        // The new server cannot answer the guide list, so these titles come from data the app kept
        // itself.
        host.textsShowing("Changer un badge", "Déclarer une panne");
        assertTrue(host.texts().toString(), host.texts().contains("Changer un badge") && host.texts().contains("Déclarer une panne"));
        // Shows that the relaunched app did ask for the list rather than skipping the request.
        assertTrue(log().substring(before).contains("HowToList?thecode=PORTAL_DEMO"));
    }

    @Test
    public void aGroupOfTheIntranetDashboardShowsEachTabWithTheServersData() throws Exception {
        openGroup();
        ViewPager pager = (ViewPager) host.current().findViewById(R.id.viewpager);
        // There is one row per pager tab, in order: index 2 is contacts, 3 the write-to-all
        // action, 4 document folders, 5 photo categories, 6 events and 7 surveys. The other tests
        // select tabs by these indexes.
        String[][] tabs = {{"09:30  Café d'accueil", "14:00  Point sécurité"}, {"Demande de congés", "Note de frais"},
                {"Claire Martin - Maintenance", "Hugo Bernard"}, {"Write to all"}, {"Procédures", "Comptes rendus"},
                {"Chantier", "Pose des poutres", "Dalle coulée"},
                {"Repas de fin d'année\n22/12/2026 12:00", "Réunion d'équipe\n18/12/2026 08:30"},
                {"Mes sondages", "Horaires d'été", "Tenue de travail", "Sondages"}};
        // The array has 8 rows, so the adapter must have exactly 8 pages.
        assertEquals(tabs.length, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.length; i++) {
            // The page switches with no smooth scroll, so it changes at once, and textsShowing
            // then waits for that page's texts.
            pager.setCurrentItem(i, false);
            List<String> texts = host.textsShowing(tabs[i]);
            assertTrue(i + ": " + texts, texts.containsAll(Arrays.asList(tabs[i])));
        }
        String log = log();
        // The group request names group 5 and category 82.
        assertTrue(log, log.contains("<IntranetGetGroup") && log.contains("<groupeid>5</groupeid>") && log.contains("<category>82</category>"));
    }

    @Test
    public void aGroupPhotoOpensWithItsCommentsAndTakesACommentWithAPictureAndANewPhotoIsPosted() throws Exception {
        openGroup();
        Activity dashboard = host.current();
        ((ViewPager) dashboard.findViewById(R.id.viewpager)).setCurrentItem(5, false);
        host.textsShowing("Chantier", "Pose des poutres", "Dalle coulée");
        tap("Pose des poutres");
        host.runUntil(() -> host.current() instanceof GroupPhotoDetailActivity);
        List<String> texts = host.textsShowing("Merci pour la photo", "Post by Claire Martin");
        assertTrue(texts.toString(), texts.contains("02/12/2026 11:00") && texts.contains("01/12/2026"));
        Activity detail = host.current();
        // The photo's two comments are listed.
        assertEquals(2, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());
        detail.findViewById(R.id.btn_add).performClick();
        // No take_picture/choose_picture translation is stored: the chooser keeps the layout's own entries.
        texts = host.textsShowing("Take a photo", "Choose from the gallery", "Cancel");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Take a photo", "Choose from the gallery", "Cancel")));
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        // A small file is written in the cache so the pick result can return a real file Uri.
        File picture = new File(detail.getCacheDir(), "chantier.png");
        Files.write(picture.toPath(), "photo".getBytes("UTF-8"));
        // Delivered as the result of an image pick, with the file's Uri as its data.
        shadowOf(detail).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) detail.findViewById(R.id.edt_comment)).setText("Bravo pour le chantier");
        detail.findViewById(R.id.btn_post).performClick();
        // Waits for the comment request, then settles so the screen finishes reacting to the
        // answer, including clearing the field.
        host.runUntil(() -> log().contains("<IntranetGroupePhotoPostComment"));
        host.settle();
        String log = log();
        // The comment is sent for photo 811, with a file name that starts with chantier_ and the
        // file's encoded content.
        assertTrue(log, log.contains("<message>Bravo pour le chantier</message>") && log.contains("<photoid>811</photoid>")
                && log.contains("<file>chantier_") && log.contains("<filecode>cGhvdG8=</filecode>"));
        assertEquals("", ((EditText) detail.findViewById(R.id.edt_comment)).getText().toString());

        // btn_create on the group dashboard opens the photo post screen.
        dashboard.findViewById(R.id.btn_create).performClick();
        host.runUntil(() -> host.current() instanceof PostPhotoActivity);
        host.settle();
        Activity post = host.current();
        post.findViewById(R.id.imv_photo).performClick();
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        // The same picture is returned for the new post.
        shadowOf(post).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) post.findViewById(R.id.edt_title)).setText("Charpente posée");
        post.findViewById(R.id.btn_post).performClick();
        host.runUntil(post::isFinishing);
        log = log();
        // The post names group 5, category 81, creator 42 from the login and the title. It sends
        // the file under its own name, without the prefix the comment used.
        assertTrue(log, log.contains("<tem:groupeid>5</tem:groupeid><tem:categoryid>81</tem:categoryid><tem:creatorid>42</tem:creatorid><tem:title>Charpente posée</tem:title>")
                && log.contains("<tem:file>chantier.png</tem:file><tem:filecode>cGhvdG8=</tem:filecode>"));
    }

    @Test
    public void aGroupWhosePhotosFailToLoadStillListsItsPhotoCategories() throws Exception {
        // The server has all of the portal's data but the categories' photos, whose requests fail.
        server.stop();
        // With this data the category requests still answer, but the photo requests fail.
        server = new LocalServer(serverDataWithout("IntranetGroupeGetPhoto"), server.getLog()).start();
        openGroup();
        ((ViewPager) host.current().findViewById(R.id.viewpager)).setCurrentItem(5, false);
        List<String> texts = host.textsShowing("Chantier", "Séminaire");
        // Both categories show, and no photo title does.
        assertTrue(texts.toString(), texts.contains("Chantier") && texts.contains("Séminaire") && !texts.contains("Pose des poutres"));
    }

    @Test
    public void aGroupSurveyIsAnsweredAndAClosedOnesStatisticsShown() throws Exception {
        // Any bind to SpeechService connects to a Robolectric-created instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        openGroup();
        Activity dashboard = host.current();
        ((ViewPager) dashboard.findViewById(R.id.viewpager)).setCurrentItem(7, false);
        host.textsShowing("Horaires d'été", "Sondages");
        tap("Sondages");
        host.textsShowing("Choix du restaurant");
        tap("Choix du restaurant");
        host.runUntil(() -> host.current() instanceof FormQuestionsActivity);
        host.textsShowing("Votre restaurant préféré *");
        ((EditText) host.current().findViewById(R.id.edt_answer)).setText("Le Port");
        host.current().findViewById(R.id.btn_submit).performClick();
        // Waits for the FormEnd of form 97; its answer goes with response id 997.
        host.runUntil(() -> log().contains("<FormEnd xmlns=\"http://tempuri.org/\"><formid>97</formid>"));
        String log = log();
        assertTrue(log, log.contains("<thetext>Le Port</thetext>") && log.contains("<responseid>997</responseid>"));

        // Once the question screen is gone the dashboard is current again. tap is given the
        // dashboard so that only its views are searched.
        host.runUntil(() -> !(host.current() instanceof FormQuestionsActivity));
        tap(dashboard, "Horaires d'été");
        host.runUntil(() -> host.current() instanceof GroupSurveyQuestionsReportActivity);
        // The report shows each question with the answers and numbers from the server's data.
        List<String> texts = host.textsShowing("Début de journée", "7h30", "5", "Fin de journée", "16h30", "6");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Début de journée", "7h30", "5", "Fin de journée", "16h30", "6")));
    }

    @Test
    public void aGroupsContactsEventsAndDocumentsAnswerTheirTabs() throws Exception {
        openGroup();
        ViewPager pager = (ViewPager) host.current().findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        host.textsShowing("Claire Martin - Maintenance");
        // page limits the search to that tab's fragment view, because a ViewPager also keeps
        // neighbouring pages laid out.
        tap(page(pager, 2), "Claire Martin - Maintenance");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping a contact dials its number. The action and data are joined so a failure shows
        // both.
        assertEquals(Intent.ACTION_DIAL + " tel:0102030405", call.getAction() + " " + call.getData());
        pager.setCurrentItem(3, false);
        host.textsShowing("Write to all");
        tap(page(pager, 3), "Write to all");
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Write to all builds one mailto with every contact's address, comma-separated, and the
        // group's name as subject.
        assertEquals("mailto:claire@portal.example,hugo@portal.example Équipe technique", mail.getData() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));

        pager.setCurrentItem(4, false);
        host.textsShowing("Procédures");
        // Tapping a folder lists its documents, and tapping a document opens its file URL.
        tap(page(pager, 4), "Procédures");
        host.textsShowing("Procédure incendie", "Plan d'évacuation");
        tap(page(pager, 4), "Plan d'évacuation");
        Intent document = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://media.example/upload/intranet/plan.pdf", String.valueOf(document.getData()));

        // The tab strip's first child holds the tab views, and child 6 is the events tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) host.current().findViewById(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(6).performClick();
        host.textsShowing("Repas de fin d'année\n22/12/2026 12:00");
        // The test expects a second click on the selected events tab to show the date-first
        // listing.
        tabs.getChildAt(6).performClick();
        List<String> texts = host.textsShowing("18/12/2026  Réunion d'équipe", "22/12/2026  Repas de fin d'année");
        // The earlier date must come first.
        assertTrue(texts.toString(), texts.indexOf("18/12/2026  Réunion d'équipe") < texts.indexOf("22/12/2026  Repas de fin d'année"));
        String log = log();
        // Contacts come from category 71, and events come from the group event request.
        assertTrue(log, log.contains("tem:IntranetGetContact") && log.contains("<tem:category>71</tem:category>") && log.contains("tem:IntranetGroupeGetEvent"));
    }

    @Test
    public void theIntranetAndIncidentPasswordResetsSendTheEmailAndRefuseAnEmptyOne() throws Exception {
        openFromDrawer("Intranet");
        host.current().findViewById(R.id.tv_forgot_password).performClick();
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.intranet.ForgotPasswordActivity);
        host.settle();
        Activity intranet = host.current();
        // An empty email is refused with a toast.
        intranet.findViewById(R.id.btn_send).performClick();
        assertEquals("Please input email!", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_email, "membre@portal.example");
        intranet.findViewById(R.id.btn_send).performClick();
        host.runUntil(intranet::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        // Back on the dashboard, the incident portal's.
        host.settle();
        openFromDrawer("Incidents");
        host.current().findViewById(R.id.tv_forgot_password).performClick();
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.incident.ForgotPasswordActivity);
        host.settle();
        Activity incident = host.current();
        // The incident screen refuses an empty email with a dialog instead, which is dismissed
        // before typing.
        incident.findViewById(R.id.btn_send).performClick();
        assertTrue(host.texts().toString(), host.texts().contains("Please enter Email!"));
        host.dialog().dismiss();
        typeIn(R.id.edt_email, "agent@portal.example");
        incident.findViewById(R.id.btn_send).performClick();
        host.runUntil(incident::isFinishing);
        assertTrue(incident.isFinishing());
        String log = log();
        // Each portal sends its own forgot-password request.
        assertTrue(log, log.contains("<IntranetForgotPassword") && log.contains("<email>membre@portal.example</email>")
                && log.contains("<tem:IncidentForgotPassword><tem:email>agent@portal.example</tem:email>"));
    }

    private static View page(ViewPager pager, int index) {
        // Returns the root view of the fragment the adapter gives for that tab.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Logs in to the intranet and opens the group that its dashboard lists first. */
    private void openGroup() throws Exception {
        openFromDrawer("Intranet");
        type(R.id.edt_email, "membre@portal.example");
        type(R.id.edt_pass, "intrapass");
        host.current().findViewById(R.id.btn_connect).performClick();
        // Waits for the group list, then opens the first group in it.
        host.textsShowing("Équipe technique", "Direction");
        tap("Équipe technique");
        host.runUntil(() -> host.current() instanceof GroupDashboardActivity);
        host.settle();
        assertTrue(String.valueOf(host.current()), host.current() instanceof GroupDashboardActivity);
    }

    /** Opens the drawer with the menu key and taps the entry of that label. */
    private void openFromDrawer(String label) throws Exception {
        // Only the drawer label is passed, so no screen texts are awaited here.
        open(label);
    }

    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    private void typeIn(int id, String text) {
        View field = host.current().findViewById(id);
        // first finds the EditText under the view, which may be the view itself.
        first(field, EditText.class).setText(text);
    }

    private String log() {
        // Returns the server's request log.
        return requests();
    }
}
