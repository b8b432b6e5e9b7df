/*
 * Lets the user pick an equipment through three chained list dialogs (category, then subcategory,
 * then equipment) and then opens the equipment form for that choice. initComponents copies the
 * arguments written by newInstance into the view model, loads the atelier report list and sets the
 * translated labels. Each dialog pick writes its text into a label and passes the picks so far to
 * the view model. The create button stays disabled until the equipment label has text. Its click
 * pops this fragment and pushes EquipmentFormFragment with the view model's state.
 */
package com.brirelor.fragments.crm.ovourage.equipmentReport

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMAtelierOuvrageEquipmentReportAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.ovourage.AtelierOvourageEquipmentReport
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.ovourage.NewEquipmentViewModel

import kotlinx.android.synthetic.main.fragment_new_equipment.view.*

class NewEquipmentFragment : BaseFragment() {

  private lateinit var mViewModel: NewEquipmentViewModel

  override fun initComponents() {
    mViewModel = ViewModelProviders.of(this).get(NewEquipmentViewModel::class.java)
    // The keys must match those written in newInstance. A missing arguments bundle throws on the
    // !!, and a value of the wrong type fails the cast.
    mViewModel.form = arguments!!.getSerializable("EXTRA_FORM") as Form
    mViewModel.mOvourage = arguments!!.getSerializable("EXTRA_OVOURAGE") as Ovourage
    // A missing or null string is stored as "", so the later form always gets a non-null title and
    // instance code.
    mViewModel.mAtTitle = arguments!!.getString("EXTRA_AT_TITLE") ?: ""
    mViewModel.mInstanceCode = arguments!!.getString("EXTRA_INSTANCE_CODE") ?: ""
    mViewModel.atelierList =
            CRMAtelierOuvrageEquipmentReportAdapter.getInstance(context!!).getAtelierOuvrageEquipmentReport() as MutableList<AtelierOvourageEquipmentReport>
    mViewModel.getEquipCategories()
    view!!.mTvTitleCategories.text = TranslationsDataHelper.getInstance(context).getTranslation("equip_category", "equip_category").value
    view!!.mTvTitleSubCategories.text = TranslationsDataHelper.getInstance(context).getTranslation("equip_subcategory", "equip_subcategory").value
    view!!.mTvTitleEquipment.text = TranslationsDataHelper.getInstance(context).getTranslation("equipment", "equipment").value
    view!!.mBtnCreateNewEquipment.text = TranslationsDataHelper.getInstance(context).getTranslation("create", "create").value
    // Run here so the button starts disabled while the equipment label is still empty.
    view!!.mBtnCreateNewEquipment.ifActivated()
  }

  override fun addListener() {
    view!!.findViewById<LinearLayout>(R.id.mLlCategories).setOnClickListener {
      AlertDialog.Builder(context!!)
              .setItems(mViewModel.categories.toTypedArray()) { _, which ->
                val categories = mViewModel.categories[which]
                view!!.mTvCategories.text = categories
                mViewModel.getEquipSubCategories(categories)
              }
              .show()
    }
    view!!.findViewById<LinearLayout>(R.id.mLSubCategories).setOnClickListener {
      AlertDialog.Builder(context!!)
              .setItems(mViewModel.subCategories.toTypedArray()) { _, which ->
                val subCategories = mViewModel.subCategories[which]
                view!!.mTvSubCategories.text = subCategories
                // The category is read back from its label and trimmed rather than kept in a
                // field, so it must have been picked first for the lookup to use it.
                mViewModel.getEquipmentsList(view!!.mTvCategories.text.toString().trim(), subCategories)
              }
              .show()
    }
    view!!.findViewById<LinearLayout>(R.id.mLEquipment).setOnClickListener {
      AlertDialog.Builder(context!!)
              .setItems(mViewModel.equipments.toTypedArray()) { _, which ->
                val equipment = mViewModel.equipments[which]
                view!!.mTvEquipment.text = equipment
                // Re-checked right after the label is filled, which enables the button once an
                // equipment is chosen.
                view!!.mBtnCreateNewEquipment.ifActivated()
                mViewModel.getAtelier(view!!.mTvCategories.text.toString().trim(), view!!.mTvSubCategories.text.toString().trim(), equipment)
              }
              .show()
    }
    view!!.findViewById<Button>(R.id.mBtnCreateNewEquipment).setOnClickListener {
      // A null context returns early. A non-null context of another type would throw on this cast
      // instead of returning.
      val activity = context as CRMMainActivity? ?: return@setOnClickListener
      // Popping first takes this picker off the back stack before the form fragment is added.
      activity.supportFragmentManager.popBackStack()
      activity.addFragmentBackStack(EquipmentFormFragment.newInstance(mViewModel.mAtelier, mViewModel.form, mViewModel.mOvourage, mViewModel.mAtTitle, mViewModel.mInstanceCode),
              R.id.frame_main,
              R.anim.trans_right_to_left_in,
              R.anim.trans_right_to_left_out,
              R.anim.trans_left_to_right_in,
              R.anim.trans_left_to_right_out)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_new_equipment, container, false)
  }

  // The create button is only enabled once an equipment has been picked
  fun Button.ifActivated() {
    // Any non-empty text enables the button, whitespace included. For example, "" gives false and
    // " " gives true.
    isEnabled = view!!.mTvEquipment.text.isNotEmpty()
  }


  companion object {
    /**
     * Packs the four values under the keys that initComponents reads back. Form and Ovourage
     * travel as Serializable.
     */
    fun newInstance(form: Form, ouvrage: Ovourage, atTitle: String, instanceCode: String): NewEquipmentFragment {
      return NewEquipmentFragment().apply {
        val args = Bundle()
        args.putSerializable("EXTRA_FORM", form)
        args.putSerializable("EXTRA_OVOURAGE", ouvrage)
        args.putString("EXTRA_AT_TITLE", atTitle)
        args.putString("EXTRA_INSTANCE_CODE", instanceCode)
        arguments = args
      }
    }
  }

}
