/*
 * Maps one row of the Room table "structure_item" and, through Gson, one JSON object whose keys
 * are the same column-name constants, so a parsed server item can be stored as is. Each item
 * records its ouvrage, its parent item, a level, a sort order and a name. Two items count as equal
 * when their ids match, whatever their other fields hold.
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

@SuppressWarnings({"NullableProblems", "WeakerAccess"})
@Entity(tableName = OuvrageStructureItem.STRUCTURE_ITEM_TABLE_NAME)
public class OuvrageStructureItem extends BaseEntity {

    public static final String STRUCTURE_ITEM_TABLE_NAME = "structure_item";
    public static final String OUVRAGE_ID = "OuvrageId";
    public static final String ID = "StructItemId";
    public static final String LEVEL = "StructItemLevel";
    public static final String NAME = "StructItemName";
    public static final String PARENT_ID = "StructItemParentId";
    public static final String ORDER = "StructItemOrder";

    // The primary key is not generated, so id must already be set, as it is after Gson parsing,
    // before Room inserts the row.
    @SerializedName(ID)
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = ID)
    public long id;
    @SerializedName(OUVRAGE_ID)
    @ColumnInfo(name = OUVRAGE_ID)
    public long ouvrageId;
    @SerializedName(PARENT_ID)
    @ColumnInfo(name = PARENT_ID)
    public long parentId;
    @SerializedName(LEVEL)
    @ColumnInfo(name = LEVEL)
    public long level;
    @SerializedName(ORDER)
    @ColumnInfo(name = ORDER)
    public long order;
    @SerializedName(NAME)
    @ColumnInfo(name = NAME)
    public String name;

    // Equality looks only at id; name, level, order and parent are ignored. The argument is cast
    // to this class with no type check.
    @Override
    public boolean equals(@Nullable Object obj) {
        long id;
        if (obj != null) {
            id = ((OuvrageStructureItem) obj).id;
        } else {
            id = 0;
        }
        return id == this.id;
    }

    @NonNull
    @Override
    public String toString() {
        // A null or empty name gives ""; otherwise the name and level are joined, so name "Pile"
        // with level 2 gives "Pile - 2".
        return TextUtils.isEmpty(name) ? "" : name + " - " + level;
    }
}
