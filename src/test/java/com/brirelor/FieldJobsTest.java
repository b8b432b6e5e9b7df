package com.brirelor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.dialogs.emat.SyncDialog;
import com.brirelor.fragments.emat.login.LoggedFragment;
import com.brirelor.host.ProgramHost;
import com.brirelor.localserver.LocalServer;
import com.brirelor.objects.MenuItem;
import com.brirelor.utils.Base64;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.views.emat.edittext.TwoIconEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The field-work modules that the dashboard opens: the Maximo rounds and inventory, and e-MAT. */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest {
    private LocalServer server;
    private ProgramHost host;

    @Before
    public void startTheProgram() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("FIELD_DEMO");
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

    /** Opens the drawer with the menu key and picks the entry with this label. */
    private Activity open(String entry) throws Exception {
        Activity dashboard = host.current();
        dashboard.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.run(Duration.ofSeconds(1));
        ListView menu = dashboard.findViewById(R.id.lstv_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (entry.equals(((MenuItem) menu.getItemAtPosition(i)).getTitle())) {
                menu.performItemClick(null, i, i);
            }
        }
        host.settle();
        return dashboard;
    }

    private void logIn(Activity screen) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_username)).setText(" tech ");
        ((EditText) screen.findViewById(R.id.edt_password)).setText("secret");
        screen.findViewById(R.id.btn_connect).performClick();
        host.textsShowing("Récupération de Maximo");
    }

    private String requests() throws Exception {
        return new String(Files.readAllBytes(server.getLog()), "UTF-8");
    }

    @Test
    public void theRoundsLoginOpensTheRecoveryOfTheRounds() throws Exception {
        logIn(open("Tournées"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Récupération de Maximo"));
        assertEquals(Base64.encodeBytes("tech:secret".getBytes()),
                SharedPreferenceHelper.getInstance(host.current()).getTourneeAuthentication());
        assertTrue(requests().contains("maximo-server.example/meaweb/services/MXROUTE"));
    }

    @Test
    public void theInventoryLoginOpensTheStoreroomsToRecover() throws Exception {
        logIn(open("Inventaire"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Récupération de Maximo"));
        assertEquals("tech", SharedPreferenceHelper.getInstance(host.current()).getInventoryUsername());
        assertTrue(requests().contains("inventory.example/meaweb/services/MXSTORELOC"));
    }

    @Test
    public void theEmatLoginLoadsTheOrganizationAndOffersTheFirstSync() throws Exception {
        Activity screen = open("E-MAT");
        ((TwoIconEditText) screen.findViewById(R.id.mEdtUsername)).setTextValue("TECH");
        ((TwoIconEditText) screen.findViewById(R.id.mEdtPassword)).setTextValue("secret");
        screen.findViewById(R.id.mBtnConnect).findViewById(R.id.mRlContainer).performClick();
        host.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SyncDialog && d.isShowing()));
        host.textsShowing("TECH", "sync");
        Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.frame_main);
        assertTrue(String.valueOf(page), page instanceof LoggedFragment);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("TECH") && texts.contains("sync"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SyncDialog && d.isShowing()));
        String requests = requests();
        assertTrue(requests.contains("MP0601_GetUserSetup_001") && requests.contains("BSUSER_UOG"));
    }
}
