/*
 * Records the device's current location as the first answer, stored as "latitude,longitude", and
 * shows it in an edit text that can never be edited. When the view is enabled, each init
 * overwrites the stored answer with Commons.currentLocation, so that value must be set beforehand.
 * When the view is disabled, the saved answer is only displayed.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.utils.Commons;

import java.util.List;

public class GPFormQuestionView extends BaseFormQuestionView {
    private EditText mEditText;

    public GPFormQuestionView(Context context, List<FormQuestion> formQuestions, FormQuestion mQuestion, int index, boolean allowEdit) {
        super(context, formQuestions, mQuestion, index, allowEdit);
        init();
    }

    @Override
    protected void init() {
        super.init();
        mEditText = (EditText) findViewById(R.id.edt_answer);
        if (isEnabled()) {
            if (mQuestion.getAnswers().size() == 0) {
                FormQuestionItem item = new FormQuestionItem();
                item.setTitle(Commons.currentLocation.latitude + "," + Commons.currentLocation.longitude);
                mQuestion.addAnswer(item);
            }else {
                mQuestion.getAnswers().get(0).setTitle(Commons.currentLocation.latitude + "," + Commons.currentLocation.longitude);
            }

            String text = Commons.currentLocation.latitude + ", " + Commons.currentLocation.longitude;
            mEditText.setText(text);
        }else {
            if(mQuestion.getAnswers().size() > 0) {
                // A space is added after each comma for display, so "1.5,-2.25" shows as "1.5,
                // -2.25".
                mEditText.setText(mQuestion.getAnswers().get(0).getTitle().replace(",", ", "));
            }
        }
        mEditText.setEnabled(false);

        // The view is styled read-only when it is disabled, or when the question type is EVE or
        // PRO and the format is FNM or FMJ.
        if (!isEnabled() || (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && (mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))))) {
            setEnabled(false);
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_dt2;
    }

}
