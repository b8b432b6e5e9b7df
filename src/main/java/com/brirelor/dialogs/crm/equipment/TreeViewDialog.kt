/*
 * Walks four levels of stored equipment data: categories, then sub-categories of the chosen
 * category, then equipment of both, then instances of all three. The three nullable fields hold
 * the current path. showLevel lists the first level whose field is unset, and each pick sets that
 * field and calls showLevel again, while back clears the deepest set field. Picking an instance
 * closes the dialog and hands it to onSelected.
 */
package com.brirelor.dialogs.crm.equipment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import com.brirelor.R
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMOuvrageEquipmentReportAdapter
import com.brirelor.objects.crm.ovourage.treeview.CatEquip
import com.brirelor.objects.crm.ovourage.treeview.CatSousEquip
import com.brirelor.objects.crm.ovourage.treeview.Equip
import com.brirelor.objects.crm.ovourage.treeview.InstanceEquip
import com.brirelor.utils.TranslationsDataHelper

/**
 * Walks the stored equipment tree (category, sub-category, equipment, instance) one level at a
 * time; picking an instance closes the dialog and hands it to onSelected.
 */
class TreeViewDialog(context: Context, private val onSelected: (InstanceEquip) -> Unit) : Dialog(context) {

    private val mStore = CRMOuvrageEquipmentReportAdapter.getInstance(context)
    private var mCat: CatEquip? = null
    private var mSousCat: CatSousEquip? = null
    private var mEquip: Equip? = null
    private lateinit var mList: ListView
    private lateinit var mBtnBack: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tree_view)
        mList = findViewById(R.id.mLvTree)!!
        mBtnBack = findViewById(R.id.mBtnTreeBack)!!
        mBtnBack.text = TranslationsDataHelper.getInstance(context).getTranslation("back", "Back").value
        mBtnBack.setOnClickListener {
            // For example, with a category and a sub-category chosen, back clears the sub-category
            // and the sub-category list shows again.
            when {
                mEquip != null -> mEquip = null
                mSousCat != null -> mSousCat = null
                else -> mCat = null
            }
            showLevel()
        }
        showLevel()
    }

    private fun showLevel() {
        // The fields are copied to locals so Kotlin can smart-cast them to non-null in the
        // branches below.
        val cat = mCat
        val sousCat = mSousCat
        val equip = mEquip
        // Back is hidden at the top level, so its else branch runs only when a category is set.
        mBtnBack.visibility = if (cat == null) View.GONE else View.VISIBLE
        when {
            cat == null -> {
                val items = mStore.getCapEquips()
                show(items.map { it.catEquipName }) { mCat = items[it]; showLevel() }
            }
            sousCat == null -> {
                val items = mStore.getSousCapEquips(cat.catEquipId)
                show(items.map { it.catSousEquipName }) { mSousCat = items[it]; showLevel() }
            }
            equip == null -> {
                val items = mStore.getEquips(cat.catEquipId, sousCat.catSousEquipId)
                show(items.map { it.equipName }) { mEquip = items[it]; showLevel() }
            }
            else -> {
                val items = mStore.getInstanceEquips(cat.catEquipId, sousCat.catSousEquipId, equip.equipId)
                show(items.map { "${it.instanceCode} ${it.lequip ?: ""}" }) {
                    dismiss()
                    onSelected(items[it])
                }
            }
        }
    }

    private fun show(labels: List<String>, onClick: (Int) -> Unit) {
        // Labels are mapped from the items in the same order, so a clicked position indexes
        // straight into that level's items. Each level replaces both the adapter and the listener.
        mList.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, labels)
        mList.setOnItemClickListener { _, _, position, _ -> onClick(position) }
    }
}
