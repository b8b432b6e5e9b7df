package com.brirelor;

import android.app.Activity;
import android.widget.EditText;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.JobSteps;
import com.brirelor.utils.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The CRM module (config PlaceIsCRM), the only one of its app: its login and its main screen's SMS list. */
@RunWith(RobolectricTestRunner.class)
public class CrmJobsTest extends JobSteps {

    @Before
    public void startServer() throws Exception {
        // The server serves the CRM_DEMO data set, and logIn expects that app's dashboard and
        // login form.
        startTheServer("CRM_DEMO");
        // Logged out, as the CRM's own logout leaves the session (it outlives a test).
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    /** From the start to the dashboard, which opens the CRM at once as the app's only module, then the login form filled and sent. */
    private void logIn() throws Exception {
        // launch returns the first screen holding the email field. The CRM is the only module, so
        // its login form sits on the dashboard itself.
        Activity dashboard = launch(R.id.edt_email);
        assertTrue(String.valueOf(dashboard), dashboard instanceof DashboardFragmentActivity);
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("jean@crm.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText("secret");
        dashboard.findViewById(R.id.btn_connect).performClick();
        // The click only starts the login, and the login's requests run later. Wait for the CRM
        // screen before returning.
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
    }

    @Test
    public void theUserLogsInAndTheCrmMainScreenShowsItsMenu() throws Exception {
        logIn();
        assertTrue(String.valueOf(host.current()), host.current() instanceof CRMMainActivity);
        host.current().findViewById(R.id.crm_btn_menu).performClick();
        // The drawer's entries are filled after the click, so wait for its last one before reading
        // the texts.
        host.runUntil(() -> host.texts().contains("DISCONNECT"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("SMS") && texts.contains("DISCONNECT"));
        // The server log holds every request body sent so far, so the login's email and its verify
        // call can be matched in it.
        String requests = new String(Files.readAllBytes(server.getLog()), "UTF-8");
        assertTrue(requests.contains("<tem:email>jean@crm.example</tem:email>") && requests.contains("CRMAppVerifyV2"));
    }

    @Test
    public void theLoginOpensAndLogsInWhenTheConfigGivesItNoColours() throws Exception {
        // CRMNC_DEMO: the CRM_DEMO app less the login's text, background and accent colours.
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMNC_DEMO");
        logIn();
        assertTrue(String.valueOf(host.current()), host.current() instanceof CRMMainActivity);
    }

    @Test
    public void afterLoginTheSmsListShowsTheMessagesTheServerSent() throws Exception {
        logIn();
        host.current().findViewById(R.id.btn_view).performClick();
        // The SMS list comes from the server after the tap. Wait for a message's subject rather
        // than reading the screen once.
        host.runUntil(() -> host.texts().contains("Réunion équipe lundi"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Réunion équipe lundi"));
    }
}
