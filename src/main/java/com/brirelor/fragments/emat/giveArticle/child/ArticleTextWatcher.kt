/*
 * A TextWatcher whose before-change and on-change callbacks do nothing; after each edit it only
 * checks whether the edited text is non-empty.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.text.Editable
import android.text.TextWatcher

class ArticleTextWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        s?.isNotEmpty()!!
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
