/*
 * Downloads ten sets of project data for one user and replaces the matching local tables with
 * them. callApiMethod runs on the task's background thread, calling the API once per table and
 * posting each raw JSON reply to handler under a code from 1 to 10. handleMessage hands each
 * payload to a small AsyncTask on executor, which parses it, clears its table and adds the new
 * rows. All ten share progress and countDownLatch, and callApiMethod waits on the latch, so it
 * returns only after every table task has finished, with or without an error.
 */
package com.brirelor.controls.ws.crm

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import android.util.Log
import android.util.Pair
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.db.crm.comercial.ProjectBillLineTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectBillTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectContactTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectHistoricTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectQuoteLineTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectQuoteTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectStepTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectTeamTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectTypeTableAdapter
import com.brirelor.objects.crm.Project
import com.brirelor.objects.crm.ProjectBill
import com.brirelor.objects.crm.ProjectBillLine
import com.brirelor.objects.crm.ProjectHistoric
import com.brirelor.objects.crm.ProjectQuote
import com.brirelor.objects.crm.ProjectQuoteLine
import com.brirelor.objects.crm.ProjectStep
import com.brirelor.objects.crm.ProjectTeam
import com.brirelor.objects.crm.ProjectType
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import org.koin.standalone.get
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * userId selects whose data eight of the ten calls fetch. executor runs the per-table parsing
 * tasks, so a serial executor stores tables one at a time while a pool may store several at once.
 */
class LoadProjectDataTask(context: Context, listener: ApiListener<Void>?, internal var userId: String, internal var executor: Executor) : BaseCRMTask<Void>(context, listener) {

	private val gson: Gson = get<Gson>()

	/**
	 * Starts at 10, one count per message code. Each table task counts it down once, either after
	 * storing its rows or in its catch block.
	 */
	var countDownLatch = CountDownLatch(10)
	/**
	 * Counts only tables stored without an exception, while maxProgress stays fixed as the
	 * denominator. If one of the ten fails, progress ends at 9 and the last percentage is 90
	 * instead of 100.
	 */
	var progress = 0
	var maxProgress = 10

	/**
	 * Each API call returns before its message is sent, so the calls run one after another on this
	 * thread. Meanwhile the handler can already parse the earlier replies.
	 */
	override fun callApiMethod(): Void? {
		val message1 = handler.obtainMessage(1)
		message1.obj = mApi.getProjectHistoric(userId)
		handler.sendMessage(message1)

		val message2 = handler.obtainMessage(2)
		message2.obj = mApi.getProjects(userId)
		handler.sendMessage(message2)

		val message3 = handler.obtainMessage(3)
		message3.obj = mApi.getProjectContacts(userId)
		handler.sendMessage(message3)

		val message4 = handler.obtainMessage(4)
		message4.obj = mApi.getProjectBills(userId)
		handler.sendMessage(message4)

		val message5 = handler.obtainMessage(5)
		message5.obj = mApi.getProjectBillLines(userId)
		handler.sendMessage(message5)

		val message6 = handler.obtainMessage(6)
		message6.obj = mApi.getProjectQuotes(userId)
		handler.sendMessage(message6)

		val message7 = handler.obtainMessage(7)
		message7.obj = mApi.getProjectQuoteLines(userId)
		handler.sendMessage(message7)

		val message8 = handler.obtainMessage(8)
		// Steps and types are fetched without userId, unlike the other eight calls.
		message8.obj = mApi.getProjectSteps()
		handler.sendMessage(message8)

		val message9 = handler.obtainMessage(9)
		message9.obj = mApi.getProjectTypes()
		handler.sendMessage(message9)

		val message10 = handler.obtainMessage(10)
		message10.obj = mApi.getProjectTeams(userId)
		handler.sendMessage(message10)

		// Blocks this task's background thread until all ten tables have counted the latch down,
		// so the listener's completion callback is not reached before every table is processed. A
		// payload that throws while parsing or storing counts down in its catch block, so the
		// count reaches zero once all ten have finished, whether or not they succeeded.
		countDownLatch.await()
		// The result type is Void, so the downloaded data reaches callers only through the local
		// tables.
		return null
	}

