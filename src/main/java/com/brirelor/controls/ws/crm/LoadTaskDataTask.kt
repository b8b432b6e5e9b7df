/*
 * Downloads three lists: task next steps and tasks for a user, and task teams for a client. Each
 * list replaces the matching local table, and the task returns once all three have been handled.
 * callApiMethod fetches each raw response through mApi and posts it to handler with what code 1, 2
 * or 3. The handler passes each payload to its own AsyncTask on the supplied executor, which
 * parses the JSON with Gson and rewrites the table. Each branch counts down the shared latch on
 * both success and failure, and callApiMethod waits on that latch before returning.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import android.util.Log
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.comercial.TaskNextStepTableAdapter
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter
import com.brirelor.controls.db.crm.comercial.TaskTeamTableAdapter
import com.brirelor.objects.crm.Task
import com.brirelor.objects.crm.TaskNextStep
import com.brirelor.objects.crm.TaskTeam
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.standalone.get
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

class LoadTaskDataTask : BaseCRMTask<Void> {

    var progress: Int = 0
    var userId: String
    internal var clientId:String
    internal var executor: Executor

    internal val gson: Gson

    /**
     * Created once with a count of 3, one for each message posted by callApiMethod, so await()
     * returns only after all three branches have counted down.
     */
    var countDownLatch: CountDownLatch = CountDownLatch(3)
    /**
     * Divisor for the percentage: progress values 1, 2 and 3 give round(33.3)=33, round(66.7)=67
     * and 100.
     */
    var maxProgress: Int = 3

    private val handler: Handler

    constructor(context: Context, listener: ApiListener<Void>?, userId:String, clientId: String, executor: Executor):super (context, listener) {
        this.userId = userId
        this.clientId = clientId
        this.executor = executor
        gson = get<Gson>()

        // Handler() with no Looper binds to the looper of the thread that runs the constructor.
        // handleMessage only dispatches, and the parsing and database work run in the AsyncTasks.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 1) {
                    object : AsyncTask<String, Void, Void>() {
                        override fun doInBackground(vararg params: String): Void? {
                            val results = params[0]
                            try {
                                // The TypeToken keeps the element type, so Gson builds a List of
                                // TaskNextStep rather than untyped maps.
                                val taskNextStepList = gson.fromJson<List<TaskNextStep>>(results, object : TypeToken<List<TaskNextStep>>() {

                                }.type)
                                // Clearing before adding leaves the table holding only the rows
                                // from this response.
                                TaskNextStepTableAdapter.getInstance(mContext).clear()
                                TaskNextStepTableAdapter.getInstance(mContext).add(taskNextStepList)
                                progress++
                                publishProgress(Math.round(progress * 100.0f / maxProgress))
                                // Counted down only after the rows are stored, so await() cannot
                                // return before this list is in the table.
                                countDownLatch.countDown()

                                System.gc()
                            } catch (e: Exception) {
                                // When parsing or storing fails, only a log line is written and
                                // this branch still counts down so await() can return.
                                Log.d("LoadTaskDataTask 1", e.localizedMessage ?: e.toString())
                                countDownLatch.countDown()
                            }

                            return null
                        }

                    }.executeOnExecutor(executor, msg.obj as String)
                } else if (msg.what == 2) {
                    object : AsyncTask<String, Void, Void>() {
                        @Suppress("DEPRECATION")
                        override fun doInBackground(vararg params: String): Void? {
                            val results = params[0]
                            try {
                                val taskList = gson.fromJson<List<Task>>(results, object : TypeToken<List<Task>>() {

                                }.type)
                                TaskTableAdapter.getInstance(mContext).clear()
                                TaskTableAdapter.getInstance(mContext).add(taskList)
                                progress++
                                publishProgress(Math.round(progress * 100.0f / maxProgress))
                                countDownLatch.countDown()

                                System.gc()
                            } catch (e: Exception) {
                                Log.d("LoadTaskDataTask 2", e.localizedMessage ?: e.toString())
                                countDownLatch.countDown()
                            }

                            return null
                        }

                    }.executeOnExecutor(executor, msg.obj as String)
                } else if (msg.what == 3) {
                    // Task teams are fetched by clientId rather than userId, but they go through
                    // the same parse, clear, add and count-down steps as codes 1 and 2.
                    object : AsyncTask<String, Void, Void>() {
                        override fun doInBackground(vararg params: String): Void? {
                            val results = params[0]
                            try {
                                val taskTeamList = gson.fromJson<List<TaskTeam>>(results, object : TypeToken<List<TaskTeam>>() {

                                }.type)
                                TaskTeamTableAdapter.getInstance(mContext).clear()
                                TaskTeamTableAdapter.getInstance(mContext).add(taskTeamList)
                                progress++
                                publishProgress(Math.round(progress * 100.0f / maxProgress))
                                countDownLatch.countDown()

                                System.gc()
                            } catch (e: Exception) {
                                Log.d("LoadTaskDataTask 3", e.localizedMessage ?: e.toString())
                                countDownLatch.countDown()
                            }

                            return null
                        }

                    }.executeOnExecutor(executor, msg.obj as String)
                }
            }
        }
    }

    /**
     * The three fetches run one after another on the calling thread. Each response is posted as
     * soon as it arrives, so storing one list can overlap with fetching the next.
     */
    override fun callApiMethod(): Void? {
        val msg1:Message = handler.obtainMessage(1)
        msg1.obj = mApi.getTaskNextStep(userId)
        handler.sendMessage(msg1)

        val msg2:Message = handler.obtainMessage(2)
        msg2.obj = mApi.getTasks(userId)
        handler.sendMessage(msg2)

        val msg3:Message = handler.obtainMessage(3)
        msg3.obj = mApi.getTaskTeams(clientId)
        handler.sendMessage(msg3)

        // Block until the three responses have been stored
        countDownLatch.await()
        return null
    }

    /**
     * A value reaches the listener only when the listener is an ExtendedApiListener and the first
     * value is an Int.
     */
    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*>) {
            val listener: ExtendedApiListener<Void> = mListener as ExtendedApiListener<Void>
            if (values[0] is Int) {
                listener.onUpdate(this, values[0] as Int)
            }
        }
    }
}
