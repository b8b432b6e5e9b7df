package com.brirelor.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the program under Robolectric: starts the manifest's launcher activity, lets the main
 * looper and the background tasks run, follows the activities it starts (and goes back to the one
 * below when the one on top finishes, as a device does), reads the screen, and at the end lets the
 * program's work end and closes its activities.
 */
public class ProgramHost {
    private static final Duration PATIENCE = Duration.ofMinutes(2);

    /**
     * The frames of a thread at the program's work: the app's code, its HTTP calls and image loads
     * (their results are posted to the main looper when they end).
     */
    private static final String[] WORK = {"com.brirelor.", "com.syterel.", "com.sikiwis.", "android.os.AsyncTask",
            "okhttp3.RealCall$AsyncCall", "com.bumptech.glide.load.engine.DecodeJob", "com.squareup.picasso.BitmapHunter",
            "com.nostra13.universalimageloader.core.LoadAndDisplayImageTask"};

    /** The activities started, the first at the bottom: a device's back stack. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private Activity current;

    /** Starts the launcher activity that the manifest names (what a former start left is ended first, see end). */
    public Activity start() throws InterruptedException {
        if (!screens.isEmpty()) {
            end();
        }
        Context context = RuntimeEnvironment.getApplication();
        // An installed package is signed: the splash screen logs its certificates' hashes.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1})};
        // The device has no Google Play services: the advertising-id service that the Facebook SDK
        // binds to is not there (bound without ever connecting, it would hold two AsyncTask threads).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(type, launch).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        current = screens.get(0).get();
        return current;
    }

    /** Runs the program for about the given time: the main looper, background tasks, and each activity it starts. */
    public Activity run(Duration time) throws InterruptedException {
        long end = System.currentTimeMillis() + time.toMillis();
        while (System.currentTimeMillis() < end) {
            step();
        }
        return current();
    }

    /**
     * Runs the program until the condition holds, for at most two minutes (a busy machine answers
     * late); the caller asserts the condition after it.
     */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + PATIENCE.toMillis();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
        }
    }

    /**
     * Runs the program until the main looper and the background tasks have been idle for a second,
     * of the clock and of the program's time (a drawer has slid, a screen has loaded what it asked
     * for), at most two minutes.
     */
    public void settle() throws InterruptedException {
        quiet(System.currentTimeMillis() + PATIENCE.toMillis(), true, false);
    }

    private void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        drawFrame();
        // The program's own activity started last is the host's to show; another app's (a dial, a
        // mail) stays for the test to read, but for the system's permission request, which it drops.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null && (next.getComponent() != null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()))) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
                // The activity covered pauses, as on a device; it resumes when it shows again.
                if (!below.get().isFinishing()) {
                    below.pause();
                }
                screens.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        goBack();
        Thread.sleep(50);
    }

    /**
     * Closes the activities that have finished; when the one on top has, the one below it shows
     * again (it resumes), as the device goes back to it. The last one stays, finished or not.
     */
    private void goBack() {
        for (int i = screens.size() - 1; i >= 0 && screens.size() > 1; i--) {
            if (screens.get(i).get().isFinishing()) {
                boolean top = i == screens.size() - 1;
                screens.remove(i).close();
                if (top && !screens.get(screens.size() - 1).get().isFinishing()) {
                    screens.get(screens.size() - 1).resume();
                }
            }
        }
        current = screens.get(screens.size() - 1).get();
    }

    /**
     * Ends the program's work before the test ends, so that nothing of it runs on into the next test
     * of the JVM: lets the main looper and the program's threads run until they are quiet (tasks,
     * HTTP calls and image loads whose results would be posted to the main looper later), then
     * closes its activities, top first, and lets what their closing started end too.
     */
    public void end() throws InterruptedException {
        long end = System.currentTimeMillis() + PATIENCE.toMillis();
        if (!screens.isEmpty()) {
            quiet(end, true, true);
            while (!screens.isEmpty()) {
                screens.remove(screens.size() - 1).close();
            }
        }
        quiet(end, false, true);
        List<String> busy = busy();
        if (!busy.isEmpty()) {
            throw new AssertionError("the program's work did not end: " + busy);
        }
    }

    /**
     * Runs the program (its screens too, if asked) until the background tasks and the main looper
     * (or, if asked, the program's threads, whose work posts to the main looper that the steps run)
     * have been quiet for a second and five steps.
     */
    private void quiet(long end, boolean screens, boolean threads) throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long quietSince = System.currentTimeMillis();
        int quietSteps = 0;
        while (System.currentTimeMillis() < end && (quietSteps < 5 || System.currentTimeMillis() - quietSince < 1000)) {
            if (screens) {
                step();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
            }
            quietSteps++;
            if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()
                    || (threads ? !busy().isEmpty() : !shadowOf(Looper.getMainLooper()).isIdle())) {
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            }
        }
    }

    /** The threads (other than this one) at the program's work, each with the frame that shows it. */
    private static List<String> busy() {
        List<String> busy = new ArrayList<>();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            search:
            for (StackTraceElement frame : thread.getValue()) {
                for (String work : WORK) {
                    if (frame.getClassName().startsWith(work) && !frame.getClassName().startsWith("com.brirelor.localserver.")) {
                        busy.add(thread.getKey().getName() + " at " + frame);
                        break search;
                    }
                }
            }
        }
        return busy;
    }

    /** Draws a frame as the screen would: scrolls and drawer slides advance as their views are drawn. */
    private void drawFrame() {
        View root = current().getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The device turns: the activity shown is destroyed and made again from its saved state, as on a rotation; returns the new one. */
    public Activity recreate() {
        current = screens.get(screens.size() - 1).recreate().get();
        return current;
    }

    /** The activity shown: when the one on top has finished, the one below it (see goBack). */
    public Activity current() {
        if (!screens.isEmpty()) {
            goBack();
        }
        return current;
    }

    /** The dialog on top, if one shows. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs the program until the screen shows all these texts (see runUntil); returns the texts it shows. */
    public List<String> textsShowing(String... shown) throws InterruptedException {
        runUntil(() -> texts().containsAll(Arrays.asList(shown)));
        return texts();
    }

    /** The texts that the screen shows: the activity's visible text views, then those of a showing dialog. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window, and a showing dialog over it, into a PNG file. */
    public void savePng(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
