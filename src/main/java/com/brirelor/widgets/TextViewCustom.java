package com.brirelor.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.brirelor.views.CustomFontTextView;

/**
 * The workshop screens' text view: text in the app's own font.
 */
public class TextViewCustom extends CustomFontTextView {

    public TextViewCustom(Context context) {
        super(context);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
