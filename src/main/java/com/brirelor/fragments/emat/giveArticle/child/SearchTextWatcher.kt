/*
 * Text watcher whose only effect is to throw NullPointerException when afterTextChanged gets null;
 * the other two callbacks ignore their input.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher : TextWatcher {
    override fun afterTextChanged(text: Editable?) {
        if (text == null) throw NullPointerException()
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, i1: Int, i2: Int) {

    }
}
