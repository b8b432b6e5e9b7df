/*
 * Room entity and Gson model for the structure_item table, where each item carries a
 * StructItemParentId, a level and a ClientId. Equality follows the id alone, and toString joins
 * name and level.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = StructureItem.STRUCTURE_ITEM_TABLE_NAME)
public class StructureItem extends BaseEntity {

    public final static String STRUCTURE_ITEM_TABLE_NAME = "structure_item";

    public final static String STRUCTURE_ITEM_ID = "StructItemId";

    public final static String STRUCTURE_ITEM_PARENT_ID= "StructItemParentId";

    public final static String STRUCTURE_ITEM_LEVEL = "StructItemLevel";

    public final static String STRUCTURE_ITEM_NAME = "StructItemName";

    /**
     * Same column name as Project.CLIENT_ID; StructureWithProjects joins on this pair.
     */
    public final static String CLIENT_ID = "ClientId";

    @SerializedName(STRUCTURE_ITEM_ID)
    @PrimaryKey
    @ColumnInfo(name = STRUCTURE_ITEM_ID)
    public long id;

    @SerializedName(STRUCTURE_ITEM_PARENT_ID)
    @ColumnInfo(name = STRUCTURE_ITEM_PARENT_ID)
    public long parentId;

    @SerializedName(STRUCTURE_ITEM_LEVEL)
    @ColumnInfo(name = STRUCTURE_ITEM_LEVEL)
    public long level;

    @SerializedName(STRUCTURE_ITEM_NAME)
    @ColumnInfo(name = STRUCTURE_ITEM_NAME)
    public String name;

    @SerializedName(CLIENT_ID)
    @ColumnInfo(name = CLIENT_ID)
    public long clientId;

    @Override
    public boolean equals(@Nullable Object obj) {
        StructureItem other = null;
        if (obj != null) {
            other = (StructureItem) obj;
        }
        // Only the StructItemId takes part in the comparison; name, level and clientId are
        // ignored.
        return (other!=null?other.id:0) == this.id;
    }

    @NonNull
    @Override
    public String toString() {
        // A name of Sales at level 2 shows as "Sales - 2"; a null or empty name gives an empty
        // string and drops the level as well.
        return TextUtils.isEmpty(name) ? "" : name+" - "+level;
    }
}
