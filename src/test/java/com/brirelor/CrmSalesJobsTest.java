/*
 * Robolectric tests drive the CRM screens the way a user would, with clicks, typed text, list
 * picks, touches and drags, then check the request log, the local tables, the preferences, the
 * scheduled alarms and the visible texts. Each test starts from startServer, which passes the
 * CRMS_DEMO code to startTheServer and blanks the stored CRM user. logIn, toWorkspace and
 * toAuditWorkspace lead to the workspace, and openDrawerEntry, tapRow, add, choose and validate
 * move around inside it. The inherited host holds the current activity and dialog and runs work
 * until a condition holds, so every step waits on it before the next action or assertion.
 */
package com.brirelor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.DrawSignedActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.host.JobSteps;
import com.brirelor.utils.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CRM staff app's sales, audit, intervention and certificate jobs (CRM login flags of the CRMS_DEMO code). */
@RunWith(RobolectricTestRunner.class)
public class CrmSalesJobsTest extends JobSteps {

    /**
     * Runs before every test, so each one starts with the same code and without a logged-in CRM
     * user.
     */
    @Before
    public void startServer() throws Exception {
        // The audit tests later switch to another code through SessionManager, but only inside
        // their own run, after this call.
        startTheServer("CRMS_DEMO");
        // Writing nulls over all six CRM user fields means each test meets the login form. The
        // logout test relies on the same store: it checks that getCRMUserId is null after
        // DISCONNECT.
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveCRMUserInfo(null, null, null, null, null, null);
    }

    /** From the start to the CRM login page that the dashboard opens as the app's only module, the form filled and sent. */
    private Activity logIn(String email, String password) throws Exception {
        // The returned activity is searched for both fields and the connect button, so it has to
        // be the one showing the login form.
        Activity dashboard = launch(R.id.edt_email);
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText(email);
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText(password);
        // Returns right after the click without waiting. Callers wait for CRMMainActivity, or for
        // the conditions page, themselves.
        dashboard.findViewById(R.id.btn_connect).performClick();
        return dashboard;
    }

    /**
     * Counts how many times text occurs in the request log, so a test can expect one more request
     * per run rather than only its presence.
     */
    private int count(String text) {
        // The limit -1 keeps trailing empty pieces. For a log "a<x>b<x>" split on "<x>" it gives
        // ["a","b",""], three pieces, so the count is 2. Without -1 the trailing "" would be
        // dropped and the count would be 1. Pattern.quote makes regex metacharacters in the text
        // match literally.
        return requests().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /**
     * The synchronisation is counted by CRMGetCompanies requests: one at login, one after the
     * Update button, and one when the app starts again once the stored last-update time is more
     * than six hours old.
     */
    @Test
    public void theSynchronisationStoresEachSubModuleAtLoginOnUpdateAndAfterSixHours() throws Exception {
        // Taking a baseline first means requests already in the log before this test do not change
        // the expected counts.
        int before = count("<tem:CRMGetCompanies>");
        Activity dashboard = logIn("claire@crm.example", "secret");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof CRMMainActivity);
        // Exactly one companies request per run. A run that asked twice would fail here.
        assertEquals(before + 1, count("<tem:CRMGetCompanies>"));
        String log = requests();
        // The same run also asks for the tasks, with lid 8, and for the project quotes.
        assertTrue(log, log.contains("<tem:CRMGetTasks>") && log.contains("<tem:lid>8</tem:lid>") && log.contains("<tem:CRMProjectGetQuotes>"));
        List<String> companies = new ArrayList<>();
        // Reading the local company table, rather than the log, shows that the answers were stored
        // as well as requested.
        for (Company company : CompanyTableAdapter.getInstance(RuntimeEnvironment.getApplication()).getAll()) companies.add(company.getName());
        assertTrue(companies.toString(), companies.contains("Boulangerie Lefort") && companies.contains("Garage Moreau"));
        // The CRM home page's Update button runs it again.
        Activity main = host.current();
        // The Update button is on the dashboard, which stays reachable under the CRM home page.
        dashboard.findViewById(R.id.btn_update).performClick();
        host.runUntil(() -> host.current() instanceof CRMMainActivity && host.current() != main);
        assertEquals(before + 2, count("<tem:CRMGetCompanies>"));
        // Six hours after the last one, the next start of the CRM home page runs it by itself.
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setCRMLastUpdateTime(System.currentTimeMillis() - 7 * 3600 * 1000L);
        host.start();
        // Waits for both the third request and the home page, so the assertions run after the
        // restart has finished.
        host.runUntil(() -> count("<tem:CRMGetCompanies>") == before + 3 && host.current() instanceof CRMMainActivity);
        assertEquals(before + 3, count("<tem:CRMGetCompanies>"));
        // The stored time now lies within the last hour, so the automatic run wrote a new
        // last-update time.
        assertTrue(SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getCRMLastUpdateTime() > System.currentTimeMillis() - 3600 * 1000L);
    }

