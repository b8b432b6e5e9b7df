/*
 * Holds the state behind an atelier report form and turns widget events into changes on one shared
 * AtelierReport. The report is kept in mReportLive, and both listeners edit that same object in
 * place and then set it back so observers are told. Text and checkbox widgets are matched by view
 * id, and several ids for status variants of a screen lead to the same report field. Boolean
 * LiveData flags such as mActiveSaveBl, mActiveValidateAQ and mActiveCloseReport are worked out
 * again from the report after each relevant edit.
 */
package com.brirelor.viewmodels.crm.atelier

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.Editable
import android.widget.CompoundButton
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.objects.crm.atelier.Gamme
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.EditTextWithCalendar
import com.brirelor.widgets.EditTextWithFocus
import java.util.Date

class ReportFormViewModel : ViewModel() {

    /**
     * Got once from the application instance when the ViewModel is built.
     */
    var mTranslation = TranslationsDataHelper.getInstance(IApplication.mInstance)
    var mFragments: MutableList<BaseFragment> = mutableListOf()
    //Data objects================================================================================

    var mStore = MutableLiveData<AtelierStore>()
    var mReportLive: MutableLiveData<AtelierReport> = MutableLiveData()
    var mIsUpdate = false
    var mObserverGamme: MutableLiveData<Gamme> = MutableLiveData()
    var mGammeStatusEquip: MutableLiveData<String> = MutableLiveData()
    var tabVlOkOrNot: MutableLiveData<Boolean> = MutableLiveData()
    var isFormsConfigured: MutableLiveData<Boolean> = MutableLiveData()
    var isPiecesControlled: MutableLiveData<Boolean> = MutableLiveData()
    var mPiecesNumsNotControlled: MutableLiveData<String> = MutableLiveData()
    var mFormsNotControlled: MutableLiveData<String> = MutableLiveData()
    var mControlsEDIsOk: MutableLiveData<Boolean> = MutableLiveData()
    var mControlsPCIsOk: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Callback that the owner sets, run with the current report each time the total quantity field
     * is committed; if it is null nothing happens.
     */
    var mCalculateControlObs: ((AtelierReport?) -> (Unit))? = null

    /**
     * Starts both lists as empty strings so observers never get null before the first calculation.
     */
    init {
        mFormsNotControlled.value = ""
        mPiecesNumsNotControlled.value = ""
    }

    /**
     * A null report or a new one (rapportId 0) always enables the gamme choice; a saved report
     * enables it only when getMIsNotReadOnly allows edits.
     */
    fun howToEnableGamme(report: AtelierReport?): Boolean {
        report?.let {
            return (it.rapportId == 0 || getMIsNotReadOnly())
        } ?: run {
            return true
        }
    }

    /**
     * True only when all three numbers are non-empty and all four ids and the total are non-zero.
     * A null report gives false, because the null-or-empty checks fail first. It uses postValue,
     * so the flag updates on the main thread later and not at once.
     */
    fun compulsoryStepBI(report: AtelierReport?) {
        mActiveSaveBl.postValue(!report?.rapportOTNum.isNullOrEmpty()
                && !report?.rapportOrderNum.isNullOrEmpty()
                && !report?.rapportPosteNum.isNullOrEmpty()
                && report?.ouvrageId != 0
                && report?.fournisseurId != 0
                && report?.quantityTotal != 0
                && report?.gammeId != 0)
    }

    /**
     * A null or zero time stands for "not set", so the current date is formatted instead.
     */
    fun getDate(time: Long?): String {
        return if (time == null || time == 0L)
            Configs.DATE_FORMATTER8.format(Date())
        else Configs.DATE_FORMATTER8.format(Date(time))
    }

    //AQ status elements===========================================================================

    var mActiveSaveBl = MutableLiveData<Boolean>()
    var mActiveValidateAQ = MutableLiveData<Boolean>()
    var mActiveCloseReport = MutableLiveData<Boolean>()
    var mQuantityControl = MutableLiveData<Int>()

