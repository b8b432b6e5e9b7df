/*
 * Room relation holder pairing a structure item with each project of the same client, each loaded
 * with its actions, and acting as the level-0 GanttItem.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class StructureWithProjects extends BaseEntity implements GanttItem {

    @Embedded
    public StructureItem structureItem;

    /**
     * Matches on ClientId rather than on the item's own id, so items sharing a client get the same
     * project list.
     */
    @Relation(entity = Project.class, parentColumn = StructureItem.CLIENT_ID, entityColumn = Project.CLIENT_ID)
    public List<ProjectWithActions> projects;

    @Override
    public int typeHeader() {
        return 0;
    }

    @Override
    public HashMap<TypeBar, Float> percentProgress(Calendar dayCurrent) {
        return new HashMap<>();
    }

    @Override
    public String getHeaderTitle() {
        return structureItem.toString();
    }
}
