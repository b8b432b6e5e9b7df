/*
 * Shows a single-choice question as a one-column list of items, each an image with a colored
 * border and a title, plus a nested FormQuestionsLayout for follow-up questions. The question's
 * answers list holds the current choice. setItems and a confirmed tap both rewrite it, redraw the
 * whole list and report the change to the listener. Binding picks, for each item, the cloned child
 * questions for its selected or unselected state and hands them to the nested layout, whose
 * callbacks are forwarded to the outer one. Holding a finger on an image for a second calls
 * showBU, and lifting it calls showBU again with its flag false.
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

public class OUFormQuestionView extends BaseFormQuestionView {

    /**
     * Rows are bound by position from mItems, so mItems must be replaced before
     * notifyDataSetChanged, as setItems does.
     */
    RBListAdapter mAdapter;
    List<FormQuestionItem> mItems;

    RecyclerView mListView;
    OnQuestionAnswerChangedListener mListener;

    /**
     * Border colors for unselected and selected item images, read from the question in init or set
     * to fixed fallbacks.
     */
    int colorNormal, colorSelected;
    /**
     * Outer callback; each nested child layout's callback forwards every call here unchanged.
     */
    FormQuestionsLayout.FormQuestionLayoutCallBack mFormQuestionLayoutCallBack;
    Form mForm;
    FormQuestionsLayout mParent;

    /**
     * The listener, callback, form and parent are stored before init runs, so they are in place
     * for any later binding.
     */
    public OUFormQuestionView(Context context, final FormQuestionsLayout parent, Form form, List<FormQuestion> modifiedQuestions, FormQuestion question, int textColor, boolean enabled, FormQuestionsLayout.FormQuestionLayoutCallBack formQuestionLayoutCallBack, OnQuestionAnswerChangedListener listener) {
        super(context, modifiedQuestions, question, textColor, enabled);
        mListener = listener;
        mFormQuestionLayoutCallBack = formQuestionLayoutCallBack;
        mForm = form;
        mParent = parent;
        init();
    }

    @Override
    protected void init() {
        super.init();

        mListView = findViewById(R.id.list);

        // The question stores colors as hex digits without a leading '#', so "FF0000" becomes
        // "#FF0000". A missing or unparsable value makes parseColor throw, and the fixed fallback
        // is used.
        try {
            colorSelected = Color.parseColor("#" + mQuestion.getColorFill());
        } catch (Exception e) {
            colorSelected = 0xFF04B419;
        }

        try {
            colorNormal = Color.parseColor("#" + mQuestion.getColorBG());
        } catch (Exception e) {
            colorNormal = 0xFFEF3B3B;
        }

        // One span gives a single column. Auto-measure lets the list size itself to its rows, and
        // with nested scrolling off the enclosing container does the scrolling.
        RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setAutoMeasureEnabled(true);

        mListView.setHasFixedSize(true);
        mListView.setNestedScrollingEnabled(false);
        mListView.setLayoutManager(manager);
        // The question's items are copied into a new list, so replacing or changing mItems leaves
        // the question's own list alone.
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
     * Replaces the listed items while keeping the current choice when possible. Existing child
     * clones are reused, and the listener is told the resulting first answer.
     */
    public void setItems(List<FormQuestionItem> items) {
        List<FormQuestionItem> existing = new ArrayList<>();
        // Keeps, in answer order, each new item whose id equals a current answer's id, so the
        // answers hold the same objects as the new list and contains() can match them. For answers
        // "7" and "3" and new ids "5", "7", "9", only the new "7" is kept. An exception while
        // matching, such as from a null id, ends the loop and keeps the matches found so far.
        try {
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
        // With no surviving match, the first new item becomes the answer; an empty items list
        // leaves the question unanswered.
        if (existing.size() == 0) {
            if (items.size() > 0) {
                mQuestion.getAnswers().add(items.get(0));
            }
        } else {
            mQuestion.getAnswers().addAll(existing);
        }

        mItems = items;

        // Gives each item its own clones of the question's child templates: selected ones for the
        // answered item, unselected ones for the rest. Each clone is tagged with the item id as
        // its section id, and Long.parseLong throws NumberFormatException for an id that is not a
        // decimal number.
        for (FormQuestionItem item : mItems) {
            if (mQuestion.getAnswers().contains(item)) {
                // Clones are only added while the item has no selected children yet, so a second
                // setItems call reuses them.
                if (mQuestion.getChildSelectedQuestions().size() > 0) {
                    if (item.getChildSelectedQuestions().size() == 0) {
                        for (FormQuestion q : mQuestion.getChildSelectedQuestions()) {
                            FormQuestion clonedQuestion = q.clone();

                            clonedQuestion.setSectionId(Long.parseLong(item.getId()));
                            item.getChildSelectedQuestions().add(clonedQuestion);
                            // Only template answers whose linked question id is this item's id are
                            // copied in, so each item's child question starts with the answers
                            // stored for that item.
                            for (FormQuestionItem qi : q.getAnswers()) {
                                if (!TextUtils.isEmpty(qi.getLinkedQuestionId()) && qi.getLinkedQuestionId().equals(item.getId())) {
                                    clonedQuestion.getAnswers().add(qi);
                                }
                            }

                        }
                    }
                }
            } else {
                if (mQuestion.getChildUnselectedQuestions().size() > 0 && item.getChildUnelectedQuestions().size() == 0) {
                    // As in the selected branch, children are added only while the item has none
                    // yet, so repeated calls do not duplicate them.
                    for (FormQuestion q : mQuestion.getChildUnselectedQuestions()) {
                        FormQuestion clonedQuestion = q.clone();
                        clonedQuestion.setSectionId(Long.parseLong(item.getId()));
                        item.getChildUnelectedQuestions().add(clonedQuestion);
                        for (FormQuestionItem qi : q.getAnswers()) {
                            if (!TextUtils.isEmpty(qi.getLinkedQuestionId()) && qi.getLinkedQuestionId().equals(item.getId())) {
                                clonedQuestion.getAnswers().add(qi);
                            }
                        }
                    }
                }
            }
        }
        // Reports the first answer, or null when items was empty, always with true. mListener must
        // be non-null here, while the tap handler checks it first.
        mAdapter.notifyDataSetChanged();
        mListener.onQuestionAnswerChanged(mQuestion, mQuestion.getAnswers().size() > 0 ? mQuestion.getAnswers().get(0) : null, true);
    }

    /**
     * Same content layout as RBFormQuestionView's; init looks up the list id inside it.
     */
    @Override
    int getContentLayoutId() {
        return com.brirelor.R.layout.item_survey_question_rb2;
    }

    /**
     * Binds each row's image, title, border color and nested child questions from mItems and the
     * question's answers. A tap on a row's image makes that item the single answer.
     */
    private class RBListAdapter extends RecyclerView.Adapter<RBListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the list itself.
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getContext()).inflate(com.brirelor.R.layout.item_survey_question_ou_item, parent, false));

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FormQuestionItem item = mItems.get(position);
            // A non-empty item label is loaded as an image address; otherwise the default avatar
            // is shown.
            if (!TextUtils.isEmpty(item.getItemLabel())) {
                holder.loadImage(item.getItemLabel());
            } else {
                holder.imageView.setImageResource(com.brirelor.R.drawable.default_avatar);
            }
            holder.tvItemTitle.setText(item.getTitle());
            holder.childQuestionLayout.setEnabled(OUFormQuestionView.this.isEnabled());
            // Selected and unselected items differ in border color and in which child question
            // list the nested layout shows.
            if (mQuestion.getAnswers().contains(item)) {
                holder.imageView.setBorderColor(colorSelected);

                if (mQuestion.getChildSelectedQuestions().size() > 0) {
                    holder.childQuestionLayout.setVisibility(View.VISIBLE);
                    // Clones are made here when setItems has not already given the item any.
                    // Unlike setItems, no stored answers are copied into them.
                    if (item.getChildSelectedQuestions().size() == 0) {
                        for (FormQuestion q : mQuestion.getChildSelectedQuestions()) {
                            FormQuestion clonedQuestion = q.clone();
                            clonedQuestion.setSectionId(Long.parseLong(item.getId()));
                            item.getChildSelectedQuestions().add(clonedQuestion);
                        }
                    }
                } else {
                    // With no selected-child templates, the nested layout is hidden but is still
                    // initialized below with the item's possibly empty list.
                    holder.childQuestionLayout.setVisibility(View.GONE);
                }
                // The nested layout gets a callback that passes each of its five methods unchanged
                // to the outer callback. Child questions can then start activities, request
                // permissions and report limits through this view's owner.
                holder.childQuestionLayout.init(mForm, item.getChildSelectedQuestions(), mTextColor, new FormQuestionsLayout.FormQuestionLayoutCallBack() {
                    @Override
                    public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent intent, int requestCode) {
                        mFormQuestionLayoutCallBack.onStartActivityForResult(formQuestionsLayout, intent, requestCode);
                    }

                    @Override
                    public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permissions, int requestCode) {
                        mFormQuestionLayoutCallBack.onRequestPermission(formQuestionsLayout, permissions, requestCode);
                    }

                    @Override
                    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View btn) {
                        mFormQuestionLayoutCallBack.setBtnBackground(formQuestionsLayout, btn);
                    }

                    @Override
                    public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
                        return mFormQuestionLayoutCallBack.getButtonTextColor(formQuestionsLayout);
                    }

                    @Override
                    public void onLimitChanged(FormQuestion question, boolean limitReachedNow, boolean limitWasReached) {
                        mFormQuestionLayoutCallBack.onLimitChanged(question, limitReachedNow, limitWasReached);
                    }
                });
            } else {
                // An unselected item uses the normal border color and, if the question has any,
                // its unselected child questions.
                holder.imageView.setBorderColor(colorNormal);
                if (mQuestion.getChildUnselectedQuestions().size() > 0) {
                    // The check reads the unselected list, and the clones go into that same list,
                    // which is also the list shown by the call below.
                    if (item.getChildUnelectedQuestions().size() == 0) {
                        for (FormQuestion q : mQuestion.getChildUnselectedQuestions()) {
                            FormQuestion clonedQuestion = q.clone();
                            clonedQuestion.setSectionId(Long.parseLong(item.getId()));
                            item.getChildUnelectedQuestions().add(clonedQuestion);
                        }
                    }
                    holder.childQuestionLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.childQuestionLayout.setVisibility(View.GONE);
                }
                holder.childQuestionLayout.init(mForm, item.getChildUnelectedQuestions(), mTextColor, new FormQuestionsLayout.FormQuestionLayoutCallBack() {
                    @Override
                    public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent intent, int requestCode) {
                        mFormQuestionLayoutCallBack.onStartActivityForResult(formQuestionsLayout, intent, requestCode);
                    }

                    @Override
                    public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permissions, int requestCode) {
                        mFormQuestionLayoutCallBack.onRequestPermission(formQuestionsLayout, permissions, requestCode);
                    }

                    @Override
                    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View btn) {
                        mFormQuestionLayoutCallBack.setBtnBackground(formQuestionsLayout, btn);
                    }

                    @Override
                    public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
                        return mFormQuestionLayoutCallBack.getButtonTextColor(formQuestionsLayout);
                    }

                    @Override
                    public void onLimitChanged(FormQuestion question, boolean limitReachedNow, boolean limitWasReached) {
                        mFormQuestionLayoutCallBack.onLimitChanged(question, limitReachedNow, limitWasReached);
                    }
                });
            }
            // Applied again after init, so the nested layout ends with this view's enabled state
            // whatever init set.
            holder.childQuestionLayout.setEnabled(OUFormQuestionView.this.isEnabled());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Each row owns its own long-press timer and gesture detector. The timer field is shared
         * by the touch listener and the tap callback so either can cancel it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedScaledConnerImageView imageView;
            private TextView tvItemTitle;
            FormQuestionsLayout childQuestionLayout;
            private GestureDetector mGestureDetector;
            private CountDownTimer mCountdownTimer;

            public ViewHolder(View view) {
                super(view);
                imageView = view.findViewById(com.digits.sdk.android.R.id.imageView);
                tvItemTitle = view.findViewById(com.brirelor.R.id.tv_item_title);
                childQuestionLayout = view.findViewById(com.brirelor.R.id.childQuestionsLayout);

                tvItemTitle.setTextColor(mTextColor);

                // The detector is fed every touch event of the image, so it reports a single tap
                // only once it is sure no double tap follows.
                mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mCountdownTimer != null) {
                            mCountdownTimer.cancel();
                            mCountdownTimer = null;
                        }

                        // A disabled view ignores taps, but the event is still consumed.
                        if (OUFormQuestionView.this.isEnabled()) {
                            // getLayoutPosition gives the row's current position in the shown
                            // list. The answers are replaced, not added to, so after a tap exactly
                            // one item is selected.
                            FormQuestionItem item = mItems.get(getLayoutPosition());
                            mQuestion.getAnswers().clear();
                            mQuestion.getAnswers().add(item);
                            // The whole list is redrawn because both the old and the new selection
                            // change border color and child questions.
                            mAdapter.notifyDataSetChanged();
                            if (mListener != null) {
                                mListener.onQuestionAnswerChanged(mQuestion, item, true);
                            }
                        }
                        return true;
                    }
                });

                // Drives the long press by hand: a timer starts on touch down, and release or
                // cancel stops it. Every event is also passed to the gesture detector.
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    int mX, mY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                // Raw coordinates are screen coordinates; mX becomes the
                                // horizontal position passed to showBU.
                                mX = (int) event.getRawX();
                                mY = (int) event.getRawY();

                                // Long press: show the bottom-up view after one second
                                mCountdownTimer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long l) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        // The vertical position passed on is the image's top edge
                                        // on screen, not the touch point.
                                        int[] pos = new int[2];
                                        imageView.getLocationOnScreen(pos);
                                        showBU(mX, pos[1], true, null);
                                    }
                                };
                                mCountdownTimer.start();
                                // Asking the parent not to intercept, on every event, keeps a
                                // scrolling parent from taking over the gesture, so the timer and
                                // tap detection see it to the end.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(event);
                                // Returning true on ACTION_DOWN keeps the rest of the gesture's
                                // events coming to this listener.
                                return true;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // The timer is cleared only here or by a tap, so it is still set
                                // after it has fired. showBU is called with false on release after
                                // a long press as well as after a short touch.
                                if (mCountdownTimer != null) {
                                    mCountdownTimer.cancel();
                                    mCountdownTimer = null;
                                    showBU(0, 0, false, null);
                                }
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(event);
                                return true;
                            default:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(event);
                                return true;
                        }
                    }
                });
            }

            /**
             * Picasso shows the default avatar as a placeholder while the address loads; the
             * success and error callbacks do nothing.
             */
            public void loadImage(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Picasso.with(itemView.getContext()).load(url).placeholder(com.brirelor.R.drawable.default_avatar).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    imageView.setImageResource(com.brirelor.R.drawable.default_avatar);
                }
            }
        }
    }

    /**
     * Every call in this view passes true for isSelcted, and answer is null only when setItems
     * gets an empty list.
     */
    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem answer, boolean isSelcted);
    }
}
