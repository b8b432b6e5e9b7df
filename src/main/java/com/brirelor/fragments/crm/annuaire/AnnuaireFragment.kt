/*
 * Shows a searchable list of AnnuaireAnnuaire entries above a chain of six structure pickers, all
 * held in AnnuaireViewModel LiveData. Setting a client loads its structure items from the local
 * table. The structItems observer then builds the level-1 choices, and each levelN observer builds
 * the level N+1 choices from items whose parentId equals the chosen entry's id. Every non-empty
 * list gets a prompt entry at index 0, which also becomes the selection, so one change ripples
 * down through the observers below it. Tapping a row opens a detail fragment, and a search scrolls
 * down to the results.
 */
package com.brirelor.fragments.crm.annuaire

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.annuaire.AnnuairesAdapter
import com.brirelor.base.BaseFragmentBinding
import com.brirelor.controls.db.crm.annuaire.CompetenceTableAdapter
import com.brirelor.controls.db.crm.annuaire.OvourageStructTableAdapter
import com.brirelor.controls.db.crm.annuaire.form.TeamTableAdapter
import com.brirelor.databinding.FragmentCrmAnnuaireBinding
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire
import com.brirelor.objects.crm.annuaire.AnnuaireCompetence
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.annuaire.AnnuaireViewModel

class AnnuaireFragment : BaseFragmentBinding<FragmentCrmAnnuaireBinding, AnnuaireViewModel>(AnnuaireViewModel::class.java) {
    /**
     * Created in initComponents; the click lambda reads this field when a row is tapped, not when
     * the lambda is built.
     */
    private var mAdapter: AnnuairesAdapter? = null

    override fun getLayoutId() = R.layout.fragment_crm_annuaire

    override fun initComponents() {
        mAdapter = AnnuairesAdapter {
            // The lambda gets the tapped position; getOrNull gives null for a position outside the
            // current data instead of throwing, and that null still goes into the bundle.
            val annuaire: AnnuaireAnnuaire? = mAdapter?.mData?.value?.getOrNull(it)
            val bundle: Bundle = Bundle().apply {
                putSerializable("annuaire", annuaire)
            }
            val fragment: AnnuaireDetailFragment = (Fragment.instantiate(context, AnnuaireDetailFragment::class.java.name, bundle) as AnnuaireDetailFragment)
                .also { it.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener{
                    override fun onClose() {
                        activity?.let { (it as CRMMainActivity).showNavBtnLeft() }
                    }
                })}
            // Nothing is pushed while the fragment is detached, because activity is then null.
            activity?.let {
                (it as CRMMainActivity).addFragmentBackStack(
                    fragment,
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in,
                    R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in,
                    R.anim.trans_left_to_right_out)
            }
        }
        mBinding?.mRvAnnuaires?.adapter = mAdapter
        mBinding?.mEdtKeyWord?.hint = TranslationsDataHelper.getInstance(context).getTranslation("keyword", "keyword").value

        // Builds the level-2 choices for the chosen level-1 entry. For example, with a chosen id
        // of 7, only level-2 items with parentId 7 are kept.
        mViewModel?.level1?.observe(this, Observer {
            // A null selection resets level2 and publishes an empty list. A null structItems value
            // makes the whole chain null instead, so level2 is left as it was and structLevel2
            // becomes null.
            val level2: MutableList<OvourageStructure>? = it?.let {
                mViewModel?.structItems?.value?.filter { struct -> struct.level == 2L && struct.parentId == it.id }?.toMutableList()?.also {list ->
                    if(list.isNullOrEmpty()){
                        // Nulling level2 fires its observer, which clears the deeper levels in
                        // turn.
                        mViewModel?.level2?.value = null
                    }else{
                        list.add(
                            0,
                            OvourageStructure().apply {
                                // Prompt text is the "select_field" translation with [FIELD]
                                // replaced by the structure label.
                                setName(TranslationsDataHelper.getInstance(context).getTranslation("select_field", "select_field").value.replace("[FIELD]", TranslationsDataHelper.getInstance(context).getTranslation("crm_structure", "StructItem").value))
                            })
                        // Selecting the prompt notifies the level2 observer at once, so the deeper
                        // lists are rebuilt before structLevel2 is published below.
                        mViewModel?.level2?.value = list[0]
                    }
                }
            } ?: run {
                mViewModel?.level2?.value = null
                mutableListOf<OvourageStructure>()
            }
            mViewModel?.structLevel2?.value = level2
        })

        // Same pattern one level down: level-3 children of the chosen level-2 entry, with the same
        // null and empty handling.
        mViewModel?.level2?.observe(this, Observer {
            val level3: MutableList<OvourageStructure>? = it?.let {
                mViewModel?.structItems?.value?.filter { struct -> struct.level == 3L && struct.parentId == it.id }?.toMutableList()?.also {list ->
                    if(list.isNullOrEmpty()){
                        mViewModel?.level3?.value = null
                    }else{
                        list.add(
                            0,
                            OvourageStructure().apply {
                                setName(TranslationsDataHelper.getInstance(context).getTranslation("select_field", "select_field").value.replace("[FIELD]", TranslationsDataHelper.getInstance(context).getTranslation("crm_structure", "StructItem").value))
                            })
                        mViewModel?.level3?.value = list[0]
                    }
                }
            } ?: run {
                mViewModel?.level3?.value = null
                mutableListOf<OvourageStructure>()
            }
            mViewModel?.structLevel3?.value = level3
        })

