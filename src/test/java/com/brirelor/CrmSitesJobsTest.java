package com.brirelor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The CRM staff app's works sites (login flag CRMIsOuvrage): the sites the synchronisation loads and their sections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall screen: a site's section shows its lists and its form at once
public class CrmSitesJobsTest {
    private LocalServer server;
    private final ProgramHost host = new ProgramHost();

    @Before
    public void startServer() throws Exception {
        server = new LocalServer().start();
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("SITES_DEMO");
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the start to the CRM login, which synchronises the user's sites before the CRM main screen opens. */
    private void logIn() throws Exception {
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity && host.current().findViewById(R.id.edt_email) != null);
        host.settle();
        Activity dashboard = host.current();
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("paul@crm.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText("secret");
        dashboard.findViewById(R.id.btn_connect).performClick();
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        host.settle();
    }

    /** Opens the drawer and taps its entry of this title. */
    private void openMenu(String title) throws Exception {
        host.current().findViewById(R.id.crm_btn_menu).performClick();
        host.settle();
        ListView menu = host.current().findViewById(R.id.list_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(null, i, i);
            }
        }
        host.settle();
    }

    /** Taps the view that shows this text (its nearest parent that takes a click). */
    private void tap(String text) throws Exception {
        host.textsShowing(text);
        for (TextView shown : shown(text)) {
            for (Object view = shown; view instanceof View; view = ((View) view).getParent()) {
                if (((View) view).hasOnClickListeners()) {
                    ((View) view).performClick();
                    host.settle();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap shows " + text);
    }

    /** The text views that show this text. */
    private List<TextView> shown(String text) {
        List<TextView> found = new ArrayList<>();
        collect(host.current().getWindow().getDecorView(), text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private String requests() throws Exception {
        return new String(Files.readAllBytes(server.getLog()), "UTF-8");
    }

    @Test
    public void aSiteOfTheListOpensItsDetailAndItsContactsSection() throws Exception {
        logIn();
        openMenu("Chantiers");
        host.textsShowing("Résidence Les Tilleuls", "Gymnase Jean Moulin");
        tap("Résidence Les Tilleuls");
        List<String> detail = host.textsShowing("Bâtir Est", "Logements", "Permis feu", "Contacts");
        assertTrue(detail.toString(), detail.contains("Paul Durand"));
        tap("Contacts");
        List<String> contacts = host.textsShowing("Internal team", "Client team", "Marc Leroy");
        assertTrue(contacts.toString(), contacts.contains("Paul Durand") && contacts.contains("Marc Leroy"));
    }

    @Test
    public void aDaysHoursOfTheSiteTeamAreSavedThenSent() throws Exception {
        logIn();
        openMenu("Chantiers");
        tap("Résidence Les Tilleuls");
        tap("Pointage");
        host.textsShowing("Claire Petit", "Paul Durand", "Save");
        View claire = (View) shown("Claire Petit").get(0).getParent();
        ((EditText) claire.findViewById(R.id.edt_hour)).setText("7.5");
        View paul = (View) shown("Paul Durand").get(0).getParent();
        ((CheckBox) paul.findViewById(R.id.cb_absent)).setChecked(true);
        tap("Save");
        tap("Envoyer");
        host.runUntil(() -> {
            try {
                return requests().contains("<tem:thetime>7.5</tem:thetime>") && requests().contains("<tem:isabsent>true</tem:isabsent>");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String requests = requests();
        assertTrue(requests, requests.contains("<tem:OuvrageSendPointage>") && requests.contains("<tem:ouvrageid>51</tem:ouvrageid>")
                && requests.contains("<tem:lid>9</tem:lid>") && requests.contains("<tem:thetime>7.5</tem:thetime>")
                && requests.contains("<tem:lid>8</tem:lid>") && requests.contains("<tem:isabsent>true</tem:isabsent>"));
    }
}
