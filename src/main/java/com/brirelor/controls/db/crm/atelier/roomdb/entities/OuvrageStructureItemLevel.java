/*
 * Maps one row of the Room table "structure_item_level" and the matching JSON object. Each row has
 * a level id, its ouvrage and a display name, plus a separate generated key, so the server's
 * LevelId is stored as a plain column rather than as the row's key.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelor.controls.db.crm.projectv2.entities.BaseEntity;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
@Entity(tableName = OuvrageStructureItemLevel.STRUCTURE_ITEM_LEVEL_TABLE_NAME)
public class OuvrageStructureItemLevel extends BaseEntity {

    public static final String STRUCTURE_ITEM_LEVEL_TABLE_NAME = "structure_item_level";
    public static final String OUVRAGE_ID = "OuvrageId";
    /**
     * LevelId is not unique in the table, because autoId is the key; the same LevelId can be
     * stored in several rows, for example under different ouvrages.
     */
    public static final String ID = "LevelId";
    public static final String NAME = "LevelName";

    @SerializedName(ID)
    @ColumnInfo(name = ID)
    public long id;
    @SerializedName(OUVRAGE_ID)
    @ColumnInfo(name = OUVRAGE_ID)
    public long ouvrageId;
    @SerializedName(NAME)
    @ColumnInfo(name = NAME)
    public String name;

    /**
     * Left at 0, Room assigns the next value on insert; it is never read from JSON, as it has no
     * SerializedName.
     */
    @PrimaryKey(autoGenerate = true)
    public long autoId;

    /**
     * Compares LevelId and not autoId, so two rows with different autoId values but the same
     * LevelId count as equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        long id;
        if (obj != null) {
            id = ((OuvrageStructureItemLevel) obj).id;
        } else {
            id = 0;
        }
        return id == this.id;
    }

    @NonNull
    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
