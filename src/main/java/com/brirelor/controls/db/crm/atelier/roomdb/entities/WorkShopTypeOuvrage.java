/*
 * Maps one row of the Room table "type_ouvrages" and its JSON form: a type id and a name. Ouvrages
 * point to these rows by id, and two types are equal when their ids match.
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
@Entity(tableName = WorkShopTypeOuvrage.TYPE_OUVRAGE_TABLE_NAME)
public class WorkShopTypeOuvrage extends BaseEntity {

    public static final String TYPE_OUVRAGE_TABLE_NAME = "type_ouvrages";
    // The same column name serves as the foreign-key parent column in WorkShopOuvrage and as the
    // parent column of the relation in TypeWithOuvrages.
    public static final String ID = "OuvrageTypeId";
    public static final String NAME = "OuvrageTypeName";

    @SerializedName(ID)
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = ID)
    public long id;
    @SerializedName(NAME)
    @ColumnInfo(name = NAME)
    public String name;

    // Compares ids only; a null argument gives false.
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj != null) {
            return ((WorkShopTypeOuvrage) obj).id == this.id;
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
