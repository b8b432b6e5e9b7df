/*
 * Shows a single-choice question as a label of the current answer; tapping the label's parent
 * opens a dialog of options. The options list is provided through setItems, which must run before
 * the first tap because the dialog reads that list. setItems also matches stored answers to the
 * new options by id and picks a default. Both setItems and a dialog choice leave at most one
 * answer. The listener is told the new and old items whenever the selected id changes.
 */
package com.brirelor.views.formquestion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class UUFormQuestionView extends BaseFormQuestionView {
    OnQuestionAnswerChangedListener mListener;
    TextView mTvAnswer;
    List<FormQuestionItem> mItems;

    public UUFormQuestionView(Context context, List<FormQuestion> allQuestions, FormQuestion question, int mode, boolean horizontal, OnQuestionAnswerChangedListener listener) {
        super(context, allQuestions, question, mode, horizontal);
        mListener = listener;
        init();
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_dl3;
    }

    protected void init() {
        super.init();
        mTvAnswer = (TextView) findViewById(R.id.tv_answer);
        // A fresh question with no answer takes its first sub-item as a default, added straight to
        // the list without notifying the listener.
        if (mQuestion.getAnswers().size() == 0 && mQuestion.getQuestions().size() > 0) {
            mQuestion.getAnswers().add(mQuestion.getQuestions().get(0));
        }
        // The question is stored as the parent's tag, and the parent gets the click listener, so
        // the whole row is the tap target.
        if (mQuestion.getAnswers().size() > 0)
            mTvAnswer.setText(mQuestion.getAnswers().get(0).getTitle());

        ((View) mTvAnswer.getParent()).setTag(mQuestion);

        ((View) mTvAnswer.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlighted index defaults to 0. For example, if the stored answer's id
                // equals item 2's id, the dialog opens on index 2, and with no match it opens on
                // the first option.
                int selected = 0;
                String[] items = new String[mItems.size()];
                for (int i = 0; i < mItems.size(); i++) {
                    if (mQuestion.getAnswers().size() > 0 && mItems.get(i).getId().equals(mQuestion.getAnswers().get(0).getId())) {
                        selected = i;
                    }
                    items[i] = mItems.get(i).getTitle();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FormQuestionItem before = null;
                        if (mQuestion.getAnswers().size() > 0) {
                            before = mQuestion.getAnswers().get(0);
                        }
                        // Clearing before adding keeps exactly one answer, the chosen item.
                        mQuestion.getAnswers().clear();
                        mQuestion.addAnswer(mItems.get(which));
                        mTvAnswer.setText(mItems.get(which).getTitle());
                        dialog.dismiss();
                        // The listener fires only when the chosen id differs from the previous
                        // answer's id, so picking the current option just closes the dialog.
                        if (mListener != null && !mItems.get(which).getId().equals(before.getId())) {
                            mListener.onQuestionAnswerChanged(mQuestion, mItems.get(which), before);
                        }
                    }
                });
                builder.create().show();
            }
        });

        // Read-only for EVE/PRO questions in FNM/FMJ format
        if (mQuestion.getQuestionType() != null &&
                (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO"))
                && mQuestion.getQuestionFormat() != null &&
                (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            setEnabled(false);
        }
    }

    /**
     * Rebuilds the answers against a new option list by matching ids, so stored answers are
     * replaced by the new list's objects and unmatched ones are dropped.
     */
    public void setItems(List<FormQuestionItem> items) {
        FormQuestionItem selected = null;
        if (mQuestion.getAnswers().size() > 0) {
            selected = mQuestion.getAnswers().get(0);
        }
        List<FormQuestionItem> itemsTocheck = new ArrayList<>();
        // An exception while matching is swallowed, and whatever matched before it is kept.
        try {
            for (FormQuestionItem selectedItem : mQuestion.getAnswers()) {
                for (FormQuestionItem item : items) {
                    if (selectedItem.getId().equals(item.getId())) {
                        itemsTocheck.add(item);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        mQuestion.getAnswers().clear();
        mQuestion.getAnswers().addAll(itemsTocheck);
        // If nothing matched, the first new option becomes the answer; an empty list leaves the
        // answers empty.
        if (mQuestion.getAnswers().size() == 0 && items.size() > 0) {
            mQuestion.getAnswers().add(items.get(0));
        }
        // The label shows the stored answer, and is blank only when there is no answer.
        if (mQuestion.getAnswers().size() > 0)
            mTvAnswer.setText(mQuestion.getAnswers().get(0).getTitle());
        else
            mTvAnswer.setText("");
        mItems = items;
        // Example: with stored id 5 and new ids [3, 7], id 5 is dropped, item 3 becomes the
        // answer, and the listener gets (item 3, old item 5). With ids [3, 5], item 5 is kept and
        // no call is made.
        if (mQuestion.getAnswers().size() > 0 && mListener != null && (selected == null || !selected.getId().equals(mQuestion.getAnswers().get(0).getId()))) {
            mListener.onQuestionAnswerChanged(mQuestion, mQuestion.getAnswers().get(0), selected);
        }
    }

    /**
     * Receives the question, the newly selected item and the previous one, which is null when
     * setItems runs with no earlier answer.
     */
    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem newValue, FormQuestionItem oldValue);
    }
}
