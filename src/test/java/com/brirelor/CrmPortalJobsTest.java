/*
 * Drives the CRMP_DEMO app under Robolectric the way a user would, and checks both the screens
 * shown and the XML request elements recorded in the local server's log. Setup starts the server,
 * clears the logged-in users and the file provider's cached roots, and launches the dashboard.
 * Each test then reaches one area through the drawer or the code field: the
 * collective-intelligence session, the supplier portal or the client portal. The private helpers
 * walk the view tree: to a drawer row's AdapterView, to a ViewPager page, to the fragment in the
 * main frame, or collecting the shown text fields. Tests that need other server replies write JSON
 * files into server-data first and delete them in finally.
 */
package com.brirelor;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.activities.intel.Status1Activity;
import com.brirelor.host.JobSteps;
import com.brirelor.utils.CRMClientConfigsHelper;
import com.brirelor.utils.CRMFournisseurSharedPrefs;
import com.urbanairship.UAirship;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CRM portals of app code CRMP_DEMO: the collective-intelligence participant, the supplier portal, the client portal's tabs. */
@RunWith(RobolectricTestRunner.class)
public class CrmPortalJobsTest extends JobSteps {
    /**
     * The activity returned by launch in setup. Tests tap its views, hand it activity results, and
     * top() casts it to FragmentActivity to reach its fragments, so it must be one.
     */
    private android.app.Activity dashboard;

    /**
     * The order matters. The server starts first, and the singletons and the provider cache are
     * emptied before launch, so the dashboard opens logged out and builds its file roots again.
     */
    @Before
    public void startTheDashboard() throws Exception {
        // Selects the app code whose server data every test below reads; the project, document and
        // response ids asserted later come from it.
        startTheServer("CRMP_DEMO");
        // Logged out of the portals: their users are kept in singletons that outlive a test.
        CRMClientConfigsHelper.getInstance().clearData();
        CRMFournisseurSharedPrefs.getInstance().clear();
        // The file provider keeps the folders of the first test that used it; each test has its own.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Kept for the whole test: later taps, lookups, results and the meeting table adapter all
        // go through this activity.
        dashboard = launch();
    }

    @Test
    public void aParticipantJoinsASessionByItsCode() throws Exception {
        // An unknown code must bring up a dialog holding the no-session string key. It is
        // dismissed so the second join types into the same code field without reopening the
        // drawer.
        joinSession("FAUX");
        host.runUntil(() -> host.dialog() != null);
        assertTrue(host.texts().toString(), host.texts().contains("crm_intel_no_session"));
        host.dialog().dismiss();

        joinSession("ATELIER1");
        // The texts given are those expected on the session's first question. The returned list
        // only feeds the assertion message.
        List<String> texts = host.textsShowing("Atelier mobilité", "Comment venez-vous au travail ?", "En vélo", "En tramway");
        assertTrue(texts.toString(), host.current() instanceof Status1Activity && !texts.contains("crm_intel_no_session"));
        // The log keeps the failed request too, so the wrong code, sent in the pwd element, and
        // the call fetching the question's answers must both be found.
        assertTrue(log().contains("<tem:pwd>FAUX</tem:pwd>") && log().contains("IntelExterneQuestionResponseList"));
    }

    @Test
    public void aParticipantPostsEditsAndDeletesAnAnswer() throws Exception {
        // The server answers a post with the question's answers, this device's one among them
        // (marked with the device's push channel, which is made per run: this test writes those answers).
        String device = UAirship.shared().getPushManager().getChannelId();
        // The file names pair the update method with response id 0 for the first post and 804 for
        // the edit. 804 is the id answers() gives this device's answer.
        Path posted = Paths.get("server-data/IntelExterneQuestionResponseUpdate@appcode=CRMP_DEMO@responseid=0.json");
        Path edited = Paths.get("server-data/IntelExterneQuestionResponseUpdate@appcode=CRMP_DEMO@responseid=804.json");
        // Whatever the outcome, finally deletes both reply files so they do not stay in
        // server-data for later tests.
        try {
            Files.write(posted, answers(device, "En covoiturage").getBytes("UTF-8"));
            Files.write(edited, answers(device, "En covoiturage le lundi").getBytes("UTF-8"));
            joinSession("ATELIER1");
            View page = page("Comment venez-vous au travail ?");
            View answers = page.findViewById(R.id.list_response);
            EditText field = page.findViewById(R.id.edt_response);
            field.setText("En covoiturage");
            page.findViewById(R.id.btn_send).performClick();
            // Polls the answer list instead of waiting a fixed time; the posted text must show as
            // a row of it.
            host.runUntil(() -> find(answers, "En covoiturage") != null);

            ((View) find(answers, "En covoiturage").getParent()).findViewById(R.id.btn_edit).performClick();
            // Editing puts the chosen answer back into the same input field. The next send goes
            // out as the update whose reply file is the one for 804.
            assertEquals("En covoiturage", field.getText().toString());
            field.setText("En covoiturage le lundi");
            page.findViewById(R.id.btn_send).performClick();
            host.runUntil(() -> find(answers, "En covoiturage le lundi") != null);

            ((View) find(answers, "En covoiturage le lundi").getParent()).findViewById(R.id.btn_delete).performClick();
            // Deletion is done only when the edited row has left the list.
            host.runUntil(() -> find(answers, "En covoiturage le lundi") == null);
            // The other device's answer must still be listed, so only this device's row was
            // removed.
            assertTrue(host.texts().toString(), find(answers, "En covoiturage le lundi") == null && find(answers, "En tramway") != null);
            String log = log();
            // Both answer texts, this device's id and response id 804 must have reached the
            // server, which shows the edit was sent as an update of the posted answer.
            assertTrue(log, log.contains("<tem:laresponse>En covoiturage</tem:laresponse>") && log.contains("<tem:laresponse>En covoiturage le lundi</tem:laresponse>")
                    && log.contains("<tem:deviceid>" + device + "</tem:deviceid>") && log.contains("<tem:responseid>804</tem:responseid>"));
        } finally {
            Files.deleteIfExists(posted);
            Files.deleteIfExists(edited);
        }
    }

