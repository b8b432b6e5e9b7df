/*
 * Robolectric tests that drive the e-MAT module through the inherited host: they log in, choose an
 * organisation, run the synchronisation with one module box ticked or none, then work on the pages
 * of the work screen. Each test checks what the app stored in the e-MAT database and the SOAP text
 * that requests() returns. Most tests begin with chooseTheSecondOrganization, which presses the
 * sync dialog's agree button without settling, so each test then polls with host.runUntil for the
 * screen, dialog or request it needs. tap clicks and then settles, while click only clicks. Pages
 * of the module pagers are reached by index through page or shownPage, and fields are filled
 * through type.
 */
package com.brirelor;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirelor.activities.emat.EmatActivity;
import com.brirelor.activities.emat.OrganizationActivity;
import com.brirelor.controls.db.emat.database.EmatDatabase;
import com.brirelor.controls.db.emat.entities.Casier;
import com.brirelor.controls.db.emat.entities.Person;
import com.brirelor.controls.db.emat.entities.PurchaseOrder;
import com.brirelor.controls.db.emat.entities.StorePart;
import com.brirelor.controls.db.emat.entities.UserStore;
import com.brirelor.controls.db.emat.entities.WorkOrder;
import com.brirelor.controls.db.emat.repository.CasierRepository;
import com.brirelor.controls.db.emat.repository.PersonRepository;
import com.brirelor.controls.db.emat.repository.PurchaseOrderRepository;
import com.brirelor.controls.db.emat.repository.StorePartRepository;
import com.brirelor.controls.db.emat.repository.UserStoreRepository;
import com.brirelor.controls.db.emat.repository.WorkOrderRepository;
import com.brirelor.dialogs.emat.SyncDialog;
import com.brirelor.host.JobSteps;
import com.brirelor.views.emat.edittext.TwoIconEditText;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The e-MAT stores module after its login: organisation, synchronisation and the store work. The
 * app's e-MAT database outlives a test's application, so the tests run in name order: the log-out
 * (which empties it) first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EmatJobsTest extends JobSteps {

    /**
     * Runs before every test, so each test starts a new program from the same demo setup and does
     * not inherit the screens of the test before it.
     */
    @Before
    public void startTheProgram() throws Exception {
        // Hands the argument unchanged to the starter inherited from JobSteps.
        startTheProgram("FIELD_DEMO");
    }

    /** Opens e-MAT from the drawer and logs in. */
    private Activity logIn(String user) throws Exception {
        // The activity is taken before e-MAT opens because the login fields and the connect button
        // are looked up on it. Callers also use it later to compare host.current() with it, to
        // read its preferences and to reach its sync, offline and disconnect buttons.
        Activity dashboard = host.current();
        // Opens the drawer entry by its label through the inherited step, which must put the login
        // form on the current activity.
        open("E-MAT");
        ((TwoIconEditText) dashboard.findViewById(R.id.mEdtUsername)).setTextValue(user);
        ((TwoIconEditText) dashboard.findViewById(R.id.mEdtPassword)).setTextValue("secret");
        // tap settles after connecting, so the next screen or dialog has begun to appear before
        // the caller starts to poll for it.
        tap(dashboard.findViewById(R.id.mBtnConnect));
        // The same activity is returned even after another screen starts on top of it.
        return dashboard;
    }

    /** The dialog that offers the synchronisation, while it shows. */
    private static android.app.Dialog syncDialog() {
        // getShownDialogs also lists dialogs that were shown earlier and later closed, so the
        // isShowing filter keeps only a dialog still on screen. The method returns null while none
        // shows, which lets callers poll it in host.runUntil until it returns a dialog.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof SyncDialog && d.isShowing()).findFirst().orElse(null);
    }

    /** Taps an e-MAT button, whose inner container takes the clicks. */
    private void tap(View button) throws Exception {
        // The click goes through the container lookup below, so the listener on the inner layout
        // fires.
        click(button);
        // Settling lets the work the click queued finish before the test checks its effect. The
        // sync buttons are pressed with click instead, because a settle there would wait for the
        // whole synchronisation.
        host.settle();
    }

    /** Clicks an e-MAT button without waiting for the program to settle (the synchronisation runs on). */
    private static void click(View button) {
        // View.findViewById also matches the view itself, so a button that is its own container is
        // found here too.
        View container = button.findViewById(R.id.mRlContainer);
        // e-MAT buttons use one of two container ids. The relative-layout one is tried first, then
        // the linear one, and the button itself is clicked when it has neither.
        if (container == null) {
            container = button.findViewById(R.id.mLlContainer);
        }
        (container != null ? container : button).performClick();
    }

    /** Logs in as the user of two organisations, picks ORG2 and starts the synchronisation without a module. */
    private Activity chooseTheSecondOrganization() throws Exception {
        // 0 is not a view id, so passing it means no module box is touched in the sync dialog.
        return chooseTheSecondOrganization(0);
    }

    /** As above, with the module box given (0: none) ticked in the synchronisation dialog. */
    private Activity chooseTheSecondOrganization(int moduleBox) throws Exception {
        // CHEF is the login that leads to the organisation choice.
        logIn("CHEF");
        // The login leads to the organisation list on a new activity, which is polled for because
        // it appears after the settle.
        host.runUntil(() -> host.current() instanceof OrganizationActivity);
        Activity organizations = host.current();
        host.textsShowing("ORG1", "ORG2", "Atelier sud");
        // The organisation rows are read from this list, which belongs to the organisation screen
        // and not to the dashboard.
        RecyclerView list = organizations.findViewById(R.id.mRvEmat);
        // getChildCount counts only the rows laid out, not every item of the adapter, so ORG2 must
        // be among the rows on screen. Every row whose text equals ORG2 is clicked, and when no
        // row matches nothing is selected.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("ORG2".equals(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.mTvTextEntity)).getText()))) {
                list.getChildAt(i).performClick();
            }
        }
        // Settling lets the row selection take effect before the validate button reads it.
        host.settle();
        tap(organizations.findViewById(R.id.mBtnValidateOrg));
        // Validating leads to the synchronisation dialog, whose module boxes and buttons are used
        // next.
        host.runUntil(() -> syncDialog() != null);
        // moduleBox is the id of a box view inside the dialog, and its inner check box takes the
        // click. For example, R.id.mBoxSyncStock ticks the stock module before the sync starts.
        if (moduleBox != 0) {
            syncDialog().findViewById(moduleBox).findViewById(R.id.mCheckBoxView).performClick();
        }
        // click rather than tap, because a settle would wait for the whole synchronisation.
        // Callers poll afterwards for the screen or request they expect.
        click(syncDialog().findViewById(R.id.mAgreeButton));
        // The organisation activity is returned so a test can read the preferences through it.
        return organizations;
    }

    @Test
    public void aUserOfSeveralOrganizationsPicksTheOneToWorkInBeforeTheSync() throws Exception {
        // The sync started here is never awaited to its end. The test only polls for the first
        // grid request it sends.
        Activity organizations = chooseTheSecondOrganization();
        // The synchronisation starts in the organisation chosen: its first grid, the stores, is asked for that organisation.
        host.runUntil(() -> requests().contains("ALIAS_NAME=\"organization\" OPERATOR=\"=\" VALUE=\"ORG2\""));
        // The grid name and the filter are checked separately, so this holds wherever the filter
        // appears in the captured text.
        assertTrue(requests().contains("<GRID GRID_NAME=\"SSSTOR\"") && requests().contains("ALIAS_NAME=\"organization\" OPERATOR=\"=\" VALUE=\"ORG2\""));
        // The organisation chosen is kept in the default shared preferences under emat_org_stored.
        assertEquals("ORG2", PreferenceManager.getDefaultSharedPreferences(organizations).getString("emat_org_stored", null));
    }

    /**
     * The count is stored before the sync, so the sync sends it with the work. After the sync the
     * same row must still be waiting.
     */
    @Test
    public void theSyncSendingTheWorkKeepsACountThatTheServerRefused() throws Exception {
        Activity dashboard = logIn("CHEF");
        // The user of two organisations leaves the choice and goes back to the e-MAT page.
        host.runUntil(() -> host.current() instanceof OrganizationActivity);
        // Pressing back on the organisation screen gives up the choice without selecting anything.
        host.current().onBackPressed();
        // Comparing by identity ensures the dashboard that holds the sync button is on top again.
        host.runUntil(() -> host.current() == dashboard);
        // A count saved without network waits to be sent with the work.
        com.brirelor.controls.db.emat.repository.StoreBodySendRepository waiting = com.brirelor.controls.db.emat.repository.StoreBodySendRepository.Companion
                .getInstance(EmatDatabase.Companion.getInstance(dashboard).getStoreBodySendDAO());
        com.brirelor.controls.db.emat.entities.StoreBodySend count = new com.brirelor.controls.db.emat.entities.StoreBodySend();
        // getBySection reads rows back by the section set here, so both must match the name used
        // in the later assertion.
        count.setType("sync_physical_inventory_line");
        count.setSection("Emat_send_inventory");
        count.setBody("<?xml version=\"1.0\" encoding=\"utf-8\"?><Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body>"
                + "<MP1294_SyncPhysicalInventoryLine_001 verb=\"Sync\" noun=\"PhysicalInventoryLine\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP1294_001\">"
                + "<TRANSACTIONCODE>INV-88</TRANSACTIONCODE><TRANSACTIONLINENUM>1</TRANSACTIONLINENUM></MP1294_SyncPhysicalInventoryLine_001></Body></Envelope>");
        waiting.insert(count);
        // tap settles, so the sync dialog can already be on screen. The runUntil below still
        // guards against it appearing later.
        tap(dashboard.findViewById(R.id.mBtnSync));
        host.runUntil(() -> syncDialog() != null);
        // click rather than tap, because the synchronisation runs on after agreeing. The
        // EmatActivity poll then marks its end.
        click(syncDialog().findViewById(R.id.mAgreeButton));
        host.runUntil(() -> host.current() instanceof EmatActivity);
        // The server refused it: it is kept to be sent again.
        assertTrue(requests().contains("<TRANSACTIONCODE>INV-88</TRANSACTIONCODE>"));
        // Exactly one row is left in the section after the sync, so the refused count was neither
        // dropped nor stored twice.
        assertEquals(1, waiting.getBySection("Emat_send_inventory").size());
        // Empties the waiting bodies so a later test's sync in the same database does not send
        // INV-88 again.
        waiting.deleteAll();
    }

    @Test
    public void theSyncStoresTheStoresOfTheOrganizationAndTheirPartsThenOpensTheWork() throws Exception {
        // No module box is ticked, so only the stores and their parts are expected to be stored.
        chooseTheSecondOrganization();
        host.runUntil(() -> host.current() instanceof EmatActivity);
        // The message of the assertion is the current activity's text, so a failure names the
        // screen that is showing instead.
        assertTrue(String.valueOf(host.current()), host.current() instanceof EmatActivity);
        // The database is reached through the work screen's context, which is the same instance
        // the sync wrote to.
        EmatDatabase database = EmatDatabase.Companion.getInstance(host.current());
        List<UserStore> stores = UserStoreRepository.Companion.getInstance(database.getUserStoreDAO()).getAll();
        // The store codes are compared as sets, so the order of the rows does not matter and a
        // duplicate row would go unseen here.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("MAG-A", "MAG-B")),
                stores.stream().map(UserStore::getEntity).collect(java.util.stream.Collectors.toSet()));
        // get() would throw if MAG-B were missing, but the set check above has already proved that
        // it is there.
        assertEquals("Magasin pièces", stores.stream().filter(s -> "MAG-B".equals(s.getEntity())).findFirst().get().getDescription());
        // The parts are read by store code, here MAG-B, so the parts of MAG-A are excluded.
        List<StorePart> parts = StorePartRepository.Companion.getInstance(database.getStorePartDAO()).getAll("MAG-B");
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("ROUL-B", "COUR-B")),
                parts.stream().map(StorePart::getPartCode).collect(java.util.stream.Collectors.toSet()));
        assertTrue(parts.stream().anyMatch(p -> "COUR-B".equals(p.getPartCode()) && "Courroie B".equals(p.getDescription())));
    }

    @Test
    public void theSyncWithTheIssueModuleStoresTheWorkOrdersTheEmployeesAndTheBinsOfTheStores() throws Exception {
        // Ticking the issue box adds work orders, employees and bins to what the sync stores.
        chooseTheSecondOrganization(R.id.mBoxSyncGiveArticle);
        host.runUntil(() -> host.current() instanceof EmatActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof EmatActivity);
        EmatDatabase database = EmatDatabase.Companion.getInstance(host.current());
        // The work orders and the employees are read by organisation code, so only rows of ORG2
        // count.
        List<WorkOrder> workOrders = WorkOrderRepository.Companion.getInstance(database.getWorkOrderDAO()).getAll("ORG2");
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("OT-1001", "OT-1002")),
                workOrders.stream().map(WorkOrder::getCode).collect(java.util.stream.Collectors.toSet()));
        assertTrue(workOrders.stream().anyMatch(w -> "OT-1002".equals(w.getCode()) && "Tendre la courroie".equals(w.getDescription())));
        List<Person> employees = PersonRepository.Companion.getInstance(database.getPersonDAO()).getAll("ORG2");
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("EMP-01", "EMP-02")),
                employees.stream().map(Person::getCode).collect(java.util.stream.Collectors.toSet()));
        assertTrue(employees.stream().anyMatch(p -> "EMP-02".equals(p.getCode()) && "Lea Bernard".equals(p.getDescription())));
        List<Casier> bins = CasierRepository.Companion.getInstance(database.getCasierDAO()).getAll("MAG-B");
        // A sorted list and not a set is compared, so a bin stored twice would make the list
        // longer and fail the check.
        assertEquals(java.util.Arrays.asList("B-01", "B-02"), bins.stream().map(Casier::getBinCode).sorted().collect(java.util.stream.Collectors.toList()));
        assertTrue(bins.stream().anyMatch(b -> "B-02".equals(b.getBinCode()) && "Casier bas".equals(b.getBinDescription())));
        // The test before synced the same stores into the database kept: their parts stand once, not once a sync.
        assertEquals(java.util.Arrays.asList("COUR-B", "ROUL-B"), StorePartRepository.Companion.getInstance(database.getStorePartDAO()).getAll("MAG-B")
                .stream().map(StorePart::getPartCode).sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void theSyncWithTheReceiveModuleStoresThePurchaseOrdersOfTheOrganization() throws Exception {
        // Ticking the receive box makes the sync store the purchase orders of ORG2.
        chooseTheSecondOrganization(R.id.mBoxSyncReceiveOrder);
        host.runUntil(() -> host.current() instanceof EmatActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof EmatActivity);
        EmatDatabase database = EmatDatabase.Companion.getInstance(host.current());
        // getAll takes no organisation, so every purchase order in the database is compared.
        // Sorting makes the check independent of row order.
        List<PurchaseOrder> orders = PurchaseOrderRepository.Companion.getInstance(database.getPurchaseOrderDAO()).getAll();
        assertEquals(java.util.Arrays.asList("CDE-501", "CDE-502"), orders.stream().map(PurchaseOrder::getCode).sorted().collect(java.util.stream.Collectors.toList()));
        // One order is checked field by field: its code, its supplier code and description, and
        // its store.
        assertTrue(orders.stream().anyMatch(o -> "CDE-502".equals(o.getCode()) && "FOUR-2".equals(o.getSupplierCode())
                && "Fournisseur Sud".equals(o.getSupplierDescription()) && "MAG-B".equals(o.getStoreCode())));
    }

    @Test
    public void aLoggedUserOpensTheWorkWithoutSyncAndLogsOut() throws Exception {
        // The TECH login goes straight to the sync dialog, with no organisation screen in between.
        Activity dashboard = logIn("TECH");
        host.runUntil(() -> syncDialog() != null);
        // Refusing the sync leaves the user logged in on the e-MAT page, which shows the user's
        // name and the access and disconnect labels.
        tap(syncDialog().findViewById(R.id.mDisagreeButton));
        host.textsShowing("TECH", "access", "disconnect");
        // Offline mode opens the work screen without any synchronisation.
        tap(dashboard.findViewById(R.id.mBtnOfflineMode));
        host.runUntil(() -> host.current() instanceof EmatActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof EmatActivity);
        // user_setup is set while the user is logged in.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(dashboard).getString("user_setup", null) != null);
        // The dashboard is still reachable under the work screen, so its disconnect button can be
        // tapped.
        tap(dashboard.findViewById(R.id.mBtnDisconnect));
        // After disconnecting, the same activity shows the login form again.
        assertTrue(dashboard.findViewById(R.id.mEdtUsername) != null);
        // Disconnecting removes user_setup.
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(dashboard).getString("user_setup", null));
    }

    /** The view of page n of the module pager (e.g. R.id.mViewPagerGiveArticle) of the work screen. */
    private View page(int pager, int n) {
        // The pager and its adapter are assumed to exist, so call it only once the work screen is
        // laid out. Polls use shownPage instead.
        android.support.v4.view.ViewPager viewPager = host.current().findViewById(pager);
        // The fragment at index n is read from the adapter's list, and its view is what later
        // lookups search. Index 0 is the search or header form in each module.
        return ((com.brirelor.adapters.emat.PagerSectionsAdapter) viewPager.getAdapter()).getFragments().get(n).getView();
    }

    /** The view of page n of the module pager, or null while the work screen has not laid it out. */
    private View shownPage(int pager, int n) {
        // A missing pager or adapter yields null instead of an exception, so the method can be
        // polled in host.runUntil. It also returns null while the fragment has no view yet.
        android.support.v4.view.ViewPager viewPager = host.current().findViewById(pager);
        return viewPager == null || viewPager.getAdapter() == null ? null
                : ((com.brirelor.adapters.emat.PagerSectionsAdapter) viewPager.getAdapter()).getFragments().get(n).getView();
    }

    /**
     * Sets the value through TwoIconEditText, which holds the real field inside it. No click or
     * focus is involved.
     */
    private static void type(View page, int field, String text) {
        ((TwoIconEditText) page.findViewById(field)).setTextValue(text);
    }

    @Test
    public void workIssuesArticlesToAProjectAndTheRequestCarriesTheLines() throws Exception {
        // The issue module is ticked so the sync stores the stores, parts and projects that the
        // issue form checks against.
        chooseTheSecondOrganization(R.id.mBoxSyncGiveArticle);
        host.runUntil(() -> host.current() instanceof EmatActivity);
        // Settling lets the work screen build its pager fragments before page() reads them.
        host.settle();
        View search = page(R.id.mViewPagerGiveArticle, 0);
        // Saving the search with its compulsory fields empty is refused.
        tap(search.findViewById(R.id.mBtnSave));
        assertTrue(host.textsShowing("Veuillez remplir les champs obligatoires").contains("Veuillez remplir les champs obligatoires"));
        // The error dialog is closed so it cannot cover the later taps or be taken for the next
        // dialog.
        host.dialog().dismiss();
        type(search, R.id.mEdtStore, "MAG-B");
        type(search, R.id.mEdtDepartment, "DEP-1");
        type(search, R.id.mEdtProject, "PRJ-7");
        type(search, R.id.mEdtBudget, "BUD-7");
        tap(search.findViewById(R.id.mBtnSave));
        // Page 1 of the issue pager holds the lines to issue.
        View lines = page(R.id.mViewPagerGiveArticle, 1);
        type(lines, R.id.mEdtPartCode, "COUR-B");
        // The stock of the part in the store, fetched at the sync, shows as available.
        assertEquals("12", ((TwoIconEditText) lines.findViewById(R.id.mEdtQuantityAvailable)).getTextValue());
        type(lines, R.id.mEdtQuantity, "3");
        tap(lines.findViewById(R.id.mBtnAdd));
        tap(lines.findViewById(R.id.mBtnSave));
        // The save asks for confirmation. Agreeing only clicks, because the request runs on, and
        // the poll below waits for it and the success text.
        click(host.dialog().findViewById(R.id.mAgreeButton));
        host.runUntil(() -> requests().contains("MP0220_AddIssueReturnTransaction_001") && host.texts().contains("success"));
        // The captured text is cut at the start of the issue request, so the field checks cannot
        // match requests sent before it.
        String sent = requests().substring(requests().indexOf("<MP0220_AddIssueReturnTransaction_001"));
        // The leading > anchors each number, so >3</VALUE> does not match a value of 13 or 23.
        assertTrue(sent, sent.contains("<STORECODE>MAG-B</STORECODE>") && sent.contains("<PROJECTCODE>PRJ-7</PROJECTCODE>")
                && sent.contains("<BUDGETCODE>BUD-7</BUDGETCODE>") && sent.contains("<PARTCODE>COUR-B</PARTCODE>")
                && sent.contains(">3</VALUE>"));
        assertTrue(host.texts().contains("success"));
    }

    @Test
    public void workIssuesTheWholeStockOfAPartAndTheRequestCarriesItsLine() throws Exception {
        // The setup matches the test above, but the quantity typed is the part's whole stock and
        // the add is not preceded by an available-quantity check.
        chooseTheSecondOrganization(R.id.mBoxSyncGiveArticle);
        host.runUntil(() -> host.current() instanceof EmatActivity);
        host.settle();
        View search = page(R.id.mViewPagerGiveArticle, 0);
        type(search, R.id.mEdtStore, "MAG-B");
        type(search, R.id.mEdtDepartment, "DEP-1");
        type(search, R.id.mEdtProject, "PRJ-7");
        type(search, R.id.mEdtBudget, "BUD-7");
        tap(search.findViewById(R.id.mBtnSave));
        View lines = page(R.id.mViewPagerGiveArticle, 1);
        type(lines, R.id.mEdtPartCode, "COUR-B");
        // All 12 parts available are issued.
        type(lines, R.id.mEdtQuantity, "12");
        tap(lines.findViewById(R.id.mBtnAdd));
        tap(lines.findViewById(R.id.mBtnSave));
        click(host.dialog().findViewById(R.id.mAgreeButton));
        host.runUntil(() -> requests().contains("MP0220_AddIssueReturnTransaction_001") && host.texts().contains("success"));
        String sent = requests().substring(requests().indexOf("<MP0220_AddIssueReturnTransaction_001"));
        // >12</VALUE> must appear, which shows that the full stock was accepted and sent.
        assertTrue(sent, sent.contains("<PARTCODE>COUR-B</PARTCODE>") && sent.contains(">12</VALUE>"));
    }

    /** Syncs with the stock module and opens a new inventory of the store MAG-B: the server opens INV-77 with two lines. */
    private com.brirelor.controls.db.emat.repository.StockPartRepository openANewInventory() throws Exception {
        // The stock module is ticked so the sync stores what the inventory form needs.
        chooseTheSecondOrganization(R.id.mBoxSyncStock);
        host.runUntil(() -> host.current() instanceof EmatActivity);
        host.settle();
        View search = page(R.id.mViewPagerStock, 0);
        // The physical store code, the description and the store fill the form that opens the
        // inventory.
        type(search, R.id.mEdtStorePhysique, "INV");
        type(search, R.id.mEdtStorePhysiqueDescription, "Inventaire allee B");
        type(search, R.id.mEdtStore, "MAG-B");
        tap(search.findViewById(R.id.mBtnUpdate));
        // Agreeing only clicks, because the opening request runs on, and the poll below waits for
        // its result.
        click(host.dialog().findViewById(R.id.mAgreeButton));
        // The database is reached through the work screen and the repository is built once. The
        // poll closure then reads it again on every try.
        EmatDatabase database = EmatDatabase.Companion.getInstance(host.current());
        com.brirelor.controls.db.emat.repository.StockPartRepository lines =
                com.brirelor.controls.db.emat.repository.StockPartRepository.Companion.getInstance(database.getStockPartDAO());
        // Polling waits until both lines of the inventory are stored and the success text shows,
        // so callers find the result dialog still open.
        host.runUntil(() -> partsCounted(lines).equals(java.util.Arrays.asList("COUR-B", "ROUL-B")) && host.texts().contains("success"));
        return lines;
    }

    /** The parts of the lines of the inventory INV-77 (the e-MAT database outlives a test). */
    private static List<String> partsCounted(com.brirelor.controls.db.emat.repository.StockPartRepository lines) {
        // Duplicates are merged and the codes sorted. For example, rows ROUL-B, COUR-B and ROUL-B
        // left by an earlier sync give [COUR-B, ROUL-B], so the check ignores both repeats and
        // order.
        return lines.getAllByStock("INV-77").stream().map(com.brirelor.controls.db.emat.entities.StockPart::getPartCode)
                .distinct().sorted().collect(java.util.stream.Collectors.toList());
    }

    /** The visible check boxes under a view (a table's rows). */
    private static List<android.widget.CheckBox> checkBoxes(View view, List<android.widget.CheckBox> found) {
        // Only check boxes that are shown count, so the boxes of rows scrolled out or hidden are
        // left out.
        if (view instanceof android.widget.CheckBox && view.isShown()) {
            found.add((android.widget.CheckBox) view);
        }
        // The walk is depth first in child order, so the list follows the order of the view tree.
        // Callers pass a new list on each call, or counts would add up across polls.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                checkBoxes(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
        // The list passed in is returned after being filled, so a call can be used directly in an
        // expression.
        return found;
    }

    @Test
    public void workReceivesAPurchaseOrderWithItsPackingSlipAndApprovesALine() throws Exception {
        // The receive box is ticked so the sync stores the purchase orders and the receipts in
        // progress.
        chooseTheSecondOrganization(R.id.mBoxSyncReceiveOrder);
        // The receive screen's tables keep the program busy: it is not left to settle, each step waits for what it shows.
        host.runUntil(() -> host.current() instanceof EmatActivity && shownPage(R.id.mViewPagerReceiveOrder, 2) != null);
        EmatDatabase database = EmatDatabase.Companion.getInstance(host.current());
        // The receipts in progress of the organisation are stored at the sync, with their record ids.
        List<com.brirelor.controls.db.emat.entities.ReceiveOrder> receipts =
                com.brirelor.controls.db.emat.repository.ReceiveOrderRepository.Companion.getInstance(database.getReceiveOrderDAO()).getAll();
        // The receipt REC-301 belongs to CDE-501 and carries record id 71. The later save of that
        // receipt sends the same id.
        assertTrue(receipts.stream().anyMatch(r -> "REC-301".equals(r.getPoReceiptCode()) && "CDE-501".equals(r.getPurchaseOrderCode())
                && Integer.valueOf(71).equals(r.getRecordId())));
        assertTrue(receipts.stream().anyMatch(r -> "REC-302".equals(r.getPoReceiptCode()) && "Reception courroies".equals(r.getReciptDescription())));
        View search = page(R.id.mViewPagerReceiveOrder, 0);
        // Purchase order CDE-502 and a description are enough for a new receipt. The supplier and
        // store in the request come from the order stored at the sync.
        type(search, R.id.mEdtPurchaseOrderCode, "CDE-502");
        type(search, R.id.mEdtReceptionDesc, "Livraison courroies");
        click(search.findViewById(R.id.mBtnSave));
        // The receipt the server created is fetched with its packing slip, then its lines are listed.
        com.brirelor.controls.db.emat.repository.ReceiveOrderPartRepository lines =
                com.brirelor.controls.db.emat.repository.ReceiveOrderPartRepository.Companion.getInstance(database.getReceiveOrderPartDAO());
        // The poll ends only when both lines of the new receipt REC-9001 are stored and the result
        // dialog with its icon shows. Both must happen before the requests and the dialog are
        // used.
        host.runUntil(() -> lines.getAll("REC-9001").size() == 2 && host.dialog() != null && host.dialog().findViewById(R.id.mImgDialogIcon) != null);
        // The check starts at the add-receipt request, so the supplier and store codes must appear
        // in it or in what follows it.
        String added = requests().substring(requests().indexOf("<MP1261_AddPOReceipt_001"));
        assertTrue(added, added.contains("<PURCHASEORDERCODE>CDE-502</PURCHASEORDERCODE>") && added.contains("Livraison courroies")
                && added.contains("<SUPPLIERCODE>FOUR-2</SUPPLIERCODE>") && added.contains("<STORECODE>MAG-B</STORECODE>"));
        // Fetching the packing slip and moving it are two separate requests, and both must have
        // been sent.
        assertTrue(requests().contains("<MP2132_RetrievePackingSlip_001") && requests().contains("<MP2136_MovePackingSlip_001"));
        assertEquals(2, lines.getAll("REC-9001").size());
        // The result dialog is closed so the next dialog looked up is the approval's.
        host.dialog().dismiss();
        // The first line is ticked and approved: it moves to the lines received.
        View toReceive = page(R.id.mViewPagerReceiveOrder, 2);
        // Polls until the table's rows are drawn with their check boxes. It counts at least two,
        // not exactly two.
        host.runUntil(() -> checkBoxes(toReceive.findViewById(R.id.mTableViewReceiveOrderPart), new java.util.ArrayList<>()).size() >= 2);
        List<android.widget.CheckBox> boxes = checkBoxes(toReceive.findViewById(R.id.mTableViewReceiveOrderPart), new java.util.ArrayList<>());
        assertTrue(String.valueOf(boxes.size()), boxes.size() >= 2);
        // The box picked is the second from last in tree order. With exactly two boxes that is the
        // first.
        boxes.get(boxes.size() - 2).performClick();
        // The table's own confirm view approves the ticked lines. The dialog that follows is then
        // agreed.
        click(toReceive.findViewById(R.id.mConfirmViewTable).findViewById(R.id.mAgreeButton));
        click(host.dialog().findViewById(R.id.mAgreeButton));
        com.brirelor.controls.db.emat.repository.ReceiveOrderPartPNLRepository received =
                com.brirelor.controls.db.emat.repository.ReceiveOrderPartPNLRepository.Companion.getInstance(database.getPnlDAO());
        // Approving moves the line out of the lines to receive: one row appears among those
        // received and one stays behind.
        host.runUntil(() -> received.getAll("REC-9001").size() == 1);
        assertTrue(requests().contains("<MP2154_ApproveSinglePOReceiptActiveLine_001"));
        assertEquals(1, received.getAll("REC-9001").size());
        assertEquals(1, lines.getAll("REC-9001").size());
        // The line left is picked in the table, its quantity typed in the line form and approved alone.
        com.brirelor.controls.db.emat.entities.ReceiveOrderPart left = lines.getAll("REC-9001").get(0);
        // The table is first rebuilt from the lines left, so its first row is that line.
        host.runUntil(() -> ((com.brirelor.views.emat.table.ReceiveOrderPartTableView) toReceive.findViewById(R.id.mTableViewReceiveOrderPart)).getData().size() == 1);
        View table = toReceive.findViewById(R.id.mTableViewReceiveOrderPart).findViewById(R.id.mTable);
        ((com.evrencoskun.tableview.TableView) table).getTableViewListener().onCellClicked(new RecyclerView.ViewHolder(table) { }, 0, 0);
        // Polls until the line form shows the part code of the line left, which proves the click
        // loaded that line.
        host.runUntil(() -> left.getPartCode().equals(((TwoIconEditText) toReceive.findViewById(R.id.mEdtEmatArticle)).getTextValue()));
        // The quantity is typed in the unit-of-measure field of the line form.
        type(toReceive, R.id.mEdtEmatQteUdm, "4");
        click(toReceive.findViewById(R.id.mConfirmView).findViewById(R.id.mAgreeButton));
        click(host.dialog().findViewById(R.id.mAgreeButton));
        host.runUntil(() -> requests().contains("<MP1276_SyncPOReceiptActiveLine_001") && host.texts().contains("success"));
        String approved = requests().substring(requests().indexOf("<MP1276_SyncPOReceiptActiveLine_001"));
        // The approval of the single line carries record id 12, the receipt and purchase order
        // codes, and the value 4.
        assertTrue(approved, approved.contains("recordid=\"12\"") && approved.contains("<PORECEIPTCODE>REC-9001</PORECEIPTCODE>")
                && approved.contains("<PARTCODE>" + left.getPartCode() + "</PARTCODE>") && approved.contains("<PURCHASEORDERCODE>CDE-502</PURCHASEORDERCODE>")
                && approved.contains(">4</VALUE>"));
        assertTrue(host.texts().contains("success"));
        // The expected text joins the part code with the float 4 / quantity per unit. A quantity
        // per unit of 2 gives 2.0, and so the text CODE 2.0. The singleton list also requires
        // exactly one line to be left.
        assertEquals(java.util.Collections.singletonList(left.getPartCode() + " " + 4f / Float.parseFloat(left.getQuantityPerUop())),
                lines.getAll("REC-9001").stream().map(l -> l.getPartCode() + " " + l.getReceiptUopQuantity()).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void workRecordsACommentOnAReceiptThenDeletesIt() throws Exception {
        // The receive module is ticked so the receipts in progress and their comments are stored
        // at the sync.
        chooseTheSecondOrganization(R.id.mBoxSyncReceiveOrder);
        host.runUntil(() -> host.current() instanceof EmatActivity && shownPage(R.id.mViewPagerReceiveOrder, 1) != null);
        View search = page(R.id.mViewPagerReceiveOrder, 0);
        type(search, R.id.mEdtPurchaseOrderCode, "CDE-502");
        type(search, R.id.mEdtReceptionDesc, "Livraison courroies");
        click(search.findViewById(R.id.mBtnSave));
        // The result dialog with its icon shows once the new receipt is created. It is closed so
        // the comment dialog can be found next.
        host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.mImgDialogIcon) != null);
        host.dialog().dismiss();
        // A comment typed on the receipt's comments page is sent and listed.
        View comments = page(R.id.mViewPagerReceiveOrder, 1);
        // The agree button of the comments page opens the dialog with the text field.
        click(comments.findViewById(R.id.mConfirmView).findViewById(R.id.mAgreeButton));
        host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.mEdtDialog) != null);
        ((android.widget.EditText) host.dialog().findViewById(R.id.mEdtDialog)).setText("Carton abime");
        // The dialog's confirm view holds its own agree button, which sends the comment.
        click(host.dialog().findViewById(R.id.mConfirmDialog).findViewById(R.id.mAgreeButton));
        // Polls until the text of the comment appears on screen, which is after the add request
        // has been answered.
        host.runUntil(() -> host.texts().contains("Carton abime"));
        // The add-comment request carries the receipt code REC-9001 and the text typed.
        String added = requests().substring(requests().indexOf("<MP0109_AddComments_001"));
        assertTrue(added, added.contains("<ENTITYKEYCODE>REC-9001</ENTITYKEYCODE>") && added.contains("<COMMENTTEXT>Carton abime</COMMENTTEXT>"));
        assertTrue(host.texts().contains("Carton abime"));
        host.dialog().dismiss();
        // In delete mode, the comment's bin deletes it on the server and from the list.
        click(comments.findViewById(R.id.mConfirmView).findViewById(R.id.mDisagreeButton));
        host.runUntil(() -> comments.findViewById(R.id.mImgDeleteComment) != null && comments.findViewById(R.id.mImgDeleteComment).isShown());
        // The bin of the comment is found by its id alone, so it is the first such icon in the
        // page's tree.
        comments.findViewById(R.id.mImgDeleteComment).performClick();
        host.runUntil(() -> !host.texts().contains("Carton abime"));
        String deleted = requests().substring(requests().indexOf("<MP0111_DeleteComments_001"));
        // The delete request names the receipt and the comment's line number, 3.
        assertTrue(deleted, deleted.contains("<ENTITYKEYCODE>REC-9001</ENTITYKEYCODE>") && deleted.contains("<LINENUM>3</LINENUM>"));
        assertTrue(!host.texts().contains("Carton abime"));
        // The comments of a receipt in progress, fetched at the sync, show when it is picked in the drawer.
        host.dialog().dismiss();
        // The drawer row is clicked at once, with no poll. It must already be laid out, or the
        // lookup returns null.
        receiptInProgress("REC-301").performClick();
        assertTrue(host.textsShowing("Livraison partielle").contains("Livraison partielle"));
        // The messages are read by the type DOCK and the code REC-301. Merging and sorting them
        // makes the check hold whatever the row order, and however often the same comment was
        // stored.
        assertEquals(java.util.Arrays.asList("Livraison partielle", "Reste deux roulements"),
                com.brirelor.controls.db.emat.repository.MessageRepository.Companion.getInstance(EmatDatabase.Companion.getInstance(host.current()).getMessageDAO())
                        .getAll("DOCK", "REC-301").stream().map(com.brirelor.controls.db.emat.entities.Message::getComment).distinct().sorted().collect(java.util.stream.Collectors.toList()));
    }

    /** The shown quantity fields under a view (a count table's cells). */
    private static List<android.widget.EditText> quantityFields(View view, List<android.widget.EditText> found) {
        // Only shown EditText views whose id is mEdtQuantity count, so the other inputs of the
        // table are left out.
        if (view instanceof android.widget.EditText && view.getId() == R.id.mEdtQuantity && view.isShown()) {
            found.add((android.widget.EditText) view);
        }
        // The walk is depth first in child order, so the first field found belongs to the first
        // row drawn.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                quantityFields(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void workOpensAStockCountOfAStoreCountsALineThenSavesTheCountAndTheRequestsCarryThem() throws Exception {
        // Opening the inventory also syncs the stock module and leaves the success dialog on
        // screen.
        com.brirelor.controls.db.emat.repository.StockPartRepository lines = openANewInventory();
        // The inventory the server opened is stored with the lines of its store.
        assertEquals(java.util.Arrays.asList("COUR-B", "ROUL-B"), partsCounted(lines));
        // The add-inventory request carries the store and the description typed.
        String opened = requests().substring(requests().indexOf("<MP1217_AddInventoryTransaction_001"));
        assertTrue(opened, opened.contains("<STORECODE>MAG-B</STORECODE>") && opened.contains("Inventaire allee B"));
        host.dialog().dismiss();
        // The quantity counted is typed in the first line's cell (ROUL-B, line 1) and saved.
        View count = page(R.id.mViewPagerStock, 2);
        // Polls until both count cells are drawn, one per line of INV-77.
        host.runUntil(() -> quantityFields(count, new java.util.ArrayList<>()).size() == 2);
        List<android.widget.EditText> fields = quantityFields(count, new java.util.ArrayList<>());
        assertEquals(2, fields.size());
        // The counted value is typed into the first cell.
        fields.get(0).setText("9");
        click(count.findViewById(R.id.mBtnUpdateStock));
        // The confirmation sits inside the dialog's own confirm view, whose agree button saves the
        // count.
        click(host.dialog().findViewById(R.id.mConfirmDialog).findViewById(R.id.mAgreeButton));
        // Polls until the database holds 9 as the physical quantity of ROUL-B in INV-77, which
        // means the count was saved locally.
        host.runUntil(() -> lines.getAllByStock("INV-77").stream().anyMatch(l -> "ROUL-B".equals(l.getPartCode()) && Integer.valueOf(9).equals(l.getPhysicalQuantity())));
        String counted = requests().substring(requests().indexOf("<MP1294_SyncPhysicalInventoryLine_001"));
        assertTrue(counted, counted.contains("<TRANSACTIONCODE>INV-77</TRANSACTIONCODE>") && counted.contains("<TRANSACTIONLINENUM>1</TRANSACTIONLINENUM>")
                && counted.contains(">9</VALUE>"));
        assertTrue(lines.getAllByStock("INV-77").stream().anyMatch(l -> "ROUL-B".equals(l.getPartCode()) && Integer.valueOf(9).equals(l.getPhysicalQuantity())));
        // The result dialog of the count is awaited and closed, so the inventory's own
        // confirmation can be found next.
        host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.mImgDialogIcon) != null);
        host.dialog().dismiss();
        // The inventory itself is then saved, still in progress, with its code and record id.
        click(page(R.id.mViewPagerStock, 0).findViewById(R.id.mBtnUpdate));
        click(host.dialog().findViewById(R.id.mConfirmDialog).findViewById(R.id.mAgreeButton));
        host.runUntil(() -> requests().contains("<MP1218_SyncInventoryTransaction_001") && host.texts().contains("success"));
        String saved = requests().substring(requests().indexOf("<MP1218_SyncInventoryTransaction_001"));
        // The inventory save carries record id 41, the code INV-77, the store MAG-B and the status
        // code NA.
        assertTrue(saved, saved.contains("recordid=\"41\"") && saved.contains("<TRANSACTIONCODE>INV-77</TRANSACTIONCODE>")
                && saved.contains("<STORECODE>MAG-B</STORECODE>") && saved.contains("<STATUSCODE>NA</STATUSCODE>"));
        assertTrue(host.texts().contains("success"));
    }

    /** The row of the receipts in progress (the work screen's drawer) whose title starts with the code. */
    private View receiptInProgress(String code) {
        // The drawer list is read from the current activity. A missing list or title gives null
        // instead of an exception, so the method can be polled.
        RecyclerView list = host.current().findViewById(R.id.mRvCurrentOrders);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.mTvReceptionTitle);
            // startsWith is used because the row title begins with the receipt code and goes on
            // with other text. The first row laid out that matches is returned.
            if (title != null && String.valueOf(title.getText()).startsWith(code)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void workSavesAReceiptInProgressPickedInTheDrawerWithItsPackingSlip() throws Exception {
        chooseTheSecondOrganization(R.id.mBoxSyncReceiveOrder);
        // The poll waits both for the first receive page and for the drawer row of REC-301, since
        // the row is clicked next.
        host.runUntil(() -> host.current() instanceof EmatActivity && shownPage(R.id.mViewPagerReceiveOrder, 0) != null && receiptInProgress("REC-301") != null);
        receiptInProgress("REC-301").performClick();
        View search = page(R.id.mViewPagerReceiveOrder, 0);
        // The receipt picked fills the form; its packing slip is typed and the receipt saved.
        host.runUntil(() -> "REC-301".equals(((TwoIconEditText) search.findViewById(R.id.mEdtReceptionCode)).getTextValue()));
        // The packing slip number is typed into the delivery note field before saving.
        type(search, R.id.mEdtBonLivraison, "BL-7781");
        click(search.findViewById(R.id.mBtnSave));
        host.runUntil(() -> requests().contains("<MP1262_SyncPOReceipt_001") && host.texts().contains("success"));
        String saved = requests().substring(requests().indexOf("<MP1262_SyncPOReceipt_001"));
        // The save of the existing receipt uses the record id 71 stored at the sync, with its
        // purchase order, supplier and store. The packing slip ends the REFERENCE element.
        assertTrue(saved, saved.contains("recordid=\"71\"") && saved.contains("<PORECEIPTCODE>REC-301</PORECEIPTCODE>")
                && saved.contains("<PURCHASEORDERCODE>CDE-501</PURCHASEORDERCODE>") && saved.contains("<SUPPLIERCODE>FOUR-1</SUPPLIERCODE>")
                && saved.contains("<STORECODE>MAG-B</STORECODE>") && saved.contains("BL-7781</REFERENCE>"));
        assertTrue(host.texts().contains("success"));
    }

    @Test
    public void workSavesAReceiptInProgressWithTheDateItWasReceived() throws Exception {
        chooseTheSecondOrganization(R.id.mBoxSyncReceiveOrder);
        host.runUntil(() -> host.current() instanceof EmatActivity && shownPage(R.id.mViewPagerReceiveOrder, 0) != null && receiptInProgress("REC-301") != null);
        receiptInProgress("REC-301").performClick();
        View search = page(R.id.mViewPagerReceiveOrder, 0);
        host.runUntil(() -> "REC-301".equals(((TwoIconEditText) search.findViewById(R.id.mEdtReceptionCode)).getTextValue()));
        // The receipt is saved without any change, so the date sent must come from the receipt
        // stored at the sync.
        click(search.findViewById(R.id.mBtnSave));
        host.runUntil(() -> requests().contains("<MP1262_SyncPOReceipt_001") && host.texts().contains("success"));
        // The receipt was received on 1 December 2026 at midnight (the server's grid).
        String sync = requests().substring(requests().indexOf("<MP1262_SyncPOReceipt_001"));
        // Only the DATERECEIVED element is kept, so YEAR, MONTH and the others cannot match
        // another date in the request. The leading > stops >1</DAY> from matching day 11 or 21.
        String saved = sync.substring(sync.indexOf("<DATERECEIVED"), sync.indexOf("</DATERECEIVED>"));
        assertTrue(saved, saved.contains(">2026</YEAR>") && saved.contains(">12</MONTH>") && saved.contains(">1</DAY>")
                && saved.contains(">0</HOUR>") && saved.contains(">0</MINUTE>"));
    }

    @Test
    public void workTypesADecimalQuantityOnAReceiptLineAndTheRequestCarriesItsDecimals() throws Exception {
        chooseTheSecondOrganization(R.id.mBoxSyncReceiveOrder);
        // The lines page, index 2, must be laid out before the test types on the search page.
        host.runUntil(() -> host.current() instanceof EmatActivity && shownPage(R.id.mViewPagerReceiveOrder, 2) != null);
        View search = page(R.id.mViewPagerReceiveOrder, 0);
        type(search, R.id.mEdtPurchaseOrderCode, "CDE-502");
        type(search, R.id.mEdtReceptionDesc, "Livraison courroies");
        click(search.findViewById(R.id.mBtnSave));
        host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.mImgDialogIcon) != null);
        host.dialog().dismiss();
        // A line picked in the table is approved with 2.5 units: the request sends 25 with one decimal.
        View toReceive = page(R.id.mViewPagerReceiveOrder, 2);
        com.brirelor.views.emat.table.ReceiveOrderPartTableView lines = toReceive.findViewById(R.id.mTableViewReceiveOrderPart);
        // Polls until the lines table holds data, since the cell click reads row 0.
        host.runUntil(() -> !lines.getData().isEmpty());
        View table = lines.findViewById(R.id.mTable);
        ((com.evrencoskun.tableview.TableView) table).getTableViewListener().onCellClicked(new RecyclerView.ViewHolder(table) { }, 0, 0);
        // A non-empty article field shows that the line form was loaded from the row clicked.
        host.runUntil(() -> !((TwoIconEditText) toReceive.findViewById(R.id.mEdtEmatArticle)).getTextValue().isEmpty());
        type(toReceive, R.id.mEdtEmatQteUdm, "2.5");
        click(toReceive.findViewById(R.id.mConfirmView).findViewById(R.id.mAgreeButton));
        click(host.dialog().findViewById(R.id.mAgreeButton));
        host.runUntil(() -> requests().contains("<MP1276_SyncPOReceiptActiveLine_001") && host.texts().contains("success"));
        String sent = requests().substring(requests().indexOf("<MP1276_SyncPOReceiptActiveLine_001"));
        // Only the RECEIPTQUANTITY element is kept. A value of 25 with one decimal place reads 25
        // × 10⁻¹ = 2.5.
        String quantity = sent.substring(sent.indexOf("<RECEIPTQUANTITY"), sent.indexOf("</RECEIPTQUANTITY>"));
        assertTrue(quantity, quantity.contains(">25</VALUE>") && quantity.contains(">1</NUMOFDEC>"));
    }

    @Test
    public void workWithTheIssueModuleAsksTheProjectsOfTheUserLoggedIn() throws Exception {
        chooseTheSecondOrganization(R.id.mBoxSyncGiveArticle);
        // Polls for the project grid request itself, which the issue module sends when the work
        // screen opens.
        host.runUntil(() -> host.current() instanceof EmatActivity && requests().contains("GRID_NAME=\"LVIRPROJ\""));
        String asked = requests().substring(requests().indexOf("GRID_NAME=\"LVIRPROJ\""));
        // The text is cut at the end of the first envelope, so the filter must be inside the
        // project request itself.
        asked = asked.substring(0, asked.indexOf("</Envelope>"));
        // The projects are those of the user (CHEF), not of the organisation chosen.
        assertTrue(asked, asked.contains("ALIAS_NAME=\"u.uog_user\" TYPE=\"VARCHAR\" VALUE=\"CHEF\""));
    }

    @Test
    public void workWithoutNetworkOpensAStockCountAndIsToldItIsKeptForTheSync() throws Exception {
        // The stock module is ticked so the inventory form is available offline.
        chooseTheSecondOrganization(R.id.mBoxSyncStock);
        host.runUntil(() -> host.current() instanceof EmatActivity);
        host.settle();
        // The current network is kept so it can be restored afterwards.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) host.current().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Without active network info, the app's connectivity check finds no network when it
        // saves.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            View search = page(R.id.mViewPagerStock, 0);
            type(search, R.id.mEdtStorePhysique, "INV");
            type(search, R.id.mEdtStorePhysiqueDescription, "Inventaire allee B");
            type(search, R.id.mEdtStore, "MAG-B");
            // The inventory save is tried while offline, with the same form the online test fills.
            tap(search.findViewById(R.id.mBtnUpdate));
            click(host.dialog().findViewById(R.id.mAgreeButton));
            // The "Saving..." wait closes and the user is told the inventory is kept for the next sync.
            host.runUntil(() -> host.texts().contains("No Internet. Saved"));
            assertTrue(host.texts().contains("No Internet. Saved"));
            // The loading dialog shown while saving must no longer be on screen once the offline
            // message appears.
            assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                    .noneMatch(d -> d instanceof com.brirelor.dialogs.emat.OneTextLoadingDialog && d.isShowing()));
        } finally {
            // The network is restored in finally, so it comes back even when an assertion above
            // fails.
            org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }
}
