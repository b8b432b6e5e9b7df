/*
 * Shows one table cell, either as read-only text with an optional checkbox and delete icon, or as
 * an editable quantity field. The holder gets EmatViewModel from its hosting activity. Text typed
 * into the quantity field is written into the bound Cell, and the Cell is then posted to the view
 * model's quantityLiveData. The delete icon opens a confirmation dialog. On confirm, the cell's
 * row is removed from the adapter's data and stableList. setCell must run before edits are
 * forwarded, because the text watcher does nothing while no cell is bound.
 */
package com.brirelor.adapters.emat.table.holder

import android.arch.lifecycle.ViewModelProviders
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseEmatActivity
import com.brirelor.adapters.emat.model.Cell
import com.brirelor.adapters.emat.table.TableAdapter
import com.brirelor.controls.db.emat.entities.BaseEntity
import com.brirelor.dialogs.emat.OneTextTwoButton
import com.brirelor.removeAt
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.emat.EmatViewModel
import com.evrencoskun.tableview.ITableView
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

class CellViewHolder(itemView: View,
                     val table: ITableView)
    : AbstractViewHolder(itemView) {

    /**
     * Resolved directly from the global Koin context each time a holder is constructed.
     */
    private val translationsDataHelper: TranslationsDataHelper =
            (StandAloneContext.koinContext as KoinContext).instanceRegistry.resolve(
                    InstanceRequest("", TranslationsDataHelper::class, null, emptyParameterDefinition()))

    /**
     * Cell currently shown; null until setCell is first called.
     */
    private var mCell: Cell? = null

    private var mViewModel: EmatViewModel

    init {

        // Marked non-recyclable, so the RecyclerView does not reuse this holder, along with its
        // listeners and bound cell, for other positions.
        isRecyclable = false

        // The view's context must be a BaseEmatActivity, so the view model is scoped to that
        // activity and shared with it. A null result throws NullPointerException.
        mViewModel = (itemView.context as BaseEmatActivity?)
                ?.let(ViewModelProviders::of)?.get(EmatViewModel::class.java)
                ?: throw NullPointerException()


        itemView.findViewById<EditText>(R.id.mEdtQuantity)?.addTextChangedListener(
                object : TextWatcher {

                    override fun afterTextChanged(editable: Editable?) {

                        // The equality check stops setText in setCell from echoing the same value
                        // back. A change is published only when the typed text differs from the
                        // cell's stored text.
                        if (mCell != null &&
                                mCell!!.text != editable?.toString()) {
                            mCell!!.text = editable?.toString() ?: throw NullPointerException()
                            mViewModel.quantityLiveData.value = mCell
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                }
        )

        itemView.findViewById<TextView>(R.id.mTvCell)?.isSelected = true

    }

    /**
     * Each call replaces any previous checkbox listener.
     */
    fun setOnCheckChanged(onChanged: (Boolean) -> Unit) {
        itemView.findViewById<CheckBox>(R.id.mCheckBox)?.setOnCheckedChangeListener { _, boolean -> onChanged(boolean) }
    }

    fun <T : BaseEntity> setCell(cell: Cell, adapter: TableAdapter<T>) {
        mCell = cell
        // Text mode and edit mode are mutually exclusive; each branch hides the other mode's
        // container.
        if (!cell.isEditText) {

            itemView.findViewById<RelativeLayout>(R.id.mLlContainerText)?.visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.mTvCell)?.text = cell.text

            itemView.findViewById<TextView>(R.id.mTvCell)?.requestLayout()

            // The checkbox is shown with the model's checked state only for checkbox cells.
            if (cell.isCheckBox) {
                itemView.findViewById<CheckBox>(R.id.mCheckBox)?.isChecked = cell.isChecked
                itemView.findViewById<CheckBox>(R.id.mCheckBox)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<CheckBox>(R.id.mCheckBox)?.visibility = View.GONE
            }

            if (cell.isDelete) {
                itemView.findViewById<ImageView>(R.id.mImgDelete)?.visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.mImgDelete)?.setOnClickListener {


                    // Looks up the confirmation text by key, with a fallback value.
                    val translation = translationsDataHelper.getTranslation("emat_confirm_delete", "delete")
                    OneTextTwoButton(itemView.context, translation.value) {
                        // Both lists are cut at the same cell.rowPosition index to keep them
                        // aligned.
                        adapter.data.removeAt(cell.rowPosition)
                        adapter.stableList.removeAt(cell.rowPosition)
                    }.show()
                }
            } else {
                itemView.findViewById<ImageView>(R.id.mImgDelete)?.visibility = View.GONE
            }

        } else {
            itemView.findViewById<RelativeLayout>(R.id.mLlContainerText)?.visibility = View.GONE

            itemView.findViewById<EditText>(R.id.mEdtQuantity)?.visibility = View.VISIBLE

            itemView.findViewById<EditText>(R.id.mEdtQuantity)?.setText(cell.text)

            // A focused cell also raises liveInvokeKeyboard through the shared view model, so the
            // keyboard request goes through the view model.
            if (cell.isFocus) {

                itemView.findViewById<EditText>(R.id.mEdtQuantity)?.requestFocus()

                mViewModel.apply {

                    liveInvokeKeyboard.value = true

                }
            }
        }
    }


}
