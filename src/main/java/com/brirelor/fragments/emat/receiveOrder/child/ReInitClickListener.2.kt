package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View

/**
 * Click handler for the reinit button; currently does nothing.
 */
class ReInitClickListener(private val fragment: SearchReceiveOrderFragment): View.OnClickListener{ override fun onClick(v: View) {}}
