package com.brirelor;

import android.app.Activity;
import android.widget.EditText;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.DrawSignedActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;
import com.brirelor.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CRM staff app's sales, audit, intervention and certificate jobs (CRM login flags of the CRMS_DEMO code). */
@RunWith(RobolectricTestRunner.class)
public class CrmSalesJobsTest {
    private LocalServer server;
    private final ProgramHost host = new ProgramHost();

    @Before
    public void startServer() throws Exception {
        server = new LocalServer().start();
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMS_DEMO");
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String requests() throws Exception {
        return new String(Files.readAllBytes(server.getLog()), "UTF-8");
    }

    /** From the start to the CRM login page that the dashboard opens as the app's only module, the form filled and sent. */
    private void logIn(String email, String password) throws Exception {
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity && host.current().findViewById(R.id.edt_email) != null);
        host.settle();
        Activity dashboard = host.current();
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText(email);
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText(password);
        dashboard.findViewById(R.id.btn_connect).performClick();
    }

    @Test
    public void theConditionsAreAcceptedWithASignature() throws Exception {
        logIn("marc@crm.example", "signe");
        List<String> texts = host.textsShowing("Je respecte la charte commerciale.");
        assertTrue(texts.toString(), texts.contains("Je respecte la charte commerciale."));
        Activity dashboard = host.current();
        dashboard.findViewById(R.id.btn_accept).performClick();
        host.runUntil(() -> host.current() instanceof DrawSignedActivity);
        host.settle();
        Activity pad = host.current();
        ((DrawSignedActivity) pad).onSave(null);
        assertTrue(pad.isFinishing());
        shadowOf(dashboard).receiveResult(pad.getIntent(), shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        String log = requests();
        assertTrue(log, log.contains("<tem:CRMAcceptRule>") && log.contains("<tem:annuaireid>9</tem:annuaireid>") && log.contains("<tem:signaturebase64>"));
        assertTrue(SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).isAccepttedCRMCondition());
    }
}
