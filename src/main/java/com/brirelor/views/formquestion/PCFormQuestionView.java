/*
 * Shows a numeric question as a seek bar whose integer progress counts half units, so progress 7
 * is shown and stored as "3.5". Once posted after layout, the stored answer is read back into the
 * bar, or an answer of "0" is created. Changes the bar reports as not from user input are written
 * into the first answer's title, and every change refreshes the value label.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.CRSeekBar;

import java.util.ArrayList;
import java.util.List;

public class PCFormQuestionView extends BaseFormQuestionView {


    CRSeekBar seekBar;
    TextView tvValue;
    List<FormQuestionItem> mItems;

    public PCFormQuestionView(Context context, List<FormQuestion> modifiedQuestions, FormQuestion question, int textColor, boolean enabled) {
        super(context, modifiedQuestions, question, textColor, enabled);

        init();
    }

    @Override
    protected void init() {
        super.init();

        seekBar = findViewById(R.id.seekbar);
        tvValue = findViewById(R.id.tv_value);

        tvValue.setTextColor(mTextColor);

        seekBar.setThumbnailImage(mQuestion.getFile());
        seekBar.setBackgroundImage(mQuestion.getFile2());

        mItems = new ArrayList<>();
        mItems.addAll(mQuestion.getQuestions());

        seekBar.setOnProgressChangedListener(new CRSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, int max, boolean mUserInput) {
                showAnswer(progress);
                if (!mUserInput) {
                    if (mQuestion.getAnswers().size() > 0) {
                        // Writes only when mUserInput is false. An empty answers list gets a new
                        // item with a null id.
                        mQuestion.getAnswers().get(0).setTitle(String.valueOf(progress / 2f));
                    } else {
                        mQuestion.getAnswers().add(new FormQuestionItem(null, String.valueOf(progress / 2f)));
                    }
                }
            }
        });

        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the view is attached. The title is doubled and
                // truncated, so "2.7" gives progress 5, shown as "2.5". A title that is not a
                // number leaves progress at 0.
                int progress = 0;
                if (mQuestion.getAnswers().size() > 0) {
                    try {
                        progress = (int) (Double.parseDouble(mQuestion.getAnswers().get(0).getTitle()) * 2);
                    } catch (NumberFormatException e) {

                    }
                    seekBar.setProgress(progress, 200);
                } else {
                    seekBar.setProgress(progress, 200);
                    mQuestion.getAnswers().add(new FormQuestionItem(null, "0"));
                }
                if (mQuestion.getAnswers().size() > 0) {
                    showAnswer(progress);
                }
            }
        });

        // Besides the EVE/PRO rule, a view created disabled also calls setEnabled(false), which
        // passes the state on to the seek bar.
        if (!isEnabled() || mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            //Disable FNM and FMJ Format in EVE and PRO question
            setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // seekBar is null until init finds it, so a call before that only changes this view.
        if(seekBar != null){
            seekBar.setEnabled(enabled);
        }
    }

    public void showAnswer(int progress) {
        // Halves the progress for display, e.g. 5 shows "2.5".
        tvValue.setText(String.valueOf(progress / 2f));
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_cr;
    }

}
