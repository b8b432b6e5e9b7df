package com.brirelor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brirelor.utils.FontUtils;

/**
 * Text view in the app's Century Gothic font, the bold cut when the text style is bold.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
        applyFont();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        boolean bold = getTypeface() != null && getTypeface().isBold();
        setTypeface(FontUtils.getTypeface(getContext(), bold ? "fonts/GOTHICB0.TTF" : "fonts/GOTHIC.TTF"));
    }
}
