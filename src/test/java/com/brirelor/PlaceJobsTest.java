/*
 * Robolectric tests open each of the Place app's modules from the dashboard through JobSteps.open.
 * Each test checks the texts its screen shows against the local server's data. The news and agenda
 * tests also tap an entry to reach its detail, and the contact test checks the intents its buttons
 * start. Requests are read back from the local server's log.
 */
package com.brirelor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.brirelor.activities.NewsDetailActivity;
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

/** The Place app's own modules, opened from the dashboard's drawer with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest extends JobSteps {

    @Before
    public void startTheProgram() throws Exception {
        // Setup starts the Place app's configuration and leaves the dashboard current.
        startTheProgram("PLACE_DEMO");
    }

    @Test
    public void newsShowsTheArticlesTheServerSent() throws Exception {
        List<String> texts = open("Actualités", "Ouverture du marché", "Concert du soir");
        assertTrue(texts.toString(), texts.contains("Ouverture du marché") && texts.contains("Concert du soir"));
        // The news request carries the app's funspot id, 42.
        assertTrue(requests().contains("<theFunspotId>42</theFunspotId>"));
        // The user taps an article: its page shows its text.
        tap("Concert du soir");
        host.textsShowing("Un concert.");
        // The article opens in NewsDetailActivity.
        assertTrue(String.valueOf(host.current()), host.current() instanceof NewsDetailActivity);
        assertTrue(host.texts().toString(), host.texts().contains("Un concert."));
    }

    @Test
    public void agendaShowsTheCategoriesAndTheirEvents() throws Exception {
        List<String> texts = open("Agenda", "Sport", "Musique");
        assertTrue(texts.toString(), texts.contains("Sport") && texts.contains("Musique"));
        // The user taps a category: its events, stored as they came, are listed.
        tap("Musique");
        host.textsShowing("Festival de jazz");
        assertTrue(host.texts().toString(), host.texts().contains("Festival de jazz"));
    }

    @Test
    public void galleryShowsThePicturesTheServerSent() throws Exception {
        List<String> texts = open("Galerie", "La cathédrale");
        assertTrue(texts.toString(), texts.contains("La cathédrale"));
    }

    @Test
    public void contactShowsTheAddressThenDialsAndMails() throws Exception {
        List<String> texts = open("Contact", "Démo\n1 rue de la Place\nReims 51100");
        assertTrue(texts.toString(), texts.contains("Démo\n1 rue de la Place\nReims 51100"));
        host.current().findViewById(R.id.btn_call).performClick();
        // The call button starts a dial intent with the contact's number, which is caught as the
        // next started activity.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0326000000", dial.getDataString());
        // With a mail app installed, the mail button hands it the address and subject the configs give.
        Intent send = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        ResolveInfo mailer = new ResolveInfo();
        mailer.activityInfo = new ActivityInfo();
        mailer.activityInfo.packageName = "org.example.mail";
        mailer.activityInfo.name = "org.example.mail.Compose";
        // Registers a mail app for message/rfc822 sends, so the package manager resolves one for
        // the mail button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mailer);
        host.current().findViewById(R.id.btn_email).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, and the
        // mail intent targets the registered package.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail", mail.getPackage());
        assertEquals("contact@place.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Question", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
