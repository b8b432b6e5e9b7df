/*
 * Downloads certificate campaign data for one user into local tables and fetches each campaign
 * form's answer or compliance data in parallel jobs. Each form is saved first to get a local id,
 * then posted to a Handler whose handleMessage starts an AsyncTask on the given executor. The
 * AsyncTask's onPostExecute counts down a latch sized to the batch, while callApiMethod waits on
 * that latch. A job that fails stores its exception in a shared field, which is rethrown after the
 * wait. This happens twice, for the form list and for the validated list, with the question tables
 * loaded in between.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.comercial.CertificateCDDateListTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateCDQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormResponseQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateLQQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateProjectListTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.AuditProject;
import com.brirelor.objects.crm.LQQuestionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class LoadCertificateDataTask extends BaseCRMTask<Void> {
    String userId;
    Executor executor;
    /**
     * Recreated for each batch with one count per form; each job counts down whatever latch the
     * field holds when the job finishes.
     */
    CountDownLatch countDownLatch;
    /**
     * Written by any per-form job that throws. Jobs catch their own exceptions, so the latch is
     * still counted down, and callApiMethod rethrows the value held here after its await.
     */
    Exception error;
    int progress = 0;
    /**
     * callApiMethod replaces this with 7, one per step, so the reports are 14, 29, 43, 57, 71, 86
     * and 100; for example, round(200/7 = 28.57) = 29.
     */
    int maxProgress = 10;
    public LoadCertificateDataTask(Context context, @Nullable ApiListener<Void> listener, String clientId, Executor executor) {
        super(context, listener);
        this.userId = clientId;
        this.executor = executor;
    }

    Set<Integer> mLoadedForms;
    ArrayList<Form> forms;
    ArrayList<Form> validatedForms;
    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * creates this task; messages with what 2 carry one Form to process.
     */
    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {//Response
                final Form form = (Form) msg.obj;
                // AsyncTask runs onPostExecute on the main thread, so the latch reaches zero only
                // if that thread is free to run it while callApiMethod waits.
                new AsyncTask<Form, Void, Void>() {
                    @Override
                    protected Void doInBackground(Form... params) {
                        Form form = params[0];
                        try {
                            // A null or "0" response id takes the compliance path: items for the
                            // form's project and struct are stored under the saved id from the
                            // forms table.
                            if (form.getResponseId() == null || form.getResponseId().equals("0")) {
                                List<LQQuestionItem> complianceFills = mApi.getCampaingComplianceFill(form.getProjectId(), form.getStructId());
                                CertificateLQQuestionItemTableAdapter.getInstance(mContext).add(complianceFills, form.getSavedId());
                                mApi.getCampaingFormQuestionDateFill(form.getProjectId(), form.getSavedId(), form.getStructId());
                            } else {
                                // With a response id, answer rows come from three requests
                                // (response questions, response items and analysis items), merged
                                // into one list.
                                ArrayList<FormQuestionItem> questionsItems = mApi.getCompaingFormResponseListQuestion(form.getId(), form.getResponseId());
                                ArrayList<FormQuestionItem> questionsItems1 = mApi.getCampaingResponseListQuestionItem(form.getResponseId());
                                questionsItems.addAll(questionsItems1);
                                ArrayList<FormQuestionItem> questionsItemsAnalyse = mApi.getCampaingResponseListQuestionItemAnalyse(form.getResponseId());
                                questionsItems.addAll(questionsItemsAnalyse);
                                // Rows for this response id are removed before the add, so they
                                // are replaced rather than appended to.
                                CertificateFormResponseQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getResponseId());
                                CertificateFormResponseQuestionAnswersTableAdapter.getInstance(mContext).add(questionsItems, form.getResponseId());
                                List<LQQuestionItem> complianceFills = mApi.getCampaingResponseListQuestionCompliance(form.getResponseId());
                                // Compliance items are appended, not replaced, which is why
                                // callApiMethod clears this table once before either batch runs.
                                CertificateLQQuestionItemTableAdapter.getInstance(mContext).add(complianceFills, form.getSavedId());
                                mApi.getCampaingResponseListQuestionDate(form.getProjectId(), form.getSavedId(), form.getResponseId());
                            }
                        } catch (Exception ex) {
                            // Catching here lets onPostExecute still run; when several jobs fail,
                            // only the exception assigned last remains.
                            error = ex;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        countDownLatch.countDown();
                    }
                }.executeOnExecutor(executor, form);
            }
        }
    };

    @Override
    protected Void callApiMethod() throws Exception {
        maxProgress = 7;

        // Cleared once at the start because jobs in both batches append to it, keyed by saved id.
        CertificateLQQuestionItemTableAdapter.getInstance(mContext).clear();
        CertificateCDQuestionItemTableAdapter.getInstance(mContext).clear();
        // Projects are fetched after the two clears above, so a failed request still leaves those
        // two tables empty.
        ArrayList<AuditProject> projects = mApi.getCampaingProjectList(userId);

        CertificateProjectListTableAdapter.getInstance(mContext).clear();
        CertificateProjectListTableAdapter.getInstance(mContext).add(projects);

        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));

        // Formulaire
        mLoadedForms = new HashSet<>();
        forms = mApi.getCampaingFormList(userId);

        // Both batches add to this table. The id that each add returns becomes the form's saved
        // id, which the jobs use as the key for compliance rows.
        CertificateFormsTableAdapter.getInstance(mContext).clear();
        // With an empty list, no latch is created and the wait is skipped.
        if (forms.size() > 0) {
            // Every job counts down once, after success or after a caught failure, so await
            // returns only when all jobs of the batch are done.
            countDownLatch = new CountDownLatch(forms.size());
            for (Form form : forms) {
                long id = CertificateFormsTableAdapter.getInstance(mContext).add(form);
                form.setSavedId(id);
                // Jobs are started from the Handler's thread, not from this method, after each
                // message is delivered.
                Message message = mHander.obtainMessage(2);
                message.obj = form;
                mHander.sendMessage(message);
            }
            // Blocks until the batch finishes; an error from any job is then thrown, which skips
            // all remaining steps.
            countDownLatch.await();
            if (error != null) {
                throw error;
            }
        }

        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));

        CertificateCDDateListTableAdapter.getInstance(mContext).clear();
        mApi.getCampaingFormQuestionDateList(userId);

        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));

        ArrayList<FormQuestion> mListQuestions = mApi.getCampaingFormQuestion(userId);

        CertificateFormQuestionTableAdapter.getInstance(mContext).clear();
        CertificateFormQuestionTableAdapter.getInstance(mContext).add(mListQuestions);

        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));

        ArrayList<FormQuestionItem> mListQuestionItem = mApi.getCampaingFormQuestionItem(userId);

        CertificateFormQuestionItemTableAdapter.getInstance(mContext).clear();
        CertificateFormQuestionItemTableAdapter.getInstance(mContext).add(mListQuestionItem);

        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));

        ArrayList<Pair<String, String>> mListQuestionLinkedItem = mApi.getCompaingFormQuestionLinkedItem(userId);

        CertificateFormQuestionLinkedItemTableAdapter.getInstance(mContext).clear();
        CertificateFormQuestionLinkedItemTableAdapter.getInstance(mContext).add(mListQuestionLinkedItem);

        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));

        // Les reponses
        validatedForms = mApi.getCampaingFormListValidate(userId);

        if (validatedForms.size() > 0) {
            // The field is replaced only after the first batch's await has returned, so no job
            // from the first batch can still count down on it.
            countDownLatch = new CountDownLatch(validatedForms.size());
            for (Form form : validatedForms) {
                // Validated forms are saved with status 3 before they get their saved id, then go
                // through the same per-form job as the first batch.
                form.setStatus(3);
                long id = CertificateFormsTableAdapter.getInstance(mContext).add(form);
                form.setSavedId(id);
                Message message = mHander.obtainMessage(2);
                message.obj = form;
                mHander.sendMessage(message);
            }
            countDownLatch.await();
            // error is not reset between batches, but a first-batch error would already have been
            // thrown, so a non-null value here comes from this batch.
            if (error != null) {
                throw error;
            }
        }
        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        // Forwards Integer percentages only, and only to ExtendedApiListener listeners.
        if (mListener instanceof ExtendedApiListener && values[0] instanceof Integer) {
            ((ExtendedApiListener)mListener).onUpdate(this, (int) values[0]);
        }
    }
}
