/*
 * Backs a directory search screen. Spinner and text-input listeners write the chosen client, up to
 * six structure levels, a competence and a keyword into LiveData, and search() reads those
 * selections to filter directory entries into mAnnuairesFound. search() first copies the
 * selections into the mRange*, mCompetence and mKeyWord fields, then filters against them. The
 * entry list and the entry-competence list are read from their table adapters once, on first
 * access, and reused by every later search. Callers set the selections, run search(), and get
 * control back through its onDone callback once the result has been set.
 */
package com.brirelor.viewmodels.crm.annuaire

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.Editable
import android.view.View
import android.widget.AdapterView

import com.brirelor.R
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.annuaire.AnnuaireAnnuaireTableAdapter
import com.brirelor.controls.db.crm.annuaire.AnnuaireCompetenceTableAdapter
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire
import com.brirelor.objects.crm.annuaire.AnnuaireCompetence
import com.brirelor.widgets.EditTextWithFocus

class AnnuaireViewModel(app: Application) : BaseViewModel(app) {


    /**
     * Starts as an empty list, and no code in this class assigns it afterwards.
     */
    val clients: MutableLiveData<List<OvourageTeam>> by lazy {
        MutableLiveData<List<OvourageTeam>>().apply { value = ArrayList<OvourageTeam>() }
    }
    /**
     * Starts non-null. When no level-1 item is chosen, search compares each structure item's
     * clientId against this client's id.
     */
    val client: MutableLiveData<OvourageTeam> by lazy { MutableLiveData<OvourageTeam>().apply { value = OvourageTeam(true) } }

    /**
     * search falls back to this list when level1 is null: it keeps only the items whose clientId
     * matches the current client.
     */
    val structItems: MutableLiveData<List<OvourageStructure>> by lazy {MutableLiveData<List<OvourageStructure>>().apply { value = ArrayList<OvourageStructure>() }  }
    val structLevel1: MutableLiveData<List<OvourageStructure>> by lazy {MutableLiveData<List<OvourageStructure>>().apply { value = ArrayList<OvourageStructure>() }  }
    /**
     * Defaults to a non-null OvourageStructure, so search treats it as a selection until the
     * spinner reports position 0. The same holds for levels 2 to 6.
     */
    val level1: MutableLiveData<OvourageStructure> by lazy { MutableLiveData<OvourageStructure>().apply { value = OvourageStructure() } }

    val structLevel2: MutableLiveData<List<OvourageStructure>> by lazy {MutableLiveData<List<OvourageStructure>>().apply { value = ArrayList<OvourageStructure>() }  }
    val level2: MutableLiveData<OvourageStructure> by lazy { MutableLiveData<OvourageStructure>().apply { value = OvourageStructure() } }

    val structLevel3: MutableLiveData<List<OvourageStructure>> by lazy {MutableLiveData<List<OvourageStructure>>().apply { value = ArrayList<OvourageStructure>() }  }
    val level3: MutableLiveData<OvourageStructure> by lazy { MutableLiveData<OvourageStructure>().apply { value = OvourageStructure() } }

    val structLevel4: MutableLiveData<List<OvourageStructure>> by lazy {MutableLiveData<List<OvourageStructure>>().apply { value = ArrayList<OvourageStructure>() }  }
    val level4: MutableLiveData<OvourageStructure> by lazy { MutableLiveData<OvourageStructure>().apply { value = OvourageStructure() } }

    val structLevel5: MutableLiveData<List<OvourageStructure>> by lazy {MutableLiveData<List<OvourageStructure>>().apply { value = ArrayList<OvourageStructure>() }  }
    val level5: MutableLiveData<OvourageStructure> by lazy { MutableLiveData<OvourageStructure>().apply { value = OvourageStructure() } }

    val structLevel6: MutableLiveData<List<OvourageStructure>> by lazy {MutableLiveData<List<OvourageStructure>>().apply { value = ArrayList<OvourageStructure>() }  }
    val level6: MutableLiveData<OvourageStructure> by lazy { MutableLiveData<OvourageStructure>().apply { value = OvourageStructure() } }


