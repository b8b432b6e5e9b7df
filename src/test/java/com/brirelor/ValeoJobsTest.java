package com.brirelor;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;
import com.brirelor.objects.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Valeo product follow-up, opened from the dashboard's drawer with the events dashboard's answers. */
@RunWith(RobolectricTestRunner.class)
public class ValeoJobsTest {
    private LocalServer server;
    private ProgramHost host;

    @Before
    public void startTheProgram() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("VALEO_DEMO");
        server = new LocalServer().start();
        host = new ProgramHost();
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity);
        host.settle();
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    /** The user opens the drawer with the menu key and taps the entry that shows the title; its page loads. */
    private List<String> open(String title) throws Exception {
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.run(Duration.ofSeconds(1));
        ListView menu = host.current().findViewById(R.id.lstv_menu);
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((MenuItem) adapter.getItem(i)).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, adapter.getItemId(i));
            }
        }
        host.settle();
        return host.texts();
    }

    private String requests() throws Exception {
        return new String(Files.readAllBytes(server.getLog()), "UTF-8");
    }

    private void logIn(String password) throws Exception {
        open("Suivi produits");
        ((EditText) host.current().findViewById(R.id.edt_email)).setText("invite@valeo.example");
        ((EditText) host.current().findViewById(R.id.edt_password)).setText(password);
        host.current().findViewById(R.id.btn_login).performClick();
        host.settle();
    }

    @Test
    public void loginKeepsTheAccountAndShowsTheFollowUp() throws Exception {
        logIn("valeopass");
        host.textsShowing("Scan", "Save");
        assertTrue(requests().contains("email=invite%40valeo.example&password=valeopass"));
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
        assertEquals(null, new SessionManager(RuntimeEnvironment.getApplication()).getValeoUserId());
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
        ShadowActivity.IntentForResult scan = shadowOf(dashboard).peekNextStartedActivityForResult();
        host.runUntil(() -> host.current() instanceof ScannerActivity);
        Activity scanner = host.current();
        assertTrue(String.valueOf(scanner), scanner instanceof ScannerActivity);
        // The user types the code the camera would read and validates: the dashboard gets it back.
        EditText code = (EditText) find(scanner.getWindow().getDecorView());
        code.setText("VAL-100");
        ((android.view.ViewGroup) code.getParent()).getChildAt(1).performClick();
        shadowOf(dashboard).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        host.runUntil(() -> "Phare avant\nVAL-100".equals(((TextView) dashboard.findViewById(R.id.tv_product)).getText().toString()));
        assertTrue(requests().contains("refrence=VAL-100"));
        assertEquals("Phare avant\nVAL-100", ((TextView) dashboard.findViewById(R.id.tv_product)).getText().toString());
        // The user comments and saves: the product's state and status go with the account's id.
        ((EditText) dashboard.findViewById(R.id.edt_comment)).setText("Monté");
        dashboard.findViewById(R.id.btn_save).performClick();
        host.textsShowing("Saved");
        assertTrue(requests().contains("productRefNo=VAL-100&userId=77&selState=Good&selStatus=Sent&taComment=Mont%C3%A9&txtStatusDate="));
        assertEquals("Saved", ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    private static android.view.View find(android.view.View view) {
        if (view instanceof EditText) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
