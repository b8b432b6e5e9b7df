/*
 * Builds the cells of a month grid for a seven-column view, with weeks that run Monday to Sunday.
 * The constructor and setCalendar fill the days list through loadDays, padding it with days from
 * the neighbouring months. Month days whose day-of-month is a key in the Form map are flagged.
 * getView then styles each cell from the day's month, today's date, its week row and that flag,
 * with a separate look in AM/PM mode. setCalendar must be used to change month, since setMonth and
 * setYear alone do not rebuild the list.
 */
package com.brirelor.adapters.crm.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;
import com.brirelor.objects.MyDate;
import com.brirelor.utils.Utils;
import com.brirelor.views.CalendarBackgroundView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class TaskCalendarAdapter extends BaseAdapter {

	/**
	 * Every cell in grid order, including the padding days from the previous and next months; its
	 * size is always a multiple of seven.
	 */
	private ArrayList<MyDate> days = new ArrayList<MyDate>();
	/**
	 * Only the days of the displayed month, kept apart so isDayOfMonth can test membership.
	 */
	private ArrayList<MyDate> daysOfMonth = new ArrayList<MyDate>();

	public Context context;
	private int month, year;
	private int screenWidth;
	/**
	 * Forms keyed by day-of-month only, so key 5 marks the 5th of whichever month is shown.
	 */
	private LinkedHashMap<Integer, List<Form>> mObjects;
	private float radius;
	private int colorMain;
	private int colorSecond;
	private int colorNow;
	private boolean isAmPm;

	public TaskCalendarAdapter(Context c, int month, int year, LinkedHashMap<Integer, List<Form>> cacheObservations) {
		this(c, month, year, cacheObservations, false);
	}

	public TaskCalendarAdapter(Context c, int month, int year, LinkedHashMap<Integer, List<Form>> cacheObservations, boolean isAmPm) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		this.context = c;
		this.isAmPm = isAmPm;

		this.month = month;
		this.year = year;
		this.mObjects = cacheObservations;
		radius = Utils.convertDpToPixel(15f, c);

		colorMain = c.getResources().getColor(R.color.crm_main_color);
		colorSecond = c.getResources().getColor(R.color.crm_ovourage_color);
		// Main colour at alpha 51 of 255 (20 %), used as a faint tint for today's cell.
		colorNow = Color.argb(51, Color.red(colorMain), Color.green(colorMain), Color.blue(colorMain));
		loadDays();
	}

	private void loadDays() {
		// clear() before set() stops the current time of day from carrying into the computed
		// dates.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);

		// Position first day and add days before this first day
		int fillBefore = 0;
		// DAY_OF_WEEK runs Sunday=1 to Saturday=7, so a Monday start needs DOW-2 leading days,
		// e.g. Wednesday (4) gives 2, and Sunday gives 6.
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			fillBefore = 6;
		} else
			fillBefore = c.get(Calendar.DAY_OF_WEEK) - 2;

		for (int i = 0; i < fillBefore; i++) {
			c.add(Calendar.DAY_OF_MONTH, -1);
			MyDate day = new MyDate();
			day.setDate(c.get(Calendar.DAY_OF_MONTH));
			day.setMonth(c.get(Calendar.MONTH));
			day.setYear(c.get(Calendar.YEAR));

			// Stepping backwards while inserting at index 0 keeps the leading days in ascending
			// order.
			days.add(0, day);
		}

		// go back to current and add days of the month
		c.add(Calendar.DAY_OF_MONTH, fillBefore);

		// After this loop the calendar points at the 1st of the next month, whose weekday decides
		// the trailing padding.
		while (c.get(Calendar.MONTH) == month) {
			MyDate day = new MyDate();
			day.setDate(c.get(Calendar.DAY_OF_MONTH));
			day.setMonth(c.get(Calendar.MONTH));
			day.setYear(c.get(Calendar.YEAR));
			if (mObjects.containsKey(day.getDate())) {
				day.setIdBackground(R.drawable.calendar_item_alert);
			} else
				day.setIdBackground(0);

			daysOfMonth.add(day);
			days.add(day);

			c.add(Calendar.DAY_OF_MONTH, 1);
		}

		int dayOfWeekEndMonth = c.get(Calendar.DAY_OF_WEEK);
		// For a next-month start from Tuesday to Saturday the loop adds 8-dow days, e.g. Thursday
		// (5) adds Thu, Fri, Sat and leaves the calendar on Sunday, which the check below adds to
		// close the row; a Monday start needs no padding.
		if (dayOfWeekEndMonth > 2) {
			// Add days thereafter until Sunday (if needed)
			for (int i = 0; i <= 7 - dayOfWeekEndMonth; i++) {
				MyDate day = new MyDate();
				day.setDate(c.get(Calendar.DAY_OF_MONTH));
				day.setMonth(c.get(Calendar.MONTH));
				day.setYear(c.get(Calendar.YEAR));

				days.add(day);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}

			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				// Add one more to complete the week
				MyDate day = new MyDate();
				day.setDate(c.get(Calendar.DAY_OF_MONTH));
				day.setMonth(c.get(Calendar.MONTH));
				day.setYear(c.get(Calendar.YEAR));

				days.add(day);
			}

		} else if (dayOfWeekEndMonth == Calendar.SUNDAY) {
			// Add one more to complete the week
			MyDate day = new MyDate();
			day.setDate(c.get(Calendar.DAY_OF_MONTH));
			day.setMonth(c.get(Calendar.MONTH));
			day.setYear(c.get(Calendar.YEAR));

			days.add(day);
		}
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setCalendar(Calendar cal) {
		// New lists are needed because loadDays only appends, so reusing the old ones would stack
		// two months together.
		days = new ArrayList<MyDate>();
		daysOfMonth = new ArrayList<MyDate>();

		this.setMonth(cal.get(Calendar.MONTH));
		this.setYear(cal.get(Calendar.YEAR));

		loadDays();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public MyDate getItem(int position) {
		// Returns null outside the grid rather than throwing.
		if (position >= 0 && position < days.size())
			return days.get(position);
		else
			return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = l.inflate(R.layout.layout_day_item, parent, false);
		}

		CalendarBackgroundView backgroundView = (CalendarBackgroundView) convertView.findViewById(com.brirelor.R.id.backgroundView);

		// Width splits the parent into seven columns and height is a seventh of the screen width,
		// e.g. 1080 px gives 154 px rows.
		convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 7, screenWidth / 7));

		final MyDate date = getItem(position);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_day_item);

		tv.setText(date.getDate() + "");

		// Padding days from other months are greyed, disabled and never show a marker.
		if (date.getMonth() != month) {
			tv.setEnabled(false);
			convertView.setBackgroundColor(0xFFDFDFDF);
			tv.setBackgroundResource(R.drawable.calendar_item);
			tv.setTextColor(0xFFB1B1B1);
			backgroundView.setVisibility(View.GONE);
		} else {

			tv.setEnabled(true);
			Calendar c = Calendar.getInstance();
			if (c.get(Calendar.DATE) == date.getDate() && c.get(Calendar.MONTH) == date.getMonth() && c.get(Calendar.YEAR) == date.getYear()) {
				convertView.setBackgroundColor(colorNow);
			} else if ((position / 7) % 2 == 0) {
				convertView.setBackgroundColor(Color.WHITE);
			} else if (!isAmPm) {
				convertView.setBackgroundColor(0xFFF9F9F9);
			}

			if (date.getIdBackground() != 0) {
				// Outside AM/PM mode a marked day becomes a filled oval of diameter 2×radius (30
				// dp) behind white text.
				if (!isAmPm) {
					backgroundView.setColorBackground(colorMain, colorMain);

					ShapeDrawable d = new ShapeDrawable(new OvalShape());
					d.setIntrinsicHeight((int) (radius * 2.0f));
					d.setIntrinsicWidth((int) (radius * 2.0f));
					d.setBounds(new Rect(0, 0, (int) (radius * 2.0f), (int) (radius * 2.0f)));
					d.getPaint().setColor(colorMain);
					tv.setBackgroundDrawable(d);

					backgroundView.setVisibility(View.GONE);

					tv.setTextColor(Color.WHITE);
				} else {
					tv.setTextColor(Color.BLACK);
					backgroundView.setVisibility(View.VISIBLE);
					tv.setBackgroundResource(R.drawable.calendar_item);
					List<Form> cache = mObjects.get(date.getDate());
					if (cache != null && !cache.isEmpty()) {
						// In AM/PM mode only the first Form of the day decides the colour, with
						// the second colour when it reports isDispo.
						if (cache.get(0).isDispo()) {
							backgroundView.setColorBackground(colorSecond, colorSecond);
						} else {
							backgroundView.setColorBackground(colorMain, colorMain);
						}
					}
				}
			} else {
				backgroundView.setVisibility(View.GONE);
				tv.setBackgroundResource(R.drawable.calendar_item);
				tv.setTextColor(Color.BLACK);
			}
		}

		return convertView;
	}

	public boolean isDayOfMonth(MyDate date) {
		// Relies on MyDate's equals, so a separately built MyDate matches only if that method
		// compares its fields.
		return daysOfMonth.contains(date);
	}
}