    /** Opens the CRM drawer and taps the entry of that title. */
    private void openDrawerEntry(String title) throws Exception {
        // Taken before the menu opens, because the drawer's list belongs to this activity.
        Activity main = host.current();
        main.findViewById(R.id.crm_btn_menu).performClick();
        // Lets the drawer open and its list get an adapter before the loop reads it.
        host.settle();
        ListView menu = main.findViewById(R.id.list_menu);
        // Compares each MenuItem's title with the wanted one. There is no break, so every entry
        // with that title is tapped. If none matches, nothing is clicked and only the following
        // steps notice.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
                // The row view is null and the id equals the position. The drawer's listener gets
                // only these numbers.
                menu.performItemClick(null, i, i);
            }
        }
        // Lets the chosen screen open before the caller looks for its views.
        host.settle();
    }

    /**
     * A contact created while offline stays queued locally. DISCONNECT, once the network is back,
     * sends it, empties the queue and clears the CRM user id.
     */
    @Test
    public void loggingOutFromTheDrawerFirstUploadsAContactAddedOfflineThenShowsTheLogin() throws Exception {
        Activity main = toWorkspace();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Kept so the same network info can be restored before the logout.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app sees itself as offline, so saving queues the contact
        // instead of sending it.
        network.setActiveNetworkInfo(null);
        main.findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        main.findViewById(R.id.btn_contact).performClick();
        // Each screen in the chain opens asynchronously, so the test waits for the next button or
        // field and settles before using it.
        host.runUntil(() -> main.findViewById(R.id.btn_create) != null);
        host.settle();
        main.findViewById(R.id.btn_create).performClick();
        host.runUntil(() -> main.findViewById(R.id.edt_firstname) != null);
        host.settle();
        ((EditText) main.findViewById(R.id.edt_firstname)).setText("Hugo");
        ((EditText) main.findViewById(R.id.edt_lastname)).setText("Petit");
        main.findViewById(R.id.btn_save).performClick();
        host.settle();
        // Exactly one contact waits to be submitted: the save was stored but not sent.
        assertEquals(1, ContactTableAdapter.getInstance(main).getContactToSubmit().size());
        // Restoring the network before DISCONNECT lets the logout upload the queued contact.
        network.setActiveNetworkInfo(online);
        openDrawerEntry("DISCONNECT");
        // The logout ends by finishing the CRM activity, and the log is read only after that.
        host.runUntil(main::isFinishing);
        String log = requests();
        assertTrue(log, log.contains("<tem:CRMContactCreate>") && log.contains("<tem:firstname>Hugo</tem:firstname>") && log.contains("<tem:lastname>Petit</tem:lastname>"));
        // The queue is empty after the upload, so the contact is not sent a second time.
        assertEquals(0, ContactTableAdapter.getInstance(main).getContactToSubmit().size());
        assertNull(SharedPreferenceHelper.getInstance(main).getCRMUserId());
        // The CRM shows its login again.
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity && host.current().findViewById(R.id.btn_connect) != null);
        assertNotNull(host.current().findViewById(R.id.btn_connect));
    }

    /** Logs in as the sales user and waits for the CRM workspace that opens after the synchronisation. */
    private Activity toWorkspace() throws Exception {
        // The sales user's credentials. The synchronisation then opens the workspace.
        logIn("claire@crm.example", "secret");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        // Settles after the workspace appears, so the lists filled by the synchronisation are laid
        // out before callers look for their rows.
        host.settle();
        return host.current();
    }

    /** Opens the deals from the drawer and the first step's deal of this name. */
    private void openDeal(String name) throws Exception {
        // Deals open from the drawer, and the row is then found by its visible name in the
        // listItem list.
        openDrawerEntry("DEALS");
        tapRow(R.id.listItem, name);
    }

    /** Taps the row of a list (ListView or ExpandableListView) that shows this text. */
    private void tapRow(int listId, String text) throws Exception {
        // Waits until the text shows, so the row exists before find looks for it.
        host.textsShowing(text);
        AdapterView<?> list = host.current().findViewById(listId);
        // find can return a view nested inside the row, so the loop climbs to the direct child of
        // the list. getPositionForView expects a child of the list itself.
        View row = find(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // Passes the real row, its position and its adapter id, as a user's tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /**
     * The projects pipeline shows each step with its projects and the numbers beside them. Opening
     * one project shows the step entry inside it with its contact.
     */
    @Test
    public void theClientProjectsPipelineShowsTheProjectsOfEachStep() throws Exception {
        toWorkspace();
        openDrawerEntry("PROJECTS");
        List<String> texts = host.textsShowing("Chantier en cours", "Agrandissement atelier");
        // Checks the two numbers shown in the pipeline next to the step and project names.
        assertTrue(texts.toString(), texts.contains("101") && texts.contains("2"));
        tapRow(R.id.listItem, "Agrandissement atelier");
        texts = host.textsShowing("Dalle coulée");
        assertTrue(texts.toString(), texts.contains("Sophie Moreau"));
    }

    /**
     * The right drawer offers both the task form and the intervention form from the projects pane.
     */
    @Test
    public void theClientProjectsPaneOpensTheTaskAndTheInterventionForms() throws Exception {
        Activity main = toWorkspace();
        openDrawerEntry("PROJECTS");
        // add waits for listNextStep, the field of the task form.
        add(main, "Créer une tâche", R.id.listNextStep);
        assertTrue(host.texts().toString(), host.texts().contains("Add action"));
        main.onBackPressed();
        // Back must close the task form before the next add. Otherwise add's wait for listNextStep
        // would pass at once on the old form.
        host.runUntil(() -> main.findViewById(R.id.listNextStep) == null);
        add(main, "Add Intevention", R.id.listNextStep);
        assertTrue(host.texts().toString(), host.texts().contains("Add intervention"));
    }

    /**
     * Typing in the search field filters the client list. Opening a client shows its address and
     * its sector.
     */
    @Test
    public void theClientsAreListedSearchedAndOpened() throws Exception {
        Activity main = toWorkspace();
        openDrawerEntry("CLIENTS");
        host.textsShowing("Boulangerie Lefort", "Garage Moreau");
        ((EditText) main.findViewById(R.id.edt_search)).setText("gar");
        // The filter applies after typing, so the test waits for the first client to disappear
        // instead of checking at once.
        host.runUntil(() -> !host.texts().contains("Boulangerie Lefort"));
        List<String> texts = host.texts();
        // "gar" keeps only the client whose name contains it, regardless of case.
        assertTrue(texts.toString(), texts.contains("Garage Moreau") && !texts.contains("Boulangerie Lefort"));
        tapRow(R.id.listItem, "Garage Moreau");
        // The detail page's address text spans two lines. The sector shows with it.
        texts = host.textsShowing("18 avenue de Laon\n51100 Reims");
        assertTrue(texts.toString(), texts.contains("Industrie"));
    }

    /** Picks the item at this position in the single-choice list that shows. */
    private void choose(int position) throws Exception {
        // Waits for the choice dialog the last click opened.
        host.runUntil(() -> host.dialog() != null);
        Dialog dialog = host.dialog();
        // Support and platform AlertDialog are unrelated classes that both offer getListView, so
        // each is cast on its own. Any other dialog type fails the cast.
        ListView list = dialog instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) dialog).getListView() : ((AlertDialog) dialog).getListView();
        // The view passed is the child at that index, which matches the position while the list is
        // scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, position);
        host.settle();
    }

    /**
     * Opens the right drawer's add list and taps the entry that shows this name, as a user must see
     * it on the screen: whole inside the pane's visible area (the user drags the list up to bring a
     * lower one there), touched at its centre.
     */
    private void add(Activity main, String name, int field) throws Exception {
        // Opens the right drawer, whose add pane lists the entries.
        main.findViewById(R.id.crm_btn_action).performClick();
        host.settle();
        View pane = main.findViewById(R.id.layout_right_menu);
        View entry = find(pane, name);
        // Fails with the texts on screen when the entry is missing, rather than later with a null
        // view.
        assertNotNull("the add pane has no " + name + " among " + host.texts(), entry);
        Rect paneShown = new Rect();
        // The pane's visible area on screen gives the drag path and the bounds the entry must fit
        // in.
        pane.getGlobalVisibleRect(paneShown);
        Rect shown = new Rect();
        // At most ten drags, each from three quarters to one quarter of the pane's height. For a
        // pane with top 100 and height 800 that drags from y 700 to y 300, 400 px up per pass,
        // until the entry shows whole.
        for (int i = 0; i < 10 && !whole(entry, shown); i++) {
            drag(main, paneShown.centerX(), paneShown.top + paneShown.height() * 3 / 4, paneShown.top + paneShown.height() / 4);
        }
        assertTrue(name + " is not on screen in the add pane " + paneShown + ": " + shown + " of " + entry.getWidth() + "x" + entry.getHeight(),
                whole(entry, shown) && !shown.isEmpty() && paneShown.contains(shown));
        long now = SystemClock.uptimeMillis();
        // The touch goes through the activity's dispatch at the entry's centre, so normal hit
        // testing picks the target. A view covered by another would not get it.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        // The up comes 50 ms after the down at the same point, which reads as a tap.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        // The form opens asynchronously, so the test waits for the caller's field to exist.
        host.runUntil(() -> main.findViewById(field) != null);
        assertNotNull("tapping " + name + " opened nothing", main.findViewById(field));
        host.settle();
    }

    /** Whether the whole view shows on the screen (its part that does is put in shown). */
    private static boolean whole(View view, Rect shown) {
        // getGlobalVisibleRect returns false when no part shows. The size checks catch clipping:
        // an entry of 200x48 clipped to 200x30 gives false.
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** The user's finger slides on the screen from one height to another, and rests before it lifts (no fling). */
    private static void drag(Activity main, float x, float fromY, float toY) {
        // All events share one down time, which marks them as a single gesture.
        long start = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves 50 ms apart, each covering a tenth of the distance. From 700 to 300 the first
        // move goes to 660, the tenth to 300.
        for (int step = 1; step <= 10; step++) {
            main.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 50, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        }
        // A last move at the same height 500 ms after the tenth leaves almost no velocity when the
        // finger lifts, so the list stops where it was dragged and does not fling on.
        main.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_MOVE, x, toY, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * The signing user first meets the conditions text. Accepting opens the signature pad, and
     * saving it sends CRMAcceptRule and stores the accepted flag.
     */
    @Test
    public void theConditionsAreAcceptedWithASignature() throws Exception {
        logIn("marc@crm.example", "signe");
        List<String> texts = host.textsShowing("Je respecte la charte commerciale.");
        assertTrue(texts.toString(), texts.contains("Je respecte la charte commerciale."));
        Activity dashboard = host.current();
        dashboard.findViewById(R.id.btn_accept).performClick();
        host.runUntil(() -> host.current() instanceof DrawSignedActivity);
        host.settle();
        // The pad is the activity that opened after the accept button.
        Activity pad = host.current();
        ((DrawSignedActivity) pad).onSave(null);
        assertTrue(pad.isFinishing());
        // The pad's result is handed to the dashboard by hand, since it is not delivered on its
        // own here. Without it the dashboard would never go on to the workspace.
        shadowOf(dashboard).receiveResult(pad.getIntent(), shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        String log = requests();
        // The request carries annuaireid 9 and a signature element.
        assertTrue(log, log.contains("<tem:CRMAcceptRule>") && log.contains("<tem:annuaireid>9</tem:annuaireid>") && log.contains("<tem:signaturebase64>"));
        assertTrue(SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).isAccepttedCRMCondition());
    }

    /**
     * A deal shows its quotes, takes a comment and moves to another step. The requests and the
     * locally stored project show both changes.
     */
    @Test
    public void aDealShowsItsQuotesIsCommentedAndMovedToAnotherStep() throws Exception {
        Activity main = toWorkspace();
        openDeal("Four à sole");
        // Tapping the header opens the quotes section of the deal.
        main.findViewById(R.id.tv_quote_header).performClick();
        List<String> quotes = host.textsShowing("D-17", "D-18");
        assertTrue(quotes.toString(), quotes.contains("D-17") && quotes.contains("D-18"));
        main.findViewById(R.id.btn_add_comment).performClick();
        ((EditText) main.findViewById(R.id.edt_comment)).setText("Rappel lundi");
        // The button is pressed once before typing and again after. Only the second press sends
        // the typed text, which the wait below checks.
        main.findViewById(R.id.btn_add_comment).performClick();
        host.runUntil(() -> requests().contains("<tem:thecomment>Rappel lundi</tem:thecomment>"));
        main.findViewById(R.id.btn_update_status).performClick();
        // The status form opens asynchronously, so the test waits for its step field.
        host.runUntil(() -> main.findViewById(R.id.layout_project_step) != null);
        host.settle();
        main.findViewById(R.id.layout_project_step).performClick();
        // Picks the second step in the choice list. The request and the local project then carry
        // step id 2.
        choose(1);
        main.findViewById(R.id.btn_save).performClick();
        host.runUntil(() -> requests().contains("<tem:CRMUpdateProjectStatut>"));
        host.settle();
        String log = requests();
        // Project 701 is sent with statut 0 and step 2.
        assertTrue(log, log.contains("<tem:projectid>701</tem:projectid>") && log.contains("<tem:statutid>0</tem:statutid>") && log.contains("<tem:stepid>2</tem:stepid>"));
        // The local project must match what was sent: step 2 and the typed comment.
        com.brirelor.objects.crm.Project stored = com.brirelor.controls.db.crm.comercial.ProjectTableAdapter.getInstance(main).getProjectById(701);
        assertEquals(2, stored.getStepId());
        assertEquals("Rappel lundi", stored.getProjectComment());
    }

    /**
     * The deal's card labels its status, activities and comments sections.
     */
    @Test
    public void aDealsCardNamesItsStatusItsActivitiesAndItsComments() throws Exception {
        toWorkspace();
        openDeal("Four à sole");
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Statut") && texts.contains("Activities") && texts.contains("Comments"));
    }

    /**
     * Opening a client's detail first leaves the contacts list free to show contacts of other
     * clients, each written as contact then company.
     */
    @Test
    public void theContactsAreListedAfterAClientDetail() throws Exception {
        toWorkspace();
        openDrawerEntry("CLIENTS");
        tapRow(R.id.listItem, "Garage Moreau");
        // Waits for the detail page to show before leaving it.
        host.textsShowing("Industrie");
        openDrawerEntry("CONTACTS");
        List<String> texts = host.textsShowing("Bernard Lefort - Boulangerie Lefort");
        assertTrue(texts.toString(), texts.contains("Bernard Lefort - Boulangerie Lefort"));
    }

    /**
     * The to-do page groups today's tasks with an OLD group of overdue tasks. The next button
     * moves on to later days.
     */
    @Test
    public void theToDosShowTodayWithTheOlderTasksThenTheNextDays() throws Exception {
        Activity main = toWorkspace();
        openDrawerEntry("TO DO'S");
        List<String> texts = host.textsShowing("Today", "OLD", "Boulangerie Lefort - Four à sole - Relancer le devis D-17");
        // The loading text is gone, so the tasks have been read.
        assertTrue(texts.toString(), texts.contains("OLD") && !texts.contains("Loading..."));
        // Two taps of next reach the page showing the later task.
        main.findViewById(R.id.btn_next).performClick();
        host.settle();
        main.findViewById(R.id.btn_next).performClick();
        texts = host.textsShowing("Next", "Garage Moreau - Pont élévateur - Démonstration du pont");
        assertTrue(texts.toString(), texts.contains("Garage Moreau - Pont élévateur - Démonstration du pont"));
    }

    /**
     * Saving a company without a name shows an error. With name, address, zip and city filled it
     * sends CRMCompanyCreate with those fields and stores the company locally.
     */
    @Test
    public void aCompanyAddedFromTheRightDrawerIsSentWithTheFieldsTyped() throws Exception {
        // Step 2 looks up the address of the device's position, which the dashboard reads at its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The location must be in place before the workspace opens, so this setup comes before
        // toWorkspace.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(49.25);
        here.setLongitude(4.03);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The simulated fix is the position the dashboard reads.
        shadowOf(locations).simulateLocation(here);
        Activity main = toWorkspace();
        // add waits for btn_create, the button that then opens the company form.
        add(main, "Company", R.id.btn_create);
        main.findViewById(R.id.btn_create).performClick();
        host.runUntil(() -> main.findViewById(R.id.edt_name_company) != null);
        host.settle();
        ((EditText) main.findViewById(R.id.edt_address)).setText("7 rue Drouet");
        main.findViewById(R.id.btn_save).performClick();
        // The error dialog must show and be dismissed before the fields can be filled.
        List<String> texts = host.textsShowing("Please enter Company!");
        assertTrue(texts.toString(), texts.contains("Please enter Company!"));
        host.dialog().dismiss();
        ((EditText) main.findViewById(R.id.edt_name_company)).setText("Fleurs Dupont");
        ((EditText) main.findViewById(R.id.edt_zip)).setText("51100");
        ((EditText) main.findViewById(R.id.edt_city)).setText("Reims");
        main.findViewById(R.id.btn_save).performClick();
        // Waits for the create request before reading the log.
        host.runUntil(() -> requests().contains("<tem:CRMCompanyCreate>"));
        host.settle();
        String log = requests();
        assertTrue(log, log.contains("<tem:company>Fleurs Dupont</tem:company>") && log.contains("<tem:address>7 rue Drouet</tem:address>") && log.contains("<tem:zip>51100</tem:zip>") && log.contains("<tem:city>Reims</tem:city>"));
        List<String> companies = new ArrayList<>();
        // The new company is also in the local table.
        for (Company company : CompanyTableAdapter.getInstance(main).getAll()) companies.add(company.getName());
        assertTrue(companies.toString(), companies.contains("Fleurs Dupont"));
    }

    /**
     * A company saved while offline goes to the submit queue and is sent by the logout once the
     * network is back.
     */
    @Test
    public void aCompanyAddedOfflineIsKeptThenSentAtTheLogout() throws Exception {
        // Step 2 looks up the address of the device's position, which the dashboard reads at its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(49.25);
        here.setLongitude(4.03);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        Activity main = toWorkspace();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, saving only queues the company.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        add(main, "Company", R.id.btn_create);
        main.findViewById(R.id.btn_create).performClick();
        host.runUntil(() -> main.findViewById(R.id.edt_name_company) != null);
        host.settle();
        ((EditText) main.findViewById(R.id.edt_name_company)).setText("Fleurs Dupont");
        ((EditText) main.findViewById(R.id.edt_address)).setText("7 rue Drouet");
        main.findViewById(R.id.btn_save).performClick();
        host.settle();
        // One company waits to be submitted.
        assertEquals(1, CompanyTableAdapter.getInstance(main).getCompanyToSubmit().size());
        // The network comes back before DISCONNECT so the logout can send it.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        openDrawerEntry("DISCONNECT");
        host.runUntil(main::isFinishing);
        String log = requests();
        assertTrue(log, log.contains("<tem:CRMCompanyCreate>") && log.contains("<tem:company>Fleurs Dupont</tem:company>"));
    }

    /**
     * A deal's intervention cannot be closed as Done without a real duration. The time picked in
     * the dialog is sent in hours, with the comment, and the task stored locally takes status 2.
     */
    @Test
    public void aDealsInterventionIsClosedAsDoneWithItsDuration() throws Exception {
        Activity main = toWorkspace();
        openDeal("Four à sole");
        // Opens the interventions section of the deal.
        main.findViewById(R.id.tv_intevention_header).performClick();
        host.settle();
        View row = find(main.findViewById(R.id.listIntevention), "Installation du four");
        // find may return a label inside the row, so the loop climbs to the first clickable
        // ancestor.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The opened intervention shows its name, its date and the Done and Lost buttons.
        List<String> texts = host.textsShowing("Installation du four", "20/03/2030", "Done", "Lost");
        assertTrue(texts.toString(), texts.contains("Done") && texts.contains("Lost"));
        main.findViewById(R.id.btn_done).performClick();
        texts = host.textsShowing("Please enter Real duration!");
        assertTrue(texts.toString(), texts.contains("Please enter Real duration!"));
        host.dialog().dismiss();
        main.findViewById(R.id.edt_duration).performClick();
        host.runUntil(() -> host.dialog() instanceof TimePickerDialog);
        TimePickerDialog picker = (TimePickerDialog) host.dialog();
        // 1 hour 30 is sent as 1.5: 1 + 30 / 60.
        picker.updateTime(1, 30);
        // Confirms the picker, which fills the duration field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        ((EditText) main.findViewById(R.id.edt_comment)).setText("Four posé");
        main.findViewById(R.id.btn_done).performClick();
        host.runUntil(() -> requests().contains("<tem:CRMTaskClose>"));
        host.settle();
        String log = requests();
        // Task 1204 is closed with validate 2, the duration and the comment.
        assertTrue(log, log.contains("<tem:taskid>1204</tem:taskid>") && log.contains("<tem:duration>1.5</tem:duration>") && log.contains("<tem:thecomment>Four posé</tem:thecomment>") && log.contains("<tem:validate>2</tem:validate>"));
        // Only task 1204 among the project's tasks is checked. The others keep their status.
        for (com.brirelor.objects.crm.Task task : com.brirelor.controls.db.crm.comercial.TaskTableAdapter.getInstance(main).getTasksByProjectId(701)) {
            if (task.getId() == 1204) assertEquals(2, task.getStatus());
        }
    }

    /** Logs in as the audit user of the CRMA_DEMO code and waits for the CRM workspace after the synchronisation. */
    private Activity toAuditWorkspace() throws Exception {
        // The app code is switched before logging in, so the login and the synchronisation run
        // with the audit code.
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode("CRMA_DEMO");
        logIn("alice@crm.example", "audit");
        host.runUntil(() -> host.current() instanceof CRMMainActivity);
        host.settle();
        // Fails with the current activity named if the audit login did not reach the workspace.
        assertTrue(String.valueOf(host.current()), host.current() instanceof CRMMainActivity);
        return host.current();
    }

    /**
     * The calendar moves to the target month, marks the days that hold tasks and lists a day's
     * tasks when it is tapped.
     */
    @Test
    public void theCalendarShowsTheMonthsTasksAndADaysTasks() throws Exception {
        Activity main = toAuditWorkspace();
        openDrawerEntry("CALENDAR");
        host.runUntil(() -> main.findViewById(R.id.gr_calendar) != null);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the result is the number of months from now to the
        // target's first month. With the year two below the target and month index 2 it is 2 * 12
        // - 2 = 22 taps of next. A negative result taps previous instead, and zero taps nothing.
        int months = (2027 - now.get(Calendar.YEAR)) * 12 - now.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(months); i++) {
            main.findViewById(months > 0 ? R.id.btn_next : R.id.btn_previous).performClick();
        }
        host.settle();
        // The header must name the target month after the taps.
        assertEquals("JANVIER 2027", ((TextView) main.findViewById(R.id.tv_month)).getText().toString());
        android.widget.GridView grid = main.findViewById(R.id.gr_calendar);
        com.brirelor.adapters.crm.TaskCalendarAdapter days = (com.brirelor.adapters.crm.TaskCalendarAdapter) grid.getAdapter();
        List<Integer> marked = new ArrayList<>();
        for (int i = 0; i < days.getCount(); i++) {
            // isDayOfMonth skips the cells of neighbouring months. A non-zero background marks a
            // day with tasks.
            if (days.isDayOfMonth(days.getItem(i)) && days.getItem(i).getIdBackground() != 0) marked.add(days.getItem(i).getDate());
        }
        // Only days 14 and 21 of the month are marked, in grid order.
        assertEquals("[14, 21]", marked.toString());
        for (int i = 0; i < days.getCount(); i++) {
            // Taps day 21 within the shown month.
            if (days.isDayOfMonth(days.getItem(i)) && days.getItem(i).getDate() == 21) grid.performItemClick(null, i, i);
        }
        List<String> texts = host.textsShowing("Garage Moreau - Pont élévateur - Relevé des extincteurs");
        // That day lists its task with the time 14:00.
        assertTrue(texts.toString(), texts.contains("Garage Moreau - Pont élévateur - Relevé des extincteurs") && texts.contains("14:00"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the form's action list gets the height left under its fields
    public void aTaskAddedFromTheRightDrawerIsSentAndItsReminderScheduled() throws Exception {
        // Saving the task form empty shows the business error. After a team pick, a next step and
        // a comment, CRMTasksCreate is sent and an alarm is scheduled.
        Activity main = toWorkspace();
        add(main, "Action", R.id.listNextStep);
        main.findViewById(R.id.btn_save).performClick();
        List<String> texts = host.textsShowing("Please enter Business!");
        assertTrue(texts.toString(), texts.contains("Please enter Business!"));
        host.dialog().dismiss();
        main.findViewById(R.id.layout_task_team).performClick();
        // Picks the fourth entry of the team list, which fills the project sent below.
        choose(3);
        View step = find(main.findViewById(R.id.listNextStep), "Appel");
        // Climbs from the step's label to the clickable row.
        while (!step.isClickable()) {
            step = (View) step.getParent();
        }
        step.performClick();
        ((EditText) main.findViewById(R.id.edt_comment)).setText("Rappeler le boulanger");
        main.findViewById(R.id.btn_save).performClick();
        host.runUntil(() -> requests().contains("<tem:CRMTasksCreate>"));
        host.settle();
        String log = requests();
        // Project 701, next step 1 and the typed detail are sent.
        assertTrue(log, log.contains("<tem:projectid>701</tem:projectid>") && log.contains("<tem:nextstepid>1</tem:nextstepid>") && log.contains("<tem:detail>Rappeler le boulanger</tem:detail>"));
        boolean reminder = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The |= keeps the flag true once any scheduled alarm has the expected trigger time.
            reminder |= alarm.getTriggerAtMs() == 1900100000000L;
        }
        assertTrue(reminder);
    }

    /**
     * Saving the deal form without a title shows an error. The contact picker lists contacts with
     * their companies, and the deal is sent and stored under id 706.
     */
    @Test
    public void aDealAddedFromTheRightDrawerIsSentAndStored() throws Exception {
        Activity main = toWorkspace();
        // add waits for edt_name, the deal form's title field.
        add(main, "Affaire", R.id.edt_name);
        main.findViewById(R.id.btn_save).performClick();
        List<String> texts = host.textsShowing("Please enter Title!");
        assertTrue(texts.toString(), texts.contains("Please enter Title!"));
        host.dialog().dismiss();
        ((EditText) main.findViewById(R.id.edt_name)).setText("Vitrine neuve");
        main.findViewById(R.id.edt_contact).performClick();
        texts = host.textsShowing("Bernard Lefort - Boulangerie Lefort", "Sophie Moreau - Garage Moreau");
        assertTrue(texts.toString(), texts.contains("Bernard Lefort - Boulangerie Lefort") && texts.contains("Sophie Moreau - Garage Moreau"));
        // The first contact is chosen. The field then shows the contact's name alone, without its
        // company.
        choose(0);
        assertEquals("Bernard Lefort", ((EditText) main.findViewById(R.id.edt_contact)).getText().toString());
        ((EditText) main.findViewById(R.id.edt_comment)).setText("Budget validé");
        main.findViewById(R.id.btn_save).performClick();
        host.runUntil(() -> requests().contains("<tem:CRMProjectCreate>"));
        host.settle();
        String log = requests();
        // The deal is sent with its title, comment and step 1.
        assertTrue(log, log.contains("<tem:titre>Vitrine neuve</tem:titre>") && log.contains("<tem:thecomment>Budget validé</tem:thecomment>") && log.contains("<tem:stepid>1</tem:stepid>"));
        com.brirelor.objects.crm.Project stored = com.brirelor.controls.db.crm.comercial.ProjectTableAdapter.getInstance(main).getProjectById(706);
        assertEquals("Vitrine neuve", stored.getName());
    }

    /**
     * An audit project lists its forms to fill. The to-validate group shows only a colleague's
     * forms, each with the colleague's name in brackets.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // a tall screen: the project's form groups and their lists show at once
    public void theAuditProjectsListTheirFormsToFillAndAColleaguesToValidate() throws Exception {
        toAuditWorkspace();
        openDrawerEntry("AUDIT");
        host.textsShowing("Audit sécurité entrepôt", "Audit qualité atelier");
        tap("Audit sécurité entrepôt");
        List<String> texts = host.textsShowing("Contrôle extincteurs", "Propreté des allées");
        assertTrue(texts.toString(), texts.contains("Contrôle extincteurs") && texts.contains("Propreté des allées"));
        // Switches from the forms to fill to the forms to validate.
        host.current().findViewById(R.id.group_form4).performClick();
        host.settle();
        texts = host.textsShowing("Contrôle extincteurs (Paul)");
        assertTrue(texts.toString(), texts.contains("Contrôle extincteurs (Paul)") && !texts.contains("Propreté des allées"));
    }

    /** The system hands the question screens' layout the speech service it binds. */
    private void bindSpeechService() {
        // Robolectric answers a bindService call for this component with the binder of a set-up
        // SpeechService. The tests register it before tapping a form, whose question views bind
        // the service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.brirelor.speech.SpeechService.class),
                org.robolectric.Robolectric.setupService(com.brirelor.speech.SpeechService.class).onBind(null));
    }

    /**
     * An audit form cannot be submitted incomplete. Once answered it sends AuditFormSave and
     * AuditFormEnd, and a colleague's form is then validated with a comment.
     */
    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the project's form groups and their lists show at once
    public void anAuditFormIsFilledAndSentThenAColleaguesFormIsValidated() throws Exception {
        Activity main = toAuditWorkspace();
        openDrawerEntry("AUDIT");
        tap("Audit sécurité entrepôt");
        bindSpeechService();
        tap("Contrôle extincteurs");
        List<String> texts = host.textsShowing("Nombre d'extincteurs contrôlés *", "À corriger");
        assertTrue(texts.toString(), texts.contains("Nombre d'extincteurs contrôlés *") && texts.contains("À corriger"));
        Activity form = host.current();
        form.findViewById(R.id.btn_submit).performClick();
        // The incomplete submit shows only a toast and keeps the form open.
        assertEquals("Please complete all field", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_answer)).setText("6");
        // Tapping the state answers the choice question.
        tap("À corriger");
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishes once it has been sent.
        host.runUntil(form::isFinishing);
        String log = requests();
        // Question 4001 is answered 6 and item 5002 is the chosen state.
        assertTrue(log, log.contains("<tem:AuditFormSave>") && log.contains("<tem:QuestionId>4001</tem:QuestionId>") && log.contains("<tem:MyResponse>6</tem:MyResponse>")
                && log.contains("<tem:ItemId>5002</tem:ItemId>") && log.contains("<tem:AuditFormEnd>"));
        // The colleague's form, validated with a comment.
        validate(main, form, "Contrôle extincteurs (Paul)");
        log = requests();
        // The validation carries the comment and Validate true.
        assertTrue(log, log.contains("<tem:AuditFormResponseValidate>") && log.contains("<tem:comment>Bien vu</tem:comment>") && log.contains("<tem:Validate>true</tem:Validate>"));
    }

    /**
     * With the state "Conforme" the picture list shows a single picture, and the item it stands
     * for is the one sent.
     */
    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the project's form groups and their lists show at once
    public void thePictureTappedInAnAuditFormIsTheAnswerSent() throws Exception {
        toAuditWorkspace();
        openDrawerEntry("AUDIT");
        tap("Audit sécurité entrepôt");
        bindSpeechService();
        tap("Contrôle extincteurs");
        host.textsShowing("Nombre d'extincteurs contrôlés *", "Extincteur contrôlé");
        Activity form = host.current();
        ((EditText) form.findViewById(R.id.edt_answer)).setText("6");
        // The state is "Conforme": the pictures show only the one of that state, which the user taps.
        android.support.v7.widget.RecyclerView pictures = first(form.getWindow().getDecorView(), com.brirelor.views.formquestion.ILFormQuestionView.class).findViewById(R.id.list);
        // The list filters asynchronously, so the test waits until exactly one picture is left.
        host.runUntil(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        form.findViewById(R.id.btn_submit).performClick();
        host.runUntil(form::isFinishing);
        String log = requests();
        // Item 5012, the tapped picture, is sent, and item 5011 is not.
        assertTrue(log, log.contains("<tem:ItemId>5012</tem:ItemId>") && !log.contains("<tem:ItemId>5011</tem:ItemId>"));
    }

    /**
     * A group with no question to repeat hides its add button.
     */
    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the project's form groups and their lists show at once
    public void anAuditFormsGroupWithNoQuestionToRepeatOffersNoBlockToAdd() throws Exception {
        toAuditWorkspace();
        openDrawerEntry("AUDIT");
        tap("Audit sécurité entrepôt");
        bindSpeechService();
        tap("Contrôle extincteurs");
        host.textsShowing("Nombre d'extincteurs contrôlés *", "Extincteurs ajoutés");
        // The group has no question to repeat: it offers no add button, whose blocks would be empty.
        View add = first(host.current().getWindow().getDecorView(), com.brirelor.views.formquestion.SEFormQuestionView.class).findViewById(R.id.btn_add);
        assertEquals(View.GONE, add.getVisibility());
    }

    /** Opens the colleague's form of that title from the workspace's "to validate" group and validates it with a comment. */
    private void validate(Activity main, Activity form, String title) throws Exception {
        main.findViewById(R.id.group_form4).performClick();
        host.settle();
        // The title is searched in the whole window, since the group's list is not a known list
        // id.
        View row = find(main.getWindow().getDecorView(), title);
        while (!row.isClickable()) {
            // Climbs to the clickable row from the text view.
            row = (View) row.getParent();
        }
        row.performClick();
        // Waits for a different activity with a validate button, so the finishing form is never
        // taken for the validation page.
        host.runUntil(() -> host.current() != form && host.current().findViewById(R.id.btn_validate) != null);
        Activity validation = host.current();
        ((EditText) validation.findViewById(R.id.edt_validate_comment)).setText("Bien vu");
        validation.findViewById(R.id.btn_validate).performClick();
        // The validation page finishes after sending.
        host.runUntil(validation::isFinishing);
    }

    /**
     * A certificate form is saved locally and not sent. A colleague's form is validated at once,
     * and the refresh then sends the saved form.
     */
    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the project's form groups and their lists show at once
    public void aCertificateFormIsSavedThenSentByTheUpdateAndAColleaguesFormIsValidated() throws Exception {
        Activity main = toAuditWorkspace();
        openDrawerEntry("Certificate");
        tap("Campagne sécurité 2027");
        bindSpeechService();
        tap("Registre de sécurité");
        List<String> texts = host.textsShowing("Dernier exercice d'évacuation *", "Non");
        assertTrue(texts.toString(), texts.contains("Dernier exercice d'évacuation *") && texts.contains("Non"));
        Activity form = host.current();
        // Saving with fields missing shows only the toast.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Please complete all field", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_answer)).setText("Le 3 décembre");
        tap("Non");
        form.findViewById(R.id.btn_save).performClick();
        // The saved form finishes the activity without sending.
        host.runUntil(form::isFinishing);
        // One certificate form waits to be submitted.
        assertEquals(1, com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter.getInstance(main).getFormToSubmit().size());
        validate(main, form, "Registre de sécurité (Paul) - Bâtiment A");
        String log = requests();
        // The validation request carries the comment and validate true.
        assertTrue(log, log.contains("<tem:CampaingFormValidate>") && log.contains("<tem:lecomment>Bien vu</tem:lecomment>") && log.contains("<tem:validate>true</tem:validate>"));
        // The update sends the saved form first.
        main.findViewById(R.id.menu_bg_btn_refresh).performClick();
        // The update runs to its end (its dialog closes): none of it runs on into the next test.
        host.runUntil(() -> requests().contains("<tem:CampaingFormSaveEnd>") && host.dialog() == null);
        // The update's dialog has closed, so no request from it is still running.
        assertTrue("the update has ended", host.dialog() == null);
        log = requests();
        // The saved answer and item 6102 are sent, followed by the end request.
        assertTrue(log, log.contains("<tem:CampaingFormSave>") && log.contains("<tem:MyResponse>Le 3 décembre</tem:MyResponse>")
                && log.contains("<tem:ItemId>6102</tem:ItemId>") && log.contains("<tem:CampaingFormSaveEnd>"));
    }

    /**
     * An intervention form is saved locally, and the refresh then sends it with its end request.
     */
    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the project's form groups and their lists show at once
    public void aMaintenanceProjectsInterventionFormIsSavedThenSentByTheUpdate() throws Exception {
        Activity main = toAuditWorkspace();
        openDrawerEntry("INTERVENTION");
        host.textsShowing("Maintenance chaufferie", "Installation alarme");
        tap("Maintenance chaufferie");
        List<String> texts = host.textsShowing("Relevé chaudière");
        // The opened project lists only its own form.
        assertTrue(texts.toString(), texts.contains("Relevé chaudière") && !texts.contains("Pose des détecteurs"));
        bindSpeechService();
        tap("Relevé chaudière");
        texts = host.textsShowing("Pression relevée *", "À remplacer");
        assertTrue(texts.toString(), texts.contains("Pression relevée *") && texts.contains("À remplacer"));
        Activity form = host.current();
        // Saving with fields missing shows only the toast.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Please complete all field", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_answer)).setText("1,5 bar");
        tap("À remplacer");
        form.findViewById(R.id.btn_save).performClick();
        host.runUntil(form::isFinishing);
        // One intervention form waits to be submitted.
        assertEquals(1, com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter.getInstance(main).getFormToSubmit().size());
        // The update sends the saved form first.
        main.findViewById(R.id.menu_bg_btn_refresh).performClick();
        // The update runs to its end (its dialog closes): none of it runs on into the next test.
        host.runUntil(() -> requests().contains("<tem:InterventionFormEnd>") && host.dialog() == null);
        // The update's dialog has closed, so no request from it is still running.
        assertTrue("the update has ended", host.dialog() == null);
        String log = requests();
        // The typed pressure and item 5502 are sent with InterventionFormEnd.
        assertTrue(log, log.contains("<tem:InterventionFormSave>") && log.contains("<tem:MyResponse>1,5 bar</tem:MyResponse>")
                && log.contains("<tem:ItemId>5502</tem:ItemId>") && log.contains("<tem:InterventionFormEnd>"));
    }
}
