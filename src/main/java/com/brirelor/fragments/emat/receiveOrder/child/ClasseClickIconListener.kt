/*
 * Click listener holding a SearchReceiveOrderFragment; its onClick takes no action.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View

class ClasseClickIconListener(private val fragment: SearchReceiveOrderFragment): View.OnClickListener{ override fun onClick(v: View) {}}
