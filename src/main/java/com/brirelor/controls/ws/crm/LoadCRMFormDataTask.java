/*
 * Downloads the CRM form data for one user into five local tables in a fixed order: themes, forms,
 * questions, question items, then linked item pairs. Each step fetches its list, empties the
 * matching table adapter, stores the list and publishes a rounded percentage, which
 * onProgressUpdate forwards to an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.form.CRMFormTableAdapter;
import com.brirelor.controls.db.crm.form.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.form.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.form.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.form.ThemeTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class LoadCRMFormDataTask extends BaseCRMTask<Void> {
    String userId;
    Executor executor;

    public LoadCRMFormDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor) {
        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    /**
     * Count of finished steps; each step adds one before it reports progress.
     */
    int progress = 0;
    /**
     * callApiMethod replaces this with 5, one per step, so the reports are 20, 40, 60, 80 and 100.
     */
    int maxProgress = 3;

    /**
     * An exception from any request or table call ends the method, and the tables of later steps
     * are not touched by that run.
     */
    @Override
    protected Void callApiMethod() throws Exception {
        maxProgress = 5;
        // Theme list
        ArrayList<Fournisseur> themelist = mApi.getCrmThemeList();
        // The list is fetched before this clear, so a failed request leaves the table's earlier
        // rows in place; every later step follows the same order.
        ThemeTableAdapter.getInstance(mContext).clear();
        ThemeTableAdapter.getInstance(mContext).add(themelist);
        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));
        // CRM Liste
        ArrayList<Form> mFilterListForm = mApi.getCRMFormList(userId);
        CRMFormTableAdapter.getInstance(mContext).clear();
        CRMFormTableAdapter.getInstance(mContext).add(mFilterListForm);
        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));
        // Questions, items and linked pairs are each replaced as a whole; nothing here links them
        // to the forms stored just before.
        ArrayList<FormQuestion> mListQuestions = mApi.getCRMFormQuestion(userId);
        FormQuestionTableAdapter.getInstance(mContext).clear();
        FormQuestionTableAdapter.getInstance(mContext).add(mListQuestions);
        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));
        ArrayList<FormQuestionItem> mListQuestionItem = mApi.getCRMFormQuestionItem(userId);
        FormQuestionItemTableAdapter.getInstance(mContext).clear();
        FormQuestionItemTableAdapter.getInstance(mContext).add(mListQuestionItem);
        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));
        ArrayList<Pair<String, String>> mListQuestionLinkedItem = mApi.getCRMFormQuestionLinkedItem(userId);
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).clear();
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(mListQuestionLinkedItem);
        progress++;
        publishProgress(Math.round(progress * 100f / maxProgress));
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        // Only listeners of the extended type receive updates, and only when the first value is an
        // Integer, which is what the boxed int from Math.round is.
        if (mListener instanceof ExtendedApiListener && values[0] instanceof Integer) {
            ((ExtendedApiListener) mListener).onUpdate(this, (int) values[0]);
        }
    }
}
