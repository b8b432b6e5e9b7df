/*
 * Submits one saved CRM form: it opens a response on the server and sends each stored question
 * through the inherited submitQuestion. It saves the response date when a date question is present
 * and closes the response. It then deletes the local answers and the saved entry, and stores the
 * new response id on the form object.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.form.CRMFormSaveTableAdapter;
import com.brirelor.controls.db.crm.form.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.form.FormQuestionTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;

import java.util.Iterator;
import java.util.List;

public class SubmitCRMFormTask extends SaveFormBaseTask<Boolean> {
    Form form;

    public SubmitCRMFormTask(Context context, @Nullable ApiListener listener, String userId, Form form) {
        super(context, listener, userId);
        this.form = form;
    }


    @Override
    protected Boolean callApiMethod() throws Exception {
        long ouvrageResponseId = mApi.crmSaveForm(form, userId);

        List<FormQuestion> questions;
        FormQuestion formQuestion;
        // Questions are read by the form's saved id, which also keys the two local deletions at
        // the end.
        questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.getId(),
                form.getSavedId(), true);
        boolean containDateQuestion = false;
        for (Iterator<FormQuestion> iterator = questions.iterator(); iterator.hasNext(); ) {
            formQuestion = iterator.next();
            submitQuestion(formQuestion, ouvrageResponseId, 0);
            if(formQuestion.isDate()){
                containDateQuestion = true;
            }
        }

        // The date is saved once after the loop, only if at least one question is a date question.
        if (containDateQuestion)
            mApi.ouvrageFormDateQuestionSave(ouvrageResponseId, form.getResponseDate());

        mApi.crmFormSaveEnd(ouvrageResponseId, userId);
        // The local data is removed only after the end call returns, so a thrown exception keeps
        // the saved form for another attempt.
        FormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getSavedId());
        CRMFormSaveTableAdapter.getInstance(mContext).remove(form.getSavedId());
        //Update la liste des réponses
        form.setResponseId(String.valueOf(ouvrageResponseId));
        return true;
    }
}