    /**
     * Each case handles a pair of checkbox ids that share one report flag, so the AQ and SRE
     * screens stay in step. The flag is written only when it differs. Ids not listed leave res
     * false and emit nothing.
     */
    var mListenerOnCheckedChange: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        val tmpReport = mReportLive.value
        var res = false
        when (buttonView.id) {
            R.id.mCbNoreceptAQ, R.id.mCbNoreceptSRE -> {
                if (tmpReport != null && tmpReport.isRapportIsNoRecept != isChecked) {
                    tmpReport.isRapportIsNoRecept = isChecked
                }
                res = true
            }
            R.id.mCbDeroorderAQ, R.id.mCbDeroorderSRE -> {
                if (tmpReport != null && tmpReport.isRapportIsDeroOrder != isChecked) {
                    tmpReport.isRapportIsDeroOrder = isChecked
                }
                res = true
            }
            R.id.mCbDerodevAQ, R.id.mCbDerodevSRE -> {
                if (tmpReport != null && tmpReport.isRapportIsDeroDevis != isChecked) {
                    tmpReport.isRapportIsDeroDevis = isChecked
                }
                res = true
            }
            R.id.mCbSupplierReturn, R.id.mCbSupplierReturnStatus3 -> {
                if (tmpReport != null && tmpReport.isRapportIsReturnFournisseur != isChecked) {
                    tmpReport.isRapportIsReturnFournisseur = isChecked
                }
                res = true
            }
            R.id.mCbSendSRE -> {
                if (tmpReport != null && tmpReport.isSendSRE != isChecked) {
                    tmpReport.isSendSRE = isChecked
                }
                res = true
            }
        }
        // The same object is set back with setValue, which must run on the main thread, so that
        // observers of mReportLive fire even though only a field changed.
        if (res) {
            mReportLive.value = tmpReport
        }
    }
    private var mIsNotReadOnly = false

    fun setMIsNotReadOnly(isNotReadOnly: Boolean) {
        mIsNotReadOnly = isNotReadOnly
    }
    // Reports in status 3 or flagged SRE are read-only
    fun getMIsNotReadOnly() : Boolean {
        // A missing report counts as status 0 and not SRE, so it is treated as editable.
        return (mReportLive.value?.rapportStatut ?: 0) != 3
                && !(mReportLive.value?.isRapportIsSRE ?: false)
    }

    /**
     * Runs when an EditTextWithFocus commits its input. It writes the matching report field, then
     * refreshes any dependent flag and sets the report back into mReportLive.
     */
    var mInputListener: EditTextWithFocus.InputEventListener = object : EditTextWithFocus.InputEventListener {
        override fun onInputCompleted(focus: EditTextWithFocus, input: Editable?) {
            val tmpReport = mReportLive.value
            var res = true
            // Validation passes when the four split quantities do not exceed the total. For
            // example, 3 + 2 + 1 + 0 = 6 against a total of 10 gives true, while a sum of 12 gives
            // false. A null report counts as 0 ≤ 0 and gives true.
            val adjustQuantity
                    =
                    { mActiveValidateAQ.value = (((tmpReport?.rapportQuantityDerogP ?: 0) + (tmpReport?.rapportQuantityDerogNP ?: 0)
                            + ((tmpReport?.rapportQuantityRetouch ?: 0) + (tmpReport?.rapportQuantityRebut ?: 0)))
                            <= (tmpReport?.quantityTotal ?: 0)) }

            when (focus.id) {
                R.id.mEdtNumOrder -> {
                    if (tmpReport != null) {
                        // Whichever branch runs, the field ends up equal to the new text, and a
                        // null Editable gives an empty string.
                        tmpReport.rapportOrderNum = if ((tmpReport.rapportOrderNum ?: "") != input.toString()) input?.toString() ?: "" else tmpReport.rapportOrderNum ?: ""
                    }
                    compulsoryStepBI(tmpReport)
                }
                R.id.mEdtNumOT -> {
                    if (tmpReport != null) {
                        tmpReport.rapportOTNum = if ((tmpReport.rapportOTNum ?: "") != input.toString()) input?.toString() ?: "" else tmpReport.rapportOTNum ?: ""
                    }
                    compulsoryStepBI(tmpReport)
                }
                R.id.mEdtNumPoste -> {
                    if (tmpReport != null) {
                        tmpReport.rapportPosteNum = if ((tmpReport.rapportPosteNum ?: "") != input.toString()) input?.toString() ?: "" else tmpReport.rapportPosteNum ?: ""
                    }
                    compulsoryStepBI(tmpReport)
                }
                // Text that is not a number, or is blank, is stored as 0, which then blocks the
                // save flag in compulsoryStepBI.
                R.id.mEdtTotalQuantity -> {
                    if (tmpReport != null) {
                        tmpReport.quantityTotal = input?.toString()?.toIntOrNull() ?: 0
                    }
                    mCalculateControlObs?.invoke(tmpReport)
                    compulsoryStepBI(tmpReport)
                }
                R.id.mEdtCommentSRE, R.id.mEdtStatus2CommentSRE, R.id.mEdtStatus3CommentSRE -> {
                    if (tmpReport != null) {
                        tmpReport.rapportSREComment = if ((tmpReport.rapportSREComment ?: "") != input.toString()) input?.toString() ?: "" else tmpReport.rapportSREComment ?: ""
                    }
                }
                R.id.mEdtCommentQC -> {
                    if (tmpReport != null)
                        tmpReport.rapportQCComment = if ((tmpReport.rapportQCComment ?: "") != input.toString()) input?.toString() ?: "" else tmpReport.rapportQCComment ?: ""
                    // Closing is allowed only once the QC comment is non-empty; the flag gets null
                    // when there is no report or no comment.
                    mActiveCloseReport.value = (tmpReport?.rapportQCComment?.isNotEmpty())
                }
                R.id.mEdtCommentAQ, R.id.mEdtStatus2CommentAQ, R.id.mEdtStatus3CommentAQ -> {
                    if (tmpReport != null)
                        tmpReport.rapportAQComment = if ((tmpReport.rapportAQComment ?: "") != input.toString()) input?.toString() ?: "" else tmpReport.rapportAQComment ?: ""
                }
                R.id.mEdtCommentOK -> {
                    if (tmpReport != null)
                        tmpReport.rapportValidationComment = if ((tmpReport.rapportValidationComment ?: "") != input.toString()) input?.toString() ?: "" else tmpReport.rapportValidationComment ?: ""
                }
                R.id.mEdtDeroGPSRE, R.id.mEdtDeroGP, R.id.mEdtDeroGPStatus3 -> {
                    // The number is compared as text, so retyping the same value skips both the
                    // write and the check of the split quantities.
                    if ((tmpReport?.rapportQuantityDerogP?.toString() ?: "") != input.toString()
                    ) {
                        if (tmpReport != null) {
                            // Text that does not parse as an int is stored as 0.
                            tmpReport.rapportQuantityDerogP = input?.toString()?.toIntOrNull() ?: 0
                        }
                        adjustQuantity.invoke()
                    }
                }
                R.id.mEdtDeroGNPStatus3, R.id.mEdtDeroGNPSRE, R.id.mEdtDeroGNP -> {
                    if ((tmpReport?.rapportQuantityDerogNP?.toString() ?: "") != input.toString()) {
                        if (tmpReport != null) {
                            tmpReport.rapportQuantityDerogNP = input?.toString()?.toIntOrNull() ?: 0
                        }
                        adjustQuantity.invoke()
                    }
                }
                R.id.mEdtEndDateStatus2, R.id.mEdtEndDateStatus3, R.id.mEdtEndDateStatus2SRE -> {
                    if (tmpReport != null) {
                        // These ids must belong to EditTextWithCalendar views; any other view type
                        // makes the cast throw. The picked time is stored as is.
                        tmpReport.rapportDerogNPDate = (focus as EditTextWithCalendar).mTime
                    }
                }
                R.id.mEdtEndRetouchDate, R.id.mEdtEndRetouchDateStatus3, R.id.mEdtEndRetouchDateSRE -> {
                    if (tmpReport != null) {
                        tmpReport.rapportRetouchDate = (focus as EditTextWithCalendar).mTime
                    }
                }
                R.id.mEdtRebutSRE, R.id.mEdtRebutStatus3, R.id.mEdtRebut -> {
                    if ((tmpReport?.rapportQuantityRebut?.toString() ?: "") != input.toString()
                    ) {
                        if (tmpReport != null) {
                            tmpReport.rapportQuantityRebut = input?.toString()?.toIntOrNull() ?: 0
                        }
                        adjustQuantity.invoke()
                    }
                }
                R.id.mEdtRetouchSRE, R.id.mEdtRetouchStatus3, R.id.mEdtRetouch -> {
                    if ((tmpReport?.rapportQuantityRetouch?.toString() ?: "") != input.toString()
                    ) {
                        if (tmpReport != null) {
                            tmpReport.rapportQuantityRetouch = input?.toString()?.toIntOrNull() ?: 0
                        }
                        adjustQuantity.invoke()
                    }
                }

                else -> {
                    res = false
                }
            }
            // Every id that matched sets the report again, even when the comparison left the field
            // as it was.
            if (res) {
                mReportLive.value = tmpReport
            }
        }
    }
}
