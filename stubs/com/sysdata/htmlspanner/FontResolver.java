// Stand-in for com.sysdata.htmlspanner.FontResolver: gives the typeface for a font face named in the HTML.
package com.sysdata.htmlspanner;

import android.graphics.Typeface;

public interface FontResolver {
    /** Returns null for an unknown face. */
    Typeface getFont(String name);
}
