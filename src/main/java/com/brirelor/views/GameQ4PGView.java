package com.brirelor.views;

import com.brirelor.activities.crm.GameQuestionActivity;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;

/**
 * A page without a question in a four-answer game.
 */
public class GameQ4PGView extends GameBaseQuestionLayout {

    public GameQ4PGView(GameQuestionActivity activity, Game game, GameQuestion question) {
        super(activity, game, question);
        // A page only moves the game on and stores no response.
        addNextButton();
    }
}
