/*
 * Drives the CRM app through its works-site screens under Robolectric, against a local server
 * started on the SITES_DEMO data. Each test logs in with a password that selects a staff member,
 * opens the Chantiers entry of the drawer, and picks a site and a section. It then taps, types and
 * hands back activity results as a user would, and checks both the texts on screen and the request
 * text the server received. The helpers here walk view trees to find texts, clickable ancestors
 * and views by id, while host, tap, press, launch, server and requests come from JobSteps. Request
 * checks look for XML element fragments in the text of all requests received so far, so each
 * fragment only has to appear somewhere in it.
 */
package com.brirelor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.host.JobSteps;
import com.brirelor.controls.db.crm.ovourage.PlanifyFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.PlanifyFormTableAdapter;
import com.brirelor.controls.db.crm.consignation.dao.ConsignationInstanceDAO;
import com.brirelor.controls.db.crm.consignation.database.ConsignationDatabase;
import com.brirelor.controls.db.crm.ovourage.PointageTableAdapter;
import com.brirelor.dialogs.crm.update.UpdateDataDialog;
import com.brirelor.localserver.LocalServer;
import com.brirelor.objects.crm.OvouragePointage;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.objects.Form;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CRM staff app's works sites (login flag CRMIsOuvrage): the sites the synchronisation loads and their sections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall screen: a site's section shows its lists and its form at once
public class CrmSitesJobsTest extends JobSteps {

    /**
     * Runs before every test: it starts the server on the SITES_DEMO data, answers binds to
     * SpeechService with a binder from a service Robolectric sets up, and resets the stored CRM
     * user.
     */
    @Before
    public void startServer() throws Exception {
        startTheServer("SITES_DEMO");
        // a form's questions bind the speech service as they show
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        // Writes null into all six CRM user fields, so no user from an earlier login is kept and
        // logIn starts from the screen that launch reaches through R.id.edt_email.
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    /** From the start to the CRM login, which synchronises the user's sites before the CRM main screen opens. */
    private void logIn() throws Exception {
        // "secret" is the default password; the tests that pass chantier, consigne or maintenance
        // get another staff member and other sites.
        logIn("secret");
    }

    /** The same, with this password, which the server answers with another member of the staff. */
    private void logIn(String password) throws Exception {
        // Every login in these tests uses the same e-mail, so only the password tells the server's
        // answers apart.
        Activity dashboard = launch(R.id.edt_email);
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("paul@crm.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText(password);
        // The connect tap starts the login. runUntil then polls until the host's current activity
        // is CRMMainActivity.
        dashboard.findViewById(R.id.btn_connect).performClick();
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        // settle lets the new main screen finish its pending work before the first tap of a test.
        host.settle();
    }

    /** Opens the drawer and taps its entry of this title. */
    private void openMenu(String title) throws Exception {
        // settle lets the drawer open before its list_menu is read.
        host.current().findViewById(R.id.crm_btn_menu).performClick();
        host.settle();
        ListView menu = host.current().findViewById(R.id.list_menu);
        // Every entry whose title equals the given one exactly is clicked. If none matches,
        // nothing is clicked and the test goes on from the same screen. The cast needs the adapter
        // to hold MenuItem objects.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(null, i, i);
            }
        }
        // settle lets the page of the clicked entry come up before the caller looks at it.
        host.settle();
    }

    /** The text views that show this text, on the screen then in a dialog over it. */
    private List<TextView> shown(String text) {
        // Views are gathered from the current activity's decor view first and from the open
        // dialog's after it. A dialog's matches therefore come last in the list, which tapLast
        // relies on.
        List<TextView> found = new ArrayList<>();
        collect(host.current().getWindow().getDecorView(), text, found);
        if (host.dialog() != null) collect(host.dialog().getWindow().getDecorView(), text, found);
        return found;
    }

    /**
     * Depth-first search that adds each TextView whose trimmed text equals the given text. A view
     * that is not VISIBLE is skipped together with all its children, so texts inside INVISIBLE or
     * GONE containers are never found. Buttons and EditTexts extend TextView and can match too.
     */
    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only the view's text is trimmed, so a label padded with spaces or a trailing line break
        // still matches; the searched text is compared as given.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Waits until this activity shows this text; the first view that shows it. */
    private View shownIn(Activity activity, String text) throws Exception {
        // The list is cleared on every poll, so it holds only the matches of the latest walk of
        // the tree. The lambda can use it because the reference itself never changes.
        List<TextView> found = new ArrayList<>();
        host.runUntil(() -> {
            found.clear();
            collect(activity.getWindow().getDecorView(), text, found);
            return !found.isEmpty();
        });
        // Fails with the awaited text as its message when the text is still not shown.
        assertTrue(text, !found.isEmpty());
        return found.get(0);
    }

