/*
 * Refreshes the local CRM game data. callApiMethod fetches the user's game list, replaces the
 * games table and prefetches each game's images with Picasso. It then starts, on the supplied
 * executor, one background task per game that fetches and appends its questions, plus one task
 * that replaces the user's game responses. A latch that counts every background task holds
 * callApiMethod until all have finished. Each step, including the list fetch, advances a shared
 * progress counter that is reported to an ExtendedApiListener as a percentage.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.game.GameQuestionTableAdapter;
import com.brirelor.controls.db.crm.game.GameResponseTableAdapter;
import com.brirelor.controls.db.crm.game.GameTableAdapter;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameQuestion;
import com.brirelor.objects.crm.GameResponse;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class LoadGameDataTask extends BaseCRMTask<Void> {

    /**
     * Passed to both the game-list and game-response requests; questions are fetched by game id
     * instead.
     */
    String userId;
    Exception error;
    /**
     * Runs the per-game question tasks and the responses task; how many run at once depends on
     * this executor.
     */
    Executor executor;

    public LoadGameDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor) {
        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    /**
     * Shared by the calling thread and every background task, each adding one step before
     * publishing.
     */
    int progress = 0;
    /**
     * Replaced by 2 + games.size() once the game list arrives.
     */
    int maxProgress = 3;

    @Override
    protected Void callApiMethod() throws Exception {
        ArrayList<Game> games = mApi.getCRMGameList(userId);

        GameTableAdapter.getInstance(mContext).clear();
        GameTableAdapter.getInstance(mContext).add(games);

        // One step for the list, one per game's questions and one for responses. With 3 games
        // maxProgress is 5, so this first step reports Math.round(1 * 100F / 5) = 20, and each
        // later task adds 20 until the last reaches 100.
        maxProgress = 2 + games.size();
        progress++;
        publishProgress(Math.round((progress * 100.0F / maxProgress)));

        // Cleared once here, before any task starts, because each per-game task only appends its
        // questions.
        GameQuestionTableAdapter.getInstance(mContext).clear();
        // One count per game's questions task and one for the responses task.
        final CountDownLatch countDownLatch = new CountDownLatch(games.size() + 1);

        for (final Game game : games) {
            // TextUtils.isEmpty is true for null or "", so a game without a given image skips it.
            // fetch() requests the image with no target, and NO_CACHE keeps it out of Picasso's
            // memory cache.
            if(!TextUtils.isEmpty(game.getPicture())){
                Picasso.with(mContext).load(game.getPicture()).memoryPolicy(MemoryPolicy.NO_CACHE).fetch();
            }
            if(!TextUtils.isEmpty(game.getIcon())){
                Picasso.with(mContext).load(game.getIcon()).memoryPolicy(MemoryPolicy.NO_CACHE).fetch();
            }
            if(!TextUtils.isEmpty(game.getGoodIcon())){
                Picasso.with(mContext).load(game.getGoodIcon()).memoryPolicy(MemoryPolicy.NO_CACHE).fetch();
            }
            if(!TextUtils.isEmpty(game.getWrongIcon())){
                Picasso.with(mContext).load(game.getWrongIcon()).memoryPolicy(MemoryPolicy.NO_CACHE).fetch();
            }
            if(!TextUtils.isEmpty(game.getGameBackground())){
                Picasso.with(mContext).load(game.getGameBackground()).memoryPolicy(MemoryPolicy.NO_CACHE).fetch();
            }
            if (!TextUtils.isEmpty(game.getIconBtGood())) {
                Picasso.with(mContext).load(game.getIconBtGood()).memoryPolicy(MemoryPolicy.NO_CACHE).fetch();
            }
            if (!TextUtils.isEmpty(game.getIconBtWrong())) {
                Picasso.with(mContext).load(game.getIconBtWrong()).memoryPolicy(MemoryPolicy.NO_CACHE).fetch();
            }

            // Copied into a final local so the anonymous task can capture it.
            final long gameId = game.getId();

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    ArrayList<GameQuestion> gameQuestions = new ArrayList<GameQuestion>();
                    // A failed request leaves the list empty, so nothing is stored, but the step
                    // is still counted and the latch still counts down.
                    try {
                        gameQuestions = mApi.getCRMGameQuestionList(gameId);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }

                    GameQuestionTableAdapter.getInstance(mContext).add(gameQuestions);

                    progress++;
                    // Published through the outer task, whose onProgressUpdate forwards it to the
                    // listener.
                    LoadGameDataTask.this.publishProgress(Math.round((progress * 100.0F / maxProgress)));
                    countDownLatch.countDown();
                    return null;
                }
            }.executeOnExecutor(executor, (Void[]) null);
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<GameResponse> gameResponses = new ArrayList<>();
                try {
                    gameResponses = mApi.getCRMGameResponseList(userId);
                    // Replaced only once the list has arrived, so a failed request keeps the
                    // stored results.
                    GameResponseTableAdapter.getInstance(mContext).clear();
                    GameResponseTableAdapter.getInstance(mContext).add(gameResponses);
                } catch (Exception error) {
                    error.printStackTrace();
                }

                // Runs whether or not the responses request succeeded, so the latch always reaches
                // zero for this task.
                progress++;
                LoadGameDataTask.this.publishProgress(Math.round((progress * 100.0F / maxProgress)));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor, (Void[]) null);

        // Waits for the background tasks, so the base task finishes only once the questions and
        // responses are stored.
        countDownLatch.await();
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        // Only an ExtendedApiListener receives progress; Math.round's int arrives boxed as
        // Integer, so it passes this check.
        if (mListener instanceof ExtendedApiListener && values[0] instanceof Integer) {
            ((ExtendedApiListener) mListener).onUpdate(this, (int)values[0]);
        }
    }
}
