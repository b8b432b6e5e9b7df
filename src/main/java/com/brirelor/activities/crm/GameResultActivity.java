/*
 * Shows the result of a finished game passed in the "data" extra: the number of "QT" questions
 * whose last response equals the good response, out of all "QT" questions. The score colour and
 * icon follow the outcome: green with the good icon when all are right, red with the wrong icon
 * when none are, orange with the game's own icon otherwise. The Return button finishes with the
 * reverse slide transition.
 */
package com.brirelor.activities.crm;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.IStateListDrawable;
import com.squareup.picasso.Picasso;

public class GameResultActivity extends BaseActivity {

    private Game mData;

    private Button mBtnReturn;
    private ImageView mImvBackground;

    private ImageView mImageView;
    TextView mTvScoreHeader;
    TextView mTvScore;

    @Override
    protected int initLayout() {
        return R.layout.activity_crm_game_result;
    }

    @Override
    protected void initComponents() {
        mData = (Game) getIntent().getSerializableExtra("data");

        String iconBack = mTAConfigs.getConfig("PlaceBackLogo");
        showNavBtnLeft(iconBack, R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setNavTitle(mData.getTitle());

        findViewById(R.id.layout_question_result).setBackgroundColor(mData.getBackgroundColor());

        mBtnReturn = (Button) findViewById(R.id.btn_return);
        mBtnReturn.setTextColor(mData.getButtonTextColor());
        // The label comes from the translation key "game_return", with "Return" as fallback text;
        // the score header below works the same way.
        mBtnReturn.setText(TranslationsDataHelper.getInstance(this).getTranslation("game_return", "Return").getValue());
        setBtnBackground(mBtnReturn);

        mImageView = (ImageView) findViewById(com.digits.sdk.android.R.id.imageView);

        mTvScoreHeader = (TextView) findViewById(R.id.tv_score_header);
        mTvScoreHeader.setTextColor(mData.getTextColor());
        mTvScoreHeader.setText(TranslationsDataHelper.getInstance(this).getTranslation("game_score", "Your Score").getValue());

        mTvScore = (TextView) findViewById(R.id.tv_score);

        int score = 0;
        int total = 0;
        // Example: three "QT" questions with two matching answers give "2/3" in orange; other
        // types are not counted, and with no "QT" questions both stay 0, which takes the green
        // branch and shows "0/0".
        for (GameQuestion question : mData.getQuestions()) {
            if (question.getType().equals("QT")) {
                total++;
                if (question.getLastResponse() == question.getGoodResponse()) {
                    score++;
                }
            }
        }


        // score red, just green when good
        if (total == score) {
            // color green
            mTvScore.setTextColor(0xff5AD806);
            // Each branch tests the same icon it loads, so an unset icon is skipped.
            if (!TextUtils.isEmpty(mData.getGoodIcon())) {
                Picasso.with(this).load(mData.getGoodIcon()).into(mImageView);
            }
        } else {
            if (score == 0) {
                // color red
                mTvScore.setTextColor(0xffE22B2B);
                if (!TextUtils.isEmpty(mData.getWrongIcon())) {
                    Picasso.with(this).load(mData.getWrongIcon()).into(mImageView);
                }
            } else {
                // color orange
                mTvScore.setTextColor(0xffF49630);
                if (!TextUtils.isEmpty(mData.getIcon())) {
                    Picasso.with(this).load(mData.getIcon()).into(mImageView);
                }
            }
        }


        mTvScore.setText(score + "/" + total);

        // background
        mImvBackground = (ImageView) findViewById(R.id.imv_background);
        // "BI" games show their picture, when one is set, over a white background; other types use
        // the game's background colour.
        if (mData.getType().equals("BI")) {
            if (!TextUtils.isEmpty(mData.getPicture())) {
                Picasso.with(this).load(mData.getPicture()).into(mImvBackground);
            }
            mImvBackground.setBackgroundColor(Color.WHITE);
        } else {
            mImvBackground.setBackgroundColor(mData.getBackgroundColor());
        }
    }

    @Override
    protected void addListener() {
        mBtnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse slide mirrors the slide-in used when GameQuestionActivity opened
                // this screen.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public Drawable getButtonBackground() {
        // Button states take the game's button and highlight colours.
        IStateListDrawable drawable = new IStateListDrawable(mData.getButtonColor(), mData.getButtonHightlightColor(), true);
        return drawable;
    }
}
