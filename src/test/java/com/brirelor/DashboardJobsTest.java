package com.brirelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brirelor.activities.AdvertisementActivity;
import com.brirelor.activities.AlertActivity;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.LanguageActivity;
import com.brirelor.activities.NewsActivity;
import com.brirelor.activities.NewsDetailActivity;
import com.brirelor.activities.SplashActivity;
import com.brirelor.activities.ThemesActivity;
import com.brirelor.activities.ThemesMapFragmentActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.AlertsTableAdapter;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.db.main.NewsTableAdapter;
import com.brirelor.host.JobSteps;
import com.brirelor.host.ProgramStart;
import com.brirelor.localserver.LocalServer;
import com.brirelor.objects.AlertSetting;
import com.brirelor.objects.News;
import com.brirelor.services.UpdateService;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's own jobs and the start's variants, from the splash screen with a demo app code. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest extends JobSteps {
    /** The advertisement screen the last start passed through, if any. */
    private Activity advertisement;

    /** Starts the program with the app code set as the themes screen sets it (data wiped, splash anew). */
    private void start(String code) throws Exception {
        // The former start's program ends first (see JobSteps.stopTheServer).
        host.end();
        // A test that built its own server before calling start keeps that server and its data;
        // otherwise one server serves every start of the test.
        if (server == null) {
            startTheServer(code);
        }
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setAppCode(code);
        session.setLoaded(false);
        ContentProviderDB.clearAllData(RuntimeEnvironment.getApplication());
        // This is cleared on each start so that a start which skips the advertisement leaves it
        // null, which the second start of the advertisement test relies on.
        advertisement = null;
        host.start();
        // The advertisement screen can only be seen while it is the current activity, so it is
        // caught inside the wait's own check, before the dashboard replaces it.
        host.runUntil(() -> {
            if (host.current() instanceof AdvertisementActivity) {
                advertisement = host.current();
            }
            return host.current() instanceof DashboardFragmentActivity;
        });
        host.settle();
    }

    /** The user taps the settings button of the home page and picks the popup's item of that title. */
    private void settings(String item) throws Exception {
        host.current().findViewById(R.id.nav_btn_right).performClick();
        host.settle();
        // The popup is its own window rather than part of the activity's view tree, so its items
        // are searched for among all the window manager's views.
        ShadowWindowManagerImpl windows = Shadow.extract(host.current().getWindowManager());
        for (View window : windows.getViews()) {
            View view = find(window, item);
            if (view != null) {
                press(view);
                return;
            }
        }
        // No window held an item of that title, so the test fails here instead of going on without
        // the tap.
        throw new AssertionError("no popup item " + item);
    }

    private static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty strings, so an occurrence at the very end
        // still counts, and the quoted pattern makes the part literal. For example, "a<Xb<X" split
        // on "<X" gives ["a", "b", ""], three pieces and so 2 occurrences; without -1 the trailing
        // "" would be dropped and it would give 1. Text without the part gives one piece, so 0.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void homeVariantsShowTheGridAndMessageTheNewsAndTheWebPage() throws Exception {
        // Default home: the server's tiles in a grid, the social bar, and the home message.
        start("DASH_DEMO");
        List<String> texts = host.textsShowing("Les nouvelles", "L'agenda", "Bienvenue sur le tableau de bord");
        assertTrue(texts.toString(), texts.contains("Les nouvelles") && texts.contains("L'agenda")
                && texts.contains("Bienvenue sur le tableau de bord"));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.layout_social).getVisibility());
        // Home tab 1, from the drawer: its own tiles.
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.settle();
        tap("Quartier");
        texts = host.textsShowing("Infos du quartier", "Sorties");
        assertTrue(texts.toString(), texts.contains("Infos du quartier") && texts.contains("Sorties"));
        // News home (NW): the home page lists the server's home news.
        start("DASH_NW_DEMO");
        texts = host.textsShowing("Marché de Noël");
        assertTrue(texts.toString(), texts.contains("Marché de Noël"));
        assertTrue(requests().contains("<theFunspotId>43</theFunspotId>"));
        // Web home (WE): the home page loads the address the configs give.
        start("DASH_WE_DEMO");
        host.runUntil(() -> host.current().findViewById(R.id.webview) != null);
        WebView web = host.current().findViewById(R.id.webview);
        assertEquals("https://share.example/accueil.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theSliderHomeListsItsItemsAndTheEventsHomeThoseTheUpdateServiceStores() throws Exception {
        // Slider home (SL; S2 shows the same fragment): it fetches the home's events and news itself.
        start("DASH_SL_DEMO");
        List<String> texts = host.textsShowing("Brocante du quartier", "Nouvelle piste cyclable");
        assertTrue(texts.toString(), texts.contains("Brocante du quartier") && texts.contains("Nouvelle piste cyclable"));
        // The dashboard started the update service, which the device creates; it keeps running.
        Intent started;
        // Intents of other services started earlier are taken off the queue until the update
        // service's intent is reached.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpdateService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not create started services by itself, so the service is built and
        // given a start command here (flags 0, start id 1).
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        // Events home (EV): the server gives event version 1, the service downloads the home's events.
        start("DASH_EV_DEMO");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The event version is set by the update service as it runs, so the test waits for it
        // before checking it.
        host.runUntil(() -> session.getEventVersion() == 1);
        assertEquals(1, session.getEventVersion());
        assertTrue(requests().contains("<theFunspotId>44</theFunspotId>"));
        // Home, from the drawer, lists them.
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.settle();
        tap("Accueil");
        texts = host.textsShowing("Course de Noël", "Veillée contée");
        assertTrue(texts.toString(), texts.contains("Course de Noël") && texts.contains("Veillée contée"));
    }

    @Test
    public void aFirstStartOffersTheLanguagesAndTheChosenOneIsDownloaded() throws Exception {
        start("DASH_LANG_DEMO");
        host.runUntil(() -> host.current() instanceof LanguageActivity);
        List<String> texts = host.textsShowing("Français", "Español");
        assertTrue(texts.toString(), texts.contains("Français") && texts.contains("Español"));
        tap("Español");
        ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The splash starts again and downloads the Spanish translations and configs.
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity);
        texts = host.textsShowing("Panel");
        assertTrue(texts.toString(), texts.contains("Panel"));
        // "fr" is only the fallback; the stored choice must be the Spanish one.
        assertEquals("es", new SessionManager(RuntimeEnvironment.getApplication()).getLanguage("fr"));
        assertEquals("Inicio", TranslationsDataHelper.getInstance(RuntimeEnvironment.getApplication()).getTranslation("menu_home", "").getValue());
        String log = requests();
        assertTrue(log, log.contains("<thecode>DASH_LANG_DEMO</thecode><thelangue>es</thelangue>"));
    }

    @Test
    public void aFailedLanguageListStillOpensTheDashboard() throws Exception {
        // The server has all of the app's data but its language list, whose request fails.
        Path data = serverDataWithout("PlaceApplicationGetLangue");
        // The server uses data without the language list but writes to the usual log, so the
        // requests of this test can still be read.
        server = new LocalServer(data, new LocalServer().getLog()).start();
        // The log's current length, or 0 when there is no log yet, marks where this test's
        // requests begin.
        logStart = Files.exists(server.getLog()) ? Files.size(server.getLog()) : 0;
        start("DASH_LANG_DEMO");
        assertTrue(requests().contains("PlaceApplicationGetLangue") && host.current() instanceof DashboardFragmentActivity);
    }

    @Test
    public void alertCategoriesAreListedAndOneSwitchedIsSaved() throws Exception {
        start("DASH_DEMO");
        settings("Alert Config");
        host.runUntil(() -> host.current() instanceof AlertActivity);
        List<String> texts = host.textsShowing("Travaux", "Culture");
        // A mandatory category is not offered.
        assertFalse(texts.toString(), texts.contains("Sécurité"));
        tap("Culture");
        host.current().findViewById(R.id.SAVEALERT).performClick();
        // This text must match the app's toast exactly as the app spells it.
        host.runUntil(() -> "Savde successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Savde successfully!", ShadowToast.getTextOfLatestToast());
        String log = requests();
        assertTrue(log, log.contains("<alertid>2</alertid><isselected>true</isselected>"));
        // The choice is stored: "Culture" now on, "Travaux" as it was.
        for (AlertSetting alert : new AlertsTableAdapter(RuntimeEnvironment.getApplication()).getAlerts()) {
            // The mandatory category is skipped. Every other category must now be on, which means
            // "Travaux" was already on and "Culture" has just been switched on.
            if (!"Sécurité".equals(alert.getTitle())) {
                assertTrue(alert.getTitle(), alert.isSelected());
            }
        }
    }

    @Test
    public void settingsDisconnectDownloadAllAndReboot() throws Exception {
        start("DASH_DEMO");
        // A module's stored session (as the inventory login stores it): the popup offers Disconnect.
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setInventoryAuthentication("Basic aW52OnB3");
        // Disconnect is offered only while a module's session is stored, so the session is set
        // first.
        settings("Disconnect");
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity);
        // Disconnecting removes the stored inventory session.
        assertEquals(null, SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getInventoryAuthentication());
        // The settings page, by its section code (a home tile): its entries.
        tap("Réglages");
        List<String> texts = host.textsShowing("Reboot", "Alert Config", "Download all datas");
        assertTrue(texts.toString(), texts.contains("Reboot") && texts.contains("Download all datas"));
        // Download all: each section's data is fetched and stored.
        tap("Download all datas");
        // The wait ends only once both news are stored and the progress dialog has closed.
        host.runUntil(() -> new NewsTableAdapter(RuntimeEnvironment.getApplication()).getAll().size() >= 2 && host.dialog() == null);
        List<String> stored = new ArrayList<>();
        for (News news : new NewsTableAdapter(RuntimeEnvironment.getApplication()).getAll()) {
            stored.add(news.getTitle());
        }
        assertTrue(stored.toString(), stored.contains("Ouverture du marché") && stored.contains("Concert du soir"));
        String log = requests();
        assertTrue(log, log.contains("PlaceApplicationGetNews") && log.contains("PlaceApplicationGetEventCategory"));
        // Reboot: the splash downloads the translations and configs again.
        tap("Reboot");
        ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One translation request comes from the first start and one from the reboot. The wait
        // needs both, and the check that follows allows no third.
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity && count(requests(), "<PlaceApplicationGetTraduction") >= 2);
        host.textsShowing("Les nouvelles");
        assertEquals(2, count(requests(), "<PlaceApplicationGetTraduction"));
    }

    @Test
    public void theDrawersSearchListsTheStoredNewsThatMatchAndOneOpens() throws Exception {
        start("DASH_DEMO");
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.settle();
        EditText search = host.current().findViewById(R.id.edt_search);
        search.setText("concert");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        // Nothing stored yet: the page offers to get all the data, then lists what matches.
        tap("Get All Data");
        host.runUntil(() -> host.current().findViewById(R.id.btn_news).getVisibility() == View.VISIBLE);
        // Only news match the search, so the events button stays hidden.
        assertEquals(View.GONE, host.current().findViewById(R.id.btn_event).getVisibility());
        host.current().findViewById(R.id.btn_news).performClick();
        host.runUntil(() -> host.current() instanceof NewsActivity);
        List<String> texts = host.textsShowing("Concert du soir");
        assertFalse(texts.toString(), texts.contains("Ouverture du marché"));
        tap("Concert du soir");
        texts = host.textsShowing("Un concert.");
        assertTrue(String.valueOf(host.current()), host.current() instanceof NewsDetailActivity);
    }

    @Test
    public void aThemePickedSwitchesTheAppAndItsDrawer() throws Exception {
        start("DASH_DEMO");
        tap("Thèmes");
        List<String> texts = host.textsShowing("Place de démonstration");
        assertTrue(texts.toString(), texts.contains("Place de démonstration"));
        tap("Place de démonstration");
        ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.current() instanceof SplashActivity);
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity);
        host.settle();
        assertEquals("PLACE_DEMO", new SessionManager(RuntimeEnvironment.getApplication()).getAppCode());
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        texts = host.textsShowing("Galerie", "Contact");
        assertTrue(texts.toString(), texts.contains("Galerie") && texts.contains("Contact"));
        assertTrue(requests().contains("<thecode>PLACE_DEMO</thecode>"));
    }

    @Test
    public void themesByCategoryShowOnTheMapAndOnePickedThereSwitchesTheApp() throws Exception {
        start("DASH_THEMES_DEMO");
        // Themes by category (PlaceAppIsChooseTheme): the server's categories, then a category's themes.
        tap("Thèmes");
        List<String> texts = host.textsShowing("Villes de Champagne", "Musées");
        assertTrue(texts.toString(), texts.contains("Villes de Champagne") && texts.contains("Musées"));
        tap("Villes de Champagne");
        host.runUntil(() -> host.current() instanceof ThemesActivity);
        texts = host.textsShowing("Reims en place", "Épernay pratique");
        assertTrue(texts.toString(), texts.contains("Reims en place") && texts.contains("Épernay pratique"));
        assertTrue(requests().contains("<tem:themeid>9101</tem:themeid>"));
        // The map of those themes: the camera stands on the first one; the user taps its marker.
        tap("Map");
        host.runUntil(() -> host.current() instanceof ThemesMapFragmentActivity);
        // The map view must be laid out with a width before its centre can be computed.
        host.runUntil(() -> ((ViewGroup) host.current().findViewById(R.id.map)).getChildCount() > 0
                && ((ViewGroup) host.current().findViewById(R.id.map)).getChildAt(0).getWidth() > 0);
        View map = ((ViewGroup) host.current().findViewById(R.id.map)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f;
        // The tap lands just above the centre, on the marker of the first theme, where the camera
        // stands.
        float y = map.getHeight() / 2f - 2;
        // A down and an up at the same time and place make a single tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
        ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.current() instanceof SplashActivity);
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity);
        host.settle();
        assertEquals("PLACE_DEMO", new SessionManager(RuntimeEnvironment.getApplication()).getAppCode());
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        texts = host.textsShowing("Galerie", "Contact");
        assertTrue(texts.toString(), texts.contains("Galerie") && texts.contains("Contact"));
    }

    @Test
    public void anAdvertisementShowsOncePerVersionBeforeTheDashboard() throws Exception {
        start("DASH_PUB_DEMO");
        assertTrue(advertisement != null);
        // A bitmap background shows that the advertisement image was downloaded and set.
        assertTrue(advertisement.findViewById(R.id.layout_content).getBackground() instanceof BitmapDrawable);
        assertTrue(host.current() instanceof DashboardFragmentActivity);
        assertTrue(requests().contains("/upload/pub/dash.png"));
        // A second start with the same advertisement version goes straight to the dashboard.
        start("DASH_PUB_DEMO");
        // The advertisement version has already been seen, so this start never passes through the
        // advertisement screen.
        assertTrue(String.valueOf(advertisement), advertisement == null);
        assertTrue(host.current() instanceof DashboardFragmentActivity);
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: all the home tiles show at once
    public void homeTilesWithoutALabelShowTheLabelsTheConfigsGiveTheirSections() throws Exception {
        start("DASH_DEMO");
        List<String> texts = host.textsShowing("Espace client", "Guides");
        assertTrue(texts.toString(), texts.contains("Espace client") && texts.contains("Guides"));
    }

    @Test
    public void aHomeTileOpensItsSection() throws Exception {
        start("DASH_DEMO");
        tap("L'agenda");
        List<String> texts = host.textsShowing("Sport", "Musique");
        assertTrue(texts.toString(), texts.contains("Sport") && texts.contains("Musique"));
    }

    @Test
    public void aNewerSectionVersionIsDownloadedAgainAndThePushChannelIsMade() throws Exception {
        start("DASH_DEMO");
        // The dashboard starts the update service, which the device then creates; it keeps running.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Before the app with the newer version is started, no news version is stored.
        assertEquals(0, session.getNewVersion());
        // Another app whose server gives news version 2: the news are fetched again, the version kept.
        start("DASH_VER_DEMO");
        host.runUntil(() -> session.getNewVersion() == 2);
        assertEquals(2, session.getNewVersion());
        assertTrue(requests().contains("PlaceApplicationGetNews"));
        // Once updated, the dashboard opens anew and shows the news the service stored.
        host.settle();
        tap("Les nouvelles");
        List<String> texts = host.textsShowing("Ouverture du marché");
        assertTrue(texts.toString(), texts.contains("Ouverture du marché"));
        // The push stand-in ran the autopilot at take-off: its notification channel is made.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel takes its name from the app's string resource, so it is looked up under that
        // name.
        assertTrue(notifications.getNotificationChannel(RuntimeEnvironment.getApplication().getString(R.string.channel_name)) != null);
    }

    @Test
    public void theStartCommandStartsTheAppCodeItIsGiven() throws Exception {
        // The start command runs its own server, whose log is this one.
        server = new LocalServer();
        // The start command's server has not been started here; only its log is used, and its
        // current length marks where this test's requests begin.
        logStart = Files.exists(server.getLog()) ? Files.size(server.getLog()) : 0;
        // The start command reads the app code and its run time from these properties. Clearing
        // them in finally keeps them from reaching later tests, even when the start fails.
        System.setProperty("app.code", "DASH_DEMO");
        System.setProperty("run.seconds", "10");
        try {
            new ProgramStart().start();
        } finally {
            System.clearProperty("app.code");
            System.clearProperty("run.seconds");
        }
        assertEquals("DASH_DEMO", new SessionManager(RuntimeEnvironment.getApplication()).getAppCode());
        String log = requests();
        assertTrue(log, log.contains("<thecode>DASH_DEMO</thecode>"));
    }
}