    @Test
    public void aParticipantDeletesTheOneOfItsAnswersItTaps() throws Exception {
        // The server answers the post with two answers of this device, the new one listed first; the older one is deleted.
        String device = UAirship.shared().getPushManager().getChannelId();
        String older = answers(device, "En covoiturage");
        // A second answer of this device, with id 805, written in the same shape as the entries of
        // answers().
        String newer = "{\"IntelResponseId\": 805, \"IntelQuestionId\": 71, \"IntelQuestionVersion\": 2, \"IntelResponseDevice\": \"" + device
                + "\", \"IntelResponse\": \"À pied\", \"IntelResponseDate\": 1765000400}";
        Path posted = Paths.get("server-data/IntelExterneQuestionResponseUpdate@appcode=CRMP_DEMO@responseid=0.json");
        // The delete reply is keyed by this device's id and response 804, the answer that gets
        // tapped.
        Path deleted = Paths.get("server-data/IntelExterneQuestionResponseDelete@appcode=CRMP_DEMO@deviceid=" + device + "@responseid=804.json");
        try {
            // older ends in }], so the replace appends newer inside the array: the post reply
            // lists 801, 802, 804, then 805.
            Files.write(posted, older.replace("}]", "}, " + newer + "]").getBytes("UTF-8"));
            // The cut before the last ", {" drops entry 804 and leaves 801 and 802. Appending
            // newer gives the list after deletion: 801, 802, 805.
            Files.write(deleted, (older.substring(0, older.lastIndexOf(", {")) + ", " + newer + "]").getBytes("UTF-8"));
            joinSession("ATELIER1");
            View page = page("Comment venez-vous au travail ?");
            View answers = page.findViewById(R.id.list_response);
            ((EditText) page.findViewById(R.id.edt_response)).setText("À pied");
            page.findViewById(R.id.btn_send).performClick();
            // Both of this device's answers must be on screen before the tap, so the delete has
            // two candidates and must pick the tapped row.
            host.runUntil(() -> find(answers, "À pied") != null && find(answers, "En covoiturage") != null);

            ((View) find(answers, "En covoiturage").getParent()).findViewById(R.id.btn_delete).performClick();
            host.runUntil(() -> find(answers, "En covoiturage") == null);
            assertTrue(host.texts().toString(), find(answers, "En covoiturage") == null && find(answers, "À pied") != null);
            // requests() is read here, unlike the log() used elsewhere.
            String log = requests();
            // The delete must carry 804, the tapped row's id, and no request may carry 805, the
            // other answer of the same device.
            assertTrue(log, log.contains("<tem:responseid>804</tem:responseid>") && !log.contains("<tem:responseid>805</tem:responseid>"));
        } finally {
            Files.deleteIfExists(posted);
            Files.deleteIfExists(deleted);
        }
    }

    @Test
    public void aParticipantReviewsTheConsolidatedAnswersThenVotes() throws Exception {
        joinSession("ATELIER2");
        List<String> texts = host.textsShowing("Transports en commun", "Mobilité douce");
        assertTrue(texts.toString(), texts.contains("Comment venez-vous au travail ?"));
        // Closing the ATELIER2 screen brings back the dashboard, whose code field is still
        // present, so the next join skips the drawer.
        host.current().finish();

        joinSession("ATELIER3");
        // Waits for the consolidated answer before its row is looked up on the first question's
        // page.
        host.textsShowing("Mobilité douce");
        ((View) find(page("Comment venez-vous au travail ?"), "Mobilité douce").getParent()).findViewById(R.id.checkbox).performClick();
        // The last question's page holds the send button.
        tap("2");
        page("Que faudrait-il changer ?").findViewById(R.id.btn_send).performClick();
        // The confirmation text must show. The log must then hold the step-two save with
        // theresponse set to 1.
        host.textsShowing("You already responded");
        String log = log();
        assertTrue(log, log.contains("IntelExterneQuestionResponseStep2Save") && log.contains("<tem:theresponse>1</tem:theresponse>"));
    }

    @Test
    public void aParticipantSeesTheResults() throws Exception {
        joinSession("ATELIER4");
        // The scores are matched as the strings displayed, so any change to their number format
        // breaks this check.
        List<String> texts = host.textsShowing("Comment venez-vous au travail ?", "Mobilité douce", "5.00", "Transports en commun", "3.00");
        assertTrue(texts.toString(), texts.contains("Mobilité douce") && texts.contains("5.00"));
    }

