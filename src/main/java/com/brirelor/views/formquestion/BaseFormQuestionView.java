/*
 * Base row for one form question: the constructor applies the enabled flag and padding, finds the
 * BU question whose parent id equals this question's id, and inflates the shared title layout
 * followed by the subclass's content layout. Subclasses call init themselves after setting their
 * own fields; it fills the title and wires the BU button. Holding that button for a second shows
 * the BU question's title in a custom toast placed above the touch, which showToast re-shows every
 * second until a release schedules its dismissal. The toast is static, so all question views share
 * one bubble.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.squareup.picasso.Picasso;

import java.util.List;

public abstract class BaseFormQuestionView extends LinearLayout {

    protected View mTitleView;
    protected View mContentView;

    TextView mTvTitle;

    protected View mLlContainer;

    protected FormQuestion mQuestion;
    protected List<FormQuestion> mAllQuestions;

    protected int mTextColor;

    protected FormQuestion mBUQuestion;
    protected ImageView mBtnBUQuestion;

    protected CountDownTimer mTimerTouch;

    protected CountDownTimer mTimerDismiss;

    /**
     * Milliseconds the BU button must be held before the bubble appears.
     */
    public static final int DELAY_TIME_SHOW_BU = 1000;


    /**
     * True while the bubble should stay up; showToast keeps re-showing it until this turns false.
     */
    protected boolean isDisplayingToast;

    /**
     * Shared by every question view, so showing a bubble cancels whichever one any view showed
     * before.
     */
    protected static Toast mToast;

    public BaseFormQuestionView(Context context, List<FormQuestion> allQuestions, FormQuestion question, int textColor, boolean enabled) {
        super(context);
        // Set here so the subclasses' init code can already read isEnabled.
        setEnabled(enabled);
        mAllQuestions = allQuestions;

        mQuestion = question;
        mTextColor = textColor;

        int padding = getResources().getDimensionPixelSize(R.dimen.form_content_padding);

        setPadding(padding, padding, padding, padding);

        //找出对应的BU
        for (FormQuestion tmpQuestion : allQuestions) {
            // Takes the first BU question whose non-empty parent id equals this question's id;
            // getType must be non-null for every question in the list.
            if (tmpQuestion.getType().equals("BU") && !TextUtils.isEmpty(tmpQuestion.getItemIdPere())&&tmpQuestion.getItemIdPere().equals(question.getId())) {
                mBUQuestion = tmpQuestion;
                break;
            }
        }

        setOrientation(VERTICAL);

        // Inflated without attaching and then added, so the title is always the first child and
        // the content the second.
        mTitleView = LayoutInflater.from(context).inflate(R.layout.item_survey_question_title, this, false);
        addView(mTitleView);

        // Called from this constructor before the subclass constructor body runs, so it must not
        // depend on subclass fields; 0 means no content view.
        int layoutId = getContentLayoutId();
        if (layoutId != 0) {
            mContentView = LayoutInflater.from(context).inflate(layoutId, this, false);
            addView(mContentView);
        }

        mLlContainer = findViewById(R.id.mLlContainer);


    }

    protected void init() {

        mTvTitle = (TextView)findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
        if (mTvTitle != null) {
            mTvTitle.setTextColor(mTextColor);

            if ("true".equals(mQuestion.getIsRequired())) {
                // The title goes through Html.fromHtml, so markup in it is interpreted, and a red
                // asterisk marks a required question.
                mTvTitle.setText(Html.fromHtml(mQuestion.getTitle() + " <font color='#ba0707'>*</font>"));
            } else {
                mTvTitle.setText(mQuestion.getTitle());
            }
        }

        mBtnBUQuestion = (ImageView) findViewById(R.id.btn_bu);

        // The button is hidden when no BU question exists or for the listed question types; the
        // layout must contain it, as it is used without a null check.
        if(mBUQuestion ==null || mQuestion.getType().equals("MU")|| mQuestion.getType().equals("OU")
                || mQuestion.getType().equals("UM")|| mQuestion.getType().equals("UN")
                || mQuestion.getType().equals("IL")|| mQuestion.getType().equals("IM")
                || mQuestion.getType().equals("RI")|| mQuestion.getType().equals("CI")

                ){
            mBtnBUQuestion.setVisibility(GONE);
        }else{
            mBtnBUQuestion.setVisibility(VISIBLE);

            if(!TextUtils.isEmpty(mBUQuestion.getFile()))
                Picasso.with(getContext()).load(mBUQuestion.getFile()).into(mBtnBUQuestion);
            mBtnBUQuestion.setOnTouchListener(new OnTouchListener() {
                int mX,mY;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        //鍵が押されたとき
                        case MotionEvent.ACTION_DOWN:
                            mX  = (int) event.getRawX();
                            mY = (int) event.getRawY();
                            mTimerTouch = new CountDownTimer(DELAY_TIME_SHOW_BU, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // y is the top of the button on screen; showBU lifts the
                                    // bubble by its own height above it.
                                    int[] location = new int[2];
                                    mBtnBUQuestion.getLocationOnScreen(location);
                                    // x is the raw screen x of the touch.
                                    showBU(mX,location[1],true,null);
                                }
                            };
                            mTimerTouch.start();
                            // Stops parents such as scroll containers from taking the gesture
                            // while the button is held; every action repeats the request.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                            //鍵が放されまたはキャンセルされたとき
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Releasing cancels a bubble that has not appeared yet and asks to
                            // hide it after 2000 ms; showBU then waits another 2000 ms, so the
                            // bubble closes about 4 s after release.
                            if(mTimerTouch !=null){
                                mTimerTouch.cancel();
                                mTimerTouch =null;
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBU(0,0,false,null);
                                    }
                                },2000);
                            }
                            v.getParent().requestDisallowInterceptTouchEvent(true);

                            break;
                        default:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Consumes every event, so the button never gets a click of its own.
                    return true;
                }
            });
        }


    }

    protected void showBU(int x,int y,boolean isShow, String text){
        // Set first so that a hide request stops the showToast loop at once.
        isDisplayingToast =isShow;
        if(isShow){
            // Cancels a pending hide from an earlier release so it cannot close the new bubble.
            if (mTimerDismiss!=null)mTimerDismiss.cancel();
            if(mBUQuestion !=null){
                View mConvertView = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_bu, null, false);
                TextView textView = (TextView) mConvertView.findViewById(R.id.text);
                textView.setText(TextUtils.isEmpty(text)?mBUQuestion.getTitle(): text);
                View layout1 = mConvertView.findViewById(R.id.layout_border);
                View layout2 = mConvertView.findViewById(R.id.layout_content);
                // Defaults are half-transparent black for border and background and white text;
                // each BU color is read as hex after a # is prefixed, e.g. FF0000 becomes red, and
                // a value Color.parseColor rejects keeps its default.
                int borderColor = 0x88000000,bgColor= 0x88000000,textColor = Color.WHITE;
                try {
                    borderColor = Color.parseColor("#"+ mBUQuestion.getColorFill());
                } catch (Exception e) {
                }
                try {
                    bgColor = Color.parseColor("#"+ mBUQuestion.getColorBG());
                } catch (Exception e) {
                }
                try {
                    textColor = Color.parseColor("#"+ mBUQuestion.getColorText());
                } catch (Exception e) {
                }
                layout1.setBackgroundColor(borderColor);
                layout2.setBackgroundColor(bgColor);
                textView.setTextColor(textColor);
                mConvertView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // The bubble's height is subtracted from y below so its bottom edge sits at y.
                int height = mConvertView.getMeasuredHeight();
                if(mToast!=null)try {
                    mToast.cancel();
                }catch (Exception e)
                {

                }

                mToast = new Toast(getContext());
                mToast.setGravity(Gravity.TOP | Gravity.LEFT, x, y-height);
                mToast.setDuration(Toast.LENGTH_LONG);
                mToast.setView(mConvertView);
                showToast();
            }
        }else{
            // A single delay of 2000 ms before the shared toast is cancelled.
            mTimerDismiss = new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if(mToast!=null)try {
                        mToast.cancel();
                    }catch (Exception e)
                    {

                    }
                }
            };
            mTimerDismiss.start();

        }

    }

    abstract int getContentLayoutId();

    /**
     * Calls show again every 1000 ms while isDisplayingToast holds, so the bubble outlasts one
     * Toast duration; it stops when showBU clears the flag.
     */
    protected void showToast() {
        if (!isDisplayingToast) return;
        if(mToast!=null)mToast.show();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDisplayingToast)
                    showToast();
            }
        }, 1000);
    }


}
