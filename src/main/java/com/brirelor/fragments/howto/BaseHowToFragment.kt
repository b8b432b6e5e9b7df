package com.brirelor.fragments.howto

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base of the how-to and E-MAT screens: the view is inflated from getLayoutId(), and no view is
 * made when it returns null.
 */
abstract class BaseHowToFragment : Fragment() {

    /**
     * Null means the screen has no layout of its own; onCreateView then returns null and
     * requireView throws.
     */
    abstract fun getLayoutId(): Int?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        getLayoutId()?.let { inflater.inflate(it, container, false) }

    /** The view made in onCreateView; throws when there is none yet (or no longer). */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
}
