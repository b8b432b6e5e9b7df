/*
 * Shows a question as a seek bar whose position indexes into the question's sub-items, keeping at
 * most one item as the answer and showing its label beside the bar. setItems sets the starting
 * position from the current answer. The bar's progress callback shows the item under the thumb
 * and, when fromUser is false, stores it as the answer and notifies the listener with the new and
 * previous items. Questions of type EVE or PRO with format FNM or FMJ are shown disabled.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.CRSeekBar;

import java.util.ArrayList;
import java.util.List;

public class CRFormQuestionView extends BaseFormQuestionView {
    CRSeekBar seekBar;
    TextView tvValue;
    List<FormQuestionItem> mItems;
    OnQuestionAnswerChangedListener listener;

    public CRFormQuestionView(Context context, List<FormQuestion> questions, FormQuestion question, int level, boolean showTitle, OnQuestionAnswerChangedListener listener) {
        super(context, questions, question, level, showTitle);

        this.listener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();

        seekBar = (CRSeekBar) findViewById(R.id.seekbar);
        tvValue = (TextView) findViewById(R.id.tv_value);
        tvValue.setTextColor(mTextColor);
        // The question's first and second files supply the thumb and background images.
        seekBar.setThumbnailImage(mQuestion.getFile());
        seekBar.setBackgroundImage(mQuestion.getFile2());

        mItems = new ArrayList<>();
        mItems.addAll(mQuestion.getQuestions());
        seekBar.setOnProgressChangedListener(new CRSeekBar.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(int progress, int max, boolean fromUser) {
                FormQuestionItem oldItem = mQuestion.getAnswers().size() > 0 ? mQuestion.getAnswers().get(0) : null;
                // A progress past the last item, for example 3 with three items, keeps the old
                // answer as the shown item.
                FormQuestionItem newItem = progress < mItems.size() ? mItems.get(progress) : oldItem;

                showAnswer(newItem);

                if (!fromUser) {
                    // The answer is replaced only when the position maps to an item whose id
                    // differs from the current answer's, but the listener is called either way.
                    if (progress < mItems.size() && !(mQuestion.getAnswers().size() > 0 && mQuestion.getAnswers().get(0).getId().equals(mItems.get(progress).getId()))) {
                        mQuestion.getAnswers().clear();
                        mQuestion.getAnswers().add(mItems.get(progress));
                    }
                    if (listener != null)
                        listener.onQuestionAnswerChanged(mQuestion, newItem, oldItem);
                }
            }
        });
        if (isEnabled() && (mQuestion.getQuestionType() == null || (!mQuestion.getQuestionType().equals("EVE")
                && !mQuestion.getQuestionType().equals("PRO")) ||
                mQuestion.getQuestionFormat() == null ||
                (!mQuestion.getQuestionFormat().equals("FNM") && !mQuestion.getQuestionFormat().equals("FMJ")))) {

        } else {
            setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The seek bar is null until init has run, so an earlier call only reaches the base view.
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    /**
     * An empty list does nothing. The bar's maximum is the last index with a floor of 1: five
     * items give 4, and one item gives 1. An existing answer is matched by id to pick the
     * position; with no match the position stays 0 and the first item becomes the answer. mItems
     * is not changed here.
     */
    public void setItems(List<FormQuestionItem> items) {
        if (items.size() > 0) {
            int pos = 0;
            int max = items.size() > 1 ? items.size() - 1 : 1;
            if (mQuestion.getAnswers().size() > 0)
            {
                for (int i = 0; i < items.size(); i++) {
                    if (mQuestion.getAnswers().get(0).getId().equals(items.get(i).getId())) {
                        pos = i;
                        break;
                    }
                }

                seekBar.setProgress(pos, max);

                mQuestion.getAnswers().clear();
                mQuestion.getAnswers().add(items.get(pos));
            } else {
                seekBar.setProgress(0, max);
            }

            if (mQuestion.getAnswers().size() > 0) {
                showAnswer(mQuestion.getAnswers().get(0));
            }

            if (listener != null)
                listener.onQuestionAnswerChanged(mQuestion, pos < mItems.size() ? items.get(pos) : null, null);
        }
    }

    public void showAnswer(FormQuestionItem item) {
        if (item != null) {
            // The item label is shown when present, otherwise the item value.
            tvValue.setText(TextUtils.isEmpty(item.getItemLabel()) ? item.getItemValue() : item.getItemLabel());
        } else {
            tvValue.setText("");
        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_cr;
    }

    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem newItem, FormQuestionItem oldItem);
    }
}
