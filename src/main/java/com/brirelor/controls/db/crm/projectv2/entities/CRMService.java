/*
 * Room entity and Gson model for the crm_services table, identified by ServiceId. Equality,
 * hashing and display are driven by id and name.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = CRMService.SERVICE_TABLE_NAME)
public class CRMService extends BaseEntity {

    public final static String SERVICE_TABLE_NAME = "crm_services";

    public final static String ID = "ServiceId";

    public final static String NAME = "ServiceName";

    @SerializedName(ID)
    @PrimaryKey
    @ColumnInfo(name = ID)
    public long id;

    @SerializedName(NAME)
    @ColumnInfo(name = NAME)
    public String name;

    /**
     * Has no annotations, so Room stores it in a column named nb and Gson maps it to a JSON key
     * nb.
     */
    public long nb;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof CRMService) {
            CRMService crmservice = (CRMService) obj;
            return crmservice.id == this.id;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves, so equal ids give
        // equal hashes; e.g. id 0x100000002 gives 1 ^ 2 = 3.
        return (int) (id ^ (id >>> 32));
    }
    @NonNull
    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
