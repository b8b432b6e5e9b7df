/*
 * Formats calendars as text in the session's language and turns a date range into the set of weeks
 * it covers. The two formatters each read the language from a new SessionManager and build a
 * locale from it. calculateListWeekOfYear calls getListCalendar to expand the range into one
 * Calendar per day, keys each day with getWeekOfYear, and passes the set to onFinish.
 */
package com.brirelor.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask

import com.brirelor.controls.SessionManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateHelper {
    companion object {
        @JvmStatic
        @SuppressLint("SimpleDateFormat")
        fun monthByLocale(context: Context, calendar: Calendar): String {
            val pm = SessionManager(context)
            val localeLang = pm.getLanguage("fr")
            // The pattern gives the full month name in the chosen language, a comma, then the
            // four-digit year.
            val format = SimpleDateFormat("MMMM, yyyy", Locale(localeLang))
            return format.format(Date(calendar.timeInMillis))
        }

        @JvmStatic
        @SuppressLint("SimpleDateFormat")
        fun dateMonthByLocale(context: Context, calendar: Calendar): String {
            val pm = SessionManager(context)
            val localeLang = pm.getLanguage("fr")
            val format = SimpleDateFormat("dd/MM", Locale(localeLang))
            return format.format(Date(calendar.timeInMillis))
        }

        // Collects the distinct "week-year" keys of every day from begin to end, off the main thread.
        fun calculateListWeekOfYear(begin: Calendar, end: Calendar, onFinish: (MutableSet<String>?) -> Unit) {
            // doInBackground runs on a worker thread and onPostExecute on the main thread, so
            // onFinish is called on the UI thread after all days are processed.
            object: AsyncTask<Void, Void, MutableSet<String>?> () {
                override fun onPostExecute(result: MutableSet<String>?) {
                    super.onPostExecute(result)

                    onFinish(result)
                }

                override fun doInBackground(vararg params: Void): MutableSet<String>? {
                    val listCal = getListCalendar(begin, end)

                    // A set drops duplicates, so the seven days of one week yield a single key;
                    // fourteen days covering two whole weeks give two keys.
                    val week = mutableSetOf<String>()

                    listCal.forEach {
                        // The week is joined with the week-based year, so 31 December in week 1
                        // takes the next year's key and early January in week 52 or 53 takes the
                        // previous year's key.
                        val weekOfYear = getWeekOfYear(it)
                        var year = it.get(Calendar.YEAR)
                        if (weekOfYear == 1 && it.get(Calendar.MONTH) == Calendar.DECEMBER) year++
                        else if (weekOfYear >= 52 && it.get(Calendar.MONTH) == Calendar.JANUARY) year--
                        week.add("$weekOfYear-$year")
                    }

                    return week
                }
            }.execute()
        }

        /**
         * WEEK_OF_YEAR depends on the calendar's first-day-of-week and minimal-days settings, so
         * the same day can get different week numbers under different locales.
         */
        internal fun getWeekOfYear(calendar: Calendar): Int {
            return calendar.get(Calendar.WEEK_OF_YEAR)
        }

        internal fun getListCalendar(begin: Calendar, end: Calendar): MutableList<Calendar> {
            // begin is cloned so that advancing the cursor leaves the caller's calendar unchanged.
            val cursor = begin.clone() as Calendar
            val range = mutableListOf<Calendar>()

            // The end is inclusive but compared to the millisecond: with begin at noon and end at
            // 09:00 on a later day, the cursor reaches that day at noon, which is after end, so
            // the last day is left out. If begin is after end, the list is empty.
            while (!cursor.after(end)) {
                // Each day is a separate clone; storing the cursor itself would leave every entry
                // pointing at the same mutated object.
                val day = cursor.clone() as Calendar
                range.add(day)
                cursor.add(Calendar.DATE, 1)
            }

            return range
        }
    }
}
