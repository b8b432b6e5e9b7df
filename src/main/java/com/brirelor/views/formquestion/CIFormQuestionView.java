/*
 * Shows a choice question as a grid or list of images, each with a selection marker. Tapping an
 * image toggles it in the question's answer list, and a long press shows a help bubble. The
 * adapter reads mItems and checks mQuestion.getAnswers() on every bind, so each toggle changes the
 * answer list and then calls notifyDataSetChanged to redraw all markers. Touches on the image go
 * to an OnTouchListener that starts a one-second bubble timer and forwards events to a
 * GestureDetector, whose confirmed single tap does the toggle. showBU shows the bubble as a Toast
 * above the touch point and hides it after a two-second delay.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.ScaledImageView;
import com.sikiwis.CREPSReims.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CIFormQuestionView extends BaseFormQuestionView {
    RecyclerView mListView;
    /**
     * Items shown by the adapter; init copies the question's sub-questions into a new list, and
     * setItems replaces it wholesale.
     */
    List<FormQuestionItem> mItems;
    RBListAdapter mAdapter;
    /**
     * Told after each toggle with the item and its new checked state; may be null, in which case
     * toggles are not reported.
     */
    OnQuestionAnswerChangedListener mListener;

    public CIFormQuestionView(Context context, List<FormQuestion> questions, FormQuestion question, int level, boolean showTitle, OnQuestionAnswerChangedListener listener) {
        super(context, questions, question, level, showTitle);


        mListener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();

        mListView = (RecyclerView) findViewById(R.id.list);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setTextColor(mTextColor);
       // Required questions get a red asterisk appended and are rendered through Html.fromHtml, so
       // their title is parsed as HTML; other titles are set as plain text.
       if ("true".equals(mQuestion.getIsRequired())) {
           mTvTitle.setText(Html.fromHtml(mQuestion.getTitle() + " <font color='#ba0707'>*</font>"));
       }
       else{
           mTvTitle.setText(mQuestion.getTitle());
       }
        RecyclerView.LayoutManager manager;
        // Display type "H" lays items out two per row; any other value gives a single column.
        if (mQuestion.getDisplayType().equals("H")) {
            manager = new GridLayoutManager(getContext(), 2);
        } else {
            manager = new LinearLayoutManager(getContext());
        }

        // Auto-measure with nested scrolling off lets the list take the full height of its content
        // inside an enclosing scrolling container instead of scrolling on its own.
        manager.setAutoMeasureEnabled(true);
        mListView.setHasFixedSize(true);

        mListView.setNestedScrollingEnabled(false);
        mListView.setLayoutManager(manager);

        mItems = new ArrayList<>();
        mItems.addAll(mQuestion.getQuestions());


        mAdapter = new RBListAdapter();
        mListView.setAdapter(mAdapter);

        // Questions of type EVE or PRO with format FNM or FMJ are shown read-only; the null checks
        // come first, so a missing type or format leaves the view enabled.
        if (mQuestion.getQuestionType()!=null && (mQuestion.getQuestionType().equals("EVE")||mQuestion.getQuestionType().equals("PRO")) &&
                mQuestion.getQuestionFormat() != null &&
                (mQuestion.getQuestionFormat().equals("FNM")||mQuestion.getQuestionFormat().equals("FMJ")))
        setEnabled(false);
    }

    /**
     * Replaces the displayed items and prunes the answers to those whose id appears among the new
     * items, storing the new item objects in place of the old ones. Example: answers with ids 3
     * and 7 and new items with ids 1, 3, 5 leave one answer, the new item with id 3. Answers with
     * a null id are always dropped, and the old answer order is kept.
     */
    public void setItems(List<FormQuestionItem> items) {

        List<FormQuestionItem> toBeAdded = new ArrayList<>();
        for (FormQuestionItem answer : mQuestion.getAnswers()) {
            for (FormQuestionItem item : items) {
                if (answer.getId() != null && answer.getId().equals(item.getId())) {
                    toBeAdded.add(item);
                    break;
                }
            }
        }

        // The answer list is cleared and refilled in place rather than replaced, so any other
        // holder of the same list sees the pruned answers.
        mQuestion.getAnswers().clear();
        mQuestion.getAnswers().addAll(toBeAdded);
        mItems = items;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // mAdapter is null until init has created it, so calls made before then only reach the
        // base view.
        if (mAdapter != null) {
            mAdapter.setEnabled(enabled);
        }

    }

    /**
     * With show true, builds a bubble and shows it as a Toast whose top-left sits at x and at y
     * minus its measured height, so its bottom edge lines up with y; for y 800 and a bubble 120
     * pixels tall, the toast top is at 680. With show false, it cancels the current Toast after
     * two seconds instead of at once.
     */
    @Override
    protected void showBU(int x, int y, boolean show, String buText) {
        isDisplayingToast = show;

        if (show) {
            // A pending delayed dismissal is cancelled so it cannot close the bubble that is about
            // to be shown.
            if (mTimerDismiss != null)
                mTimerDismiss.cancel();
            View contentView = LayoutInflater
                    .from(getContext())
                    .inflate(com.brirelor.R.layout.item_survey_question_bu, null, false);

            TextView tvMessage = (TextView) contentView.findViewById(com.brirelor.R.id.text);
            tvMessage.setText(buText);
            View borderView = contentView.findViewById(com.brirelor.R.id.layout_border);
            View layoutContent = contentView.findViewById(com.brirelor.R.id.layout_content);
            int borderColor = 0x719ECF;
            int bgColor = 0x88719ECF;
            int textColor = 0xFFFFFFFF;


            borderView.setBackgroundColor(borderColor);
            layoutContent.setBackgroundColor(bgColor);
            tvMessage.setTextColor(textColor);

            // Mesure contentView
            contentView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The view is measured by hand because it is never laid out before going to the Toast,
            // and its height is needed to place it above the touch point.
            int toastHeight = contentView.getMeasuredHeight();

            // Only one bubble is kept: any previous Toast is cancelled before a new one replaces
            // mToast, and exceptions from cancel are ignored.
            if (mToast != null) {
                try {
                    mToast.cancel();
                } catch (Exception ex) {
                }
            }

            mToast = new Toast(getContext());
            mToast.setGravity(Gravity.TOP | Gravity.LEFT, x, y - toastHeight);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setView(contentView);
            showToast();
        } else {
            // Interval and total are both two seconds, so onTick does nothing and only onFinish
            // matters. Each hide creates a new timer that overwrites mTimerDismiss, so a later
            // show can cancel only the last one.
            mTimerDismiss = new CountDownTimer(2000, 2000) {

                @Override
                public void onTick(long l) {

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
        return com.brirelor.R.layout.item_survey_question_rb2;
    }

    private class RBListAdapter extends RecyclerView.Adapter<RBListAdapter.ViewHolder> {

        /**
         * Only controls marker visibility in onBindViewHolder; the click and tap handlers check
         * the enclosing view's isEnabled() instead.
         */
        boolean isEnabled = true;

        /**
         * Rebinds every row so marker visibility follows the new state.
         */
        public void setEnabled(boolean enabled) {
            this.isEnabled = enabled;

            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ScaledImageView imageView;
            private ImageView icCheckBox;
            private GestureDetector mGestureDetector;
            /**
             * Long-press timer for the current touch; nulled when a tap is confirmed or the touch
             * ends, which is how ACTION_UP knows whether a press is still tracked.
             */
            private CountDownTimer mCountdownTimer;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = (ScaledImageView) itemView.findViewById(com.digits.sdk.android.R.id.imageView);
                icCheckBox = (ImageView) itemView.findViewById(com.brirelor.R.id.ic_selector);

                icCheckBox.setColorFilter(mTextColor, PorterDuff.Mode.SRC_IN);

                // Clicks on the row outside the image toggle the item the same way a confirmed tap
                // on the image does; getLayoutPosition picks the item the row shows at that
                // moment.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEnabled()) {
                            FormQuestionItem item = mItems.get(getLayoutPosition());

                            // Membership decides the toggle direction, and the listener receives
                            // the new state, which is the opposite of the old one.
                            boolean checked = mQuestion.getAnswers().contains(item);
                            if (checked) {
                                mQuestion.getAnswers().remove(item);
                            } else {
                                mQuestion.getAnswers().add(item);
                            }

                            // Every row is rebound, not just this one, since each row's marker is
                            // derived from the shared answer list.
                            notifyDataSetChanged();
                            if (mListener != null)
                                mListener.onQuestionAnswerChanged(mQuestion, item, !checked);
                        }
                    }
                });

                mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A confirmed tap cancels the long-press timer so a tap does not also show
                        // the bubble.
                        if (mCountdownTimer != null) {
                            mCountdownTimer.cancel();
                            mCountdownTimer = null;
                        }

                        if (isEnabled()) {
                            FormQuestionItem item = mItems.get(getLayoutPosition());

                            boolean checked = mQuestion.getAnswers().contains(item);
                            if (checked) {
                                mQuestion.getAnswers().remove(item);
                            } else {
                                mQuestion.getAnswers().add(item);
                            }

                            notifyDataSetChanged();
                            if (mListener != null)
                                mListener.onQuestionAnswerChanged(mQuestion, item, !checked);
                        }
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // A fling gives the parent back the right to intercept, so a swipe that
                        // starts on an image can still scroll the enclosing view.
                        imageView.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                });

                imageView.setOnTouchListener(new View.OnTouchListener() {
                    // Raw screen coordinates of the last ACTION_DOWN; mX becomes the bubble's x.
                    int mX, mY;

                    @Override
                    public boolean onTouch(final View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mX = (int) motionEvent.getRawX();
                                mY = (int) motionEvent.getRawY();

                                // Holding for one second shows the bubble: the item's own bubble
                                // text if it has any, otherwise the question-level bubble through
                                // the base showBU when mBUQuestion is set. The bubble's y is the
                                // image's top on screen, so it sits above the image rather than
                                // above the finger.
                                mCountdownTimer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long l) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        int[] location = new int[2];
                                        imageView.getLocationOnScreen(location);
                                        if (!TextUtils.isEmpty(mItems.get(getLayoutPosition()).getItemBubble())) {
                                            showBU(mX, location[1], true, mItems.get(getLayoutPosition()).getItemBubble());
                                        } else if (mBUQuestion != null) {
                                            CIFormQuestionView.super.showBU(mX, location[1], true, null);
                                        }
                                    }
                                };
                                mCountdownTimer.start();
                                // The parent is kept from intercepting, so scrolling does not take
                                // over the press until a fling hands control back.
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(motionEvent);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // The timer stays set after it fires, so this branch runs after a
                                // long press as well as after a short touch, and both start the
                                // delayed hide of the bubble.
                                if (mCountdownTimer != null) {
                                    mCountdownTimer.cancel();
                                    mCountdownTimer = null;

                                    if (!TextUtils.isEmpty(mItems.get(getLayoutPosition()).getItemBubble())) {
                                        showBU(0, 0, false, mItems.get(getLayoutPosition()).getItemBubble());
                                    } else if (mBUQuestion != null) {
                                        CIFormQuestionView.super.showBU(0, 0, false, null);
                                    }
                                }
                            // ACTION_UP and ACTION_CANCEL fall through to here, so the detector
                            // also sees the end of the touch, which it needs to recognise a single
                            // tap.
                            default:
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                mGestureDetector.onTouchEvent(motionEvent);
                                break;
                        }
                        // Returning true consumes every event, so toggling from the image comes
                        // only through the gesture detector.
                        return true;
                    }
                });
            }

            /**
             * Once Picasso delivers the image, its intrinsic width and height are passed to the
             * ScaledImageView; on error the view is left as Picasso leaves it.
             */
            public void loadImage(String fileName) {
                Picasso.with(itemView.getContext())
                        .load(fileName)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                Drawable drawable = imageView.getDrawable();
                                imageView.setScale(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(com.brirelor.R.layout.item_survey_question_ci_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FormQuestionItem item = mItems.get(position);

            // The item title is the image location given to Picasso; an empty or null title shows
            // the default drawable instead.
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.loadImage(item.getTitle());
            } else {
                holder.imageView.setImageResource(com.brirelor.R.drawable.bg_img_default);
            }

            // Selected state comes from the answer list rather than from the row, so rebinding
            // after any toggle keeps recycled rows correct.
            if (mQuestion.getAnswers().contains(item)) {
                holder.icCheckBox.setSelected(true);
            } else {
                holder.icCheckBox.setSelected(false);
            }

            // INVISIBLE rather than GONE keeps the marker's space, so rows do not shift when the
            // view is disabled.
            if (isEnabled) {
                holder.icCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.icCheckBox.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * checked is the item's state after the change: true when it was just added to the answers,
     * false when removed.
     */
    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem item, boolean checked);
    }
}
