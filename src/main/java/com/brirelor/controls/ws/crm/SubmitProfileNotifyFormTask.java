/*
 * Uploads one locally saved form. It opens a save on the server and sends each stored question
 * under the returned id through the inherited submitQuestion with section 0. It then closes that
 * save and deletes the local answers and save record keyed by the form's saved id. The local rows
 * are removed only after the closing call returns, so an exception thrown earlier leaves them
 * stored.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.profile.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;

import java.util.List;

public class SubmitProfileNotifyFormTask extends SaveFormBaseTask<Boolean> {

    Form form;

    public SubmitProfileNotifyFormTask(Context context, @Nullable ApiListener listener, String userId,Form form) {
        super(context, listener, userId);
        this.form=form;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {

        // The server-issued save id, not the form's local saved id, is what every later API call
        // in this method receives.
        long formsaveid = mApi.crmSaveForm(form, userId);

        FormQuestionTableAdapter formQuestionTableAdapter = FormQuestionTableAdapter.getInstance(mContext);
        List<FormQuestion> formQuestions = formQuestionTableAdapter.getQuestions(form.getId(), form.getSavedId(), true);

        for (FormQuestion formQuestion : formQuestions) {
            submitQuestion(formQuestion, formsaveid, 0L);
        }

        //end save form
        mApi.crmFormSaveEnd(formsaveid, userId);

        // The local saved id is used to remove the cached answers first and then the save record
        // itself.
        FormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getSavedId());

        FormSaveTableAdapter.getInstance(mContext).remove(form.getSavedId());


        return true;
    }

}