    /**
     * Unlike collect, this gathers every EditText under the view in depth-first order, whatever
     * its visibility. The loop condition doubles as the ViewGroup check, so a leaf view runs no
     * iteration.
     */
    private static void collectEdits(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectEdits(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Taps the last view that shows this text: the screen put over another. */
    private void tapLast(String text) throws Exception {
        // The text is awaited through textsShowing before shown() searches the trees. The last
        // match is taken because a dialog's views come after the screen's, and a page put over
        // another comes later in the tree.
        host.textsShowing(text);
        List<TextView> found = shown(text);
        // The match is often a label inside a row. The loop climbs the parents until one has a
        // click listener, so the tap reaches the row or button that handles it.
        View view = found.get(found.size() - 1);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // settle lets the tap's result show before the caller goes on.
        host.settle();
    }

    /** Waits until the server has received all these. */
    private String received(String... parts) throws Exception {
        // Polls until every part appears in the request text; the order of the parts is not
        // checked. requests() can throw a checked exception, which is rethrown as
        // IllegalStateException inside the condition.
        host.runUntil(() -> {
            try {
                for (String part : parts) if (!requests().contains(part)) return false;
                return true;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The request text is read again after the wait, so callers can make further contains
        // checks on all of it.
        return requests();
    }

    /**
     * The site list must show both sites. Résidence Les Tilleuls' detail must show Paul Durand
     * besides the awaited texts. Its Contacts section must list Paul Durand, Claire Petit and Marc
     * Leroy under the Internal team and Client team headings.
     */
    @Test
    public void aSiteOfTheListOpensItsDetailAndItsContactsSection() throws Exception {
        logIn();
        openMenu("Chantiers");
        host.textsShowing("Résidence Les Tilleuls", "Gymnase Jean Moulin");
        tap("Résidence Les Tilleuls");
        List<String> detail = host.textsShowing("Bâtir Est", "Logements", "Permis feu", "Contacts");
        assertTrue(detail.toString(), detail.contains("Paul Durand"));
        tap("Contacts");
        List<String> contacts = host.textsShowing("Internal team", "Client team", "Marc Leroy");
        assertTrue(contacts.toString(), contacts.contains("Paul Durand") && contacts.contains("Claire Petit") && contacts.contains("Marc Leroy"));
    }

    /**
     * Types 7.5 hours in Claire Petit's row, marks Paul Durand absent, then saves and sends. A
     * second Save of the same day must be refused.
     */
    @Test
    public void aDaysHoursOfTheSiteTeamAreSavedThenSent() throws Exception {
        logIn();
        openMenu("Chantiers");
        tap("Résidence Les Tilleuls");
        tap("Pointage");
        host.textsShowing("Claire Petit", "Paul Durand", "Save");
        // shown() returns the name's TextView, and its parent is the row holding that member's
        // fields. findViewById on it searches only that row, so 7.5 goes into Claire's edt_hour
        // and not into another member's.
        View claire = (View) shown("Claire Petit").get(0).getParent();
        ((EditText) claire.findViewById(R.id.edt_hour)).setText("7.5");
        // The same row lookup gives Paul Durand's cb_absent, which is checked.
        View paul = (View) shown("Paul Durand").get(0).getParent();
        ((CheckBox) paul.findViewById(R.id.cb_absent)).setChecked(true);
        // Save then Envoyer. The wait below needs both the typed hour and the absence flag in the
        // request text before the full check runs.
        tap("Save");
        tap("Envoyer");
        host.runUntil(() -> {
            try {
                return requests().contains("<tem:thetime>7.5</tem:thetime>") && requests().contains("<tem:isabsent>true</tem:isabsent>");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String requests = requests();
        // The request must name OuvrageSendPointage with ouvrageid 51, and carry lid 9 and lid 8,
        // the hour 7.5 and isabsent true. The check does not tie each value to its lid.
        assertTrue(requests, requests.contains("<tem:OuvrageSendPointage>") && requests.contains("<tem:ouvrageid>51</tem:ouvrageid>")
                && requests.contains("<tem:lid>9</tem:lid>") && requests.contains("<tem:thetime>7.5</tem:thetime>")
                && requests.contains("<tem:lid>8</tem:lid>") && requests.contains("<tem:isabsent>true</tem:isabsent>"));
        // Once sent, the day's hours are neither saved nor sent a second time.
        PointageTableAdapter pointages = PointageTableAdapter.getInstance(RuntimeEnvironment.getApplication());
        // Waits until exactly one pointage row has status 3. A second Save must then show the
        // already-sent message, leave getByStatusAndOvourage(51, 1, 2) empty and keep the status-3
        // count at one.
        host.runUntil(() -> pointages.getByStatus(3).size() == 1);
        tap("Save");
        List<String> texts = host.textsShowing("Pointage déjà envoyé pour cette date");
        assertTrue(texts.toString(), texts.contains("Pointage déjà envoyé pour cette date")
                && pointages.getByStatusAndOvourage(51, 1, 2).isEmpty() && pointages.getByStatus(3).size() == 1);
    }

    /**
     * The chantier user's Halle du Marché has a Booking section with Salle 1 to 3 under Bâtiment
     * A. Two of those rooms are booked together in one save.
     */
    @Test
    public void twoFreeRoomsOfTheSiteAreBookedAndTheBookedOneShowsItsBooking() throws Exception {
        logIn("chantier");
        openMenu("Chantiers");
        tap("Halle du Marché");
        tap("Booking");
        host.textsShowing("Bâtiment A", "Salle 1", "Salle 2", "Salle 3");
        // The action button, then btn_ovourage_add_booking, lead to the screen with the reserver
        // button awaited below.
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.btn_ovourage_add_booking).performClick();
        host.settle();
        host.textsShowing("reserver");
        // Salle 3 is tapped first. Its structure detail must start with "Salle 3" and a line break
        // and contain "/2020", the date of its booking.
        tapLast("Salle 3");
        String detail = ((TextView) host.current().findViewById(R.id.tv_structure_detail)).getText().toString();
        assertTrue(detail, detail.startsWith("Salle 3\n") && detail.contains("/2020"));
        // Salle 1 and Salle 2 are then chosen. tapLast takes the last match, so each tap goes to
        // the row of the screen on top.
        tapLast("Salle 1");
        tapLast("Salle 2");
        tap("reserver");
        // Waits for item ids 711 and 712. The save must also name annuaireid 9 and no item 713. A
        // booking list request must come later in the text than the last save, so the list is
        // fetched again after the booking.
        String requests = received("<tem:itemid>711</tem:itemid>", "<tem:itemid>712</tem:itemid>");
        assertTrue(requests, requests.contains("<tem:OuvrageGetBookingSave>") && requests.contains("<tem:annuaireid>9</tem:annuaireid>")
                && !requests.contains("<tem:itemid>713</tem:itemid>")
                && requests.lastIndexOf("<tem:OuvrageGetBookingList>") > requests.lastIndexOf("<tem:OuvrageGetBookingSave>"));
    }

    /**
     * The chantier user's Project page lists the tasks awaited below. One task's comment is edited
     * through a dialog, then a new task is created from the action button.
     */
    @Test
    public void aTeamTaskOfTheSiteHasItsCommentEditedAndATaskIsCreated() throws Exception {
        logIn("chantier");
        openMenu("Chantiers");
        tap("Halle du Marché");
        tap("Project");
        host.textsShowing("Visite de chantier", "Point sécurité", "Réception matériel", "Poutres");
        // Climbs from the Poutres label to the row that holds btn_add_comment, so the comment
        // button of that task is pressed and not another row's.
        View row = shown("Poutres").get(0);
        while (row.findViewById(R.id.btn_add_comment) == null) row = (View) row.getParent();
        row.findViewById(R.id.btn_add_comment).performClick();
        host.settle();
        // The cast needs the dialog on top to be a MaterialDialog. The comment is typed into its
        // input field and confirmed with the positive button.
        MaterialDialog input = (MaterialDialog) host.dialog();
        input.getInputEditText().setText("Deux poutres en retard");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        // The update must carry task 1302 and the typed comment. settle lets the page refresh
        // before the action button is pressed.
        String requests = received("<tem:CRMTasksUpdate>", "<tem:taskid>1302</tem:taskid>", "<tem:thecomment>Deux poutres en retard</tem:thecomment>");
        host.settle();
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.textsShowing("Claire Petit", "Réunion de chantier", "Livraison");
        // Saving with no action chosen must show "Please enter Action!". The dialog is dismissed
        // so that later searches do not match its views.
        tapLast("Save");
        host.textsShowing("Please enter Action!");
        host.dialog().dismiss();
        // Once Livraison is picked and Grue mobile is typed, Save sends CRMTasksCreateOuvrage with
        // ouvrageid 61, nextstepid 42, and id 9 as both fromid and toid.
        tapLast("Livraison");
        ((EditText) host.current().findViewById(R.id.edt_comment)).setText("Grue mobile");
        tapLast("Save");
        requests = received("<tem:CRMTasksCreateOuvrage>", "<tem:detail>Grue mobile</tem:detail>");
        assertTrue(requests, requests.contains("<tem:ouvrageid>61</tem:ouvrageid>") && requests.contains("<tem:nextstepid>42</tem:nextstepid>")
                && requests.contains("<tem:fromid>9</tem:fromid>") && requests.contains("<tem:toid>9</tem:toid>"));
    }

    /**
     * Halle du Marché's Project page is open with its tasks before recreate. The check after
     * recreate looks only for Bâtiments, the text of the CRM's first page.
     */
    @Test
    public void theSitesProjectPageIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("chantier");
        openMenu("Chantiers");
        tap("Halle du Marché");
        tap("Project");
        host.textsShowing("Visite de chantier", "Point sécurité", "Poutres");
        // The site's detail and its Project page are made again from their saved state, then the
        // CRM opens again on its first page.
        host.recreate();
        host.settle();
        List<String> texts = host.textsShowing("Bâtiments");
        assertTrue(texts.toString(), texts.contains("Bâtiments"));
    }

    /**
     * Lists Gymnase Jean Moulin's documents, validates the pending request and sends it with
     * dates. It then requests a new document from a supplier through the action button.
     */
    @Test
    public void aSitesDocumentsAreListedAValidatedRequestBecomesADocumentSentAndOneIsRequestedFromASupplier() throws Exception {
        logIn();
        openMenu("Chantiers");
        tap("Gymnase Jean Moulin");
        tap("Doc");
        // Two document rows, each made of two lines joined by \n, and one request row are awaited.
        // The count 2 beside Documents awaiting validation is checked next.
        List<String> docs = host.textsShowing("Gymnase - Attestation d'assurance\nÉlec Champagne - 01/01/2026",
                "Vestiaires - Plan de prévention\nÉlec Champagne - 09/01/2026", "Attestation d'assurance - Élec Champagne");
        assertTrue(docs.toString(), docs.contains("Documents awaiting validation") && docs.contains("2"));
        tap("Attestation d'assurance - Élec Champagne");
        host.textsShowing("Attestation d'assurance", "Élec Champagne");
        ((EditText) host.current().findViewById(R.id.edt_comment)).setText("Conforme");
        // Validating sends request 952 with the comment Conforme taken from edt_comment.
        host.current().findViewById(R.id.btn_validate).performClick();
        received("<tem:OuvrageRequestValidate>", "<tem:requestid>952</tem:requestid>", "<tem:comment>Conforme</tem:comment>");
        host.settle();
        // Sending before any date is set must raise a dialog whose text starts with "Please
        // enter". It is dismissed before the dates are picked.
        host.current().findViewById(R.id.btn_send).performClick();
        host.settle();
        host.runUntil(() -> host.dialog() != null);
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(shown -> shown.startsWith("Please enter")));
        host.dialog().dismiss();
        // Sets the begin date, then the end date. DatePicker months count from 0: updateDate(2026,
        // 1, 2) is 2 February 2026 and (2026, 11, 31) is 31 December 2026. The request must show
        // them as 2026-02-02T and 2026-12-31T.
        for (int id : new int[] {R.id.tv_begin_date, R.id.tv_end_date}) {
            host.current().findViewById(id).performClick();
            host.settle();
            DatePickerDialog picker = (DatePickerDialog) host.dialog();
            picker.updateDate(2026, id == R.id.tv_begin_date ? 1 : 11, id == R.id.tv_begin_date ? 2 : 31);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            host.settle();
        }
        host.current().findViewById(R.id.btn_send).performClick();
        // Waits for the document save of response 905. The assert then wants statut 2, form 401,
        // supplier 71, both dates, and an OuvrageFormSaveEnd whose first element is lareponse 905.
        String requests = received("<tem:OuvrageFormDocSave>", "<tem:lareponse>905</tem:lareponse>");
        assertTrue(requests, requests.contains("<tem:statut>2</tem:statut>") && requests.contains("<tem:FormId>401</tem:FormId>")
                && requests.contains("<tem:fournisseurid>71</tem:fournisseurid>") && requests.contains("<tem:formbegindate>2026-02-02T")
                && requests.contains("<tem:formenddate>2026-12-31T") && requests.contains("<tem:OuvrageFormSaveEnd><tem:lareponse>905</tem:lareponse>"));
        host.settle();
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.btn_ovourage_add_request_doc).performClick();
        host.settle();
        // Opens the form, structure and supplier lists in turn and clicks position 1, the second
        // entry, in each dialog. These picks must yield FormId 402, ItemId 722 and fournisseurid
        // 72 in the request.
        for (int list : new int[] {R.id.layout_form, R.id.layout_struct, R.id.layout_fournisseur}) {
            host.current().findViewById(list).performClick();
            host.settle();
            ((AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
            host.settle();
        }
        ((EditText) host.current().findViewById(R.id.edt_comment)).setText("Lot plâtrerie");
        host.current().findViewById(R.id.btn_save).performClick();
        // The new request must also go to ouvrageid 52 with the comment Lot plâtrerie.
        requests = received("<tem:OuvrageSendRequest>", "<tem:comment>Lot plâtrerie</tem:comment>");
        assertTrue(requests, requests.contains("<tem:FormId>402</tem:FormId>") && requests.contains("<tem:ItemId>722</tem:ItemId>")
                && requests.contains("<tem:fournisseurid>72</tem:fournisseurid>") && requests.contains("<tem:ouvrageid>52</tem:ouvrageid>"));
    }

    /**
     * The request awaiting validation is open on its page before recreate. Afterwards the CRM must
     * be current and show Mairie annexe.
     */
    @Test
    public void aSitesRequestAwaitingValidationIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn();
        openMenu("Chantiers");
        tap("Gymnase Jean Moulin");
        tap("Doc");
        tap("Attestation d'assurance - Élec Champagne");
        host.textsShowing("Attestation d'assurance", "Élec Champagne");
        // The request's page is made again from its saved state, then the CRM opens again on its first screen, here
        // the only building's page.
        host.recreate();
        host.settle();
        assertTrue(host.texts().toString(), host.current() instanceof CRMMainActivity && host.texts().contains("Mairie annexe"));
    }

    /**
     * Only Gymnase Jean Moulin's documents may be listed. After that, the page for requesting a
     * document is opened and the activity is recreated.
     */
    @Test
    public void aSitesActiveDocumentsLeaveOutAnotherSitesAndItsDocumentRequestIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn();
        openMenu("Chantiers");
        tap("Gymnase Jean Moulin");
        tap("Doc");
        List<String> docs = host.textsShowing("Gymnase - Attestation d'assurance\nÉlec Champagne - 01/01/2026");
        // No text on screen may start with "Bâtiment B", so the other site's documents are left
        // out. tv_request_count must hold exactly "2".
        assertTrue(docs.toString(), docs.stream().noneMatch(shown -> shown.startsWith("Bâtiment B")));
        assertEquals("2", ((TextView) host.current().findViewById(R.id.tv_request_count)).getText().toString());
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        // The document request page is open at recreate time. The outcome checked is the same as
        // in the test above.
        host.current().findViewById(R.id.btn_ovourage_add_request_doc).performClick();
        host.settle();
        // The request's page is made again from its saved state, then the CRM opens again on its first screen, here
        // the only building's page.
        host.recreate();
        host.settle();
        assertTrue(host.texts().toString(), host.current() instanceof CRMMainActivity && host.texts().contains("Mairie annexe"));
    }

    /**
     * NATIVE graphics mode gives real text measuring and layout, which the width check below
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anInterventionFormIsSavedForAStructureOfTheSiteThenSent() throws Exception {
        logIn();
        openMenu("Chantiers");
        tap("Gymnase Jean Moulin");
        tap("Intervention");
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        // The action's word shows whole, above its icon.
        TextView label = host.current().findViewById(R.id.tv_ovourage_add_form);
        // The label's laid-out width must be at least the measured width of its text, so the word
        // is not cut.
        assertTrue(label.getWidth() + " px for " + label.getText(), label.getWidth() >= label.getPaint().measureText(label.getText().toString()));
        host.current().findViewById(R.id.btn_ovourage_add_form).performClick();
        host.settle();
        host.textsShowing("Intervention plomberie", "Intervention électricité");
        tap("Intervention plomberie");
        // The form opens showing Vestiaires. The structure list is then opened and its position 1
        // chosen before Save.
        host.textsShowing("Vestiaires");
        host.current().findViewById(R.id.layout_structure).performClick();
        host.settle();
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        tapLast("Save");
        // After Save, the form is listed with Salle de sport. Tapping it and Envoyer must send
        // form 411 with item 722 and response 931, followed by CRMFormSaveEnd.
        host.textsShowing("Intervention plomberie", "Salle de sport");
        tap("Intervention plomberie");
        tapLast("Envoyer");
        String requests = received("<tem:OuvrageFormForm1Save>", "<tem:CRMFormSaveEnd>");
        assertTrue(requests, requests.contains("<tem:FormId>411</tem:FormId>") && requests.contains("<tem:itemid>722</tem:itemid>")
                && requests.contains("<tem:lareponse>931</tem:lareponse>"));
    }

    @Test
    public void aDocumentIsPhotographedItsTitleReadByTheOcrThenItIsListedInTheSitesScans() throws Exception {
        // The camera permission is granted up front, so no permission request stands between the
        // scan button and the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        logIn();
        openMenu("Chantiers");
        tap("Gymnase Jean Moulin");
        tap("Scan Doc");
        Activity crm = host.current();
        crm.findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        crm.findViewById(R.id.btn_ovourage_add_scan_doc).performClick();
        host.settle();
        crm.findViewById(R.id.btn_scan).performClick();
        host.settle();
        // No camera runs here. The capture's result is handed to the CRM activity directly, as
        // RESULT_OK with no data intent.
        shadowOf(crm).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        host.settle();
        crm.findViewById(R.id.btn_scan_title).performClick();
        // The title button starts another activity. The wait ends once the host's current activity
        // is no longer the CRM one.
        host.runUntil(() -> host.current() != crm);
        Activity ocr = host.current();
        // The content root's first child group holds the text field at index 0 and the confirming
        // button at index 1. The test types the title into the field.
        ViewGroup typed = (ViewGroup) ((ViewGroup) ocr.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) typed.getChildAt(0)).setText("Facture 2026-014");
        typed.getChildAt(1).performClick();
        // Confirming must finish that activity. Its result code and intent are then passed back to
        // the CRM activity by hand, since Robolectric does not deliver results between activities
        // itself.
        assertTrue(ocr.isFinishing());
        shadowOf(crm).receiveResult(ocr.getIntent(), shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        ((EditText) crm.findViewById(R.id.edt_vendor)).setText("Quincaillerie Rémoise");
        crm.findViewById(R.id.btn_save).performClick();
        List<TextView> listed = new ArrayList<>();
        // The CRM activity's own tree is searched, not host.current(), until the read title is
        // listed there.
        host.runUntil(() -> {
            listed.clear();
            collect(crm.getWindow().getDecorView(), "Facture 2026-014", listed);
            return !listed.isEmpty();
        });
        assertTrue("the site's scans list the document read", !listed.isEmpty());
    }

    /**
     * Creates a hot-spot zone with its fire form on Résidence Les Tilleuls' Permis feu section. It
     * then closes Soudure garde-corps, first without its data and then with a photo, a signature
     * and a comment.
     */
    @Test
    public void aHotSpotZoneIsCreatedWithItsFireFormAndAnotherIsClosedWithAPhotoAndASignature() throws Exception {
        logIn();
        openMenu("Chantiers");
        tap("Résidence Les Tilleuls");
        tap("Permis feu");
        // Both existing zones are awaited, each shown as its name and place.
        List<String> zones = host.textsShowing("Soudure garde-corps - Cage d'escalier", "Meulage rampe - Cage d'escalier");
        assertTrue(zones.toString(), zones.contains("Meulage rampe - Cage d'escalier"));
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.btn_ovourage_create_doc_zone).performClick();
        host.settle();
        // Each pair is a list layout and the position picked in its dialog. For example, zone 2 is
        // the third entry, and structure 1 is the second.
        int[][] picks = {{R.id.layout_zone, 2}, {R.id.layout_struct, 1}, {R.id.layout_form, 0}, {R.id.layout_fournisseur, 0}};
        for (int[] pick : picks) {
            host.current().findViewById(pick[0]).performClick();
            host.settle();
            ((AlertDialog) host.dialog()).getListView().performItemClick(null, pick[1], pick[1]);
            host.settle();
        }
        ((EditText) host.current().findViewById(R.id.edt_zone_name)).setText("Découpe toiture");
        // Zone dates and form dates are set in turn. Month 2 is March because months count from 0,
        // and day 2 is used for the begins and day 20 for the ends. The zone therefore begins on
        // 2026-03-02, as the request must show.
        for (int id : new int[] {R.id.tv_zone_begin_date, R.id.tv_zone_end_date, R.id.tv_begin_date, R.id.tv_end_date}) {
            host.current().findViewById(id).performClick();
            host.settle();
            DatePickerDialog picker = (DatePickerDialog) host.dialog();
            picker.updateDate(2026, 2, id == R.id.tv_zone_begin_date || id == R.id.tv_begin_date ? 2 : 20);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            host.settle();
        }
        host.current().findViewById(R.id.btn_send).performClick();
        // Both the zone save and the form save must arrive. The text must hold the zone name,
        // structure 732, the begin date, form 421, zone 803 and supplier 73.
        String requests = received("<tem:OuvrageZoneSave>", "<tem:OuvrageFormSave>");
        assertTrue(requests, requests.contains("<tem:zonename>Découpe toiture</tem:zonename>") && requests.contains("<tem:StructItemId>732</tem:StructItemId>")
                && requests.contains("<tem:zonebegindate>2026-03-02T") && requests.contains("<tem:FormId>421</tem:FormId>")
                && requests.contains("<tem:zoneid>803</tem:zoneid>") && requests.contains("<tem:fournisseurid>73</tem:fournisseurid>"));
        host.settle();
        // A first close with nothing filled in must be refused with a "Please enter" dialog, which
        // is then dismissed.
        tap("Soudure garde-corps - Cage d'escalier");
        Activity crm = host.current();
        crm.findViewById(R.id.btn_close).performClick();
        host.runUntil(() -> host.dialog() != null);
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(shown -> shown.startsWith("Please enter")));
        host.dialog().dismiss();
        // The photo and signature files hold a few bytes each; the request is checked only for
        // their file names.
        File photo = new File(crm.getFilesDir(), "garde-corps.jpg");
        File signature = new File(crm.getFilesDir(), "signature.png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Files.write(signature.toPath(), new byte[] {4, 5, 6});
        crm.findViewById(R.id.btn_photo).performClick();
        host.settle();
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        Intent picking = shadowOf(crm).getNextStartedActivityForResult().intent;
        shadowOf(crm).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crm.findViewById(R.id.btn_sign).performClick();
        Intent signing = shadowOf(crm).getNextStartedActivityForResult().intent;
        shadowOf(crm).receiveResult(signing, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(signature)));
        ((EditText) crm.findViewById(R.id.edt_comment)).setText("Travaux terminés");
        crm.findViewById(R.id.btn_close).performClick();
        // The close must name zone 801, the photo and signature file names, and the comment
        // Travaux terminés.
        requests = received("<tem:OuvrageCloseZone>", "<tem:photo>garde-corps.jpg</tem:photo>");
        assertTrue(requests, requests.contains("<tem:zoneid>801</tem:zoneid>") && requests.contains("<tem:signature>signature.png</tem:signature>")
                && requests.contains("<tem:comment>Travaux terminés</tem:comment>"));
    }

    /**
     * Validates the pending request and sends it while the network is off. Then a zone of
     * Résidence Les Tilleuls is closed back online, and the waiting document must go by the
     * documents' save.
     */
    @Test
    public void aDocumentSavedOfflineGoesByTheDocumentsSaveWhenAZoneIsClosed() throws Exception {
        logIn();
        openMenu("Chantiers");
        tap("Gymnase Jean Moulin");
        tap("Doc");
        tap("Attestation d'assurance - Élec Champagne");
        ((EditText) host.current().findViewById(R.id.edt_comment)).setText("Conforme");
        host.current().findViewById(R.id.btn_validate).performClick();
        received("<tem:OuvrageRequestValidate>", "<tem:requestid>952</tem:requestid>");
        host.settle();
        for (int id : new int[] {R.id.tv_begin_date, R.id.tv_end_date}) {
            host.current().findViewById(id).performClick();
            host.settle();
            DatePickerDialog picker = (DatePickerDialog) host.dialog();
            picker.updateDate(2026, id == R.id.tv_begin_date ? 1 : 11, id == R.id.tv_begin_date ? 2 : 31);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            host.settle();
        }
        // Sent offline, the document waits on the device.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the app sees no connection while btn_send runs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.current().findViewById(R.id.btn_send).performClick();
        host.settle();
        // The saved NetworkInfo is restored after the send. Then at most five back presses are
        // made until the site list shows Résidence Les Tilleuls; the bound keeps that loop finite.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, a zone of another site is closed: the waiting document goes first, by the documents' save.
        for (int back = 0; back < 5 && !host.texts().contains("Résidence Les Tilleuls"); back++) {
            host.current().onBackPressed();
            host.settle();
        }
        tap("Résidence Les Tilleuls");
        tap("Permis feu");
        tap("Soudure garde-corps - Cage d'escalier");
        Activity crm = host.current();
        File photo = new File(crm.getFilesDir(), "garde-corps.jpg");
        File signature = new File(crm.getFilesDir(), "signature.png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Files.write(signature.toPath(), new byte[] {4, 5, 6});
        crm.findViewById(R.id.btn_photo).performClick();
        host.settle();
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        Intent picking = shadowOf(crm).getNextStartedActivityForResult().intent;
        shadowOf(crm).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crm.findViewById(R.id.btn_sign).performClick();
        Intent signing = shadowOf(crm).getNextStartedActivityForResult().intent;
        shadowOf(crm).receiveResult(signing, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(signature)));
        crm.findViewById(R.id.btn_close).performClick();
        String requests = received("<tem:OuvrageCloseZone>", "<tem:zoneid>801</tem:zoneid>");
        // The waiting document must have gone as OuvrageFormDocSave with FormId 401, and no
        // OuvrageFormSave may appear in the request text.
        assertTrue(requests, requests.contains("<tem:OuvrageFormDocSave>") && requests.contains("<tem:FormId>401</tem:FormId>")
                && !requests.contains("<tem:OuvrageFormSave>"));
    }

    /** The views of this id under this one, in their order (a screen put over another comes last). */
    private static <T extends View> List<T> withId(View view, int id, List<T> found) {
        // Pre-order walk: a view is added before its children, so the list follows tree order. The
        // cast to T is unchecked, so the caller's type must match the views of that id.
        if (view.getId() == id) found.add((T) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) withId(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    /** The page on top of the CRM's main frame. */
    private android.support.v4.app.Fragment top() {
        // The current activity must be a support FragmentActivity. The result is null when no
        // fragment sits in frame_main.
        return ((android.support.v4.app.FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.frame_main);
    }

    /** The last view of this id on the screen: that of the screen put over the others. */
    private <T extends View> T last(int id) {
        // An id absent from the screen leaves found empty, and get(-1) then throws
        // IndexOutOfBoundsException.
        List<T> found = withId(host.current().getWindow().getDecorView(), id, new ArrayList<>());
        return found.get(found.size() - 1);
    }

    /**
     * The consigne user's Usine de traitement shows its equipment by energy. Then a lockout form
     * is refused while empty, filled, sent, and listed with its author.
     */
    @Test
    public void aSitesEquipmentIsListedByEnergyThenALockoutFormIsFilledAndSentWithItsAnswers() throws Exception {
        logIn("consigne");
        openMenu("Chantiers");
        tap("Usine de traitement");
        // The parent of the "equipment" label is the clickable entry that opens the list where
        // Pompe P1, Hydraulique and Électrique are awaited.
        tap("Consignation");
        ((View) shown("equipment").get(0).getParent()).performClick();
        host.settle();
        host.textsShowing("Pompe P1", "Hydraulique", "Électrique");
        tap("Électrique");
        List<String> equipment = host.textsShowing("Armoire TGBT");
        // Under Électrique, Armoire TGBT must show along with the line TGBT-01 - Local électrique.
        assertTrue(equipment.toString(), equipment.contains("TGBT-01 - Local électrique"));
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.btn_ovourage_add_form).performClick();
        host.settle();
        host.textsShowing("Consignation électrique", "Consignation hydraulique");
        tap("Consignation électrique");
        host.textsShowing("Cadenas");
        // Sending the empty form must show "Please enter Équipement consigné", which is then
        // dismissed.
        tapLast("Envoyer");
        assertTrue(host.texts().toString(), host.texts().contains("Please enter Équipement consigné"));
        host.dialog().dismiss();
        // The answer fields are taken in tree order inside form_question_view: the first gets
        // Armoire TGBT and the second C-17.
        List<EditText> answers = withId(host.current().findViewById(R.id.form_question_view), R.id.edt_answer, new ArrayList<>());
        answers.get(0).setText("Armoire TGBT");
        answers.get(1).setText("C-17");
        tapLast("Envoyer");
        String requests = received("<tem:CRMOuvrageConsignationSaveEnd>", "<tem:MyResponse>C-17</tem:MyResponse>");
        // The save must carry form 441 for ouvrageid 57, question 4411, both answers and response
        // 961.
        assertTrue(requests, requests.contains("<tem:FormId>441</tem:FormId>") && requests.contains("<tem:ouvrageid>57</tem:ouvrageid>")
                && requests.contains("<tem:QuestionId>4411</tem:QuestionId>") && requests.contains("<tem:MyResponse>Armoire TGBT</tem:MyResponse>")
                && requests.contains("<tem:ResponseId>961</tem:ResponseId>"));
        // Back on the site's page, the "form" entry must list the sent form as Consignation
        // électrique - Julien Roux.
        host.settle();
        ((View) shown("form").get(0).getParent()).performClick();
        List<String> forms = host.textsShowing("Consignation électrique - Julien Roux");
        assertTrue(forms.toString(), forms.contains("Consignation électrique - Julien Roux"));
    }

    /**
     * The lockout form is open with its Cadenas question at recreate time. Afterwards the CRM must
     * be current and show Bâtiments.
     */
    @Test
    public void aSitesLockoutFormIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("consigne");
        openMenu("Chantiers");
        tap("Usine de traitement");
        tap("Consignation");
        ((View) shown("equipment").get(0).getParent()).performClick();
        host.settle();
        tap("Électrique");
        host.textsShowing("Armoire TGBT");
        host.current().findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        host.current().findViewById(R.id.btn_ovourage_add_form).performClick();
        host.settle();
        tap("Consignation électrique");
        host.textsShowing("Cadenas");
        // The lockout form and the site's pages are made again from their saved state, then the CRM
        // opens again on its first page.
        host.recreate();
        host.settle();
        assertTrue(host.texts().toString(), host.current() instanceof CRMMainActivity && host.texts().contains("Bâtiments"));
    }

    /**
     * The upload that logout triggers is made to fail. The user, the open CRM activity and the
     * stored lockout equipment must all stay.
     */
    @Test
    public void aLogoutWhoseUploadFailsKeepsTheUserAndTheSitesLockoutEquipment() throws Exception {
        logIn("consigne");
        ConsignationInstanceDAO lockoutEquipment = ConsignationDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getConsignationInstanceDAO();
        // The count of lockout instances stored right after login is kept to compare after the
        // failed logout; at least one must be stored.
        int stored = lockoutEquipment.getAll().size();
        assertTrue(stored > 0);
        // A day's hours of the site wait to be sent, and the server answers their sending with its error.
        OvourageTeam julien = new OvourageTeam();
        julien.setId(11);
        julien.setTime("8");
        OvouragePointage day = new OvouragePointage();
        day.setOvourageId(57);
        day.setDate(System.currentTimeMillis());
        day.setStatus(2);
        day.getTeamList().add(julien);
        // A pointage with status 2 for ovourageid 57, holding member 11 with time 8, is added to
        // the table directly, so the logout has hours to send.
        PointageTableAdapter.getInstance(RuntimeEnvironment.getApplication()).add(day);
        // From here the server has no files for OuvrageSendPointage, so that send gets the
        // server's error answer.
        serveWithout("OuvrageSendPointage");
        Activity crm = host.current();
        openMenu("DISCONNECT");
        received("<tem:OuvrageSendPointage>");
        // The wait needs a dialog other than UpdateDataDialog after the send request. After it,
        // the CRM activity must not be finishing, user id "11" must be kept, and the lockout count
        // must be unchanged.
        host.runUntil(() -> host.dialog() != null && !(host.dialog() instanceof UpdateDataDialog));
        // The user stays logged in, and the site's lockout equipment is still stored.
        assertFalse(crm.isFinishing());
        assertEquals("11", SharedPreferenceHelper.getInstance(crm).getCRMUserId());
        assertEquals(stored, lockoutEquipment.getAll().size());
    }

    /** Serves the app's data less the files of this operation, whose requests then get the server's error answer. */
    private void serveWithout(String operation) throws Exception {
        // serverDataWithout gives the demo data minus this operation's files. The running server
        // is stopped before a new one starts on that data and is handed the old server's log.
        Path data = serverDataWithout(operation);
        server.stop();
        server = new LocalServer(data, server.getLog()).start();
    }

    /**
     * A maintenance form to process gets one signatory chosen from the team. Then Julien Roux
     * signs by logging in, entering a code after one wrong try, and adding a signature image.
     */
    @Test
    public void aMaintenanceFormToProcessIsSignedBySignatoriesChosenThenOneSignsWithCredentialsCodeAndSignature() throws Exception {
        logIn("consigne");
        openMenu("Chantiers");
        tap("Usine de traitement");
        tap("Maintenance");
        // the two forms to process are counted; the first is listed with its structure
        List<String> forms = host.textsShowing("Form to trait", "2", "Maintenance pompe");
        // Form to trait with the count 2 and the first form Maintenance pompe are awaited; the
        // structure Salle des pompes must show too.
        assertTrue(forms.toString(), forms.contains("Salle des pompes"));
        tap("Maintenance pompe");
        tapLast("sign");
        // The signatories offered include Marc Petit and Sophie Blanc, but not Luc Girard.
        List<String> team = host.textsShowing("Marc Petit", "Sophie Blanc");
        assertTrue(team.toString(), !team.contains("Luc Girard"));
        Activity crm = host.current();
        ((ListView) crm.findViewById(R.id.mLvContacts)).setItemChecked(1, true);
        // Position 1 of mLvContacts is checked before send_code. The three requests must then
        // include contact 12 and response 971.
        tapLast("send_code");
        String requests = received("<tem:OuvrageGetTeamSignInsertContact>", "<tem:OuvrageGetTeamSignInsertUser>", "<tem:OuvrageGetSignList>");
        assertTrue(requests, requests.contains("<tem:contactid>12</tem:contactid>") && requests.contains("<tem:responseid>971</tem:responseid>"));
        host.settle();
        host.textsShowing("Julien Roux", "Sophie Blanc", "crm_sign");
        // Climbs from Julien Roux's label to the row that holds mBtnSign, the sign button of that
        // signatory.
        View julien = shown("Julien Roux").get(0);
        while (julien.findViewById(R.id.mBtnSign) == null) julien = (View) julien.getParent();
        julien.findViewById(R.id.mBtnSign).performClick();
        host.settle();
        ((EditText) last(R.id.mEdtEmail)).setText("julien@crm.example");
        ((EditText) last(R.id.mEdtPassword)).setText("consigne");
        last(R.id.mBtnLogin).performClick();
        host.settle();
        // last() picks the fields of the sign form laid over the page. After the e-mail and
        // password login, the code field is awaited.
        host.runUntil(() -> !withId(host.current().getWindow().getDecorView(), R.id.mEdtCode, new ArrayList<>()).isEmpty());
        ((EditText) last(R.id.mEdtCode)).setText("0000");
        last(R.id.mBtnLogin).performClick();
        // The code 0000 must be refused with a wrong_code dialog, and 4821 is then entered. Both
        // codes reach the server, as the final assert checks.
        host.runUntil(() -> host.dialog() != null && host.texts().contains("wrong_code"));
        assertTrue(host.texts().toString(), host.texts().contains("wrong_code"));
        host.dialog().dismiss();
        ((EditText) last(R.id.mEdtCode)).setText("4821");
        last(R.id.mBtnLogin).performClick();
        host.settle();
        // A signature file is written and returned to the activity started by mImgSign. mBtnSign
        // then saves it with sign 981 and response 971.
        File signature = new File(crm.getFilesDir(), "signature-julien.png");
        Files.write(signature.toPath(), new byte[] {7, 8, 9});
        last(R.id.mImgSign).performClick();
        Intent signing = shadowOf(crm).getNextStartedActivityForResult().intent;
        shadowOf(crm).receiveResult(signing, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(signature)));
        last(R.id.mBtnSign).performClick();
        requests = received("<tem:OuvrageFormSaveSign>", "<tem:theFile>signature-julien.png</tem:theFile>");
        assertTrue(requests, requests.contains("<tem:signid>981</tem:signid>") && requests.contains("<tem:ResponseId>971</tem:ResponseId>")
                && requests.contains("<tem:thecode>0000</tem:thecode>") && requests.contains("<tem:thecode>4821</tem:thecode>")
                && requests.contains("<tem:email>julien@crm.example</tem:email>"));
    }

    /**
     * On an empty Equipment Report, the AT number AT-2026-07 is added along with a report.
     * Equipment is found by its typed tag and created with one answer, then the AT report is sent.
     */
    @Test
    public void anEquipmentOfAnATNumberIsFoundByItsTypedTagReportedAndTheATReportSent() throws Exception {
        logIn("consigne");
        openMenu("Chantiers");
        tap("Usine de traitement");
        tap("Equipment Report");
        host.textsShowing("crm_no_at");
        Activity crm = host.current();
        crm.findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        crm.findViewById(R.id.mLlEquipmentReport).performClick();
        host.settle();
        ((EditText) last(R.id.mEdtAtNumber)).setText("AT-2026-07");
        // The new AT has no report yet (crm_at_no_report), so mBtnAddNewReport adds one.
        last(R.id.mBtnAddNewAt).performClick();
        host.textsShowing("crm_at_no_report");
        last(R.id.mBtnAddNewReport).performClick();
        host.settle();
        ((View) shown("crm_equipment_keyAR").get(0).getParent()).performClick();
        host.settle();
        ((EditText) last(R.id.mEdtTextSearch)).setText("P2-2026");
        // The tag P2-2026 is searched. Then the first entry of the category, subcategory and
        // equipment lists is picked, which must lead to Pompe centrifuge.
        last(R.id.mImgSearch).performClick();
        host.settle();
        for (int list : new int[] {R.id.mLlCategories, R.id.mLSubCategories, R.id.mLEquipment}) {
            last(list).performClick();
            host.settle();
            ((android.support.v7.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 0, 0);
            host.settle();
        }
        assertTrue(host.texts().toString(), host.texts().contains("Pompe centrifuge"));
        last(R.id.mBtnCreateNewEquipment).performClick();
        host.textsShowing("Heures de fonctionnement");
        ((EditText) last(R.id.edt_answer)).setText("1250");
        // The equipment form's single answer field holds 1250. Saving creates the instance with
        // scan code P2-2026 and equipment 61.
        last(R.id.btn_save).performClick();
        String requests = received("<tem:OuvrageEquipementInstanceCreateEnd>");
        assertTrue(requests, requests.contains("<tem:scancode>P2-2026</tem:scancode>") && requests.contains("<tem:equipmentid>61</tem:equipmentid>")
                && requests.contains("<tem:MyResponse>1250</tem:MyResponse>"));
        // The form closes by itself on the tag search; the user goes back from there to the report.
        host.runUntil(() -> !(top() instanceof com.brirelor.fragments.crm.ovourage.equipmentReport.EquipmentFormFragment));
        // Once EquipmentFormFragment has left frame_main, one back press returns to the report.
        // Its send must carry the AT code, AT 991, instance 6301 and response 992.
        assertTrue(String.valueOf(top()), !(top() instanceof com.brirelor.fragments.crm.ovourage.equipmentReport.EquipmentFormFragment));
        host.current().onBackPressed();
        host.settle();
        last(R.id.mBtnSendReport).performClick();
        requests = received("<tem:ATReportFormSaveEnd>");
        assertTrue(requests, requests.contains("<tem:atcode>AT-2026-07</tem:atcode>") && requests.contains("<tem:atid>991</tem:atid>")
                && requests.contains("<tem:instanceid>6301</tem:instanceid>") && requests.contains("<tem:Responseid>992</tem:Responseid>"));
    }

    /**
     * The maintenance user's Station de pompage lists its structures. The planned forms are
     * fetched for the ticked ones, and one planned form is answered.
     */
    @Test
    public void thePlannedMaintenanceOfTheCheckedStructuresIsFetchedAndAPlannedFormIsFilled() throws Exception {
        logIn("maintenance");
        openMenu("Chantiers");
        tap("Station de pompage");
        tap("Planify Maintenance");
        host.textsShowing("Salle des pompes", "Pompe P1", "Local électrique");
        // Climbs from Salle des pompes to the row that holds cb_select and ticks it. The planify
        // request may then carry item 752 only, and not 753.
        View pumps = shown("Salle des pompes").get(0);
        while (pumps.findViewById(R.id.cb_select) == null) pumps = (View) pumps.getParent();
        pumps.findViewById(R.id.cb_select).performClick();
        tap("Get");
        List<String> plan = host.textsShowing("Contrôle mensuel des pompes", "Graissage des paliers");
        assertTrue(plan.toString(), plan.contains("Graissage des paliers") && plan.contains("Pompe P1"));
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:CRMGetOuvragePlanifyByStructure>") && requests.contains("<tem:itemid>752</tem:itemid>")
                && !requests.contains("<tem:itemid>753</tem:itemid>"));
        tap("Graissage des paliers");
        host.textsShowing("Graisse utilisée (g) *");
        // The empty send must be refused with the question's label as shown, without its trailing
        // " *": "Please enter Graisse utilisée (g)".
        tapLast("Envoyer");
        assertTrue(host.texts().toString(), host.texts().contains("Please enter Graisse utilisée (g)"));
        host.dialog().dismiss();
        ((EditText) host.current().findViewById(R.id.form_question_view).findViewById(R.id.edt_answer)).setText("120");
        tapLast("Envoyer");
        // The local tables are checked: getTodaySentForm(55) must return only Graissage des
        // paliers. Its answers to question 4421 under its saved id must be "120" alone.
        List<Form> sent = PlanifyFormTableAdapter.getInstance(RuntimeEnvironment.getApplication()).getTodaySentForm(55);
        assertTrue(sent.toString(), sent.size() == 1 && "Graissage des paliers".equals(sent.get(0).getTitle()));
        List<FormQuestionItem> answers = PlanifyFormQuestionAnswersTableAdapter.getInstance(RuntimeEnvironment.getApplication()).getAnswers("4421", sent.get(0).getSavedId());
        assertTrue(answers.toString(), answers.size() == 1 && "120".equals(answers.get(0).getTitle()));
    }

    /**
     * Closes an action plan of Centre aquatique's checklist. Then two checkpoints are opened by
     * their codes, and their checks are sent with a comment and two photos for one check and a
     * comment for the other.
     */
    @Test
    public void aChecklistsActionPlanIsClosedAndACheckpointOpenedByItsQrCodeIsSentWithTwoPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        logIn("maintenance");
        openMenu("Chantiers");
        tap("Centre aquatique");
        tap("Check List");
        host.textsShowing("Bassin sportif");
        android.support.v4.app.FragmentActivity crm = (android.support.v4.app.FragmentActivity) host.current();
        // tvMyTeam opens the team list and position 1 is picked. Validate then leads to the level
        // page, and the wait ends when btnActionPlan is shown.
        crm.findViewById(R.id.tvMyTeam).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        crm.findViewById(R.id.btnValidate).performClick();
        host.runUntil(() -> crm.findViewById(R.id.btnActionPlan) != null && crm.findViewById(R.id.btnActionPlan).isShown());
        crm.findViewById(R.id.btnActionPlan).performClick();
        host.settle();
        tap("Hygiène - Pédiluve");
        host.textsShowing("Rampe desserrée");
        // A close without a comment must be refused. With solution position 1 and a comment, the
        // close must carry plan 791, isclose true, solution 62 and annuaire 10.
        crm.findViewById(R.id.btnClose).performClick();
        host.runUntil(() -> host.dialog() != null);
        assertTrue(host.texts().toString(), host.texts().contains("Please enter comment"));
        host.dialog().dismiss();
        crm.findViewById(R.id.tvSolution).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        ((EditText) crm.findViewById(R.id.edtComment)).setText("Rampe resserrée");
        crm.findViewById(R.id.btnClose).performClick();
        String requests = received("<tem:CRMOuvrageActionPlanUpdate>", "<tem:thecomment>Rampe resserrée</tem:thecomment>");
        assertTrue(requests, requests.contains("<tem:actionplanid>791</tem:actionplanid>") && requests.contains("<tem:isclose>true</tem:isclose>")
                && requests.contains("<tem:solutionid>62</tem:solutionid>") && requests.contains("<tem:annuaireid>10</tem:annuaireid>"));
        // Once sent, the plan closes by itself; the user goes back from the list of plans.
        host.runUntil(() -> !(host.dialog() instanceof LoadingDialog) && !(top() instanceof com.brirelor.fragments.crm.ovourage.ChecklistActionPlanDetailFragment));
        // Once neither the loading dialog nor ChecklistActionPlanDetailFragment is up, one back
        // press returns to the page with btnCheckPoint.
        assertTrue(String.valueOf(top()), !(top() instanceof com.brirelor.fragments.crm.ovourage.ChecklistActionPlanDetailFragment));
        crm.onBackPressed();
        host.settle();
        crm.findViewById(R.id.btnCheckPoint).performClick();
        host.settle();
        // Local technique is picked, then the codes 772 and 771 are scanned in that order.
        tap("Local technique");
        for (String code : new String[] {"772", "771"}) scan(crm, code);
        // the scanner stays the host's current screen: the rest is found on the CRM screen itself
        View checklist = shownIn(crm, "Sécurité du local");
        while (!checklist.hasOnClickListeners()) checklist = (View) checklist.getParent();
        checklist.performClick();
        host.settle();
        shownIn(crm, "Chlore stocké fermé");
        View row = shownIn(crm, "Extincteur accessible");
        while (row.findViewById(R.id.btnStatus) == null) row = (View) row.getParent();
        // btnStatus changes the Extincteur accessible check. Sending without a comment must give
        // exactly "Please enter Comment!".
        row.findViewById(R.id.btnStatus).performClick();
        host.settle();
        crm.findViewById(R.id.btnSend).performClick();
        host.runUntil(() -> host.dialog() != null);
        String refused = ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(refused, refused.equals("Please enter Comment!"));
        host.dialog().dismiss();
        row = shownIn(crm, "Extincteur accessible");
        while (row.findViewById(R.id.btnStatus) == null) row = (View) row.getParent();
        ((EditText) row.findViewById(R.id.edtComment)).setText("Extincteur masqué");
        // extincteur.jpg goes to btnAddPicture1 and acces.jpg to btnAddPicture2, chosen by the
        // name's first letter. Each picks position 1 of the dialog and returns its file as the
        // started activity's result.
        for (String name : new String[] {"extincteur.jpg", "acces.jpg"}) {
            File photo = new File(crm.getFilesDir(), name);
            Files.write(photo.toPath(), new byte[] {1, 2, 3});
            row = shownIn(crm, "Extincteur accessible");
            while (row.findViewById(R.id.btnStatus) == null) row = (View) row.getParent();
            row.findViewById(name.startsWith("e") ? R.id.btnAddPicture1 : R.id.btnAddPicture2).performClick();
            host.settle();
            ((AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
            Intent picking = shadowOf(crm).getNextStartedActivityForResult().intent;
            shadowOf(crm).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            host.settle();
        }
        crm.findViewById(R.id.btnSend).performClick();
        // The send must carry checklist 781 for team SOI, item 7812 with statut 1, the comment,
        // both file names and checking list 7901. Item 7811 must not be sent.
        requests = received("<tem:CRMOuvrageCheckingInsertItem>", "<tem:CRMOuvrageCheckingInsertEnd>");
        assertTrue(requests, requests.contains("<tem:checklistid>781</tem:checklistid><tem:theteam>SOI</tem:theteam>")
                && requests.contains("<tem:itemid>7812</tem:itemid>") && requests.contains("<tem:statut>1</tem:statut>")
                && requests.contains("<tem:thecomment>Extincteur masqué</tem:thecomment>") && requests.contains("<tem:file1>extincteur.jpg</tem:file1>")
                && requests.contains("<tem:file2>acces.jpg</tem:file2>") && requests.contains("<tem:checkinglistid>7901</tem:checkinglistid>")
                && !requests.contains("<tem:itemid>7811</tem:itemid>"));
        // Then the footbath's checkpoint: its checklist goes with the first, each under its own token with only its own checks.
        host.runUntil(() -> !(crm.getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof com.brirelor.fragments.crm.ovourage.ChecklistCheckFragment));
        // After the checklist page has left frame_main, two back presses reach the checkpoints.
        // There, Pédiluve is scanned with 772 and its Hygiène checklist opened.
        crm.onBackPressed();
        crm.onBackPressed();
        host.settle();
        tapLastIn(crm, "Pédiluve");
        scan(crm, "772");
        tapLastIn(crm, "Hygiène");
        row = shownIn(crm, "Pédiluve vidé et rincé");
        while (row.findViewById(R.id.btnStatus) == null) row = (View) row.getParent();
        row.findViewById(R.id.btnStatus).performClick();
        ((EditText) row.findViewById(R.id.edtComment)).setText("Pédiluve sale");
        host.settle();
        crm.findViewById(R.id.btnSend).performClick();
        received("<tem:checklistid>782</tem:checklistid>", "<tem:itemid>7821</tem:itemid>");
        host.runUntil(() -> !(host.dialog() instanceof LoadingDialog) && !(crm.getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof com.brirelor.fragments.crm.ovourage.ChecklistCheckFragment));
        requests = requests();
        assertTrue(requests, requests.contains("<tem:checkinglistid>7902</tem:checkinglistid>") && requests.contains("<tem:thecomment>Pédiluve sale</tem:thecomment>"));
        // Splits the text at each opening InsertItem tag, skips the piece before the first one,
        // and cuts each piece at its closing tag. In every item, checking list 7902 must appear
        // exactly when item 7821 does; for example, the first send's item 7812 carries 7901, not
        // 7902.
        for (String item : requests.split("<tem:CRMOuvrageCheckingInsertItem>")) {
            if (!item.contains("</tem:CRMOuvrageCheckingInsertItem>")) continue;
            item = item.substring(0, item.indexOf("</tem:CRMOuvrageCheckingInsertItem>"));
            assertTrue(item, item.contains("<tem:checkinglistid>7902</tem:checkinglistid>") == item.contains("<tem:itemid>7821</tem:itemid>"));
        }
    }

    /**
     * The checklist home with Bassin sportif is open at recreate time. Afterwards the CRM must be
     * current and show Bâtiments.
     */
    @Test
    public void aSitesChecklistHomeIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("maintenance");
        openMenu("Chantiers");
        tap("Centre aquatique");
        tap("Check List");
        host.textsShowing("Bassin sportif");
        // The checklist's home is made again from its saved state, then the CRM opens again on its first screen.
        host.recreate();
        host.settle();
        assertTrue(host.texts().toString(), host.current() instanceof CRMMainActivity && host.texts().contains("Bâtiments"));
    }

    @Test
    public void aSitesChecklistLevelIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("maintenance");
        openMenu("Chantiers");
        tap("Centre aquatique");
        tap("Check List");
        host.textsShowing("Bassin sportif");
        android.support.v4.app.FragmentActivity crm = (android.support.v4.app.FragmentActivity) host.current();
        crm.findViewById(R.id.tvMyTeam).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        crm.findViewById(R.id.btnValidate).performClick();
        // The level page counts as open once btnCheckPoint is shown; recreate happens there.
        host.runUntil(() -> crm.findViewById(R.id.btnCheckPoint) != null && crm.findViewById(R.id.btnCheckPoint).isShown());
        // The checklist's level page is made again from its saved state, then the CRM opens again
        // on its first screen.
        host.recreate();
        host.settle();
        assertTrue(host.texts().toString(), host.current() instanceof CRMMainActivity && host.texts().contains("Bâtiments"));
    }

    /**
     * Sends a checkpoint's checklist with no check changed.
     */
    @Test
    public void aCheckpointsChecklistWithEveryCheckCompliantIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        logIn("maintenance");
        openMenu("Chantiers");
        tap("Centre aquatique");
        tap("Check List");
        host.textsShowing("Bassin sportif");
        android.support.v4.app.FragmentActivity crm = (android.support.v4.app.FragmentActivity) host.current();
        crm.findViewById(R.id.tvMyTeam).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        crm.findViewById(R.id.btnValidate).performClick();
        host.runUntil(() -> crm.findViewById(R.id.btnCheckPoint) != null && crm.findViewById(R.id.btnCheckPoint).isShown());
        crm.findViewById(R.id.btnCheckPoint).performClick();
        host.settle();
        tap("Local technique");
        scan(crm, "771");
        tapLastIn(crm, "Sécurité du local");
        shownIn(crm, "Extincteur accessible");
        // Nothing to report: every check stays compliant, and the checklist is sent as it is.
        crm.findViewById(R.id.btnSend).performClick();
        // The send must carry CRMOuvrageCheckingInsert and its end for checklist 781 and team SOI,
        // with no InsertItem.
        String requests = received("<tem:CRMOuvrageCheckingInsert>", "<tem:CRMOuvrageCheckingInsertEnd>");
        assertTrue(requests, requests.contains("<tem:checklistid>781</tem:checklistid><tem:theteam>SOI</tem:theteam>")
                && !requests.contains("<tem:CRMOuvrageCheckingInsertItem>"));
        host.runUntil(() -> !(host.dialog() instanceof LoadingDialog) && !(crm.getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof com.brirelor.fragments.crm.ovourage.ChecklistCheckFragment));
    }

