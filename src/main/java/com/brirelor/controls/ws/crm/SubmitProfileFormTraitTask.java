package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;

import java.util.List;

/**
 * Sends the treatment of a profile form: the answers come from the treatment layout.
 */
public class SubmitProfileFormTraitTask extends SubmitProfileFormTask {

    private List<FormQuestion> questions;

    public SubmitProfileFormTraitTask(Context context, @Nullable ApiListener listener, String userId, Form form, List<FormQuestion> questions) {
        super(context, listener, userId, form);
        this.questions = questions;
        isTrait = true;
    }

    @Override
    List<FormQuestion> getQuestions() {
        return questions;
    }
}
