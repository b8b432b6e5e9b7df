/*
 * MaterialDialog whose input field, each time it is shown, is set to decimal number entry and
 * given a filter that accepts only text found as a contiguous run inside "0123456789".
 */
package com.brirelor.dialogs;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;

import com.afollestad.materialdialogs.MaterialDialog;

public class HorusSendInputDialog extends MaterialDialog {

    public HorusSendInputDialog(Builder builder) {
        super(builder);
    }

    @Override
    public void show() {
        getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        getInputEditText().setFilters(new InputFilter[]{new CustomInputFilter()});
        super.show();
    }


    public static class CustomInputFilter implements InputFilter {

        private String blockCharacterSet = "0123456789";

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Typing "7" or pasting "34" is kept (returning null keeps the source). "." or "43" is
            // replaced by "". A deletion has an empty source, which contains() matches, so
            // deletions still go through.
            if (source != null && !blockCharacterSet.contains((source))) {
                return "";
            }

            return null;
        }

    }
}
