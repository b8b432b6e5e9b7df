/*
 * Room entity and Gson model for a row of the admins table, keyed by AnnuaireId and carrying a
 * ClientId. Equality follows the id alone, and toString yields the name or an empty string.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = AdminBack.ADMIN_TABLE_NAME)
public class AdminBack extends BaseEntity {

    public static final String ADMIN_TABLE_NAME = "admins";

    public static final String ID = "AnnuaireId";

    public static final String NAME = "AnnuaireName";

    public static final String CLIENT_ID = "ClientId";

    @SerializedName(ID)
    @ColumnInfo(name = ID)
    @PrimaryKey
    public long id;

    @SerializedName(NAME)
    @ColumnInfo(name = NAME)
    public String name;

    @SerializedName(CLIENT_ID)
    @ColumnInfo(name = CLIENT_ID)
    public long clientId;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof AdminBack) {
            AdminBack domaine = (AdminBack) obj;
            return domaine.id == this.id;
        } else
            return false;
    }

    @NonNull
    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
