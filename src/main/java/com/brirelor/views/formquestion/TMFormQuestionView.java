/*
 * Free-text answer for a form question. The text field mirrors the title of the question's first
 * answer, creates that answer on the first edit, and passes every text event on to an optional
 * outside watcher. Editable questions get a field of at least five lines. Disabled views, and EVE
 * or PRO questions in FNM or FMJ format, show one unfocusable line.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.List;

public class TMFormQuestionView extends BaseFormQuestionView {

    EditText mEditText;
    /**
     * Optional outside watcher. It may be null, so each forwarded call is guarded.
     */
    TextWatcher mTextChangedListener;

    public TMFormQuestionView(Context context, List<FormQuestion> questions, FormQuestion question, int textColor, boolean readOnly, TextWatcher textChangedListener) {
        super(context, questions, question, textColor, readOnly);
        this.mTextChangedListener = textChangedListener;

        init();
    }

    @Override
    protected void init() {
        super.init();
        mEditText = (EditText) findViewById(R.id.edt_answer);

        if (mQuestion.getAnswers().size() > 0) {
            // Filled before the watcher is attached, so loading an answer neither rewrites it nor
            // reaches the outside watcher.
            mEditText.setText(mQuestion.getAnswers().get(0).getTitle());
        }
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first edit on a question with no answer creates one. Later edits overwrite
                // its title, so the model always holds the field's full current text.
                if (mQuestion.getAnswers().size() == 0) {
                    FormQuestionItem formQuestionItem = new FormQuestionItem();
                    formQuestionItem.setTitle(s.toString());
                    mQuestion.addAnswer(formQuestionItem);
                } else {
                    mQuestion.getAnswers().get(0).setTitle(s.toString());
                }

                if (mTextChangedListener != null) {
                    mTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.afterTextChanged(s);
                }
            }
        });

        // Read-only when disabled, or for EVE/PRO questions in FNM/FMJ format
        if (isEnabled() && !(mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO"))
                && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ")))) {
            // Editable: the field shows at least five lines.
            mEditText.setMinLines(5);
        } else {
            // Read-only: the field is shown as one plain line that cannot take focus, so it cannot
            // be edited.
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setMinLines(1);
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
        }

    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_tm2;
    }
}
