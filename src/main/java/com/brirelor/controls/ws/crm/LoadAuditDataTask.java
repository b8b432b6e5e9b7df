/*
 * Refreshes a user's audit data in four stages: projects, form structures, forms, and validated
 * forms, publishing a percentage after each stage. During the forms and validated-forms stages,
 * callApiMethod posts one message per form to mHander. Each message starts a background task on
 * the executor that loads that form's questions, question items and linked items, and for a
 * validated form also its response answers. Each task counts down the current latch, and
 * callApiMethod waits on that latch before it goes on. Exceptions from these tasks are kept in
 * error and rethrown at the end, after the saved-forms table has been written.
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
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormResponseQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormSaveTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormStructTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditProjectListTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.AuditFormStructure;
import com.brirelor.objects.crm.AuditProject;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class LoadAuditDataTask extends BaseCRMTask<Void> {
    String userId;
    /**
     * Written by any per-form task that throws; when several fail, only the last exception written
     * is kept, and it is checked once after the validated stage.
     */
    Exception error;
    /**
     * A new latch is created for each stage, sized to that stage's list; tasks count down
     * whichever latch is current, which is correct only because callApiMethod waits before it
     * creates the next one.
     */
    CountDownLatch countDownLatch;
    /**
     * Set in the forms stage and read by both message kinds to tell whether a form id was already
     * loaded.
     */
    ArrayList<Form> forms;
    ArrayList<Form> validatedForms;
    ArrayList<Form> validatedFillForms;
    Executor executor;
    int progress = 0;
    /**
     * Replaced by 4 when callApiMethod starts, one step per stage.
     */
    int maxProgress = 10;

    public LoadAuditDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor) {
        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    /**
     * Messages with what 1 carry a form from forms, and messages with what 2 carry a form from
     * validatedForms; each message is turned into one AsyncTask on the executor.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1)
            {
                final Form form = (Form)msg.obj;
                new AsyncTask<Form, Void, Void>() {
                    @Override
                    protected Void doInBackground(Form... forms) {
                        Form form = forms[0];
                        try {
                            boolean alreadyFound = false;
                            // Only an earlier entry with the same id counts as already loaded
                            for (Form f : LoadAuditDataTask.this.forms) {
                                // Example: with form ids [5, 7, 5], the first 5 reaches itself and
                                // breaks, so it is loaded; the second 5 meets the first (same id,
                                // different object) and is skipped.
                                if (form == f) {
                                    break;
                                } else if (form != f && form.getId() == f.getId()) {
                                    alreadyFound = true;
                                    break;
                                }
                            }
                            //Load form only if not loaded before
                            if (!alreadyFound) {
                                // Each of the three fetches is followed by removing and re-adding
                                // that form's rows; an exception at any step stops the remaining
                                // steps for this form and is stored in error.
                                ArrayList<FormQuestion> questions = mApi.getAuditFormQuestion(form.getId());
                                AuditFormQuestionTableAdapter.getInstance(mContext).remove(form.getId());
                                AuditFormQuestionTableAdapter.getInstance(mContext).add(questions, form.getId());

                                ArrayList<FormQuestionItem> items = mApi.getAuditFormQuestionItem(form.getId());
                                AuditFormQuestionItemTableAdapter.getInstance(mContext).remove(form.getId());
                                AuditFormQuestionItemTableAdapter.getInstance(mContext).add(items, form.getId());

                                ArrayList<Pair<String, String>> linkedItems = mApi.getAuditFormQuestionLinkedItem(form.getId());
                                AuditFormQuestionLinkedItemTableAdapter.getInstance(mContext).remove(form.getId());
                                AuditFormQuestionLinkedItemTableAdapter.getInstance(mContext).add(linkedItems, form.getId());
                            }
                        }catch (Exception exception)
                        {
                            // The exception is stored and not printed; onPostExecute still counts
                            // down, so the wait is released.
                            error = exception;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // AsyncTask runs onPostExecute on the main thread after doInBackground, so
                        // the latch is released only after this form's writes are done or have
                        // failed.
                        countDownLatch.countDown();
                    }
                }.executeOnExecutor(executor,form);
            }
            else if(msg.what == 2)
            {
                final Form form = (Form)msg.obj;
                new AsyncTask<Form, Void, Void>() {
                    @Override
                    protected Void doInBackground(Form... forms) {
                        Form form = forms[0];
                        try {
                            // The return value is not used; form.getResponseId() is read further
                            // down, after this call.
                            mApi.getResponseData(form);
                            boolean alreadyFound = false;
                            // A validated form whose id appears anywhere in forms skips the
                            // question loading, because the forms stage already loaded it.
                            for (Form f : LoadAuditDataTask.this.forms) {
                                if(form.getId() == f.getId())
                                {//Found
                                    alreadyFound = true;
                                    break;
                                }
                            }

                            if (!alreadyFound) {
                                // Only an earlier entry with the same id counts as already loaded
                                for (Form f : validatedForms) {
                                    if (form == f) {
                                        break;
                                    } else if (form != f && form.getId() == f.getId()) {
                                        alreadyFound = true;
                                        break;
                                    }
                                }
                            }

                            //Load form only if not loaded before
                            if (!alreadyFound) {
                                ArrayList<FormQuestion> questions = mApi.getAuditFormQuestion(form.getId());
                                AuditFormQuestionTableAdapter.getInstance(mContext).remove(form.getId());
                                AuditFormQuestionTableAdapter.getInstance(mContext).add(questions, form.getId());

                                ArrayList<FormQuestionItem> items = mApi.getAuditFormQuestionItem(form.getId());
                                AuditFormQuestionItemTableAdapter.getInstance(mContext).remove(form.getId());
                                AuditFormQuestionItemTableAdapter.getInstance(mContext).add(items, form.getId());

                                ArrayList<Pair<String, String>> linkedItems = mApi.getAuditFormQuestionLinkedItem(form.getId());
                                AuditFormQuestionLinkedItemTableAdapter.getInstance(mContext).remove(form.getId());
                                AuditFormQuestionLinkedItemTableAdapter.getInstance(mContext).add(linkedItems, form.getId());
                            }

                            // Response answers are always refreshed, even when the question
                            // loading was skipped; three lists are merged and stored under the
                            // response id.
                            ArrayList<FormQuestionItem> items = mApi.getAuditFormResponseListQuestion(form.getId(),form.getResponseId());
                            items.addAll(mApi.getAuditFormResponseListQuestionItem(form.getResponseId()));
                            items.addAll(mApi.getAuditFormResponseListQuestionItemAnalyse(form.getResponseId()));
                            AuditFormResponseQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getResponseId());
                            AuditFormResponseQuestionAnswersTableAdapter.getInstance(mContext).add(items, form.getResponseId());
                        }catch (Exception exception)
                        {
                            error = exception;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        countDownLatch.countDown();
                    }
                }.executeOnExecutor(executor,form);
            }
        }
    };

    @Override
    protected Void callApiMethod() throws Exception {
        // Gives 25, 50, 75 and 100 percent after the four stages.
        maxProgress = 4;
        // The first three stages have no try block, so an exception here ends callApiMethod before
        // the later stages run.
        ArrayList<AuditProject> projects = mApi.getAuditProjetList(userId);
        AuditProjectListTableAdapter.getInstance(mContext).clear();
        AuditProjectListTableAdapter.getInstance(mContext).add(projects);
        progress++;
        publishProgress(Math.round((float)(progress*100)/maxProgress));


        ArrayList<AuditFormStructure> structures = mApi.getAuditStructureList(userId);
        AuditFormStructTableAdapter.getInstance(mContext).clear();
        AuditFormStructTableAdapter.getInstance(mContext).add(structures);
        progress++;
        publishProgress(Math.round((float)(progress*100)/maxProgress));

        forms = mApi.getAuditFormList(userId);
        AuditFormTableAdapter.getInstance(mContext).clear();
        AuditFormTableAdapter.getInstance(mContext).add(forms);
        // With an empty list no latch is created and nothing is posted, so the stage does not
        // wait.
        if (forms.size() > 0)
        {
            countDownLatch = new CountDownLatch(forms.size());
            for (final Form form : forms) {
                Message msg = mHander.obtainMessage(1);
                msg.obj = form;
                mHander.sendMessage(msg);
            }
            // Blocks until every posted form task has run onPostExecute.
            countDownLatch.await();
        }
        progress++;
        publishProgress(Math.round((float)(progress*100)/maxProgress));


        validatedForms = mApi.getAuditValideFormList(userId);
        // The saved-forms table is cleared before the per-form loads and refilled only after they
        // finish.
        AuditFormSaveTableAdapter.getInstance(mContext).clear();
        if (validatedForms.size() > 0)
        {
            countDownLatch = new CountDownLatch(validatedForms.size());
            for (final Form form : validatedForms) {
                Message msg = mHander.obtainMessage(2);
                msg.obj = form;
                mHander.sendMessage(msg);
            }
            countDownLatch.await();
        }
        // Written before the error check, so the validated forms are stored even when a per-form
        // task failed.
        AuditFormSaveTableAdapter.getInstance(mContext).add(validatedForms);
        // Rethrows the stored exception, so the final progress update is not published in that
        // case.
        if (error != null)
            throw error;
        progress++;
        publishProgress(Math.round((float)(progress*100)/maxProgress));
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        if (mListener instanceof ExtendedApiListener)
        {
            if(values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);
        }
    }
}
