/*
 * A read-only numeric question that shows a value taken from its linked parent question and checks
 * that value against the question's limit. In init the parent's answer is looked up among all
 * questions and inside SE sections, then written into the field. That write, like any later
 * setText, fires the watcher: it copies the text into the first answer and starts a two-second
 * timer. When the timer finishes, the text is parsed and passed through isValid, and the result
 * goes to the callback's onLimitChanged. Nothing in init makes the field focusable again after it
 * is made non-focusable, so its text changes only through code.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.EditTextWithInputEvent;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

/**
 * Question de type RE
 */

public class REFormQuestionView extends BaseFormQuestionView {
    /**
     * Wait in milliseconds before the limit check. It is used as both the total and the tick
     * interval, so onFinish runs once, two seconds after the last change.
     */
    final int DELAY = 2000;

    EditTextWithInputEvent mEditText;

    FormQuestionsLayout.FormQuestionLayoutCallBack mCallback;

    public REFormQuestionView(Context context, List<FormQuestion> allQuestions,
                              FormQuestion question, int questionPosition,
                              boolean isEnabled,
                              FormQuestionsLayout.FormQuestionLayoutCallBack callback) {
        super(context, allQuestions, question, questionPosition, isEnabled);
        mCallback = callback;
        init();
    }

    @Override
    protected void init() {
        super.init();

        mEditText = (EditTextWithInputEvent) findViewById(R.id.edt_answer);

        // The watcher is not attached yet, so this does not touch the answer. The computed value
        // set further down replaces both the text and the stored answer.
        if (mQuestion.getAnswers().size() > 0) {
            mEditText.setText(mQuestion.getAnswers().get(0).getTitle());
        }

        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mQuestion.getAnswers().size() == 0) {
                    FormQuestionItem item = new FormQuestionItem();
                    item.setTitle(s.toString());
                    mQuestion.addAnswer(item);
                } else {
                    // Only the first answer item is kept in sync with the text.
                    mQuestion.getAnswers().get(0).setTitle(s.toString());
                }

                // Cancelling the timer that is still pending means quick successive changes lead
                // to one check, for the last text.
                if (mTimerLimit != null) {
                    mTimerLimit.cancel();
                    mTimerLimit = null;
                }

                mTimerLimit = new CountDownTimer(DELAY, DELAY) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        try {
                            // The text is parsed with Double.parseDouble, so "12.5" is accepted.
                            // "12,5" or empty text throws, and the catch below reports the answer
                            // as invalid.
                            double val = Double.parseDouble(mEditText.getText().toString());
                            boolean valid = isValid(mQuestion, val);

                            mCallback.onLimitChanged(mQuestion, false, valid);

                        } catch (Exception ex) {
                            // Any failure, including an unparsable value, is reported as outside
                            // the limit.
                            mCallback.onLimitChanged(mQuestion, false, false);
                        }
                    }
                };

                mTimerLimit.start();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sum the answer of the linked parent question (also searched inside sections) and display it
        double value = 0;
        // A top-level question counts only if its id matches getItemIdPere and its type is IN, DC
        // or ST. After it the loop breaks, whether or not it had an answer. Inside SE sections
        // every matching child is added and the loop goes on. An answer that does not parse adds
        // nothing, so the value stays 0.
        for (FormQuestion question : mAllQuestions) {
            if (question.getId().equals(mQuestion.getItemIdPere())
                    && (question.getType().equals("IN") || question.getType().equals("DC") || question.getType().equals("ST"))) {
                if (question.getAnswers().size() > 0) {
                    try {
                        value += Double.parseDouble(question.getAnswers().get(0).getTitle());
                    } catch (Exception ex) {

                    }
                }
                break;
            } else if (question.getType().equals("SE")) {
                for (FormQuestion childQuestion : question.getChildQuestions()) {
                    if (childQuestion.getId().equals(mQuestion.getItemIdPere())
                            && (childQuestion.getType().equals("IN") || childQuestion.getType().equals("DC")
                            || childQuestion.getType().equals("ST"))
                            && childQuestion.getAnswers().size() > 0) {
                        try {
                            value += Double.parseDouble(childQuestion.getAnswers().get(0).getTitle());
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        }

        // Whole values are shown without a decimal part. A parent answer of "7" gives 7.0, shown
        // as "7"; "7.5" is shown as "7.5".
        if (value == Math.round(value)) {
            mEditText.setText(String.valueOf((long) value));
        } else {
            mEditText.setText(String.valueOf(value));
        }

        // Same grouping as ||/&&: locked when disabled, or when the type is EVE/PRO and the format
        // is FNM/FMJ. A locked field gets a transparent background and the base text colour.
        if(!isEnabled() || mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setMinLines(1);
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);

        } else {
            // This sets single-line input with a Done key and capitalised sentences, but the field
            // stays non-focusable from earlier in init.
            mEditText.setSingleLine(true);
            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
    }

    /**
     * The pending limit check. It is shared across watcher calls so each change can cancel the one
     * before.
     */
    CountDownTimer mTimerLimit;

    /**
     * Goes through the same watcher as any other change, so it updates the answer and schedules a
     * new limit check.
     */
    void setText(String text){
        mEditText.setText(text);
    }


    /**
     * Returns true unless the value breaks the question's limit. A limit code other than SUP, INF
     * or BET keeps the result true. A limit string that fails to parse is caught and also leaves
     * the result true. Limits are read with the French number format, which uses a comma as the
     * decimal separator, so "10,5" is read as 10.5.
     */
    public static boolean isValid(FormQuestion question, double valInput) {

        boolean valid = true;
        try {
            NumberFormat format = NumberFormat.getInstance(Locale.FRANCE);

            switch (question.getQuestionLimit()) {
                case "SUP":
                    Number num = format.parse(question.getQuestionLimitSUP());
                    double sup = num != null ? num.doubleValue() : 0;

                    // SUP is an inclusive upper bound. With a limit of "10", an input of 10 passes
                    // and 12 fails.
                    if (valInput > sup) {
                        valid = false;
                    }
                    break;
                case "INF":
                    Number inf_num = format.parse(question.getQuestionLimitINF());
                    double inf = inf_num != null ? inf_num.doubleValue() : 0;

                    // INF is an inclusive lower bound. With "5", an input of 4.9 fails.
                    if (valInput < inf) {
                        valid = false;
                    }
                    break;
                case "BET":
                    // For BET the upper bound comes from the SUP string and the lower bound from
                    // the INF string. With INF "5" and SUP "10", any value from 5 to 10 inclusive
                    // passes.
                    Number inf_val = format.parse(question.getQuestionLimitSUP());
                    double supVal = inf_val != null ? inf_val.doubleValue() : 0;

                    Number sup_val = format.parse(question.getQuestionLimitINF());
                    double infVal = sup_val != null ? sup_val.doubleValue() : 0;

                    if (valInput < infVal || valInput > supVal) {
                        valid = false;
                    }
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return valid;
    }

    @Override
    int getContentLayoutId() {
        // This layout must provide edt_answer as an EditTextWithInputEvent, because init casts it
        // to that type.
        return R.layout.item_survey_question_tx2;
    }
}
