/*
 * Shows a multiple-choice question as a two-column grid of picture tiles. Tapping a tile adds its
 * FormQuestionItem to the question's answer list or removes it, redraws every tile and tells the
 * listener the new state. Holding a tile for one second shows a toast bubble: the item's own
 * bubble text if it has one, otherwise the question's bubble through the base class. Releasing the
 * tile hides the bubble two seconds later. The adapter and setItems share mItems, and setItems
 * also trims the answers to items still present.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class ILFormQuestionView extends BaseFormQuestionView {


    RecyclerView mListView;
    OnQuestionAnswerChangedListener mListener;
    RBListAdapter mAdapter;
    /**
     * Tiles in display order; the adapter and the touch handlers index into it by layout position,
     * and setItems swaps in the caller's list itself rather than a copy.
     */
    List<FormQuestionItem> mItems;

    public ILFormQuestionView(Context context, List<FormQuestion> answers, FormQuestion question, int index, boolean showIndex, OnQuestionAnswerChangedListener listener) {
        super(context, answers, question, index,showIndex);
        mListener =listener;
        init();
    }

    @Override
    protected void init() {
        super.init();
        mListView = (RecyclerView) findViewById(R.id.list);

        // Two columns; auto-measure plus disabled nested scrolling let the grid take its full
        // content height inside an outer scrolling parent instead of scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        gridLayoutManager.setAutoMeasureEnabled(true);

        mListView.setHasFixedSize(true);
        mListView.setNestedScrollingEnabled(false);
        mListView.setLayoutManager(gridLayoutManager);
        // Copied into a new list, so later changes to mItems do not touch the question's own list.
        mItems = new ArrayList<>();
        mItems.addAll(mQuestion.getQuestions());
        mAdapter = new RBListAdapter();

        mListView.setAdapter(mAdapter);
        // Type EVE or PRO combined with format FNM or FMJ makes the question read-only: the
        // isEnabled checks in the tile handlers then ignore taps, and answers set earlier are
        // still shown.
        if(mQuestion.getQuestionType()!=null && (mQuestion.getQuestionType().equals("EVE")||mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat()!=null && (mQuestion.getQuestionFormat().equals("FNM")||mQuestion.getQuestionFormat().equals("FMJ"))){
            setEnabled(false);
        }
    }

    /**
     * Keeps, in their old order, only the answers whose non-null id matches an item in the new
     * list, and stores the new list's object in place of the old one. Example: answers [A id1, B
     * id2] with items [X id2, Y id3] leave answers [X]. An answer with a null id is always
     * dropped.
     */
    public void setItems(List<FormQuestionItem> items) {
        List<FormQuestionItem> tempItems = new ArrayList<>();
        for (FormQuestionItem item:mQuestion.getAnswers()
                ) {
            for (FormQuestionItem i:items
                    ) {
                if(item.getId() !=null&&item.getId().equals(i.getId()))
                {
                    tempItems.add(i);
                    break;
                }
            }
        }
        // Cleared and refilled in place, so anything else holding the answers list sees the
        // change.
        mQuestion.getAnswers().clear();
        mQuestion.getAnswers().addAll(tempItems);
        this.mItems = items;

        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void showBU(int x, int y, boolean flag, String text) {
        this.isDisplayingToast = flag;
        if (flag) {
            // Stops a dismissal that an earlier release scheduled, so it cannot close this new
            // bubble.
            if (mTimerDismiss != null) {
                mTimerDismiss.cancel();
            }
            View bu = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_bu, null, false);
            TextView tvtext = ((TextView) bu.findViewById(R.id.text));
            tvtext.setText(text);
            View borderView = bu.findViewById(R.id.layout_border);
            View innerView = bu.findViewById(R.id.layout_content);

            borderView.setBackgroundColor(7446223);
            innerView.setBackgroundColor(-2005819697);
            tvtext.setTextColor(-1);
            // Measured before it is shown so that its height is known and can be used for the
            // offset below.
            bu.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int heightpopup = bu.getMeasuredHeight();
            // Only one bubble can be on screen at a time; the previous toast is cancelled and any
            // error from that call is ignored.
            if (mToast != null) {
                try {
                    this.mToast.cancel();
                } catch (Exception e) {
                }
            }

            // place the bubble just above the touched point
            mToast = new Toast(getContext());
            // Toast positions are offsets from the top-left corner. With y = 500 and a measured
            // height of 120, the bubble's top is at 380, so its bottom edge lines up with y.
            mToast.setGravity(Gravity.TOP | Gravity.LEFT, x, y - heightpopup);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setView(bu);
            showToast();
        } else {
            // One 2000 ms tick means onFinish does all the work: two seconds after a release it
            // cancels the toast, unless a new bubble has cancelled this timer first.
            mTimerDismiss = new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (mToast != null) {
                        try {
                            mToast.cancel();
                        } catch (Exception e) {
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

    /**
     * on is the item's new state: true when the item was just added to the answers, false when it
     * was removed.
     */
    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem answer, boolean on);
    }

    private class RBListAdapter extends RecyclerView.Adapter<RBListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_il_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The picture depends on selection. Items in the answers load getTitle(), the others
            // load getPictureInactive(), and an empty path falls back to the default drawable
            // inside loadImage.
            FormQuestionItem item = mItems.get(position);
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.loadImage(item.getTitle());
            } else {
                holder.imageView.setImageResource(R.drawable.bg_img_default);
            }
            holder.tvItemTitle.setText(item.getItemLabel());
            // Membership uses FormQuestionItem's equals, the same test the click handlers use.
            if(mQuestion.getAnswers().contains(item)){
                holder.loadImage(item.getTitle());
            }else {

                holder.loadImage(item.getPictureInactive());
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            private ScaledImageView imageView;
            private TextView tvItemTitle;
            private GestureDetector mGestureDetector;
            /**
             * Pending one-second long-press timer for this tile; it is null when no press is being
             * timed.
             */
            private CountDownTimer mCountdownTimer;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ScaledImageView) itemView.findViewById(R.id.imageView);
                tvItemTitle =  (TextView) itemView.findViewById(R.id.tv_item_title);
                // mTextColor comes from the base view, so every tile label uses the question's
                // text color.
                tvItemTitle.setTextColor(mTextColor);
                // Toggles the item at this holder's current layout position in the answers,
                // redraws all tiles and reports the new state.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEnabled()) {
                            FormQuestionItem item = mItems.get(getLayoutPosition());
                            boolean isOn = mQuestion.getAnswers().contains(item);
                            if (isOn) {
                                mQuestion.getAnswers().remove(item);
                            } else {

                                mQuestion.getAnswers().add(item);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mListener != null) {
                                mListener.onQuestionAnswerChanged(mQuestion, item, !isOn);
                            }
                        }
                    }
                });

                // A confirmed single tap first cancels the long-press countdown, so a quick tap
                // toggles the item without opening its bubble.
                mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mCountdownTimer != null) {
                            mCountdownTimer.cancel();
                            mCountdownTimer = null;
                        }
                        if (isEnabled()) {
                            FormQuestionItem item = mItems.get(getLayoutPosition());
                            boolean isOn = mQuestion.getAnswers().contains(item);
                            if (isOn) {
                                mQuestion.getAnswers().remove(item);
                            } else {
                                mQuestion.getAnswers().add(item);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mListener != null) {
                                mListener.onQuestionAnswerChanged(mQuestion, item, !isOn);
                            }
                        }

                        return true;
                    }
                });
                // a press held for one second shows the item's bubble
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    // Raw screen coordinates of the press. The bubble uses mX and the image's top
                    // edge instead of the raw y.
                    int mX, mY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mX = (int) event.getRawX();
                                mY = (int) event.getRawY();
                                // If the finger stays down for 1 second, the bubble opens at the
                                // touch's screen x and at the image's
                                // top.
                                mCountdownTimer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {


                                        int[] location = new int[2];
                                        imageView.getLocationOnScreen(location);
                                        // The item's own bubble text comes first. Without it, the
                                        // question-level bubble is shown, but only if the question
                                        // has one.
                                        if(!TextUtils.isEmpty(mItems.get(getLayoutPosition()).getItemBubble())){

                                            showBU(mX, location[1], true, mItems.get(getLayoutPosition()).getItemBubble());
                                        }

                                        else {


                                            if (mBUQuestion != null) {
                                                // Calls the base implementation directly, skipping
                                                // this class's override, and passes no text.
                                                ILFormQuestionView.super.showBU(mX, location[1], true, null);
                                            }
                                        }


                                    }
                                };

                                mCountdownTimer.start();
                                // Stops the scrolling parent from taking over the gesture, so a
                                // held press is not cancelled and turned into a scroll.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                // Each event is also fed to the detector, so single taps are still
                                // recognised on top of the manual long-press timing.
                                mGestureDetector.onTouchEvent(event);
                                return true;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // A non-null timer means this press started a countdown.
                                // Cancelling it stops a bubble that has not yet opened, and the
                                // false call schedules hiding of one that has. A tap already
                                // confirmed by the detector has set the timer to null, so nothing
                                // happens here.
                                if (mCountdownTimer != null) {
                                    mCountdownTimer.cancel();
                                    mCountdownTimer = null;
                                    if(!TextUtils.isEmpty(mItems.get(getLayoutPosition()).getItemBubble())){

                                        showBU(0, 0, false, mItems.get(getLayoutPosition()).getItemBubble());
                                    }

                                    else {


                                        if (mBUQuestion != null) {
                                            ILFormQuestionView.super.showBU(0, 0, false, null);
                                        }
                                    }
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
             * Picasso loads the path into the image view asynchronously, with empty callbacks; an
             * empty or null path shows the default drawable at once.
             */
            public void loadImage(String file) {
                if (!TextUtils.isEmpty(file)) {
                    Picasso.with(itemView.getContext())
                            .load(file)
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                } else {
                    imageView.setImageResource(R.drawable.bg_img_default);
                }
            }
        }

    }
}
