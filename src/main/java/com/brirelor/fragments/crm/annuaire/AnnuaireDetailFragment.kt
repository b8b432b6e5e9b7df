/*
 * Shows one AnnuaireAnnuaire: initComponents copies the entry passed in the arguments under
 * ANNUAIRE into the search view model's mAnnuaire for the bound layout.
 */
package com.brirelor.fragments.crm.annuaire

import com.brirelor.R
import com.brirelor.base.BaseFragmentBinding
import com.brirelor.databinding.FragmentAnnuaireDetailBinding
import com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire
import com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel

/***
 * Fragment for detail
 */
class AnnuaireDetailFragment : BaseFragmentBinding<FragmentAnnuaireDetailBinding, AnnuaireSearchViewModel>(AnnuaireSearchViewModel::class.java) {

    companion object {
        const val ANNUAIRE = "annuaire"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_annuaire_detail
    }

    override fun initComponents() {
        // A missing argument stores null, while an argument of another type throws
        // ClassCastException; if mViewModel or mAnnuaire is null, nothing is stored.
        mViewModel?.mAnnuaire?.value  = arguments?.getSerializable(AnnuaireDetailFragment.ANNUAIRE) as AnnuaireAnnuaire?
    }

    override fun addListener() {
        // nothing
    }

    fun update(){
        // nothing
    }

}