    @Test
    public void aSupplierResetsItsPasswordThenLogsIn() throws Exception {
        openFromDrawer("Espace fournisseur");
        // The forgotten-password link is on the supplier login screen that openFromDrawer opened.
        host.current().findViewById(R.id.tv_forgot_password).performClick();
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.crmfournisseur.ForgotPasswordActivity);
        // Lets the new activity finish laying out before its email field is looked up and filled.
        host.settle();
        ((EditText) host.current().findViewById(R.id.edt_email)).setText("paul@fournisseur.example");
        host.current().findViewById(R.id.btn_send).performClick();
        host.textsShowing("Password sent");
        // Closing the reset screen returns to the dashboard, where the supplier login form is
        // still shown.
        host.current().finish();

        dashboard.findViewById(R.id.btn_connect).performClick();
        // Connect with empty fields must raise the email toast. supplierLogsIn then fills both
        // fields on the same form.
        assertEquals("Please input email!", ShadowToast.getTextOfLatestToast());
        supplierLogsIn();
        // The project name showing in the dashboard's window marks that login completed and the
        // works loaded.
        host.runUntil(() -> find(dashboard.getWindow().getDecorView(), "Pont de la Marne") != null);
        // The logged-in supplier id is stored in the prefs singleton cleared in setup. The same 51
        // must appear as the lid element in the log.
        assertEquals(51L, CRMFournisseurSharedPrefs.getInstance().getUserId());
        String log = log();
        assertTrue(log, log.contains("CRMFournisseurGetPassword") && log.contains("<tem:email>paul@fournisseur.example</tem:email>")
                && log.contains("<tem:pwd>fourpass</tem:pwd>") && log.contains("<tem:lid>51</tem:lid>"));
    }

    @Test
    public void aSupplierSeesItsWorksAndProjects() throws Exception {
        openFromDrawer("Espace fournisseur");
        supplierLogsIn();
        List<String> texts = host.textsShowing("Pont de la Marne", "Gymnase Jean Moulin", "Extension école - Bon de commande", "Parking relais - Procès-verbal de réception");
        assertTrue(texts.toString(), texts.contains("Gymnase Jean Moulin") && texts.contains("Parking relais - Procès-verbal de réception"));
        // The works and projects request must carry the logged-in contact id 51.
        assertTrue(log().contains("<tem:fcontactid>51</tem:fcontactid>"));
    }

    @Test
    public void aSupplierSignsAProjectDocument() throws Exception {
        openFromDrawer("Espace fournisseur");
        supplierLogsIn();
        tap("Extension école - Bon de commande");
        // The document activity is kept because the signature pad's result is delivered to it
        // later, after the pad has become the current activity.
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.crmfournisseur.DocDetailActivity);
        android.app.Activity document = host.current();
        host.textsShowing("Bon de commande n° 2026-118", "Fourniture et pose de 40 m² de cloisons.");
        // Read to its end, the document asks for the confirmation, then name, date, city and signature.
        drag(document.findViewById(com.sikiwis.CREPSReims.R.id.list));
        host.runUntil(() -> host.dialog() != null);
        // Ticks the confirmation box. Each later validate press opens the next step, so settle
        // runs before host.dialog() is read again.
        host.dialog().findViewById(R.id.layout_checkbox).performClick();
        host.settle();
        ((EditText) host.dialog().findViewById(R.id.edt_text)).setText("Paul Martin");
        host.dialog().findViewById(R.id.btn_validate).performClick();
        host.settle();
        // This step, the date, is validated without typing anything.
        host.dialog().findViewById(R.id.btn_validate).performClick();
        host.settle();
        ((EditText) host.dialog().findViewById(R.id.edt_text)).setText("Reims");
        host.dialog().findViewById(R.id.btn_validate).performClick();
        host.settle();
        // The signature dialog is kept so its validate button can still be pressed after the pad
        // activity has come and gone.
        android.app.Dialog signature = host.dialog();
        signature.findViewById(R.id.img_signate).performClick();
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.DrawSignedActivity);
        host.settle();
        android.app.Activity pad = host.current();
        tap("Save");
        // The pad has finished: its result goes back to the document (the host does not hand results back).
        shadowOf(document).receiveResult(pad.getIntent(), shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // The signature dialog is validated only after the pad's result has been handed over.
        signature.findViewById(R.id.btn_validate).performClick();
        host.settle();
        host.dialog().findViewById(R.id.btn_validate).performClick();
        // The sent string key must show. The log must carry document 701, the typed name and city,
        // and a signature element.
        host.runUntil(() -> host.texts().contains("crm_doc_sent"));
        assertTrue(host.texts().toString(), host.texts().contains("crm_doc_sent"));
        String log = log();
        assertTrue(log, log.contains("<tem:docid>701</tem:docid>") && log.contains("<tem:name>Paul Martin</tem:name>")
                && log.contains("<tem:city>Reims</tem:city>") && log.contains("<tem:lasignbase64>"));
    }

    @Test
    public void aSupplierRequestsAFormForAStructure() throws Exception {
        openFromDrawer("Espace fournisseur");
        supplierLogsIn();
        tap("Pont de la Marne");
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.crmfournisseur.FormRequestActivity);
        host.settle();
        // Selecting structure index 1 fills the form spinner, so settle runs before its selection
        // is read.
        android.widget.Spinner structures = host.current().findViewById(R.id.spn_struct);
        structures.setSelection(1);
        host.settle();
        android.widget.Spinner forms = host.current().findViewById(R.id.spn_form);
        assertEquals("Relevé de fissures", forms.getSelectedItem().toString());
        ((EditText) host.current().findViewById(R.id.edt_comment)).setText("Avant le 15 janvier");
        android.app.Activity request = host.current();
        request.findViewById(R.id.btn_send).performClick();
        // The activity finishing itself marks that the request was sent.
        host.runUntil(request::isFinishing);
        assertTrue(request.isFinishing());
        String log = log();
        // The sent request must carry structure 61, item 612, form 92 and the typed comment.
        assertTrue(log, log.contains("<tem:ouvrageid>61</tem:ouvrageid>") && log.contains("<tem:ItemId>612</tem:ItemId>")
                && log.contains("<tem:FormId>92</tem:FormId>") && log.contains("<tem:comment>Avant le 15 janvier</tem:comment>"));
    }

    @Test
    public void aClientResetsItsPassword() throws Exception {
        openFromDrawer("Espace client");
        host.current().findViewById(R.id.tv_forgot_password).performClick();
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.crmclient.ForgotPasswordActivity);
        host.settle();
        ((EditText) host.current().findViewById(R.id.edt_email)).setText("claire@client");
        host.current().findViewById(R.id.btn_send).performClick();
        assertEquals("Invalid email format!", ShadowToast.getTextOfLatestToast());
        ((EditText) host.current().findViewById(R.id.edt_email)).setText("claire@client.example");
        host.current().findViewById(R.id.btn_send).performClick();
        host.textsShowing("Password sent");
        assertTrue(host.texts().toString(), host.texts().contains("Password sent"));
        // Only the valid address may reach the password request.
        assertTrue(log().contains("CRMClientGetPassword") && log().contains("<tem:email>claire@client.example</tem:email>"));
    }

    @Test
    public void aClientOpensAProjectsTabs() throws Exception {
        clientLogsIn();
        tap("Maison Dupont");
        List<String> texts = host.textsShowing("Messagerie", "Documents", "Tickets", "Factures", "Forms", "Meeting");
        // The project's own name shows alongside its tabs.
        assertTrue(texts.toString(), texts.contains("Maison Dupont"));
        // The top right menu lists the same tabs.
        dashboard.findViewById(R.id.nav_btn_right).performClick();
        host.settle();
        // The menu container must exist after the right nav button is pressed; its value is
        // printed as the message.
        assertTrue(String.valueOf(dashboard.findViewById(R.id.mRlContainer)), dashboard.findViewById(R.id.mRlContainer) != null);
        texts = host.textsShowing("Messagerie", "Documents", "Tickets", "Factures", "Forms", "Meeting");
        assertTrue(texts.toString(), texts.contains("Meeting"));
    }

    /**
     * The taller screen gives the invoice and document lists room for every row checked below.
     */
    @Test
    @Config(qualifiers = "h1200dp") // as for the tickets: the tab's list gets the rows the screen has room for
    public void aClientViewsItsInvoicesAndReadsADocument() throws Exception {
        clientLogsIn();
        tap("Maison Dupont");
        openTab(R.id.group_facture);
        List<String> texts = host.textsShowing("F2026-041", "1200.00€", "F2026-057", "3480.50€");
        // An older invoice of the project must not be among those listed.
        assertTrue(texts.toString(), !texts.contains("F2026-012"));
        // The left nav button leaves the invoices tab; the documents tab is then opened from the
        // project's tabs.
        dashboard.findViewById(R.id.nav_btn_left).performClick();
        host.settle();

        openTab(R.id.group_document);
        host.textsShowing("Contrat de travaux", "Plan du rez-de-chaussée");
        ((View) find(dashboard.getWindow().getDecorView(), "Contrat de travaux").getParent()).findViewById(R.id.imv_view).performClick();
        texts = host.textsShowing("Conditions générales : le client accepte la signature électronique.");
        assertTrue(texts.toString(), texts.contains("Conditions générales : le client accepte la signature électronique."));
        String log = log();
        // Both the bills and the documents requests are made for project 41.
        assertTrue(log, log.contains("CRMClientGetBills") && log.contains("CRMClientGetDocuments") && log.contains("<tem:projetId>41</tem:projetId>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // the tab's list sits in the scrolling detail page and gets the rows the screen has room for
    public void aClientCreatesATicketWithAPhotoThenAnswersOne() throws Exception {
        clientLogsIn();
        tap("Maison Dupont");
        openTab(R.id.group_ticket);
        host.textsShowing("Fuite sous l'évier", "Prise du salon");
        // The action button opens the new-ticket form inside the dashboard.
        dashboard.findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        ((android.widget.Spinner) dashboard.findViewById(R.id.spn_category)).setSelection(1);
        ((EditText) dashboard.findViewById(R.id.edt_title)).setText("Volet bloqué");
        ((EditText) dashboard.findViewById(R.id.edt_description)).setText("Le volet de la chambre reste fermé.");
        // The photo button opens a list dialog, and its item at position 1 is clicked. The pick
        // result is then delivered by hand.
        dashboard.findViewById(R.id.btn_add_photo).performClick();
        ((android.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        // The picked picture is a file written into the cache dir. Its file name and its encoded
        // bytes must both reach the request.
        java.io.File picture = new java.io.File(dashboard.getCacheDir(), "volet.png");
        Files.write(picture.toPath(), "photo".getBytes("UTF-8"));
        // The result pairs a pick request for images with the file's URI as data, delivered to the
        // dashboard with RESULT_OK.
        shadowOf(dashboard).receiveResult(new android.content.Intent(android.content.Intent.ACTION_PICK).setType("image/*"),
                android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        dashboard.findViewById(R.id.btn_send).performClick();
        // The title field leaving the view tree marks that the form closed after sending.
        host.runUntil(() -> dashboard.findViewById(R.id.edt_title) == null);
        // The toast text must stay exactly as the app writes it.
        assertEquals("Your ticket has be sent", ShadowToast.getTextOfLatestToast());
        List<String> texts = host.textsShowing("Volet bloqué", "Fuite sous l'évier", "Prise du salon");
        assertTrue(texts.toString(), texts.contains("Volet bloqué") && texts.contains("Prise du salon"));

        // Opening an existing ticket shows its description and a message field.
        tap("Fuite sous l'évier");
        host.textsShowing("L'eau coule sous l'évier de la cuisine.");
        ((EditText) dashboard.findViewById(R.id.edt_message)).setText("La fuite a repris ce matin.");
        dashboard.findViewById(R.id.imv_send).performClick();
        // The message field is emptied once the reply has gone out, and that is what is awaited.
        host.runUntil(() -> ((EditText) dashboard.findViewById(R.id.edt_message)).length() == 0);
        texts = host.textsShowing("La fuite a repris ce matin.");
        assertTrue(texts.toString(), texts.contains("Plomberie") && texts.contains("La fuite a repris ce matin."));
        String log = log();
        // The new ticket's title, category 4 and picture, then the reply on ticket 901, must all
        // be in the log.
        assertTrue(log, log.contains("<tem:title>Volet bloqué</tem:title>") && log.contains("<tem:categoryid>4</tem:categoryid>")
                && log.contains("<tem:picture>volet.png</tem:picture>") && log.contains("<tem:picturebase64>cGhvdG8=</tem:picturebase64>")
                && log.contains("<tem:ticketid>901</tem:ticketid>") && log.contains("<tem:message>La fuite a repris ce matin.</tem:message>"));
    }

    @Test
    public void aClientSignsADocumentWithTheCodeSentBySms() throws Exception {
        clientLogsIn();
        tap("Maison Dupont");
        openTab(R.id.group_document);
        host.textsShowing("Contrat de travaux");
        ((View) find(dashboard.getWindow().getDecorView(), "Contrat de travaux").getParent()).findViewById(R.id.imv_view).performClick();
        host.textsShowing("Conditions générales : le client accepte la signature électronique.");
        // Each step's button opens only once its box is ticked.
        assertTrue(!top().findViewById(R.id.mBtnSignDoc).isEnabled());
        top().findViewById(R.id.mCbAcceptCgu).performClick();
        assertTrue(top().findViewById(R.id.mBtnSignDoc).isEnabled());
        // The first press moves to the reading step, whose button starts disabled again until its
        // own box is ticked.
        top().findViewById(R.id.mBtnSignDoc).performClick();
        host.settle();
        assertTrue(!top().findViewById(R.id.mBtnSignDoc).isEnabled());
        top().findViewById(R.id.mCbReadDoc).performClick();
        assertTrue(top().findViewById(R.id.mBtnSignDoc).isEnabled());
        top().findViewById(R.id.mBtnSignDoc).performClick();
        host.settle();
        ((EditText) top().findViewById(R.id.mEdtEmail)).setText("claire@client.example");
        ((EditText) top().findViewById(R.id.mEdtPassword)).setText("clientpass");
        // Logging in with the client's email and password leads to the SMS code field.
        top().findViewById(R.id.mBtnLogin).performClick();
        host.runUntil(() -> top().findViewById(R.id.mEdtCode) != null);
        EditText code = top().findViewById(R.id.mEdtCode);
        assertEquals("SMS code", code.getHint().toString());
        // A wrong code must raise the wrong_code toast and leave the same field for a second try.
        // Both codes are expected in the log.
        code.setText("0000");
        top().findViewById(R.id.mBtnLogin).performClick();
        host.runUntil(() -> "wrong_code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wrong_code", ShadowToast.getTextOfLatestToast());
        code.setText("4821");
        top().findViewById(R.id.mBtnLogin).performClick();
        // The correct code reveals the signature image, which opens the drawing pad.
        host.runUntil(() -> top().findViewById(R.id.mImgSign) != null);
        top().findViewById(R.id.mImgSign).performClick();
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.DrawSignedActivity);
        host.settle();
        android.app.Activity pad = host.current();
        tap("Save");
        // Here the pad's result goes to the dashboard, which hosts the signing fragment.
        shadowOf(dashboard).receiveResult(pad.getIntent(), shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        top().findViewById(R.id.mBtnSign).performClick();
        // The end text view only appears after signing, and its text is the string key.
        host.runUntil(() -> top().findViewById(R.id.mTvDocSignEnd) != null);
        assertEquals("crm_doc_sign_end", ((TextView) top().findViewById(R.id.mTvDocSignEnd)).getText().toString());
        String log = log();
        // Every step's request must appear: the login, both SMS codes, and the signing call for
        // document 601 with its signature.
        assertTrue(log, log.contains("<tem:email>claire@client.example</tem:email>") && log.contains("<tem:password>clientpass</tem:password>")
                && log.contains("<tem:smscode>0000</tem:smscode>") && log.contains("<tem:smscode>4821</tem:smscode>")
                && log.contains("<tem:CRMClientSignDocHTMLV2>") && log.contains("<tem:DocId>601</tem:DocId>") && log.contains("<tem:thesign64>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // as for the tickets: the step's documents get the rows the screen has room for
    public void aClientFollowsTheWorkflowStepsOfAProject() throws Exception {
        clientLogsIn();
        // A project at its workflow's status opens its steps, the current one with its documents.
        tap("Extension garage");
        List<String> texts = host.textsShowing("Lisez et signez le contrat de l'extension.", "Contrat extension", "Plan du garage");
        // A document of another step must not be listed.
        assertTrue(texts.toString(), texts.contains("Plan du garage") && !texts.contains("Devis extension"));
        String log = log();
        assertTrue(log, log.contains("CRMClientStepSectionDoc") && log.contains("<tem:projetId>42</tem:projetId>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // as for the tickets: the meetings' lists get the rows the screen has room for
    public void aClientMovesAMeetingToAnotherSlot() throws Exception {
        clientLogsIn();
        tap("Maison Dupont");
        openTab(R.id.group_meeting);
        // Waits for the tab label before its row is clicked.
        host.textsShowing("show_list");
        ((View) find(dashboard.getWindow().getDecorView(), "show_list").getParent()).performClick(); // the tab selects itself
        host.settle();
        List<String> texts = host.textsShowing("Retour sur la visite", "Visite de chantier");
        assertTrue(texts.toString(), texts.contains("Visite de chantier") && !texts.contains("Retour garage"));
        // The swipe scrolls the meetings list so the later meeting comes into view.
        drag(dashboard.findViewById(R.id.mRvMeeting));
        texts = host.textsShowing("Réception des travaux");
        assertTrue(texts.toString(), texts.contains("Réception des travaux"));
        tap("Réception des travaux");
        host.textsShowing("Maison Dupont", "14:10 - 15:40");
        // The card's change button opens the free slots; saved without one, the change is refused.
        top().findViewById(R.id.mBtnSave).performClick();
        host.settle();
        top().findViewById(R.id.mBtnSave).performClick();
        host.settle();
        texts = host.textsShowing("alert_select_dispo");
        assertTrue(texts.toString(), texts.contains("alert_select_dispo"));
        host.dialog().dismiss();
        // A slot is picked by its time range before the save that counts.
        tap("11:15 - 12:15");
        int before = log().length(); // the log holds the requests of the tests run before
        top().findViewById(R.id.mBtnSave).performClick();
        // Once saved, the meetings and the free slots are fetched again and the card closes.
        host.runUntil(() -> dashboard.findViewById(R.id.mRvDates) == null);
        assertTrue(host.texts().toString(), dashboard.findViewById(R.id.mRvDates) == null);
        // Only requests after the save are checked: the update of response 952 to slot 502 for
        // project 41, then the refetch of the slots.
        String log = log().substring(before);
        assertTrue(log, log.contains("<tem:CRMClientUpdateDispo>") && log.contains("<tem:responseid>952</tem:responseid>")
                && log.contains("<tem:dispoid>502</tem:dispoid>") && log.contains("<tem:projectid>41</tem:projectid>")
                && log.contains("CRMClientGetDispoList"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // as for the tickets: the meetings' lists get the rows the screen has room for
    public void aClientsMeetingsStayStoredWhenTheirNextUpdateFails() throws Exception {
        clientLogsIn();
        tap("Maison Dupont");
        openTab(R.id.group_meeting);
        host.textsShowing("show_list");
        // After the first opening the meeting table holds two rows; these are expected to survive
        // the failed update.
        List<com.brirelor.objects.crmclient.Form> stored = com.brirelor.controls.db.crmclient.MeetingTableAdapter.getInstance(dashboard).getAll();
        assertEquals(2, stored.size());
        // The meetings are opened again while the server cannot give their returns: the update fails.
        Path data = serverDataWithout("CRMClientGetMeetingReturnList");
        // The server restarts on the new data folder with the same log path. log() still reads one
        // file, so before can slice it.
        server.stop();
        server = new com.brirelor.localserver.LocalServer(data, server.getLog()).start();
        int before = log().length(); // the log holds the requests of the tests run before
        openTab(R.id.group_meeting);
        // Waits for the failing request itself, then settles so the app has handled the failure
        // before the table is read again.
        host.runUntil(() -> log().substring(before).contains("<tem:CRMClientGetMeetingReturnList>"));
        host.settle();
        // The meetings stored by the first update are still there.
        List<com.brirelor.objects.crmclient.Form> kept = com.brirelor.controls.db.crmclient.MeetingTableAdapter.getInstance(dashboard).getAll();
        assertEquals(stored.toString(), 2, kept.size());
        // Same size and the same first title show that the stored rows were left in place.
        assertEquals(stored.get(0).getTitle(), kept.get(0).getTitle());
    }

    @Test
    @Config(qualifiers = "h1200dp") // as for the tickets: the form lists get the rows the screen has room for
    public void aClientFillsAndSendsAProjectForm() throws Exception {
        clientLogsIn();
        tap("Maison Dupont");
        openTab(R.id.group_form);
        List<String> texts = host.textsShowing("Signalement d'un désordre - 10/12/2026", "Demande de modification - 18/12/2026");
        // A later form of the project must not be among those listed.
        assertTrue(texts.toString(), !texts.contains("Demande de modification - 05/01/2027"));
        dashboard.findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        dashboard.findViewById(R.id.mImgAddForm).performClick();
        host.settle();
        // The system hands the question layout the speech service it binds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.brirelor.speech.SpeechService.class),
                org.robolectric.Robolectric.setupService(com.brirelor.speech.SpeechService.class).onBind(null));
        // The chooser dialog must list the form names before one is picked.
        host.runUntil(() -> host.dialog() != null && find(host.dialog().getWindow().getDecorView(), "Signalement d'un désordre") != null);
        View choice = find(host.dialog().getWindow().getDecorView(), "Demande de modification");
        // The text view has no click listener, so the loop climbs to the nearest ancestor that has
        // one and clicks that.
        while (!choice.hasOnClickListeners()) {
            choice = (View) choice.getParent();
        }
        choice.performClick();
        host.settle();
        texts = host.textsShowing("Pièce concernée *", "Modification souhaitée");
        assertTrue(texts.toString(), texts.contains("Pièce concernée *"));
        // Sent with the required answer empty, the form is refused.
        top().findViewById(R.id.btn_send).performClick();
        host.settle();
        // The refusal names the empty required question.
        assertTrue(host.texts().toString(), host.texts().contains("Please enter Pièce concernée"));
        host.dialog().dismiss();
        List<EditText> answers = new java.util.ArrayList<>();
        // editTexts gathers the shown fields depth first. The test expects the required question's
        // field first and the change wanted second.
        editTexts(top().findViewById(R.id.form_question_view), answers);
        answers.get(0).setText("Cuisine");
        answers.get(1).setText("Évier sous la fenêtre");
        int before = log().length(); // the log holds the requests of the tests run before
        top().findViewById(R.id.btn_send).performClick();
        // Once sent, the form closes on the project's forms.
        host.runUntil(() -> log().substring(before).contains("CRMClientFormSaveEnd") && dashboard.findViewById(R.id.btn_send) == null);
        assertTrue(host.texts().toString(), host.texts().contains("Signalement d'un désordre - 10/12/2026"));
        String log = log().substring(before);
        // The log must show form 91, project 41, question 911, both answers and response 7310.
        assertTrue(log, log.contains("<tem:FormId>91</tem:FormId>") && log.contains("<tem:projectid>41</tem:projectid>")
                && log.contains("<tem:QuestionId>911</tem:QuestionId>") && log.contains("<tem:MyResponse>Cuisine</tem:MyResponse>")
                && log.contains("<tem:MyResponse>Évier sous la fenêtre</tem:MyResponse>") && log.contains("<tem:responseid>7310</tem:responseid>"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // as for the tickets: the form lists get the rows the screen has room for
    public void aProjectFormSentOfflineIsKeptAmongTheFormsNotSent() throws Exception {
        clientLogsIn();
        tap("Maison Dupont");
        openTab(R.id.group_form);
        host.textsShowing("Signalement d'un désordre - 10/12/2026");
        dashboard.findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        dashboard.findViewById(R.id.mImgAddForm).performClick();
        host.settle();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.brirelor.speech.SpeechService.class),
                org.robolectric.Robolectric.setupService(com.brirelor.speech.SpeechService.class).onBind(null));
        host.runUntil(() -> host.dialog() != null && find(host.dialog().getWindow().getDecorView(), "Demande de modification") != null);
        View choice = find(host.dialog().getWindow().getDecorView(), "Demande de modification");
        while (!choice.hasOnClickListeners()) {
            choice = (View) choice.getParent();
        }
        choice.performClick();
        host.settle();
        host.textsShowing("Pièce concernée *");
        List<EditText> answers = new java.util.ArrayList<>();
        editTexts(top().findViewById(R.id.form_question_view), answers);
        // Only the required answer is filled; the optional one stays empty.
        answers.get(0).setText("Cuisine");
        // Sent offline, the form closes and waits among the forms not sent.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection. The previous value is saved first
        // and put back in finally so later tests are online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            top().findViewById(R.id.btn_send).performClick();
            host.runUntil(() -> dashboard.findViewById(R.id.btn_send) == null);
            // The kept form's label ends in today's date formatted by the app's own formatter, so
            // it is built at run time.
            String kept = "Demande de modification - " + com.brirelor.utils.Configs.DATE_FORMATTER8.format(new java.util.Date());
            List<String> texts = host.textsShowing(kept);
            assertTrue(texts.toString(), texts.contains(kept));
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    /**
     * Walks the tree depth first and adds each shown EditText in layout order. isShown also leaves
     * out fields whose parents are hidden.
     */
    private static void editTexts(View view, List<EditText> found) {
        if (view instanceof EditText && view.isShown()) {
            found.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The screen on top of the activity's main frame. */
    private View top() {
        // findFragmentById returns null when the main frame holds no fragment, and getView then
        // throws.
        return ((android.support.v4.app.FragmentActivity) dashboard).getSupportFragmentManager().findFragmentById(R.id.frame_main).getView();
    }

    /** The user taps a tab of the project's detail. */
    private void openTab(int group) throws Exception {
        // Every tab id is a view in the dashboard, clicked directly and then settled.
        dashboard.findViewById(group).performClick();
        host.settle();
    }

    /**
     * Opens the client login from the drawer and waits until the first project shows, so every
     * client test starts on the project list.
     */
    private void clientLogsIn() throws Exception {
        openFromDrawer("Espace client");
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("claire@client.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText("clientpass");
        dashboard.findViewById(R.id.btn_connect).performClick();
        host.runUntil(() -> find(dashboard.getWindow().getDecorView(), "Maison Dupont") != null);
        // The fragment list is added to the message to show which screen was up when the project
        // was missing.
        assertTrue(host.texts().toString() + ((android.support.v4.app.FragmentActivity) dashboard).getSupportFragmentManager().getFragments(), find(dashboard.getWindow().getDecorView(), "Maison Dupont") != null);
    }

    /**
     * Expects the supplier login form to be on screen already. It only settles, so each caller
     * waits for its own outcome.
     */
    private void supplierLogsIn() throws Exception {
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("paul@fournisseur.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText("fourpass");
        dashboard.findViewById(R.id.btn_connect).performClick();
        host.settle();
    }

    /** The answers of question 71 as the server gives them back: two of others, one of this device. */
    private static String answers(String device, String mine) {
        // Three answers of question 71 with ids 801, 802 and 804, this device's answer last. The
        // tests cut at the last ", {" or at "}]" to change it.
        return "[{\"IntelResponseId\": 801, \"IntelQuestionId\": 71, \"IntelQuestionVersion\": 2, \"IntelResponseDevice\": \"autre-appareil-1\", \"IntelResponse\": \"En vélo\", \"IntelResponseDate\": 1765000000},"
                + " {\"IntelResponseId\": 802, \"IntelQuestionId\": 71, \"IntelQuestionVersion\": 2, \"IntelResponseDevice\": \"autre-appareil-2\", \"IntelResponse\": \"En tramway\", \"IntelResponseDate\": 1765000100},"
                + " {\"IntelResponseId\": 804, \"IntelQuestionId\": 71, \"IntelQuestionVersion\": 2, \"IntelResponseDevice\": \"" + device + "\", \"IntelResponse\": \"" + mine + "\", \"IntelResponseDate\": 1765000300}]";
    }

    /** The pager's page of that question. */
    private View page(String question) throws Exception {
        // textsShowing first makes sure the question is shown. The loop then climbs until the
        // parent is the ViewPager, so the page root is returned.
        host.textsShowing(question);
        View view = find(host.current().getWindow().getDecorView(), question);
        while (!(view.getParent() instanceof android.support.v4.view.ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the drawer's entry of the session and types the code. */
    private void joinSession(String code) throws Exception {
        // Once the session entry has been opened, the code field stays on the dashboard, so later
        // joins reuse it without the drawer.
        if (dashboard.findViewById(R.id.edt_entercode) == null) {
            openFromDrawer("Intelligence collective");
        }
        ((EditText) dashboard.findViewById(R.id.edt_entercode)).setText(code);
        dashboard.findViewById(R.id.btn_connect).performClick();
        host.settle();
    }

    /** Opens the drawer with the menu key and taps the entry of that label. */
    private void openFromDrawer(String label) throws Exception {
        // The menu key press is sent to the current activity, and one second is run before the
        // entry is looked up.
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.run(Duration.ofSeconds(1));
        View entry = find(host.current().getWindow().getDecorView(), label);
        assertTrue(label + " in " + host.texts(), entry != null);
        // Climbs from the label to the row that is a direct child of the AdapterView.
        while (!(entry.getParent() instanceof AdapterView)) {
            entry = (View) entry.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) entry.getParent();
        int position = list.getPositionForView(entry);
        // performItemClick with the row's position and id calls the list's item listener the way a
        // tap on the row would.
        list.performItemClick(entry, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** The user's finger drags the list up. */
    private void drag(View list) throws Exception {
        // Down at y 300, five moves of 50 px, 10 ms apart, to y 50, then up at 60 ms: a 250 px
        // upward swipe down the middle of the view.
        long now = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 10, android.view.MotionEvent.ACTION_MOVE, x, 300 - i * 50, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 60, android.view.MotionEvent.ACTION_UP, x, 50, 0));
        host.settle();
    }

    private String log() {
        try {
            // Reads the whole log on each call, so callers slice it by an earlier length to see
            // only newer requests.
            return new String(Files.readAllBytes(server.getLog()), "UTF-8");
        } catch (java.io.IOException e) {
            // IO errors are rethrown unchecked, so the lambdas passed to runUntil can call log().
            throw new java.io.UncheckedIOException(e);
        }
    }
}
