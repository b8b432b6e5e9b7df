/*
 * Robolectric tests that walk through the dashboard's information modules. Each test uses the
 * JobSteps helpers: open and tap drive the screens, host waits for activities, dialogs and texts,
 * and requests() exposes what the app sent to its servers. The tests then check what is shown,
 * what was requested and which intents were started. Before every test the program is started
 * fresh with the demo code, so no test depends on another's state. The spots helper renders a view
 * to a bitmap and counts its separate areas of one colour, which lets the map tests check pins and
 * routes.
 */
package com.brirelor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.brirelor.activities.BrowserActivity;
import com.brirelor.activities.ItinaryActivity;
import com.brirelor.activities.OnCallContactDetailActivity;
import com.brirelor.activities.PlaceDetailActivity;
import com.brirelor.activities.PlacesActivity;
import com.brirelor.activities.PlanningDetailActivity;
import com.brirelor.activities.XmlActivity;
import com.brirelor.host.JobSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The information modules of the dashboard: map, places, videos, sites, feeds, social pages, planning, contacts, on call, XML sections. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest extends JobSteps {

    @Before
    public void startTheProgram() throws Exception {
        // Runs before each test method, so every test begins from a fresh start under the same
        // code that the places request later carries.
        startTheProgram("INFO_DEMO");
    }

    /** The separate spots of the colour that the view draws: the pins or lines the user sees. */
    private static int spots(View view, int color) {
        // The view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw; callers therefore wait for getWidth() > 0 before calling.
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The pixels are stored row by row, so index i is the pixel at x = i % width and y = i /
        // width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int spots = 0;
        // Each pixel of the exact colour that is still untouched starts a new spot, which is then
        // flood-filled. Setting a pixel to 0 marks it visited, so the colour passed in must not
        // itself be 0.
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != color) {
                continue;
            }
            spots++;
            // An explicit stack replaces recursion, so a large filled area cannot overflow the
            // call stack.
            Deque<Integer> spot = new ArrayDeque<>();
            spot.push(i);
            pixels[i] = 0;
            while (!spot.isEmpty()) {
                int p = spot.pop();
                // Only the four side neighbours count, so touching corners make two spots. Left
                // and right become -1 at a row's first or last column. With width 10 and p = 19,
                // the right neighbour is -1 rather than 20, so a spot never wraps onto the next
                // row; up and down out of range fail the bounds check.
                for (int q : new int[]{p % width > 0 ? p - 1 : -1, p % width < width - 1 ? p + 1 : -1, p - width, p + width}) {
                    if (q >= 0 && q < pixels.length && pixels[q] == color) {
                        pixels[q] = 0;
                        spot.push(q);
                    }
                }
            }
        }
        return spots;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapShowsThePlaceAndTheStoredEvents() throws Exception {
        // The agenda stores the events of each category.
        open("Agenda", "Marchés", "Concerts");
        // The agenda's category 8 request must have been made before the map is opened.
        assertTrue(requests().contains("<categoryid>8</categoryid>"));
        open("Carte");
        // The drawn map is the first child of the R.id.map container, not the container itself.
        View map = ((ViewGroup) host.current().findViewById(R.id.map)).getChildAt(0);
        // The width test comes first, and && short-circuits, so spots never builds a bitmap of an
        // unmeasured view.
        host.runUntil(() -> map.getWidth() > 0 && spots(map, Color.RED) == 3);
        assertEquals(3, spots(map, Color.RED));
    }

    @Test
    public void placesListTheGroupsThenAGroupsPlacesThenAPlacesPage() throws Exception {
        List<String> texts = open("Lieux", "Monuments", "Parcs");
        assertTrue(texts.toString(), texts.contains("Monuments") && texts.contains("Parcs"));
        // The places request carries the code given to startTheProgram.
        assertTrue(requests().contains("<thecode>INFO_DEMO</thecode>"));
        tap("Monuments");
        // Settling lets the tap's screen change finish before the texts are read.
        host.settle();
        texts = host.textsShowing("Cathédrale Notre-Dame", "Palais du Tau");
        assertTrue(String.valueOf(host.current()), host.current() instanceof PlacesActivity);
        // The second group's place must be absent, so the list holds only the tapped group's
        // places.
        assertTrue(texts.toString(), texts.contains("Palais du Tau") && !texts.contains("Parc de Champagne"));
        tap("Palais du Tau");
        host.settle();
        texts = host.textsShowing("Le palais des archevêques.", "2 place du Cardinal Luçon");
        assertTrue(String.valueOf(host.current()), host.current() instanceof PlaceDetailActivity);
        assertTrue(texts.toString(), texts.contains("Le palais des archevêques.") && texts.contains("Reims 51100"));
    }

    @Test
    public void videosListTheServersVideosAndOneOpensInThePlayer() throws Exception {
        List<String> texts = open("Vidéos", "Visite de la cathédrale", "Les caves de champagne");
        assertTrue(texts.toString(), texts.contains("Visite de la cathédrale") && texts.contains("Les caves de champagne"));
        assertTrue(requests().contains("<theFunspotId>43</theFunspotId>"));
        tap("Les caves de champagne");
        // The video is not played inside the app; it goes to an ACTION_VIEW intent with a video
        // type. getNextStartedActivity consumes the intent it returns.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://media.example/upload/videos/43/caves.mp4", play.getDataString());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void theSitesPageLoadsTheConfiguredAddress() throws Exception {
        open("Site");
        WebView page = host.current().findViewById(R.id.webview);
        // Only the last URL given to the WebView is checked, not what the page shows.
        assertEquals("https://share.example/site/accueil.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rssListsTheFeedsItemsAndOneOpensInTheBrowser() throws Exception {
        List<String> texts = open("Flux", "Marché de Noël ouvert", "Travaux rue de Vesle");
        assertTrue(texts.toString(), texts.contains("Les chalets sont ouverts.") && texts.contains("Travaux rue de Vesle"));
        // The feed is fetched from this file, and the first item is matched by its description
        // text.
        assertTrue(requests().contains("http://media.example/upload/rss/info.xml"));
        tap("Travaux rue de Vesle");
        host.runUntil(() -> host.current() instanceof BrowserActivity);
        // The browser screen receives its address in the "_url" extra.
        assertEquals("https://share.example/infos/travaux", host.current().getIntent().getStringExtra("_url"));
    }

    @Test
    public void socialPagesShowFacebookTheEmptyTimelineAndTheChannelsVideos() throws Exception {
        open("Facebook");
        WebView page = host.current().findViewById(R.id.webview);
        assertEquals("https://share.example/facebook/infos", shadowOf(page).getLastLoadedUrl());
        open("Twitter");
        ListView timeline = host.current().findViewById(R.id.listview);
        // The timeline list exists but its adapter holds no rows.
        assertEquals(0, timeline.getAdapter().getCount());
        List<String> texts = open("YouTube", "Les illuminations de Noël", "Le conseil municipal");
        assertTrue(texts.toString(), texts.contains("Les illuminations de Noël") && texts.contains("Le conseil municipal"));
        assertTrue(requests().contains("/youtube/v3/search?part=snippet,id&order=date&channelId=UCinfos"));
        tap("Le conseil municipal");
        // The tapped video opens through the vnd.youtube scheme with the video's id as data.
        assertEquals("vnd.youtube:vid002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void itineraryDrawsTheRouteThroughThePlaces() throws Exception {
        open("Lieux", "Monuments");
        List<String> texts = open("Itinéraire", "Cathédrale Notre-Dame", "Palais du Tau", "Parc de Champagne");
        assertTrue(texts.toString(), texts.contains("Parc de Champagne"));
        host.current().findViewById(R.id.btn_itinary).performClick();
        host.runUntil(() -> host.current() instanceof ItinaryActivity);
        View map = ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // spots matches this exact colour, so anti-aliased edges are not counted; the test only
        // asks for at least one spot.
        int route = Color.parseColor("#38a4dd");
        host.runUntil(() -> map.getWidth() > 0 && spots(map, route) > 0);
        assertTrue(spots(map, route) > 0);
        // The first and last places become origin and destination, and the middle place a waypoint
        // whose comma is URL-encoded as %2C.
        assertTrue(requests().contains("/maps/api/directions/json?mode=driving&origin=49.2536,4.0341&destination=49.24,4.046")
                && requests().contains("waypoints=49.253%2C4.0349"));
    }

    @Test
    public void planningListsTheServicesAndAStreetOpensItsPlanning() throws Exception {
        List<String> texts = open("Planning", "Ordures ménagères", "Tri sélectif");
        assertTrue(texts.toString(), texts.contains("Ordures ménagères") && texts.contains("Tri sélectif"));
        AutoCompleteTextView street = host.current().findViewById(R.id.edt_street);
        // A street the town does not have offers no street; the user types the right one.
        street.setText("rue des Lilas");
        // Waiting for the empty adapter lets the lookup for the unknown street finish before the
        // next text is typed.
        host.runUntil(() -> street.getAdapter().getCount() == 0);
        assertEquals(0, street.getAdapter().getCount());
        street.setText("vesle");
        // A lower-case part of the name is enough for one match.
        host.runUntil(() -> street.getAdapter().getCount() == 1);
        // The listener is called directly with position 0; the parent and view arguments are null.
        street.getOnItemClickListener().onItemClick(null, null, 0, 0);
        host.runUntil(() -> host.current() instanceof PlanningDetailActivity);
        texts = host.textsShowing("Rue de Vesle", "Lundi et jeudi", "Mercredi");
        // The street's own entries, each under its service's name; not the entry of the other street.
        assertTrue(texts.toString(), texts.indexOf("Lundi et jeudi") == texts.indexOf("Ordures ménagères") + 1
                && texts.indexOf("Mercredi") == texts.indexOf("Tri sélectif") + 1 && !texts.contains("Mardi et vendredi"));
    }

    @Test
    public void nearMeListsTheContactsOfItsList() throws Exception {
        List<String> texts = open("Près de moi", "Pharmacie du Forum", "Médecin de garde");
        // The contacts appear in the list's order, the pharmacy before the doctor.
        assertTrue(texts.toString(), texts.indexOf("Pharmacie du Forum") < texts.indexOf("Médecin de garde") && texts.contains("12 rue Colbert, Reims"));
        assertTrue(requests().contains("<theFunspotId>8</theFunspotId>"));
    }

    @Test
    public void onCallShowsTheWeeksPeopleThenAPickedDatesThenAContact() throws Exception {
        List<String> texts = open("Astreinte", "Dr Lambert");
        assertTrue(texts.toString(), texts.contains("Dr Lambert"));
        // The first opening fetches list 12.
        assertTrue(requests().contains("<tem:listid>12</tem:listid>"));
        // Opened again, the page lists the stored categories; the user picks 4 January 2027.
        open("Astreinte", "Médecins", "Pharmacies");
        host.current().findViewById(R.id.btn_calendar).performClick();
        host.runUntil(() -> host.dialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) host.dialog();
        // updateDate takes a zero-based month, so 0 is the first month.
        picker.updateDate(2027, 0, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list reloads for the picked date, shown day first as two digits, then month, then
        // year.
        host.textsShowing("04/01/2027");
        // The user scrolls down to the pharmacies.
        ((RecyclerView) host.current().findViewById(com.sikiwis.CREPSReims.R.id.list)).scrollToPosition(1);
        texts = host.textsShowing("Pharmacies", "Pharmacie Centrale");
        assertTrue(texts.toString(), texts.contains("Pharmacie Centrale"));
        tap("Pharmacie Centrale");
        host.runUntil(() -> host.current() instanceof OnCallContactDetailActivity);
        texts = host.textsShowing("Pharmacie Centrale", "0326222222");
        // The contact page shows the phone number and the mail address.
        assertTrue(texts.toString(), texts.contains("0326222222") && texts.contains("centrale@place.example"));
    }

    @Test
    public void onCallListsTheDownloadedCategoriesAtItsFirstOpening() throws Exception {
        List<String> texts = open("Astreinte", "Dr Lambert", "Médecins");
        // Even at the first opening, the downloaded categories appear after the week's people.
        assertTrue(texts.toString(), texts.contains("Médecins"));
    }

    @Test
    public void xmlSectionListsTheDataFiltersItAndOpensAnEntry() throws Exception {
        open("Données", "Quartier");
        // A search with no filter chosen lists every entry.
        host.current().findViewById(R.id.btn_search).performClick();
        List<String> texts = host.textsShowing("Bibliothèque Carnegie", "Médiathèque Croix-Rouge", "Piscine Talleyrand");
        assertTrue(texts.toString(), texts.contains("Piscine Talleyrand"));
        // The display settings and the section's data file are both fetched.
        assertTrue(requests().contains("XMLSectionGetDisplay") && requests().contains("/upload/placeapplication/43/XML1data.xml"));
        // The user picks the district Croix-Rouge in the filter and searches again.
        tap("Quartier");
        host.runUntil(() -> host.dialog() != null);
        ListView choices = ((android.support.v7.app.AlertDialog) host.dialog()).getListView();
        // performItemClick takes the view, position and id; position 2 picks the third district in
        // the list.
        choices.performItemClick(null, 2, 2);
        host.current().findViewById(R.id.btn_search).performClick();
        host.settle();
        // texts() reads everything showing, so the test can check the filtered-out entry is
        // absent.
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Médiathèque Croix-Rouge") && !texts.contains("Piscine Talleyrand"));
        tap("Médiathèque Croix-Rouge");
        host.runUntil(() -> host.current() instanceof XmlActivity);
        texts = host.textsShowing("Horaires", "Du mercredi au samedi, 14h-19h");
        assertTrue(texts.toString(), texts.contains("Du mercredi au samedi, 14h-19h"));
    }

    @Test
    public void aPictureIsSharedOnTwitterWithItsShortenedLink() throws Exception {
        open("Galerie", "Feu d'artifice");
        host.current().findViewById(R.id.nav_btn_right).performClick();
        host.runUntil(() -> host.dialog() != null);
        ListView choices = ((android.app.AlertDialog) host.dialog()).getListView();
        // The fourth share choice opens a dialog that shows the text to share.
        choices.performItemClick(null, 3, 3);
        List<String> texts = host.textsShowing("Feu d'artifice\nhttps://share.example/s/g43");
        assertTrue(texts.toString(), texts.contains("Feu d'artifice\nhttps://share.example/s/g43"));
        // The shortener is called with the page link, whose slashes are escaped as in JSON.
        assertTrue(requests().contains("/urlshortener/v1/url") && requests().contains("share.example\\/infos\\/galerie"));
        ((android.app.AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets the confirm click start its activity before
        // the intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent tweet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The whole text, newline included, is encoded into the tweet intent's text parameter.
        assertEquals("https://twitter.com/intent/tweet?text=" + android.net.Uri.encode("Feu d'artifice\nhttps://share.example/s/g43"), tweet.getDataString());
    }
}
