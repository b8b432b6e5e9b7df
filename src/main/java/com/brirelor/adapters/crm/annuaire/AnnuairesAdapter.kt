/*
 * Binds AnnuaireAnnuaire items to item_annuaire rows and reports each tapped row's position to
 * onClick. onCreate inflates the binding, onNewInstanceHolder wraps it in an AnnuaireHolder, and
 * each bind gives the holder a new ItemAnnuaireViewModel holding the item.
 */
package com.brirelor.adapters.crm.annuaire

import android.app.Application
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.base.BaseRecyclerViewAdapter
import com.brirelor.databinding.ItemAnnuaireBinding
import com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire
import com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel

class AnnuairesAdapter (private val onClick: (Int) -> Unit) :
    BaseRecyclerViewAdapter<AnnuaireAnnuaire, ItemAnnuaireViewModel, AnnuairesAdapter.AnnuaireHolder>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): ViewDataBinding {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_annuaire,
            parent,
            false
        )
        return binding
    }

    override fun onNewInstanceHolder(binding: ViewDataBinding, viewType: Int): AnnuaireHolder {
        // This cast only works because onCreate inflates item_annuaire; a different layout there
        // would fail here.
        return AnnuaireHolder(binding as ItemAnnuaireBinding)
    }

    inner class AnnuaireHolder(private val binding: ItemAnnuaireBinding) :
        BaseRecyclerViewAdapter.BaseHolder<AnnuaireAnnuaire, ItemAnnuaireViewModel>(binding) {
        init {
            itemView.setOnClickListener {
                // The position is read at tap time, so it follows later moves of the row; while
                // the row is being removed it is RecyclerView.NO_POSITION.
                this@AnnuairesAdapter.onClick.invoke(adapterPosition)
            }
        }

        override fun bind(t: AnnuaireAnnuaire?) {
            // The view model is set up with the item before super.bind(t) runs. A null t is passed
            // through unchanged.
            mViewModel = ItemAnnuaireViewModel(IApplication.mInstance as Application)
            mViewModel?.annuaire?.value = t
            super.bind(t)
        }

    }


}
