/*
 * Backs a directory search screen: it keeps one directory entry, created on first read, and loads
 * every competence from the local table once. Its helpers format an entry's address and
 * competences as text.
 */
package com.brirelor.viewmodels.crm.annuaire

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.annuaire.AnnuaireCompetenceTableAdapter
import com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire
import com.brirelor.objects.crm.annuaire.AnnuaireCompetence
import com.brirelor.utils.TranslationsDataHelper

class AnnuaireSearchViewModel (app: Application): BaseViewModel(app) {

    val mAnnuaire:MutableLiveData<AnnuaireAnnuaire> by lazy {
        MutableLiveData<AnnuaireAnnuaire>().apply { value = AnnuaireAnnuaire() }
    }

    val mAnnuaireCompetences: MutableLiveData<List<AnnuaireCompetence>> by lazy {
        MutableLiveData<List<AnnuaireCompetence>>().apply { value = AnnuaireCompetenceTableAdapter.getInstance(app).all }
    }

    /**
     * Null parts are dropped, so an entry with only ZIP and city gives "ZIP,city"; a null entry or
     * no parts gives "".
     */
    fun client(a: AnnuaireAnnuaire?): String {
        return if(listOfNotNull(
                a?.clientAddresse,
                a?.clientZIP,
                a?.clientVille,
                a?.clientPays
            ).isEmpty())
                ""
            else
                listOfNotNull(
                    a?.clientAddresse,
                    a?.clientZIP,
                    a?.clientVille,
                    a?.clientPays
                ).joinToString(",")
    }

    fun competence(a: AnnuaireAnnuaire): String {
        // Keeps only this entry's competences, one per line: the name, a space, then the
        // translation of "competencelevel" plus the level, falling back to the level number; "" if
        // nothing is loaded.
        return mAnnuaireCompetences.value?.filter{a.annuaireId == it.annuaireId}?.joinToString("\n"){c -> c.nom + " " + TranslationsDataHelper.getInstance(getApplication<Application>()).getTranslation("competencelevel" + c.competenceLevel,c.competenceLevel.toString()).value}?:""
    }
}
