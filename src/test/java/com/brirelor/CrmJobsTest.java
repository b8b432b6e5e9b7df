package com.brirelor;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;
import com.brirelor.objects.MenuItem;
import com.brirelor.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** The CRM module: opened from the dashboard's drawer (config PlaceIsCRM), its login and its main screen's SMS list. */
@RunWith(RobolectricTestRunner.class)
public class CrmJobsTest {
    private LocalServer server;
    private final ProgramHost host = new ProgramHost();

    @Before
    public void startServer() throws Exception {
        server = new LocalServer().start();
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRM_DEMO");
        // Logged out, as the CRM's own logout leaves the session (it outlives a test).
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the start to the dashboard, the drawer's CRM entry, then the login form filled and sent. */
    private void logIn() throws Exception {
        host.start();
        Activity dashboard = runUntil(() -> host.current() instanceof DashboardFragmentActivity, 20);
        assertTrue(String.valueOf(dashboard), dashboard instanceof DashboardFragmentActivity);
        dashboard.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.run(Duration.ofSeconds(1));
        ListView drawer = dashboard.findViewById(R.id.lstv_menu);
        for (int i = 0; i < drawer.getCount(); i++) {
            if ("CRM".equals(((MenuItem) drawer.getItemAtPosition(i)).getTitle())) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
            }
        }
        runUntil(() -> dashboard.findViewById(R.id.edt_email) != null, 10);
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("jean@crm.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText("secret");
        dashboard.findViewById(R.id.btn_connect).performClick();
        runUntil(() -> host.current() instanceof CRMMainActivity, 30);
    }

    /** Runs the program until the condition holds, for at most the given seconds. */
    private Activity runUntil(BooleanSupplier condition, int seconds) throws Exception {
        for (int i = 0; i < seconds && !condition.getAsBoolean(); i++) {
            host.run(Duration.ofSeconds(1));
        }
        return host.current();
    }

    @Test
    public void theUserLogsInAndTheCrmMainScreenShowsItsMenu() throws Exception {
        logIn();
        assertTrue(String.valueOf(host.current()), host.current() instanceof CRMMainActivity);
        host.current().findViewById(R.id.crm_btn_menu).performClick();
        host.run(Duration.ofSeconds(1));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("SMS") && texts.contains("DISCONNECT"));
        String requests = new String(Files.readAllBytes(server.getLog()), "UTF-8");
        assertTrue(requests.contains("<tem:email>jean@crm.example</tem:email>") && requests.contains("CRMAppVerifyV2"));
    }

    @Test
    public void afterLoginTheSmsListShowsTheMessagesTheServerSent() throws Exception {
        logIn();
        host.current().findViewById(R.id.btn_view).performClick();
        runUntil(() -> host.texts().contains("Réunion équipe lundi"), 10);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Réunion équipe lundi"));
    }
}
