/*
 * Drives the program on a 360 x 740 dp screen by touches on the screen alone: it starts it, opens
 * the drawer with the menu button, picks each entry by its title, then opens an article from the
 * list. After each step, usable asks ScreenCheck for the faults of the current screen and of any
 * dialog over it, and expects none. touch sends a down and an up event at the centre of the view's
 * box through the root view, so whatever lies on top at that point takes the touch, and then calls
 * host.settle().
 */
package com.brirelor;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brirelor.host.JobSteps;
import com.brirelor.host.ScreenCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A phone of 360 x 740 dp: the ways in from the start, each reached by a touch on the screen, and each screen on them usable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreensTest extends JobSteps {

    @Test
    public void onAPhoneEachDrawerEntryAndAnArticleAreReachedByTouchAndUsable() throws Exception {
        startTheProgram("PLACE_DEMO");
        usable();
        for (String title : new String[]{"Actualités", "Agenda", "Galerie", "Contact"}) {
            touch(host.current().findViewById(R.id.imv_menu));
            // The menu touch must have opened the left drawer before an entry in it is touched.
            assertTrue(((DrawerLayout) host.current().findViewById(R.id.sliding)).isDrawerOpen(Gravity.LEFT));
            touch(find(host.current().findViewById(R.id.lstv_menu), title));
            // The title bar shows the picked entry's title.
            assertEquals(title, ((TextView) host.current().findViewById(R.id.nav_title)).getText().toString());
            usable();
        }
        // The third touch: an article of the list opens its page.
        touch(host.current().findViewById(R.id.imv_menu));
        // The drawer is opened again so that the article list is reached by touch, as a user would
        // reach it.
        touch(find(host.current().findViewById(R.id.lstv_menu), "Actualités"));
        touch(find(host.current().getWindow().getDecorView(), "Concert du soir"));
        assertTrue(host.textsShowing("Un concert.").contains("Un concert."));
        usable();
    }

    /** The user touches the middle of the view, on the screen: what lies on top there takes the touch. */
    private void touch(View view) throws Exception {
        assertNotNull("nothing to touch", view);
        Rect place = ScreenCheck.place(view);
        View root = view.getRootView();
        // The centre of the box must lie on the root's area. A view of 0 px, or one off the
        // screen, fails here with its name and box instead of a touch landing somewhere else.
        assertTrue(ScreenCheck.name(view) + " at " + place.toShortString() + " on a screen of " + root.getWidth() + "x" + root.getHeight(),
                !place.isEmpty() && new Rect(0, 0, root.getWidth(), root.getHeight()).contains(place.centerX(), place.centerY()));
        // Both events share one down time, so they form one tap.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The point is in window pixels, the same frame as root, because place comes from
            // getLocationInWindow. A box of 0,0-48,48 is touched at 24.0, 24.0.
            MotionEvent event = MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            // The event is returned to the pool after dispatch.
            event.recycle();
        }
        host.settle();
    }

    /** Each control and text of the screen (and of a dialog over it) has a size and lies inside its window. */
    private void usable() {
        List<String> faults = new ArrayList<>(ScreenCheck.faults(host.current().getWindow().getDecorView()));
        Dialog dialog = host.dialog();
        if (dialog != null && dialog.getWindow() != null) {
            faults.addAll(ScreenCheck.faults(dialog.getWindow().getDecorView()));
        }
        // An empty list prints as "[]". On failure, the message names the activity class and holds
        // every fault line.
        assertEquals(host.current().getClass().getSimpleName(), "[]", faults.toString());
    }
}
