/*
 * Builds the list of grid cells for one month, from the Monday on or before its first day to the
 * Sunday on or after its last, and draws each cell in getView. Cells outside the month are greyed.
 * Today gets a tint of the main colour, and other weeks alternate white and light grey by row. A
 * day is marked when the objects map has its day number as a key: a solid circle normally, or in
 * AM/PM mode a two-colour background. Marks are computed once in loadDays.
 */
package com.brirelor.adapters.crm;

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
import com.brirelor.objects.crm.Event;
import com.brirelor.utils.Utils;
import com.brirelor.views.CalendarBackgroundView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Month grid for a seven-column GridView, weeks starting on Monday, for days that hold any kind of
 * item (events, forms, ads) keyed by day of month. A marked day is a filled circle; in AM/PM mode
 * the cell background shows the morning half and the afternoon half apart (events with an AM/PM
 * flag fill one half, other items both; an available form uses the second colour).
 */
public class TaskCalendarAdapter extends BaseAdapter {

	/**
	 * Every cell in grid order, including padding days from the neighbouring months.
	 */
	private ArrayList<MyDate> days = new ArrayList<MyDate>();
	/**
	 * Only the shown month's days, the same objects as in days, used by isDayOfMonth.
	 */
	private ArrayList<MyDate> daysOfMonth = new ArrayList<MyDate>();

	public Context context;
	private int month, year;
	private int screenWidth;
	/**
	 * Keyed by day of month only, not by full date, so the map has to hold items of the shown
	 * month.
	 */
	private Map<Integer, ? extends List<?>> mObjects;
	private float radius;
	protected int colorMain;
	private int colorSecond;
	private int colorNow;
	private boolean isAmPm;

	public TaskCalendarAdapter(Context c, int month, int year, Map<Integer, ? extends List<?>> objects, boolean isAmPm) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		// The screen width, not the grid's width, sets the cell height in getView.
		screenWidth = wm.getDefaultDisplay().getWidth();
		this.context = c;
		this.isAmPm = isAmPm;
		this.month = month;
		this.year = year;
		this.mObjects = objects;
		radius = Utils.convertDpToPixel(15f, c);
		colorMain = c.getResources().getColor(R.color.crm_main_color);
		colorSecond = c.getResources().getColor(R.color.crm_ovourage_color);
		// The main colour at alpha 51 of 255, about 20% opacity, used for today's cell.
		colorNow = Color.argb(51, Color.red(colorMain), Color.green(colorMain), Color.blue(colorMain));
		loadDays();
	}

	private MyDate newDay(Calendar c) {
		MyDate day = new MyDate();
		day.setDate(c.get(Calendar.DAY_OF_MONTH));
		day.setMonth(c.get(Calendar.MONTH));
		day.setYear(c.get(Calendar.YEAR));
		return day;
	}

	private void loadDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		// Leading days of the previous month up to Monday
		int fillBefore = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6 : c.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		// Example: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and MONDAY is 2, so two days are
		// added before it. A Sunday 1st gives six, because Sunday is 1 in Calendar's numbering.
		c.add(Calendar.DAY_OF_MONTH, -fillBefore);
		for (int i = 0; i < fillBefore; i++) {
			days.add(newDay(c));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		while (c.get(Calendar.MONTH) == month) {
			MyDate day = newDay(c);
			// A non-zero background id is the marker that getView tests; getView never draws this
			// resource.
			day.setIdBackground(mObjects.containsKey(day.getDate()) ? R.drawable.calendar_item_alert : 0);
			daysOfMonth.add(day);
			days.add(day);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Trailing days of the next month up to Sunday
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			// Runs until the next Monday, so the grid ends on a Sunday and its size is a multiple
			// of seven. A month that ends on a Sunday gets no trailing days.
			days.add(newDay(c));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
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
		// An out-of-range position gives null instead of throwing.
		if (position >= 0 && position < days.size())
			return days.get(position);
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_day_item, parent, false);
		}
		CalendarBackgroundView backgroundView = (CalendarBackgroundView) convertView.findViewById(R.id.backgroundView);
		// Width comes from the grid's own width and height from the screen width, each divided by
		// seven columns.
		convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 7, screenWidth / 7));

		MyDate date = getItem(position);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_day_item);
		tv.setText(String.valueOf(date.getDate()));

		// Cells of the neighbouring months return early with fixed greys and no marker.
		if (date.getMonth() != month) {
			tv.setEnabled(false);
			convertView.setBackgroundColor(0xFFDFDFDF);
			tv.setBackgroundResource(R.drawable.calendar_item);
			tv.setTextColor(0xFFB1B1B1);
			backgroundView.setVisibility(View.GONE);
			return convertView;
		}
		tv.setEnabled(true);
		Calendar now = Calendar.getInstance();
		// Compared with the device's current date each time the cell is drawn.
		if (now.get(Calendar.DATE) == date.getDate() && now.get(Calendar.MONTH) == date.getMonth() && now.get(Calendar.YEAR) == date.getYear()) {
			convertView.setBackgroundColor(colorNow);
		} else if ((position / 7) % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(0xFFF9F9F9);
		}

		if (date.getIdBackground() == 0) {
			tv.setBackgroundResource(R.drawable.calendar_item);
			tv.setTextColor(Color.BLACK);
			backgroundView.setVisibility(View.GONE);
		} else if (!isAmPm) {
			// A new oval with sides of 2 × radius (30dp) is made for each marked cell on every
			// draw.
			ShapeDrawable d = new ShapeDrawable(new OvalShape());
			d.setIntrinsicHeight((int) (radius * 2.0f));
			d.setIntrinsicWidth((int) (radius * 2.0f));
			d.setBounds(new Rect(0, 0, (int) (radius * 2.0f), (int) (radius * 2.0f)));
			d.getPaint().setColor(colorMain);
			tv.setBackgroundDrawable(d);
			tv.setTextColor(Color.WHITE);
			backgroundView.setVisibility(View.GONE);
		} else {
			int colorAm = Color.TRANSPARENT;
			int colorPm = Color.TRANSPARENT;
			// The key is present because loadDays set a non-zero background id only for keys in
			// the map. Items are applied in list order, so a later item overwrites the colour an
			// earlier one gave to the same half.
			for (Object item : mObjects.get(date.getDate())) {
				// An available form uses the second colour; every other item, Events included,
				// uses the main colour.
				int color = item instanceof Form && ((Form) item).isDispo() ? colorSecond : colorMain;
				if (item instanceof Event && ((Event) item).isAmPm()) {
					// Any value other than "AM" (case ignored) on an AM/PM event counts as
					// afternoon.
					if ("AM".equalsIgnoreCase(((Event) item).getAmpm())) colorAm = color;
					else colorPm = color;
				} else {
					colorAm = color;
					colorPm = color;
				}
			}
			tv.setBackgroundResource(R.drawable.calendar_item);
			tv.setTextColor(Color.BLACK);
			backgroundView.setVisibility(View.VISIBLE);
			backgroundView.setColorBackground(colorAm, colorPm);
		}
		return convertView;
	}

	/**
	 * Uses contains on the in-month list, so the result depends on how MyDate compares for
	 * equality.
	 */
	public boolean isDayOfMonth(MyDate date) {
		return daysOfMonth.contains(date);
	}
}
