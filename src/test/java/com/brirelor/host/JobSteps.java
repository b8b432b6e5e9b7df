package com.brirelor.host;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.localserver.LocalServer;
import com.brirelor.objects.MenuItem;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The steps that the job tests share: the local server and the program started, the drawer's
 * entries opened, the texts found and tapped, the requests the server received; and the end of
 * each test, where the program's work ends before the next test of the JVM starts.
 */
public abstract class JobSteps {
    protected ProgramHost host = new ProgramHost();
    protected LocalServer server;
    /** The length of the server's log when this test's requests began. */
    protected long logStart;

    /** Sets the app code as the themes screen sets it, then starts the local server; the requests of this test are those logged from now on. */
    protected void startTheServer(String appCode) throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setAppCode(appCode);
        server = new LocalServer().start();
        // The log outlives each server across the tests of this JVM, so its size now marks where
        // this test's requests begin; a log not yet written counts as 0.
        logStart = Files.exists(server.getLog()) ? Files.size(server.getLog()) : 0;
    }

    /** The same, then the program started (see launch); returns its dashboard. */
    protected Activity startTheProgram(String appCode, int... views) throws Exception {
        startTheServer(appCode);
        return launch(views);
    }

    /** Starts the program and runs it until its dashboard shows, with the views of these ids (a module's login it opens itself); returns the dashboard. */
    protected Activity launch(int... views) throws Exception {
        host.start();
        host.runUntil(() -> host.current() instanceof DashboardFragmentActivity
                && Arrays.stream(views).allMatch(id -> host.current().findViewById(id) != null));
        host.settle();
        return host.current();
    }

    /** The end of each test: the program's work ends and its screens close (see ProgramHost.end), then the server stops. */
    @After
    public void stopTheServer() throws Exception {
        try {
            host.end();
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** The requests the local server received during this test (its log is shared by the tests of the JVM); empty before the first. */
    protected String requests() {
        try {
            if (server == null || !Files.exists(server.getLog())) {
                return "";
            }
            byte[] log = Files.readAllBytes(server.getLog());
            // logStart counts bytes, so the bytes are cut before decoding; a log of 100 bytes with
            // logStart 60 gives its last 40 bytes. The int casts hold only for logs under 2 GiB.
            return new String(log, (int) logStart, log.length - (int) logStart, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user opens the drawer with the menu key and taps the entry that shows the title; the page then shows these texts (the texts it shows are returned). */
    protected List<String> open(String title, String... shown) throws Exception {
        host.current().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The drawer is given this second to open before its list is read.
        host.run(Duration.ofSeconds(1));
        ListView menu = host.current().findViewById(R.id.lstv_menu);
        ListAdapter adapter = menu.getAdapter();
        // Every entry with this title is clicked. If none matches, nothing is clicked, and the
        // assertion below fails unless the texts already show.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((MenuItem) adapter.getItem(i)).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, adapter.getItemId(i));
            }
        }
        host.settle();
        List<String> texts = host.textsShowing(shown);
        // The message lists the texts that did show, so a failure tells what the page held
        // instead.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(shown)));
        return texts;
    }

    /**
     * Once the text shows (on the screen or in a dialog over it) and the screen has settled (a list
     * still loading rebuilds its rows), the user taps it: the nearest view holding it that takes the
     * click, else its row of a list (see press); the dialog first.
     */
    protected void tap(String text) throws Exception {
        host.textsShowing(text);
        host.settle();
        List<View> found = new ArrayList<>();
        // A dialog's views are collected first, so tapOne tries them before the screen's. A dialog
        // without a window is skipped.
        if (host.dialog() != null && host.dialog().getWindow() != null) {
            collect(host.dialog().getWindow().getDecorView(), text, found);
        }
        collect(host.current().getWindow().getDecorView(), text, found);
        tapOne(found, text);
    }

    /** The same in this activity's screen (one that the host does not show: it covers it, or it is not its own). */
    protected void tap(Activity screen, String text) throws Exception {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** The same inside this view (a page, a list): once it shows the text. */
    protected void tap(View root, String text) throws Exception {
        host.runUntil(() -> find(root, text) != null);
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        tapOne(found, text);
    }

    /** Taps the first of these views that takes a tap (see press). */
    private void tapOne(List<View> found, String text) throws Exception {
        for (View view : found) {
            if (pressed(view)) {
                host.settle();
                return;
            }
        }
        // Fails with every text showing, to tell a text that is missing from one that only sits in
        // no clickable view.
        throw new AssertionError("nothing to tap shows " + text + " in " + host.texts());
    }

    /** The user presses this view: the nearest of it and its parents that takes the click (a button, a box), else its row of a list; then the program settles. */
    protected void press(View view) throws Exception {
        assertTrue("nothing to tap at " + view, pressed(view));
        host.settle();
    }

    /** A copy of the server's data less the files of this operation, whose requests then get the server's error answer. */
    protected static Path serverDataWithout(String operation) throws IOException {
        Path data = Paths.get("target", "server-data-without-" + operation);
        Path source = Paths.get("server-data");
        // Tests running beside this one may add and remove a file of their own meanwhile: a file gone is skipped.
        Files.walkFileTree(source, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attributes) throws IOException {
                // For the source folder itself the relative path is empty, so this creates the
                // data folder.
                Files.createDirectories(data.resolve(source.relativize(dir).toString()));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException {
                // The "@" after the name keeps one operation from dropping the files of another
                // whose name starts the same: without "login@", it would also drop "loginExtra@"
                // files.
                if (!file.getFileName().toString().startsWith(operation + "@")) {
                    try {
                        // The copy stays in target between calls, so files already there are
                        // overwritten.
                        Files.copy(file, data.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                    } catch (NoSuchFileException gone) {
                        return FileVisitResult.CONTINUE;
                    }
                }
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException gone) {
                // Without this, a file gone between listing and reading would end the walk with
                // its exception.
                return FileVisitResult.CONTINUE;
            }
        });
        return data;
    }

    private static boolean pressed(View view) {
        // The walk stops at the first parent that is not a view, the window's root.
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            // A CompoundButton is tapped even with no listener, since its click alone toggles it.
            if (view.hasOnClickListeners() || view instanceof CompoundButton) {
                view.performClick();
                return true;
            }
            // Only a direct child of the list is a row, so a view deeper in the row reaches this
            // test by climbing to it.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        return false;
    }

    /**
     * The first view inside this one that shows the text: a text view, not hidden nor in a hidden
     * group, whose text (trimmed or not) is it, or an empty field whose hint is it; the text typed in
     * a field does not count.
     */
    protected static View find(View view, String text) {
        List<View> found = new ArrayList<>();
        collect(view, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first view of this type inside this one (itself included), shown or not: a page's field, a screen's list. */
    protected static <T extends View> T first(View view, Class<T> type) {
        // Depth first, parents before children, so the first in this order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, String text, List<View> found) {
        // A hidden view (INVISIBLE or GONE) hides its whole subtree, so none of its children are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            CharSequence hint = ((TextView) view).getHint();
            // A field counts only by its hint and only while empty; another text view also counts
            // when its trimmed text matches, so " Save " matches "Save".
            if (view instanceof EditText ? shown.isEmpty() && hint != null && text.equals(hint.toString())
                    : text.equals(shown) || text.equals(shown.trim()) || shown.isEmpty() && hint != null && text.equals(hint.toString())) {
                found.add(view);
            }
        }
        // Children are visited in order after their parent, so found follows the order of the view
        // tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text, found);
        }
    }
}
