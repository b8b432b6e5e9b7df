/*
 * For messages with arg1 2, loads the attached Form on the task's executor, advances the shared
 * progress and publishes it as a rounded percentage, then counts down the task's latch on the main
 * thread; other messages start nothing.
 */
package com.brirelor.controls.ws.crm

import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import com.brirelor.objects.Form
import kotlin.math.roundToInt

class LoadAtelierDataTaskHandler(private val task: LoadAtelierDataTask) : Handler() {

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)

        if (msg?.arg1 == 2) {
            object : AsyncTask<Form?, Void, Void>() {
                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    task.countDownLatch?.countDown()
                }

                override fun doInBackground(vararg forms: Form?): Void? {
                    forms[0]?.let {
                        task.loadForm(it)
                    }
                    // Progress advances even for a null Form; e.g. progress 3 of maxProgress 8
                    // gives 37.5, published as 38.
                    task.progress = task.progress + 1
                    task.publishProgress(((task.progress * 100f) / task.maxProgress).roundToInt())
                    return null
                }
            }.executeOnExecutor(task.executor, msg?.obj as Form?)
        }
    }
}
