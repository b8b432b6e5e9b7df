package com.brirelor;

import android.app.Activity;
import android.widget.EditText;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.DrawSignedActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.objects.crm.Company;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;
import com.brirelor.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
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

    private String requests() {
        try {
            return new String(Files.readAllBytes(server.getLog()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** From the start to the CRM login page that the dashboard opens as the app's only module, the form filled and sent. */
    private Activity logIn(String email, String password) throws Exception {
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity && host.current().findViewById(R.id.edt_email) != null);
        host.settle();
        Activity dashboard = host.current();
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText(email);
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText(password);
        dashboard.findViewById(R.id.btn_connect).performClick();
        return dashboard;
    }

    private int count(String text) {
        return requests().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void theSynchronisationStoresEachSubModuleAtLoginOnUpdateAndAfterSixHours() throws Exception {
        int before = count("<tem:CRMGetCompanies>");
        Activity dashboard = logIn("claire@crm.example", "secret");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof CRMMainActivity);
        assertEquals(before + 1, count("<tem:CRMGetCompanies>"));
        String log = requests();
        assertTrue(log, log.contains("<tem:CRMGetTasks>") && log.contains("<tem:lid>8</tem:lid>") && log.contains("<tem:CRMProjectGetQuotes>"));
        List<String> companies = new ArrayList<>();
        for (Company company : CompanyTableAdapter.getInstance(RuntimeEnvironment.getApplication()).getAll()) companies.add(company.getName());
        assertTrue(companies.toString(), companies.contains("Boulangerie Lefort") && companies.contains("Garage Moreau"));
        // The CRM home page's Update button runs it again.
        Activity main = host.current();
        dashboard.findViewById(R.id.btn_update).performClick();
        host.runUntil(() -> host.current() instanceof CRMMainActivity && host.current() != main);
        assertEquals(before + 2, count("<tem:CRMGetCompanies>"));
        // Six hours after the last one, the next start of the CRM home page runs it by itself.
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setCRMLastUpdateTime(System.currentTimeMillis() - 7 * 3600 * 1000L);
        host.start();
        host.runUntil(() -> count("<tem:CRMGetCompanies>") == before + 3 && host.current() instanceof CRMMainActivity);
        assertEquals(before + 3, count("<tem:CRMGetCompanies>"));
        assertTrue(SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getCRMLastUpdateTime() > System.currentTimeMillis() - 3600 * 1000L);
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
