/*
 * Uploads every locally saved game to the server, one save at a time, and reports percentage
 * progress to the listener. Each entry in the game save table is a pair: its first value is the
 * local key used for the saved questions and for removal, and its second is sent with every server
 * call. A game is opened to obtain a server id, each saved question's last response is sent, and
 * the game is closed. The local rows are then deleted and the cached response list is replaced
 * from the server.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.game.GameQuestionSaveTableAdapter;
import com.brirelor.controls.db.crm.game.GameResponseTableAdapter;
import com.brirelor.controls.db.crm.game.GameSaveTableAdapter;
import com.brirelor.objects.crm.GameQuestion;
import com.brirelor.objects.crm.GameResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SubmitGameTask extends BaseCRMTask<Boolean> {

    private String userId;
    int progress = 0;
    int maxProgress = 3;
    private Executor executor;
    public SubmitGameTask(Context context, @Nullable ApiListener<Boolean> apiListener, String userId, Executor executor) {
        super(context, apiListener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        List<Pair<Long, Long>> gameSaveList = GameSaveTableAdapter.getInstance(mContext).getAll();
        // maxProgress becomes the number of saves. An empty list never enters the loop, so the
        // division below never uses zero.
        maxProgress = gameSaveList.size();
        for(Pair<Long, Long> gameSave : gameSaveList) {
            List<GameQuestion> questions = GameQuestionSaveTableAdapter.getInstance(mContext).getAll(gameSave.first);
            // The server id returned here must be passed to every saveGameQuestion and to
            // saveGameEnd for this game.
            long gameId = mApi.saveGame(userId, gameSave.second);
            for (GameQuestion question : questions) {
                mApi.saveGameQuestion(userId, gameSave.second, gameId, question.getId(), question.getLastResponse());
            }
            mApi.saveGameEnd(userId, gameSave.second, gameId);
            // Local rows go only after saveGameEnd succeeds. If a call throws, the loop stops and
            // this save and the later ones stay in the table.
            GameSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(gameSave.first);
            GameQuestionSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(gameSave.first);
            // The response cache is refetched after each game, not once at the end.
            ArrayList<GameResponse> list = mApi.getCRMGameResponseList(userId);
            GameResponseTableAdapter.getInstance(mContext).clear();
            GameResponseTableAdapter.getInstance(mContext).add(list);

            progress++;
            // With 4 saves, the first finished save publishes round(1*100/4) = 25, and the last
            // publishes 100.
            publishProgress(Math.round(progress*100.0F/maxProgress));
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener) {
            if (values[0] instanceof Integer) {
                ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);
            }
        }
    }
}
