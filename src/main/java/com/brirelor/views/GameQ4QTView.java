/*
 * Builds a four-answer question page: the base layout's column plus text-only answer buttons for
 * responses 1 to 4, in that order. Each button is left out when its answer text is empty.
 */
package com.brirelor.views;

import com.brirelor.activities.crm.GameQuestionActivity;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;

/**
 * A question of a four-answer game: one button per answer.
 */
public class GameQ4QTView extends GameBaseQuestionLayout {

    public GameQ4QTView(GameQuestionActivity activity, Game game, GameQuestion question) {
        super(activity, game, question);
        addAnswer(question.getResponse1(), null, 1);
        addAnswer(question.getResponse2(), null, 2);
        addAnswer(question.getResponse3(), null, 3);
        addAnswer(question.getResponse4(), null, 4);
    }
}
