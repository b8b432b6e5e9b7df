/*
 * A single-choice question whose options are images in a RecyclerView: two columns when the
 * display type is "H", one column otherwise. Tapping an option replaces all of the question's
 * answers with that item, redraws the checkmarks and reports the new and previous answer to
 * OnQuestionAnswerChangedListener. Holding an image for one second shows a bubble toast above it,
 * with the item's own bubble text or the question-level bubble from the base class. Letting go
 * schedules the bubble's dismissal two seconds later. setItems swaps in a new option list and
 * keeps only the answers that are still present, and setEnabled passes the enabled state on to the
 * adapter.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.ScaledImageView;
import com.sikiwis.CREPSReims.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Question de type RI (Avec images)
 */

public class RIFormQuestionView extends BaseFormQuestionView {
    /**
     * The adapter reads mItems and mQuestion directly from this view, so any change to either must
     * be followed by a notify call.
     */
    RBListAdapter mAdapter;
    OnQuestionAnswerChangedListener mListener;

    /**
     * The options on screen. It starts as a copy of the question's item list; setItems later
     * replaces it with the caller's list itself.
     */
    List<FormQuestionItem> mItems;
    RecyclerView mListView;

    public RIFormQuestionView(Context context, List<FormQuestion> allQuestions,
                              FormQuestion question, int questionPosition,
                              boolean isEnabled,
                              OnQuestionAnswerChangedListener listener) {

        super(context, allQuestions, question, questionPosition, isEnabled);
        mListener = listener;

        init();
    }

    @Override
    protected void init() {
        super.init();

        mListView = (RecyclerView) findViewById(R.id.list);

        RecyclerView.LayoutManager layoutManager;

        // Display type "H" gives a two-column grid. Any other value gives a vertical list.
        if (mQuestion.getDisplayType().equals("H")) {
            layoutManager = new GridLayoutManager(getContext(), 2);
        } else {
            layoutManager = new LinearLayoutManager(getContext());
        }

        // Auto-measure lets the list take the full height of its rows, and nested scrolling is
        // turned off so the list does not scroll on its own.
        layoutManager.setAutoMeasureEnabled(true);

        mListView.setHasFixedSize(true);
        mListView.setNestedScrollingEnabled(false);
        mListView.setLayoutManager(layoutManager);

        // A new list, so the adapter's data is separate from the question's own list until
        // setItems replaces it.
        mItems = new ArrayList<>();
        mItems.addAll(mQuestion.getQuestions());

        mAdapter = new RBListAdapter();
        mListView.setAdapter(mAdapter);

        // Unlike the other question views, this check does not include isEnabled(). Because of the
        // override below, the adapter created just above also gets the disabled state.
        if(mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            setEnabled(false);
        }
    }

    /**
     * For each current answer, the item with the same id is looked up in the new list and that
     * object is kept. This keeps the contains check in onBindViewHolder against objects that are
     * in mItems. For example, answers [id 3] with items [1, 2, 3] become [item 3]; answers [id 9]
     * match nothing.
     */
    public void setItems(List<FormQuestionItem> items){
        List<FormQuestionItem> answers= new ArrayList<>();
        for (FormQuestionItem answer : mQuestion.getAnswers()) {
            for (FormQuestionItem item : items) {
                if(answer.getId().equals(item.getId())){
                    answers.add(item);
                    break;
                }
            }
        }

        mQuestion.getAnswers().clear();
        mQuestion.getAnswers().addAll(answers);

        // When nothing matched, the first option is selected by default without calling the
        // listener. With an empty list, the answers stay empty.
        if (mQuestion.getAnswers().size() == 0 && items.size() > 0) {
            mQuestion.getAnswers().add(items.get(0));
        }

        mItems = items;
        mAdapter.notifyDataSetChanged();

    }

