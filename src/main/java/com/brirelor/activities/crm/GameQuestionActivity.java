/*
 * Runs one quiz-style game as a pager of question pages, resuming after the last answered question
 * and advancing after each answer. The Game arrives in the "data" extra, its questions are
 * reloaded from the local question table, and nextQuestion writes each "QT" answer back there so a
 * later visit can resume. Answer feedback goes through startAnimationRight or startAnimationWrong,
 * which show an overlay icon and then call nextQuestion. On the last page nextQuestion records the
 * finished game, resets the cached answers and opens GameResultActivity with the same Game, while
 * mCountDown, shared by both animation methods, is cancelled in onDestroy.
 */
package com.brirelor.activities.crm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMGameQuestionPagerAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.game.GameQuestionSaveTableAdapter;
import com.brirelor.controls.db.crm.game.GameQuestionTableAdapter;
import com.brirelor.controls.db.crm.game.GameSaveTableAdapter;
import com.brirelor.controls.db.crm.game.GameTableAdapter;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;
import com.brirelor.views.GameBaseQuestionLayout;
import com.brirelor.views.IStateListDrawable;
import com.brirelor.views.SlowViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class GameQuestionActivity extends BaseActivity {

    private Game mData;

    private SlowViewPager mViewPager;
    private CRMGameQuestionPagerAdapter mAdapter;

    private ImageView mImvBackground;

    private View mLayoutAnimation;
    private ImageView mImvAnimation;

    /**
     * Milliseconds the answer icon stays up before the game moves on; used as both the timer
     * length and its tick interval, and onTick does nothing, so only the end of this span counts.
     */
    private final int ANIMATION_TIME = 5000;

    // The answer animation's timer, cancelled when the screen is destroyed.
    private CountDownTimer mCountDown;


    @Override
    protected int initLayout() {
        return R.layout.activity_crm_game_question;
    }

    @Override
    protected void initComponents() {
        // The caller must put a Game in the "data" extra; every later step dereferences mData
        // without a null check.
        mData = (Game) getIntent().getSerializableExtra("data");

        // setup action bar
        String iconBack = mTAConfigs.getConfig("PlaceBackLogo");
        showNavBtnLeft(iconBack, R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final ImageView imvBack = (ImageView) findViewById(R.id.btn_back);

        // Shows ic_back while the configured back icon loads, when it fails, or when the config
        // value is empty.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.ic_back)
                .showImageOnFail(R.drawable.ic_back)
                .showImageForEmptyUri(R.drawable.ic_back)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        ImageLoader.getInstance().displayImage(iconBack, imvBack, options);

        // Finishing here skips nextQuestion, so only answers already cached by earlier page
        // changes are kept for resuming.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImvBackground = (ImageView) findViewById(R.id.imv_background);
        // Only games of type "BI" get a background picture here; other types keep the layout's
        // background.
        if (mData.getType().equals("BI")) {
            Picasso.with(this).load(mData.getPicture()).into(mImvBackground);
        }

        setNavTitle(mData.getTitle());

        mViewPager = (SlowViewPager) findViewById(R.id.viewpager);
        // Page changes in this class come from setCurrentItem calls, here and in nextQuestion.
        mViewPager.setPagerEnabled(false);
        mViewPager.setDurationScroll(500);


        // update questions
        mData.getQuestions().clear();
        mData.getQuestions().addAll(GameQuestionTableAdapter
                .getInstance(getApplicationContext()).getByGameId(mData.getId()));

        mAdapter = new CRMGameQuestionPagerAdapter(this, mData, mData.getQuestions());
        mViewPager.setAdapter(mAdapter);

        mLayoutAnimation = findViewById(R.id.layout_animation);
        mImvAnimation = (ImageView) findViewById(R.id.imv_animation);


        // swallow clicks while the animation overlay is shown
        mLayoutAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every attached GameBaseQuestionLayout child is notified, which with a ViewPager
                // can include neighbouring pages as well as the selected one.
                for (int i = 0; i < mViewPager.getChildCount(); i++) {
                    View view = mViewPager.getChildAt(i);
                    if (view instanceof GameBaseQuestionLayout) {
                        ((GameBaseQuestionLayout) view).onPageSelected();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // find last current question
        int currentIdx = 0;
        // Starts at the page after the last non-"PG" question with a positive last response; e.g.
        // with four questions where only indexes 0 and 1 have responses, currentIdx ends at 2, and
        // "PG" pages never move the start.
        for (int idx = 0; idx < mData.getQuestions().size(); idx++) {
            GameQuestion question = mData.getQuestions().get(idx);

            if (!question.getType().equals("PG")) {
                if (question.getLastResponse() > 0) {
                    currentIdx = idx + 1;
                }
            }
        }


        // Clamps past the end: if index 3 of 4 is answered, currentIdx is 4 and becomes 3; the
        // currentIdx > 0 test keeps an empty list at 0 instead of -1.
        if (currentIdx > 0 && currentIdx >= mData.getQuestions().size()) {
            currentIdx = mData.getQuestions().size() - 1;
        }

        // Passing false jumps straight to the resume page instead of scrolling through the earlier
        // ones.
        mViewPager.setCurrentItem(currentIdx, false);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public Drawable getButtonBackground() {
        // Button states take the game's button and highlight colours, so buttons follow each
        // game's theme.
        IStateListDrawable drawable = new IStateListDrawable(mData.getButtonColor(), mData.getButtonHightlightColor(), true);
        return drawable;
    }

    /**
     * Advances one page, or on the last page finishes the game; the animation methods call it once
     * their feedback ends.
     */
    public void nextQuestion() {
        int index = mViewPager.getCurrentItem();
        // getCount() - 1 is the last page index; with 5 pages, indexes 0 to 3 advance and index 4
        // finishes.
        if (index < mAdapter.getCount() - 1) {

            GameQuestion question = mData.getQuestions().get(index);

            // save last response to cache
            if (question.getType().equals("QT")) {
                // Only "QT" questions cache their response, keyed by question id, which is what
                // lets a reopened game resume after it.
                GameQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateLastResponse(question.getId(), question.getLastResponse());
            }

            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        } else {
            // Finish and next to new screen
            // Save transaction
            long gameSaveId = GameSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData.getId());

            // gameSaveId, from the save row added just above, links every question-save row
            // written below; games flagged isOne are removed from the game table once completed.
            if (mData.isOne()) {
                // remove from cache
                GameTableAdapter.getInstance(IApplication.Companion.getMInstance())
                        .remove(mData.getId());

            }

            // Each "QT" question's cached response is reset to 0, so the resume search no longer
            // finds it, and its answer is stored under gameSaveId; mData itself is sent on and
            // scored by GameResultActivity.
            for (GameQuestion question : mData.getQuestions()) {
                if (question.getType().equals("QT")) {
                    // clear last response
                    GameQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateLastResponse(question.getId(), 0);

                    // save response status to gameQuestionSave
                    GameQuestionSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(question, gameSaveId);
                }
            }

            Intent intent = new Intent(GameQuestionActivity.this, GameResultActivity.class);
            intent.putExtra("data", mData);
            startActivity(intent);
            // Finishing removes the quiz from the back stack, so going back from the results does
            // not return to it; the slide transition is applied after.
            finish();

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards landscape or portrait to each attached question page; any other orientation
        // value is ignored.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                View view = mViewPager.getChildAt(i);
                if (view instanceof GameBaseQuestionLayout) {
                    ((GameBaseQuestionLayout) view).onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                View view = mViewPager.getChildAt(i);
                if (view instanceof GameBaseQuestionLayout) {
                    ((GameBaseQuestionLayout) view).onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // An icon still loading or a timer still running would advance, or save the game and open
        // the result screen, after the screen is left.
        Picasso.with(this).cancelRequest(mImvAnimation);
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        super.onDestroy();
    }

    /**
     * With no good icon set it advances at once; if the icon fails to load the overlay is hidden
     * and it advances immediately; after a successful load the icon zooms and the game advances
     * after ANIMATION_TIME.
     */
    public void startAnimationRight() {
        // Clears the previous answer's icon so it is not shown while the new one loads.
        mImvAnimation.setImageDrawable(null);
        if (!TextUtils.isEmpty(mData.getGoodIcon())) {
            // The overlay stays visible during loading, and its empty click listener swallows taps
            // on the page beneath.
            mLayoutAnimation.setVisibility(View.VISIBLE);
            Picasso.with(this).load(mData.getGoodIcon()).into(mImvAnimation, new Callback() {
                @Override
                public void onSuccess() {
                    final Animation animationZoomOut = AnimationUtils.loadAnimation(GameQuestionActivity.this, R.anim.zoom_out);
                    // Kept in mCountDown so onDestroy can cancel it; onFinish hides the overlay
                    // and calls nextQuestion.
                    mCountDown = new CountDownTimer(ANIMATION_TIME, ANIMATION_TIME) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            mLayoutAnimation.setVisibility(View.GONE);
                            nextQuestion();
                        }
                    };

                    mCountDown.start(); // start timer

                    mImvAnimation.startAnimation(animationZoomOut);
                }

                @Override
                public void onError() {
                    mLayoutAnimation.setVisibility(View.GONE);
                    nextQuestion();
                }
            });
        } else {
            nextQuestion();
        }
    }

    /**
     * Same flow as startAnimationRight with the wrong icon and a shake animation, plus a 200 ms
     * vibration on every path: after a successful load, on load failure, and when no icon is set.
     */
    public void startAnimationWrong() {
        mImvAnimation.setImageDrawable(null);

        if (!TextUtils.isEmpty(mData.getWrongIcon())) {
            mLayoutAnimation.setVisibility(View.VISIBLE);
            Picasso.with(this).load(mData.getWrongIcon()).into(mImvAnimation, new Callback() {
                @Override
                public void onSuccess() {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrate for 200 milliseconds
                    v.vibrate(200);

                    final Animation animationZoomOut = AnimationUtils.loadAnimation(GameQuestionActivity.this, R.anim.shake);
                    mCountDown = new CountDownTimer(ANIMATION_TIME, ANIMATION_TIME) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            mLayoutAnimation.setVisibility(View.GONE);
                            nextQuestion();
                        }
                    };

                    mCountDown.start(); // start timer

                    mImvAnimation.startAnimation(animationZoomOut);
                }

                @Override
                public void onError() {
                    mLayoutAnimation.setVisibility(View.GONE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrate for 200 milliseconds
                    v.vibrate(200);
                    nextQuestion();
                }
            });
        } else {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 200 milliseconds
            v.vibrate(200);
            nextQuestion();
        }

    }

}