        // Level-4 children of the chosen level-3 entry; an empty result nulls level4 and clears
        // the levels below it.
        mViewModel?.level3?.observe(this, Observer {
            val level4: MutableList<OvourageStructure>? = it?.let {
                mViewModel?.structItems?.value?.filter { struct -> struct.level == 4L && struct.parentId == it.id }?.toMutableList()?.also {list ->
                    if(list.isNullOrEmpty()){
                        mViewModel?.level4?.value = null
                    }else{
                        list.add(
                            0,
                            OvourageStructure().apply {
                                setName(TranslationsDataHelper.getInstance(context).getTranslation("select_field", "select_field").value.replace("[FIELD]", TranslationsDataHelper.getInstance(context).getTranslation("crm_structure", "StructItem").value))
                            })
                        mViewModel?.level4?.value = list[0]
                    }
                }
            } ?: run {
                mViewModel?.level4?.value = null
                mutableListOf<OvourageStructure>()
            }
            mViewModel?.structLevel4?.value = level4
        })

        // Level-5 children of the chosen level-4 entry, again with a prompt at index 0 when any
        // exist.
        mViewModel?.level4?.observe(this, Observer {
            val level5: MutableList<OvourageStructure>? = it?.let {
                mViewModel?.structItems?.value?.filter { struct -> struct.level == 5L && struct.parentId == it.id }?.toMutableList()?.also {list ->
                    if(list.isNullOrEmpty()){
                        mViewModel?.level5?.value = null
                    }else{
                        list.add(
                            0,
                            OvourageStructure().apply {
                                setName(TranslationsDataHelper.getInstance(context).getTranslation("select_field", "select_field").value.replace("[FIELD]", TranslationsDataHelper.getInstance(context).getTranslation("crm_structure", "StructItem").value))
                            })
                        mViewModel?.level5?.value = list[0]
                    }
                }
            } ?: run {
                mViewModel?.level5?.value = null
                mutableListOf<OvourageStructure>()
            }
            mViewModel?.structLevel5?.value = level5
        })

        // Last step of the chain: level6 has no observer here, so setting it ends the cascade.
        mViewModel?.level5?.observe(this, Observer {
            val level6: MutableList<OvourageStructure>? = it?.let {
                mViewModel?.structItems?.value?.filter { struct -> struct.level == 6L && struct.parentId == it.id }?.toMutableList()?.also {list ->
                    if(list.isNullOrEmpty()){
                        mViewModel?.level6?.value = null
                    }else{
                        list.add(
                            0,
                            OvourageStructure().apply {
                                setName(TranslationsDataHelper.getInstance(context).getTranslation("select_field", "select_field").value.replace("[FIELD]", TranslationsDataHelper.getInstance(context).getTranslation("crm_structure", "StructItem").value))
                            })
                        mViewModel?.level6?.value = list[0]
                    }
                }
            } ?: run {
                mViewModel?.level6?.value = null
                mutableListOf<OvourageStructure>()
            }
            mViewModel?.structLevel6?.value = level6
        })

        // Root of the cascade: level 1 is filtered by level only, with no parent check.
        mViewModel?.structItems?.observe(this, Observer {
            val level1: MutableList<OvourageStructure>? = if(it != null){
                it.filter { struct -> struct.level == 1L }.toMutableList().also {list ->
                    if(list.isNullOrEmpty()){
                        mViewModel?.level1?.value = null
                    }else{
                        list.add(
                            0,
                            OvourageStructure().apply {
                                setName(TranslationsDataHelper.getInstance(context).getTranslation("select_field", "select_field").value.replace("[FIELD]", TranslationsDataHelper.getInstance(context).getTranslation("crm_structure", "StructItem").value))
                            })
                        mViewModel?.level1?.value = list[0]
                    }
                }
            } else {
                // A null item list clears level1, which through its observer clears every deeper
                // level.
                mViewModel?.level1?.value = null
                mutableListOf()
            }
            mViewModel?.structLevel1?.value = level1
        })

        // A null client is ignored, so the previous structure items stay in place.
        mViewModel?.client?.observe(this, Observer {
            if(it != null){
                mViewModel?.structItems?.value = OvourageStructTableAdapter.getInstance(context).getByClientId(it.id)
            }
        })

        // Set after all observers are registered, so their first callbacks can see these values.
        mViewModel?.clients?.value = TeamTableAdapter.getInstance(context).all
        // apply changes the list returned by the table adapter in place, putting an "All" entry
        // first.
        mViewModel?.competences?.value = CompetenceTableAdapter.getInstance(context).all.apply {
            add(0, AnnuaireCompetence().apply {
                setNom(TranslationsDataHelper.getInstance(context).getTranslation("all", "All").value)
            })
        }
    }

    /**
     * Runs on every resume, including a return from the detail screen, so the title and left
     * button are set again.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            (it as CRMMainActivity).setNavTitle(TranslationsDataHelper.getInstance(it).getTranslation("crm_annuaire", "Annuaire").value)
            it.showNavBtnLeft()
        }
    }

    /**
     * Effectue la recherche puis fait défiler jusqu'à la liste des résultats
     **/
    fun onSearch(){
        mViewModel?.search {
            // If the binding is gone, the callback returns without scrolling. Otherwise a list top
            // of 640 scrolls the scroll view to y = 640.
            val top: Int = mBinding?.mRvAnnuaires?.top ?: return@search
            mBinding?.mScrollView?.smoothScrollTo(0, top)
        }
    }

    override fun addListener() {
    }
}
