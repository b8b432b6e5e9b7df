/*
 * Stores tasks in the tasks table through the content provider. Tasks arrive two ways: add loads
 * lists and marks each row is_synchronized = 1, and addOrUpdate stores a single task, giving an
 * unsaved one a negative id. getValues never writes is_synchronized, so a row first inserted by
 * addOrUpdate has no value there, and clearSynchronizedTaskByProjectId relies on that to delete
 * only rows written by add. Reads go through query and fromCursor. A user's open tasks are split
 * into four windows by action date, with bounds computed by dayStart in the device's local time
 * zone.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The tasks of the projects and of the ouvrages. A task created offline has a negative local id
 * until it is sent; the tasks loaded from the server are marked synchronized.
 */
public class TaskTableAdapter {

	public static final String TABLE_NAME = "tasks";

	public static final String COL_ID = "id";
	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_PROJECT_NAME = "project_name";
	public static final String COL_COMPANY_NAME = "company_name";
	public static final String COL_OVOURAGE_ID = "ovourage_id";
	public static final String COL_PROJECT_ACTION_ID = "project_action_id";
	public static final String COL_NEXT_STEP_ID = "next_step_id";
	public static final String COL_ACTION = "action";
	public static final String COL_ACTION_TYPE = "action_type";
	public static final String COL_ACTION_DATE = "action_date";
	public static final String COL_BEGIN_DATE = "begin_date";
	public static final String COL_END_DATE = "end_date";
	public static final String COL_HOUR = "hour";
	public static final String COL_MINUTE = "minute";
	public static final String COL_PRIORITY = "priority";
	public static final String COL_STATUS = "status";
	public static final String COL_ESTIMATION_TIME = "estimation_time";
	public static final String COL_TEAM_ID = "team_id";
	public static final String COL_TEAM_NAME = "team_name";
	public static final String COL_COMMENT = "comment";
	public static final String COL_IS_SYNCHRONIZED = "is_synchronized";

	/**
	 * is_synchronized is written only by add. getValues never includes it, so a row inserted
	 * through addOrUpdate leaves it NULL.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_PROJECT_ID + " integer, "
		+ COL_PROJECT_NAME + " text, "
		+ COL_COMPANY_NAME + " text, "
		+ COL_OVOURAGE_ID + " integer, "
		+ COL_PROJECT_ACTION_ID + " integer, "
		+ COL_NEXT_STEP_ID + " integer, "
		+ COL_ACTION + " text, "
		+ COL_ACTION_TYPE + " text, "
		+ COL_ACTION_DATE + " integer, "
		+ COL_BEGIN_DATE + " integer, "
		+ COL_END_DATE + " integer, "
		+ COL_HOUR + " integer, "
		+ COL_MINUTE + " integer, "
		+ COL_PRIORITY + " integer, "
		+ COL_STATUS + " integer, "
		+ COL_ESTIMATION_TIME + " real, "
		+ COL_TEAM_ID + " integer, "
		+ COL_TEAM_NAME + " text, "
		+ COL_COMMENT + " text, "
		+ COL_IS_SYNCHRONIZED + " integer" + ")";

	/**
	 * One shared instance, created by the first getInstance call.
	 */
	private static TaskTableAdapter mInstance;
	private final Context mContext;

	private TaskTableAdapter(Context context) {
		mContext = context;
	}

