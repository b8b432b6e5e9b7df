/*
 * Robolectric tests of the dashboard's tools: bar code and QR code scanning, the five contact
 * lists and business card import, reports and postcards sent through a mail chooser, Bluetooth LE
 * beacons, demo codes that switch application, forms (scanned, RFID, PP, review, signature,
 * schema, cropped photo), intranet photos and a CRM profile QR code. Each test starts on the
 * TOOLS_DEMO dashboard, kept in a field that the demo-code tests replace with the new
 * application's dashboard. The system's share of the work is played by the test: a scanner's
 * result, a gallery pick, a drawing or crop result or an NFC tag is handed back to the waiting
 * activity through the shadow. Tests that need other server answers write their own data and
 * restart the local server, keeping its log.
 */
package com.brirelor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.activities.BrowserActivity;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.DrawImageActivity;
import com.brirelor.activities.DrawSignedActivity;
import com.brirelor.activities.FormPPQuestionsActivity;
import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.activities.FormReviewQuestionsActivity;
import com.brirelor.activities.ImageViewActivity;
import com.brirelor.activities.RFIDReaderActivity;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.ViewImageActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.activities.intranet.GroupDashboardActivity;
import com.brirelor.activities.intranet.GroupPhotoDetailActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.MyContacts5TableAdapter;
import com.brirelor.controls.db.main.NotifyThemesTableAdapter;
import com.brirelor.host.JobSteps;
import com.brirelor.localserver.LocalServer;
import com.brirelor.objects.FormQuestion;
import com.brirelor.speech.SpeechService;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's tools: scanners, contact lists, reports, postcards, beacons, demo, forms, photo tools. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest extends JobSteps {
    /**
     * The dashboard that the helpers scan, text and pickPhoto act on; a demo-code test reassigns
     * it after the switch so these helpers reach the new application.
     */
    private Activity dashboard;

    @Before
    public void startTheProgram() throws Exception {
        // startTheProgram returns the activity the program opened, which is kept as the dashboard.
        dashboard = startTheProgram("TOOLS_DEMO");
    }

    /** The user taps the home tile of the demo (section code DM, no drawer entry): the page asks for the demo code. */
    private void openDemo() throws Exception {
        // Waits until the Démo text is drawn before looking it up in the dashboard's views.
        host.textsShowing("Démo");
        View tile = find(dashboard.getWindow().getDecorView(), "Démo");
        // The text found has no click listener of its own, so the loop climbs its parents to the
        // first view that has one, which is the tile.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        // Lets the tile's click run to the end before the code prompt is awaited.
        host.settle();
        List<String> texts = host.textsShowing("Enter the demo code");
        assertTrue(texts.toString(), texts.contains("Enter the demo code"));
    }

    /** The user taps Scan, types the code the camera would read in the scanner and validates it. */
    private void scan(String code) throws Exception {
        dashboard.findViewById(R.id.btn_scan).performClick();
        typeInScanner(code);
    }

    /** In the scanner the dashboard opened, the user types the code and validates it. */
    private void typeInScanner(String code) throws Exception {
        // The scanner request is only peeked, not taken from the queue, so its intent can be
        // passed back below as the request the scanner answers.
        ShadowActivity.IntentForResult scan = shadowOf(dashboard).peekNextStartedActivityForResult();
        host.runUntil(() -> host.current() instanceof ScannerActivity);
        Activity scanner = host.current();
        // The first EditText in the scanner's view tree is where the user types the code by hand.
        EditText field = first(scanner.getWindow().getDecorView(), EditText.class);
        field.setText(code);
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        // The scanner's result code and data go back to the dashboard as the answer to the peeked
        // request, as they would when the scanner closes.
        shadowOf(dashboard).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The user draws a stroke across the view. */
    private static void stroke(View view) {
        // The down, move and up events come at 0, 10 and 20 ms from now and go from (2,2) to
        // (20,10) to (30,12), a short line the drawing views record.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 20, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 30, 12, 0));
    }

    /** The file that the form's question holds as its answer. */
    private static File answerFile(Activity form, String questionId) {
        // Walks the form's questions to the one with this id; the title of its first answer holds
        // the path of the saved file.
        for (FormQuestion question : ((FormQuestionsLayout) form.findViewById(R.id.form_question_view)).getData()) {
            if (questionId.equals(question.getId())) {
                return new File(question.getAnswers().get(0).getTitle());
            }
        }
        // No question has the id, so the test fails with that id in the message.
        throw new AssertionError("no question " + questionId);
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /** The next activity started with this action; those started before it are passed over. */
    private static Intent started(String action) {
        Intent intent;
        // Each call takes an intent off the queue, so the skipped ones are gone for any later
        // call.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        // Fails when the queue ran out before an intent with the action was found.
        assertTrue("started: " + action, intent != null);
        return intent;
    }

    /** The user taps Photo and picks a picture in the gallery (one of the app's own, read without a file). */
    private Uri pickPhoto() {
        dashboard.findViewById(R.id.btn_photo).performClick();
        // The android.resource URI names R.drawable.postcard in the app's own package, so the
        // picture is read from resources.
        Uri uri = Uri.parse("android.resource://" + dashboard.getPackageName() + "/" + R.drawable.postcard);
        // The URI comes back to the dashboard as the answer to an image GET_CONTENT request, the
        // way a gallery answers.
        shadowOf(dashboard).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    private boolean logged(String text) {
        try {
            // Any exception while reading the log counts as not logged, so the check can sit
            // inside a runUntil condition without throwing.
            return requests().contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void aScannedBarCodeIsShownAndAScannedLinkOpensInTheBrowser() throws Exception {
        open("Code-barres", "Scan");
        scan("3017620422003");
        // The result appears after the scanner's answer is handled, so the test waits for it.
        host.runUntil(() -> "3017620422003".equals(text(R.id.tv_result)));
        assertEquals("3017620422003", text(R.id.tv_result));

        // Back on the dashboard once the scanner closed, the drawer opens the QR code page: empty, it scans QR codes (mode 1).
        open("QR code", "Scan");
        // The QR code page opens with an empty result; the bar code read before does not show on
        // it.
        assertEquals("", text(R.id.tv_result));
        dashboard.findViewById(R.id.btn_scan).performClick();
        // The scanner is started for result with the extra mode set to 1; 0 is what getIntExtra
        // returns only when the extra is absent.
        assertEquals(1, shadowOf(dashboard).peekNextStartedActivityForResult().intent.getIntExtra("mode", 0));
        typeInScanner("https://www.tools.example/plan");
        // A scanned link is not shown as text; it opens in the app's browser with the link in its
        // _url extra.
        host.runUntil(() -> host.current() instanceof BrowserActivity);
        assertTrue(String.valueOf(host.current()), host.current() instanceof BrowserActivity);
        assertEquals("https://www.tools.example/plan", host.current().getIntent().getStringExtra("_url"));
    }

    @Test
    public void theFiveContactListsShowTheServersContactsAndAScannedCardGoesToThePhonesContacts() throws Exception {
        for (int n = 1; n <= 5; n++) {
            // List 1 has no suffix, lists 2 to 5 append their number: for n = 3 the page must show
            // "Accueil3" and "Technique3" and the contacts ending in 3.
            String suffix = n == 1 ? "" : String.valueOf(n);
            open("Contacts " + n, "Accueil" + suffix, "Technique" + suffix);
            assertTrue(host.texts().toString(), host.texts().contains("Claire Martin" + suffix) && host.texts().contains("Paul Durand" + suffix));
        }
        // The fifth list's contacts are kept in its local table, two rows for the two contacts
        // shown.
        assertEquals(2, new MyContacts5TableAdapter(dashboard).getAll().size());
        // The fifth list is requested with funspot 4401 and the app code TOOLS_DEMO.
        assertTrue(requests().contains("<PlaceApplicationGetContact5 xmlns=\"http://tempuri.org/\"><theFunspotId>4401</theFunspotId><thecode>TOOLS_DEMO</thecode>"));

        open("Carte de visite", "Scan");
        // In the card, N holds the family name, a comma, then the given name; the insert intent's
        // name joins them with a space instead.
        scan("MECARD:N:Martin,Claire;TEL:0326000101;EMAIL:claire@tools.example;ORG:Mairie;;");
        // The card goes to the phone's contacts as a contacts Insert intent, looked up among the
        // activities started so far.
        Intent insert = started(ContactsContract.Intents.Insert.ACTION);
        assertEquals("Martin Claire", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("0326000101", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("claire@tools.example", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Mairie", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
    }

    @Test
    public void aReportWithoutTextIsRefusedThenGoesToTheMailAppWithItsThemeTextAndPhoto() throws Exception {
        open("Signaler", "Voirie");
        // The report themes are kept locally, two rows for the two themes the server gives.
        assertEquals(2, new NotifyThemesTableAdapter(dashboard).getAll().size());
        assertTrue(requests().contains("<PlaceApplicationGetNotifyTheme xmlns=\"http://tempuri.org/\"><theFunspotId>4401</theFunspotId>"));
        // With the description still empty, the send is refused with a toast and no mail is
        // started.
        dashboard.findViewById(R.id.btn_send).performClick();
        assertEquals("Please fill in the fields", ShadowToast.getTextOfLatestToast());

        ((EditText) dashboard.findViewById(R.id.edt_description)).setText("Lampadaire éteint rue Colbert");
        ((EditText) dashboard.findViewById(R.id.edt_phone)).setText("0600000001");
        Uri photo = pickPhoto();
        dashboard.findViewById(R.id.btn_send).performClick();
        // The mail goes through a chooser; the intent it offers is the chooser's EXTRA_INTENT.
        Intent mail = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject is "Report - " followed by the theme shown on the page.
        assertEquals("Report - Voirie", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the description, a newline, then the phone number.
        assertEquals("Lampadaire éteint rue Colbert\n0600000001", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The picked picture's URI is attached unchanged as the stream.
        assertEquals(photo, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPostcardGoesWithItsPictureAndMessage() throws Exception {
        open("Carte postale", "Photo", "Send");
        // On the postcard page the description field takes the message, as its hint shows.
        assertEquals("Your message", ((EditText) dashboard.findViewById(R.id.edt_description)).getHint().toString());
        Uri picture = pickPhoto();
        ((EditText) dashboard.findViewById(R.id.edt_description)).setText("Bons baisers de Reims");
        dashboard.findViewById(R.id.btn_send).performClick();
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // The postcard is sent as an image, with a fixed subject and the typed message as its
        // text.
        assertEquals("image/*", send.getType());
        assertEquals("Postcard", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Bons baisers de Reims", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void beaconsScanOnlyOnADeviceWithBluetoothLowEnergyOnceBluetoothIsOn() throws Exception {
        // The device as Robolectric gives it has no Bluetooth LE: no scanning, nothing listed.
        open("Balises");
        // Without Bluetooth LE the scanning layout stays hidden and the beacon list stays empty.
        assertEquals(View.GONE, dashboard.findViewById(R.id.layout_scanning).getVisibility());
        assertEquals(0, ((ListView) dashboard.findViewById(com.sikiwis.CREPSReims.R.id.list)).getCount());

        // With Bluetooth LE but Bluetooth off, the page asks to turn it on; once on, it scans.
        shadowOf(dashboard.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open("Balises");
        // Opening the page with LE but Bluetooth off starts the system's enable request for a
        // result.
        Intent enable = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // Until the user answers the request, nothing scans.
        assertEquals(View.GONE, dashboard.findViewById(R.id.layout_scanning).getVisibility());
        // Only an OK answer to the enable request turns the scanning layout visible.
        shadowOf(dashboard).receiveResult(enable, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_scanning).getVisibility());
    }

    @Test
    public void aDemoCodeSwitchesTheAppToTheDemoApplication() throws Exception {
        openDemo();
        // An empty code is not sent.
        dashboard.findViewById(R.id.btn_validate).performClick();
        // Lets any work from the click finish, so the log check below is not made too early.
        host.settle();
        assertTrue(!requests().contains("PlaceApplicationGetDemo"));
        ((EditText) dashboard.findViewById(R.id.edt_code)).setText("DEMO42");
        dashboard.findViewById(R.id.btn_validate).performClick();
        // The switch opens a new dashboard, and the condition ignores the old one until then.
        host.runUntil(() -> host.current() != dashboard && host.current() instanceof DashboardFragmentActivity);
        assertTrue(requests().contains("<tem:PlaceApplicationGetDemo><tem:thecode>DEMO42</tem:thecode>"));
        // The session now holds PLACE_DEMO as its app code, and the following requests carry that
        // code.
        assertEquals("PLACE_DEMO", new SessionManager(dashboard).getAppCode());
        // The old dashboard finishes once the new application starts.
        assertTrue(dashboard.isFinishing());
        assertTrue(requests().contains("<thecode>PLACE_DEMO</thecode>"));
    }

    @Test
    public void aScannedFormSavedIsReopenedFromMyFormsASentOneIsReviewedAndAPPFormHasItsScreen() throws Exception {
        // The system hands the question layout the speech service it binds; the user allows the camera.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        // The camera permission is granted ahead of time, so a form opened by a scan can start the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open("Formulaires", "Contrôle véhicule", "Visite PP");
        // Passing the dashboard's root keeps the search to the dashboard's own views.
        tap(dashboard.getWindow().getDecorView(), "Visite PP");
        host.runUntil(() -> host.current() instanceof FormPPQuestionsActivity);
        // A PP form opens in its own question screen and shows its first question.
        assertTrue(host.textsShowing("Observations *").toString(), host.texts().contains("Observations *"));
        // The user goes back to the forms.
        host.current().findViewById(R.id.nav_btn_left).performClick();
        host.runUntil(() -> host.current() == dashboard);

        // A form opened by a scan: the code shows on the form, the user answers and saves it.
        tap(dashboard.getWindow().getDecorView(), "Contrôle véhicule");
        // This form opens the scanner first; the code typed there becomes the form's scan result.
        typeInScanner("VH-12");
        // The exact class is compared rather than instanceof, so a subclass of the question screen
        // does not end the wait.
        host.runUntil(() -> host.current().getClass() == FormQuestionsActivity.class);
        Activity form = host.current();
        assertTrue(host.textsShowing("VH-12", "Kilométrage *").toString(), host.texts().containsAll(Arrays.asList("VH-12", "Kilométrage *")));
        ((EditText) form.findViewById(R.id.edt_answer)).setText("12800");
        // Save keeps the answer so the form can be reopened from My forms, and the form finishes
        // at once.
        form.findViewById(R.id.btn_save).performClick();
        assertTrue(form.isFinishing());

        // Back on the dashboard that the form covered (the host resumes it), the forms page reloads its lists.
        host.runUntil(() -> host.current() == dashboard);
        // My forms: the saved one reopens with its answer; a sent one opens for review only.
        ((View) dashboard.findViewById(R.id.tab_my_form).getParent()).performClick();
        // The first expandable list in the dashboard's views is the My forms list.
        ExpandableListView myForms = first(dashboard.getWindow().getDecorView(), ExpandableListView.class);
        host.runUntil(() -> find(myForms, "Contrôle véhicule") != null);
        tap(myForms, "Contrôle véhicule");
        // Excluding the saved form's own activity makes the wait end only on a newly opened
        // question screen.
        host.runUntil(() -> host.current() != form && host.current().getClass() == FormQuestionsActivity.class);
        Activity reopened = host.current();
        // The saved answer is filled in after the screen opens, so the test waits until the field
        // exists and holds 12800.
        host.runUntil(() -> reopened.findViewById(R.id.edt_answer) != null
                && "12800".equals(((EditText) reopened.findViewById(R.id.edt_answer)).getText().toString()));
        assertEquals("12800", ((EditText) reopened.findViewById(R.id.edt_answer)).getText().toString());
        // The scan code saved with the answer shows again on the reopened form.
        assertEquals("VH-12", ((TextView) reopened.findViewById(R.id.tv_scan_result)).getText().toString());

        // Tapping the entry shown as statut_reponse1 makes the sent forms show, Visite PP among
        // them.
        tap(myForms, "statut_reponse1");
        host.runUntil(() -> find(myForms, "Visite PP") != null);
        tap(myForms, "Visite PP");
        host.runUntil(() -> host.current() instanceof FormReviewQuestionsActivity);
        Activity review = host.current();
        // The buttons are hidden after the review screen loads, so the test waits until submit is
        // GONE before checking both.
        host.runUntil(() -> review.findViewById(R.id.btn_submit).getVisibility() == View.GONE);
        assertEquals(View.GONE, review.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.btn_save).getVisibility());
        // My forms are requested with the app code TOOLS_DEMO.
        assertTrue(requests().contains("<FormGetMyList xmlns=\"http://tempuri.org/\"><thecode>TOOLS_DEMO</thecode>"));
    }

    @Test
    public void aFormTheServerKeepsAsSavedShowsOnceInMyFormsWhenTheListIsReadAgain() throws Exception {
        // The server lists one saved answer of the vehicle check, still at status 0.
        Path data = serverDataWithout("FormGetMyList");
        Files.write(data.resolve("FormGetMyList@thecode=TOOLS_DEMO.xml"),
                "<result><ID>71</ID><Title>Contrôle véhicule</Title><ResponseId>979</ResponseId><ResponseDate>2026-12-02T09:30:00+01:00</ResponseDate><Status>0</Status><Echange>false</Echange></result>\n"
                        .getBytes(StandardCharsets.UTF_8));
        server.stop();
        // A new server on the changed data takes over the old one's log, so requests() still shows
        // the calls made before.
        server = new LocalServer(data, server.getLog()).start();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        open("Formulaires", "Contrôle véhicule", "Visite PP");
        // Waits for the first reading of My forms before the test leaves the page.
        host.runUntil(() -> requests().contains("<FormGetMyList xmlns"));
        host.settle();
        // The user opens a form and goes back: the forms page reads My forms again.
        tap(dashboard.getWindow().getDecorView(), "Visite PP");
        host.runUntil(() -> host.current() instanceof FormPPQuestionsActivity);
        host.current().findViewById(R.id.nav_btn_left).performClick();
        host.runUntil(() -> host.current() == dashboard);
        // Splitting with limit -1 keeps the trailing piece, so n occurrences give n + 1 pieces; a
        // length above 2 means the list was read at least twice.
        host.runUntil(() -> requests().split("<FormGetMyList xmlns", -1).length > 2);
        host.settle();
        ((View) dashboard.findViewById(R.id.tab_my_form).getParent()).performClick();
        ExpandableListView myForms = first(dashboard.getWindow().getDecorView(), ExpandableListView.class);
        host.runUntil(() -> find(myForms, "Contrôle véhicule") != null);
        // After two readings, the one saved response still counts once in the first group.
        assertEquals(1, myForms.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void anRFIDFormOpensItsQuestionsWithTheTagRead() throws Exception {
        // The server gives the vehicle check as a form opened by an RFID tag; the device reads NFC.
        Path data = serverDataWithout("FormGetList");
        // The written list makes the vehicle check an RF form and keeps Visite PP as a PP form.
        Files.write(data.resolve("FormGetList@thecode=TOOLS_DEMO.xml"),
                ("<result><ID>71</ID><Title>Contrôle véhicule</Title><Description>Relevé du compteur.</Description><Type>RF</Type></result>\n"
                        + "<result><ID>72</ID><Title>Visite PP</Title><Description>Visite de prévention.</Description><Type>PP</Type></result>\n")
                        .getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new LocalServer(data, server.getLog()).start();
        // Both the NFC hardware and the NFC feature are set, so the device reads NFC.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        open("Formulaires", "Contrôle véhicule", "Visite PP");
        tap(dashboard.getWindow().getDecorView(), "Contrôle véhicule");
        // An RF form opens the tag reader instead of its questions.
        host.runUntil(() -> host.current() instanceof RFIDReaderActivity);
        // The user holds the vehicle's tag against the device: the form opens with its identifier.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{0x04, (byte) 0xA1, 0x2B}), ClassParameter.from(int[].class, new int[0]),
                ClassParameter.from(Bundle[].class, new Bundle[0]), ClassParameter.from(long.class, 0L));
        // onNewIntent is called directly with the tag in EXTRA_TAG, as the system would hand over
        // a discovered tag.
        ReflectionHelpers.callInstanceMethod(host.current(), "onNewIntent",
                ClassParameter.from(Intent.class, new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag)));
        host.runUntil(() -> host.current().getClass() == FormQuestionsActivity.class);
        // The id bytes 0x04, 0xA1 and 0x2B show on the form as the hex text 04A12B.
        assertTrue(host.textsShowing("04A12B", "Kilométrage *").toString(), host.texts().containsAll(Arrays.asList("04A12B", "Kilométrage *")));
    }

    @Test
    public void aFormsSignatureAndItsAnnotatedSchemaAreDrawnAndComeBackToTheForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        // The write permission is granted ahead of time, so the drawn pictures can be saved to
        // files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("Formulaires", "Constat");
        tap(dashboard.getWindow().getDecorView(), "Constat");
        host.runUntil(() -> host.current() instanceof FormQuestionsActivity);
        Activity form = host.current();
        assertTrue(host.textsShowing("Signature du client", "Schéma").toString(), host.texts().containsAll(Arrays.asList("Signature du client", "Schéma")));

        // The signature: the user signs on the pad and saves; the form gets the picture.
        find(form.getWindow().getDecorView(), "crm_sign").performClick();
        host.runUntil(() -> host.current() instanceof DrawSignedActivity);
        Activity pad = host.current();
        stroke(pad.findViewById(R.id.drawView));
        find(pad.getWindow().getDecorView(), "Save").performClick();
        // Save finishes the pad at once, with its result ready to be read below.
        assertTrue(pad.isFinishing());
        // The pad's result code and data go back to the form as the answer to a request for
        // DrawSignedActivity.
        shadowOf(form).receiveResult(new Intent(form, DrawSignedActivity.class), shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        File signature = answerFile(form, "731");
        // Question 731 now holds a file that exists and is not empty.
        assertTrue(signature.getPath(), signature.isFile() && signature.length() > 0);

        // The schema: the server's picture opens in the drawing screen, the user draws on it and saves.
        find(form.getWindow().getDecorView(), "take_picture").performClick();
        host.runUntil(() -> host.current() instanceof DrawImageActivity);
        Activity drawing = host.current();
        // The drawing screen gets the schema picture's URL from the server as its data.
        assertEquals("http://media.example/upload/forms/schema.png", drawing.getIntent().getDataString());
        // Waits for both the picture's download in the log and the save button showing before
        // drawing.
        host.runUntil(() -> logged("/upload/forms/schema.png") && drawing.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE);
        stroke(drawing.findViewById(R.id.drawView));
        drawing.findViewById(R.id.btn_save).performClick();
        assertTrue(drawing.isFinishing());
        // The request given back carries the same data URI as the drawing screen, along with its
        // result.
        shadowOf(form).receiveResult(new Intent(form, DrawImageActivity.class).setData(drawing.getIntent().getData()), shadowOf(drawing).getResultCode(), shadowOf(drawing).getResultIntent());
        File schema = answerFile(form, "732");
        // The schema is saved to its own file, different from the signature's.
        assertTrue(schema.getPath(), schema.isFile() && schema.length() > 0 && !schema.equals(signature));
    }

    @Test
    public void anIntranetGroupsPhotoOpensFullScreenAndGoesBackToItsComments() throws Exception {
        // The demo code PHOTO42 switches the app to the portal application, whose intranet has the groups.
        openDemo();
        ((EditText) dashboard.findViewById(R.id.edt_code)).setText("PHOTO42");
        dashboard.findViewById(R.id.btn_validate).performClick();
        // The switch opens a new dashboard, which replaces the field so that open and the later
        // steps act on it.
        host.runUntil(() -> host.current() != dashboard && host.current() instanceof DashboardFragmentActivity);
        host.settle();
        dashboard = host.current();
        open("Intranet");
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("membre@portal.example");
        ((EditText) dashboard.findViewById(R.id.edt_pass)).setText("intrapass");
        dashboard.findViewById(R.id.btn_connect).performClick();
        // After the login the group list loads, and the group's name is awaited before it is
        // tapped.
        host.textsShowing("Équipe technique");
        tap(dashboard.getWindow().getDecorView(), "Équipe technique");
        host.runUntil(() -> host.current() instanceof GroupDashboardActivity);
        host.settle();
        ((ViewPager) host.current().findViewById(R.id.viewpager)).setCurrentItem(5, false);
        host.textsShowing("Pose des poutres");
        tap(host.current().getWindow().getDecorView(), "Pose des poutres");
        host.runUntil(() -> host.current() instanceof GroupPhotoDetailActivity);
        Activity detail = host.current();
        host.textsShowing("Merci pour la photo");

        // The user taps the photo: it opens full screen with the server's picture under the group's title.
        detail.findViewById(R.id.img_photo).performClick();
        host.runUntil(() -> host.current() instanceof ImageViewActivity);
        Activity viewer = host.current();
        String title = ((TextView) detail.findViewById(R.id.nav_title)).getText().toString();
        // The viewer shows the same title as the photo detail, and that title is not empty.
        assertTrue(host.textsShowing(title).toString(), !title.isEmpty() && host.texts().contains(title));
        // The picture loads in the background; a width of 6 pixels shows it is the server's
        // picture and not a placeholder.
        host.runUntil(() -> shown(viewer.findViewById(R.id.imv)) == 6);
        assertEquals(6, shown(viewer.findViewById(R.id.imv)));
        // The full screen picture is fetched from the server's intranet upload path.
        assertTrue(logged("/upload/intranet/811.png"));
        viewer.findViewById(R.id.nav_btn_left).performClick();
        // Going back closes only the viewer; the photo detail stays open under it.
        assertTrue(viewer.isFinishing() && !detail.isFinishing());
    }

    @Test
    public void aFormsPhotoPickedInTheGalleryIsCroppedAndComesBackAsItsAnswer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        // The demo code CROP42 switches the app to the photo application, whose form has a photo to crop.
        openDemo();
        ((EditText) dashboard.findViewById(R.id.edt_code)).setText("CROP42");
        dashboard.findViewById(R.id.btn_validate).performClick();
        host.runUntil(() -> host.current() != dashboard && host.current() instanceof DashboardFragmentActivity);
        host.settle();
        dashboard = host.current();
        open("Formulaires", "Photo du chantier", "Constat");
        tap(dashboard.getWindow().getDecorView(), "Photo du chantier");
        host.runUntil(() -> host.current() instanceof FormQuestionsActivity);
        Activity form = host.current();
        host.textsShowing("Photo du lieu");

        // The user picks a picture in the gallery: it opens in the crop screen, which returns it cropped to the form.
        find(form.getWindow().getDecorView(), "take_picture").performClick();
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        File picture = new File(form.getCacheDir(), "chantier.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // An 800 by 600 PNG is written into the form's cache to serve as the picked picture.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URI comes back to the form as the answer to an image PICK request.
        shadowOf(form).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        host.runUntil(() -> host.current() instanceof CropImageActivity);
        host.settle();
        Activity cropper = host.current();
        // The crop screen opens with the title "Crop" once it has settled.
        assertEquals("Crop", cropper.getTitle().toString());
        find(cropper.getWindow().getDecorView(), "Done").performClick();
        assertTrue(cropper.isFinishing());
        // The cropper's result goes back to the form as the answer to a request for
        // CropImageActivity.
        shadowOf(form).receiveResult(new Intent(form, CropImageActivity.class), shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The first question's answers fill only once the cropped picture has been handled.
        host.runUntil(() -> !((FormQuestionsLayout) form.findViewById(R.id.form_question_view)).getData().get(0).getAnswers().isEmpty());
        File answer = answerFile(form, "741");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only reads the size into outWidth and outHeight,
        // without decoding the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(answer.getPath(), size);
        // The answer is a new .jpg file, not the picked PNG.
        assertTrue(answer.getPath(), answer.isFile() && answer.getName().endsWith(".jpg") && !answer.equals(picture));
        // The 800 by 600 picture comes back as 400 by 300.
        assertEquals("400x300", size.outWidth + "x" + size.outHeight);
    }

    @Test
    public void theCrmProfilesQrCodeOpensFullScreenAndGoesBackToTheProfile() throws Exception {
        // The demo code QRCRM42 switches the app to the CRM staff app, whose user has a QR code on My profile.
        openDemo();
        ((EditText) dashboard.findViewById(R.id.edt_code)).setText("QRCRM42");
        dashboard.findViewById(R.id.btn_validate).performClick();
        // The CRM application opens on a login form, so the wait also needs its email field.
        host.runUntil(() -> host.current() != dashboard && host.current() instanceof DashboardFragmentActivity && host.current().findViewById(R.id.edt_email) != null);
        host.settle();
        Activity login = host.current();
        ((EditText) login.findViewById(R.id.edt_email)).setText("claire@crm.example");
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret");
        login.findViewById(R.id.btn_connect).performClick();
        // The profile's QR code button must exist and be shown before it is tapped.
        host.runUntil(() -> host.current() instanceof CRMMainActivity && host.current().findViewById(R.id.btn_generate_qrcode) != null
                && host.current().findViewById(R.id.btn_generate_qrcode).isShown());
        Activity profile = host.current();

        // The user taps the QR code button: the viewer opens full screen on the QR code of the user's directory code.
        profile.findViewById(R.id.btn_generate_qrcode).performClick();
        host.runUntil(() -> host.current() instanceof ViewImageActivity);
        Activity viewer = host.current();
        // Waits until the viewer shows a bitmap 300 pixels wide.
        host.runUntil(() -> shown(viewer.findViewById(R.id.imv)) == 300);
        Bitmap qr = ((BitmapDrawable) ((android.widget.ImageView) viewer.findViewById(R.id.imv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Reads every pixel of the bitmap so that ZXing can decode it.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decoding the shown QR code with ZXing gives the user's directory code.
        assertEquals("CRMQ-ANNUAIRE-24", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        viewer.findViewById(R.id.nav_btn_left).performClick();
        // Going back closes only the viewer, and the profile stays open.
        assertTrue(viewer.isFinishing() && !profile.isFinishing());
    }

    /** The width of the picture an image view shows (0 if not a bitmap). */
    private static int shown(View image) {
        Drawable drawable = ((android.widget.ImageView) image).getDrawable();
        // Any drawable other than a BitmapDrawable, or none at all, gives 0, so the waits above
        // keep running until a bitmap is shown.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }
}
