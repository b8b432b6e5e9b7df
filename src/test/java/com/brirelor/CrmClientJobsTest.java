package com.brirelor;

import android.app.Activity;
import android.widget.EditText;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;
import com.brirelor.utils.CRMClientConfigsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The client CRM module (config PlaceIsCRMClientS), the only one of its app: its login and the client's projects. */
@RunWith(RobolectricTestRunner.class)
public class CrmClientJobsTest {
    private LocalServer server;
    private final ProgramHost host = new ProgramHost();

    @Before
    public void startServer() throws Exception {
        server = new LocalServer().start();
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMCLIENT_DEMO");
        // Logged out: the signed-in client is kept in a singleton that outlives a test.
        CRMClientConfigsHelper.getInstance().clearData();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theClientLogsInAndSeesTheProjectsTheServerSent() throws Exception {
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity && host.current().findViewById(R.id.edt_email) != null);
        host.settle();
        Activity dashboard = host.current();
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("marie@client.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText("secret");
        dashboard.findViewById(R.id.btn_connect).performClick();
        List<String> texts = host.textsShowing("Your projects", "Rénovation toiture");
        assertTrue(texts.toString(), texts.contains("Rénovation toiture"));
        String requests = new String(Files.readAllBytes(server.getLog()), "UTF-8");
        assertTrue(requests, requests.contains("<tem:email>marie@client.example</tem:email>") && requests.contains("<tem:lid>11</tem:lid>"));
    }
}
