/*
 * Shows a yes/no question as one image that switches between two pictures. The state is stored as
 * the text "true" or "false" in the title of the question's first answer, and init creates that
 * answer if none exists. If the question has a bubble, taps go through a gesture detector and a
 * one-second hold shows the bubble. Otherwise a plain click listener toggles the state. Each
 * toggle reloads the picture (getFile when selected, getFile2 when not) and reports the new state
 * to the listener.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.utils.Utils;
import com.brirelor.views.ScaledImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IMFormQuestionView extends BaseFormQuestionView {


    /**
     * Its selected flag mirrors the stored answer and decides which picture is loaded.
     */
    private ScaledImageView mImageView;

    OnQuestionAnswerChangedListener mListener;


    private GestureDetector mGestureDetector;
    /**
     * One-second long-press timer used only on the bubble path; it is null when no press is being
     * timed.
     */
    private CountDownTimer mCountdownTimer;

    public IMFormQuestionView(Context context, List<FormQuestion> answers, FormQuestion question, int index, boolean showIndex, OnQuestionAnswerChangedListener listener) {
        super(context, answers, question, index,showIndex);
        mListener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();

        // Creates a "false" answer when there is none, so the get(0) calls below and in the
        // handlers always find one.
        if (mQuestion.getAnswers().size() == 0) {
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle(String.valueOf(false));
            mQuestion.addAnswer(item);
        }


        mImageView = (ScaledImageView) findViewById(R.id.imv_photo);
        // Either "true" or "1" counts as selected, and any other title counts as unselected.
        // Toggles write back only "true" or "false".
        if("true".equals(mQuestion.getAnswers().get(0).getTitle())||"1".equals(mQuestion.getAnswers().get(0).getTitle())) {
            mImageView.setSelected(true);
            loadPicture(mQuestion.getFile());
        }else {
            mImageView.setSelected(false);
            loadPicture(mQuestion.getFile2());
        }
        if (mBUQuestion != null) {
            // A confirmed single tap cancels the pending hold timer, so a quick tap toggles the
            // state without opening the bubble.
            mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (mCountdownTimer != null) {
                        mCountdownTimer.cancel();
                        mCountdownTimer = null;
                    }
                    if (isEnabled() && isEnabled()) {
                        mImageView.setSelected(!mImageView.isSelected());
                        // Writes the new state into the answer as "true" or "false" before the
                        // picture and listener are updated.
                        mQuestion.getAnswers().get(0).setTitle(String.valueOf(mImageView.isSelected()));
                        if(mImageView.isSelected()) {
                            loadPicture(mQuestion.getFile());
                            mListener.onQuestionAnswerChanged(mQuestion, true);
                        }else {
                            loadPicture(mQuestion.getFile2());
                            mListener.onQuestionAnswerChanged(mQuestion, false);
                        }
                    }

                    return true;
                }
            });
            // a press held for one second shows the question's bubble
            mImageView.setOnTouchListener(new View.OnTouchListener() {
                // Raw screen coordinates of the press. The bubble uses mX and the image's top
                // edge.
                int mX, mY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mX = (int) event.getRawX();
                            mY = (int) event.getRawY();
                            // If the finger stays down for one second, onFinish opens the
                            // question's bubble at the press's screen x and at the image's top on
                            // screen.
                            mCountdownTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    int[] location = new int[2];
                                    mImageView.getLocationOnScreen(location);
                                    showBU(mX, location[1], true, null);
                                }
                            };

                            mCountdownTimer.start();
                            // Stops the scrolling parent from taking over the gesture, so the hold
                            // is not cancelled and turned into a scroll.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            mGestureDetector.onTouchEvent(event);
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // A non-null timer means the press was timed. Cancelling it stops a
                            // bubble that has not opened yet, and the false call handles a bubble
                            // that has.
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
        } else {
            // Without a bubble there is no hold behaviour, so a simple click toggles the state in
            // the same way as the tap handler above.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCountdownTimer != null) {
                        mCountdownTimer.cancel();
                        mCountdownTimer = null;
                    }
                    if (isEnabled() && isEnabled()) {
                        mImageView.setSelected(!mImageView.isSelected());
                        mQuestion.getAnswers().get(0).setTitle(String.valueOf(mImageView.isSelected()));

                        if(mImageView.isSelected()) {
                            loadPicture(mQuestion.getFile());
                            mListener.onQuestionAnswerChanged(mQuestion, true);
                        }else {
                            loadPicture(mQuestion.getFile2());
                            mListener.onQuestionAnswerChanged(mQuestion, false);
                        }
                    }

                }
            });
        }
        // Type EVE or PRO combined with format FNM or FMJ disables the view, and both toggle
        // handlers then ignore input.
        if(mQuestion.getQuestionType()!=null && (mQuestion.getQuestionType().equals("EVE")||mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat()!=null && (mQuestion.getQuestionFormat().equals("FNM")||mQuestion.getQuestionFormat().equals("FMJ"))){
            setEnabled(false);
        }
    }

    /**
     * Loads the picture into a 100 dp square, scaled to fit inside it, with the default drawable
     * shown while loading. For example, if 100 dp converts to 300 px, a 600×400 image arrives as
     * 300×200. On success, the drawable's own size is passed to setScale.
     */
    private void loadPicture(String file) {
        if(!TextUtils.isEmpty(file)){
            int size = (int) Utils.convertDpToPixel(100,getContext());
            Picasso.with(getContext())
                    .load(file)
                    .resize(size,size)
                    .centerInside()
                    .placeholder(R.drawable.bg_img_default)
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            Drawable d = mImageView.getDrawable();
                            mImageView.setScale(d.getIntrinsicWidth(),d.getIntrinsicHeight());
                        }

                        @Override
                        public void onError() {

                        }
                    });


        }else {
            // An empty or null path shows the default drawable without a network load.
            mImageView.setImageResource(R.drawable.bg_img_default);

        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_im;
    }

    /**
     * selected is the state after the toggle: true when the first answer's title was just set to
     * "true".
     */
    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion question, boolean selected);
    }
}
