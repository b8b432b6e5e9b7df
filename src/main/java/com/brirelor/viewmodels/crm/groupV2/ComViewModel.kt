/*
 * Holds a mutable list of fragments that outlives configuration changes as a ViewModel.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.arch.lifecycle.ViewModel
import com.brirelor.fragments.main.BaseFragment

class ComViewModel : ViewModel() {
    var comFragments: MutableList<BaseFragment> = ArrayList()
}
