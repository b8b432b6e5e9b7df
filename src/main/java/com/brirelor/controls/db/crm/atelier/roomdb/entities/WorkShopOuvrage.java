/*
 * Maps one row of the Room table "ouvrages" and the matching JSON object: an ouvrage with its id,
 * name and the id and name of its type. Each row must point to an existing row of type_ouvrages,
 * and rows are compared by id alone.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelor.controls.db.crm.projectv2.entities.BaseEntity;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"NullableProblems", "WeakerAccess"})
@Entity(tableName = "ouvrages", foreignKeys = @ForeignKey(entity = WorkShopTypeOuvrage.class, parentColumns = WorkShopTypeOuvrage.ID, childColumns = WorkShopOuvrage.TYPE_ID, onDelete = ForeignKey.CASCADE))
public class WorkShopOuvrage extends BaseEntity {

    public static final String ID = "OuvrageId";
    public static final String NAME = "OuvrageName";
    public static final String TYPE_ID = "OuvrageTypeId";
    public static final String TYPE_NAME = "OuvrageTypeName";
    public static final String OUVRAGE_TABLE_NAME = "ouvrages";

    @SerializedName(ID)
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = ID)
    public long id;
    @SerializedName(TYPE_ID)
    @ColumnInfo(name = TYPE_ID)
    public long typeId;
    @SerializedName(NAME)
    @ColumnInfo(name = NAME)
    public String name;
    // The type name is a stored copy beside typeId; nothing in this class keeps it in step with
    // the type row's name.
    @SerializedName(TYPE_NAME)
    @ColumnInfo(name = TYPE_NAME)
    public String typeName;

    // Equal when ids match; a null argument gives false. The argument is cast to this class with
    // no type check.
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj != null) {
            return ((WorkShopOuvrage) obj).id == this.id;
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
