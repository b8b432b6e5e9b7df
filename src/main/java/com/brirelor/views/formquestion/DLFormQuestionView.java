/*
 * A single-choice answer for one form question, picked from a list of items. init shows the
 * current first answer and, for questions that are not consignation ones, selects the question's
 * first option when nothing is answered. Tapping the answer row opens a single-choice dialog over
 * mItems. The pick replaces the answers with the chosen item and notifies the listener with the
 * new and previous items. setItems installs the option list and re-matches existing answers
 * against it, so it has to run before the row is tapped, because the click handler reads mItems.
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

public class DLFormQuestionView extends BaseFormQuestionView {

    /**
     * oldItem is null when the question had no answer before the change.
     */
    public interface OnQuestionAnswerChangedListener{
        public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem newItem, FormQuestionItem oldItem);
    }

    List<FormQuestionItem> mItems;
    TextView mTvAnswer;
    OnQuestionAnswerChangedListener mListener;

    public DLFormQuestionView(Context context, List<FormQuestion> allSubQuestions, FormQuestion question, int questionNumber, boolean formEditable, OnQuestionAnswerChangedListener pListener) {
        super(context, allSubQuestions, question, questionNumber, formEditable);

        this.mListener = pListener;
        init();
    }

    protected void init(){
        super.init();

        mTvAnswer = (TextView)findViewById(R.id.tv_answer);
        // Consignation questions get no default, so the label stays blank until an answer exists.
        if (mQuestion.isQuestionIsConsignation()){
            if (mQuestion.getAnswers().size() > 0){
                mTvAnswer.setText(mQuestion.getAnswers().get(0).getTitle());
            }
            else{
                mTvAnswer.setText("");
            }
        }
        else {
            // Otherwise an unanswered question defaults to its first entry from getQuestions(),
            // which is stored as its answer.
            if (mQuestion.getAnswers().size() == 0 && mQuestion.getQuestions().size() > 0) {
                mQuestion.getAnswers().add(mQuestion.getQuestions().get(0));
            }
            if (mQuestion.getAnswers().size() > 0) {
                mTvAnswer.setText(mQuestion.getAnswers().get(0).getTitle());
            }
        }
        ((View)mTvAnswer.getParent()).setTag(mQuestion);
        ((View)mTvAnswer.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled views ignore taps, including the read-only case set at the end of init.
                if (isEnabled()) {
                    String[] itemList = new String[mItems.size()];
                    // Preselects the entry whose id equals the current first answer's id. It falls
                    // back to the first entry when there is no answer or no match.
                    int selectedIdx = 0;
                    for (int i = 0; i < mItems.size(); i++) {
                        if (mQuestion.getAnswers().size() > 0 && mItems.get(i).getId().equals(mQuestion.getAnswers().get(0).getId())){
                            selectedIdx = i;
                        }
                        itemList[i] = mItems.get(i).getTitle();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setSingleChoiceItems( itemList, selectedIdx, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Captured before clear, because clearing the answers would lose it.
                            FormQuestionItem oldItem = mQuestion.getAnswers().size() > 0 ? mQuestion.getAnswers().get(0) : null;
                            mQuestion.getAnswers().clear();
                            mQuestion.addAnswer(mItems.get(which));
                            mTvAnswer.setText(mItems.get(which).getTitle());
                            dialog.dismiss();

                            if (mListener != null) {
                                mListener.onQuestionAnswerChanged(mQuestion, mItems.get(which), oldItem);
                            }
                        }

                    });
                    AlertDialog alert = builder.create();

                    alert.show();
                }
            }
        });

        // Questions of type EVE or PRO with format FNM or FMJ are shown but cannot be changed.
        if (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            this.setEnabled(false);
        }
    }

    /**
     * Replaces the option list; consignation questions are handled by setItemsConsignation.
     * Otherwise each current answer is swapped for the first new item with the same title,
     * unmatched answers are dropped, and an empty result defaults to the first new item. For
     * example, with items [A, B, C], an answer titled "B" keeps the new B object, and an answer
     * "D" becomes A.
     */
    public void setItems(List<FormQuestionItem> pItems){

        if (mQuestion.isQuestionIsConsignation()){
            setItemsConsignation(pItems);
        }
        else{
            FormQuestionItem previousSelection = null;
            if (mQuestion.getAnswers().size() > 0) {
                previousSelection = mQuestion.getAnswers().get(0);
            }
            List<FormQuestionItem> currentSelectedItems = new ArrayList<>();
            for (FormQuestionItem item : mQuestion.getAnswers()){
                for (FormQuestionItem itemFromList : pItems){
                    if (item.getTitle().equals(itemFromList.getTitle())){
                        currentSelectedItems.add(itemFromList);
                        break;
                    }
                }
            }
            mQuestion.getAnswers().clear();
            mQuestion.getAnswers().addAll(currentSelectedItems);

            if (mQuestion.getAnswers().size() == 0 && pItems.size() > 0){
                mQuestion.getAnswers().add(pItems.get(0));
            }
            if (mQuestion.getAnswers().size() > 0) {
                mTvAnswer.setText(mQuestion.getAnswers().get(0).getTitle());
            } else {
                mTvAnswer.setText("");
            }
            mItems = pItems;

            // The listener fires only when an answer exists and its id differs from the previous
            // first answer's id, or when there was no previous answer. Re-selecting the same id
            // stays silent.
            if (mQuestion.getAnswers().size() > 0 && mListener != null && !(previousSelection != null && previousSelection.getId().equals(mQuestion.getAnswers().get(0).getId()))) {
                mListener.onQuestionAnswerChanged(mQuestion, mQuestion.getAnswers().get(0), previousSelection);
            }
        }
    }

    /**
     * Uses the same title matching as setItems but applies no default, so unmatched answers leave
     * the question unanswered.
     */
    public void setItemsConsignation(List<FormQuestionItem> pItems){
        {
            FormQuestionItem previousSelection = null;
            if (mQuestion.getAnswers().size() > 0) {
                previousSelection = mQuestion.getAnswers().get(0);
            }
            List<FormQuestionItem> currentSelectedItems = new ArrayList<>();
            for (FormQuestionItem item : mQuestion.getAnswers()){
                for (FormQuestionItem itemFromList : pItems){
                    if (item.getTitle().equals(itemFromList.getTitle())){
                        currentSelectedItems.add(itemFromList);
                        break;
                    }
                }
            }
            mQuestion.getAnswers().clear();
            mQuestion.getAnswers().addAll(currentSelectedItems);

            // The label shows a title only when exactly one answer remains.
            if (mQuestion.getAnswers().size() == 1) {
                mTvAnswer.setText(mQuestion.getAnswers().get(0).getTitle());
            } else {
                mTvAnswer.setText("");
            }
            mItems = pItems;

            if (mQuestion.getAnswers().size() > 0 && mListener != null && !(previousSelection != null && previousSelection.getId().equals(mQuestion.getAnswers().get(0).getId()))) {
                mListener.onQuestionAnswerChanged(mQuestion, mQuestion.getAnswers().get(0), previousSelection);
            }
        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_dl3;
    }
}
