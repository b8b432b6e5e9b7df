/*
 * Robolectric tests of the shop pages reached from the dashboard's drawer: a coupon list and its
 * detail, store categories with their items and item detail, a forms list whose answer is sent,
 * the My forms badge, and the cart. Before each test the program starts on the SHOP_DEMO
 * application. Each test opens a drawer page through the inherited steps, taps texts and waits on
 * the host until a text or an activity shows. It then checks the screen and the request log that
 * requests() returns. Any test that taps a form must first register the speech service for
 * binding, since the question screen binds it.
 */
package com.brirelor;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.activities.CouponDetailActivity;
import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.activities.StoreItemActivity;
import com.brirelor.activities.StoreItemDetailActivity;
import com.brirelor.host.JobSteps;
import com.brirelor.speech.SpeechService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop modules of the Place app (coupons, stores, forms), opened from the dashboard's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends JobSteps {

    /**
     * Runs before every test, so each one starts from a freshly started program on the SHOP_DEMO
     * dashboard.
     */
    @Before
    public void startTheProgram() throws Exception {
        startTheProgram("SHOP_DEMO");
    }

    @Test
    public void couponsShowTheServersCouponsAndOneOpensInDetail() throws Exception {
        // The drawer entry comes first, then the texts the page should show; the returned list is
        // checked against the server's two coupons.
        List<String> texts = open("Coupons", "Café offert", "-10% le lundi");
        assertTrue(texts.toString(), texts.contains("Café offert") && texts.contains("-10% le lundi"));
        // The coupon list request carries the funspot id 77 in its body.
        assertTrue(requests().contains("<theFunspotId>77</theFunspotId>"));
        tap("-10% le lundi");
        // Waits until the coupon's description shows, so the checks below run on the opened detail
        // screen and not on the list.
        host.textsShowing("Dix pour cent.");
        assertTrue(String.valueOf(host.current()), host.current() instanceof CouponDetailActivity);
        assertTrue(host.texts().toString(), host.texts().contains("Dix pour cent."));
    }

    @Test
    public void storeShowsTheCategoriesThenACategorysItems() throws Exception {
        List<String> texts = open("Magasin", "Boissons", "Desserts");
        assertTrue(texts.toString(), texts.contains("Boissons") && texts.contains("Desserts"));
        tap("Desserts");
        // The item line joins the name and the price with two spaces, and the test matches that
        // exact string.
        host.textsShowing("Tarte aux pommes  4.50");
        assertTrue(String.valueOf(host.current()), host.current() instanceof StoreItemActivity);
        assertTrue(host.texts().toString(), host.texts().contains("Tarte aux pommes  4.50"));
        // The items of the tapped category are requested with subcategory id 12.
        assertTrue(requests().contains("<subcategoryid>12</subcategoryid>"));
        tap("Tarte aux pommes  4.50");
        host.textsShowing("Maison.");
        assertTrue(String.valueOf(host.current()), host.current() instanceof StoreItemDetailActivity);
        assertTrue(host.texts().toString(), host.texts().contains("Maison."));
    }

    @Test
    public void formsListTheServersFormsAndSendWhatTheUserWrote() throws Exception {
        List<String> texts = open("Formulaires", "Avis client", "Réclamation");
        assertTrue(texts.toString(), texts.contains("Avis client") && texts.contains("Réclamation"));
        // The system hands the question layout the speech service it binds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        tap("Avis client");
        // The question text ends in " *", which the wait and the check both match as written.
        host.textsShowing("Votre remarque *");
        assertTrue(String.valueOf(host.current()), host.current() instanceof FormQuestionsActivity);
        assertTrue(host.texts().toString(), host.texts().contains("Votre remarque *"));
        // The answer field of the question shown; its text is what the submit sends.
        EditText answer = host.current().findViewById(R.id.edt_answer);
        answer.setText("Très bon accueil");
        host.current().findViewById(R.id.btn_submit).performClick();
        // Submitting sends in the background, so the host runs until the FormEnd call for form 31
        // is in the log before the log is read once.
        host.runUntil(() -> requests().contains("<FormEnd xmlns=\"http://tempuri.org/\"><formid>31</formid>"));
        String log = requests();
        // The typed answer travels in the thetext element with the form id 31, accents included.
        assertTrue(log, log.contains("<formid>31</formid>") && log.contains("<thetext>Très bon accueil</thetext>"));
        // FormEnd is sent with form 31 and, right after it, response id 900.
        assertTrue(log, log.contains("<FormEnd xmlns=\"http://tempuri.org/\"><formid>31</formid><responseid>900</responseid>"));
    }

    @Test
    public void aSentFormCountsOnceAmongMyForms() throws Exception {
        open("Formulaires", "Avis client", "Réclamation");
        // Kept so the wait below can compare by identity: after the submit, the host must come
        // back to this same dashboard and not to a new one.
        Activity dashboard = host.current();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        tap("Avis client");
        host.textsShowing("Votre remarque *");
        Activity form = host.current();
        ((EditText) form.findViewById(R.id.edt_answer)).setText("Très bon accueil");
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the form, and the host shows the dashboard again.
        host.runUntil(() -> host.current() == dashboard);
        // Back on the forms page, the badge of My forms counts the sent form once.
        TextView badge = dashboard.findViewById(R.id.tv_myform_notification_count);
        // The badge turns visible only once the forms page has reloaded its lists, so the test
        // waits for that before reading it.
        host.runUntil(() -> badge.getVisibility() == View.VISIBLE);
        // One submission gives exactly "1".
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void anItemAddedToTheCartShowsOnTheCartScreen() throws Exception {
        // Only the Desserts text is awaited here, because the test uses just that category.
        open("Magasin", "Desserts");
        Activity dashboard = host.current();
        tap("Desserts");
        tap("Tarte aux pommes  4.50");
        tap("Add to cart");
        // Adding to the cart shows a confirmation naming the count of items added.
        host.textsShowing("1 item added to Cart");
        assertTrue(host.texts().toString(), host.texts().contains("1 item added to Cart"));
        // "Edit your cart" has the dashboard show the cart: the item, its quantity and the total.
        host.dialog().findViewById(R.id.btn_edit).performClick();
        // tv_total is found only once the cart is part of the dashboard's views, so its presence
        // marks the cart page as loaded.
        host.runUntil(() -> dashboard.findViewById(R.id.tv_total) != null);
        ListView cart = dashboard.findViewById(R.id.list_cart);
        // A cart row is the quantity, " x ", then the item line as the store listed it; here that
        // is 1 x the 4.50 pie.
        assertEquals("1 x Tarte aux pommes  4.50", cart.getAdapter().getItem(0));
        // One item at 4.50 gives a total of 4.50, after the "Total : " label.
        assertEquals("Total : 4.50", ((TextView) dashboard.findViewById(R.id.tv_total)).getText().toString());
    }
}
