/*
 * Drives a selection flow over workshop data: a lazily opened database supplies the types, a
 * chosen type yields its entities through fetchEntities, and a chosen entity yields structure
 * levels through fetchStructures. The autocomplete listener maps clicked text to mSelectedGamme,
 * which calculateControl reads, so the gamme must be chosen first or the control quantity becomes
 * 0.
 */
package com.brirelor.viewmodels.crm.atelier

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.view.View
import android.widget.AdapterView

import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.roomdb.database.AtelierDatabase
import com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem
import com.brirelor.controls.db.crm.atelier.roomdb.entities.TypeWithOuvrages
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage
import com.brirelor.objects.crm.Fournisseur
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.Gamme

import java.util.Random
import kotlin.math.roundToInt

open class StepBIViewModel : ViewModel() {
    val mDatabase by lazy {
        AtelierDatabase.getInstance(IApplication.mInstance)
    }
    val mTypeOvourages by lazy {
        mDatabase.getTypeWithOuvragesDAO().getTypeWithOuvrages()
    }


    fun fetchEntities(type : TypeWithOuvrages?) : List<WorkShopOuvrage> {
       return type?.ouvrages ?: ArrayList()
    }

    fun fetchStructures(entity : WorkShopOuvrage?) : List<LevelWithOuvrageStructureItem> {
        return if(entity!=null)
            // Returns an empty list when the entity is null or the DAO returns null.
            mDatabase.getLevelWithOuvrageStructureItemDAO().getLevelWithStructuresNoLive(1, 0, entity.id) ?: ArrayList()
        else
            ArrayList()
    }
    val mSelectedTypeId by lazy {
        MutableLiveData<TypeWithOuvrages>().apply {
            value = null
        }
    }
    val mSelectedEntity by lazy {
        MutableLiveData<WorkShopOuvrage>().apply{
            value = null
        }
    }
    var mGammes : MutableLiveData<List<Gamme>> = MutableLiveData()
    var mSelectedGamme : MutableLiveData<Gamme?> = MutableLiveData()
    var mFournisseurs : MutableLiveData<List<Fournisseur>> = MutableLiveData()
    var mSelectedFournisseur : MutableLiveData<Fournisseur?> = MutableLiveData()

    var mAutoCompleteListener = object : AdapterView.OnItemClickListener{

        override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            // Matches titles without regard to case; no match sets the selection to null, and
            // nothing changes while mGammes has no value.
            val string = parent.adapter?.getItem(position)?.toString()?.toLowerCase()
            mGammes.value?.let { gammes ->
                val gamme = gammes.firstOrNull { (it.title ?: "").toLowerCase()==string }
                mSelectedGamme.value = gamme
            }
        }

    }

    fun calculateControl(report : AtelierReport?){
        val quantity = report?.quantityTotal ?: 0
        val percent = mSelectedGamme.value?.criticPercent ?: 0F
        // Example: 250 units at 10F gives 25.0, stored as 25; 5 units at 12.5F gives 0.625,
        // rounded to 1.
        val calc = (percent/100)*quantity
        report?.quantityControl = calc.roundToInt()
    }
    /**
     * Assigns a random non-negative number below Int.MAX_VALUE only to a new, non-null report
     * whose number is still 0, then returns the same report.
     */
    fun randomNumber(mIsUpdate : Boolean, report : AtelierReport?) = run{
        if(!mIsUpdate && report!=null)
            report.rapportNumber = if(report.rapportNumber==0) Random().nextInt( Int.MAX_VALUE) else report.rapportNumber
        report
    }
    fun displaySre(report : AtelierReport?) : Int {
        // Visible only when an SRE user is set and the status is above 2, such as 3.
        return if(report!=null && !report.rapportSREUser.isNullOrEmpty() && report.rapportStatut > 2) View.VISIBLE else View.GONE
    }
}