    /** The user scans a checkpoint's code: the scanner, where the code is typed, answers the CRM screen. */
    private void scan(Activity crm, String code) throws Exception {
        crm.findViewById(R.id.btnScan).performClick();
        // peek leaves the started intent queued; the scanner's result is later returned for that
        // same intent.
        ShadowActivity.IntentForResult scan = shadowOf(crm).peekNextStartedActivityForResult();
        host.runUntil(() -> host.current() instanceof ScannerActivity);
        Activity scanner = host.current();
        assertTrue(String.valueOf(scanner), scanner instanceof ScannerActivity);
        List<EditText> typed = new ArrayList<>();
        collectEdits(scanner.getWindow().getDecorView(), typed);
        typed.get(0).setText(code);
        ((ViewGroup) typed.get(0).getParent()).getChildAt(1).performClick();
        // The view after the field, the second child of its parent, confirms the typed code. The
        // scanner's result code and intent are then given to the CRM activity.
        shadowOf(crm).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Taps the last view of this activity that shows this text: that of the page put over the others. */
    private void tapLastIn(Activity activity, String text) throws Exception {
        // shownIn waits for the text, the tree is searched again, and the last match goes to press
        // without the parent climb that tapLast does.
        shownIn(activity, text);
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        press(found.get(found.size() - 1));
    }

    /**
     * Château d'eau opens its maintenance page directly. The form to validate shows its synced
     * answer and is validated with a comment.
     */
    @Test
    public void aMaintenanceFormToValidateShowsTheAnswersSyncedAndIsValidatedWithAComment() throws Exception {
        logIn("maintenance");
        openMenu("Chantiers");
        tap("Château d'eau"); // its only section opens at once
        List<String> forms = host.textsShowing("Mantenance", "Form to validate", "Maintenance de la cuve", "Cuve haute");
        assertTrue(forms.toString(), forms.contains("2")); // the count of forms to validate
        tap("Cuve haute");
        List<String> answers = host.textsShowing("Niveau de la cuve *", "Cuve pleine aux trois quarts");
        assertTrue(answers.toString(), answers.contains("Cuve pleine aux trois quarts"));
        ((EditText) host.current().findViewById(R.id.edt_comment)).setText("Niveau conforme");
        // The validation must carry form 451, response 961, Validate true, AnnuaireId 10 and the
        // comment Niveau conforme.
        host.current().findViewById(R.id.btn_validate).performClick();
        String requests = received("<tem:OuvrageFormResponseValidate>", "<tem:comment>Niveau conforme</tem:comment>");
        assertTrue(requests, requests.contains("<tem:FormId>451</tem:FormId>") && requests.contains("<tem:ResponseId>961</tem:ResponseId>")
                && requests.contains("<tem:Validate>true</tem:Validate>") && requests.contains("<tem:AnnuaireId>10</tem:AnnuaireId>"));
    }

    /**
     * Château d'eau's page with its forms to validate is open at recreate time. Afterwards,
     * Bâtiments is awaited.
     */
    @Test
    public void aSitesPageIsMadeAgainWhenTheDeviceTurns() throws Exception {
        logIn("maintenance");
        openMenu("Chantiers");
        tap("Château d'eau");
        host.textsShowing("Mantenance", "Form to validate", "Maintenance de la cuve", "Cuve haute");
        // The site's page is made again from its saved state, then the CRM opens again on its
        // first page.
        host.recreate();
        host.settle();
        List<String> texts = host.textsShowing("Bâtiments");
        assertTrue(texts.toString(), texts.contains("Bâtiments"));
    }
}
