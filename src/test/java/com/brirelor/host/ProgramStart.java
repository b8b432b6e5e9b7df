package com.brirelor.host;

import android.view.KeyEvent;

import com.brirelor.controls.SessionManager;
import com.brirelor.localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): launches the program under Robolectric, lets it run, prints the
 * texts the screen shows and saves a PNG of it to target/screen.png (-Dapp.code=CODE: that demo
 * app). Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    @Test
    public void start() throws Exception {
        // The app's servers answer from the local server unless -Dserver=off (then the app is offline).
        LocalServer server = "off".equals(System.getProperty("server")) ? null : new LocalServer();
        if (server != null) {
            server.start();
        }
        // -Dapp.code=CODE starts that demo app, its code set as the themes screen sets it.
        String appCode = System.getProperty("app.code");
        if (appCode != null) {
            new SessionManager(RuntimeEnvironment.getApplication()).setAppCode(appCode);
        }
        ProgramHost host = new ProgramHost();
        try {
            host.start();
            host.run(Duration.ofSeconds(Long.getLong("run.seconds", 15)));
            // Then the device's menu key, which opens the dashboard's drawer (-Dmenu=off to skip).
            if (!"off".equals(System.getProperty("menu"))) {
                host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                host.run(Duration.ofSeconds(1));
            }
            System.out.println("== Screen: " + host.current().getClass().getName());
            for (String text : host.texts()) {
                System.out.println("   " + text);
            }
            File png = new File(System.getProperty("screen.png", "target/screen.png"));
            host.savePng(png);
            System.out.println("== Saved " + png.getAbsolutePath());
        } finally {
            // The program's work ends before the server stops (and before another test starts).
            host.end();
            if (server != null) {
                server.stop();
            }
        }
    }
}
