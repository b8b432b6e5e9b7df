/*
 * On each finger lift, queues a smooth scroll that brings the quantity field's top into view in
 * the article scroll view.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import com.brirelor.R
import com.brirelor.views.emat.edittext.TwoIconEditText

class ScrollTouchListener(private val fragment: ListArticlesFragment) : View.OnTouchListener {

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // A null motion event throws here.
        if(motionEvent!!.action == MotionEvent.ACTION_UP) {
            // post runs the scroll later on the UI thread, after this touch is handled; a missing
            // quantity field then throws.
            fragment.requireView().findViewById<ScrollView>(R.id.mScrollListArticle)?.post {
                fragment.requireView().findViewById<ScrollView>(R.id.mScrollListArticle)
                    ?.smoothScrollTo(
                        0, fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantity)?.top
                            ?: throw NullPointerException()
                    )
            }
        }


        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false
    }
}
