package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View

/**
 * Click listener holding a SearchReceiveOrderFragment; its onClick takes no action.
 */
class SupplierClickIconListener(private val fragment: SearchReceiveOrderFragment): View.OnClickListener{ override fun onClick(v: View) {}}
