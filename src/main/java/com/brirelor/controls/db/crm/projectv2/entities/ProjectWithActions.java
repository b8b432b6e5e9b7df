/*
 * Room relation holder that loads one project row with its actions and presents the pair as a
 * level-1 GanttItem titled by the project name.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ProjectWithActions extends BaseEntity implements GanttItem {

    @Embedded
    public Project project;

    /**
     * Room fills this list with a second query that matches ProjectAction.ProjetId to the embedded
     * project's ProjetId.
     */
    @Relation(entity = ProjectAction.class, parentColumn = Project.PROJECT_ID, entityColumn = ProjectAction.PROJECT_ID)
    public List<ProjectAction> actions;

    @Override
    public boolean equals(@Nullable Object obj) {
        Project projectpeer = obj != null ? ((ProjectWithActions) obj).project : null;
        // Delegates to Project.equals, so two holders are equal when their projects share an id,
        // regardless of the loaded actions.
        return project.equals(projectpeer);
    }

    @Override
    public String getHeaderTitle() {
        return project.toString();
    }

    @Override
    public int typeHeader() {
        return 1;
    }

    @Override
    public HashMap<TypeBar, Float> percentProgress(Calendar dayCurrent) {
        HashMap<TypeBar, Float> map = new HashMap<>();
        Calendar dateInit = Calendar.getInstance(TimeZone.getTimeZone("fr"));
        dateInit.setTimeInMillis(project.dateBegin);

        // A project begin at or before dayCurrent gives 1, and a begin after it gives 0; e.g. a
        // noon begin on day 5 against midnight of day 5 gives 0.
        if (dateInit.before(dayCurrent) || dateInit.equals(dayCurrent)) {
            map.put(TypeBar.INITTIAL_TIME_ESTIMATED, 1f);
        } else {
            map.put(TypeBar.INITTIAL_TIME_ESTIMATED, 0f);
        }

        return map;
    }
}
