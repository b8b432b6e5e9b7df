/*
 * Shows a single-choice question as radio-style rows: two columns when the display type is "H", a
 * vertical list otherwise. The question's answers list holds the choice, and its first entry
 * counts as selected. A click or setItems replaces it, redraws every row and tells the listener
 * the new and the previous selection. setItems reports only when the selected id actually changes.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.sikiwis.CREPSReims.R;

import java.util.ArrayList;
import java.util.List;

public class RBFormQuestionView extends BaseFormQuestionView {

    RBListAdapter mAdapter;
    List<FormQuestionItem> mItems;

    RecyclerView mListView;
    OnQuestionAnswerChangedListener mListener;

    public RBFormQuestionView(Context context, List<FormQuestion> modifiedQuestions, FormQuestion question, int textColor, boolean enabled, OnQuestionAnswerChangedListener listener) {
        super(context, modifiedQuestions, question, textColor, enabled);
        mListener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();

        mListView = findViewById(R.id.list);

        // GridLayoutManager extends LinearLayoutManager, so one variable holds either.
        // getDisplayType must not be null here.
        LinearLayoutManager manager;
        if (mQuestion.getDisplayType().equals("H")) {
            manager = new GridLayoutManager(getContext(), 2);
        } else {
            manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }

        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(manager);
        mItems = new ArrayList<>();
        mItems.addAll(mQuestion.getQuestions());

        mAdapter = new RBListAdapter();
        mListView.setAdapter(mAdapter);

        if (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            //Disable FNM and FMJ Format in EVE and PRO question
            setEnabled(false);
        }
    }

    /**
     * Rebuilds the answers from the new items by id. For a previous answer "4" and new ids "2",
     * "4", the new "4" is kept and no callback follows. With new ids "2", "6", nothing matches,
     * "2" becomes the answer, and the listener gets "2" with the old "4" as the previous
     * selection. Answers with no matching id are dropped.
     */
    public void setItems(List<FormQuestionItem> items) {
        List<FormQuestionItem> existing = new ArrayList<>();
        FormQuestionItem selectedItem = null;
        try {

            // With no answer, there is no previous selection and it stays null.
            selectedItem = mQuestion.getAnswers().size() > 0 ? mQuestion.getAnswers().get(0) : null;

            // Matched answers are replaced by the new list's objects, so contains() in binding
            // finds them. An exception while matching keeps the matches already found.
            for (FormQuestionItem answer : mQuestion.getAnswers()) {
                for (FormQuestionItem newItem : items) {
                    if (answer.getId().equals(newItem.getId())) {
                        existing.add(newItem);
                        break;
                    }
                }
            }
        } catch (Exception ex) {

        }

        mQuestion.getAnswers().clear();
        mQuestion.getAnswers().addAll(existing);

        if (mQuestion.getAnswers().size() == 0 && items.size() > 0) {
            mQuestion.getAnswers().add(items.get(0));
        }

        mItems = items;
        mAdapter.notifyDataSetChanged();

        // Notify only when the selected answer has changed
        if (mQuestion.getAnswers().size() > 0 && mListener != null) {
            // A first selection, with selectedItem null, is always reported.
            if (selectedItem == null || !selectedItem.getId().equals(mQuestion.getAnswers().get(0).getId())) {
                mListener.onQuestionAnswerChanged(mQuestion, mQuestion.getAnswers().get(0), selectedItem);
            }
        }

    }

    @Override
    int getContentLayoutId() {
        return com.brirelor.R.layout.item_survey_question_rb2;
    }

    private class RBListAdapter extends RecyclerView.Adapter<RBListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getContext()).inflate(com.brirelor.R.layout.item_survey_question_rb_item, parent, false));

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FormQuestionItem item = mItems.get(position);
            holder.textView.setText(item.getTitle());
            // contains() decides the selector state, so the answers must hold objects that equal
            // the listed items.
            if (mQuestion.getAnswers().contains(item)) {
                holder.imageView.setSelected(true);
            } else {
                holder.imageView.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private ImageView imageView;

            public ViewHolder(View view) {
                super(view);
                textView = view.findViewById(com.brirelor.R.id.tv_item_title);
                imageView = view.findViewById(com.brirelor.R.id.ic_selector);

                textView.setTextColor(mTextColor);
                // The label and the selector icon both take the question's text color; SRC_IN
                // keeps the icon's shape and replaces its colors.
                imageView.setColorFilter(mTextColor, PorterDuff.Mode.SRC_IN);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RBFormQuestionView.this.isEnabled()) {
                            // Clicks on a disabled view are ignored. The previous first answer is
                            // captured before the list is cleared so it can be reported; it is
                            // null when nothing was chosen.
                            FormQuestionItem prevSelected = mQuestion.getAnswers().size() > 0 ? mQuestion.getAnswers().get(0) : null;
                            mQuestion.getAnswers().clear();
                            mQuestion.getAnswers().add(mItems.get(getLayoutPosition()));
                            mAdapter.notifyDataSetChanged();
                            if (mListener != null) {
                                mListener.onQuestionAnswerChanged(mQuestion, mItems.get(getLayoutPosition()), prevSelected);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * prevSelected is null when there was no answer before the change.
     */
    public interface OnQuestionAnswerChangedListener {
        public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem answer, FormQuestionItem prevSelected);
    }
}
