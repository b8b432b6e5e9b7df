package com.brirelor.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * Auto-complete field that offers its suggestions from the first letter on, and all of them as
 * soon as it gets focus.
 */
public class CustomAutoComplete extends AppCompatAutoCompleteTextView {

    public CustomAutoComplete(Context context) {
        super(context);
    }

    public CustomAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true: filtering runs for any text length, including empty.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Shown only with a visible window, since the dropdown is a popup anchored to it.
        if (focused && getAdapter() != null && getWindowVisibility() == VISIBLE) {
            // Filters on the current text before showing, so the list matches what the field
            // holds.
            performFiltering(getText(), 0);
            showDropDown();
        }
    }
}
