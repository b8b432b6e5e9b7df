package com.brirelor.base

import android.app.Application
import android.arch.lifecycle.ViewModelProvider
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.application.IApplication
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment

/**
 * Binds layout getLayoutId() to a view model of type clazzM, created per view and exposed to the layout
 * along with the fragment itself.
 */
abstract class BaseFragmentBinding<V : ViewDataBinding, M : BaseViewModel>(private val clazzM: Class<M>) : BaseFragment() {
    var mBinding: V? = null
    var mViewModel: M? = null
    var mLoading: LoadingDialog? = null
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setupBinding(inflater, container)
        mLoading = LoadingDialog(context)
        mLoading?.setCancelable(false)

        return mBinding?.root
    }

    private fun setupBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // A new view model is created on every onCreateView through the factory directly, so it is
        // not retained across view recreation.
        mViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(IApplication.mInstance as Application).create(clazzM)

        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Without a lifecycle owner, LiveData used in the layout would not update the views.
        mBinding?.lifecycleOwner = this
        // Generated data binding variable ids for the view model and the fragment
        mBinding?.setVariable(9, mViewModel)
        mBinding?.setVariable(5, this)
    }

    /**
     * Both references are dropped so the destroyed view hierarchy is not held; they stay null
     * until the next onCreateView.
     */
    override fun onDestroyView() {
        mViewModel = null
        mBinding = null
        super.onDestroyView()
    }
}