    val competences: MutableLiveData<List<AnnuaireCompetence>> by lazy { MutableLiveData<List<AnnuaireCompetence>>().apply { value = ArrayList<AnnuaireCompetence>() } }
    /**
     * Has no initial value, so it stays null until a competence is picked. While it is null,
     * search skips competence filtering.
     */
    val competenceChoosed: MutableLiveData<AnnuaireCompetence> by lazy { MutableLiveData<AnnuaireCompetence>() }

    /**
     * One listener serves every spinner on the screen. It picks the target LiveData by the
     * spinner's view id.
     */
    val onItemSelectedSpinner = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
            // A null AdapterView matches no branch, so nothing changes.
            when(p0?.id){
                R.id.mSpinnerClients->{
                    p0.getItemAtPosition(p2)?.let {
                        val _client = it as OvourageTeam
                        // Compares by id so that observers are only notified when the client
                        // really changes. The cast throws if the spinner's adapter holds another
                        // type. Unlike the other spinners, position 0 here is an ordinary client.
                        if(client.value == null || _client.id != client.value!!.id) client.value = _client
                    }
                }

                // Position 0 means no selection and nulls level1, which makes search use all of
                // the client's structure items. Other positions replace the selection only when
                // the id differs.
                R.id.mSpinnerStructItemLevel1 ->{ if(p2==0) { if(level1.value != null) {level1.value = null} } else{p0.getItemAtPosition(p2)?.let {
                    val _item = it as OvourageStructure
                    if(level1.value == null || _item.id != level1.value!!.id) level1.value = _item}
                }
                }

                // Levels 2 to 6 follow the same rule. When one of these levels is null, search
                // skips it and adds nothing in its place.
                R.id.mSpinnerStructItemLevel2 ->{ if(p2==0) { if(level2.value != null) {level2.value = null} } else{p0.getItemAtPosition(p2)?.let {
                    val _item = it as OvourageStructure
                    if(level2.value == null || _item.id != level2.value!!.id) level2.value = _item}
                }
                }

                R.id.mSpinnerStructItemLevel3 ->{ if(p2==0) { if(level3.value != null) {level3.value = null} } else{p0.getItemAtPosition(p2)?.let {
                    val _item = it as OvourageStructure
                    if(level3.value == null || _item.id != level3.value!!.id) level3.value = _item}
                }
                }
                R.id.mSpinnerStructItemLevel4 ->{ if(p2==0) { if(level4.value != null) {level4.value = null} } else{p0.getItemAtPosition(p2)?.let {
                    val _item = it as OvourageStructure
                    if(level4.value == null || _item.id != level4.value!!.id) level4.value = _item}
                }
                }
                R.id.mSpinnerStructItemLevel5 ->{ if(p2==0) { if(level5.value != null) {level5.value = null} } else{p0.getItemAtPosition(p2)?.let {
                    val _item = it as OvourageStructure
                    if(level5.value == null || _item.id != level5.value!!.id) level5.value = _item}
                }
                }
                R.id.mSpinnerStructItemLevel6 ->{ if(p2==0) { if(level6.value != null) {level6.value = null} } else{p0.getItemAtPosition(p2)?.let {
                    val _item = it as OvourageStructure
                    if(level6.value == null || _item.id != level6.value!!.id) level6.value = _item}
                }
                }
                // Position 0 clears the competence, which sends search down the branch that
                // ignores competences.
                R.id.mSpinnerCompetences->{if(p2==0) { if(competenceChoosed.value != null) {competenceChoosed.value = null} } else {
                    p0.getItemAtPosition(p2)?.let {
                        val competence = it as AnnuaireCompetence
                        if (competenceChoosed.value == null || competence.id != competenceChoosed.value!!.id) competenceChoosed.value = competence
                    }
                }
                }
            }
        }

        // Leaves every current selection unchanged.
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

    }



    /**
     * Starts as an empty string, which search treats as no keyword filter.
     */
    val keyword: MutableLiveData<String> by lazy { MutableLiveData<String>().apply { value = "" } }

    var mWhenDoneInput = object : EditTextWithFocus.InputEventListener{
        override fun onInputCompleted(view: EditTextWithFocus, editable: Editable) {
            when(view.id){
                R.id.mEdtKeyWord -> {
                    // The value is updated only when input is completed, not on each keystroke.
                    // Identical text is not reassigned, so observers are not notified again.
                    if(keyword.value != editable.toString()) keyword.value = editable.toString()
                }
            }

        }
    }


    /**
     * Holds the result of the latest search and stays empty until search first runs.
     */
    val mAnnuairesFound: MutableLiveData<List<AnnuaireAnnuaire>> by lazy { MutableLiveData<List<AnnuaireAnnuaire>>().apply { value = ArrayList<AnnuaireAnnuaire>() } }

    /**
     * Loaded from the table adapter on first access to this property and not reloaded afterwards.
     * Every search filters this same list.
     */
    val mAnnuaires: MutableLiveData<List<AnnuaireAnnuaire>> by lazy { MutableLiveData<List<AnnuaireAnnuaire>>().apply { value = AnnuaireAnnuaireTableAdapter.getInstance(app).all} }
    val mAnnuaireCompetences: MutableLiveData<List<AnnuaireCompetence>> by lazy { MutableLiveData<List<AnnuaireCompetence>>().apply { value = AnnuaireCompetenceTableAdapter.getInstance(app).all} }

    /**
     * These fields hold the criteria used by the most recent search. search sets them just before
     * filtering.
     */
    var mRangeItemids: IntArray? = null
    var mRangeLevels: IntArray? = null
    var mCompetence: AnnuaireCompetence? = null
    var mKeyWord: String? = null
    /**
     * Builds the item-id and level ranges from the six level selections, filters the cached
     * entries, and sets mAnnuairesFound. Setting a LiveData value requires the main thread. onDone
     * runs synchronously after the result is set.
     */
    fun search(onDone: () -> Unit){
        mRangeItemids = null
        var _levels = intArrayOf()
        var _itemids = intArrayOf()

        // Each selected level appends its level and id at the end of the arrays
        if(level1.value != null){
            // The arrays start empty, so index 0 is the slot just added. A level is recorded only
            // when it is above 0, so _levels can be shorter than _itemids and the two arrays are
            // not index-aligned.
            level1.value!!.let {
                if(it.level > 0) {
                    _levels = _levels.copyOf(_levels.size + 1)
                    _levels[0] = it.level.toInt()
                }
                _itemids = _itemids.copyOf(_itemids.size + 1)
                _itemids[0] = it.id.toInt()
            }
        }else{
            // Example: with no level-1 item chosen and items 4 and 7 belonging to the client,
            // _itemids becomes [4, 7]. If structItems is null, the array stays empty and no entry
            // can match.
            _itemids = structItems.value?.filter { (it.clientId == client.value?.id) }?.map { it.id.toInt() }?.toIntArray() ?: _itemids
        }

        // Each later level appends to what level 1 produced. Example: [4, 7] plus a level-2 item 9
        // at level 2 gives _itemids [4, 7, 9] and _levels [2].
        if(level2.value != null){
            level2.value!!.let {
                if(it.level > 0) {
                    _levels = _levels.copyOf(_levels.size + 1)
                    _levels[_levels.size - 1] = it.level.toInt()
                }
                _itemids = _itemids.copyOf(_itemids.size + 1)
                _itemids[_itemids.size - 1] = it.id.toInt()
            }
        }

        if(level3.value != null){
            level3.value!!.let {
                if(it.level > 0) {
                    _levels = _levels.copyOf(_levels.size + 1)
                    _levels[_levels.size - 1] = it.level.toInt()
                }
                _itemids = _itemids.copyOf(_itemids.size + 1)
                _itemids[_itemids.size - 1] = it.id.toInt()
            }
        }

        if(level4.value != null){
            level4.value!!.let {
                if(it.level > 0) {
                    _levels = _levels.copyOf(_levels.size + 1)
                    _levels[_levels.size - 1] = it.level.toInt()
                }
                _itemids = _itemids.copyOf(_itemids.size + 1)
                _itemids[_itemids.size - 1] = it.id.toInt()
            }
        }

        if(level5.value != null){
            level5.value!!.let {
                if(it.level > 0) {
                    _levels = _levels.copyOf(_levels.size + 1)
                    _levels[_levels.size - 1] = it.level.toInt()
                }
                _itemids = _itemids.copyOf(_itemids.size + 1)
                _itemids[_itemids.size - 1] = it.id.toInt()
            }
        }

        if(level6.value != null){
            level6.value!!.let {
                if(it.level > 0) {
                    _levels = _levels.copyOf(_levels.size + 1)
                    _levels[_levels.size - 1] = it.level.toInt()
                }
                _itemids = _itemids.copyOf(_itemids.size + 1)
                _itemids[_itemids.size - 1] = it.id.toInt()
            }
        }

        // The criteria are published before filtering, and the lambdas below read these fields
        // rather than the locals.
        mRangeItemids = _itemids
        mRangeLevels = _levels

        mCompetence = competenceChoosed.value
        mKeyWord = keyword.value

        // Both branches require the entry's structureItemId to be in mRangeItemids. Only the
        // competence branch also restricts entries by competence.
        mAnnuairesFound.value = if(mCompetence != null) {
            mAnnuaireCompetences.value?.let { competences ->
                val annuaireIds = competences.filter {
                    // A competence record is kept only if its competenceLevel is among the
                    // selected levels and its id equals the chosen competence's id. If no selected
                    // level is above 0, _levels is empty, nothing matches, and the result is
                    // empty.
                    mRangeLevels != null && mRangeLevels!!.contains(it.competenceLevel) && mCompetence!!.id == it.id
                }.map { it.annuaireId }.toIntArray()

                // The keyword must equal the first or last name exactly, ignoring case; partial
                // text does not match. A null competence list or entry list gives an empty result.
                mAnnuaires.value?.filter {
                    annuaireIds.contains(it.annuaireId)
                            &&
                            (mRangeItemids?.contains(it.structureItemId) ?: false)
                            &&
                            (mKeyWord== null || mKeyWord!!.isEmpty() ||
                                    (it.annuaireFirstName ?: "").toLowerCase() == mKeyWord!!.toLowerCase() ||
                                    (it.annuaireLastName ?: "").toLowerCase() == mKeyWord!!.toLowerCase()
                            )
                }?.toMutableList() ?: ArrayList<AnnuaireAnnuaire>()
            } ?: ArrayList<AnnuaireAnnuaire>()
        } else {
            // Without a competence, the keyword can also match the full name. Example: first name
            // "A" and last name "B" give "a b". With a null last name, the trailing space is
            // trimmed, so "a" matches.
            mAnnuaires.value?.filter {
                (mRangeItemids?.contains(it.structureItemId) ?: false)
                        &&
                        (mKeyWord== null || mKeyWord!!.isEmpty() ||
                                (it.annuaireFirstName ?: "").toLowerCase() == mKeyWord!!.toLowerCase() ||
                                (it.annuaireLastName ?: "").toLowerCase() == mKeyWord!!.toLowerCase() ||
                                "${it.annuaireFirstName ?: ""} ${it.annuaireLastName ?: ""}".trim().toLowerCase() == mKeyWord!!.toLowerCase()

                        )
            }?.toMutableList() ?: ArrayList<AnnuaireAnnuaire>()
        }

       // Runs even when the result is empty, so callers always get control back.
       onDone()


    }

}
