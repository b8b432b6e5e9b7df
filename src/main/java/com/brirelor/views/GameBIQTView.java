package com.brirelor.views;

import com.brirelor.activities.crm.GameQuestionActivity;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;

/**
 * A question of a two-answer game: the first answer under the game's good button icon, the
 * second under its wrong button icon.
 */
public class GameBIQTView extends GameBaseQuestionLayout {

    public GameBIQTView(GameQuestionActivity activity, Game game, GameQuestion question) {
        super(activity, game, question);
        // Response numbers 1 and 2 are what setLastResponse stores and what getGoodResponse is
        // compared with.
        addAnswer(question.getResponse1(), game.getIconBtGood(), 1);
        addAnswer(question.getResponse2(), game.getIconBtWrong(), 2);
    }
}
