package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.FormStepResponseTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.FormStep;

import java.util.List;

/**
 * Sends a step form: the form's answers, then each added step with the answers kept under its
 * step child id.
 */
public class SubmitProfileFormStepTask extends SubmitProfileFormTask {

    public SubmitProfileFormStepTask(Context context, @Nullable ApiListener listener, String userId, Form form) {
        super(context, listener, userId, form);
    }

    @Override
    void submitAnswers(long responseId) throws Exception {
        // The form's own answers go first, under the same response id the steps are then saved
        // with.
        super.submitAnswers(responseId);
        FormQuestionTableAdapter questionTable = FormQuestionTableAdapter.getInstance(mContext);
        FormStepResponseTableAdapter stepTable = FormStepResponseTableAdapter.getInstance(mContext);
        for (FormStep step : stepTable.getBySaveFormId(form.getSavedId())) {
            // Each stored step is registered on the server first; the id it returns is the step
            // response its answers are sent under.
            String stepResponseId = String.valueOf(mService.dynamiqFormStepSave(String.valueOf(step.getStepId()), String.valueOf(responseId), userId));
            List<FormQuestion> questions = questionTable.getQuestions(form.getId(), step.getStepId());
            for (FormQuestion question : questions) {
                // The step child id is set before the answers are read, so the questions get the
                // answers kept for this child of the step.
                question.setStepChildId(step.getStepChildId());
            }
            questionTable.getAnswerForQuestionsStep(questions, form.getSavedId(), true);
            for (FormQuestion question : questions) {
                submitQuestion(question, responseId, stepResponseId, 0);
            }
        }
        // Steps are removed only after every step was sent: a send that throws leaves all of them
        // stored.
        for (FormStep step : stepTable.getBySaveFormId(form.getSavedId())) {
            stepTable.remove(step.getStepChildId(), form.getSavedId());
        }
    }
}
