/*
 * A form question whose answer is one line of text with a Scanner button beside it. Each edit
 * copies the text into the question's first answer item, and pressing the button hands the
 * question to the OnQuestionClickListener. A caller that gets a scanned value can store it in that
 * answer and call updateText to show it. The constructor assigns the listener, the callback and
 * the parent before calling init, because init reads mCallback and mParent.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.List;

/**
 * Question de type RC
 */

public class RCFormQuestionView extends BaseFormQuestionView {

    private EditText mEditText;
    private Button mBtnScan;
    private OnQuestionClickListener mOnClickListener;
    private FormQuestionsLayout.FormQuestionLayoutCallBack mCallback;
    private FormQuestionsLayout mParent;

    public RCFormQuestionView(Context context, List<FormQuestion> allQuestions,
                              FormQuestion question,
                              int questionPosition,
                              boolean isEnabled, FormQuestionsLayout parent,
                              FormQuestionsLayout.FormQuestionLayoutCallBack callback,
                              OnQuestionClickListener onClickLister) {
        super(context, allQuestions, question, questionPosition, isEnabled);
        mOnClickListener = onClickLister;
        mCallback = callback;
        mParent = parent;

        init();
    }

    @Override
    protected void init() {
        super.init();

        mEditText = (EditText) findViewById(R.id.edt_answer);
        // The stored answer is shown before the watcher is attached, so this first setText does
        // not write back into the question. Later calls to updateText fire the watcher, which sets
        // the same title again.
        updateText();


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first answer item is used. On the first keystroke with no answers, one
                // item is created; after that, its title follows the field.
                if (mQuestion.getAnswers().size() == 0) {
                    FormQuestionItem item = new FormQuestionItem();
                    item.setTitle(mEditText.getText().toString());
                    mQuestion.addAnswer(item);
                } else {
                    mQuestion.getAnswers().get(0).setTitle(mEditText.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBtnScan = findViewById(R.id.btn_scan);
        // The parent layout is passed to the callback so it can supply the button's text colour
        // and background.
        mBtnScan.setTextColor(mCallback.getButtonTextColor(mParent));

        mCallback.setBtnBackground(mParent, mBtnScan);

        // The label comes from the translations helper under the key "scan", with "Scanner" as the
        // fallback text.
        mBtnScan.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("scan", "Scanner").getValue());

        mBtnScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button does nothing.
                if (mOnClickListener != null)
                    mOnClickListener.onClick(mQuestion);
            }
        });


        // Because && binds tighter than ||, the view is locked when it is disabled, or when the
        // type is EVE or PRO and the format is FNM or FMJ. For example, an enabled question of
        // type PRO with format FMJ is still locked.
        if(!isEnabled() || mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            setEnabled(false);
            mBtnScan.setEnabled(false);
            // GONE also frees the space the button took, so the field can use that width.
            mBtnScan.setVisibility(View.GONE);
            mEditText.setEnabled(false);
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
        }
    }

    public void updateText() {
        if (mQuestion.getAnswers().size() > 0) {
            mEditText.setText(mQuestion.getAnswers().get(0).getTitle());
        }
    }

    @Override
    int getContentLayoutId() {
        // This layout must contain edt_answer and btn_scan, because init looks both up.
        return R.layout.item_survey_question_sc;
    }

    /**
     * Receives the question whose Scanner button was pressed.
     */
    public interface OnQuestionClickListener {
        void onClick(FormQuestion question);
    }
}
