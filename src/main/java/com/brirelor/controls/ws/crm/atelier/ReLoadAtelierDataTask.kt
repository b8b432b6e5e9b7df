/*
 * Reloads one user's workshop data from the remote API into the local tables. callApiMethod
 * fetches reports, document controls, pieces, the VI/DM/ND question sets, gamme forms and report
 * forms in that order, replacing table contents as it goes. For each gamme form, and then for each
 * report form, it posts a message to mHandler, which runs loadForm in an AsyncTask on executor and
 * counts down the shared countDownLatch when that task finishes. callApiMethod blocks on the latch
 * until every form in the batch has loaded. Because of that wait, it must not run on mHandler's
 * looper thread or on the main thread.
 */
package com.brirelor.controls.ws.crm.atelier

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.atelier.AtelierReportTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportDocControlTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportInstanceFormTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportPieceTableAdapter
import com.brirelor.controls.db.crm.atelier.form.DRAnswer2TableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.Form
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

class ReLoadAtelierDataTask(context: Context, listener: ApiListener<Void>?, internal var userId: String, internal var executor: Executor?) : BaseCRMTask<Void>(context, listener) {
    /**
     * Shared between callApiMethod, which waits on it, and the handler's tasks, which count it
     * down. A new latch is created for each batch of forms.
     */
    var countDownLatch: CountDownLatch? = null
    internal var progress: Int = 0
    /**
     * Starts at 25 and grows by each batch size, so 3 gamme forms and 4 report forms give 32.
     */
    internal var maxProgress: Int = 25

    @Throws(Exception::class)
    override fun callApiMethod(): Void? {

        // All stored answers are wiped up front because loadForm only adds answers per response.
        FormQuestionAnswersTableAdapter.getInstance(mContext).clear()

        val result = mApi.workShopListReport(userId)

        // The report table is replaced only on a non-null result, so a null response keeps the old
        // rows.
        if (result != null) {
            AtelierReportTableAdapter.getInstance(mContext).clear()
            AtelierReportTableAdapter.getInstance(mContext).add(result)
        }

        // Cleared before both sources are added, so the gamme and report document controls end up
        // together in one table.
        ReportDocControlTableAdapter.getInstance(mContext).clear()

        var docControl = mApi.workShopListGammeDocControl(userId)

        if (docControl != null) {
            ReportDocControlTableAdapter.getInstance(mContext).add(docControl)
        }

        docControl = mApi.workShopListReportDocControl(userId)

        if (docControl != null) {
            ReportDocControlTableAdapter.getInstance(mContext).add(docControl)
        }

        var reportPieces = mApi.workShopListReportPiece(userId)

        if (reportPieces != null) {
            ReportPieceTableAdapter.getInstance(mContext).clear()
            ReportPieceTableAdapter.getInstance(mContext).add(reportPieces)
        }

        // Each of the VI, DM and ND sets clears only its own type before adding, with no null
        // check on the API result.
        val questionsVI = mApi.getDynamicformGetQuestion(userId,"VI")

        FormQuestionTableAdapter.getInstance(IApplication.mInstance).clear("VI");

        FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(questionsVI,"VI");

        val questionItemsVI = mApi.dynamicformGetQuestionItem(userId,"VI")

        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear("VI");

        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(questionItemsVI,"VI");

        val questionLinkedItemsVI = mApi.dynamicformGetQuestionLinkedItem(userId,"VI")

        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).clear("VI");

        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(questionLinkedItemsVI,"VI");

        val questionsDM = mApi.getDynamicformGetQuestion(userId,"DM")

        FormQuestionTableAdapter.getInstance(IApplication.mInstance).clear("DM");

        FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(questionsDM,"DM");

        val questionItemsDM = mApi.dynamicformGetQuestionItem(userId,"DM")

        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear("DM");

        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(questionItemsDM,"DM");

