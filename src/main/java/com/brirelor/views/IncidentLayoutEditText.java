package com.brirelor.views;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Text field of the incident screens: its hint floats above the text once typed. The field is
 * made here with the android:inputType given to the layout.
 */
public class IncidentLayoutEditText extends TextInputLayout {
    private final int mInputType;

    public IncidentLayoutEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read here, where attrs is at hand. Null attrs or a missing attribute
        // give plain text.
        mInputType = attrs == null ? InputType.TYPE_CLASS_TEXT
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The field is made only when the layout holds none. A field declared in XML keeps its own
        // input type.
        if (getEditText() == null) {
            TextInputEditText editText = new TextInputEditText(getContext());
            editText.setInputType(mInputType);
            addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public Editable getText() {
        return getEditText().getText();
    }

    @Override
    public CharSequence getHint() {
        CharSequence hint = super.getHint();
        // Never null, so callers can use the hint as text directly.
        return hint == null ? "" : hint;
    }
}
