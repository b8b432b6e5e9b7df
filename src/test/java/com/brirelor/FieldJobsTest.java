/*
 * Robolectric tests that drive the field-work modules through their screens and then check stored
 * rows, preferences and the request text kept by the inherited helpers. Each test starts from
 * cleared singletons. It logs in, then builds its starting state with recoverTheStores or
 * downloadTheRounds, adds user input with count or writeTheCardLife, and synchronizes. tapRow,
 * list and choose find the views to click: list rows, popup menu entries and dialogs. The
 * dashboard activity is passed along the whole chain, and assertions read the table adapter
 * singletons directly, so each step must finish before the next one reads that state.
 */
package com.brirelor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirelor.activities.inventory.ManagerErrorActivity;
import com.brirelor.activities.inventory.StoreDetailActivity;
import com.brirelor.activities.tournees.AddCardLifeActivity;
import com.brirelor.activities.tournees.TourneesItemDetailActivity;
import com.brirelor.controls.db.inventory.InventoryTableAdapter;
import com.brirelor.controls.db.inventory.StoreTableAdapter;
import com.brirelor.controls.db.tournee.CardLifeTableAdapter;
import com.brirelor.controls.db.tournee.ReportTableAdapter;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.dialogs.emat.SyncDialog;
import com.brirelor.fragments.emat.login.LoggedFragment;
import com.brirelor.host.JobSteps;
import com.brirelor.services.UpdateLocationService;
import com.brirelor.objects.inventory.Inventory;
import com.brirelor.objects.tournee.Report;
import com.brirelor.objects.tournee.Tour;
import com.brirelor.utils.Base64;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.views.emat.edittext.TwoIconEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The field-work modules that the dashboard opens: the Maximo rounds and inventory, and e-MAT. */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest extends JobSteps {

    /**
     * The statics are cleared before startTheProgram runs, so the program started for this test
     * builds its own instances. A name missing from a class makes getDeclaredField throw, and the
     * setup fails.
     */
    @Before
    public void startTheProgram() throws Exception {
        // A fresh install: the singletons of the former test's application and the rounds found by its search are dropped.
        for (Class<?> type : new Class<?>[]{SharedPreferenceHelper.class, StoreTableAdapter.class, InventoryTableAdapter.class,
                TourTableAdapter.class, ReportTableAdapter.class, CardLifeTableAdapter.class, com.brirelor.fragments.tournees.MainFragment.class}) {
            // MainFragment keeps its search results in three static fields, so those three are
            // cleared. Every other class listed has only mInstance cleared.
            for (String name : type == com.brirelor.fragments.tournees.MainFragment.class
                    ? new String[]{"tours", "keyword", "selectedDate"} : new String[]{"mInstance"}) {
                Field field = type.getDeclaredField(name);
                // setAccessible allows the write even when the field is not public.
                field.setAccessible(true);
                // A null receiver only works because these fields are static.
                field.set(null, null);
            }
        }
        startTheProgram("FIELD_DEMO");
    }

    /**
     * Types into whichever screen is passed in, so callers pass the dashboard captured before
     * open. The username has surrounding spaces, and the tests expect the stored username to be
     * trimmed to tech.
     */
    private void logIn(Activity screen) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_username)).setText(" tech ");
        ((EditText) screen.findViewById(R.id.edt_password)).setText("secret");
        // Clicking connect starts the login request. The wait that follows lets callers carry on
        // only once the recovery text is on screen.
        screen.findViewById(R.id.btn_connect).performClick();
        host.textsShowing("Récupération de Maximo");
    }

    @Test
    public void theRoundsLoginOpensTheRecoveryOfTheRounds() throws Exception {
        // The screen is captured before open and still used for the login fields afterwards, so
        // the module's login form must be in this same activity.
        Activity screen = host.current();
        open("Tournées");
        logIn(screen);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Récupération de Maximo"));
        // The stored authentication must be the Base64 of username and password joined by a colon,
        // with the username already trimmed.
        assertEquals(Base64.encodeBytes("tech:secret".getBytes()),
                SharedPreferenceHelper.getInstance(host.current()).getTourneeAuthentication());
        // requests() is searched as one string, so this only checks that the service path was
        // requested at least once.
        assertTrue(requests().contains("maximo-server.example/meaweb/services/MXROUTE"));
    }

    @Test
    public void theInventoryLoginOpensTheStoreroomsToRecover() throws Exception {
        Activity screen = host.current();
        open("Inventaire");
        logIn(screen);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Récupération de Maximo"));
        // This module stores the trimmed username as plain text, unlike the encoded pair kept by
        // the rounds module.
        assertEquals("tech", SharedPreferenceHelper.getInstance(host.current()).getInventoryUsername());
        assertTrue(requests().contains("inventory.example/meaweb/services/MXSTORELOC"));
    }

    @Test
    public void theEmatLoginLoadsTheOrganizationAndOffersTheFirstSync() throws Exception {
        Activity screen = host.current();
        open("E-MAT");
        ((TwoIconEditText) screen.findViewById(R.id.mEdtUsername)).setTextValue("TECH");
        ((TwoIconEditText) screen.findViewById(R.id.mEdtPassword)).setTextValue("secret");
        // The click goes to the inner container of the custom connect button, not to the button
        // view itself.
        screen.findViewById(R.id.mBtnConnect).findViewById(R.id.mRlContainer).performClick();
        // The condition is a SyncDialog that is both shown and still showing. The later assertion
        // repeats it after the texts settle.
        host.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SyncDialog && d.isShowing()));
        host.textsShowing("TECH", "sync");
        // Once logged in, the fragment in frame_main must have been replaced by LoggedFragment.
        Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.frame_main);
        assertTrue(String.valueOf(page), page instanceof LoggedFragment);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("TECH") && texts.contains("sync"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SyncDialog && d.isShowing()));
        String requests = requests();
        // Both request names must appear: the user setup call and the organization lookup.
        assertTrue(requests.contains("MP0601_GetUserSetup_001") && requests.contains("BSUSER_UOG"));
    }

    /** Taps the row of the screen's list whose title or description is this text (or the row's view of that id), scrolling down to it. */
    private void tapRow(Activity screen, String text, int view) throws Exception {
        // Takes the first visible RecyclerView in depth-first order. If there is none, list
        // returns null and the loop below throws.
        RecyclerView list = list(screen.getWindow().getDecorView());
        // At most ten passes. Each pass checks only the rows currently attached as children, so
        // rows further down need the scroll below.
        for (int tries = 0; tries < 10; tries++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Every attached row must hold both a tv_title and a tv_description view, or the
                // lookup fails on that row.
                if (text.equals(String.valueOf(((TextView) row.findViewById(R.id.tv_title)).getText()))
                        || text.equals(String.valueOf(((TextView) row.findViewById(R.id.tv_description)).getText()))) {
                    (view == 0 ? row : row.findViewById(view)).performClick();
                    host.settle();
                    return;
                }
            }
            // Scrolls half the list height each time. Math.max keeps the step at one pixel for a
            // list that is not laid out yet: a height of 0 gives 0 / 2 = 0, raised to 1.
            list.scrollBy(0, Math.max(list.getHeight() / 2, 1));
            host.settle();
        }
        // Reached after ten passes without a match. The message lists the texts on screen.
        throw new AssertionError(text + " not in " + host.texts());
    }

    private static RecyclerView list(View view) {
        // An invisible RecyclerView is not returned, but the loop below still searches its
        // children.
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            return (RecyclerView) view;
        }
        // The loop body only runs for ViewGroups. A plain view that is not a visible RecyclerView
        // ends with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Picks the entry with this title from the menu of the screen's right button. */
    private void choose(Activity screen, String title) throws Exception {
        screen.findViewById(R.id.nav_btn_right).performClick();
        host.settle();
        // The menu is read from the most recent popup window that the Robolectric shadow of the
        // application recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group whose first child is the
        // list.
        ListView menu = (ListView) (popup instanceof ListView ? popup : ((ViewGroup) popup).getChildAt(0));
        // There is no break, so every entry with this title is clicked. An absent title clicks
        // nothing and fails silently.
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(String.valueOf(menu.getItemAtPosition(i)))) {
                // Clicks with a null view, and with both position and id set to the index.
                menu.performItemClick(null, i, i);
            }
        }
        host.settle();
    }

    /** Logs in to the inventory, picks the day and both storerooms, and recovers their items. */
    private Activity recoverTheStores() throws Exception {
        Activity dashboard = host.current();
        open("Inventaire");
        logIn(dashboard);
        // The storeroom list must have arrived before the date and rows can be picked.
        host.textsShowing("Magasin central");
        dashboard.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) host.dialog();
        // The date is set on the picker itself. Pressing the positive button below passes it back
        // to the screen.
        picker.updateDate(2026, Calendar.DECEMBER, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        tapRow(dashboard, "CENTRAL", 0);
        tapRow(dashboard, "ATELIER", 0);
        // Synchronizing with both storerooms selected recovers their items. The wait that follows
        // ends on the to-do list showing CENTRAL.
        dashboard.findViewById(R.id.btn_sychronize).performClick();
        host.textsShowing("Inventaires à réalis", "CENTRAL");
        return dashboard;
    }

    /** Opens the storeroom of the to-do list and types the count of the item. */
    private void count(Activity dashboard, String store, String item, String quantity) throws Exception {
        // Taps the storeroom on the dashboard's to-do list. The condition awaited next is
        // StoreDetailActivity becoming current.
        tapRow(dashboard, store, 0);
        host.runUntil(() -> host.current() instanceof StoreDetailActivity);
        Activity detail = host.current();
        // Settles so the detail rows are laid out before tapRow scans them.
        host.settle();
        // Clicks the item's tv_quantity view rather than the row, which opens the quantity input
        // dialog.
        tapRow(detail, item, R.id.tv_quantity);
        MaterialDialog input = (MaterialDialog) host.dialog();
        input.getInputEditText().setText(quantity);
        input.getActionButton(DialogAction.POSITIVE).performClick();
        // The typed quantity must appear on the detail screen before it is left.
        host.textsShowing(quantity);
        // Going back returns to the dashboard, so a second count can tap that list again.
        detail.onBackPressed();
        host.settle();
    }

    @Test
    public void theInventoryRecoveryStoresTheItemsOfThePickedStoresAtTheDay() throws Exception {
        Activity dashboard = recoverTheStores();
        // The date field shows day, month and a two-digit year, each separated by a slash.
        assertEquals("01/12/26", ((TextView) dashboard.findViewById(R.id.tv_date)).getText().toString());
        List<Inventory> central = InventoryTableAdapter.getInstance(dashboard).getByLocation("CENTRAL");
        // Each storeroom holds two recovered items. The first one read back for CENTRAL is VIS-M8,
        // with a quantity of 40.
        assertEquals(2, central.size());
        assertEquals("VIS-M8", central.get(0).getItemCode());
        assertEquals(40, central.get(0).getQuantity(), 0);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(central.get(0).getDateInventory());
        // Packs year, month and day into one integer: year times 10000, plus month times 100, plus
        // day. Calendar months are zero-based, hence the plus one. The date is checked in local
        // time rather than as raw milliseconds.
        assertEquals(2026 * 10000 + 1201, day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH));
        assertEquals(2, InventoryTableAdapter.getInstance(dashboard).getByLocation("ATELIER").size());
        String requests = requests();
        // Each storeroom is requested in its own LOCATION element.
        assertTrue(requests.contains("<max:LOCATION>CENTRAL</max:LOCATION>") && requests.contains("<max:LOCATION>ATELIER</max:LOCATION>"));
        // Nothing counted yet: the user may log out, which empties the recovered stores.
        choose(dashboard, "Déconnexion");
        ((android.support.v7.app.AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // The login field is found again, so the screen went back to the login form.
        assertTrue(dashboard.findViewById(R.id.edt_username) != null);
        assertEquals(null, SharedPreferenceHelper.getInstance(dashboard).getInventoryAuthentication());
        // Logging out also empties the storeroom table.
        assertEquals(0, StoreTableAdapter.getInstance(dashboard).getAll().size());
    }

    @Test
    public void theInventoryCountOfAStoreItemIsStored() throws Exception {
        Activity dashboard = recoverTheStores();
        count(dashboard, "CENTRAL", "VIS-M8", "38");
        // The first CENTRAL item is still VIS-M8 after counting, so counting keeps the order.
        Inventory counted = InventoryTableAdapter.getInstance(dashboard).getByLocation("CENTRAL").get(0);
        assertEquals("VIS-M8", counted.getItemCode());
        assertEquals(38, counted.getQuantity(), 0);
        // Counting sets the updated flag. The store then shows up in getUpdatedStores, which is
        // what the send tab relies on.
        assertTrue(counted.isUpdated());
        assertEquals("CENTRAL", StoreTableAdapter.getInstance(dashboard).getUpdatedStores().get(0).getLocation());
    }

    @Test
    public void theInventoryCountTypedWithADecimalCommaIsStored() throws Exception {
        Activity dashboard = recoverTheStores();
        tapRow(dashboard, "CENTRAL", 0);
        host.runUntil(() -> host.current() instanceof StoreDetailActivity);
        Activity detail = host.current();
        host.settle();
        tapRow(detail, "VIS-M8", R.id.tv_quantity);
        MaterialDialog input = (MaterialDialog) host.dialog();
        // The count is typed with a decimal comma. The screen must show 2.5 with a point, and the
        // stored value must be 2.5.
        input.getInputEditText().setText("2,5");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        host.textsShowing("2.5");
        // A delta of 0 works because 2.5 is exact in binary.
        assertEquals(2.5, InventoryTableAdapter.getInstance(dashboard).getByLocation("CENTRAL").get(0).getQuantity(), 0);
    }

    @Test
    public void theInventorySendCarriesTheCountsAndListsTheRefusedStore() throws Exception {
        Activity dashboard = recoverTheStores();
        count(dashboard, "CENTRAL", "VIS-M8", "38");
        count(dashboard, "ATELIER", "FILTRE-3", "4");
        // The send tab must be opened first, so that synchronize sends the counts instead of
        // recovering again.
        dashboard.findViewById(R.id.inventory_tab3).performClick();
        host.settle();
        dashboard.findViewById(R.id.btn_sychronize).performClick();
        // Waits until one storeroom is in error and no dialog is left open.
        host.runUntil(() -> StoreTableAdapter.getInstance(dashboard).getErrorStores().size() == 1 && host.dialog() == null);
        String requests = requests();
        // The count is sent as the double's text, so 38 is written as 38.0. Item, location and bin
        // are in this exact order.
        assertTrue(requests.contains("<max:ITEMNUM>VIS-M8</max:ITEMNUM><max:LOCATION>CENTRAL</max:LOCATION><max:BINNUM>A-01</max:BINNUM><max:PHYSCNT>38.0</max:PHYSCNT>"));
        assertTrue(requests.contains("<max:ITEMNUM>FILTRE-3</max:ITEMNUM><max:LOCATION>ATELIER</max:LOCATION><max:BINNUM>B-07</max:BINNUM><max:PHYSCNT>4.0</max:PHYSCNT>"));
        // CENTRAL was accepted, so its items are removed locally.
        assertEquals(0, InventoryTableAdapter.getInstance(dashboard).getByLocation("CENTRAL").size());
        choose(dashboard, "Gestion des erreurs");
        host.runUntil(() -> host.current() instanceof ManagerErrorActivity);
        List<String> texts = host.textsShowing("ATELIER");
        // Only ATELIER is listed, and its error text names the inventory update service.
        assertTrue(texts.toString(), !texts.contains("CENTRAL") && texts.stream().anyMatch(t -> t.contains("UpdateMXINVENTORY")));
    }

    /** Logs in to the rounds, searches the rounds of a code on a day and downloads both. */
    private Activity downloadTheRounds() throws Exception {
        Activity dashboard = host.current();
        open("Tournées");
        logIn(dashboard);
        ((EditText) dashboard.findViewById(R.id.edt_search)).setText("RONDE");
        dashboard.findViewById(R.id.edt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) host.dialog();
        picker.updateDate(2026, Calendar.DECEMBER, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The search uses the typed keyword and the picked day. The wait ends when RONDE-N and its
        // description are shown.
        dashboard.findViewById(R.id.btn_search).performClick();
        host.textsShowing("RONDE-N", "Ronde nord");
        tapRow(dashboard, "RONDE-N", 0);
        tapRow(dashboard, "RONDE-S", 0);
        // Synchronizing downloads the two selected rounds. The to-do list header is the same one
        // the inventory flow shows.
        dashboard.findViewById(R.id.btn_sychronize).performClick();
        host.textsShowing("Inventaires à réalis", "RONDE-N");
        return dashboard;
    }

    @Test
    public void theRoundsOfACodeAndDayAreFoundAndDownloadedWithTheirStops() throws Exception {
        Activity dashboard = downloadTheRounds();
        List<Tour> tours = TourTableAdapter.getInstance(dashboard).getAll();
        assertEquals(2, tours.size());
        Calendar day = Calendar.getInstance();
        // Checks the day of the first round's begin date with the same year, month and day packing
        // as the inventory test.
        day.setTimeInMillis(tours.get(0).getBeginDate());
        assertEquals(2026 * 10000 + 1202, day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH));
        List<Report> stops = ReportTableAdapter.getInstance(dashboard).getByTourCode("RONDE-S");
        assertEquals(2, stops.size());
        // The stops come back in sequence order: the second stop of RONDE-S has code 20.
        assertEquals("20", stops.get(1).getReportCode());
        assertEquals("Vanne S-2", stops.get(1).getDescription());
        String requests = requests();
        // The search sends the keyword as ROUTE and also calls the recap request. Each download
        // then names one full round code.
        assertTrue(requests.contains("<max:ROUTE>RONDE</max:ROUTE>") && requests.contains("PlaceApplicationGetRecap"));
        assertTrue(requests.contains("<max:ROUTE>RONDE-N</max:ROUTE>") && requests.contains("<max:ROUTE>RONDE-S</max:ROUTE>"));
    }

    /** Opens the round of the to-do list and writes the card life of its second stop; returns the round's screen. */
    private Activity writeTheCardLife(Activity dashboard, String round) throws Exception {
        // The round must be one whose stops show the texts checked below; both callers pass
        // RONDE-N.
        tapRow(dashboard, round, 0);
        host.runUntil(() -> host.current() instanceof TourneesItemDetailActivity);
        Activity roundScreen = host.current();
        host.textsShowing("10 - Pompe N-1", "20 - Vanne N-2");
        // The stop list is the first child of frame_main on the round screen.
        ListView stops = (ListView) ((ViewGroup) roundScreen.findViewById(R.id.frame_main)).getChildAt(0);
        // Position 1 is the second stop, sequence 20. Its card life is what later tests query and
        // send.
        stops.performItemClick(null, 1, 1);
        host.runUntil(() -> host.current() instanceof AddCardLifeActivity);
        Activity card = host.current();
        host.textsShowing("Vanne N-2");
        // Saving with empty fields must show the prompt for the recap field. That dialog is
        // dismissed before typing.
        card.findViewById(R.id.btn_save).performClick();
        host.textsShowing("Please input Récapitulatif");
        host.dialog().dismiss();
        ((EditText) card.findViewById(R.id.edt_max_recapitulatif)).setText("Joint remplacé");
        ((EditText) card.findViewById(R.id.edt_max_caracteristique)).setText("Fuite au presse-étoupe");
        card.findViewById(R.id.btn_save).performClick();
        host.settle();
        // A finishing card screen means the second save was accepted.
        assertTrue(card.isFinishing());
        return roundScreen;
    }

    @Test
    public void aRoundOpenedIsFollowedAndAStopGetsItsCardLife() throws Exception {
        Activity dashboard = downloadTheRounds();
        Activity round = writeTheCardLife(dashboard, "RONDE-N");
        List<String> services = new java.util.ArrayList<>();
        // getNextStartedService removes each intent it returns, so this loop drains every service
        // the app started.
        for (android.content.Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(service.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(UpdateLocationService.class.getName()));
        // The local id of the round's second stop is the key the card life row refers to.
        long stop = ReportTableAdapter.getInstance(round).getByTourCode("RONDE-N").get(1).getLocalId();
        // Queries the card life table through the content provider, filtered by the stop's local
        // report id.
        try (Cursor cardLife = round.getContentResolver().query(Uri.withAppendedPath(com.brirelor.controls.db.tournee.ContentProviderDB.CONTENT_URI,
                CardLifeTableAdapter.TABLE_NAME), null, CardLifeTableAdapter.COL_LOCAL_REPORT_ID + "=" + stop, null, null)) {
            // At least one card life row exists for this stop. Its short and long descriptions are
            // the texts typed in.
            assertTrue(cardLife.moveToFirst());
            assertEquals("Joint remplacé", cardLife.getString(cardLife.getColumnIndex(CardLifeTableAdapter.COL_DESCRIPTION)));
            assertEquals("Fuite au presse-étoupe", cardLife.getString(cardLife.getColumnIndex(CardLifeTableAdapter.COL_LONG_DESCRIPTION)));
        }
    }

    @Test
    public void theEndedRoundsAreSentWithTheCardLifeWritten() throws Exception {
        Activity dashboard = downloadTheRounds();
        // The right button on the round screen ends the round. The second round is ended the same
        // way below.
        writeTheCardLife(dashboard, "RONDE-N").findViewById(R.id.nav_btn_right).performClick();
        tapRow(dashboard, "RONDE-S", 0);
        // Waits for a detail screen whose intent carries RONDE-S, since the RONDE-N screen may
        // still be current.
        host.runUntil(() -> host.current() instanceof TourneesItemDetailActivity
                && ((Tour) host.current().getIntent().getSerializableExtra("data_detail")).getCode().equals("RONDE-S"));
        host.settle();
        host.current().findViewById(R.id.nav_btn_right).performClick();
        host.settle();
        // Both rounds have been ended, so no round is left unfinished.
        assertEquals(0, TourTableAdapter.getInstance(dashboard).getNotEndedTour().size());
        // The tab to send replaces the to-do list (which still lists the rounds ended) once settled.
        dashboard.findViewById(R.id.inventory_tab3).performClick();
        host.settle();
        host.textsShowing("RONDE-N");
        // The send tab shows RONDE-N and synchronize is enabled once both rounds are ended.
        assertTrue(dashboard.findViewById(R.id.btn_sychronize).isEnabled());
        dashboard.findViewById(R.id.btn_sychronize).performClick();
        // Waits until every round is removed locally after the send and no dialog is open.
        host.runUntil(() -> TourTableAdapter.getInstance(dashboard).getAll().isEmpty() && host.dialog() == null);
        // The stop with a card life is sent with sequence 20 and both typed texts.
        assertTrue(requests().contains("<max:ROUTE_STOP action=\"AddChange\"><max:ROUTE>RONDE-N</max:ROUTE><max:STOPSEQUENCE>20</max:STOPSEQUENCE>"
                + "<max:DESCRIPTION>Joint remplacé</max:DESCRIPTION><max:DESCRIPTION_LONGDESCRIPTION>Fuite au presse-étoupe</max:DESCRIPTION_LONGDESCRIPTION>"));
        // Stop 10 has no card life, and no request carries it.
        assertTrue(!requests().contains("<max:STOPSEQUENCE>10</max:STOPSEQUENCE>"));
    }

    @Test
    public void aRoundRefusedAtTheSendBlocksTheLogoutAndLeadsToTheRoundsErrors() throws Exception {
        Activity dashboard = downloadTheRounds();
        writeTheCardLife(dashboard, "RONDE-N").findViewById(R.id.nav_btn_right).performClick();
        // Ending the round returns to the dashboard, and the send is started from there.
        host.runUntil(() -> host.current() == dashboard);
        host.settle();
        // The server answers the round's stops with its error.
        java.nio.file.Path data = serverDataWithout("UpdateMXROUTESTOP");
        server.stop();
        // The new server reads the reduced data and gets the old server's log.
        server = new com.brirelor.localserver.LocalServer(data, server.getLog()).start();
        dashboard.findViewById(R.id.inventory_tab3).performClick();
        host.settle();
        dashboard.findViewById(R.id.btn_sychronize).performClick();
        // The refused round is kept as the one error round.
        host.runUntil(() -> TourTableAdapter.getInstance(dashboard).getErrorTours().size() == 1);
        host.settle();
        // Logging out with an error round pending offers the error screen instead. Tapping that
        // choice must open the rounds' ManagerErrorActivity.
        choose(dashboard, "Déconnexion");
        tap("Gestion des erreurs");
        host.runUntil(() -> host.current() instanceof com.brirelor.activities.tournees.ManagerErrorActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof com.brirelor.activities.tournees.ManagerErrorActivity);
    }
}
