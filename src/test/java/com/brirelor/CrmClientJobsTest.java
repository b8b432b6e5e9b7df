package com.brirelor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brirelor.host.JobSteps;
import com.brirelor.utils.CRMClientConfigsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The client CRM module (config PlaceIsCRMClientS), the only one of its app: its login and the client's projects. */
@RunWith(RobolectricTestRunner.class)
public class CrmClientJobsTest extends JobSteps {

    @Before
    public void startServer() throws Exception {
        // Each test starts the server under this app code, so the answers it serves and the log
        // the asserts read belong to this test.
        startTheServer("CRMCLIENT_DEMO");
        // Logged out: the signed-in client is kept in a singleton that outlives a test.
        CRMClientConfigsHelper.getInstance().clearData();
    }

    /** From the start to the dashboard, which opens the client login at once as the app's only module, then the form filled and sent. */
    private void logIn() throws Exception {
        // The id given is the login's email field, which only exists once the dashboard has opened
        // the client login by itself.
        Activity dashboard = launch(R.id.edt_email);
        ((EditText) dashboard.findViewById(R.id.edt_email)).setText("marie@client.example");
        ((EditText) dashboard.findViewById(R.id.edt_password)).setText("secret");
        dashboard.findViewById(R.id.btn_connect).performClick();
    }

    @Test
    public void theClientLogsInAndSeesTheProjectsTheServerSent() throws Exception {
        logIn();
        // Waits until both texts show. Only the project's name is then asserted, since the heading
        // shows even with no projects.
        List<String> texts = host.textsShowing("Your projects", "Rénovation toiture");
        assertTrue(texts.toString(), texts.contains("Rénovation toiture"));
        // The server's log holds the bodies of every request it received in this test. It is read
        // whole as UTF-8 so that accented texts compare as typed.
        String requests = new String(Files.readAllBytes(server.getLog()), "UTF-8");
        // Checks the requests, not just the screen: the typed email must have gone out, along with
        // the lid the server's answers hold.
        assertTrue(requests, requests.contains("<tem:email>marie@client.example</tem:email>") && requests.contains("<tem:lid>11</tem:lid>"));
    }

    @Test
    public void theClientOpensAProjectsMessagesAndSendsOne() throws Exception {
        logIn();
        tap("Rénovation toiture");
        host.textsShowing("Messagerie");
        // The project page opens on its summary; this entry opens the thread, whose server message
        // must show before typing.
        host.current().findViewById(R.id.group_message).performClick();
        host.textsShowing("Votre devis est prêt");
        EditText message = host.current().findViewById(R.id.edt_message);
        message.setText("Merci, je valide");
        host.current().findViewById(R.id.imv_send).performClick();
        // Once sent, the field is emptied and the list shows the message that the server answered.
        host.runUntil(() -> message.getText().length() == 0 && host.texts().contains("Merci, je valide"));
        RecyclerView thread = host.current().findViewById(R.id.listItem);
        // Two items: the project's message already on the server plus the one just sent. A third
        // would mean the sent message was listed twice.
        assertTrue(host.texts().toString(), thread.getAdapter().getItemCount() == 2);
        String requests = new String(Files.readAllBytes(server.getLog()), "UTF-8");
        assertTrue(requests, requests.contains("<tem:projetid>31</tem:projetid>") && requests.contains("<tem:themessage>Merci, je valide</tem:themessage>"));
    }

}
