/*
 * Room entity and Gson model for the clients table: an id and a name, compared by id and shown by
 * name.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = Client.CLIENT_TABLE_NAME)
public class Client extends BaseEntity {

    public final static String CLIENT_TABLE_NAME = "clients";

    /**
     * Same column name as Project.CLIENT_ID, StructureItem.CLIENT_ID and AdminBack.CLIENT_ID.
     */
    public final static String ID = "ClientId";

    public final static String NAME = "ClientName";

    @SerializedName(ID)
    @ColumnInfo(name = ID)
    @PrimaryKey
    public long id;

    @SerializedName(NAME)
    @ColumnInfo(name = NAME)
    public String name;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Client) {
            Client domaine = (Client) obj;
            return domaine.id == this.id;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Same fold as Long.hashCode: the upper 32 bits of the id are xored into the lower 32, so
        // ids that differ only above bit 31 can share a hash.
        return (int) (id ^ (id >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
