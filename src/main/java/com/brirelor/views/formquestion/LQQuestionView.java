/*
 * Shows a repeatable list question as a titled list of item rows, with an add button when the view
 * is editable. The constructor stores the question and enabled flag, inflates the layout into
 * itself and then calls init.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.crm.LQQuestionItemAdapter;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.LQQuestionItem;

public class LQQuestionView extends FrameLayout {
    RecyclerView mListItem;
    LQQuestionItemAdapter mAdapter;
    FormQuestion mQuestion;
    boolean isEnabled;

    public LQQuestionView(@NonNull Context context, FormQuestion question, boolean enabled) {
        super(context);
        this.mQuestion = question;
        this.isEnabled = enabled;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        this.addView(inflater.inflate(R.layout.item_survey_question_lq, this, false));
        init();
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mQuestion.getTitle());
        mListItem = (RecyclerView) findViewById(R.id.listItem);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Auto-measure lets the list take the height of its rows inside this wrap-content view.
        layoutManager.setAutoMeasureEnabled(true);
        mListItem.setLayoutManager(layoutManager);
        mListItem.setVerticalScrollBarEnabled(false);

        // An empty list gets one blank item tied to this question's id, so at least one row
        // appears and is handed to the adapter.
        if (mQuestion.getLqQuestions().size() == 0) {
            LQQuestionItem item = new LQQuestionItem();
            item.setQuestionId(mQuestion.getId());
            mQuestion.getLqQuestions().add(item);
        }

        mAdapter = new LQQuestionItemAdapter(getContext(), mQuestion.getLqQuestions(), isEnabled);
        mListItem.setAdapter(mAdapter);
        // Adding rows is delegated to the adapter; when disabled the add button is hidden.
        if (isEnabled) {
            findViewById(R.id.btn_add).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdapter.addNewItem();
                }
            });
        } else {
            findViewById(R.id.btn_add).setVisibility(GONE);
        }

    }
}
