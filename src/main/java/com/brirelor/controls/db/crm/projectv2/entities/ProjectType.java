/*
 * Room entity and Gson model for the project_types table, linked to a SousDomaineId, compared by
 * TypeId, and displayed by name with a translated placeholder when the name is empty.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.utils.TranslationsDataHelper;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = ProjectType.PROJECT_TYPE_TABLE_NAME)
public class ProjectType extends BaseEntity {

    public final static String PROJECT_TYPE_TABLE_NAME = "project_types";

    @SerializedName("TypeId")
    @PrimaryKey
    @ColumnInfo(name = "TypeId")
    public long id;

    @SerializedName("TypeName")
    @ColumnInfo(name = "TypeName")
    public String name;

    @SerializedName("SousDomaineId")
    @ColumnInfo(name = "SousDomaineId")
    public long sousDomaineId;

    @Override
    public boolean equals(@Nullable Object obj) {
        ProjectType projetType = null;
        if (obj != null) {
            projetType = (ProjectType) obj;
        }
        // Only the TypeId takes part; name and SousDomaineId play no role.
        return (projetType != null ? projetType.id : 0) == this.id;
    }

    @NonNull
    @Override
    public String toString() {
        // Looks up the translation for the key no_type_selected, passing that same string as the
        // second argument, and returns its value whenever name is null or empty.
        return TextUtils.isEmpty(name)
                ? TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("no_type_selected", "no_type_selected").getValue() : name;
    }
}
