/*
 * Shows a multiple-choice question as a one-column list of image items. Tapping an item's image
 * adds it to or removes it from the question's answer list, and holding it for a second calls
 * showBU. Each row holds a nested FormQuestionsLayout with clones of the question's child selected
 * questions (for answered items) or child unselected questions (for the rest), each clone tagged
 * with the item's id as its section id. setItems swaps in a new item list, keeps only answers
 * whose ids still appear, rebuilds those clones, refreshes the list and then reports each dropped
 * answer. Activity, permission, button and limit calls from the nested layouts are passed on to
 * the callback given at construction.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.RoundedScaledConnerImageView;
import com.sikiwis.CREPSReims.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the state the adapter reads at bind time: the item list, two border colours, and links to
 * the form, parent layout and outside callbacks.
 */
public class MUFormQuestionView extends BaseFormQuestionView {
    RBListAdapter mAdapter;
    /**
     * Starts as a copy of the question's items, but after setItems it is the caller's own list, so
     * later changes to that list appear on the next refresh.
     */
    List<FormQuestionItem> mItems;

    RecyclerView mListView;
    /**
     * Border colour for items in the answer list; colorNormal is used for every other item. Both
     * are set once, in init.
     */
    int colorSelected;
    int colorNormal;
    OnQuestionAnswerChangedListener mListener;
    Form mForm;
    FormQuestionsLayout mParent;
    FormQuestionsLayout.FormQuestionLayoutCallBack mFormQuestionLayoutCallBack;

    /**
     * Stores listener, callbacks, parent and form before calling init, because rows bound through
     * the adapter created there read mForm and mFormQuestionLayoutCallBack.
     */
    public MUFormQuestionView(Context context,
                              FormQuestionsLayout parentLayout,
                              Form form,
                              List<FormQuestion> questionList,
                              FormQuestion question,
                              int pageNo,
                              boolean showNumber, FormQuestionsLayout.FormQuestionLayoutCallBack callBack,
                              OnQuestionAnswerChangedListener listener) {
        super(context, questionList, question, pageNo, showNumber);
        mListener = listener;
        mFormQuestionLayoutCallBack = callBack;
        mParent = parentLayout;
        mForm = form;
        init();
    }

