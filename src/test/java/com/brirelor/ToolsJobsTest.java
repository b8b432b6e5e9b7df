package com.brirelor;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.activities.BrowserActivity;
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

/** The dashboard's tools: scanners, contact lists, reports, postcards, beacons, demo, forms, photo tools. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {
    private LocalServer server;
    private ProgramHost host;
    private Activity dashboard;

    @Before
    public void startTheProgram() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("TOOLS_DEMO");
        server = new LocalServer().start();
        host = new ProgramHost();
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity);
        host.settle();
        dashboard = host.current();
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    /** The user opens the drawer with the menu key and taps the entry of that title; the page then shows these texts. */
    private void open(String title, String... shown) throws Exception {
        dashboard.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.run(Duration.ofSeconds(1));
        ListView menu = dashboard.findViewById(R.id.lstv_menu);
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((MenuItem) adapter.getItem(i)).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, adapter.getItemId(i));
            }
        }
        host.settle();
        host.textsShowing(shown);
    }

    /** The user taps Scan, types the code the camera would read in the scanner and validates it. */
    private void scan(String code) throws Exception {
        dashboard.findViewById(R.id.btn_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(dashboard).peekNextStartedActivityForResult();
        host.runUntil(() -> host.current() instanceof ScannerActivity);
        Activity scanner = host.current();
        EditText field = edit(scanner.getWindow().getDecorView());
        field.setText(code);
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        shadowOf(dashboard).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    private String requests() throws Exception {
        return new String(Files.readAllBytes(server.getLog()), "UTF-8");
    }

    @Test
    public void aScannedBarCodeIsShownAndAScannedLinkOpensInTheBrowser() throws Exception {
        open("Code-barres", "Scan");
        scan("3017620422003");
        host.runUntil(() -> "3017620422003".equals(text(R.id.tv_result)));
        assertEquals("3017620422003", text(R.id.tv_result));

        open("QR code", "Scan");
        scan("https://www.tools.example/plan");
        host.runUntil(() -> host.current() instanceof BrowserActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof BrowserActivity);
        assertEquals("https://www.tools.example/plan", host.current().getIntent().getStringExtra("_url"));
    }
}
