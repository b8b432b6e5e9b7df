/*
 * Shows a form question as a slider whose position picks one of the question's items, and displays
 * that item's image and label. init copies the question's items into mItems and maps each progress
 * value to an index in that list. setItems positions the slider on the item matching the current
 * answer and reports it. The question's answer list is shared state: the slider listener and
 * setItems both replace its single entry and notify the answer listener with the new and old
 * items.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.IQSeekBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class IQFormQuestionView extends BaseFormQuestionView {
    TextView tvValue;
    IQSeekBar seekBar;
    ImageView imageView;
    OnQuestionAnswerChangedListener listener;
    List<FormQuestionItem> mItems;

    public IQFormQuestionView(Context context, List<FormQuestion> translations, FormQuestion q, int index, boolean enabled, OnQuestionAnswerChangedListener listener) {
        super(context, translations, q, index, enabled);
        this.listener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();
        seekBar = (IQSeekBar) findViewById(R.id.seekbar);
        imageView = (ImageView) findViewById(R.id.imageView);
        tvValue = (TextView) findViewById(R.id.tv_value);
        tvValue.setTextColor(mTextColor);

        // Colors come from hex strings without the '#'; a missing or badly formed value falls back
        // to light gray background and dark gray fill.
        int colorBG = Color.LTGRAY;
        try {
            colorBG = Color.parseColor("#" + mQuestion.getColorBG());
        } catch (Exception ex) {

        }
        int fillColor = Color.DKGRAY;
        try {
            fillColor = Color.parseColor("#" + mQuestion.getColorFill());
        } catch (Exception ex) {

        }
        seekBar.setColor(colorBG, fillColor);
        seekBar.setImageUri(mQuestion.getDescription());

        mItems = new ArrayList<>();
        mItems.addAll(mQuestion.getQuestions());
        seekBar.setOnProgressChangedListener(new IQSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int value, int max, boolean fromUser) {

                // A progress value beyond mItems keeps the previous answer as the shown item.
                FormQuestionItem oldItem = null;
                if (mQuestion.getAnswers().size() > 0) {
                    oldItem = mQuestion.getAnswers().get(0);
                }
                FormQuestionItem item = oldItem;
                if (value < mItems.size()) {
                    item = mItems.get(value);
                }

                showAnswer(item);
                // With fromUser true only the display changes; the answer is stored and reported
                // only when fromUser is false, and it is replaced only if the item's id differs
                // from the current answer.
                if (!fromUser) {
                    if (value < mItems.size() && !(mQuestion.getAnswers().size() != 0 &&
                            mQuestion.getAnswers().get(0).getId().equals(mItems.get(value).getId()))) {
                        mQuestion.getAnswers().clear();
                        mQuestion.getAnswers().add(mItems.get(value));
                    }
                    if (IQFormQuestionView.this.listener != null) {
                        IQFormQuestionView.this.listener.onQuestionAnswerChanged(mQuestion, item, oldItem);
                    }


                }
            }
        });

        // Same read-only rule as the numeric view: disabled, or type EVE or PRO with format FNM or
        // FMJ.
        if (!isEnabled() || (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO"))
                && (mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ")))
        )
        ) {
            this.setEnabled(false);
        }
    }

    public void showImage(boolean isShow) {
        if (isShow) {
            imageView.setVisibility(VISIBLE);
        }else {
            imageView.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // seekBar is null until init has found it, so calls before then only reach the base view.
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    public void setItems(final List<FormQuestionItem> items) {
        // Posted so it runs later on the view's UI thread instead of inside the caller.
        post(new Runnable() {
            @Override
            public void run() {
                // The slider maximum is the last index, with a floor of 1: five items give 4, and
                // zero or one item give 1.
                int max = 1;
                if (items.size() > 1) {
                    max =  items.size() - 1;
                }
                int value = 0;
                if (mQuestion.getAnswers().size() > 0 && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        FormQuestionItem fqi = items.get(i);
                        if (mQuestion.getAnswers().get(0).getId().equals(fqi.getId())) {
                            value = i;
                            break;
                        }
                    }

                    seekBar.setProgress(value, max);
                    // If no item matches the current answer's id, value stays 0 and the answer is
                    // replaced by the first item.
                    mQuestion.getAnswers().clear();
                    mQuestion.getAnswers().add(items.get(value));
                } else {
                    value = 0;
                    seekBar.setProgress(value, max);
                }

                if (mQuestion.getAnswers().size() > 0 && items.size() > 0) {
                    showAnswer(mQuestion.getAnswers().get(0));
                }

                if (listener != null && items.size() > 0) {
                    listener.onQuestionAnswerChanged(mQuestion, value < mItems.size() ? items.get(value) : null, null);
                }
            }
        });

    }

    public void showAnswer(FormQuestionItem item) {
        if (item != null) {
            // The item's title is loaded as an image URL; the label is shown, or the item's value
            // when the label is empty.
            if(!TextUtils.isEmpty(item.getTitle())) {
                Picasso.with(getContext()).load(item.getTitle()).into(imageView);
            }
            tvValue.setText(TextUtils.isEmpty(item.getItemLabel())? item.getItemValue() : item.getItemLabel());
        } else {
            imageView.setImageDrawable(null);
            tvValue.setText("");
        }

    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_iq;
    }

    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion q, FormQuestionItem newAnswer, FormQuestionItem oldAnswer);
    }
}
