/*
 * Builds one game page in code: a scrolling vertical column with an optional title, picture and
 * text, then a row of buttons. The base constructor creates that row empty, and subclass
 * constructors fill it afterwards through addAnswer or addNextButton. Each answer button is kept
 * in mAnswerButtons, so the first tap disables them all until onPageSelected enables them again.
 * The next button is not kept there. The constructor applies the current orientation to the row,
 * and onOrientationChanged can switch it later between side by side and stacked.
 */
package com.brirelor.views;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirelor.activities.crm.GameQuestionActivity;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a game: the question's title, picture and text above a row of buttons. An answer
 * button stores its response number as the question's last response and plays the right or wrong
 * animation, after which the game moves on; a page's button just moves on.
 */
public abstract class GameBaseQuestionLayout extends ScrollView {
    protected final GameQuestionActivity mActivity;
    protected final Game mGame;
    protected final GameQuestion mQuestion;
    private final LinearLayout mButtons;
    private final List<View> mAnswerButtons = new ArrayList<>();
    /**
     * 12dp in pixels, such as 36 px at density 3. It is halved for button margins, so two
     * neighbouring buttons end up one full padding apart.
     */
    private final int mPadding;

    public GameBaseQuestionLayout(GameQuestionActivity activity, Game game, GameQuestion question) {
        super(activity);
        mActivity = activity;
        mGame = game;
        mQuestion = question;
        mPadding = (int) (12 * getResources().getDisplayMetrics().density);
        // Stretches the column to at least the visible height when the page is short.
        setFillViewport(true);
        // BI games show their picture behind the pages.
        if (!"BI".equals(game.getType())) setBackgroundColor(game.getBackgroundColor());

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(mPadding, mPadding, mPadding, mPadding);
        // A ScrollView holds a single child, so every part of the page goes into this column.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addText(content, question.getTitle(), 20);
        // With no picture URL no ImageView is added, and the text sits right below the title.
        if (!TextUtils.isEmpty(question.getPicture())) {
            ImageView picture = new ImageView(activity);
            // With WRAP_CONTENT height, adjustViewBounds lets the picture take the column width
            // and the height its aspect ratio gives.
            picture.setAdjustViewBounds(true);
            content.addView(picture, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            Picasso.with(activity).load(question.getPicture()).into(picture);
        }
        addText(content, question.getText(), 16);

        // Created here, before any subclass constructor runs, because addAnswer and addNextButton
        // add their buttons to this row.
        mButtons = new LinearLayout(activity);
        mButtons.setGravity(Gravity.CENTER);
        content.addView(mButtons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    private void addText(LinearLayout content, String text, int sizeSp) {
        // Empty or null text adds no view, so a page without a title or text has no blank gap.
        if (TextUtils.isEmpty(text)) return;
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setTextColor(mGame.getTextColor());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, mPadding, 0, mPadding);
        content.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View addButton(String label, String iconUrl, View.OnClickListener listener) {
        View button;
        // An icon URL wins over the label: the button is then only the loaded picture, with no
        // text and no button background.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView image = new ImageView(getContext());
            Picasso.with(getContext()).load(iconUrl).into(image);
            button = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(label);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(mGame.getButtonTextColor());
            text.setBackground(mActivity.getButtonBackground());
            button = text;
        }
        button.setPadding(mPadding, mPadding, mPadding, mPadding);
        button.setOnClickListener(listener);
        // Every button gets weight 1, so in a horizontal row equal weights give the buttons the
        // same share of the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(mPadding / 2, mPadding / 2, mPadding / 2, mPadding / 2);
        mButtons.addView(button, params);
        return button;
    }

    /** An answer button for response number response; empty labels make no button. */
    protected void addAnswer(String label, String iconUrl, final int response) {
        // Both empty means the question has no such answer. A question with only three responses
        // filled shows three buttons.
        if (TextUtils.isEmpty(label) && TextUtils.isEmpty(iconUrl)) return;
        mAnswerButtons.add(addButton(label, iconUrl, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling every answer button before the animation stops a second tap, on this
                // or another answer, from overwriting the stored response or starting a second
                // animation.
                for (View button : mAnswerButtons) button.setEnabled(false);
                mQuestion.setLastResponse(response);
                // The tapped response number decides the animation. For example, tapping response
                // 2 on a question whose good response is 2 starts the right animation, and any
                // other number starts the wrong one.
                if (response == mQuestion.getGoodResponse()) mActivity.startAnimationRight();
                else mActivity.startAnimationWrong();
            }
        }));
    }

    /** The button of a page without a question. */
    protected void addNextButton() {
        // The label is the translation stored under "next", with "Next" passed as the default.
        addButton(TranslationsDataHelper.getInstance(getContext()).getTranslation("next", "Next").getValue(), null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.nextQuestion();
            }
        });
    }

    /** A page coming into sight can be answered again. */
    public void onPageSelected() {
        // Undoes the disabling from an answer tap, so a page that comes back into sight takes a
        // new answer.
        for (View button : mAnswerButtons) button.setEnabled(true);
    }

    /** Buttons sit side by side in landscape and one under the other in portrait. */
    public void onOrientationChanged(int orientation) {
        // Any orientation other than landscape, including an undefined one, stacks the buttons
        // vertically.
        mButtons.setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }
}
