/*
 * A number-entry dialog whose input field accepts only digits, up to nine characters.
 */
package com.brirelor.dialogs.crm;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

public class CertificateInputDialog extends MaterialDialog {


    public CertificateInputDialog(Builder builder) {
        super(builder);
    }

    @Override
    public void show() {
        getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        getInputEditText().setFilters(new InputFilter[] { new CustomInputFilter(), new InputFilter.LengthFilter(9) });
        super.show();
    }


    public static class CustomInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Any inserted chunk that holds a non-digit, such as "." or "1.5", is dropped whole,
            // so a decimal point never enters the text.
            if(!TextUtils.isDigitsOnly(source)) {
                return "";
            }
            return source;
        }
    }
}
