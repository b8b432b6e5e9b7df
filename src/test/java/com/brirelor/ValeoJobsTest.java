package com.brirelor;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.activities.ScannerActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.JobSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Valeo product follow-up, opened from the dashboard's drawer with the events dashboard's answers. */
@RunWith(RobolectricTestRunner.class)
public class ValeoJobsTest extends JobSteps {

    @Before
    public void startTheProgram() throws Exception {
        // Each test starts the program afresh under this app code; the local server and the
        // program come up before the test body runs.
        startTheProgram("VALEO_DEMO");
    }

    private void logIn(String password) throws Exception {
        open("Suivi produits");
        ((EditText) host.current().findViewById(R.id.edt_email)).setText("invite@valeo.example");
        ((EditText) host.current().findViewById(R.id.edt_password)).setText(password);
        host.current().findViewById(R.id.btn_login).performClick();
        // Settling lets the login request be answered and the page be replaced before the test
        // reads the screen or the log.
        host.settle();
    }

    @Test
    public void loginKeepsTheAccountAndShowsTheFollowUp() throws Exception {
        logIn("valeopass");
        host.textsShowing("Scan", "Save");
        // The server logs the form body URL-encoded, so the '@' of the email reads as %40.
        assertTrue(requests().contains("email=invite%40valeo.example&password=valeopass"));
        // The account's id is kept in the session; the save request in the scanning test carries
        // this same id.
        assertEquals("77", new SessionManager(RuntimeEnvironment.getApplication()).getValeoUserId());
        // The follow-up page replaces the login form.
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Scan") && texts.contains("Save") && !texts.contains("Login"));
    }

    @Test
    public void aRefusedLoginSaysSoAndKeepsTheForm() throws Exception {
        logIn("wrong");
        host.textsShowing("Login failed");
        assertEquals("Login failed", ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
        // A refused login keeps no id, so the session's value stays null.
        assertEquals(null, new SessionManager(RuntimeEnvironment.getApplication()).getValeoUserId());
        // The password field can still be found, so the login form was not replaced.
        assertTrue(host.current().findViewById(R.id.edt_password) != null);
    }

    @Test
    public void forgottenPasswordSendsTheResetForTheEmail() throws Exception {
        open("Suivi produits");
        ((EditText) host.current().findViewById(R.id.edt_email)).setText(" invite@valeo.example ");
        host.current().findViewById(R.id.btn_forgot).performClick();
        host.textsShowing("An email has been sent");
        assertTrue(requests().contains("/webservices/reset-password"));
        assertTrue(requests().contains("email=invite%40valeo.example"));
        assertEquals("An email has been sent", ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void scanningAProductShowsItThenSavesItsStatus() throws Exception {
        logIn("valeopass");
        Activity dashboard = host.current();
        dashboard.findViewById(R.id.btn_scan).performClick();
        // The intent has to be peeked before the host steps, because a step takes it off the queue
        // to build the scanner; it is needed again to hand the result back.
        ShadowActivity.IntentForResult scan = shadowOf(dashboard).peekNextStartedActivityForResult();
        host.runUntil(() -> host.current() instanceof ScannerActivity);
        Activity scanner = host.current();
        assertTrue(String.valueOf(scanner), scanner instanceof ScannerActivity);
        // The user types the code the camera would read and validates: the dashboard gets it back.
        EditText code = first(scanner.getWindow().getDecorView(), EditText.class);
        code.setText("VAL-100");
        ((android.view.ViewGroup) code.getParent()).getChildAt(1).performClick();
        // The scanner's result is not delivered by itself. Passing the intent that started the
        // scanner lets the dashboard get the request code it asked with.
        shadowOf(dashboard).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The product's name and its code show on two lines once the lookup of the code has been
        // answered.
        host.runUntil(() -> "Phare avant\nVAL-100".equals(((TextView) dashboard.findViewById(R.id.tv_product)).getText().toString()));
        assertTrue(requests().contains("refrence=VAL-100"));
        assertEquals("Phare avant\nVAL-100", ((TextView) dashboard.findViewById(R.id.tv_product)).getText().toString());
        // The user comments and saves: the product's state and status go with the account's id.
        ((EditText) dashboard.findViewById(R.id.edt_comment)).setText("Monté");
        dashboard.findViewById(R.id.btn_save).performClick();
        host.textsShowing("Saved");
        // The match ends at the date's name, so the date's value is not checked. The "é" of the
        // comment goes out as its UTF-8 bytes, %C3%A9.
        assertTrue(requests().contains("productRefNo=VAL-100&userId=77&selState=Good&selStatus=Sent&taComment=Mont%C3%A9&txtStatusDate="));
        assertEquals("Saved", ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
    }

}
