/*
 * Room entity and Gson model for the domaines table, holding a name plus creator, creation
 * timestamp and deletion flag. Two instances are equal when their DomaineId matches.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = Domaine.DOMAINE_TABLE_NAME)
public class Domaine extends BaseEntity {

    public final static String DOMAINE_TABLE_NAME = "domaines";

    public final static String ID = "DomaineId";

    public final static String NAME = "DomaineName";

    @SerializedName(ID)
    @ColumnInfo(name = ID)
    @PrimaryKey
    public long id;

    @SerializedName(NAME)
    @ColumnInfo(name = NAME)
    public String name;

    /**
     * These columns use literal names, each serving both Gson and Room, so a literal must match
     * the JSON key exactly.
     */
    @SerializedName("DomaineCreator")
    @ColumnInfo(name = "DomaineCreator")
    public String creator;

    @SerializedName("DomaineDateCreation")
    @ColumnInfo(name = "DomaineDateCreation")
    public long dateCreation;

    /**
     * Room stores this boolean as an integer column, 0 for false and 1 for true.
     */
    @SerializedName("DomaineIsDelete")
    @ColumnInfo(name = "DomaineIsDelete")
    public boolean isDelete;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Domaine) {
            Domaine domaine = (Domaine) obj;
            return domaine.id == this.id;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Hashes the id only, in step with equals; name, creator and isDelete do not affect it.
        return (int) (id ^ (id >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
