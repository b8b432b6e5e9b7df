/*
 * Robolectric tests drive the app's vehicle-mileage module as a user would, using the step helpers
 * inherited from JobSteps, and then read the local server's request log through requests(). The
 * mileage test goes from the vehicle list to the send screen, the counter dialog and the
 * confirmation, in that order, because each step waits on the screen the one before it opened. The
 * contract tests check that the contract screen shows the server's fields, both with and without a
 * comment, and that the calls carry the sign-in token.
 */
package com.brirelor;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirelor.activities.HorusSendActivity;
import com.brirelor.host.JobSteps;
import com.brirelor.localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Horus: the user's vehicles and their mileage per period, and the lease contract, behind the Azure AD sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HorusJobsTest extends JobSteps {
    /**
     * Kept from setup so the vehicle row can be searched in the dashboard's own view tree,
     * whatever activity is current at that point.
     */
    private Activity dashboard;

    @Before
    public void startTheProgram() throws Exception {
        dashboard = startTheProgram("HORUS_DEMO");
    }

    /** The user taps the counter, types the value digit by digit in the dialog and confirms. */
    private void enterCounter(Activity screen, String value) throws Exception {
        screen.findViewById(R.id.tv_perious_end).performClick();
        // Waits until the current dialog is the counter's MaterialDialog before casting it.
        host.runUntil(() -> host.dialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) host.dialog();
        EditText input = dialog.getInputEditText();
        // The field is cleared so the typed digits replace any value the dialog opened with.
        // Digits are then appended one at a time, so text watchers see each partial number, as
        // with real typing.
        input.setText("");
        for (char digit : value.toCharArray()) {
            input.append(String.valueOf(digit));
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the screen react to the confirmed value, with either a refusal alert or updated
        // totals, before the caller checks.
        host.settle();
    }

    /** The claims of the bearer token the Horus calls carried: the authority, resource and client of the sign-in. */
    private String tokenClaims() throws Exception {
        // Finds the first bearer header in the log; \S+ stops at the first whitespace, so the
        // token ends at its line break.
        Matcher bearer = Pattern.compile("Authorization: bearer (\\S+)").matcher(requests());
        assertTrue(requests(), bearer.find());
        // Decodes the token with the URL-safe Base64 alphabet and reads it as UTF-8. The tests
        // expect a pipe-separated string whose first three fields are the authority, resource and
        // client.
        return new String(Base64.decode(bearer.group(1), Base64.URL_SAFE), "UTF-8");
    }

    @Test
    public void aVehiclesMileageForThePeriodIsSentWithTheSignInToken() throws Exception {
        open("Véhicules", "Renault Clio", "AB-123-CD", "Peugeot 208", "EF-456-GH");
        // Checked after the list has loaded, so at least one vehicle request carried the header.
        assertTrue(tokenClaims().startsWith("https://login.tours.example/flotte|https://tours-service.example|horus-mobile|"));

        View row = find(dashboard.getWindow().getDecorView(), "Renault Clio");
        // find returns the text view itself; climbing its parents reaches the first ancestor with
        // a click listener, which is the row that opens the send screen.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        host.runUntil(() -> host.current() instanceof HorusSendActivity);
        Activity screen = host.current();
        // textsShowing waits until these texts show; the assertion then checks the vehicle, the
        // agency and the period start.
        host.textsShowing("Renault Clio\nAB-123-CD", "Agence de Reims", "01/11/2026", "30/11/2026");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Renault Clio\nAB-123-CD", "Agence de Reims", "01/11/2026")));
        // 12000 is the period's start counter; the refusal and the total below are both measured
        // against it.
        assertEquals("12000", ((TextView) screen.findViewById(R.id.tv_perious_cpt)).getText().toString());

        // A counter below the period's start is refused.
        enterCounter(screen, "11000");
        Dialog refused = host.dialog();
        assertTrue(host.texts().toString(), host.texts().contains("horus_alert_km"));
        refused.dismiss();
        // The end field still shows the start value, so the refused 11000 was not kept.
        assertEquals("12000", ((TextView) screen.findViewById(R.id.tv_perious_end)).getText().toString());

        enterCounter(screen, "12800");
        // The total is end minus start: 12800 - 12000 = 800.
        assertEquals("800", ((TextView) screen.findViewById(R.id.tv_km_total)).getText().toString());
        screen.findViewById(R.id.btn_send).performClick();
        host.textsShowing("Saisie enregistrée");
        assertTrue(host.texts().toString(), host.texts().contains("Saisie enregistrée"));
        String log = requests();
        // The PUT body carries vehicle id 12, final counter 12800 and the period start as a
        // midnight ISO date-time.
        assertTrue(log, log.contains("PUT https://tours-service.example/horus_api/v1/vehicules\n")
                && log.contains("\"IdVehicule\":12") && log.contains("\"CompteurFinal\":12800") && log.contains("\"DateDebut\":\"2026-11-01T00:00:00\""));

        ((android.support.v7.app.AlertDialog) host.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLeaseContractShowsWhatTheServerSent() throws Exception {
        open("Contrat", "Loca Flotte", "36 mois", "90000", "31/12/2028");
        assertTrue(requests().contains("GET https://tours-service.example/horus_api/v1/contrats"));
        assertTrue(tokenClaims().startsWith("https://login.tours.example/flotte|https://tours-service.example|horus-mobile|"));
    }

    @Test
    public void aLeaseContractWithoutACommentShowsItsTerms() throws Exception {
        // The server's contract has no comment.
        Path data = serverDataWithout("contrats");
        Files.write(data.resolve("horus_api/v1/contrats@method=GET.json"),
                "{\"Loueur\": \"Loca Flotte\", \"Duree\": \"36 mois\", \"Distance\": \"90000\", \"Terme\": \"31/12/2028\"}".getBytes(StandardCharsets.UTF_8));
        // The server restarts on that directory but keeps its log, so requests() still holds the
        // whole run.
        server.stop();
        server = new LocalServer(data, server.getLog()).start();
        // The expected texts are the same as with a comment, so the missing field must not stop
        // the terms from showing.
        open("Contrat", "Loca Flotte", "36 mois", "90000", "31/12/2028");
        assertTrue(requests().contains("GET https://tours-service.example/horus_api/v1/contrats"));
    }
}