    @Override
    protected void init() {
        super.init();
        mListView = (RecyclerView) findViewById(R.id.list);
        // One span makes the grid a single column; auto-measure and disabled nested scrolling let
        // the list size itself to its rows and leave scrolling to the enclosing container.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        mLayoutManager.setAutoMeasureEnabled(true);
        mListView.setHasFixedSize(true);
        mListView.setNestedScrollingEnabled(false);
        mListView.setLayoutManager(mLayoutManager);
        mItems = new ArrayList<>();
        mItems.addAll(mQuestion.getQuestions());
        mAdapter = new RBListAdapter();
        mListView.setAdapter(mAdapter);
        // The stored colour has no leading hash, so one is added, e.g. "00ff00" becomes "#00ff00".
        // A null value gives "#null", which parseColor rejects, so the fixed fallback is used
        // instead.
        try {
            colorSelected = Color.parseColor("#" + mQuestion.getColorFill());
        } catch (Exception ignored) {
            colorSelected = Color.parseColor("#ff04b419");
        }
        try {
            colorNormal = Color.parseColor("#" + mQuestion.getColorBG());
        } catch (Exception ignored) {
            colorNormal = Color.parseColor("#ffef3b3b");
        }
        // For these type and format codes the whole view is disabled: taps no longer change
        // answers, and nested layouts are disabled when rows bind.
        if (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) &&
                mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ")
                )) {
            setEnabled(false);
        }
    }

    /**
     * Replaces the items while keeping only the answers that still exist. Dropped answers are
     * reported to the listener with false, but only after the list has been refreshed.
     */
    public void setItems(List<FormQuestionItem> _items) {
        ArrayList<FormQuestionItem> removeChilds = new ArrayList<>();
        List<FormQuestionItem> keptAnswers = new ArrayList<>();
        try {
            for (FormQuestionItem answer : mQuestion.getAnswers()) {
                for (FormQuestionItem item : _items) {
                    // Matching is by id, and the new item is kept rather than the old answer, so
                    // afterwards the answer list holds the same instances as mItems, which the
                    // contains checks on bind and tap depend on.
                    if (answer.getId() != null && answer.getId().equals(item.getId())) {
                        keptAnswers.add(item);
                        break;
                    }
                }
                // An old answer counts as dropped when keptAnswers does not contain it by equals.
                // Example: answers with ids 3 and 7, new items with ids 3 and 9; item 3 is kept
                // and answer 7 is reported as unchecked at the end.
                if (!keptAnswers.contains(answer)) {
                    removeChilds.add(answer);
                }
            }
        } catch (Exception e) {
        }
        // The answer list is changed in place rather than replaced, so anything else holding the
        // same list sees the new contents.
        mQuestion.getAnswers().clear();
        mQuestion.getAnswers().addAll(keptAnswers);
        mItems = _items;
        for (FormQuestionItem item : mItems) {
            // Both child lists are emptied first, so every call rebuilds each item's clones from
            // the current templates instead of adding to earlier ones.
            item.getChildSelectedQuestions().clear();
            item.getChildUnelectedQuestions().clear();
            if (mQuestion.getAnswers().contains(item)) {//if answer is selected
                if (mQuestion.getChildSelectedQuestions().size() > 0) {//has child selected questions
                    if (item.getChildSelectedQuestions().size() == 0) {
                        for (FormQuestion parentChildQuestion : mQuestion.getChildSelectedQuestions()) {//foreach child question
                            FormQuestion childClone = parentChildQuestion.clone();
                            // Long.parseLong requires each item id to be a decimal number; any
                            // other id throws NumberFormatException out of setItems.
                            childClone.setSectionId(Long.parseLong(item.getId()));
                            item.getChildSelectedQuestions().add(childClone);
                            // Only template answers whose linked question id equals this item's id
                            // go into the clone. Example: template answers linked to "4" and "5";
                            // the clone for item "4" gets only the first.
                            for (FormQuestionItem childAnswer : parentChildQuestion.getAnswers()) {// foreach childs answer
                                if (!TextUtils.isEmpty(childAnswer.getLinkedQuestionId()) && childAnswer.getLinkedQuestionId().equals(item.getId())) {
                                    childClone.getAnswers().add(childAnswer);
                                }
                            }
                        }
                    }
                }
            } else {//if answer is not selected
                if (mQuestion.getChildUnselectedQuestions().size() > 0) {
                    for (FormQuestion parentChildQuestion : mQuestion.getChildUnselectedQuestions()) {//foreach child question
                        FormQuestion childClone = parentChildQuestion.clone();
                        childClone.setSectionId(Long.parseLong(item.getId()));
                        item.getChildUnelectedQuestions().add(childClone);
                        for (FormQuestionItem childAnswer : parentChildQuestion.getAnswers()) {// foreach childs answer
                            if (!TextUtils.isEmpty(childAnswer.getLinkedQuestionId()) && childAnswer.getLinkedQuestionId().equals(item.getId())) {
                                childClone.getAnswers().add(childAnswer);
                            }
                        }
                    }
                }
            }
        }
        // The list refreshes before the listener runs, so listeners see rows already bound to the
        // rebuilt child lists.
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            for (FormQuestionItem item : removeChilds) {
                mListener.onQuestionAnswerChanged(mQuestion, item, false);
            }
        }
    }

    @Override
    int getContentLayoutId() {
        // The inflated layout must contain R.id.list, which init looks up as the RecyclerView.
        return R.layout.item_survey_question_rb2;
    }

    /**
     * Binds each item of mItems to a row and keeps the item's clone list in step with whether it
     * is currently answered.
     */
    private class RBListAdapter extends RecyclerView.Adapter<RBListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_ou_item, parent, false);
            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FormQuestionItem item = mItems.get(position);
            if (!TextUtils.isEmpty(item.getItemLabel()))
                holder.loadImage(item.getItemLabel());
            else
                holder.imageView.setImageResource(R.drawable.default_avatar);

            holder.tvItemTitle.setText(item.getTitle());
            holder.childQuestionLayout.setEnabled(isEnabled());
            // Membership in the answer list alone decides the border colour and which set of child
            // questions the row shows.
            if (mQuestion.getAnswers().contains(item)) {
                holder.imageView.setBorderColor(colorSelected);
                if (mQuestion.getChildSelectedQuestions().size() > 0) {
                    holder.childQuestionLayout.setVisibility(View.VISIBLE);
                    // Clones are made only when the item has none, so a rebind keeps the clones,
                    // and the nested answers, made by setItems or an earlier bind. Unlike
                    // setItems, no linked answers are copied here.
                    if (item.getChildSelectedQuestions().size() == 0) {
                        for (FormQuestion question : mQuestion.getChildSelectedQuestions()) {
                            FormQuestion question2 = question.clone();
                            question2.setSectionId(Long.parseLong(item.getId()));
                            item.getChildSelectedQuestions().add(question2);
                        }
                    }
                } else {
                    holder.childQuestionLayout.setVisibility(View.GONE);
                }
                // Every call from the nested layout is passed unchanged to the outer callback, so
                // the form's host handles activities, permissions and styling for nested questions
                // too.
                holder.childQuestionLayout.init(mForm, item.getChildSelectedQuestions(), mTextColor, new FormQuestionsLayout.FormQuestionLayoutCallBack() {
                    @Override
                    public void onStartActivityForResult(FormQuestionsLayout layout, Intent intent, int code) {
                        mFormQuestionLayoutCallBack.onStartActivityForResult(layout, intent, code);
                    }

                    @Override
                    public void onRequestPermission(FormQuestionsLayout layout, String[] permissions, int requestCode) {
                        mFormQuestionLayoutCallBack.onRequestPermission(layout, permissions, requestCode);
                    }

                    @Override
                    public void setBtnBackground(FormQuestionsLayout layout, View view) {
                        mFormQuestionLayoutCallBack.setBtnBackground(layout, view);
                    }

                    @Override
                    public int getButtonTextColor(FormQuestionsLayout parent) {
                        return mFormQuestionLayoutCallBack.getButtonTextColor(parent);
                    }

                    @Override
                    public void onLimitChanged(FormQuestion question, boolean isChecked, boolean currentLimitValue) {
                        mFormQuestionLayoutCallBack.onLimitChanged(question, isChecked, currentLimitValue);
                    }
                });

            } else {
                // Unanswered items get the normal border and, when templates exist, clones of the
                // child unselected questions built the same lazy way.
                holder.imageView.setBorderColor(colorNormal);
                if (mQuestion.getChildUnselectedQuestions().size() > 0) {
                    if (item.getChildUnelectedQuestions().size() == 0) {

                        for (FormQuestion question : mQuestion.getChildUnselectedQuestions()) {
                            FormQuestion question2 = question.clone();
                            question2.setSectionId(Long.parseLong(item.getId()));
                            item.getChildUnelectedQuestions().add(question2);
                        }
                    }
                    holder.childQuestionLayout.setVisibility(View.VISIBLE);

                } else {
                    holder.childQuestionLayout.setVisibility(View.GONE);
                }
                holder.childQuestionLayout.init(mForm, item.getChildUnelectedQuestions(), mTextColor, new FormQuestionsLayout.FormQuestionLayoutCallBack() {
                    @Override
                    public void onStartActivityForResult(FormQuestionsLayout layout, Intent intent, int code) {
                        mFormQuestionLayoutCallBack.onStartActivityForResult(layout, intent, code);
                    }

                    @Override
                    public void onRequestPermission(FormQuestionsLayout layout, String[] permissions, int requestCode) {
                        mFormQuestionLayoutCallBack.onRequestPermission(layout, permissions, requestCode);
                    }

                    @Override
                    public void setBtnBackground(FormQuestionsLayout layout, View view) {
                        mFormQuestionLayoutCallBack.setBtnBackground(layout, view);
                    }

                    @Override
                    public int getButtonTextColor(FormQuestionsLayout layout) {
                        return mFormQuestionLayoutCallBack.getButtonTextColor(layout);
                    }

                    @Override
                    public void onLimitChanged(FormQuestion question, boolean isChecked, boolean currentLimitValue) {
                        mFormQuestionLayoutCallBack.onLimitChanged(question, isChecked, currentLimitValue);
                    }
                });
            }
            // Applied again after init, so the nested layout always ends up with this view's
            // enabled state.
            holder.childQuestionLayout.setEnabled(isEnabled());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Caches the row's views and turns touches on the image into either a toggle (single tap)
         * or a delayed showBU call (press held for a second).
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedScaledConnerImageView imageView;
            private TextView tvItemTitle;
            FormQuestionsLayout childQuestionLayout;
            private GestureDetector mGestureDetector;

            /**
             * Shared by the touch listener, which creates and cancels it, and the tap handler,
             * which cancels it, so a confirmed tap never leaves a pending showBU call.
             */
            private CountDownTimer mCountdownTimer;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (RoundedScaledConnerImageView) itemView.findViewById(R.id.imageView);
                tvItemTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
                childQuestionLayout = (FormQuestionsLayout) itemView.findViewById(R.id.childQuestionsLayout);
                tvItemTitle.setTextColor(mTextColor);
                // Only single taps are handled; every event the touch listener receives is passed
                // in here.
                mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event) {
                        if (mCountdownTimer != null) {
                            mCountdownTimer.cancel();
                            mCountdownTimer = null;
                        }

                        if (isEnabled()) {

                            // getLayoutPosition gives the row's current place in the list, so the
                            // item looked up matches what the user sees after refreshes.
                            int position = getLayoutPosition();
                            FormQuestionItem item = mItems.get(position);
                            boolean change;
                            // Toggles membership: an answered item is removed and reported with
                            // false; an unanswered item is added and reported with true.
                            if (mQuestion.getAnswers().contains(item)) {
                                mQuestion.getAnswers().remove(item);
                                change = false;
                            } else {
                                mQuestion.getAnswers().add(item);
                                change = true;
                            }
                            // A full refresh rebinds every row, so borders and nested question
                            // lists reflect the new answer set.
                            notifyDataSetChanged();
                            if (mListener != null) {
                                mListener.onQuestionAnswerChanged(mQuestion, item, change);
                            }
                        }
                        return true;
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    int mX, mY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // The raw x of the press is kept for the delayed showBU call, which
                            // uses the image's top on screen as its y.
                            case MotionEvent.ACTION_DOWN:
                                mX = (int) event.getRawX();
                                mY = (int) event.getRawY();
                                // long press shows the bubble after one second
                                mCountdownTimer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        int location[] = new int[2];
                                        imageView.getLocationOnScreen(location);
                                        showBU(mX, location[1], true, null);
                                    }
                                };

                                mCountdownTimer.start();
                                // Stops parent views from taking over the gesture, so a tap or
                                // hold on the image is not turned into a scroll.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(event);
                                return true;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // A non-null timer here means the press ended with no tap
                                // confirmed yet, so showBU is called with false. After a hold
                                // longer than one second the timer has fired but is still set, so
                                // release also hides it. Example: hold for 1.5 s and release;
                                // showBU(x, top, true) runs at one second, then showBU(0, 0,
                                // false) runs on release.
                                if (mCountdownTimer != null) {
                                    mCountdownTimer.cancel();
                                    mCountdownTimer = null;
                                    showBU(0, 0, false, null);
                                }
                            // UP and CANCEL fall through to here, so those events also reach the
                            // gesture detector, which needs the UP event to recognise a tap.
                            default:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(event);
                                return true;
                        }
                    }
                });
            }

            /**
             * Loads the image at the given url into the image view, showing the default avatar
             * until it arrives; an empty url shows the default avatar directly.
             */
            public void loadImage(String url) {
                if (!TextUtils.isEmpty(url))
                    Picasso.with(itemView.getContext())
                            .load(url)
                            .placeholder(R.drawable.default_avatar)
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                else imageView.setImageResource(R.drawable.default_avatar);
            }
        }
    }

    /**
     * isChecked is true when the item was just added to the question's answers and false when it
     * was removed.
     */
    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem item, boolean isChecked);
    }
}
