/*
 * On a left toolbar tap, pops this form's child back stack when it has entries, and otherwise
 * passes the press on to the activity's back handling.
 */
package com.brirelor.fragments.crmclient

import android.support.v4.app.FragmentActivity
import android.view.View

internal class FormLeftToolbarClickListener(private val activity: FragmentActivity, private val fragment: FormFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val manager = fragment.childFragmentManager
        if (manager.backStackEntryCount > 0) {
            fragment.childFragmentManager.popBackStackImmediate()
        } else {
            activity.onBackPressed()
        }
    }
}
