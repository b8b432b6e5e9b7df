/*
 * Three Robolectric tests of the program's start, each using the host and server that JobSteps
 * holds and its @After step, which ends the program's work and stops any server. The first reads
 * only the application object that Robolectric created. The second starts the program without the
 * local server, so the splash screen stays on its connection error. The third starts the server
 * first, launches to the dashboard, opens the drawer, and then reads the requests the server
 * logged after logStart.
 */
package com.brirelor;

import android.app.Application;
import android.view.KeyEvent;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.SplashActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.emat.entities.StockPart;
import com.brirelor.host.JobSteps;
import com.brirelor.localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The program's start: the application, then the splash screen offline and with the servers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobSteps {

    @Test
    public void applicationStartsKoinAndTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's application must be the instance the application class keeps, or the later
        // checks would read another object.
        assertSame(app, IApplication.Companion.getMInstance());
        // The data upgrade ran once and stored the current version.
        assertEquals(IApplication.Companion.getAPP_DB_VERSION(), new SessionManager(app).getAppDBVersion());
        // Entities read their labels through the translations helper that Koin serves.
        assertTrue(new StockPart().getData().containsKey("article"));
    }

    @Test
    public void offlineTheSplashScreenOffersToTryAgain() throws Exception {
        host.start();
        // runUntil gives up after two minutes without failing, so the assertions below are what
        // report a screen that never changed.
        host.runUntil(() -> host.texts().contains("Connection error"));
        assertTrue(host.current() instanceof SplashActivity);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Connection error") && texts.contains("Try Again"));
    }

    @Test
    public void withTheServersTheDashboardOpensWithTheModulesInItsDrawer() throws Exception {
        server = new LocalServer().start();
        // The log is shared across the JVM's tests, so requests() reads only the bytes after this
        // length; with 4000 bytes already logged, it starts at byte 4000.
        logStart = Files.exists(server.getLog()) ? Files.size(server.getLog()) : 0;
        launch();
        assertTrue(String.valueOf(host.current()), host.current() instanceof DashboardFragmentActivity);
        // The menu key opens the drawer, and the second of steps that follows draws frames so that
        // its slide advances.
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.run(Duration.ofSeconds(1));
        List<String> texts = host.texts();
        // Each title must equal a trimmed visible text exactly, because texts() trims what it
        // collects.
        for (String module : new String[]{"Accueil", "Actualités", "Agenda", "Galerie", "Contact"}) {
            assertTrue(module + " in " + texts, texts.contains(module));
        }
        String requests = requests();
        assertTrue(requests.contains("PlaceApplicationGetTraduction") && requests.contains("PlaceApplicationGetMainDatasLangue"));
        // The dashboard registers the push channel at every start, and the server answers it (no fault).
        assertTrue(requests, requests.contains("Answer: 200 PlaceApplicationRegisterDevice.xml"));
    }
}
