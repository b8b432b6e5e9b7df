/*
 * Contract for rows of a Gantt view: a header level, a title, and per-day fractions keyed by
 * TypeBar.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import java.util.Calendar;
import java.util.HashMap;

public interface GanttItem {

    int typeHeader();
    HashMap<TypeBar,Float> percentProgress(Calendar calendar);
    String getHeaderTitle();

    enum TypeBar{
        INITTIAL_TIME_ESTIMATED,
        DELAY,
        PROGRESS,
        CURRENT_TIME_ESTIMATED
    }
}
