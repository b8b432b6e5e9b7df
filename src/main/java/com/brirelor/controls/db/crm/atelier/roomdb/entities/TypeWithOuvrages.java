/*
 * Room result type that pairs one type row, embedded field by field, with the list of ouvrages
 * whose OuvrageTypeId equals that type's id. Room fills the list with a second query when a DAO
 * returns this class; it is not a table.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.entities;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelor.controls.db.crm.projectv2.entities.BaseEntity;

import java.util.List;

@SuppressWarnings("unused")
public class TypeWithOuvrages extends BaseEntity {

    @Embedded
    public WorkShopTypeOuvrage type;

    /**
     * Both parent and child column are named "OuvrageTypeId", so renaming WorkShopTypeOuvrage.ID
     * or WorkShopOuvrage.TYPE_ID changes this join.
     */
    @Relation(parentColumn = WorkShopTypeOuvrage.ID,
            entityColumn = WorkShopOuvrage.TYPE_ID,
            entity = WorkShopOuvrage.class)
    public List<WorkShopOuvrage> ouvrages;

    /**
     * Equality is that of the embedded type, its id, so the ouvrage lists are not compared.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj != null) {
            return ((TypeWithOuvrages) obj).type.equals(type);
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return type.toString();
    }
}
