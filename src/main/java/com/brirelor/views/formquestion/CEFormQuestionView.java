/*
 * Adds a row to the base question view with a slider that fills the width and a label showing its
 * value. Each slider change updates the label. It also writes the value as text into the
 * question's first answer, adding one when the list is empty. The slider takes its enabled state
 * from the view, at init and on every later setEnabled.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.IntelSeekBar;

import java.util.List;

/**
 * Whole-number answer picked with a slider from 0 to the question's maximum; the value is kept as
 * the first answer's title.
 */
public class CEFormQuestionView extends BaseFormQuestionView {
    private IntelSeekBar mSeekBar;
    private TextView mTvValue;

    public CEFormQuestionView(Context context, List<FormQuestion> allQuestions, FormQuestion question, int textColor, boolean enabled) {
        super(context, allQuestions, question, textColor, enabled);
        init();
    }

    @Override
    protected void init() {
        super.init();
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mSeekBar = new IntelSeekBar(getContext());
        // A zero width with weight 1 gives the slider all the width the label leaves.
        row.addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTvValue = new TextView(getContext());
        mTvValue.setTextColor(mTextColor);
        // A minimum of two ems keeps the label and slider from shifting as the number gains
        // digits.
        mTvValue.setMinEms(2);
        mTvValue.setGravity(Gravity.END);
        row.addView(mTvValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSeekBar.setOnProgressChangedListener(new IntelSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, int max, boolean fromUser) {
                mTvValue.setText(String.valueOf(progress));
                if (!fromUser) {
                    // The answer list is reused: only its first item's title is replaced, so
                    // repeated changes never add more items.
                    if (mQuestion.getAnswers().size() > 0) {
                        mQuestion.getAnswers().get(0).setTitle(String.valueOf(progress));
                    } else {
                        mQuestion.getAnswers().add(new FormQuestionItem(null, String.valueOf(progress)));
                    }
                }
            }
        });
        // The state is copied here because setEnabled ran during the base constructor, before the
        // slider existed.
        mSeekBar.setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The base constructor calls this before init has made the slider.
        if (mSeekBar != null) mSeekBar.setEnabled(enabled);
    }

    public void setProgress(int progress, int max) {
        mSeekBar.setProgress(progress, max);
        // The label is set directly here as well as by the listener.
        mTvValue.setText(String.valueOf(progress));
    }

    @Override
    int getContentLayoutId() {
        return 0;
    }
}
