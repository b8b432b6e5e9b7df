package com.brirelor.views;

import com.brirelor.activities.crm.GameQuestionActivity;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;

/**
 * A page without a question in a two-answer game, over the game's picture.
 */
public class GameBIPGView extends GameBaseQuestionLayout {

    public GameBIPGView(GameQuestionActivity activity, Game game, GameQuestion question) {
        super(activity, game, question);
        // A page only moves the game on and stores no response.
        addNextButton();
    }
}
