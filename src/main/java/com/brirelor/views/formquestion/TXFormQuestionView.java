/*
 * Provides a free-text question row whose edit text stays bound to the question's first answer.
 * The saved title is loaded into the field before the watcher is attached, so loading neither
 * writes back nor notifies anyone. After that, each text change overwrites the first answer's
 * title, creating that answer if there is none. It then forwards the change to an optional outside
 * watcher. The field is editable unless the row is disabled or the type and format pair matches
 * the read-only rule.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.EditTextWithInputEvent;

import java.util.List;

public class TXFormQuestionView extends BaseFormQuestionView {
    EditTextWithInputEvent mEditText;
    TextWatcher mTextChangedListener;

    public TXFormQuestionView(Context context, List<FormQuestion> allQuestions, FormQuestion question, int mode, boolean horizontal, TextWatcher textChangedListener) {
        super(context, allQuestions, question, mode, horizontal);
        // The outside watcher is optional; init runs last, once it is stored.
        mTextChangedListener = textChangedListener;
        init();
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_tx2;
    }

    protected void init() {
        super.init();
        // The cast requires the layout's edt_answer view to be an EditTextWithInputEvent.
        mEditText = (EditTextWithInputEvent) findViewById(R.id.edt_answer);
        if (mQuestion.getAnswers().size() > 0)
            mEditText.setText(mQuestion.getAnswers().get(0).getTitle());
        // Attached only after the initial setText, so prefilling the field does not create an
        // answer or reach the outside watcher.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first answer is kept in sync: typing "a" into an empty question adds
                // one item titled "a", and the next change to "ab" retitles that same item.
                if (mQuestion.getAnswers().size() == 0) {
                    FormQuestionItem item = new FormQuestionItem();
                    item.setTitle(s.toString());
                    mQuestion.addAnswer(item);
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
        // Read-only when disabled or for EVE/PRO questions in FNM/FMJ format
        if (!isEnabled() || mQuestion.getQuestionType() != null &&
                (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO"))
                && mQuestion.getQuestionFormat() != null &&
                (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            // The read-only look drops the background and uses the base text colour, and turning
            // off both focus flags keeps the keyboard from opening while the text stays readable.
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setMinLines(1);
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
        } else {
            // When editable, the field is one line with a Done action and capitalises the start of
            // each sentence.
            mEditText.setSingleLine(true);
            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
    }
}
