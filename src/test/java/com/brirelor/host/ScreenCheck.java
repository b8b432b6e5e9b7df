/*
 * Walks a window's view tree from its decor view and reports each visible view of the app's own
 * package that shows (a control, a field, or a text with words) when it is 0 px wide or high, or
 * when its box in window coordinates is not inside the box it inherits. That box is the window,
 * narrowed by the box of each enclosing group. Below any scrolling container (a scroll view, a
 * list, or a class whose name holds RecyclerView, NestedScrollView or ViewPager), the box check is
 * off, since content there may be scrolled in. place and name also serve the tests' touch code,
 * and dump prints the tree for reading.
 */
package com.brirelor.host;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user can't use on a screen: each view of the app's that shows (a control, or a text with
 * words) and is 0 px wide or high, or lies outside the window or its parent's box where nothing
 * scrolls it in.
 */
public final class ScreenCheck {
    private ScreenCheck() {
    }

    /** The faults of the views inside this root (a window's decor view), one line each. */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        // The window box starts at 0,0 because place gives window coordinates.
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        check(root, window, false, faults);
        return faults;
    }

    private static void check(View view, Rect box, boolean scrolled, List<String> faults) {
        // A view that is not VISIBLE is skipped with its whole subtree, so no child under it is
        // checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect place = place(view);
        if (shows(view)) {
            // A zero size is reported first, and such a view is not also checked for its place.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name(view) + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            } else if (!scrolled && !box.contains(place)) {
                faults.add(name(view) + " at " + place.toShortString() + " lies outside " + box.toShortString());
            }
        }
        if (view instanceof ViewGroup) {
            // Once true, scrolls stays true for every descendant.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view.getClass().getName().contains("RecyclerView")
                    || view.getClass().getName().contains("NestedScrollView") || view.getClass().getName().contains("ViewPager");
            // A copy, so each sibling gets the parent's box unchanged.
            Rect inner = new Rect(box);
            // Without a scroller, inner narrows to the overlap: box 0,0-360,740 with a group at
            // 0,700-360,800 gives 0,700-360,740. With no overlap, intersect leaves inner as it is
            // and returns false, so setEmpty makes it empty and every showing child then fails
            // contains.
            if (!scrolls && !inner.intersect(place)) {
                inner.setEmpty();
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(group.getChildAt(i), inner, scrolls, faults);
            }
        }
    }

    /** A view of the app's that the user reads or works: a control (a box that takes taps too), a field, or a text with words. */
    private static boolean shows(View view) {
        // Views with no id, or whose id resolves to another package (framework ids resolve to
        // "android"), are not counted.
        if (view.getId() == View.NO_ID || !view.getContext().getPackageName().equals(entry(view, true))) {
            return false;
        }
        // && binds tighter than ||, so this matches any EditText, a clickable view that is not a
        // group, or a clickable group with a click listener. A clickable layout without a listener
        // is left to its children.
        if (view instanceof EditText || view.isClickable() && (!(view instanceof ViewGroup) || view.hasOnClickListeners())) {
            return true;
        }
        // Text of only spaces does not count.
        return view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
    }

    /** The view's box in its window. */
    public static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A 100x40 view at 20,30 gives 20,30-120,70.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The view's class and id name (and its text, if any). */
    public static String name(View view) {
        // Gives, for example, TextView nav_title "Agenda".
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + " " + entry(view, false) + text;
    }

    private static String entry(View view, boolean packageName) {
        try {
            Resources resources = view.getResources();
            // One lookup serves both callers: the package for shows, and the entry name for name.
            return packageName ? resources.getResourcePackageName(view.getId()) : resources.getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // An id with no resource gives "" as its package, which never equals the app's
            // package. For a name, it falls back to the number.
            return packageName ? "" : String.valueOf(view.getId());
        }
    }

    /** Each view that shows, one line each, indented by depth: class, id, box, text (for looking at a screen). */
    public static String dump(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        // Unlike check, dump prints every visible view, not only those that show.
        out.append(name(view)).append(' ').append(place(view).toShortString()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            dump(((ViewGroup) view).getChildAt(i), depth + 1, out);
        }
    }
}
