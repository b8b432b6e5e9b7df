/*
 * A function object that takes an optional form, pops the current screen and opens
 * SignalCardFragment in the main frame with the form and a create-new flag. The activity passed in
 * must be a CRMMainActivity, or the casts throw.
 */
package com.brirelor.fragments.crm.groupV2.childs.user

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.objects.Form

internal class SignalFormCallback(private val activity: FragmentActivity) : (Form?) -> Unit {

    override fun invoke(form: Form?) {
        val bundle = Bundle()
        // A null form is stored as null; a non-null form that is not Serializable makes the cast
        // throw.
        bundle.putSerializable("sg_form", form as java.io.Serializable?)
        bundle.putBoolean("is_create_new_form", true)
        (activity as CRMMainActivity).onBackPressed()
        (activity as CRMMainActivity).addFragment(Fragment.instantiate(activity, SignalCardFragment::class.java.name, bundle), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