        val questionLinkedItemsDM = mApi.dynamicformGetQuestionLinkedItem(userId,"DM")

        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).clear("DM");

        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(questionLinkedItemsDM,"DM");

        val questionsND = mApi.getDynamicformGetQuestion(userId,"ND")

        FormQuestionTableAdapter.getInstance(IApplication.mInstance).clear("ND");

        FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(questionsND,"ND");

        val questionItemsND = mApi.dynamicformGetQuestionItem(userId,"ND")

        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear("ND");

        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(questionItemsND,"ND");

        val questionLinkedItemsND = mApi.dynamicformGetQuestionLinkedItem(userId,"ND")

        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).clear("ND");

        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(questionLinkedItemsND,"ND");

        val gammeForms = mApi.workShopListGammeForm(userId)

        // The question tables are filled above, before any form is dispatched, because loadForm
        // reads questions from the local table.
        if(gammeForms != null) {
            FormTableAdapter.getInstance(mContext).clear()
            FormTableAdapter.getInstance(mContext).add(gammeForms)

            if (gammeForms.isNotEmpty()) {
                maxProgress += gammeForms!!.size

                // The count equals the number of messages sent, and each message's task counts
                // down once.
                countDownLatch = CountDownLatch(gammeForms!!.size)

                for (form in gammeForms) {
                    val msg = Message()
                    // arg1 = 2 selects the load branch in handleMessage.
                    msg.arg1 = 2
                    msg.obj = form

                    mHandler.sendMessage(msg)

                }

                // Wait until every form has been loaded
                countDownLatch?.await()
            }
        }

        val instanceForms = mApi.workShopListReportInstanceForm(userId)
        val forms = mApi.workShopListReportForm(userId)

        forms?.forEach { form ->
            if (instanceForms != null) {
                // Match on all four keys, taking the first instance form that matches.
                val instanceForm = instanceForms.firstOrNull { report -> report.id == form.id && report.id2 == form.id2 && report.projectId == form.projectId && report.reportId == form.reportId }
                if (instanceForm != null) {
                    form.reportIsOk = instanceForm.reportIsOk
                    form.reportIsAQ = instanceForm.reportIsAQ
                    form.description = instanceForm.description

                    // The responseId is filled only when it is empty or "0". A form with "0" and
                    // an instance with "57" ends with "57", while a form with "12" keeps "12".
                    if(TextUtils.isEmpty(form.responseId) || form.responseId == "0"){
                        form.responseId = instanceForm.responseId
                    }
                }
            }
        }

        // Stored after the merge, so the copied report flags, description and responseId are
        // persisted before each form is loaded.
        if (forms != null) {
            ReportInstanceFormTableAdapter.getInstance(mContext).clear()
            ReportInstanceFormTableAdapter.getInstance(mContext).add(forms)

            if (forms.isNotEmpty()) {
                maxProgress += forms!!.size

                // The previous latch has already reached zero, since await returned before this
                // line.
                countDownLatch = CountDownLatch(forms!!.size)

                for (form in forms) {
                    val msg = Message()
                    msg.arg1 = 2
                    msg.obj = form

                    mHandler.sendMessage(msg)

                }

                countDownLatch?.await()
            }
        }

        return null
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this task, and
     * handleMessage runs there.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            // arg1 == 2: load the form carried in obj, then count down the latch
            when (msg?.arg1) {
                2 -> {
                    // One AsyncTask per form runs on executor. onPostExecute runs on the main
                    // thread and counts down even when the form was null.
                    object : AsyncTask<Form, Void, Void>() {
                        override fun onPostExecute(avoid: Void?) {
                            super.onPostExecute(avoid)
                            countDownLatch?.countDown()
                        }

                        override fun doInBackground(vararg params: Form?): Void? {
                            val form = params[0]

                            if (form != null)
                                loadForm(form)

                            return null
                        }
                    }.executeOnExecutor(executor, msg?.obj as Form?)
                }
            }
        }
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)

        // Only an Int first value is forwarded, and only when the listener is an
        // ExtendedApiListener.
        if (mListener is ExtendedApiListener<*> && values[0] is Int)
            (mListener as ExtendedApiListener<*>).onUpdate(this, values[0] as Int)
    }

    private fun loadForm(form: Form) {

        // A form whose responseId does not parse as a Long has no answers to load.
        form.responseId.toLongOrNull() ?: return

        // Answers by numeric response id are combined with annuaire answers fetched by the string
        // id.
        var questionAnswers = mApi.dynamicformListResponseQuestion(form.id, form.responseId.toLong())

        questionAnswers.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))

        // Questions come from the local table filled earlier in callApiMethod.
        var questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.id, form.responseId.toLong(), true)

        questions.forEach { question ->
            if (question.type == "CB" || question.type == "TN" || question.type == "CA" || question.type == "CY" || question.type == "IL" || question.type == "CI") {

                // For these question types, item responses are appended. The !! throws if the API
                // returns null.
                questionAnswers.addAll(mApi.dynamicformListResponseQuestionItem(form.responseId, question.id)!!)
            } else if (question.type == "SE") {

                // Group questions are fetched once when the question has any group response.
                if (mApi.dynamicformListResponseQuestionGroup(form.responseId, question.id).isNotEmpty()) {
                    // The group questions need projectId as a Long, so a non-numeric projectId
                    // throws here.
                    questionAnswers.addAll(mApi.dynamicformListResponseQuestionGroupQuestion(form.id, form.responseId, question.id, form.projectId.toLong()))
                }
            }
        }

        var remoteAnswers = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId);

        // Data-repository answers go to their own table, separate from the question answers.
        DRAnswer2TableAdapter.getInstance(mContext).add(remoteAnswers);

        // The answers collected for this form are stored under its numeric response id.
        FormQuestionAnswersTableAdapter.getInstance(mContext).add(questionAnswers, form.responseId.toLong())
    }
}
