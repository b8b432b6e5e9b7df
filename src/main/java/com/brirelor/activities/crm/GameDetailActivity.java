/*
 * Builds a game's cover screen in code from the Game passed as the "data" extra and adds it to the
 * frame of the base layout. The game's own colours style the background, title and button.
 * isSubmitted picks both the button text and where the button leads: GameResultActivity for a
 * submitted game, GameQuestionActivity otherwise. Each target receives the same Game as "data".
 */
package com.brirelor.activities.crm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.objects.crm.Game;
import com.squareup.picasso.Picasso;

/**
 * The cover of a game ("data" extra): its picture and title, and a button that starts it, or
 * shows its result once it has been played.
 */
public class GameDetailActivity extends BaseActivity {

	private Game mData;

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}

	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Callers must pass a Game under "data"; the title and colours below read from it without
		// a null check.
		mData = (Game) getIntent().getSerializableExtra("data");
		setNavTitle(mData.getTitle());

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(mData.getBackgroundColor());
		ImageView picture = new ImageView(this);
		picture.setAdjustViewBounds(true);
		// Picasso is called only for a non-empty picture URL; otherwise the image view stays
		// empty.
		if (!TextUtils.isEmpty(mData.getPicture()))
			Picasso.with(this).load(mData.getPicture()).placeholder(R.drawable.bg_img_default).into(picture);
		TextView title = new TextView(this);
		title.setText(mData.getTitle());
		title.setTextColor(mData.getTextColor());
		title.setTextSize(20);
		Button btnPlay = new Button(this);
		btnPlay.setBackgroundColor(mData.getButtonColor());
		btnPlay.setTextColor(mData.getButtonTextColor());
		btnPlay.setText(mData.isSubmitted()
				? mTATranslations.getTranslation("crm_game_result", "See the result").getValue()
				: mTATranslations.getTranslation("crm_game_play", "Play").getValue());
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GameDetailActivity.this,
						mData.isSubmitted() ? GameResultActivity.class : GameQuestionActivity.class);
				intent.putExtra("data", mData);
				startActivity(intent);
				// The cover finishes after launching, so going back from the game or result screen
				// does not return here.
				finish();
			}
		});
		// One full-width params object is shared by the picture, title and button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		content.addView(picture, params);
		content.addView(title, params);
		content.addView(btnPlay, params);
		((FrameLayout) findViewById(R.id.frame_main)).addView(content);
	}

	@Override
	protected void addListener() {
	}
}
