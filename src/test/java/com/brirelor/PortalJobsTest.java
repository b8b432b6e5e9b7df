package com.brirelor;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.incident.RegisterActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The login-based portals the dashboard opens: intranet, incidents, how-to guides, Horus vehicles. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {
    private LocalServer server;
    private ProgramHost host;

    @Before
    public void startTheDashboard() throws Exception {
        server = new LocalServer().start();
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("PORTAL_DEMO");
        host = new ProgramHost();
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity);
        host.settle();
        assertTrue(String.valueOf(host.current()), host.current() instanceof DashboardFragmentActivity);
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    @Test
    public void intranetLoginOpensItsDashboardWithTheMembersEvents() throws Exception {
        openFromDrawer("Intranet");
        type(R.id.edt_email, "membre@portal.example");
        type(R.id.edt_pass, "intrapass");
        host.current().findViewById(R.id.btn_connect).performClick();
        host.textsShowing("Réunion du personnel\n20/12/2026");
        assertTrue(host.texts().toString(), host.texts().contains("Réunion du personnel\n20/12/2026"));
        assertEquals("2", com.brirelor.fragments.intranet.IntranetDashboardFragment.CONFIGS.get("IntraIcon"));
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
        host.runUntil(() -> "Connected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());

        host.current().findViewById(R.id.tv_register).performClick();
        host.runUntil(() -> host.current() instanceof RegisterActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof RegisterActivity);
        typeIn(R.id.edt_first_name, "Anne");
        typeIn(R.id.edt_lastname, "Portail");
        typeIn(R.id.edt_email, "anne@portal.example");
        typeIn(R.id.edt_pass, "secret");
        host.current().findViewById(R.id.btn_register).performClick();
        host.runUntil(() -> host.current().isFinishing());
        assertTrue(host.current().isFinishing());
        String log = log();
        assertTrue(log, log.contains("service.example/MobileApplication/IncidentService.asmx")
                && log.contains("IncidentLogin") && log.contains("<tem:firstname>Anne</tem:firstname>"));
    }

    @Test
    public void howToListShowsTheServersGuides() throws Exception {
        openFromDrawer("Guides");
        host.textsShowing("Changer un badge", "Déclarer une panne");
        assertTrue(host.texts().toString(), host.texts().contains("Changer un badge") && host.texts().contains("Déclarer une panne"));
        assertTrue(log().contains("HowToList?thecode=PORTAL_DEMO"));
    }

    /** Opens the drawer with the menu key and taps the entry of that label. */
    private void openFromDrawer(String label) throws Exception {
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.run(Duration.ofSeconds(1));
        View entry = find(host.current().getWindow().getDecorView(), label);
        assertTrue(label + " in " + host.texts(), entry != null);
        while (!(entry.getParent() instanceof AdapterView)) {
            entry = (View) entry.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) entry.getParent();
        int position = list.getPositionForView(entry);
        list.performItemClick(entry, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    private void typeIn(int id, String text) {
        View field = host.current().findViewById(id);
        ((EditText) (field instanceof EditText ? field : find(field))).setText(text);
    }

    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String log() throws Exception {
        return new String(Files.readAllBytes(server.getLog()), "UTF-8");
    }
}
