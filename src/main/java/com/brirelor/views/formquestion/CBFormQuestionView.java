/*
 * Shows a multiple-choice question as a list of checkable rows, in two columns for display type
 * "H" and one column otherwise. The rows start as a copy of the question's sub-questions, and a
 * row counts as checked while its item is in the question's answers list, which clicks add to or
 * remove from and then report to the listener. setItems swaps in a new row list and drops answers
 * that no longer match it by id, reporting each dropped answer as deselected.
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

public class CBFormQuestionView extends BaseFormQuestionView {

    RecyclerView mListView;
    OnQuestionAnswerChangedListener mListener;

    RBListAdapter mAdapter;
    /**
     * Rows shown by the adapter; setItems replaces it with the caller's list itself.
     */
    List<FormQuestionItem> mItems;

    public CBFormQuestionView(Context context, List<FormQuestion> allQuestions, FormQuestion question, int textColor, boolean enabled, OnQuestionAnswerChangedListener listener) {
        super(context, allQuestions, question, textColor, enabled);

        mListener = listener;

        init();

    }

    @Override
    protected void init() {
        super.init();

        mListView = (RecyclerView) findViewById(R.id.list);
        RecyclerView.LayoutManager layoutManager;
        // getDisplayType must be non-null; only "H" selects the grid.
        if (mQuestion.getDisplayType().equals("H")) {
            layoutManager = new GridLayoutManager(getContext(), 2);
        } else {
            layoutManager = new LinearLayoutManager(getContext());
        }
        // Auto-measure lets the layout manager size the list from its rows.
        layoutManager.setAutoMeasureEnabled(true);

        mListView.setHasFixedSize(true);
        mListView.setNestedScrollingEnabled(false);
        mListView.setLayoutManager(layoutManager);
        mItems = new ArrayList<>();
        // Copied so later changes to the question's sub-question list do not change the rows.
        mItems.addAll(mQuestion.getQuestions());
        mAdapter = new RBListAdapter();
        mListView.setAdapter(mAdapter);
        // The constructor's enabled flag already applies; this only adds the EVE or PRO type with
        // FNM or FMJ format, which blocks row clicks.
        if ((mQuestion.getQuestionType()!=null&&
                (mQuestion.getQuestionType().equals("EVE")||mQuestion.getQuestionType().equals("PRO"))
                        &&mQuestion.getQuestionFormat()!=null
                        &&(mQuestion.getQuestionFormat().equals("FNM")||mQuestion.getQuestionFormat().equals("FMJ")))) {
            setEnabled(false);
        }
    }

    public void setItems(List<FormQuestionItem> questions) {
        // Each answer is replaced by the first new item with the same id, if any; answers with a
        // null id never match, and an answer goes to deletes when temps has no element equal to
        // it.
        List<FormQuestionItem> deletes = new ArrayList<>();
        List<FormQuestionItem> temps = new ArrayList<>();
        for (FormQuestionItem item : mQuestion.getAnswers()) {
            for (FormQuestionItem tmpItem : questions) {
                if (item.getId() != null && item.getId().equals(tmpItem.getId())) {
                    temps.add(tmpItem);
                    break;
                }
            }
            if (!temps.contains(item)) {
                deletes.add(item);
            }
        }
        // An empty list leaves answers and rows unchanged, but the listener calls below still run.
        if (questions.size() > 0) {
            mQuestion.getAnswers().clear();
            mQuestion.getAnswers().addAll(temps);

            mItems = questions;
            mAdapter.notifyDataSetChanged();
        }


        // Runs after the answers list is updated, with false for each dropped answer.
        if (mListener != null) {
            for (FormQuestionItem item : deletes) {
                mListener.onQuestionAnswerChanged(mQuestion, item, false);
            }
        }
    }

    @Override
    int getContentLayoutId() {
        return com.brirelor.R.layout.item_survey_question_rb2;
    }

    public interface OnQuestionAnswerChangedListener {
        public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem answer, boolean isSelected);
    }

    private class RBListAdapter extends RecyclerView.Adapter<RBListAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(getContext()).inflate(com.brirelor.R.layout.item_survey_question_cb_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FormQuestionItem item = mItems.get(position);
            holder.textView.setText(item.getTitle());
            // contains relies on FormQuestionItem.equals, so a row is checked when an equal item
            // is among the answers.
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

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(com.brirelor.R.id.tv_item_title);
                imageView = (ImageView) itemView.findViewById(com.brirelor.R.id.ic_selector);
                textView.setTextColor(mTextColor);
                // SRC_IN tints the selector icon in the text color while keeping its shape.
                imageView.setColorFilter(mTextColor, PorterDuff.Mode.SRC_IN);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A disabled view ignores the click; otherwise the item's membership in
                        // the answers flips, every row rebinds and the listener gets the new
                        // state.
                        if (isEnabled()) {
                            FormQuestionItem item = mItems.get(getLayoutPosition());
                            boolean isSelected = mQuestion.getAnswers().contains(item);
                            if (isSelected) {
                                mQuestion.getAnswers().remove(item);
                            } else {
                                mQuestion.getAnswers().add(item);
                            }
                            notifyDataSetChanged();
                            if (mListener != null)
                                mListener.onQuestionAnswerChanged(mQuestion, item, !isSelected);
                        }
                    }
                });
            }
        }
    }
}
