/*
 * Robolectric tests drive the maintenance app from its login through its server's forms, using the
 * JobSteps helpers and the local server's request log. logIn fills in the manager's credentials
 * and waits for the form list. scanForForm taps a form, types a code into the scanner and hands
 * the scanner's result back to the dashboard by hand. answerAndSend answers the current question
 * and waits for the form's end request. The tests chain these helpers in that order, because each
 * one acts on whatever activity is current. Saved forms are read back from the local table by the
 * manager id 17 that the login request carries.
 */
package com.brirelor;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.maintenance.ForgotPasswordMaintenanceActivity;
import com.brirelor.activities.maintenance.MaintenanceFormQuestionActivity;
import com.brirelor.activities.maintenance.MaintenanceMainFormActivity;
import com.brirelor.activities.maintenance.MaintenanceSeeFormActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.MaintenanceFormsSaveTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.host.JobSteps;
import com.brirelor.speech.SpeechService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maintenance module (config PlaceIsMaintenance), the only one of its app: the manager's login, the server's forms, one scanned, filled and sent, and the lost password. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest extends JobSteps {

    @Before
    public void startTheProgram() throws Exception {
        // The password field's id is passed along with the app code. The lost-password test taps
        // the login's forgot link right after setup, so the login must be showing when setup ends.
        startTheProgram("MAINT_DEMO", R.id.edt_pass);
    }

    /** The dashboard opens the maintenance login at once; the manager logs in and the forms tab shows the server's forms. */
    private List<String> logIn() throws Exception {
        // The default titles are the two forms in this app's server data, and logIn waits for
        // both.
        return logIn("Contrôle chaudière", "Relevé compteur");
    }

    private List<String> logIn(String... forms) throws Exception {
        ((EditText) host.current().findViewById(R.id.edt_email)).setText("paul@maint.example");
        ((EditText) host.current().findViewById(R.id.edt_pass)).setText("maintpass");
        // Connect sends the login. textsShowing then waits for the given titles and returns every
        // text showing, which the callers assert on.
        host.current().findViewById(R.id.btn_connect).performClick();
        return host.textsShowing(forms);
    }

    @Test
    public void theManagerLogsInAndSeesTheServersForms() throws Exception {
        List<String> texts = logIn();
        assertTrue(texts.toString(), texts.contains("Contrôle chaudière") && texts.contains("Relevé compteur"));
        String log = requests();
        // 17 is the manager id; the saved-forms checks later read the table by this same id.
        assertTrue(log, log.contains("<email>paul@maint.example</email>") && log.contains("<managerid>17</managerid>"));
        assertTrue(log, log.contains("<MaintenanceGetFormList"));
    }

    @Test
    public void aFormTappedIsScannedFilledAndSent() throws Exception {
        sendTheBoilerForm();
        String log = requests();
        // The form's end carries form id 61 and the scanned code, and the answer goes with
        // response id 961.
        assertTrue(log, log.contains("<formid>61</formid>") && log.contains("<scanresult>CHAUD-12</scanresult>"));
        assertTrue(log, log.contains("<thetext>2,1 bar</thetext>") && log.contains("<responseid>961</responseid>"));
    }

    @Test
    public void aFormSentIsListedInMyFormsAndReopensWithItsAnswer() throws Exception {
        // The scanned form is saved only, listed in My Form, reopened with its answer and its code, and sent.
        logIn();
        Activity dashboard = scanForForm("Contrôle chaudière", "CHAUD-12");
        // The question screen shows the question and the scanned code. Here the answer is saved
        // with btn_save rather than submitted.
        host.textsShowing("Pression relevée *", "CHAUD-12");
        ((EditText) host.current().findViewById(R.id.edt_answer)).setText("2,1 bar");
        host.current().findViewById(R.id.btn_save).performClick();
        // Saving returns to the same dashboard instance that started the scan.
        host.runUntil(() -> host.current() == dashboard);
        dashboard.findViewById(R.id.my_form).performClick();
        // The My Form list shows saved forms with today's date in dd/MM/yyyy, so once that date
        // appears the list has loaded.
        host.runUntil(() -> find(dashboard.getWindow().getDecorView(), new SimpleDateFormat("dd/MM/yyyy").format(new Date())) != null);
        View row = find(dashboard.getWindow().getDecorView(), "Contrôle chaudière");
        ListView list = (ListView) dashboard.findViewById(R.id.list);
        // Only the one saved form is listed, so the row found by its title is that form.
        assertEquals(1, list.getAdapter().getCount());
        int position = list.getPositionForView(row);
        // performItemClick needs the row's position and id, and both are taken from the list
        // itself.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Waits for a question screen that is not finishing, so an earlier one that is closing is
        // not taken for the reopened form.
        host.runUntil(() -> host.current() instanceof MaintenanceFormQuestionActivity && !host.current().isFinishing());
        List<String> texts = host.textsShowing("Contrôle chaudière", "Pression relevée *", "CHAUD-12");
        assertTrue(texts.toString(), texts.contains("CHAUD-12"));
        // The saved answer comes back in the answer field.
        assertEquals(texts.toString(), "2,1 bar", ((EditText) host.current().findViewById(R.id.edt_answer)).getText().toString());
        answerAndSend("2,1 bar", 61);
        String log = requests();
        assertTrue(log, log.contains("<formid>61</formid>") && log.contains("<scanresult>CHAUD-12</scanresult>"));
        host.runUntil(() -> host.current() == dashboard);
        // After sending, the stored row has id 61, response id 961 and status 1. Joining them into
        // one string shows all three values on a failure.
        List<Form> saved = new MaintenanceFormsSaveTableAdapter(dashboard).getAll("17");
        assertEquals("61 961 1", saved.get(0).getId() + " " + saved.get(0).getResponseId() + " " + saved.get(0).getStatus());
    }

    /** The manager logs in, taps the boiler form, scans the boiler, answers and sends; returns the dashboard. */
    private Activity sendTheBoilerForm() throws Exception {
        logIn();
        Activity dashboard = scanForForm("Contrôle chaudière", "CHAUD-12");
        List<String> texts = host.textsShowing("Pression relevée *", "CHAUD-12");
        // The boiler form opens its question screen with the scanned code shown.
        assertTrue(String.valueOf(host.current()), host.current() instanceof MaintenanceFormQuestionActivity);
        assertTrue(texts.toString(), texts.contains("Pression relevée *") && texts.contains("CHAUD-12"));
        answerAndSend("2,1 bar", 61);
        return dashboard;
    }

    /** Taps a form of the list and scans the equipment's code for it; returns the dashboard. */
    private Activity scanForForm(String form, String code) throws Exception {
        // CAMERA is granted so the scanner opens without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Any bind to SpeechService is answered with the binder of a Robolectric-created instance,
        // so the app's bind call connects.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        Activity dashboard = host.current();
        // The row is found by the form's title and clicked through the ListView, so the list's
        // item-click listener runs.
        View row = find(host.current().getWindow().getDecorView(), form);
        ListView list = (ListView) host.current().findViewById(R.id.list);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The scanner (typed code stand-in) hands the equipment's code back to the form.
        host.runUntil(() -> host.current() instanceof ScannerActivity);
        // settle lets the scanner lay out before its code field is searched.
        host.settle();
        ((EditText) find(host.current().getWindow().getDecorView(), "Code")).setText(code);
        // Kept before Validate is clicked, because host.current() may no longer be the scanner
        // afterwards.
        Activity scanner = host.current();
        find(scanner.getWindow().getDecorView(), "Validate").performClick();
        // The scanner has finished: its result goes back to the dashboard (the host does not hand results back).
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's start intent, result code and result data to the dashboard as an
        // activity result.
        shadowOf(dashboard).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return dashboard;
    }

    private void answerAndSend(String answer, int formId) throws Exception {
        ((EditText) host.current().findViewById(R.id.edt_answer)).setText(answer);
        host.current().findViewById(R.id.btn_submit).performClick();
        // Returns only once the FormEnd request for that form id is in the log, so callers can
        // check the full exchange.
        host.runUntil(() -> requests().contains("<FormEnd xmlns=\"http://tempuri.org/\"><formid>" + formId + "</formid>"));
    }

    @Test
    public void aFormWithAMainFormOpensTheEquipmentsInterventionsAndOneFilledThereIsSaved() throws Exception {
        // An app whose forms are interventions under a main form: the app starts again with its code.
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("MAINT2_DEMO");
        host.start();
        // Waits until the restarted dashboard shows the login's password field.
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity && host.current().findViewById(R.id.edt_pass) != null);
        host.settle();
        logIn("Entretien annuel", "Dépannage");
        scanForForm("Dépannage", "POMPE-3");
        host.textsShowing("Nom du site *", "POMPE-3");
        // This form opens its main-form screen first, and its answer is sent as form 7163.
        assertTrue(String.valueOf(host.current()), host.current() instanceof MaintenanceMainFormActivity);
        answerAndSend("Station nord", 7163);
        // Ending the main form opens the list of the equipment's interventions.
        host.runUntil(() -> host.current() instanceof MaintenanceSeeFormActivity);
        List<String> texts = host.textsShowing("Intervention", "Entretien annuel", "Dépannage", "POMPE-3");
        assertTrue(texts.toString(), texts.contains("Intervention") && texts.contains("POMPE-3"));
        Activity interventions = host.current();
        View row = find(interventions.getWindow().getDecorView(), "Entretien annuel");
        ListView list = (ListView) interventions.findViewById(R.id.list_child_form);
        int position = list.getPositionForView(row);
        // Tapping an intervention opens its questions, and it is sent as form 7164.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.textsShowing("Travaux réalisés *");
        answerAndSend("Filtre changé", 7164);
        String log = requests();
        // The intervention's request names 7163 as its parent along with the scanned code, which
        // ties it to the main form.
        assertTrue(log, log.contains("<pereid>7163</pereid><scancode>POMPE-3</scancode>") && log.contains("<thetext>Station nord</thetext>")
                && log.contains("<thetext>Filtre changé</thetext>"));
        host.runUntil(() -> host.current() == interventions);
        List<Form> saved = new MaintenanceFormsSaveTableAdapter(interventions).getAll("17");
        // The saved row holds the intervention's title with response id 97164.
        assertEquals("Entretien annuel 97164", saved.get(0).getTitle() + " " + saved.get(0).getResponseId());
    }

    @Test
    public void aLostPasswordIsSentToTheManagersEmail() throws Exception {
        // Setup leaves the login showing, so its forgot-password link is tapped directly.
        host.current().findViewById(R.id.tv_forgot_password).performClick();
        host.runUntil(() -> host.current() instanceof ForgotPasswordMaintenanceActivity);
        host.settle();
        Activity forgot = host.current();
        assertTrue(String.valueOf(forgot), forgot instanceof ForgotPasswordMaintenanceActivity);
        ((EditText) forgot.findViewById(R.id.edt_email)).setText("paul@maint.example");
        forgot.findViewById(R.id.btn_send).performClick();
        host.runUntil(forgot::isFinishing);
        // The screen closes after the server answers and shows the Success toast.
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        String log = requests();
        // The maintenance app sends the IntranetForgotPassword request with the typed email.
        assertTrue(log, log.contains("<IntranetForgotPassword") && log.contains("<email>paul@maint.example</email>"));
    }
}
