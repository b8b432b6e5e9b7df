package com.brirelor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.brirelor.R;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * Button whose label is the translation of its key attribute (as in TextViewTranslated), the key
 * itself when no translation exists; without a key the layout's text stays.
 */
public class ButtonTranslated extends AppCompatButton {

    public ButtonTranslated(Context context) {
        // Without attributes there is no key, so the label is not translated.
        super(context);
    }

    public ButtonTranslated(Context context, AttributeSet attrs) {
        // Passes the button style, so views inflated from a layout keep the look of a button.
        this(context, attrs, R.attr.buttonStyle);
    }

    public ButtonTranslated(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the key from TextViewTranslated's attributes, so the same key attribute works on
        // both.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewTranslated, defStyleAttr, 0);
        String key = array.getString(R.styleable.TextViewTranslated_key);
        array.recycle();
        if (key != null) {
            setText(TranslationsDataHelper.getInstance(context).getTranslation(key, key).getValue());
        }
    }
}
