/*
 * Provides a text question with a unit legend beside the field; the legend text comes from the
 * question's getUnity. The field is first filled from getQuestNb1 through updateText, before the
 * watcher is attached, so that first fill does not write an answer. Later edits, including later
 * updateText calls (setText fires TextWatchers), overwrite the first answer's title and are
 * forwarded to an optional outside watcher. Disabled rows and the read-only type and format pair
 * make both the row and the field disabled.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.List;

public class UYFormQuestionView extends BaseFormQuestionView {
    private EditText mEditText;
    private TextWatcher mTextChangedListener;
    private TextView mUnity;

    public UYFormQuestionView(Context context, List<FormQuestion> questions, FormQuestion question, int mode, boolean horizontal, TextWatcher textChangedListener) {
        super(context, questions, question, mode, horizontal);
        mTextChangedListener = textChangedListener;
        init();
    }


    @Override
    int getContentLayoutId() {
        return R.layout.item_text_with_legend_uy;
    }

    protected void init() {
        super.init();
        mUnity = (TextView) findViewById(R.id.mTvLegend);
        mEditText = (EditText) findViewById(R.id.edt_answer);
        // The legend is set once here; later changes to the question's unit are not shown.
        mUnity.setText(mQuestion.getUnity());
        updateText();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As in the plain text row, only the first answer is updated: it is created on the
                // first change and retitled after that.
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
            // Read-only disables both the row and the field itself, so the field takes no input,
            // and the base text colour keeps its value readable on the transparent background.
            setEnabled(false);
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setEnabled(false);
        } else {
            // When editable, the field is one line with a Done action and sentence capitalisation.
            mEditText.setSingleLine(true);
            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }

    }

    public void updateText() {
        // String concatenation turns the stored value into text, so a value of 12 shows as "12".
        mEditText.setText("" + mQuestion.getQuestNb1());
    }
}
