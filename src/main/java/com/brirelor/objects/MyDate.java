/*
 * Holds a day, month and year plus a background id and a color, and compares instances by the
 * three date parts only, ignoring background and color.
 */
package com.brirelor.objects;

import java.util.Calendar;

public class MyDate {

    private int idBackground, date, month, year, color;

    public MyDate(int idBackground){
        this.idBackground = idBackground;
    }

    /**
     * Fills the parts from the current calendar in the default time zone. The month is zero-based,
     * so the first month gives 0. The other constructor leaves all three parts at 0.
     */
    public MyDate(){
        idBackground = 0;
        Calendar cal = Calendar.getInstance();
        date = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
    }

    public int getIdBackground() {
        return idBackground;
    }

    public void setIdBackground(int idBackground) {
        this.idBackground = idBackground;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MyDate){
            MyDate date = (MyDate)obj;
            return (date.date == this.date && date.month == this.month && date.year == this.year);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it mixes only year, month and date. For example, year 1,
        // month 0, date 5 gives (31 + 0) * 31 + 5 = 966.
        return (year * 31 + month) * 31 + date;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
