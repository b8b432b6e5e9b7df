/*
 * Shows a game's questions as swipeable pages and builds one view per page from two type strings.
 * The game type picks the Q4 or BI view family, and the question type picks the QT or PG variant
 * within it. Each view is added to the pager's container when its page is created and removed when
 * it is destroyed. The view itself is returned as the page key, so matching a page to its view is
 * an identity check.
 */
package com.brirelor.adapters.crm;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.activities.crm.GameQuestionActivity;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;
import com.brirelor.views.GameBIPGView;
import com.brirelor.views.GameBIQTView;
import com.brirelor.views.GameQ4PGView;
import com.brirelor.views.GameQ4QTView;

import java.util.List;

public class CRMGameQuestionPagerAdapter extends PagerAdapter {
    private Game mGame;
    private List<GameQuestion> mData;
    private GameQuestionActivity mActivity;

    public CRMGameQuestionPagerAdapter(GameQuestionActivity activity, Game game, List<GameQuestion> data) {
        mActivity = activity;
        mGame = game;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public View instantiateItem(ViewGroup container, int pos) {
        View view;
        GameQuestion gameQuestion = mData.get(pos);
        // Only the exact string "Q4" selects the Q4 views, and any other game type falls to the BI
        // views. Likewise, only "QT" selects the QT variant and every other question type gets PG.
        // Both getType() results must be non-null, because equals is called on them.
        if(mGame.getType().equals("Q4")) {
            if (gameQuestion.getType().equals("QT")) {
                GameQ4QTView v = new GameQ4QTView(mActivity, mGame, gameQuestion);
                view = v;
            } else {
                view = new GameQ4PGView(mActivity, mGame, gameQuestion);
            }
        }else{
            if (gameQuestion.getType().equals("QT")) {
                view = new GameBIQTView(mActivity, mGame, gameQuestion);
            }else{
                view = new GameBIPGView(mActivity, mGame, gameQuestion);
            }
            // Only the BI branch sets explicit fill-parent layout params before adding the view.
            // The Q4 views are added here without any.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        container.addView(view);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the view itself, so identity is the match.
        return o == view;
    }
}
