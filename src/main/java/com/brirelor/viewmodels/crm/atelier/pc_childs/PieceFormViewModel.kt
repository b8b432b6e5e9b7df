/*
 * Tracks the piece report being edited and decides whether saving is allowed. A checkbox listener
 * and a text-input listener each change a field of the current ReportPiece in place. Both then
 * work out mActivatedSave with the same rule and publish the report again so observers refresh.
 * The parent report, the selected instance, the candidate instances and three lists of forms are
 * kept as LiveData for the screen to fill and observe.
 */
package com.brirelor.viewmodels.crm.atelier.pc_childs

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.Editable
import android.widget.CompoundButton
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.objects.Form
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.objects.crm.ovourage.treeview.InstanceEquip
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.formquestion.FormQuestionsLayout
import com.brirelor.widgets.EditTextWithFocus
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PieceFormViewModel : ViewModel() {

    var mIsCreation: Boolean = false
    var mIsUpdate: Boolean = false

    var mOnFormQuestionsCallback: FormQuestionsLayout.FormQuestionLayoutCallBack? = null

    internal var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    internal var mExecutor: ExecutorService = Executors.newFixedThreadPool(1)

    var mTranslation: TranslationsDataHelper = TranslationsDataHelper.getInstance(IApplication.mInstance)

    /**
     * Observers use this flag to enable saving. Both listeners below set it from the same rule, so
     * a change to the rule must be made in both places.
     */
    var mActivatedSave: MutableLiveData<Boolean> = MutableLiveData()

    var mPieceReport: MutableLiveData<ReportPiece> = MutableLiveData()

    var mReport: MutableLiveData<AtelierReport> = MutableLiveData()

    var mSelectedInstance: MutableLiveData<InstanceEquip> = MutableLiveData()
    var mVisuels: MutableLiveData<List<Form>> = MutableLiveData()
    var mDimensionels: MutableLiveData<List<Form>> = MutableLiveData()
    var mNondess: MutableLiveData<List<Form>> = MutableLiveData()


    var mInstances: MutableLiveData<List<InstanceEquip>> = MutableLiveData()

    // region OnCheckedChangeListener
    var mListenerOnCheckedChange: CompoundButton.OnCheckedChangeListener = object :
        CompoundButton.OnCheckedChangeListener {
        // Only the mCbSerie checkbox is handled. Any other button leaves valid false, so nothing
        // is published.
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {

            val itemID: Int = button!!.id
            var valid: Boolean = false
            val lPieceReport: ReportPiece? = mPieceReport.value

            when (itemID) {

                R.id.mCbSerie -> {

                    // A null report also enters this branch. With no report, the instance id falls
                    // back to 0 and the serie test compares null, so saving is turned off.
                    if (lPieceReport == null || lPieceReport.isSerie != isChecked) {
                        lPieceReport?.isSerie = isChecked
                        // Saving is allowed when the piece has a positive instanceId and a
                        // non-empty localisation, or when it is a serie. For example, instanceId 5
                        // with localisation "A" gives true, and instanceId 0 with isSerie true
                        // also gives true.
                        mActivatedSave.value =
                            if ((lPieceReport?.instanceId ?: 0) > 0 && !lPieceReport?.localisation.isNullOrEmpty())
                                true
                            else
                                lPieceReport?.isSerie == true
                    }
                    valid = true
                }
            }

            if (valid) {

                // The same object that was changed in place is set again, because LiveData only
                // notifies observers on a set. As a LiveData set, this has to run on the main
                // thread.
                mPieceReport.value = lPieceReport
            }
        }
    }

    // endregion
    // region OnInputListener
    var mInputListener: EditTextWithFocus.InputEventListener =
        object : EditTextWithFocus.InputEventListener {
            // Only the mEdtLocalisation field is handled. Input from other fields is ignored.
            override fun onInputCompleted(focus: EditTextWithFocus, text: Editable) {

                val lPieceReport: ReportPiece? = mPieceReport.value
                val itemID: Int = focus.id
                var valid: Boolean = false

                when (itemID) {

                    R.id.mEdtLocalisation -> {

                        // A null localisation counts as empty text here, so typing nothing into an
                        // unset field leaves it null.
                        if (text.toString() != lPieceReport?.localisation ?: "") {
                            lPieceReport?.localisation = text.toString()
                        }
                        // Unlike the checkbox path, the save flag is worked out again on every
                        // completed input, even when the text did not change.
                        mActivatedSave.value =
                            if ((lPieceReport?.instanceId ?: 0) > 0 && !lPieceReport?.localisation.isNullOrEmpty())
                                true
                            else
                                lPieceReport?.isSerie == true

                        valid = true
                    }
                }

                if (valid) {

                    mPieceReport.value = lPieceReport
                }
            }
        }

    // endregion
}
