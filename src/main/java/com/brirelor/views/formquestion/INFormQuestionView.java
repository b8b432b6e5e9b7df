/*
 * Shows a numeric answer field for a form question, keeps the question's first answer in step with
 * the typed text and reports whether the number fits the question's limits. The constructor stores
 * the outer text watcher and the limit callback before calling init, because the listeners set up
 * there read both fields. Each edit goes through the character filter, then the internal watcher,
 * which writes the text into the answer, forwards the event to the outer watcher and checks the
 * limits. The static range check is also used by each of this file's listeners.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.EditTextWithInputEvent;

import java.util.List;

public class INFormQuestionView extends BaseFormQuestionView {
    TextWatcher mTextChangedListener;
    EditTextWithInputEvent mEditText;
    FormQuestionsLayout.FormQuestionLayoutCallBack mCallback;

    public INFormQuestionView(Context context, List<FormQuestion> translations, FormQuestion q, int index, boolean enabled, TextWatcher listener, FormQuestionsLayout.FormQuestionLayoutCallBack callback) {
        super(context, translations, q, index, enabled);
        mTextChangedListener = listener;
        mCallback = callback;
        init();
    }

    @Override
    protected void init() {
        super.init();
        mEditText = (EditTextWithInputEvent) findViewById(R.id.edt_answer);

        // The saved answer is loaded before the filter and watchers are attached, so this initial
        // text is neither filtered nor reported as a change.
        if (mQuestion.getAnswers().size() > 0) {
            mEditText.setText(mQuestion.getAnswers().get(0).getTitle());
        }

        // Tablets get a plain text keyboard, while phones get a number keyboard that also allows
        // '-'; the filter below applies in both cases.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        }

        // Keeps only digits and '-' from inserted text; for example pasting "12a-3" leaves "12-3".
        // A '-' is allowed anywhere, so "1-2" can be typed, but it fails Long.parseLong later and
        // is reported as invalid.
        mEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source instanceof SpannableStringBuilder) {
                    SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
                    // Deleting in place runs from the end backwards so that removing a character
                    // does not shift the indices still to be checked.
                    for (int i = end - 1; i >= start; i--) {
                        char currentChar = source.charAt(i);
                        if (!Character.isDigit(currentChar) && currentChar != '-') {
                            sourceAsSpannableBuilder.delete(i, i + 1);
                        }
                    }
                    return source;
                } else {
                    StringBuilder filteredStringBuilder = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        char currentChar = source.charAt(i);
                        if (Character.isDigit(currentChar) || currentChar == '-') {
                            filteredStringBuilder.append(currentChar);
                        }
                    }
                    return filteredStringBuilder.toString();
                }
            }
        }});

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first edit creates the answer item; later edits only overwrite its title, so
                // the question holds at most this one answer from this field.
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
                // Empty, non-numeric or out-of-range long text makes parseLong throw, and that is
                // reported as invalid; the second argument is true for typing and false for
                // completed input below.
                try {
                    long number = Long.parseLong(s.toString());
                    if (mCallback != null) {
                        mCallback.onLimitChanged(mQuestion, true, INFormQuestionView.isValidINQuestion(mQuestion, number));
                    }
                } catch (Exception e) {
                    if (mCallback != null) {
                        mCallback.onLimitChanged(mQuestion, true, false);
                    }
                }

                if (mTextChangedListener != null) {
                    mTextChangedListener.afterTextChanged(s);
                }
            }
        });

        mEditText.setInputEventListener(new EditTextWithInputEvent.InputEventListener() {
            @Override
            public void onInputCompleted(EditTextWithInputEvent editText, Editable s) {
                try {
                    long number = Long.parseLong(s.toString());
                    boolean valid = INFormQuestionView.isValidINQuestion(mQuestion, number);
                    mCallback.onLimitChanged(mQuestion, false, valid);
                } catch (Exception e) {
                    mCallback.onLimitChanged(mQuestion, false, false);
                }
            }
        });

        // The field is made read-only when the view is disabled, or when the type is EVE or PRO
        // and the format is FNM or FMJ.
        if (!isEnabled() || (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO"))
                && (mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ")))
        )
        ) {
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
        }
    }

    /**
     * Checks a number against the question's limit code: SUP is an upper bound, INF a lower bound,
     * and BET both, inclusive. With BET, INF "1" and SUP "5", 3 passes and 6 fails; any other code
     * accepts every number.
     */
    public static boolean isValidINQuestion(FormQuestion q, long number) {
        boolean valid = true;
        try {
            if (q.getQuestionLimit().equals("SUP")) {
                long limit = Long.parseLong(q.getQuestionLimitSUP());
                valid = number <= limit;
            } else if (q.getQuestionLimit().equals("INF")) {
                long limit = Long.parseLong(q.getQuestionLimitINF());
                valid = number >= limit;
            } else if (q.getQuestionLimit().equals("BET")) {
                long limitSup = Long.parseLong(q.getQuestionLimitSUP());
                long limitInf = Long.parseLong(q.getQuestionLimitINF());
                valid = number >= limitInf && number <= limitSup;
            }
        } catch (NumberFormatException e) {
            // an unparsable limit does not restrict the answer
        }
        return valid;
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_tx2;
    }
}
