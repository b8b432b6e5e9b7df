package com.brirelor;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CRM sub-modules turned on by the login's flags (app code CRMD_DEMO, CRM code CRMD_DEMO_CRM): directory, external meetings. */
@RunWith(RobolectricTestRunner.class)
public class CrmModules2JobsTest {
    private LocalServer server;
    private final ProgramHost host = new ProgramHost();

    @Before
    public void startServer() throws Exception {
        server = new LocalServer().start();
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMD_DEMO");
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the start to the CRM login, filled and sent; the password picks the login answer (and so its flags). */
    private void logIn(String password) throws Exception {
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity && host.current().findViewById(R.id.edt_email) != null);
        host.settle();
        Activity dashboard = host.current();
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("lea@crm.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText(password);
        dashboard.findViewById(R.id.btn_connect).performClick();
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        host.settle();
    }

    /** The CRM drawer opened with its menu button and the entry of that id tapped. */
    private void openDrawerEntry(int id) throws Exception {
        Activity main = host.current();
        main.findViewById(R.id.crm_btn_menu).performClick();
        host.settle();
        ListView menu = main.findViewById(R.id.list_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getId() == id) {
                menu.performItemClick(null, i, i);
                host.settle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + id);
    }

    /** A spinner's entry chosen by its text, as the user's tap on it notifies the spinner's listener. */
    private void pick(Spinner spinner, String entry) throws Exception {
        host.runUntil(() -> indexOf(spinner, entry) >= 0);
        int position = indexOf(spinner, entry);
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
        host.settle();
    }

    private static int indexOf(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) return i;
        }
        return -1;
    }

    private String requests() throws Exception {
        return new String(Files.readAllBytes(server.getLog()), "UTF-8");
    }

    @Test
    public void theDirectoryOffersEachStructureLevelsChildren() throws Exception {
        logIn("annuaire");
        Activity main = host.current();
        // The directory is the default page; the sync loaded its lists.
        host.runUntil(() -> main.findViewById(R.id.mSpinnerStructItemLevel1) != null);
        assertTrue(requests().contains("AnnuaireAnnuaireList") && requests().contains("AnnuaireClientStructureItemList"));
        host.runUntil(() -> host.texts().contains("Hôpital Nord"));
        Spinner level1 = main.findViewById(R.id.mSpinnerStructItemLevel1);
        Spinner level2 = main.findViewById(R.id.mSpinnerStructItemLevel2);
        pick(main.findViewById(R.id.mSpinnerClients), "Hôpital Nord");
        // Each level offers the children of the entry picked above it.
        pick(level1, "Pôle Médecine");
        pick(level2, "Cardiologie");
        // The search's result list is not drawn under this host (see the closing note).
        assertTrue(indexOf(level2, "Neurologie") > 0 && indexOf(level1, "Urgences") < 0);
    }

    @Test
    public void theExternalMeetingsListShowsTheSelectedIntervenantsMeetings() throws Exception {
        logIn("reunion");
        openDrawerEntry(-30);
        host.runUntil(() -> host.texts().contains("Réunion de chantier"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Point sécurité") && texts.contains("14:15 - 15:0"));
        assertFalse(texts.contains("Visite client"));
        assertTrue(requests().contains("<tem:annuaireid>42</tem:annuaireid>") && requests().contains("MeetingExtListMeeting"));
    }
}
