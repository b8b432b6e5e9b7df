/*
 * Lays out one FormStepView tab per form step in a horizontal row and moves a single selection
 * between them. init clears the row and rebuilds it from the step list, selecting the tab at
 * currentPosition. A tab click moves the selection and reports it to OnSectionSelectedListener,
 * while each tab's add button reports to OnAddNewResponse. Every child must be a FormStepView,
 * because getChildAt casts to it.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brirelor.objects.crm.FormStep;

import java.util.List;

public class FormStepSectionsView extends LinearLayout {
    OnSectionSelectedListener mListener;
    OnAddNewResponse mOnAddListener;


    public FormStepSectionsView(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FormStepSectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public FormStepSectionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * The listeners are stored before the tabs are built. The row is emptied first, so calling
     * init again replaces all tabs instead of adding to them.
     */
    public void init(List<FormStep> formStepList, int currentPosition, OnAddNewResponse mOnAddListener, OnSectionSelectedListener mListener) {
        this.mListener = mListener;
        this.mOnAddListener = mOnAddListener;
        removeAllViews();
        int index = 0;
        for (FormStep formStep : formStepList) {
            addStep(index, formStepList, formStep, currentPosition);
            index++;
        }
    }

    public FormStepView addStep(final int position, final List<FormStep>formStepList, final FormStep formStep, int currentPosition) {
        // The label is the 1-based position, so the third step is labelled "3".
        FormStepView formStepView = new FormStepView(getContext(), position, formStepList, formStep, String.valueOf(position + 1));
        formStepView.setTag(formStep);
        // Each tab is a fixed share of the screen width. On a 1080-pixel screen, 1080/3.5 =
        // 308.57, which is cut to 308, so about three and a half tabs fit.
        int itemWidth = (int) (getResources().getDisplayMetrics().widthPixels / 3.5);
        LayoutParams lp = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        addView(formStepView, position, lp);
        if (currentPosition == position) {//select value
            formStepView.setState(FormStepView.State.SELECTED);
        }
        formStepView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FormStepView stepView = (FormStepView) view;
                // This is read before the loop changes any state, so the listener learns whether
                // the clicked tab was already selected.
                boolean isAlreadySelected = stepView.getState() == FormStepView.State.SELECTED;
                int selectedPosition = 0;
                for (int index = 0; index < getChildCount(); index++) {
                    FormStepView itemView = getChildAt(index);
                    if (itemView == view) {
                        itemView.setState(FormStepView.State.SELECTED);
                        selectedPosition = index;
                    } else if (itemView.getState() == FormStepView.State.SELECTED) {
                        itemView.setState(FormStepView.State.NORMAL);
                    }
                }
                if (mListener != null) {
                    mListener.onItemSelected(FormStepSectionsView.this, (FormStep) stepView.getTag(), selectedPosition, isAlreadySelected);
                }
            }
        });
        formStepView.mBtnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAddListener != null) {
                    // position is the value captured when this tab was created.
                    mOnAddListener.onAdd(formStep, position);
                }
            }
        });
        return formStepView;
    }

    /**
     * Selects the tab at position and resets to NORMAL both the old selection and every tab after
     * it. Tabs before it keep their state, such as ACTIVATED. No listener is called.
     */
    public void setSelectedSection(int position) {
        for (int index = 0; index < getChildCount(); index++) {
            FormStepView itemView = getChildAt(index);
            if (index == position) {
                itemView.setState(FormStepView.State.SELECTED);
            } else if (itemView.getState() == FormStepView.State.SELECTED || index > position) {
                itemView.setState(FormStepView.State.NORMAL);
            }
        }
    }

    public void setOnSectionChangeListener(OnSectionSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * Narrows the return type so callers can read tab states directly. Any child that is not a
     * FormStepView makes this throw ClassCastException.
     */
    @Override
    public FormStepView getChildAt(int index) {
        return (FormStepView) super.getChildAt(index);
    }

    public interface OnSectionSelectedListener {
        void onItemSelected(FormStepSectionsView formStepSectionsView, FormStep formStep, int position, boolean isAlreadySelected);
    }

    public interface OnAddNewResponse {
        void onAdd(FormStep formstep, int position);
    }
}
