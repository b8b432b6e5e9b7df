/*
 * Each row is a report control shown through one of two bindings, chosen by whether the control
 * has a gamme document id. A data-bound view model is cached per position in sparseViewModel, and
 * every bind points it at the current control. Each holder sets its listeners once, when it is
 * created. The listeners find their control through adapterPosition at the moment of the event, so
 * a recycled holder always writes to the control it now shows. Deleting a row only reports the
 * position to mOnRemove; the adapter does not change mData itself.
 */
package com.brirelor.adapters.crm.atelier

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.brirelor.adapters.BaseAdapterRv
import com.brirelor.databinding.ItemGammeDocControlAtelierBinding
import com.brirelor.databinding.ItemGammeDocControlNewAtelierBinding
import com.brirelor.objects.crm.atelier.GammeDocControl
import com.brirelor.objects.crm.atelier.GammeDocTypeControl
import com.brirelor.viewmodels.crm.atelier.GammeDocControlViewModel
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel
import com.brirelor.widgets.EditTextWithFocus

/**
 * Document controls of a report: controls of the gamme show their title, controls added by the
 * user (no gamme document id) get a type, an editable title and a delete icon. Edits are written
 * back into the GammeDocControl items of mData.
 */
class GammeDocControlAdapter(private val mReport: ReportFormViewModel,
                             private val mDocTypes: List<GammeDocTypeControl>,
                             private val mOnRemove: (Int) -> Unit) : BaseAdapterRv<RecyclerView.ViewHolder>() {

    /**
     * View types returned by getItemViewType: TYPE_NEW rows use the editable "new" layout, and
     * TYPE_GAMME rows use the read-only title layout.
     */
    companion object {
        const val TYPE_GAMME = 0
        const val TYPE_NEW = 1
    }

    /**
     * True when every control added by the user has a title.
     */
    val isAllTitleCompulsory: Boolean
        get() = mData.all { !isNew(it as GammeDocControl) || !TextUtils.isEmpty(it.title) }

    /**
     * A null id and an id of 0 both count as a control added by the user. For example, a control
     * built locally with id 0 is new, while one with id 12 comes from the gamme.
     */
    private fun isNew(control: GammeDocControl) = control.id == null || control.id == 0

    override fun getItemViewType(position: Int): Int =
            if (isNew(mData[position] as GammeDocControl)) TYPE_NEW else TYPE_GAMME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_NEW)
            NewHolder(ItemGammeDocControlNewAtelierBinding.inflate(inflater, parent, false))
        else
            GammeHolder(ItemGammeDocControlAtelierBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val control = mData[position] as GammeDocControl
        // Models are kept per position, not per control. One is created, with the doc type list,
        // the first time a position is bound, and is reused after that.
        var model = sparseViewModel.get(position) as GammeDocControlViewModel?
        if (model == null) {
            model = GammeDocControlViewModel()
            model.mDocTypes.value = mDocTypes
            sparseViewModel.put(position, model)
        }
        // The control is set again on every bind, so a cached model follows whatever control now
        // sits at its position.
        model.mDocControl.value = control
        when (holder) {
            is GammeHolder -> holder.bind(model)
            is NewHolder -> holder.bind(model)
        }
    }

    /**
     * Returns null for RecyclerView.NO_POSITION (-1), or for a position past the end after a
     * removal, so a late event changes nothing.
     */
    private fun controlAt(position: Int): GammeDocControl? =
            if (position in 0 until mData.size) mData[position] as GammeDocControl else null

    /**
     * Shared by both holders. The result text is stored as docComment only when EditTextWithFocus
     * reports the input as completed, not on each keystroke.
     */
    private fun listenResult(edt: EditTextWithFocus, holder: RecyclerView.ViewHolder) {
        edt.setInputEventListener(object : EditTextWithFocus.InputEventListener {
            override fun onInputCompleted(editText: EditTextWithFocus, text: Editable) {
                controlAt(holder.adapterPosition)?.docComment = text.toString()
            }
        })
    }

    inner class GammeHolder(private val binding: ItemGammeDocControlAtelierBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The switch and checkbox write straight into the control found at the holder's
            // current position.
            binding.mScValidate.setOnCheckedChangeListener { _, isChecked -> controlAt(adapterPosition)?.docOk = isChecked }
            binding.mCbIsAQ.setOnCheckedChangeListener { _, isChecked -> controlAt(adapterPosition)?.docIsAQ = isChecked }
            listenResult(binding.mEdtDocResult, this)
        }

        fun bind(model: GammeDocControlViewModel) {
            binding.docControl = model
            binding.report = mReport
            binding.executePendingBindings()
        }
    }

    inner class NewHolder(private val binding: ItemGammeDocControlNewAtelierBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.mScValidate.setOnCheckedChangeListener { _, isChecked -> controlAt(adapterPosition)?.docOk = isChecked }
            binding.mCbIsAQ.setOnCheckedChangeListener { _, isChecked -> controlAt(adapterPosition)?.docIsAQ = isChecked }
            listenResult(binding.mEdtDocResult, this)
            // The title of a new control is stored only when input completes. isAllTitleCompulsory
            // reads these titles.
            binding.mEdtControlDoc.setInputEventListener(object : EditTextWithFocus.InputEventListener {
                override fun onInputCompleted(editText: EditTextWithFocus, text: Editable) {
                    controlAt(adapterPosition)?.title = text.toString()
                }
            })
            binding.mSpinnerDocType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // A spinner position outside mDocTypes is ignored and leaves the control's
                    // type as it was.
                    val type = mDocTypes.getOrNull(position) ?: return
                    // The type id and the type title are set together, so the control never holds
                    // the id of one type with the title of another.
                    controlAt(adapterPosition)?.apply {
                        typeId = type.id
                        typeTitle = type.title
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            // The guard skips taps while the row has no adapter position, such as during a removal
            // animation.
            binding.mImgDelete.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) mOnRemove(adapterPosition)
            }
        }

        fun bind(model: GammeDocControlViewModel) {
            binding.docControlNew = model
            binding.report = mReport
            binding.executePendingBindings()
        }
    }
}
