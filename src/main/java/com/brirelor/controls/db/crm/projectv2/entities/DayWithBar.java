/*
 * Plain holder, not a Room entity, pairing a Calendar with a list of GanttItem instances.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import java.util.Calendar;
import java.util.List;

public class DayWithBar extends BaseEntity {

    public Calendar calendar ;
    public List<GanttItem> ganttItems;

}
