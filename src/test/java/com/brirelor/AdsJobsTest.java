/*
 * Robolectric tests of the classified ads screens, driven through the JobSteps helpers with the
 * ADS_DEMO program's data. Each test opens the ads module, taps by visible text and waits with
 * host.textsShowing until the expected texts appear. It then checks the request text from
 * requests() for the ids sent. The first test walks the theme, sub-theme and ad pages. The second
 * fills the add-ad form and checks the mail intent inside the chooser.
 */
package com.brirelor;

import android.content.Intent;
import android.widget.EditText;

import com.brirelor.activities.AddAdsActivity;
import com.brirelor.activities.AdsItemDetailActivity;
import com.brirelor.activities.AdsListActivity;
import com.brirelor.host.JobSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classified ads (annonces), opened from the dashboard's drawer with the server's themes and ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest extends JobSteps {

    @Before
    public void startTheProgram() throws Exception {
        // Every test starts on the program under this code.
        startTheProgram("ADS_DEMO");
    }

    @Test
    public void themesLeadToTheAdsOfASubTheme() throws Exception {
        // The texts returned are checked for the add button's label as well as the theme names
        // passed in.
        List<String> texts = open("Annonces", "Immobilier", "Véhicules");
        assertTrue(texts.toString(), texts.contains("Add Ads"));
        // The user taps a theme, then one of its sub-themes: the ads the server sent for it show.
        tap("Immobilier");
        host.textsShowing("Locations", "Ventes");
        // Tapping the theme must send its id 1; the sub-theme tap below must then send 11.
        assertTrue(requests().contains("<themeid>1</themeid>"));
        tap("Locations");
        texts = host.textsShowing("Studio centre-ville");
        assertTrue(String.valueOf(host.current()), host.current() instanceof AdsListActivity);
        assertTrue(texts.toString(), texts.contains("Immobilier") && texts.contains("Locations"));
        assertTrue(requests().contains("<subthemeid>11</subthemeid>"));
        // The user taps the ad: its page shows its text.
        tap("Studio centre-ville");
        texts = host.textsShowing("Meublé.");
        assertTrue(String.valueOf(host.current()), host.current() instanceof AdsItemDetailActivity);
        assertTrue(texts.toString(), texts.contains("Meublé."));
    }

    @Test
    public void postingAnAdHandsItToTheMailAppThenThanks() throws Exception {
        open("Annonces", "Add Ads");
        tap("Add Ads");
        // The form's theme and sub-theme lists come from the server.
        host.textsShowing("Immobilier", "Locations");
        assertTrue(String.valueOf(host.current()), host.current() instanceof AddAdsActivity);
        ((EditText) host.current().findViewById(R.id.edt_title)).setText("Vélo");
        ((EditText) host.current().findViewById(R.id.edt_description)).setText("Bon état.");
        host.current().findViewById(R.id.btn_send).performClick();
        // The send button starts a chooser. The mail intent travels inside it as EXTRA_INTENT, so
        // it is unwrapped before its subject and text are read.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ad - Vélo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the form's theme and sub-theme, then the title, then the description, one
        // per line, ending in a blank line: here "Immobilier / Locations", "Vélo", "Bon état.".
        assertEquals("Immobilier / Locations\nVélo\nBon état.\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(requests().contains("<themeid>1</themeid>"));
        // Once the ad has gone to the mail app, the thanks text must show.
        List<String> texts = host.textsShowing("Your ad has been created.");
        assertTrue(texts.toString(), texts.contains("Your ad has been created."));
    }
}
