package com.brirelor.adapters.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import java.util.List;

/**
 * One page per form section: each page is a FormQuestionsLayout with that section's questions.
 * The question lists are read from the list given, so sections added or removed by the caller
 * show once the adapter is set again.
 */
public class FormQuestionsLayoutPagerAdapter extends PagerAdapter {

    private Context mContext;
    private Form mForm;
    private boolean isEnabled;
    private List<List<FormQuestion>> mQuestions;
    private int mTextColor;
    private FormQuestionsLayout.FormQuestionLayoutCallBack mCallback;
    /**
     * Only instantiated pages, keyed by position.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public FormQuestionsLayoutPagerAdapter(Context context, Form form, boolean enabled, List<List<FormQuestion>> questions,
                                           int textColor, FormQuestionsLayout.FormQuestionLayoutCallBack callback) {
        mContext = context;
        mForm = form;
        isEnabled = enabled;
        mQuestions = questions;
        mTextColor = textColor;
        mCallback = callback;
    }

    /**
     * The page shown at this position, or null when it is not instantiated.
     */
    public View getView(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        // Read on every call, so the page count follows the caller's list.
        return mQuestions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FormQuestionsLayout layout = new FormQuestionsLayout(mContext);
        layout.setEnabled(isEnabled);
        layout.init(mForm, mQuestions.get(position), mTextColor, mCallback);
        container.addView(layout);
        mViews.put(position, layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Drop the entry only if it still maps to this page, so a newer page stored at the same
        // position is kept.
        if (mViews.get(position) == object) {
            mViews.remove(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged recreates every page, so changed question lists always show.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