	public static TaskTableAdapter getInstance(Context context) {
		// Keeps the application context rather than the caller's. Any context passed on a later
		// call is ignored.
		if (mInstance == null) {
			mInstance = new TaskTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Returns true only when at least one row was deleted.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Stores the tasks loaded from the server.
	 */
	public int add(List<Task> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
			// Set after getValues because getValues has no is_synchronized entry. Without this
			// flag, clearSynchronizedTaskByProjectId would not match these rows.
			rows[i].put(COL_IS_SYNCHRONIZED, 1);
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Stores the item, giving one written on the device (id 0) the next free negative id, which is
	 * returned.
	 */
	public long addOrUpdate(Task item) {
		// Id 0 marks a task that has not been stored yet. Any other id is written unchanged.
		if (item.getId() == 0) {
			long id = -1;
			// Gets the smallest stored id. Example: with ids 40, -2 and -5 stored, the new id is
			// -6. When no stored id is negative, the new id stays -1.
			Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MIN(" + COL_ID + ")" }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getLong(0) < 0) {
					id = cursor.getLong(0) - 1;
				}
				cursor.close();
			}
			// Sets the id on the caller's object as well as returning it.
			item.setId(id);
		}
		// The values carry no is_synchronized entry, so this insert does not set that column.
		mContext.getContentResolver().insert(getUri(), getValues(item));
		return item.getId();
	}

	/**
	 * Returns true when a row with this id was removed.
	 */
	public boolean delete(long id) {
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean removeTaskById(long id) {
		// Same query as delete: removes the row with this id and returns true when one was
		// removed.
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean clearByOvourageId(long ovourageId) {
		// Removes every task with this ouvrage id. Returns true when at least one row was deleted.
		return mContext.getContentResolver().delete(getUri(), COL_OVOURAGE_ID + "=?", new String[] { String.valueOf(ovourageId) }) > 0;
	}

	/**
	 * Every task whose project_id equals oldId gets newId. Example: updateProjectId(-4, 120) moves
	 * the tasks of local project -4 to 120.
	 */
	public boolean updateProjectId(long oldId, long newId) {
		ContentValues values = new ContentValues();
		values.put(COL_PROJECT_ID, newId);
		return mContext.getContentResolver().update(getUri(), values, COL_PROJECT_ID + "=?", new String[] { String.valueOf(oldId) }) > 0;
	}

	public ArrayList<Task> getTasksByOvourageId(long ovourageId) {
		// Earliest action date first. Rows with a NULL action date come first, since SQLite sorts
		// NULL below every number.
		return query(COL_OVOURAGE_ID + "=?", new String[] { String.valueOf(ovourageId) }, COL_ACTION_DATE + " ASC");
	}

	public ArrayList<Task> getTasksByProjectId(long projectId) {
		return query(COL_PROJECT_ID + "=?", new String[] { String.valueOf(projectId) }, COL_ACTION_DATE + " ASC");
	}

	/**
	 * The project's interventions: internal ("IN2") and external ("EX2") ones, a client seeing only the external ones.
	 */
	public ArrayList<Task> getIntervention(long projectId, boolean isClient) {
		// With isClient the filter reads action_type='EX2'; otherwise it reads action_type IN
		// ('IN2','EX2'). Only the project id is passed as a bound argument.
		return query(COL_PROJECT_ID + "=? AND " + COL_ACTION_TYPE + (isClient ? "='EX2'" : " IN ('IN2','EX2')"),
			new String[] { String.valueOf(projectId) }, COL_ACTION_DATE + " ASC");
	}

	/**
	 * Removes the tasks of the ouvrages before they are loaded again.
	 */
	public boolean clearOvourageTasks() {
		// Matches every non-zero ouvrage id, negative ones included. Rows whose ouvrage_id is NULL
		// are not matched, because a comparison with NULL is never true in SQL.
		return mContext.getContentResolver().delete(getUri(), COL_OVOURAGE_ID + "<>0", null) > 0;
	}

	/**
	 * Removes the project's tasks loaded from the server, keeping those not sent yet.
	 */
	public boolean clearSynchronizedTaskByProjectId(long projectId) {
		// Rows inserted by addOrUpdate hold NULL in is_synchronized, which does not satisfy =1, so
		// they are kept.
		return mContext.getContentResolver().delete(getUri(), COL_PROJECT_ID + "=? AND " + COL_IS_SYNCHRONIZED + "=1",
			new String[] { String.valueOf(projectId) }) > 0;
	}

	public ArrayList<Task> getTasksToSubmit() {
		// Returns every row with a negative id, the kind addOrUpdate hands out, in no set order.
		return query(COL_ID + "<0", null, null);
	}

	/**
	 * The open tasks (status 0 or 1) of the user.
	 */
	public ArrayList<Task> getNotStartedTask(String userId) {
		// Has no date bounds, unlike the four lists below, so tasks with a NULL action date are
		// included here.
		return query(COL_TEAM_ID + "=? AND " + COL_STATUS + "<2", new String[] { userId }, COL_ACTION_DATE + " ASC");
	}

	/**
	 * The user's open tasks planned before today.
	 */
	public ArrayList<Task> getOlderTask(String userId) {
		// Long.MIN_VALUE as the lower bound leaves the window open toward the past. The upper
		// bound is midnight starting today.
		return openTasks(userId, Long.MIN_VALUE, dayStart(0));
	}

	public ArrayList<Task> getTodayTask(String userId) {
		// Covers from midnight starting today up to, but not including, midnight starting
		// tomorrow.
		return openTasks(userId, dayStart(0), dayStart(1));
	}

	public ArrayList<Task> getTomorrowTask(String userId) {
		// Covers from midnight starting tomorrow up to, but not including, midnight starting the
		// day after.
		return openTasks(userId, dayStart(1), dayStart(2));
	}

	/**
	 * The user's open tasks planned after tomorrow.
	 */
	public ArrayList<Task> getNewerTask(String userId) {
		// Long.MAX_VALUE as the upper bound leaves the window open toward the future.
		return openTasks(userId, dayStart(2), Long.MAX_VALUE);
	}

	private ArrayList<Task> openTasks(String userId, long from, long to) {
		// Each window includes from and excludes to, so the four day lists never overlap. A task
		// at exactly midnight falls into the later day. Rows with a NULL action date match no
		// window.
		return query(COL_TEAM_ID + "=? AND " + COL_STATUS + "<2 AND " + COL_ACTION_DATE + ">=? AND " + COL_ACTION_DATE + "<?",
			new String[] { userId, String.valueOf(from), String.valueOf(to) }, COL_ACTION_DATE + " ASC");
	}

	/**
	 * Midnight of today plus the given number of days.
	 */
	private static long dayStart(int days) {
		// Calendar.getInstance uses the default time zone, so the days follow the device's local
		// clock. The time fields are zeroed before the shift.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Calendar.add carries over month and year ends. Example: dayStart(1) called on 31 January
		// returns midnight of 1 February.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	/**
	 * Includes no is_synchronized entry, so add sets that column itself and addOrUpdate leaves it
	 * unset.
	 */
	private ContentValues getValues(Task item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_PROJECT_NAME, item.getProjectName());
		values.put(COL_COMPANY_NAME, item.getCompanyName());
		values.put(COL_OVOURAGE_ID, item.getOvourageId());
		values.put(COL_PROJECT_ACTION_ID, item.getProjectActionId());
		values.put(COL_NEXT_STEP_ID, item.getNextStepId());
		values.put(COL_ACTION, item.getAction());
		values.put(COL_ACTION_TYPE, item.getActionType());
		values.put(COL_ACTION_DATE, item.getActionDate());
		values.put(COL_BEGIN_DATE, item.getBeginDate());
		values.put(COL_END_DATE, item.getEndDate());
		values.put(COL_HOUR, item.getHour());
		values.put(COL_MINUTE, item.getMinute());
		values.put(COL_PRIORITY, item.getPriority());
		values.put(COL_STATUS, item.getStatus());
		values.put(COL_ESTIMATION_TIME, item.getEstimationTime());
		values.put(COL_TEAM_ID, item.getTeamId());
		values.put(COL_TEAM_NAME, item.getTeamName());
		values.put(COL_COMMENT, item.getComment());
		return values;
	}

	private ArrayList<Task> query(String selection, String[] args, String order) {
		ArrayList<Task> items = new ArrayList<Task>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// Returns an empty list instead of null when there is no cursor. The cursor is closed
		// after the last row.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Task fromCursor(Cursor cursor) {
		Task item = new Task();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setProjectId(cursor.getLong(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setProjectName(cursor.getString(cursor.getColumnIndex(COL_PROJECT_NAME)));
		item.setCompanyName(cursor.getString(cursor.getColumnIndex(COL_COMPANY_NAME)));
		item.setOvourageId(cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID)));
		item.setProjectActionId(cursor.getLong(cursor.getColumnIndex(COL_PROJECT_ACTION_ID)));
		item.setNextStepId(cursor.getLong(cursor.getColumnIndex(COL_NEXT_STEP_ID)));
		item.setAction(cursor.getString(cursor.getColumnIndex(COL_ACTION)));
		item.setActionType(cursor.getString(cursor.getColumnIndex(COL_ACTION_TYPE)));
		// isNull keeps a missing action date as null instead of 0. The begin and end dates below
		// are handled the same way.
		item.setActionDate(cursor.isNull(cursor.getColumnIndex(COL_ACTION_DATE)) ? null : cursor.getLong(cursor.getColumnIndex(COL_ACTION_DATE)));
		item.setBeginDate(cursor.isNull(cursor.getColumnIndex(COL_BEGIN_DATE)) ? null : cursor.getLong(cursor.getColumnIndex(COL_BEGIN_DATE)));
		item.setEndDate(cursor.isNull(cursor.getColumnIndex(COL_END_DATE)) ? null : cursor.getLong(cursor.getColumnIndex(COL_END_DATE)));
		item.setHour(cursor.getInt(cursor.getColumnIndex(COL_HOUR)));
		item.setMinute(cursor.getInt(cursor.getColumnIndex(COL_MINUTE)));
		item.setPriority(cursor.getInt(cursor.getColumnIndex(COL_PRIORITY)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		// estimation_time is a real column and is read back as a float.
		item.setEstimationTime(cursor.getFloat(cursor.getColumnIndex(COL_ESTIMATION_TIME)));
		item.setTeamId(cursor.getLong(cursor.getColumnIndex(COL_TEAM_ID)));
		item.setTeamName(cursor.getString(cursor.getColumnIndex(COL_TEAM_NAME)));
		item.setComment(cursor.getString(cursor.getColumnIndex(COL_COMMENT)));
		return item;
	}
}
