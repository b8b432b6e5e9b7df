/*
 * Dispatches each message by its arg1 code to a one-shot AsyncTask on the task's executor: 1 loads
 * a team, 2 a DR, 3 a parent form, 4 a form plus an optional second form, and 5 submits a form's
 * answers as a request. Every branch does its work in the background, then increments the task's
 * shared progress and publishes it as a rounded percentage. Each branch counts down the task's
 * latch on the main thread once that work ends. Messages with other arg1 values, or a null
 * message, start no work.
 */
package com.brirelor.controls.ws.crm

import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.crm.DR
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.utils.SharedPreferenceHelper

class LoadDigitalDataNewTaskHandler(private val task: LoadDigitalDataNewTask) : Handler() {

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)

        // msg.obj must be an OvourageTeam or null; any other type makes the cast below throw
        // ClassCastException before anything runs.
        if (msg?.arg1 == 1) {
            object : AsyncTask<OvourageTeam?, Void?, Void?>() {
                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    task.countDownLatch?.countDown()
                }

                override fun doInBackground(vararg params: OvourageTeam?): Void? {
                    params[0]?.let { task.loadTeam(it) }
                    // Progress is bumped even when the team is null, so each message counts once
                    // toward maxProgress; e.g. progress 3 of 8 gives 37.5, published as 38.
                    task.progress++
                    task.publishProgress(Math.round((task.progress * 100f) / task.maxProgress).toInt())
                    return null
                }
            }.executeOnExecutor(task.executor, *arrayOf(msg?.obj as OvourageTeam?))
        } else if (msg?.arg1 == 2) {
            object : AsyncTask<DR?, Void?, Void?>() {
                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    task.countDownLatch?.countDown()
                }

                override fun doInBackground(vararg params: DR?): Void? {
                    params[0]?.let { task.loadDR(it) }
                    task.progress++
                    task.publishProgress(Math.round((task.progress * 100f) / task.maxProgress).toInt())
                    return null
                }
            }.executeOnExecutor(task.executor, *arrayOf(msg?.obj as DR?))
        } else if (msg?.arg1 == 3) {
            object : AsyncTask<Form?, Void?, Void?>() {
                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    task.countDownLatch?.countDown()
                }

                override fun doInBackground(vararg params: Form?): Void? {
                    // A zero parentResponseId skips the load but still counts toward progress and
                    // the latch.
                    params[0]?.let { form ->
                        if (form.parentResponseId != 0L)
                        // Only this branch catches load failures, so a failing parent load still
                        // lets progress and the latch advance.
                        try {
                            task.loadForm(form.parentId, form.parentResponseId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    task.progress++
                    task.publishProgress(Math.round((task.progress * 100f) / task.maxProgress).toInt())
                    return null
                }
            }.executeOnExecutor(task.executor, *arrayOf(msg?.obj as Form?))
        } else if (msg?.arg1 == 4) {
            object : AsyncTask<Form?, Void?, Void?>() {
                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    task.countDownLatch?.countDown()
                }

                override fun doInBackground(vararg params: Form?): Void? {
                    params[0]?.let {
                        // The first form loads with id and responseId1 before the second form is
                        // considered.
                        task.loadForm(it.id, it.responseId1)
                        // The second form loads only when id2 and fillFormResponseId are both
                        // positive; an empty or non-numeric value counts as not positive.
                        if (it.id2 > 0 && (it.fillFormResponseId.toIntOrNull() ?: 0) > 0) {
                            task.loadForm(it.id2, it.fillFormResponseId.toLong())
                        }
                    }
                    task.progress++
                    task.publishProgress(Math.round((task.progress * 100f) / task.maxProgress).toInt())
                    return null
                }
            }.executeOnExecutor(task.executor, *arrayOf(msg?.obj as Form?))
        } else if (msg?.arg1 == 5) {
            object : AsyncTask<Form?, Void?, Void?>() {
                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    task.countDownLatch?.countDown()
                }

                override fun doInBackground(vararg params: Form?): Void? {
                    // Submission is three ordered steps: open a request for the form and the CRM
                    // user, submit each stored question under the returned request id, then close
                    // that same request id.
                    params[0]?.let { form ->

                        val requestId =
                            task.mApi.reathSaveRequest(form, SharedPreferenceHelper.getInstance(task.mContext).crmUserId)

                        // Questions are looked up by form id and by responseId1 converted to a
                        // string.
                        FormQuestionTableAdapter.getInstance(task.mContext)
                            .getQuestions3(form.id, form.responseId1.toString()).forEach {
                                // The request id is converted to Long for each question, and the
                                // last argument is always 0L here.
                                task.submitQuestion(it, requestId.toLong(), 0L)
                            }

                        // Ending passes the same request id as a string, after every question has
                        // been submitted.
                        task.mApi.reathSaveRequestEnd(requestId.toString())
                    }
                    task.progress++
                    task.publishProgress(Math.round((task.progress * 100f) / task.maxProgress).toInt())
                    return null
                }
            }.executeOnExecutor(task.executor, *arrayOf(msg?.obj as Form?))
        }
    }
}
