/*
 * Holds a mutable list of BaseFragment instances that starts empty for callers to fill.
 */
package com.brirelor.viewmodels.crm.atelier

import android.arch.lifecycle.ViewModel

import com.brirelor.fragments.main.BaseFragment

class StepPCViewModel : ViewModel() {
    var mFragments : MutableList<BaseFragment> = ArrayList()
    }
