/*
 * Shows a question's answers as read-only text, one line per answer. init first gives
 * single-choice-style types a default answer. It then removes answers with repeated ids for a
 * wider set of types. Finally it maps each answer id to the title of the matching option in
 * getQuestions(). The answer list is changed in place, so these steps change the question object
 * itself and not only the display.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FormFormQuestionAnswerView extends BaseFormQuestionView {
    EditText mEditText;

    /**
     * Always passes false for allowEdit, so this view only displays answers.
     */
    public FormFormQuestionAnswerView(Context context, List<FormQuestion> formQuestions, FormQuestion mQuestion, int index) {
        super(context, formQuestions, mQuestion, index, false);
        init();
    }

    @Override
    protected void init() {
        super.init();
        mEditText = (EditText) findViewById(R.id.edt_answer);
        // For these types, a question with no answer but at least one option takes its first
        // option as the answer.
        if ((mQuestion.getType().equals("RB") || mQuestion.getType().equals("TO") || mQuestion.getType().equals("DL") || mQuestion.getType().equals("UU") || mQuestion.getType().equals("RI") || mQuestion.getType().equals("CE") || mQuestion.getType().equals("RU") || mQuestion.getType().equals("EM")) && mQuestion.getAnswers().size() == 0 && mQuestion.getQuestions().size() > 0) {
            mQuestion.getAnswers().add(mQuestion.getQuestions().get(0));
        }
        if(mQuestion.getType().equals("RB") || mQuestion.getType().equals("TO") || mQuestion.getType().equals("CB") || mQuestion.getType().equals("CA") || mQuestion.getType().equals("CY") || mQuestion.getType().equals("TN") || mQuestion.getType().equals("CI") || mQuestion.getType().equals("RI") || mQuestion.getType().equals("EM") || mQuestion.getType().equals("DL") || mQuestion.getType().equals("IL") || mQuestion.getType().equals("IQ") || mQuestion.getType().equals("EE") || mQuestion.getType().equals("CR") || mQuestion.getType().equals("RU") || mQuestion.getType().equals("CU")) {
            // The answers are copied before the list is cleared, so the loop does not read the
            // list it refills. The first answer for each id is kept, in order, so ids [a, b, a]
            // become [a, b].
            List<FormQuestionItem> items = new ArrayList<>(mQuestion.getAnswers());
            Set<String> ids = new HashSet<>();
            mQuestion.getAnswers().clear();
            for (FormQuestionItem item1 : items) {
                if (!ids.contains(item1.getId())) {
                    ids.add(item1.getId());
                    mQuestion.getAnswers().add(item1);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (FormQuestionItem answer : mQuestion.getAnswers()) {
            // When options exist, each answer shows the title of its option, and an answer whose
            // id matches no option adds nothing. When there are no options, the answer's own title
            // is shown. Answers [a, b] with options a "Yes" and b "No" give "Yes\nNo".
            if( mQuestion.getQuestions().size() > 0){
                for (FormQuestionItem question : mQuestion.getQuestions()) {
                    if(question.getId().equals(answer.getId())){
                        if(builder.length() > 0){
                            builder.append("\n");
                        }
                        builder.append(question.getTitle());
                        break;
                    }

                }
            }else {
                if(builder.length() > 0){
                    builder.append("\n");
                }
                builder.append(answer.getTitle());
            }
        }
        mEditText.setText(builder);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setTextColor(mTextColor);
        // Turning focus off stops the keyboard from opening, while the text stays readable.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setMinLines(1);
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_tm2;
    }

}
