/*
 * A number-entry dialog that limits its input to nine characters and to at most two digits after
 * the decimal point.
 */
package com.brirelor.dialogs.crm;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;

import com.afollestad.materialdialogs.MaterialDialog;

public class CartInputDialog extends MaterialDialog {


    public CartInputDialog(Builder builder) {
        super(builder);
    }

    @Override
    public void show() {
        // The input type and filters are applied to the dialog's input field each time show runs,
        // just before the dialog appears.
        getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        getInputEditText().setFilters(new InputFilter[] { new CustomInputFilter(), new InputFilter.LengthFilter(9) });
        super.show();
    }


    // Allows at most two digits after the decimal point
    public static class CustomInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A lone "." is accepted without the decimal-place check.
            if(source.toString().equals(".")) {
                return source;
            }else {
                // Builds the text as it would read after the edit. Example: dest "12.34" with "5"
                // typed at the end gives "12.345", which has three digits after the point, so the
                // filter returns "" and drops the keystroke.
                String temp = dest.toString().substring(0, dstart) + source + dest.toString().substring(dend);
                int index = temp.indexOf('.');
                if (index >= 0) {
                    if(temp.substring(index + 1).length() > 2) return "";
                }
            }
            return source;
        }
    }
}
