package com.brirelor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.activities.CartActivity;
import com.brirelor.activities.CouponDetailActivity;
import com.brirelor.activities.LoyaltyShowQRCodeActivity;
import com.brirelor.activities.LoyaltyViewGiftActivity;
import com.brirelor.activities.MembershipBuyCardActivity;
import com.brirelor.activities.MembershipViewCardsActivity;
import com.brirelor.activities.NewsDetailActivity;
import com.brirelor.activities.ProfileActivity;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.CouponsFavTableAdapter;
import com.brirelor.controls.db.main.MCardTableAdapter;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.host.JobSteps;
import com.brirelor.objects.Coupon;
import com.brirelor.objects.MenuItem;
import com.brirelor.objects.News;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consumer's commerce jobs of the Place app: a locked store, the cart's checkout, coupons, loyalty, membership, favourites, profile. */
@RunWith(RobolectricTestRunner.class)
public class CommerceJobsTest extends JobSteps {

    @Before
    public void startTheProgram() throws Exception {
        // Each test starts the program afresh under the COM_DEMO code, which selects the demo
        // server data.
        startTheProgram("COM_DEMO");
    }

    @Test
    public void aLockedStoreRefusesAWrongCodeAndOpensWithTheRightOne() throws Exception {
        // The server accepts the code 7391 only while this test runs: the project ships no accepting answer.
        Path accepting = Paths.get("server-data/PlaceApplicationUnlock@thecode=COM_DEMO@unlockcode=7391.xml");
        try {
            Files.write(accepting, "true".getBytes(StandardCharsets.UTF_8));
            open("Boutique privée", "Enter the code to open the store");
            EditText code = host.current().findViewById(R.id.edt_code);
            code.setText("1111");
            host.current().findViewById(R.id.btn_validate).performClick();
            assertTrue(host.textsShowing("Invalid code").toString(), host.texts().contains("Invalid code"));
            // The refusal dialog is closed before the second try.
            host.dialog().dismiss();
            code.setText("7391");
            host.current().findViewById(R.id.btn_validate).performClick();
            List<String> texts = host.textsShowing("Vins rares", "Primeurs");
            assertTrue(texts.toString(), texts.contains("Vins rares") && texts.contains("Primeurs"));
            String log = requests();
            assertTrue(log, log.contains("<unlockcode>1111</unlockcode>") && log.contains("<unlockcode>7391</unlockcode>"));
            // The unlock is kept in the session for store 1, so the store stays open afterwards.
            assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isUnlockedStore(1));
        } finally {
            // Deleted in finally, so a failing run does not leave the store open for other tests.
            Files.deleteIfExists(accepting);
        }
    }

    @Test
    public void theCartIsCheckedOutAndTheOrderSentThenEndedOnThePaymentPage() throws Exception {
        open("Épicerie", "Thés");
        Activity dashboard = host.current();
        tap("Thés");
        // The text must match the row exactly, including the two spaces before the price.
        tap("Thé vert  6.00");
        tap("Add to cart");
        // The cart alert's "Edit your cart" has the dashboard show the cart page (menu 16).
        host.dialog().findViewById(R.id.btn_edit).performClick();
        // The cart page is drawn inside the dashboard, so its views are looked up there rather
        // than on a new screen.
        host.runUntil(() -> dashboard.findViewById(R.id.tv_total) != null);
        assertEquals("Total : 6.00", ((TextView) dashboard.findViewById(R.id.tv_total)).getText().toString());
        dashboard.findViewById(R.id.btn_validate).performClick();
        host.runUntil(() -> host.current() instanceof CartActivity);
        host.textsShowing("France");
        ((EditText) host.current().findViewById(R.id.edt_last_name)).setText("Martin");
        ((EditText) host.current().findViewById(R.id.edt_address)).setText("3 rue des Lilas");
        ((EditText) host.current().findViewById(R.id.edt_zip)).setText("51100");
        ((EditText) host.current().findViewById(R.id.edt_city)).setText("Reims");
        ((EditText) host.current().findViewById(R.id.edt_phone)).setText("0612345678");
        ((EditText) host.current().findViewById(R.id.edt_email)).setText("jeanne@client.example");
        // The first name is left empty: the form is refused.
        tap("Validate");
        assertEquals("Please input data!", ShadowToast.getTextOfLatestToast());
        ((EditText) host.current().findViewById(R.id.edt_first_name)).setText("Jeanne");
        tap("Validate");
        tap("Confirm the order");
        // The payment page also shows inside the dashboard's frame. The wait ends once its title
        // has text.
        host.runUntil(() -> ((TextView) dashboard.findViewById(R.id.frame_main).findViewById(R.id.tv_title)) != null
                && ((TextView) dashboard.findViewById(R.id.frame_main).findViewById(R.id.tv_title)).length() > 0);
        String log = requests();
        // The total is sent as a number, so the price 6.00 appears as 6.0.
        assertTrue(log, log.contains("<tem:thecode>COM_DEMO</tem:thecode>") && log.contains("<tem:Total>6.0</tem:Total>")
                && log.contains("<tem:firstname>Jeanne</tem:firstname>") && log.contains("<tem:addresscountry>France</tem:addresscountry>"));
        assertTrue(log, log.contains("<OrderId>5501</OrderId><ItemId>831</ItemId><Item><![CDATA[Thé vert]]></Item><Price>6.0</Price>"));
        // Nothing was paid online: the payment page ends the order without payment, which is not validated.
        assertTrue(log, log.contains("<PlaceApplicationValidateCommandNoPaypal xmlns=\"http://tempuri.org/\"><OrderId>5501</OrderId>"));
        assertTrue(((TextView) dashboard.findViewById(R.id.frame_main).findViewById(R.id.tv_title)).getText().toString().startsWith("Your order can"));
        // The cart is emptied once the order has been sent.
        assertTrue(new StoreItemsTableAdapter(dashboard).getCartItems().isEmpty());
    }

    /** The user taps the share button at the top right of the page, then the entry of the share dialog at this index. */
    private Intent share(int entry) throws Exception {
        host.current().findViewById(R.id.nav_btn_right).performClick();
        host.settle();
        shadowOf((AlertDialog) host.dialog()).clickOnItem(entry);
        // This returns null when the entry starts nothing, as with "Add to Favorite".
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCouponIsSavedToTheFavouritesAndSharedWithItsText() throws Exception {
        List<String> texts = open("Coupons", "Thé offert", "-20% sur les cafés");
        assertTrue(texts.toString(), texts.contains("Thé offert") && texts.contains("-20% sur les cafés"));
        tap("Thé offert");
        host.textsShowing("Un thé pour deux achetés.");
        assertTrue(String.valueOf(host.current()), host.current() instanceof CouponDetailActivity);
        // The share dialog's fifth entry, "Add to Favorite", keeps the coupon under the app's code.
        assertNull(share(4));
        // Favourites are stored under the app's code, so they are read back with COM_DEMO.
        List<Coupon> saved = new CouponsFavTableAdapter(host.current()).getCoupons("COM_DEMO");
        assertEquals(1, saved.size());
        assertEquals("Thé offert", saved.get(0).getTitle());
        Intent sms = share(0);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // The SMS body is the title, a newline, the coupon text, a newline, then the app's share
        // link.
        assertTrue(body, body.startsWith("Thé offert\n") && body.contains("Un thé pour deux achetés.\nhttps://share.example/com-demo"));
    }

    /** On the not-connected page the dashboard shows, the user logs in; the page then shows these texts. */
    private List<String> logIn(Activity dashboard, String... shown) throws Exception {
        dashboard.findViewById(R.id.btn_already_registered).performClick();
        host.runUntil(() -> host.current() instanceof ProfileActivity);
        host.settle();
        Activity login = host.current();
        ((EditText) login.findViewById(R.id.edt_email)).setText("jeanne@client.example");
        ((EditText) login.findViewById(R.id.edt_pass)).setText("jeanne2026");
        login.findViewById(R.id.btn_validate).performClick();
        // The sign-in page finishes only after the server has accepted the login.
        host.runUntil(login::isFinishing);
        // The sign-in page has closed: its result goes back to the dashboard (the host does not hand results back).
        shadowOf(dashboard).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Waits until the dashboard's page shows every expected text, since the page is filled in
        // after the server answers.
        host.runUntil(() -> texts(dashboard).containsAll(Arrays.asList(shown)));
        return texts(dashboard);
    }

    /** The texts that the dashboard's page shows. */
    private static List<String> texts(Activity dashboard) {
        List<String> texts = new ArrayList<>();
        collect(dashboard.findViewById(R.id.frame_main), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views, and the whole subtree under a hidden group, add no text.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void loyaltyShowsTheServersPointsTheQrCodeAndTheGift() throws Exception {
        open("Fidélité", "Already registered");
        Activity dashboard = host.current();
        List<String> texts = logIn(dashboard, "Carte Thé 10 achats = 1 boîte offerte", "120", "31/12/2026");
        assertTrue(texts.toString(), texts.contains("Carte Thé 10 achats = 1 boîte offerte") && texts.contains("120") && texts.contains("31/12/2026"));
        // User id 4711 comes from the login answer; later requests are sent with it.
        assertTrue(requests(), requests().contains("<thecode>COM_DEMO</thecode><userid>4711</userid>"));
        dashboard.findViewById(R.id.btn_show_qrcode).performClick();
        host.runUntil(() -> host.current() instanceof LoyaltyShowQRCodeActivity
                && ((ImageView) host.current().findViewById(R.id.imv)).getDrawable() instanceof BitmapDrawable);
        // The request log also records image fetches, so the QR code's address can be checked
        // here.
        assertTrue(requests().contains("http://media.example/upload/user/4711/qr4711.png"));
        dashboard.findViewById(R.id.btn_view_gift).performClick();
        texts = host.textsShowing("Carte Thé", "10 achats = 1 boîte offerte", "Points : 120");
        assertTrue(String.valueOf(host.current()), host.current() instanceof LoyaltyViewGiftActivity);
        assertTrue(texts.toString(), texts.contains("Points : 120") && texts.contains("Expired 31/12/2026"));
    }

    @Test
    public void aScannedMembershipCardIsValidatedThenListedWithTheCards() throws Exception {
        open("Adhésion", "Already registered");
        Activity dashboard = host.current();
        logIn(dashboard, "Buy card");
        // The camera permission is granted before the scanner opens, so no permission request
        // interrupts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(dashboard, "Buy card");
        host.runUntil(() -> host.current() instanceof MembershipBuyCardActivity);
        Activity buy = host.current();
        tap("Scan");
        host.runUntil(() -> host.current() instanceof ScannerActivity);
        host.settle();
        Activity scanner = host.current();
        ((EditText) ((ViewGroup) ((ViewGroup) scanner.findViewById(R.id.frame_main)).getChildAt(0)).getChildAt(0)).setText("CLUB-0077");
        tap("Validate");
        // As with sign-in, the host does not hand results back, so the scanner's result is
        // delivered to the buy page by hand.
        shadowOf(buy).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        host.runUntil(() -> texts(buy).contains("Carte Club Café"));
        assertTrue(texts(buy).toString(), texts(buy).contains("Carte Club Café") && texts(buy).contains("Jeanne Martin"));
        assertTrue(requests(), requests().contains("<PlaceApplicationGetMemberCard xmlns=\"http://tempuri.org/\"><userid>4711</userid>"));
        tap(buy, "Validate");
        // The validated card is kept locally under the user's id.
        assertEquals("CLUB-0077", new MCardTableAdapter(buy).getItems(4711).get(0).getQCode());
        tap(buy, "View card");
        host.runUntil(() -> host.current() instanceof MembershipViewCardsActivity);
        List<String> texts = host.textsShowing("Carte Club Thé");
        assertTrue(texts.toString(), texts.contains("Carte Club Thé"));
    }

    /** The same on the dashboard, when the host follows another screen (whose drawer slides as it is drawn). */
    private void openIn(Activity dashboard, String title) throws Exception {
        // The menu key opens the drawer.
        dashboard.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The drawer slides and lays out its rows only as frames are drawn. Until then, getChildAt
        // would return null.
        draw(dashboard);
        ListView menu = dashboard.findViewById(R.id.lstv_menu);
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((MenuItem) adapter.getItem(i)).getTitle())) {
                // No break follows a match: every row with this title is clicked.
                menu.performItemClick(menu.getChildAt(i), i, adapter.getItemId(i));
            }
        }
        draw(dashboard);
    }

    /** Runs the program for about a second while drawing this screen's frames. */
    private void draw(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Ten steps of 100 ms make about a second. A frame is drawn only once the window has a
        // size, because a bitmap cannot be 0 wide or high.
        for (int i = 0; i < 10; i++) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            host.run(Duration.ofMillis(100));
        }
    }

    /** On an article's page, the top right button opens the page's menu, whose first entry is "share"; then the share dialog's entry at this index. */
    private Intent shareArticle(int entry) throws Exception {
        host.current().findViewById(R.id.nav_btn_right).performClick();
        // The page's menu pops up as the window added last, and its rows are in the list with id
        // list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(host.current().getWindowManager())).getViews();
        ListView menu = windows.get(windows.size() - 1).findViewById(R.id.list);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        host.settle();
        shadowOf((AlertDialog) host.dialog()).clickOnItem(entry);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The titles of the articles and coupons that the list of the dashboard's page holds. */
    private static List<String> listed(Activity dashboard) {
        List<String> titles = new ArrayList<>();
        ListView list = dashboard.findViewById(R.id.frame_main).findViewById(R.id.list);
        // A missing list or adapter gives an empty result, so runUntil keeps waiting.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            titles.add(item instanceof News ? ((News) item).getTitle() : item instanceof Coupon ? ((Coupon) item).getTitle() : String.valueOf(item));
        }
        return titles;
    }

    /** The user taps the row of the dashboard's list that has this title. */
    private void tapItem(Activity dashboard, String title) throws Exception {
        host.runUntil(() -> listed(dashboard).contains(title));
        ListView list = dashboard.findViewById(R.id.frame_main).findViewById(R.id.list);
        // The adapter position is used as the child index. This assumes the list's rows are shown
        // from the top.
        int position = listed(dashboard).indexOf(title);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    @Test
    public void theFavouritesListTheArticleAndCouponSavedFromTheirPagesAndOpenThem() throws Exception {
        open("Actualités", "Nouvelle récolte de thés");
        Activity dashboard = host.current();
        tap("Nouvelle récolte de thés");
        host.textsShowing("Les thés de printemps arrivent.");
        // The share dialog's fifth entry, "Add to Favorite", on the article's page and then on a coupon's.
        assertNull(shareArticle(4));
        openIn(dashboard, "Coupons");
        tapItem(dashboard, "-20% sur les cafés");
        host.runUntil(() -> host.current() instanceof CouponDetailActivity);
        host.settle();
        assertNull(share(4));
        openIn(dashboard, "Favoris");
        host.runUntil(() -> listed(dashboard).contains("-20% sur les cafés"));
        // The favourites list the article before the coupon, in the order they were saved.
        assertEquals(Arrays.asList("Nouvelle récolte de thés", "-20% sur les cafés"), listed(dashboard));
        tapItem(dashboard, "Nouvelle récolte de thés");
        host.runUntil(() -> host.current() instanceof NewsDetailActivity && host.texts().contains("Les thés de printemps arrivent."));
        assertTrue(host.texts().toString(), host.texts().contains("Les thés de printemps arrivent."));
    }

    @Test
    public void theConsumerRegistersThenARefusedLoginStaysAndTheRightOneShowsTheProfile() throws Exception {
        open("Mon compte", "Already registered", "New");
        Activity dashboard = host.current();
        tap("New");
        host.runUntil(() -> host.current() instanceof ProfileActivity);
        host.settle();
        Activity register = host.current();
        ((EditText) register.findViewById(R.id.edt_email)).setText("jeanne@client.example");
        ((EditText) register.findViewById(R.id.edt_first_name)).setText("Jeanne");
        ((EditText) register.findViewById(R.id.edt_last_name)).setText("Martin");
        ((EditText) register.findViewById(R.id.edt_zip)).setText("51100");
        tap("Register");
        // The zip code has two towns: the user picks hers.
        host.textsShowing("Bezannes");
        // The user picks the second town; the request then carries city id 512.
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
        host.runUntil(register::isFinishing);
        assertTrue(requests(), requests().contains("<firstname>Jeanne</firstname><lastname>Martin</lastname><email>jeanne@client.example</email><cityid>512</cityid>"));
        shadowOf(dashboard).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        host.settle();
        // A wrong password: the server refuses it, the sign-in page stays and no one is signed in.
        dashboard.findViewById(R.id.btn_already_registered).performClick();
        // The wait is for a new sign-in page, not the register page, which may still be current
        // while it closes.
        host.runUntil(() -> host.current() instanceof ProfileActivity && host.current() != register);
        host.settle();
        Activity login = host.current();
        ((EditText) login.findViewById(R.id.edt_email)).setText("jeanne@client.example");
        ((EditText) login.findViewById(R.id.edt_pass)).setText("jeanne");
        login.findViewById(R.id.btn_validate).performClick();
        host.runUntil(() -> requests().contains("<password>jeanne</password>"));
        host.settle();
        // After a refused login, the page stays open and the session holds user id 0.
        assertTrue(!login.isFinishing() && new SessionManager(login).getUserID() == 0);
        // The refused sign-in page is closed, so that logIn's wait finds the new one rather than
        // this one.
        login.finish();
        List<String> texts = logIn(dashboard, "Vous pouvez utiliser toutes les sections", "Disconnect");
        assertTrue(texts.toString(), texts.contains("Vous pouvez utiliser toutes les sections") && texts.contains("Disconnect"));
        assertEquals("Jeanne Martin", new SessionManager(dashboard).getUserName());
    }

    @Test
    public void anArticlesShareButtonHandsTheMessageItsTitleAndLink() throws Exception {
        open("Actualités", "Nouvelle récolte de thés", "Atelier dégustation");
        tap("Atelier dégustation");
        host.textsShowing("Samedi à 15 h.");
        assertTrue(String.valueOf(host.current()), host.current() instanceof NewsDetailActivity);
        Intent sms = shareArticle(0);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // The share link ends the body, after the title and the article's text.
        assertTrue(body, body.startsWith("Atelier dégustation\n") && body.endsWith("\nhttps://share.example/com-demo"));
    }
}