    /**
     * mAdapter is null until init creates it, so an earlier call only changes the view itself.
     */
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        if(mAdapter!=null)
            mAdapter.setEnabled(enabled);
    }

    /**
     * When startToast is true, this builds the bubble toast and shows it. When it is false, it
     * only schedules the current toast to be cancelled two seconds later.
     */
    @Override
    protected void showBU(int x, int y, boolean startToast, String bubble) {
        isDisplayingToast = startToast;

        if (startToast) {
            // Stops an older dismissal timer so it cannot close the bubble that is about to be
            // shown.
            if (mTimerDismiss != null) {
                mTimerDismiss.cancel();
            }

            View layout_bubble = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_bu, null, false);
            TextView textView = layout_bubble.findViewById(R.id.text);
            textView.setText(bubble);

            View mBorder = layout_bubble.findViewById(R.id.layout_border);
            View mContent = layout_bubble.findViewById(R.id.layout_content);

            mBorder.setBackgroundColor(0x719ECF);
            mContent.setBackgroundColor(0x88719ECF);
            textView.setTextColor(Color.WHITE);

            layout_bubble.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The toast is raised by its own measured height so its bottom sits at y. With y = 400
            // and a height of 120, the toast's top is at 280.
            int height = layout_bubble.getMeasuredHeight();

            // Only one bubble toast at a time: the previous one is cancelled, and any error from
            // cancelling is ignored.
            if (mToast != null) {
                try {
                    mToast.cancel();
                } catch (Exception ex) {
                }
            }

            mToast = new Toast(getContext());

            mToast.setGravity(Gravity.TOP | Gravity.LEFT, x, y - height);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setView(layout_bubble);

            showToast();
        } else {
            // Dismissal is delayed so the bubble stays readable for two seconds after the finger
            // lifts.
            mTimerDismiss = new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    if (mToast != null) {
                        try {
                            mToast.cancel();
                        } catch (Exception ex) {
                        }
                    }
                }
            };

            mTimerDismiss.start();
        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_rb2;
    }

    private class RBListAdapter extends RecyclerView.Adapter<RBListAdapter.ViewHolder> {
        /**
         * This controls only whether the checkmarks are visible. Selection in the ViewHolder
         * checks the outer view's isEnabled(), which setEnabled also updates.
         */
        boolean isEnabled=true;
        public void setEnabled(boolean enabled){
            this.isEnabled=enabled;
            notifyDataSetChanged();
        }

        @Override
        public RBListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RBListAdapter.ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_survey_question_ri_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RBListAdapter.ViewHolder holder, final int position) {
            FormQuestionItem item = mItems.get(position);

            // The item title is used as the image URL. An empty title shows the default drawable.
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.loadImage(item.getTitle());
            } else {
                holder.imageView.setImageResource(R.drawable.bg_img_default);
            }

            // Selection is decided by whether the answers contain this item, so an item counts as
            // selected only if it appears in the answer list.
            if (mQuestion.getAnswers().contains(item)) {
                holder.icCheckBox.setSelected(true);
            }else{
                holder.icCheckBox.setSelected(false);
            }

            if(isEnabled){
                holder.icCheckBox.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the checkmark's space, so the rows do not shift
                // when the state changes.
                holder.icCheckBox.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private ScaledImageView imageView;
            private ImageView icCheckBox;
            private GestureDetector mGestureDetector;

            private CountDownTimer mCountdownTimer;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.imageView);
                icCheckBox = itemView.findViewById(R.id.ic_selector);
                // The checkmark is tinted with the question's text colour.
                icCheckBox.setColorFilter(mTextColor, PorterDuff.Mode.SRC_IN);

                // This handles taps on parts of the row outside the image. The image's own touch
                // listener takes its touches and sends taps through the gesture detector instead.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isEnabled()){
                            // The old answer is captured before the list is cleared, so the
                            // listener can get both the old and the new choice.
                            FormQuestionItem previousResponse = mQuestion.getAnswers().size() > 0 ? mQuestion.getAnswers().get(0) : null;
                            mQuestion.getAnswers().clear();
                            mQuestion.getAnswers().add(mItems.get(getLayoutPosition()));

                            // Every row is rebound so the checkmark leaves the old choice and
                            // appears on the new one.
                            notifyDataSetChanged();

                            if (mListener != null) {
                                mListener.onQuestionAnswerChanged(mQuestion, mItems.get(getLayoutPosition()), previousResponse);
                            }
                        }
                    }
                });

                // Gives image taps the same single-choice selection as the row click. A tap
                // confirmed here also cancels a long-press timer that is still waiting.
                mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {

                        if (mCountdownTimer != null) {
                            mCountdownTimer.cancel();
                            mCountdownTimer = null;
                        }

                        if(isEnabled()) {
                            FormQuestionItem previousResponse = mQuestion.getAnswers().size() > 0 ? mQuestion.getAnswers().get(0) : null;

                            mQuestion.getAnswers().clear();
                            mQuestion.getAnswers().add(mItems.get(getLayoutPosition()));

                            notifyDataSetChanged();

                            if (mListener != null) {
                                mListener.onQuestionAnswerChanged(mQuestion, mItems.get(getLayoutPosition()), previousResponse);
                            }
                        }

                        return true;
                    }
                });

                // Builds long-press on top of raw touch events: down starts a one-second timer,
                // and up or cancel ends it. Every event is also passed to the gesture detector so
                // taps still select.
                imageView.setOnTouchListener(new OnTouchListener() {

                    // The raw screen position at touch-down, used to place the bubble when the
                    // timer finishes.
                    int mX;
                    int mY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // onFinish does not clear mCountdownTimer, so this branch runs
                                // both after a short press and after a bubble has been shown. In
                                // both cases it schedules any showing bubble to be dismissed.
                                if (mCountdownTimer != null) {
                                    mCountdownTimer.cancel();
                                    mCountdownTimer = null;

                                    if (!TextUtils.isEmpty(mItems.get(getLayoutPosition()).getItemBubble())) {
                                        showBU(0, 0, false, mItems.get(getLayoutPosition()).getItemBubble());
                                    } else if (mBUQuestion != null) {
                                        // With no item bubble text, the question-level bubble from
                                        // the base class is used instead.
                                        RIFormQuestionView.super.showBU(0, 0, false, null);
                                    }
                                }

                                // Stops the parent from taking over the gesture, for example by
                                // scrolling, so the long-press and tap logic get every event.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(event);
                                return true;
                            case MotionEvent.ACTION_DOWN:

                                mX = (int) event.getRawX();
                                mY = (int) event.getRawY();

                                // Long press: show the bubble after one second
                                mCountdownTimer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {

                                        // The image's on-screen top is used as y, so the bubble is
                                        // placed above the image rather than under the finger.
                                        int[] location = new int[2];
                                        imageView.getLocationOnScreen(location);

                                        if (!TextUtils.isEmpty(mItems.get(getLayoutPosition()).getItemBubble())) {
                                            // x is the raw screen x of the press. y is the
                                            // image's top, so the bubble sits above the image.
                                            showBU(mX, location[1], true, mItems.get(getLayoutPosition()).getItemBubble());
                                        } else if (mBUQuestion != null) {
                                            RIFormQuestionView.super.showBU(mX, location[1], true, null);
                                        }
                                    }
                                };
                                mCountdownTimer.start();

                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(event);
                                return true;

                            // Move and other events keep the gesture with this view and still
                            // reach the detector. They do not cancel the long-press timer.
                            default:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(event);
                                return true;
                        }
                    }
                });

            }

            /**
             * Loads the URL with Picasso. When loading succeeds, the drawable's intrinsic width
             * and height are passed to setScale. When it fails, nothing is changed.
             */
            public void loadImage(String url) {
                Picasso.with(itemView.getContext())
                        .load(url)
                        .into(imageView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        Drawable drawable = imageView.getDrawable();
                                        imageView.setScale(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                }
                        );
            }

        }
    }

    /**
     * Called after a tap selects an option. It receives the question, the chosen item and the
     * previous first answer, or null if there was none.
     */
    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem value, FormQuestionItem previousResponse);
    }
}