	// Each message carries a JSON payload that is parsed and stored on the executor; every table counts the latch down once stored or failed.
	private val handler: Handler = object: Handler() {

		// Handler() is built without a Looper, so handleMessage runs on the looper of the thread
		// that created this task. That thread must keep its looper running while callApiMethod
		// waits on the latch, or no table task would start.
		@SuppressLint("StaticFieldLeak")
		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			// Codes 1 to 10 match the message numbers sent in callApiMethod. Any other code starts
			// no task.
			if (msg.what == 1) {
				// Every branch follows the same steps for its own table. msg.obj must be a String
				// holding the raw JSON reply, because the cast passes it on as the task's only
				// parameter.
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							// Parsing happens before clear(), so malformed JSON throws here and
							// leaves the stored historic rows as they were.
							val newData = gson.fromJson<List<ProjectHistoric>>(data, object : TypeToken<List<ProjectHistoric>>() {}.type)
							// The table is cleared and then refilled, so the reply replaces the
							// stored rows instead of merging with them.
							ProjectHistoricTableAdapter.getInstance(mContext).clear()
							ProjectHistoricTableAdapter.getInstance(mContext).add(newData)
							// After the increment the count becomes a rounded percentage. For
							// example, after the third stored table, 3 * 100f / 10 gives 30.
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							// Only asks the runtime for a collection once the parsed list is
							// stored. It changes neither the stored data nor the latch.
							System.gc()
						} catch (ex : Exception) {
							// Counting down here as well keeps a failed table from holding
							// callApiMethod. The failure is only logged, and progress does not
							// advance.
							countDownLatch.countDown()
							// The number in the tag matches the message code, so the log shows
							// which table failed.
							Log.d("LoadProjectDataTask 1", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			} else if (msg.what == 2) {
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							val newData = gson.fromJson<List<Project>>(data, object : TypeToken<List<Project>>() {}.type)
							ProjectTableAdapter.getInstance(mContext).clear()
							ProjectTableAdapter.getInstance(mContext).add(newData)
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							System.gc()
						} catch (ex : Exception) {
							countDownLatch.countDown()
							Log.d("LoadProjectDataTask 2", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			} else if (msg.what == 3) {
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							// Contacts are read as generic maps instead of a model class, and each
							// object is reduced to a pair of project id and contact id.
							val aux = gson.fromJson<List<LinkedTreeMap<String, Any>>>(data, object : TypeToken<List<LinkedTreeMap<String, Any>>>() {}.type)
							val newData = ArrayList<Pair<Long, Long>>()
							for (item in aux) {
								// For an item whose two parsed values are "12" and "7", the stored
								// pair is (12, 7).
								val projectId = ParseObjectCrm.parseObjectCrm("ProjetId", item).toLong()
								// toLong() throws if the parsed value is not numeric. The
								// exception is caught below, so this table is left unchanged and
								// the latch is counted down there.
								val contactId = ParseObjectCrm.parseObjectCrm("ContactId", item).toLong()

								newData.add(Pair(projectId, contactId))
							}
							// Clearing happens only after every item has converted, so one bad id
							// leaves all stored contact pairs untouched.
							ProjectContactTableAdapter.getInstance(mContext).clear()
							ProjectContactTableAdapter.getInstance(mContext).add(newData)
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							System.gc()
						} catch (ex : Exception) {
							countDownLatch.countDown()
							Log.d("LoadProjectDataTask 3", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			} else if (msg.what == 4) {
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							// Same steps as the historic table. A parse error keeps the old bill
							// rows, because clear() has not yet run.
							val newData = gson.fromJson<List<ProjectBill>>(data, object : TypeToken<List<ProjectBill>>() {}.type)
							ProjectBillTableAdapter.getInstance(mContext).clear()
							ProjectBillTableAdapter.getInstance(mContext).add(newData)
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							System.gc()
						} catch (ex : Exception) {
							countDownLatch.countDown()
							Log.d("LoadProjectDataTask 4", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			} else if (msg.what == 5) {
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							// Bill lines are stored separately from bills. Each table succeeds or
							// fails on its own, so one can be refreshed while the other keeps
							// older rows.
							val newData = gson.fromJson<List<ProjectBillLine>>(data, object : TypeToken<List<ProjectBillLine>>() {}.type)
							ProjectBillLineTableAdapter.getInstance(mContext).clear()
							ProjectBillLineTableAdapter.getInstance(mContext).add(newData)
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							System.gc()
						} catch (ex : Exception) {
							countDownLatch.countDown()
							Log.d("LoadProjectDataTask 5", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			} else if (msg.what == 6) {
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							val newData = gson.fromJson<List<ProjectQuote>>(data, object : TypeToken<List<ProjectQuote>>() {}.type)
							ProjectQuoteTableAdapter.getInstance(mContext).clear()
							ProjectQuoteTableAdapter.getInstance(mContext).add(newData)
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							System.gc()
						} catch (ex : Exception) {
							countDownLatch.countDown()
							Log.d("LoadProjectDataTask 6", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			} else if (msg.what == 7) {
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							// Quote lines are stored independently of quotes, in whatever order
							// the executor finishes them.
							val newData = gson.fromJson<List<ProjectQuoteLine>>(data, object : TypeToken<List<ProjectQuoteLine>>() {}.type)
							ProjectQuoteLineTableAdapter.getInstance(mContext).clear()
							ProjectQuoteLineTableAdapter.getInstance(mContext).add(newData)
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							System.gc()
						} catch (ex : Exception) {
							countDownLatch.countDown()
							Log.d("LoadProjectDataTask 7", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			} else if (msg.what == 8) {
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							// The step and type tables are replaced from replies that were fetched
							// without userId.
							val newData = gson.fromJson<List<ProjectStep>>(data, object : TypeToken<List<ProjectStep>>() {}.type)
							ProjectStepTableAdapter.getInstance(mContext).clear()
							ProjectStepTableAdapter.getInstance(mContext).add(newData)
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							System.gc()
						} catch (ex : Exception) {
							countDownLatch.countDown()
							Log.d("LoadProjectDataTask 8", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			} else if (msg.what == 9) {
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							val newData = gson.fromJson<List<ProjectType>>(data, object : TypeToken<List<ProjectType>>() {}.type)
							ProjectTypeTableAdapter.getInstance(mContext).clear()
							ProjectTypeTableAdapter.getInstance(mContext).add(newData)
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							System.gc()
						} catch (ex : Exception) {
							countDownLatch.countDown()
							Log.d("LoadProjectDataTask 9", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			} else if (msg.what == 10) {
				object : AsyncTask<String, Void, Void> () {
					override fun doInBackground(vararg params: String): Void? {
						val data = params[0]
						try {
							// The team reply for this user replaces the whole team table.
							val newData = gson.fromJson<List<ProjectTeam>>(data, object : TypeToken<List<ProjectTeam>>() {}.type)
							ProjectTeamTableAdapter.getInstance(mContext).clear()
							ProjectTeamTableAdapter.getInstance(mContext).add(newData)
							progress++
							publishProgress(Math.round(progress * 100f / maxProgress))
							countDownLatch.countDown()
							System.gc()
						} catch (ex : Exception) {
							countDownLatch.countDown()
							Log.d("LoadProjectDataTask 10", ex.localizedMessage ?: ex.toString())
						}
						return null
					}
				}.executeOnExecutor(executor, msg.obj as String)
			}
		}

	}

	override fun onProgressUpdate(vararg values: Any) {
		super.onProgressUpdate(*values)
		// Progress reaches only listeners that implement ExtendedApiListener, and only when the
		// first value is an Int. A plain ApiListener receives no progress calls.
		if (mListener is ExtendedApiListener<*> && values[0] is Int) {
			(mListener as ExtendedApiListener<Void>).onUpdate(this, values[0] as Int)
		}
	}

}
